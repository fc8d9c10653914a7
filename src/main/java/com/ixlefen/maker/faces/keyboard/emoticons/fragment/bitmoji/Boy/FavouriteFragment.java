/*
 * Shows the saved favourite images in a three-column grid and opens a tapped one full screen, with
 * an optional interstitial ad shown first. On each resume, fill_Array reads image paths from the
 * favourites table and keeps only files that still exist. It reverses their order and copies them
 * into Share.al_my_photos_favourite. It then builds a new adapter whose clicks store the position
 * and go through nextActivity. The interstitial comes from InterstitialAdHelper through
 * onAdLoaded, and onAdClosed starts the intent that nextActivity prepared. The delete-all button
 * belongs to the host activity, and after confirmation it empties the table and switches to the
 * empty-state layout.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.FullScreenImageActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.MyFavouriteAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.database.BitmojiFavDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager;
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper;
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as click listener only for the host's delete-all button, and as ad listener so that
 * loading, failure and closing of the interstitial drive the ad flow.
 */
public class FavouriteFragment extends Fragment implements View.OnClickListener, InterstitialAdHelper.InterstitialAdListener {
    String imagePath;
    private static final String KEY_IMAGE_PATH = "image_path";
    /**
     * Static, so it is shared by every instance; each onCreateView that passes the RestartApp
     * check replaces it with the latest view's grid.
     */
    public static RecyclerView rcv_images;
    private GridLayoutManager gridLayoutManager;
    private RelativeLayout rl_my_photos;
    /**
     * Adapter position of the last tapped item, copied to Share.my_favourite_position before the
     * full-screen screen is opened.
     */
    public int posi;
    private MyFavouriteAdapter myFavouriteAdapter;
    private LinearLayout ll_no_photos;
    /**
     * Holds the files in display order, newest first; it is the list given to the adapter.
     */
    private ArrayList<File> al_my_photos = new ArrayList<>();
    /**
     * Holds existing files in cursor order, before the reversal.
     */
    private ArrayList<File> al_dummy = new ArrayList<>();
    private File[] allFiles;
    ImageView deleteAllButton;
    BitmojiFavDBAdapter favouriteDbAdapter;
    Cursor favouriteCursor;
    private InterstitialAd interstitial;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.gc();
        Runtime.getRuntime().gc();
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        // When RestartApp returns false, none of the views or the database adapter are set up;
        // onResume repeats this check before fill_Array touches them.
        if (Share.RestartApp(getActivity())) {
            favouriteDbAdapter = new BitmojiFavDBAdapter(getActivity());
            rcv_images = view.findViewById(R.id.rcv_images);
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            rl_my_photos = view.findViewById(R.id.rl_my_photos);
            ll_no_photos = view.findViewById(R.id.ll_no_photos);
            rcv_images.setLayoutManager(gridLayoutManager);
            rcv_images.setAdapter(myFavouriteAdapter);
            // The button is looked up in the activity layout, not the fragment view, so the host
            // activity must contain iv_all_delete; the next line calls a method on the result.
            deleteAllButton = getActivity().findViewById(R.id.iv_all_delete);
            deleteAllButton.setOnClickListener(FavouriteFragment.this);
            Share.Fragment = "FavouriteFragment";
        }

        return view;

    }

    /**
     * Rebuilds the grid from the database. Rows whose file is missing on disk are skipped, so the
     * cursor count and the list size can differ. For example, 3 rows with 1 file deleted give 2
     * items. If every file is missing, the first branch shows the grid but the size check at the
     * end switches back to the empty state.
     */
    private void fill_Array() {
        al_dummy.clear();
        al_my_photos.clear();
        // All three lists are cleared first so that repeated resumes do not add duplicates.
        Share.al_my_photos_favourite.clear();
        favouriteCursor = favouriteDbAdapter.getFavData();
        Log.e("PATH------", favouriteCursor.getCount() + "fgbuh");
        if (favouriteCursor.getCount() == 0) {
            deleteAllButton.setAlpha(0.5f);
            deleteAllButton.setEnabled(false);
            rl_my_photos.setVisibility(View.GONE);
            ll_no_photos.setVisibility(View.VISIBLE);

        } else if (favouriteCursor.moveToFirst()) {
            do {
                imagePath = favouriteCursor.getString(favouriteCursor.getColumnIndex(KEY_IMAGE_PATH));
                Log.e("PATH------", "" + favouriteCursor.getString(favouriteCursor.getColumnIndex(KEY_IMAGE_PATH)));
                // A missing file is dropped from the display only; its row stays in the table.
                File file = new File(imagePath).getAbsoluteFile();
                if (file != null && file.exists()) {
                    al_dummy.add(file);
                }
            } while (favouriteCursor.moveToNext());

            deleteAllButton.setAlpha(1f);
            deleteAllButton.setEnabled(true);
            rl_my_photos.setVisibility(View.VISIBLE);
            ll_no_photos.setVisibility(View.GONE);

        }
        // The cursor is closed in every case, including the zero-row branch.
        favouriteCursor.close();

        // newest favourites first
        for (int i = al_dummy.size() - 1; i >= 0; i--) {
            Log.e("TAG", "i1 = " + i);

            al_my_photos.add(al_dummy.get(i));

        }

        Share.al_my_photos_photo.clear();
        // The shared list gets the same files in the same order as the adapter, so the stored
        // click position indexes the same file in Share.al_my_photos_favourite.
        Share.al_my_photos_favourite.addAll(al_my_photos);
        // A new adapter is made on every call, so the grid always shows the freshly read list.
        myFavouriteAdapter = new MyFavouriteAdapter(getActivity(), al_my_photos, new MyFavouriteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                posi = position;
                go_on_fullscreenimage();
            }
        });
        rcv_images.setAdapter(myFavouriteAdapter);

        // This final check decides visibility from the filtered list, overriding the cursor-count
        // decision above.
        if (al_my_photos.size() == 0) {
            deleteAllButton.setAlpha(0.5f);
            deleteAllButton.setEnabled(false);
            rl_my_photos.setVisibility(View.GONE);
            ll_no_photos.setVisibility(View.VISIBLE);

        } else {
            deleteAllButton.setAlpha(1f);
            deleteAllButton.setEnabled(true);
            rl_my_photos.setVisibility(View.VISIBLE);
            ll_no_photos.setVisibility(View.GONE);

        }

    }

    private void go_on_fullscreenimage() {


        Log.e("TAG", "normal click");
        nextActivity();
    }

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static FavouriteFragment newInstance() {
        Bundle args = new Bundle();
        FavouriteFragment fragment = new FavouriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept as a field because onAdClosed starts this same intent after the ad is dismissed.
     */
    Intent fullScreenIntent;

    private void nextActivity() {
        try {

            fullScreenIntent = new Intent(getActivity(), FullScreenImageActivity.class);
            // Passes the host activity's "from" extra through unchanged; the position itself
            // travels through Share, not the intent.
            fullScreenIntent.putExtra("from", getActivity().getIntent().getStringExtra("from"));
            fullScreenIntent.putExtra("idneeddialog", "no");
            Share.Fragment = "FavouriteFragment";
            Share.my_favourite_position = posi;
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

            // with an ad shown, the activity is started once the ad is closed
            if (new AdsManager(getActivity()).isNeedToShowAds() && interstitial != null && NetworkManager.isInternetConnected(getActivity())) {
                interstitial.show(getActivity());
            } else {
                startActivity(fullScreenIntent);
            }

        } catch (Exception error) {
            // Any exception is only printed, so a failure leaves the user on this screen.
            error.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so Share.Fragment names this screen while it is shown.
        Share.Fragment = "FavouriteFragment";
        if (Share.RestartApp(getActivity())) {
            if (new AdsManager(getActivity()).isNeedToShowAds()) {
                // Requests an ad in advance; the result arrives later through onAdLoaded or
                // onAdFailedToLoad.
                InterstitialAdHelper.Companion.getInstance().load(getActivity(), FavouriteFragment.this);
            }
            // Refills on every resume so that table changes made while away are picked up.
            fill_Array();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_all_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
            builder.setMessage(R.string.remove_all_emoji_msg);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the table rows are deleted here; the adapter is not rebuilt,
                            // and hiding rl_my_photos hides the old grid once the count is zero.
                            favouriteDbAdapter.deleteFavData();
                            Log.e("count", favouriteDbAdapter.GetRowCountofTable() + "");
                            if (favouriteDbAdapter.GetRowCountofTable() == 0) {
                                Log.e("count1", favouriteDbAdapter.GetRowCountofTable() + "");
                                deleteAllButton.setAlpha(0.5f);
                                deleteAllButton.setEnabled(false);
                                rl_my_photos.setVisibility(View.GONE);
                                ll_no_photos.setVisibility(View.VISIBLE);
                            }
                            dialog.cancel();
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            builder.show();

        }
    }

    @Override
    public void onAdLoaded(@NotNull InterstitialAd interstitialAd) {
        // Stores the ad that nextActivity shows on the next tap.
        interstitial = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad() {
        // Requests another load after each failure, as long as ads are enabled.
        if (new AdsManager(getActivity()).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(getActivity(), FavouriteFragment.this);
        }
    }

    @Override
    public void onAdClosed() {
        // Loads a fresh ad for the next tap, then opens the full-screen screen with the intent
        // prepared in nextActivity.
        if (new AdsManager(getActivity()).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(getActivity(), FavouriteFragment.this);
        }
        startActivity(fullScreenIntent);
    }
}
