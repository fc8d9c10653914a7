/*
 * Shows saved emoji image files from a storage directory in a three-column grid, newest first, and
 * opens a slide viewer at the tapped position, sometimes after an interstitial ad. onCreateView
 * builds the views and adapter only when Constants.RestartAppForOnlyStorage returns true. onResume
 * then clears and refills emojiList, the list handed to the adapter, and tells the host whether
 * any files were found. A thumbnail tap stores the viewer intent in slideIntent, so that
 * onAdClosed can start it once the ad is dismissed.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.ixlefen.maker.faces.keyboard.emoticons.activity.ImageSlideAllActivity;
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

public class EmojiAllFragment extends Fragment implements InterstitialAdHelper.InterstitialAdListener {
    /**
     * Static, so it is shared by every instance of this fragment; onDestroyView nulls it only
     * while it still points into this instance's view.
     */
    public static RecyclerView recyclerViewAll;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View viewMySavedFragment;
    private OnFragmentEmojiAllInteractionListener mListener;
    private SavedGalleryAdapter mAdapter;
    /**
     * Rebuilt on each thumbnail tap; onAdClosed launches whichever intent was stored last.
     */
    Intent slideIntent;
    /**
     * Cleared and refilled in place rather than reassigned, so the reference given to the adapter
     * in init stays the one that LoadEmojis fills.
     */
    ArrayList<File> emojiList = new ArrayList<>();
    private LinearLayout tv_no_images;
    /**
     * Result of the last directory listing; set to null before each reload.
     */
    File[] emojiFiles;

    /**
     * Stays null until onAdLoaded supplies an ad; while null, taps open the viewer directly.
     */
    private InterstitialAd interstitial;

    public EmojiAllFragment() {
        // Required empty public constructor
    }



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment EmojiAllFragment.
     */
    public static EmojiAllFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so they survive recreation by the framework; onCreate reads
        // them back.
        EmojiAllFragment fragment = new EmojiAllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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

        viewMySavedFragment = inflater.inflate(R.layout.fragment_emoji_all, container, false);

        // findViews must run before init, because init configures recyclerViewAll, which findViews
        // assigns.
        if (Constants.RestartAppForOnlyStorage(getActivity())) {
            findViews();
            setListeners();
            init();
        }

        return viewMySavedFragment;
    }

    private void init() {
        // The adapter receives emojiList itself, so later reloads only need notifyDataSetChanged.
        mAdapter = new SavedGalleryAdapter(getActivity(), emojiList, new SavedGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.ivEmojiThumbnail:
                        slideIntent = new Intent(getActivity(), ImageSlideAllActivity.class)
                                .putExtra("images", emojiList)
                                .putExtra("position", position)
                                .putExtra("idneeddialog", "no")
                                .putExtra("backTo", "no").putExtra("From", "All");

                        // With ads enabled, a loaded ad and a connection, the ad is shown and the
                        // viewer waits for onAdClosed. Every other case starts the viewer at once.
                        if (new AdsManager(getActivity()).isNeedToShowAds()){
                            if (interstitial != null && NetworkManager.isInternetConnected(getActivity())) {
                                interstitial.show(getActivity());
                            } else {
                                startActivity(slideIntent);
                            }
                        }else {
                            startActivity(slideIntent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Three columns; the decoration is built with the argument 4.
        recyclerViewAll.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewAll.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAll.addItemDecoration(new EqualSpaceItemDecoration(4));
        recyclerViewAll.setAdapter(mAdapter);

    }

    private void setListeners() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context throws, so the
        // later mListener calls in LoadEmojis have a target.
        if (context instanceof OnFragmentEmojiAllInteractionListener) {
            mListener = (OnFragmentEmojiAllInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentEmojiAllInteractionListener");
        }
    }


    private void findViews() {
        recyclerViewAll = (RecyclerView) viewMySavedFragment.findViewById(R.id.recyclerViewAll);
        tv_no_images = (LinearLayout) viewMySavedFragment.findViewById(R.id.ll_no_photos);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentEmojiAllInteraction(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private boolean checkWriteExternalPermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = ContextCompat.checkSelfPermission(getActivity(), permission);
        // True only when the permission is currently granted.
        return (res == PackageManager.PERMISSION_GRANTED);

    }

    private boolean checkReadExternalPermission() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        int res = ContextCompat.checkSelfPermission(getActivity(), permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        // Request code 111 is the one matched in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 111:
                // Only the first result, which is for write storage because of the order in
                // requestPermission, is checked before the list is rebuilt from scratch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    emojiFiles = null;
                    emojiList.clear();
                    LoadEmojis();
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ad preloading and the reload run only while the shared flag is false; onDestroy also
        // sets it to false.
        if (!Constants.resume_flag) {
            Constants.resume_flag = false;
            if (new AdsManager(getActivity()).isNeedToShowAds()){
                InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
            }
            emojiFiles = null;
            emojiList.clear();
            LoadEmojis();
        }
    }


    /**
     * Uses EMOJI_IMAGE_PATH_R on Android R and later, and EMOJI_IMAGE_PATH before that. It lists
     * plain files only, sorts them newest first and appends them to emojiList. For example, files
     * last modified at times 10, 30 and 20 end up in the order 30, 20, 10. Any exception is
     * printed and swallowed, which leaves the list as far as it got.
     */
    private void LoadEmojis() {
        try {

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File emojiDirectory = new File(Constants.EMOJI_IMAGE_PATH);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    emojiDirectory = new File(Constants.EMOJI_IMAGE_PATH_R);
                }
                if (emojiDirectory.exists()) {
                    // newest files first
                    emojiFiles = emojiDirectory.listFiles((FileFilter) FileFileFilter.FILE);
                    // listFiles returns null when the directory can't be read, so it is replaced
                    // by an empty array to keep the sort and length check below working.
                    if (emojiFiles == null) {
                        emojiFiles = new File[0];
                    }
                    Arrays.sort(emojiFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    // An empty directory hides the grid, shows the empty-state layout and reports
                    // false to the host.
                    if (emojiFiles.length == 0) {
                        mListener.onFragmentEmojiAllInteraction(false);
                        recyclerViewAll.setVisibility(View.GONE);
                        tv_no_images.setVisibility(View.VISIBLE);
                    } else {
                        mListener.onFragmentEmojiAllInteraction(true);
                        recyclerViewAll.setVisibility(View.VISIBLE);
                        tv_no_images.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < emojiFiles.length; i++) {
                        emojiList.add(emojiFiles[i]);
                    }
                } else {
                    // A missing directory is treated the same as an empty one.
                    mListener.onFragmentEmojiAllInteraction(false);
                    recyclerViewAll.setVisibility(View.GONE);
                    tv_no_images.setVisibility(View.VISIBLE);
                }
            }

            // Runs even when storage isn't mounted, so the list the caller cleared is shown empty
            // in that case.
            mAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        // Kept for the next thumbnail tap.
        this.interstitial = ad;
    }

    @Override
    public void onAdFailedToLoad() {
        // Each failure requests another load for as long as ads are enabled.
        if (new AdsManager(getActivity()).isNeedToShowAds()){
            InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
        }
    }

    @Override
    public void onAdClosed() {
        // Preloads the next ad first, then opens the viewer the tap was waiting on.
        if (new AdsManager(getActivity()).isNeedToShowAds()){
            InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
        }
        startActivity(slideIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Another instance may already have replaced the shared static, so it is cleared only if
        // it is still this view's RecyclerView.
        if (viewMySavedFragment != null
                && recyclerViewAll == viewMySavedFragment.findViewById(R.id.recyclerViewAll)) {
            recyclerViewAll = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Constants.resume_flag = false;
    }

    public interface OnFragmentEmojiAllInteractionListener {
        /**
         * isAdd is true when the last listing found at least one file, and false otherwise.
         */
        void onFragmentEmojiAllInteraction(boolean isAdd);
    }
}
