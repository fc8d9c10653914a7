/*
 * Lists saved favourite emoji images in a three-column grid and opens a tapped one in
 * ImageSlideFavActivity, sometimes after an interstitial ad. LoadFavEmojis fills favFileList with
 * the database paths whose files still exist on disk. It also switches between the grid and the
 * empty-state layout and tells the host through OnFragmentEmojiFavInteractionListener whether any
 * favourites exist. Reloads run from onResume and after a storage permission grant, and each one
 * clears favFileList first. The interstitial is loaded in onCreateView and again after each close
 * or failed load; onAdLoaded keeps it, and onAdClosed opens the viewer at the saved pos.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.ImageSlideFavActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.SavedGalleryAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.database.EmojiDBAdapter;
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

public class EmojiFavFragment extends Fragment implements InterstitialAdHelper.InterstitialAdListener {

    /**
     * Static, so this field is shared by every instance and outlives this one until onDestroyView
     * clears it.
     */
    public static RecyclerView recyclerViewFav;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentEmojiFavInteractionListener mListener;
    private View viewFavFragment;

    private SavedGalleryAdapter mAdapter;


    /**
     * Filled by LoadFavEmojis from the image directory, newest first. The grid itself is driven by
     * favFileList.
     */
    File[] favFiles;

    /**
     * Given to the adapter in init and sent to ImageSlideFavActivity on a tap. LoadFavEmojis only
     * appends to it, so callers clear it before each reload.
     */
    ArrayList<File> favFileList = new ArrayList<>();
    private LinearLayout tv_no_images;
    private EmojiDBAdapter emojiDbAdapter;

    /**
     * Does nothing except notify the adapter when external storage is not mounted. It fills
     * favFileList only when the image directory exists.
     */
    private void LoadFavEmojis() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File alleEmojiDirectory;
                // Android 11 (API level R) and later read EMOJI_IMAGE_PATH_R, and earlier releases
                // read EMOJI_IMAGE_PATH.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    alleEmojiDirectory = new File(Constants.EMOJI_IMAGE_PATH_R);
                } else {
                    alleEmojiDirectory = new File(Constants.EMOJI_IMAGE_PATH);
                }

                if (alleEmojiDirectory.exists()) {
                    favFiles = null;
                    // If listFiles returns null, the sort below throws. Control then goes to the
                    // catch block, which notifies the adapter.
                    favFiles = alleEmojiDirectory.listFiles((FileFilter) FileFileFilter.FILE);
                    // Orders the files by modification time, newest first.
                    Arrays.sort(favFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

                    // This first decision uses only the directory's file count, and the database
                    // result below overrides it.
                    if (favFiles.length == 0) {
                        mListener.onFragmentEmojiFavInteraction(false);
                        recyclerViewFav.setVisibility(View.GONE);
                        tv_no_images.setVisibility(View.VISIBLE);

                    } else {
                        mListener.onFragmentEmojiFavInteraction(true);
                        recyclerViewFav.setVisibility(View.VISIBLE);
                        tv_no_images.setVisibility(View.GONE);

                    }

                    //database
                    Cursor c = emojiDbAdapter.getImages();
                    // Each row's emoji_path is kept only if the file still exists, so deleted
                    // images drop out of the list without changing the database.
                    if (c != null && c.moveToFirst()) {
                        do {
                            String path = c.getString(c.getColumnIndex("emoji_path"));
                            File file = new File(path);
                            if (file.exists()) {
                                favFileList.add(file);
                            }
                        } while (c.moveToNext());
                    }
                    if (c != null) {
                        c.close();
                    }
                    // Reverses the cursor order. Rows read as A, B, C become C, B, A, and if B's
                    // file is gone the list is C, A.
                    Collections.reverse(favFileList);

                    //both
                    if (favFileList.size() == 0) {
                        // The final state follows the database list. If the directory has files
                        // but no favourite survives, the empty-state layout is shown and the host
                        // is told false.
                        mListener.onFragmentEmojiFavInteraction(false);
                        recyclerViewFav.setVisibility(View.GONE);
                        tv_no_images.setVisibility(View.VISIBLE);

                    } else {
                        mListener.onFragmentEmojiFavInteraction(true);
                        recyclerViewFav.setVisibility(View.VISIBLE);
                        tv_no_images.setVisibility(View.GONE);

                    }
                } else {
                    // When the directory is missing, the empty state is shown and the host is not
                    // notified.
                    recyclerViewFav.setVisibility(View.GONE);
                    tv_no_images.setVisibility(View.VISIBLE);
                }
            }
            // Runs whether or not storage was mounted, so the grid redraws from the cleared or
            // refilled list.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // mAdapter is null when init did not run, which is why this path checks it.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private boolean checkReadExternalPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkWriteExternalPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void findViews() {
        recyclerViewFav = (RecyclerView) viewFavFragment.findViewById(R.id.recyclerViewFav);
        tv_no_images = (LinearLayout) viewFavFragment.findViewById(R.id.ll_no_photos);
    }

    private void init() {

        emojiDbAdapter = new EmojiDBAdapter(getActivity());
        mAdapter = new SavedGalleryAdapter(getActivity(), favFileList, new SavedGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on the thumbnail image open the viewer.
                if (view.getId() == R.id.ivEmojiThumbnail) {
                    // Saved so that onAdClosed can open the viewer at the tapped item after the ad
                    // is dismissed.
                    pos = position;
                    // The ad is shown only when ads are needed, one has loaded and the device is
                    // online. Otherwise the viewer opens at once with the same extras that
                    // onAdClosed uses.
                    if (new AdsManager(getActivity()).isNeedToShowAds() && interstitial != null && NetworkManager.isInternetConnected(getActivity())) {
                        interstitial.show(getActivity());
                    } else {
                        // Passes the whole favourite list, the starting position and backTo "no"
                        // to the viewer.
                        Intent intent = new Intent(getActivity(), ImageSlideFavActivity.class).putExtra("images", favFileList).putExtra("position", position).putExtra("backTo", "no");
                        startActivity(intent);
                    }
                }
            }
        });
        // Three columns, so for example 7 favourites lay out as rows of 3, 3 and 1.
        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 3);
        recyclerViewFav.setLayoutManager(lLayout);
        recyclerViewFav.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFav.addItemDecoration(new EqualSpaceItemDecoration(4));
        recyclerViewFav.setAdapter(mAdapter);
    }


    private InterstitialAd interstitial;

    public EmojiFavFragment() {
    }

    public static EmojiFavFragment newInstance(String param1, String param2) {
        EmojiFavFragment fragment = new EmojiFavFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentEmojiFavInteractionListener) {
            mListener = (OnFragmentEmojiFavInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentEmojiAllInteractionListener");
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentEmojiFavInteraction(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewFavFragment = inflater.inflate(R.layout.fragment_emoji_fav, container, false);
        // Views and the adapter are set up only when Constants.RestartAppForOnlyStorage returns
        // true. The ad load below runs either way.
        if (Constants.RestartAppForOnlyStorage(getActivity())) {
            findViews();
            setListeners();
            init();
        }
        if (new AdsManager(getActivity()).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
        }
        return viewFavFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field is cleared only if it still refers to this fragment's own grid, so a
        // grid set by another instance is left in place.
        if (viewFavFragment != null
                && recyclerViewFav == viewFavFragment.findViewById(R.id.recyclerViewFav)) {
            recyclerViewFav = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the shared flag lets the next instance reload its list in onResume.
        Constants.resume_flag = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Permission results callback override method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 111 matches the one used in requestPermission. Only the first grant result, for
        // write storage, is checked before reloading.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                favFiles = null;
                favFileList.clear();
                LoadFavEmojis();
            }
        }
    }

    /**
     * Asks for write and read storage together under request code 111.
     */
    private void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload is skipped while the shared Constants.resume_flag is true. Otherwise the list
        // is emptied before LoadFavEmojis appends to it again.
        if (!Constants.resume_flag) {
            Constants.resume_flag = false;
            favFiles = null;
            favFileList.clear();
            LoadFavEmojis();
        }
    }

    private void setListeners() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentEmojiFavInteractionListener {
        void onFragmentEmojiFavInteraction(boolean isEnabled);
    }

    @Override
    public void onAdClosed() {
        // Loads the next ad before leaving, so a later tap can show one.
        if (new AdsManager(getActivity()).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
        }
        // Opens the viewer at pos, the position saved when the ad was shown.
        Intent intent = new Intent(getActivity(), ImageSlideFavActivity.class).putExtra("images", favFileList).putExtra("position", pos).putExtra("backTo", "no");
        startActivity(intent);
    }

    private int pos = 0;

    @Override
    public void onAdFailedToLoad() {
        // Tries the load again while ads are still needed.
        if (new AdsManager(getActivity()).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
        }
    }

    @Override
    public void onAdLoaded(@NotNull InterstitialAd interstitialAd) {
        // Kept for the click handler, which shows it only while this reference is non-null.
        interstitial = interstitialAd;
    }
}
