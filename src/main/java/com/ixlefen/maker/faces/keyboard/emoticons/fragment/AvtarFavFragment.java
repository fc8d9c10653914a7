/*
 * Shows the favourited avatar images as a three-column grid and opens the favourites slide screen
 * at the tapped one. It checks the same avatar folder as the all-images screen, but fills the grid
 * from paths read through AvtarDBAdapter, keeping only those whose files still exist. onCreateView
 * inflates the layout, publishes the grid in the static field and builds the adapter over
 * favImages. onResume starts an interstitial load and reloads the list if storage permission is
 * held; otherwise it asks once and the reload happens in onRequestPermissionsResult. A tap stores
 * the slide Intent before any ad, because the Intent is started from onAdClosed whenever an ad is
 * shown.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.AvtarImageSlideFavActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.SavedGalleryAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.database.AvtarDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;
import com.ixlefen.maker.faces.keyboard.emoticons.util.EqualSpaceItemDecoration;
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper;
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.jetbrains.annotations.NotNull;

public class AvtarFavFragment extends Fragment implements InterstitialAdHelper.InterstitialAdListener {
   private static final String ARG_PARAM1 = "param1";
   private static final String ARG_PARAM2 = "param2";
   /**
    * Static; findViews reassigns it on each onCreateView, and onDestroyView clears it only while
    * it still points at this view's grid.
    */
   public static RecyclerView recyclerViewFav;
   /**
    * Folder listing used only to choose a first, provisional empty state; the list that is
    * actually shown comes from the database.
    */
   File[] favFiles;
   /**
    * Set on each tap before any ad is shown, so onAdClosed starts the same screen.
    */
   Intent favSlideIntent;
   /**
    * Created in init, so there is one per view; LoadFavEmojis reads the stored paths through it.
    */
   private AvtarDBAdapter dbAdapter;
   /**
    * Set by onAdLoaded; while it is null, taps open the slide screen directly.
    */
   private InterstitialAd interstitial;
   private SavedGalleryAdapter mAdapter;
   private OnFragmentEmojiFavInteractionListener mListener;
   private String mParam1;
   private String mParam2;
   private LinearLayout tv_no_images;
   private View viewFavFragment;
   /**
    * Limits the permission prompt to once per instance, so resuming after a denial doesn't ask
    * again.
    */
   private boolean permissionRequested;
   /**
    * Shared with mAdapter and filled in place; callers clear it before each load because
    * LoadFavEmojis only appends.
    */
   ArrayList<File> favImages = new ArrayList<>();

   /**
    * Builds favImages from database rows and reports to the host whether there are any entries.
    * The folder must exist before the database is read at all; if it is missing, the placeholder
    * is shown and the listener isn't called.
    */
   private void LoadFavEmojis() {
      File savedEmojisPath;
      try {
         if (Environment.getExternalStorageState().equals("mounted")) {
            if (Build.VERSION.SDK_INT >= 30) {
               savedEmojisPath = new File(Constants.AVTAR_IMAGE_PATH_R);
            } else {
               savedEmojisPath = new File(Constants.AVTAR_IMAGE_PATH);
            }
            if (savedEmojisPath.exists()) {
               this.favFiles = null;
               // If listFiles returns null for an unreadable folder, Arrays.sort throws, and
               // control goes to the catch block, which shows the empty state.
               this.favFiles = savedEmojisPath.listFiles((FileFilter) FileFileFilter.FILE);
               Arrays.sort(this.favFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
               // Provisional state based on the folder alone; the check on favImages below
               // overrides it, so the host can be called twice in one load.
               if (this.favFiles.length != 0) {
                  mListener.onFragmentEmojiFavInteraction(true);
                  recyclerViewFav.setVisibility(View.VISIBLE);
                  tv_no_images.setVisibility(View.GONE);
               } else {
                  mListener.onFragmentEmojiFavInteraction(false);
                  recyclerViewFav.setVisibility(View.GONE);
                  tv_no_images.setVisibility(View.VISIBLE);
               }
               Cursor cursor = this.dbAdapter.getImages();
               if (cursor != null && cursor.moveToFirst()) {
                  do {
                     // Each row's emoji_path column holds a file path; rows whose file no longer
                     // exists are skipped, so a favourite disappears once its file is deleted.
                     String fileName = cursor.getString(cursor.getColumnIndex("emoji_path"));
                     File file = new File(fileName);
                     if (file.exists()) {
                        favImages.add(file);
                     }
                  } while (cursor.moveToNext());
               }
               // Closed after the rows are read, whether or not any row existed.
               if (cursor != null) {
                  cursor.close();
               }
               // Reverses the order the cursor returned: rows a, b, c show in the grid as c, b, a,
               // which is also the order passed to the slide screen.
               Collections.reverse(favImages);
               // This check decides the final visibility: a folder full of files with no surviving
               // favourites still shows the placeholder.
               if (favImages.size() != 0) {
                  mListener.onFragmentEmojiFavInteraction(true);
                  recyclerViewFav.setVisibility(View.VISIBLE);
                  tv_no_images.setVisibility(View.GONE);
               } else {
                  mListener.onFragmentEmojiFavInteraction(false);
                  recyclerViewFav.setVisibility(View.GONE);
                  tv_no_images.setVisibility(View.VISIBLE);
               }
            } else {
               recyclerViewFav.setVisibility(View.GONE);
               tv_no_images.setVisibility(View.VISIBLE);
            }
         }
         // Notifies even when storage isn't mounted, so a cleared list redraws as empty.
         this.mAdapter.notifyDataSetChanged();
      } catch (Exception e) {
         // Any failure resets to an empty grid with the placeholder; the listener call is guarded
         // so this path does not throw again on a null listener.
         e.printStackTrace();
         this.favImages.clear();
         this.mAdapter.notifyDataSetChanged();
         recyclerViewFav.setVisibility(View.GONE);
         tv_no_images.setVisibility(View.VISIBLE);
         if (mListener != null) {
            mListener.onFragmentEmojiFavInteraction(false);
         }
      }
   }

   /**
    * checkSelfPermission returns 0, PERMISSION_GRANTED, only for a granted permission.
    */
   private boolean checkReadExternalPermission() {
      if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") == 0) {
         return true;
      }
      return false;
   }

   private boolean checkWriteExternalPermission() {
      if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
         return true;
      }
      return false;
   }

   /**
    * Must run before init, which configures the grid through the static field assigned here.
    */
   private void findViews() {
      AvtarFavFragment.recyclerViewFav = this.viewFavFragment.findViewById(R.id.recyclerViewFav);
      this.tv_no_images = this.viewFavFragment.findViewById(R.id.ll_no_photos);
   }

   /**
    * The click listener reads favImages and interstitial at tap time, so it sees the latest load
    * and the latest loaded ad.
    */
   private void init() {
      this.dbAdapter = new AvtarDBAdapter(getActivity());
      this.mAdapter = new SavedGalleryAdapter(getActivity(), this.favImages, new SavedGalleryAdapter.OnItemClickListener() {
         public void onItemClick(View view, int pos) {
            if (view.getId() == R.id.ivEmojiThumbnail) {
               // Passes the list as a Serializable extra with the tapped index, in the same order
               // as the grid.
               favSlideIntent =  new Intent( getActivity(), AvtarImageSlideFavActivity.class ).putExtra( "images",  favImages ).putExtra( "position",  pos ).putExtra( "backTo",  "no" );
               // The ad is shown only when ads are enabled, one has loaded and the device is
               // online; otherwise the screen opens immediately.
               if (new AdsManager(getActivity()).isNeedToShowAds() && interstitial != null && NetworkManager.isInternetConnected(getActivity())) {
                  interstitial.show(getActivity());
               } else {
                  startActivity(favSlideIntent);
               }
            }
         }
      });
      GridLayoutManager horizontalLayoutManager = new GridLayoutManager(getActivity(), 3);
      AvtarFavFragment.recyclerViewFav.setLayoutManager(horizontalLayoutManager);
      AvtarFavFragment.recyclerViewFav.setItemAnimator(new DefaultItemAnimator());
      AvtarFavFragment.recyclerViewFav.addItemDecoration(new EqualSpaceItemDecoration(4));
      AvtarFavFragment.recyclerViewFav.setAdapter(this.mAdapter);
   }

   /**
    * The arguments go in a Bundle so onCreate can read them after the fragment is recreated.
    */
   public static AvtarFavFragment newInstance(String param1, String param2) {
      AvtarFavFragment fragment = new AvtarFavFragment();
      Bundle args = new Bundle();
      args.putString(ARG_PARAM1, param1);
      args.putString(ARG_PARAM2, param2);
      fragment.setArguments(args);
      return fragment;
   }

   private void requestPermission() {
      // Request code 111 is matched in onRequestPermissionsResult.
      requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 111);
   }

   /**
    * Queues the next ad load, then opens the screen that the last tap chose.
    */
   public void onAdClosed() {
      if (new AdsManager(getActivity()).isNeedToShowAds()) {
         InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
      }
      startActivity(favSlideIntent);
   }

   /**
    * Retries the load when ads are enabled; the previous interstitial stays in place.
    */
   public void onAdFailedToLoad() {
      if (new AdsManager(getActivity()).isNeedToShowAds()) {
         InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
      }
   }

   public void onAdLoaded(@NotNull InterstitialAd interstitialAd) {
      interstitial = interstitialAd;
   }

   /**
    * The host must implement OnFragmentEmojiFavInteractionListener, or attaching throws.
    */
   public void onAttach(Context context) {
      super.onAttach(context);
      if (context instanceof OnFragmentEmojiFavInteractionListener) {
         this.mListener = (OnFragmentEmojiFavInteractionListener) context;
         return;
      }
      throw new RuntimeException(context.toString() + " must implement OnFragmentEmojiAllInteractionListener");
   }

   /**
    * Always reports false, whatever uri is passed.
    */
   public void onButtonPressed(Uri uri) {
      OnFragmentEmojiFavInteractionListener onFragmentEmojiFavInteractionListener = this.mListener;
      if (onFragmentEmojiFavInteractionListener != null) {
         onFragmentEmojiFavInteractionListener.onFragmentEmojiFavInteraction(false);
      }
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         this.mParam1 = getArguments().getString(ARG_PARAM1);
         this.mParam2 = getArguments().getString(ARG_PARAM2);
      }
   }

   /**
    * findViews must run before init; unlike the all-images screen, the ad load starts in onResume
    * rather than here.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.viewFavFragment = inflater.inflate(R.layout.fragment_emoji_fav, container, false);
      findViews();
      setListeners();
      init();
      return this.viewFavFragment;
   }

   public void onDestroyView() {
      super.onDestroyView();
      // Compares by identity, so a grid already set by a newer instance isn't cleared.
      if (this.viewFavFragment != null && AvtarFavFragment.recyclerViewFav == this.viewFavFragment.findViewById(R.id.recyclerViewFav)) {
         AvtarFavFragment.recyclerViewFav = null;
      }
   }

   public void onDestroy() {
      super.onDestroy();
   }

   public void onDetach() {
      super.onDetach();
      // Releases the reference to the host activity.
      this.mListener = null;
   }

   public void onPause() {
      super.onPause();
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the requested order,
      // and 0 means granted.
      if (requestCode == 111 && grantResults.length > 0 && grantResults[0] == 0) {
         this.favFiles = null;
         this.favImages.clear();
         LoadFavEmojis();
      }
   }

   public void onResume() {
      super.onResume();
      // Starts an ad load on every resume while ads are enabled.
      if (new AdsManager(getActivity()).isNeedToShowAds()) {
         InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
      }
      // Below API 23, storage permission comes with the install, so the list is reloaded directly.
      if (Build.VERSION.SDK_INT >= 23) {
         // Both permissions are required; the list is cleared first because loading only appends.
         if (checkWriteExternalPermission() && checkReadExternalPermission()) {
            this.favFiles = null;
            this.favImages.clear();
            LoadFavEmojis();
            return;
         }
         // Without permission the list is left as it was; the grid is refilled in
         // onRequestPermissionsResult once permission is granted.
         if (!permissionRequested) {
            permissionRequested = true;
            requestPermission();
         }
         return;
      }
      this.favFiles = null;
      this.favImages.clear();
      LoadFavEmojis();
   }

   /**
    * Empty; called in onCreateView between findViews and init.
    */
   private void setListeners() {
   }

   /**
    * Host callback: each load can send a provisional result from the folder and then a final one
    * from favImages; it also receives false after a failed load or from onButtonPressed.
    */
   public interface OnFragmentEmojiFavInteractionListener {
      void onFragmentEmojiFavInteraction(boolean hasImages);
   }

}
