/*
 * Lists the image files saved under Constants.BITMOJI_IMAGE_PATH in a three-column grid and lets
 * the user open one or delete them all. onCreateView binds the views and the delete-all button,
 * and onResume calls setData, which rescans the folder and rebuilds the adapter. The sorted files
 * are copied into the shared list Share.al_my_photos_photo, which backs the grid. A tap saves the
 * position and hands an intent for FullScreenImageActivity to Share.loadInterstitial. The
 * delete-all path deletes the listed files, clears the favourites table, then rescans through
 * setData.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.MyPhotosAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.database.BitmojiFavDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class MyPhotosFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so other code can reach the grid without holding this fragment; each onCreateView
     * that passes the restart check replaces it.
     */
    public static RecyclerView rcv_images;
    /**
     * Adapter position of the last tapped image, copied into Share.my_photos_position before
     * leaving for the full-screen screen.
     */
    public int posi;
    BitmojiFavDBAdapter favDbAdapter;
    ImageView allDeleteIcon;
    /**
     * Files found by the latest setData scan, in grid order; the delete-all action walks this
     * list, so it must match what the grid shows.
     */
    private ArrayList<File> al_my_photos = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private LinearLayout ll_no_photos;
    private RelativeLayout rl_my_photos;
    private MyPhotosAdapter myPhotosAdapter;
    private File[] allFiles;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The arguments Bundle is empty; nothing in this class reads it.
     */
    public static MyPhotosFragment newInstance() {
        Bundle args = new Bundle();

        MyPhotosFragment fragment = new MyPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_photo, container, false);
        // Views and listeners are bound only when Share.RestartApp returns true. Otherwise the
        // layout is returned unbound, and onResume makes the same check before calling setData,
        // which needs these fields.
        if (Share.RestartApp(getActivity())) {
            favDbAdapter = new BitmojiFavDBAdapter(getActivity());

            rcv_images = view.findViewById(R.id.rcv_images);
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            rl_my_photos = view.findViewById(R.id.rl_my_photos);
            ll_no_photos = view.findViewById(R.id.ll_no_photos);
            rcv_images.setLayoutManager(gridLayoutManager);
            // The delete-all button lives in the hosting activity's layout
            allDeleteIcon = getActivity().findViewById(R.id.iv_all_delete);
            allDeleteIcon.setOnClickListener(this);
            Share.Fragment = "MyPhotosFragment";

            Log.e("fragment", "oncreate");
        }

        return view;
    }

    /**
     * Rebuilds the grid from the folder on disk: it keeps matching image files, newest name first,
     * and switches between the grid and the empty-state layout.
     */
    private void setData() {
        File image_path = new File(Constants.BITMOJI_IMAGE_PATH);
        // Both lists are cleared first, so a rescan after deletion never keeps entries for files
        // that are gone.
        al_my_photos.clear();
        Share.al_my_photos_photo.clear();
        allFiles = null;
        if (image_path.exists()) {
            Log.e("if1", "if1");
            allFiles = image_path.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // The suffix match is case-sensitive, so a file named "A.JPG" is not listed.
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });
            // listFiles returns null when the path is not a readable directory; an empty array
            // sends that case to the no-photos branch.
            if (allFiles == null) {
                allFiles = new File[0];
            }
            Log.e("array_size", "" + allFiles.length);

            if (allFiles.length > 0) {
                Log.e("if2", "if2");
                rl_my_photos.setVisibility(View.VISIBLE);
                ll_no_photos.setVisibility(View.GONE);
                allDeleteIcon.setAlpha(1.0f);
                allDeleteIcon.setEnabled(true);
                for (int i = 0; i < allFiles.length; i++) {
                    al_my_photos.add(allFiles[i]);
                }
                Share.al_my_photos_favourite.clear();
                // File ordering compares path names, so reversing it gives descending name order:
                // a.jpg, c.png and b.jpeg are shown as c.png, b.jpeg, a.jpg.
                Collections.sort(al_my_photos, Collections.reverseOrder());
                Share.al_my_photos_photo.addAll(al_my_photos);
                // The adapter shows the shared list, so the clicked position indexes
                // Share.al_my_photos_photo, which is the index FullScreenImageActivity receives
                // through Share.
                myPhotosAdapter = new MyPhotosAdapter(getActivity(), Share.al_my_photos_photo, new MyPhotosAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        posi = position;
                        go_on_fullscreenimage();
                    }
                });
                rcv_images.setAdapter(myPhotosAdapter);
            } else {
                Log.e("else2", "else2");
                al_my_photos.clear();
                allDeleteIcon.setAlpha(0.5f);
                allDeleteIcon.setEnabled(false);
                rl_my_photos.setVisibility(View.GONE);
                ll_no_photos.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e("else1", "else1");
            al_my_photos.clear();
            allDeleteIcon.setAlpha(0.5f);
            allDeleteIcon.setEnabled(false);
            rl_my_photos.setVisibility(View.GONE);
            ll_no_photos.setVisibility(View.VISIBLE);
        }
    }

    private void go_on_fullscreenimage() {
        nextActivity();
    }

    private void nextActivity() {
        // The "from" extra of the host activity's intent is passed on to the full-screen screen
        // unchanged.
        Log.e("nextActivity: ", "from --> " + getActivity().getIntent().getStringExtra("from"));
        Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
        intent.putExtra("from", getActivity().getIntent().getStringExtra("from"));
        Share.Fragment = "MyPhotosFragment";
        Share.my_photos_position = posi;
        // The intent is handed to Share.loadInterstitial instead of being started here.
        Share.loadInterstitial(getActivity(), intent, false);
    }

    @Override
    public void onClick(View v) {
        // Only the delete-all button registers this fragment as its listener.
        switch (v.getId()) {
            case R.id.iv_all_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
                builder.setMessage("Are you sure want to delete all photos ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes each file from the last scan; it runs only after the user taps
                        // "Yes".
                        for (int i = 0; i < al_my_photos.size(); i++) {
                            File fdelete = new File(String.valueOf(al_my_photos.get(i)));
                            Log.e("images file 12345 :  ", " ==============" + String.valueOf(al_my_photos.get(i)) + "  -----------" + fdelete.toString());
                            fdelete.delete();
                            al_my_photos.get(i).delete();
                        }
                        al_my_photos.clear();
                        // Clears the favourites table; if the row count then reads zero, the empty
                        // state is shown even before the folder is rescanned.
                        favDbAdapter.deleteFavData();
                        Log.e("count", "" + favDbAdapter.GetRowCountofTable());
                        if (favDbAdapter.GetRowCountofTable() == 0) {
                            Log.e("count1", "" + favDbAdapter.GetRowCountofTable());
                            allDeleteIcon.setAlpha(0.5f);
                            allDeleteIcon.setEnabled(false);
                            rl_my_photos.setVisibility(View.GONE);
                            ll_no_photos.setVisibility(View.VISIBLE);
                        }

                        if (al_my_photos.size() == 0) {
                            allDeleteIcon.setAlpha(0.5f);
                            allDeleteIcon.setEnabled(false);

                            rl_my_photos.setVisibility(View.GONE);
                            ll_no_photos.setVisibility(View.VISIBLE);
                        }
                        // The rescan rebuilds the grid from the files still on disk, so any file
                        // that was not deleted shows up again.
                        setData();
                        myPhotosAdapter.notifyDataSetChanged();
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

    @Override
    public void onResume() {
        super.onResume();
        Share.Fragment = "MyPhotosFragment";

        // Ads load and the folder is rescanned on every resume, so files added while the fragment
        // was hidden appear without extra calls.
        if (Share.RestartApp(getActivity())) {
            Share.loadAds(getContext());
            setData();
            Log.e("fragment", "onresume");
        }
    }
}
