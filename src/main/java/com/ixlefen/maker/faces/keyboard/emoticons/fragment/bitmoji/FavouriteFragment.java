/*
 * Shows the saved favourite images in a three-column grid and lets the user clear them all.
 * onCreateView wires up the grid, the empty-state layout and the activity's delete-all button.
 * onResume calls fill_Array, which reads image paths from BitmojiFavDBAdapter, lists them in
 * reverse row order and installs a new MyFavouriteAdapter. Tapping an item stores its position in
 * Share and starts FullScreenImageActivity through Share.loadInterstitial. The delete-all dialog
 * empties the table and switches to the empty-state layout.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.FullScreenImageActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.MyFavouriteAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.database.BitmojiFavDBAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FavouriteFragment extends Fragment implements View.OnClickListener {
    /**
     * Column name read from the favourites cursor to get each row's file path.
     */
    private static final String KEY_IMAGE_PATH = "image_path";

    /**
     * Files in display order, rebuilt on each fill_Array and handed to both the adapter and Share.
     */
    private ArrayList<File> al_my_photos = new ArrayList<>();

    private GridLayoutManager gridLayoutManager;
    private MyFavouriteAdapter myFavouriteAdapter;
    private RelativeLayout rl_my_photos;
    private LinearLayout ll_no_photos;
    ImageView deleteAllView;
    /**
     * Static, so one grid reference is shared by every instance of this fragment.
     */
    public static RecyclerView rcv_images;
    /**
     * Grid position of the last tapped item, copied into Share before the full-screen view opens.
     */
    public int posi;
    private FirebaseAnalytics mFirebaseAnalytics;
    Cursor favCursor;
    String currentImagePath;
    private File[] allFiles;
    /**
     * Files in cursor order, reversed into al_my_photos once the cursor has been read.
     */
    private ArrayList<File> al_dummy = new ArrayList<>();
    BitmojiFavDBAdapter favDataAdapter;

    public static FavouriteFragment newInstance() {
        Bundle args = new Bundle();
        FavouriteFragment fragment = new FavouriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.gc();
        Runtime.getRuntime().gc();
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        // Views are bound only when Share.RestartApp returns true for the activity. Otherwise the
        // bare layout is returned and the fields that fill_Array uses stay unset.
        if (Share.RestartApp(getActivity())) {
            favDataAdapter = new BitmojiFavDBAdapter(getActivity());
            rcv_images = (RecyclerView) view.findViewById(R.id.rcv_images);
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            rl_my_photos = (RelativeLayout) view.findViewById(R.id.rl_my_photos);
            ll_no_photos = (LinearLayout) view.findViewById(R.id.ll_no_photos);

            rcv_images.setLayoutManager(gridLayoutManager);
            // The adapter set here is whatever the field holds now; fill_Array later creates and
            // sets the one that holds the favourites.
            rcv_images.setAdapter(myFavouriteAdapter);
            // The delete-all button is looked up in the host activity's layout, not in this
            // fragment's view, so the activity must contain iv_all_delete.
            deleteAllView = (ImageView) getActivity().findViewById(R.id.iv_all_delete);
            deleteAllView.setOnClickListener(this);
            Share.Fragment = "FavouriteFragment";

        }
        return view;
    }

    /**
     * Rebuilds both lists from the database. With zero rows the delete button is dimmed to half
     * alpha and disabled, and the empty-state layout is shown. Otherwise every row's path becomes
     * a File and the grid is shown.
     */
    private void fill_Array() {

        al_dummy.clear();
        al_my_photos.clear();
        Share.al_my_photos_favourite.clear();
        favCursor = favDataAdapter.getFavData();
        Log.e("PATH------", favCursor.getCount() + "fgbuh");
        if (favCursor.getCount() == 0) {
            deleteAllView.setAlpha(0.5f);
            deleteAllView.setEnabled(false);
            rl_my_photos.setVisibility(View.GONE);
            ll_no_photos.setVisibility(View.VISIBLE);
        } else {
            if (favCursor.moveToFirst()) {
                do {
                    currentImagePath = favCursor.getString(favCursor.getColumnIndex(KEY_IMAGE_PATH));
                    Log.e("PATH------", favCursor.getString(favCursor.getColumnIndex(KEY_IMAGE_PATH)) + "");


                    // A missing file is created empty at the recorded path, so each row still
                    // yields exactly one entry.
                    File imgFile = new File(currentImagePath).getAbsoluteFile();
                    if (!imgFile.exists()) {
                        try {
                            imgFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    al_dummy.add(imgFile);

                } while (favCursor.moveToNext());
                deleteAllView.setAlpha(1.0f);
                deleteAllView.setEnabled(true);
                rl_my_photos.setVisibility(View.VISIBLE);
                ll_no_photos.setVisibility(View.GONE);
            }
        }

        favCursor.close();

        // Copies in reverse, so rows A, B, C read in that order are displayed as C, B, A.
        for (int i1 = al_dummy.size() - 1; i1 >= 0; i1--) {
            Log.e("TAG", "i1 = " + i1);
            al_my_photos.add(al_dummy.get(i1));
        }
        Share.al_my_photos_photo.clear();
        // Share keeps the same order as the grid, so the position recorded on a tap indexes this
        // list.
        Share.al_my_photos_favourite.addAll(al_my_photos);
        myFavouriteAdapter = new MyFavouriteAdapter(getActivity(), al_my_photos, new MyFavouriteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                posi = position;
                go_on_fullscreenimage();
            }
        });
        rcv_images.setAdapter(myFavouriteAdapter);


    }

    private void go_on_fullscreenimage() {
        Log.e("TAG", "normal click");
        nextActivity();

    }

    /**
     * Passes on the activity's "from" extra and records the fragment and position in Share. It
     * then hands the intent to Share.loadInterstitial instead of starting it here. Any exception
     * is printed and nothing further happens.
     */
    private void nextActivity() {
        try {
            Intent i = new Intent(getActivity(), FullScreenImageActivity.class);
            i.putExtra("from", getActivity().getIntent().getStringExtra("from"));
            Share.Fragment = "FavouriteFragment";
            Share.my_favourite_position = posi;
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            Share.loadInterstitial(getActivity(), i, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the restart check, so the shared marker names this fragment even when the
        // views were not bound.
        Share.Fragment = "FavouriteFragment";
        if (Share.RestartApp(getActivity())) {
            Share.loadAds(getContext());
            // Reloading on every resume picks up favourites that were added or removed while the
            // fragment was away.
            fill_Array();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
                builder.setMessage("Are you sure want to delete all Favourite photos ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes all rows, then re-reads the count, and switches the UI to the
                        // empty state only when that count is zero. The grid's adapter is not
                        // rebuilt here.
                        favDataAdapter.deleteFavData();
                        Log.e("count", favDataAdapter.GetRowCountofTable() + "");
                        if (favDataAdapter.GetRowCountofTable() == 0) {
                            Log.e("count1", favDataAdapter.GetRowCountofTable() + "");
                            deleteAllView.setAlpha(0.5f);
                            deleteAllView.setEnabled(false);
                            rl_my_photos.setVisibility(View.GONE);
                            ll_no_photos.setVisibility(View.VISIBLE);
                        }


                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();


                break;
        }
    }
}
