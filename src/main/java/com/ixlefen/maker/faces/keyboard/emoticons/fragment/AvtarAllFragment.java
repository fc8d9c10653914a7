/*
 * Shows the image files saved in the avatar folder as a three-column grid, newest first, and opens
 * the slide screen at the tapped image. onCreateView inflates the layout, publishes the grid in
 * the static field, builds the adapter over allImages and starts an interstitial load. onResume
 * then rebuilds allImages from the folder if storage permission is held; otherwise it asks once
 * and the reload happens in onRequestPermissionsResult. Each load tells the host activity, through
 * OnFragmentEmojiAllInteractionListener, whether any image exists, and switches between the grid
 * and the empty placeholder. A tap stores the slide Intent first, because when an interstitial is
 * shown the Intent is started only from onAdClosed.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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
import com.ixlefen.maker.faces.keyboard.emoticons.activity.AvtarImageSlideAllActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.SavedGalleryAdapter;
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

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.jetbrains.annotations.NotNull;

public class AvtarAllFragment extends Fragment implements InterstitialAdHelper.InterstitialAdListener {
   private static final String ARG_PARAM1 = "param1";
   private static final String ARG_PARAM2 = "param2";
   /**
    * Static, and findViews reassigns it on every onCreateView, so it points at the grid of the most
    * recently created view until that view is destroyed, when it is cleared.
    */
   public static RecyclerView recyclerViewAll;
   /**
    * Folder listing from the latest load, sorted newest first; set to null before each reload and
    * then copied into allImages.
    */
   File[] allFiles;
   /**
    * Set on each thumbnail tap before any ad is shown, so onAdClosed can start the same screen
    * afterward.
    */
   Intent allSlideIntent;
   /**
    * Latest interstitial handed over by onAdLoaded; it stays null until a load succeeds, and while
    * it is null taps open the slide screen directly.
    */
   private InterstitialAd interstitial;
   private SavedGalleryAdapter mAdapter;
   private OnFragmentEmojiAllInteractionListener mListener;
   private String mParam1;
   private String mParam2;
   private LinearLayout tv_no_images;
   private View viewMySavedFragment;
   /**
    * Keeps onResume from asking for permission again on later resumes of this instance, including
    * the resume that follows the dialog.
    */
   private boolean permissionRequested;
   /**
    * Backing list shared with mAdapter, which is built over this same list, so it is filled in
    * place and never replaced.
    */
   ArrayList<File> allImages = new ArrayList<>();

   /**
    * Appends the folder's files to allImages without clearing it, so every caller clears allImages
    * first; without that, each reload would repeat the grid. When storage isn't mounted nothing is
    * listed or toggled, but the adapter is still notified. Any exception is printed and swallowed,
    * leaving the previous display.
    */
   private void LoadEmojis() {
      File savedEmojisPath;
      try {
         if (Environment.getExternalStorageState().equals("mounted")) {
            // API 30 and up read from AVTAR_IMAGE_PATH_R, older versions from AVTAR_IMAGE_PATH.
            if (Build.VERSION.SDK_INT >= 30) {
               savedEmojisPath = new File(Constants.AVTAR_IMAGE_PATH_R);
            } else {
               savedEmojisPath = new File(Constants.AVTAR_IMAGE_PATH);
            }
            if (savedEmojisPath.exists()) {
               Log.e("CheckFilesLow", "CheckFilesLow" + savedEmojisPath.getPath());

               this.allFiles = null;
               // FileFileFilter.FILE keeps regular files only, so subfolders never reach the grid.
               this.allFiles = savedEmojisPath.listFiles((FileFilter) FileFileFilter.FILE);
               // listFiles returns null when the folder can't be listed; an empty array lets the
               // sort and the empty-state branch run instead of throwing.
               if (this.allFiles == null) {
                  this.allFiles = new File[0];
               }
               // Newest first: files modified at times 10, 30 and 20 end up ordered 30, 20, 10,
               // which is also the grid order and the order of positions the slide screen
               // receives.
               Arrays.sort(this.allFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
               Log.e("CheckFilesLow", "CheckFilesLow" + allFiles.length);
               Log.e("CheckFilesLowFile", "CheckFilesLow" + savedEmojisPath.listFiles());

               if (allFiles.length != 0) {
                  // mListener, set in onAttach, tells the host whether at least one image exists.
                  mListener.onFragmentEmojiAllInteraction(true);
                  recyclerViewAll.setVisibility(View.VISIBLE);
                  tv_no_images.setVisibility(View.GONE);
               } else {
                  mListener.onFragmentEmojiAllInteraction(false);
                  recyclerViewAll.setVisibility(View.GONE);
                  tv_no_images.setVisibility(View.VISIBLE);
               }
               for (int i = 0; i < this.allFiles.length; i++) {
                  this.allImages.add(this.allFiles[i]);
               }
            } else {
               // A missing folder is shown the same way as an empty one.
               mListener.onFragmentEmojiAllInteraction(false);
               recyclerViewAll.setVisibility(View.GONE);
               tv_no_images.setVisibility(View.VISIBLE);
            }
         }
         // Runs for both the mounted and unmounted paths, so the adapter redraws from allImages
         // even when the list was only cleared.
         this.mAdapter.notifyDataSetChanged();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * checkSelfPermission returns 0, PERMISSION_GRANTED, only when the permission is granted.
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
      AvtarAllFragment.recyclerViewAll = this.viewMySavedFragment.findViewById(R.id.recyclerViewAll);
      this.tv_no_images = this.viewMySavedFragment.findViewById(R.id.ll_no_photos);
   }

   /**
    * The click listener reads allImages and interstitial at tap time, so it sees the latest load
    * and the latest loaded ad.
    */
   private void init() {
      this.mAdapter = new SavedGalleryAdapter(getActivity(), this.allImages, new SavedGalleryAdapter.OnItemClickListener() {
         public void onItemClick(View view, int pos) {
            Log.e("TAG", "onItemClick: AvtarImageSlideAllActivity ");
            // Only taps on the thumbnail view open the slider; any other view id passed to the
            // listener is ignored.
            if (view.getId() == R.id.ivEmojiThumbnail) {
               // Passes the whole list as a Serializable extra together with the tapped index, so
               // the slide screen opens at pos in the same newest-first order.
               allSlideIntent = (new Intent(getActivity(), AvtarImageSlideAllActivity.class)).putExtra("images", allImages).putExtra("position", pos).putExtra("idneeddialog", "no").putExtra("backTo", "no").putExtra("From", "All");
               Log.e("TAG", "onItemClick: AvtarImageSlideAllActivity ");
               // The ad is shown only when ads are enabled, one has loaded and the device is
               // online; the slide screen then opens from onAdClosed instead of here.
               if (new AdsManager(getActivity()).isNeedToShowAds() && interstitial != null && NetworkManager.isInternetConnected(getActivity())) {
                  interstitial.show(getActivity());
               } else {
                  startActivity(allSlideIntent);
               }
            }
         }
      });
      GridLayoutManager horizontalLayoutManager = new GridLayoutManager(getActivity(), 3);
      AvtarAllFragment.recyclerViewAll.setLayoutManager(horizontalLayoutManager);
      AvtarAllFragment.recyclerViewAll.setItemAnimator(new DefaultItemAnimator());
      // init runs once per onCreateView on a freshly inflated grid, so the spacing decoration is
      // added once per view and does not stack.
      AvtarAllFragment.recyclerViewAll.addItemDecoration(new EqualSpaceItemDecoration(4));
      AvtarAllFragment.recyclerViewAll.setAdapter(this.mAdapter);
   }

   /**
    * Stores both strings in the arguments Bundle so onCreate can read them back after the system
    * recreates the fragment.
    */
   public static AvtarAllFragment newInstance(String param1, String param2) {
      AvtarAllFragment fragment = new AvtarAllFragment();
      Bundle args = new Bundle();
      args.putString(ARG_PARAM1, param1);
      args.putString(ARG_PARAM2, param2);
      fragment.setArguments(args);
      return fragment;
   }

   private void requestPermission() {
      // Request code 111 is the value onRequestPermissionsResult matches.
      requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 111);
   }

   /**
    * Queues the next ad load first, so a later tap can show an ad again, then starts the Intent
    * stored by the last tap.
    */
   public void onAdClosed() {
      if (new AdsManager(getActivity()).isNeedToShowAds()) {
         InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
      }
      startActivity(allSlideIntent);
   }

   /**
    * Retries the load when ads are enabled; the interstitial field keeps its previous value.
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
    * Fails fast if the host doesn't implement the listener, since LoadEmojis reports to it on
    * every load.
    */
   public void onAttach(Context context) {
      super.onAttach(context);
      if (context instanceof OnFragmentEmojiAllInteractionListener) {
         this.mListener = (OnFragmentEmojiAllInteractionListener) context;
         return;
      }
      throw new RuntimeException(context.toString() + " must implement OnFragmentEmojiAllInteractionListener");
   }

   /**
    * Always reports false to the host, whatever uri is passed.
    */
   public void onButtonPressed(Uri uri) {
      OnFragmentEmojiAllInteractionListener onFragmentEmojiAllInteractionListener = this.mListener;
      if (onFragmentEmojiAllInteractionListener != null) {
         onFragmentEmojiAllInteractionListener.onFragmentEmojiAllInteraction(false);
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
    * Order matters: findViews, then init, which needs the grid. The ad load starts here once per
    * view, not on every resume.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.viewMySavedFragment = inflater.inflate(R.layout.fragment_emoji_all, container, false);
      findViews();
      setListeners();
      init();

    if (new AdsManager(getActivity()).isNeedToShowAds()) {
        InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
    }

      return this.viewMySavedFragment;
   }

   public void onDestroyView() {
      super.onDestroyView();
      // Clears the static grid only if it still refers to this view's grid, so a grid already set
      // by a newer instance is kept.
      if (this.viewMySavedFragment != null && AvtarAllFragment.recyclerViewAll == this.viewMySavedFragment.findViewById(R.id.recyclerViewAll)) {
         AvtarAllFragment.recyclerViewAll = null;
      }
   }

   public void onDestroy() {
      super.onDestroy();
   }

   public void onDetach() {
      super.onDetach();
      // Drops the host reference so the detached activity is no longer held.
      this.mListener = null;
   }

   public void onPause() {
      super.onPause();
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the order
      // requestPermission uses, and 0 means granted; a denial leaves the list as it was.
      if (requestCode == 111 && grantResults.length > 0 && grantResults[0] == 0) {
         this.allFiles = null;
         this.allImages.clear();
         LoadEmojis();
      }
   }

   public void onResume() {
      super.onResume();
      // Below API 23, permissions are granted at install, so the list is reloaded directly.
      if (Build.VERSION.SDK_INT >= 23) {
         // Both permissions must be held; the list is cleared before the reload because LoadEmojis
         // only appends.
         if (checkWriteExternalPermission() && checkReadExternalPermission()) {
            this.allFiles = null;
            this.allImages.clear();
            LoadEmojis();
            return;
         }
         // The list is not reloaded on this path. Loading happens in onRequestPermissionsResult
         // once permission is granted. The request is made once per fragment instance.
         if (!this.permissionRequested) {
            this.permissionRequested = true;
            requestPermission();
         }
         return;
      }
      this.allFiles = null;
      this.allImages.clear();
      LoadEmojis();
   }

   /**
    * Empty; called from onCreateView between findViews and init.
    */
   private void setListeners() {
   }

   /**
    * Implemented by the host activity: it receives true when the folder holds at least one file,
    * and false when the folder is empty or missing or onButtonPressed is called.
    */
   public interface OnFragmentEmojiAllInteractionListener {
      void onFragmentEmojiAllInteraction(boolean hasImages);
   }

}
