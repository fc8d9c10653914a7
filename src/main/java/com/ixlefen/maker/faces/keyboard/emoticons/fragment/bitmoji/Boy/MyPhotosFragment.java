/*
 * Lists the saved images (.jpg, .jpeg, .png) in the bitmoji image folder and shows them in a
 * three-column grid, sorted in reverse name order. The folder path depends on the SDK level.
 * Tapping a tile records its position in Share and opens FullScreenImageActivity. When ads apply,
 * the tap goes through an interstitial, and the ad callbacks start the prepared intent and preload
 * the next ad. A delete-all icon owned by the host activity opens a confirmation dialog that
 * removes every listed file and the favourites table, then reloads. onCreateView binds the views
 * only when Share.RestartApp passes, and onResume reloads under the same check, so setData relies
 * on that binding having run.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.FullScreenImageActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.MyPhotosAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.database.BitmojiFavDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper;
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class MyPhotosFragment extends Fragment implements View.OnClickListener, InterstitialAdHelper.InterstitialAdListener {

    /**
     * Static, so the grid is reached through the class rather than an instance; each onCreateView
     * that passes the restart check rebinds it.
     */
    public static RecyclerView rcv_images;
    BitmojiFavDBAdapter favDbAdapter;
    Intent nextIntent;
    ImageView allDeleteIcon;
    /**
     * Index of the tapped tile in Share.al_my_photos_photo, copied to Share.my_photos_position
     * before the viewer starts.
     */
    public int posi;
    private MyPhotosAdapter myPhotosAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Raw result of the filtered directory listing; setData resets it to null first, and
     * File.listFiles also returns null when the path cannot be listed as a directory.
     */
    private File[] allFiles;
    /**
     * Files from the listing that still exist, sorted; setData copies them into
     * Share.al_my_photos_photo, which is the list handed to the adapter.
     */
    private ArrayList<File> al_my_photos = new ArrayList<>();
    private RelativeLayout rl_my_photos;
    private LinearLayout ll_no_photos;
    /**
     * Set by onAdLoaded; while it is null, or when offline, a tap goes straight to the viewer.
     */
    private InterstitialAd interstitial;

    private FirebaseAnalytics mFirebaseAnalytics;

    private void go_on_fullscreenimage() {
        nextActivity();
    }

    /**
     * Returns a fragment with an empty argument bundle; this class reads nothing from it.
     */
    public static MyPhotosFragment newInstance() {
        Bundle args = new Bundle();
        MyPhotosFragment fragment = new MyPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the viewer intent and stores it in nextIntent so onAdClosed can start the same intent
     * after an ad. The "from" extra is copied from the host activity's own intent, and
     * "idneeddialog" is fixed to "no".
     */
    private void nextActivity() {
        Log.e("nextActivity: ", "from --> " + getActivity().getIntent().getStringExtra("from"));
        nextIntent = new Intent(getActivity(), FullScreenImageActivity.class);
        nextIntent.putExtra("from", getActivity().getIntent().getStringExtra("from"));
        nextIntent.putExtra("idneeddialog", "no");
        Share.Fragment = "MyPhotosFragment";
        Share.my_photos_position = posi;

        // With ads on, a loaded ad and a connection, the ad is shown and the viewer starts only
        // from onAdClosed; every other case starts the viewer at once.
        if (new AdsManager(getActivity()).isNeedToShowAds()) {
            if (interstitial != null && NetworkManager.isInternetConnected(getActivity()))
                interstitial.show(getActivity());
            else startActivity(nextIntent);
        } else {
            startActivity(nextIntent);
        }
    }

    /**
     * Rebuilds the list from disk and switches between the grid and the empty-state layout. A
     * missing folder, a null or empty listing, and a listing whose entries all fail exists() each
     * end with the delete icon dimmed to half alpha and disabled.
     */
    private void setData() {
        File demoFile ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            demoFile = new File(Constants.BITMOJI_IMAGE_PATH_R);
        } else {
            demoFile = new File(Constants.BITMOJI_IMAGE_PATH);
        }
        // Both lists are cleared first so a reload after deletion keeps no stale entries.
        al_my_photos.clear();
        Share.al_my_photos_photo.clear();
        allFiles = null;


        if (demoFile.exists()){
            Log.e("if1", "if1");
            allFiles = demoFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The suffix match is case-sensitive, so a file named "a.PNG" is skipped.
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });
            Log.e("array_size", (allFiles == null ? 0 : allFiles.length) + "");
            if (allFiles != null && allFiles.length>0) {
                Log.e("if2", "if2");
                rl_my_photos.setVisibility(View.VISIBLE);
                ll_no_photos.setVisibility(View.GONE);
                allDeleteIcon.setAlpha(1f);
                allDeleteIcon.setEnabled(true);
                for (int i = 0; i < allFiles.length; i++) {

                    // Only entries still present on disk at this point are kept.
                    if (allFiles[i] != null && allFiles[i].exists()) {
                        al_my_photos.add(allFiles[i]);
                    }
                }
                Share.al_my_photos_favourite.clear();

                // File ordering compares path names, so reverse order puts "b.png" before "a.png"
                // in the same folder.
                Collections.sort(al_my_photos, Collections.reverseOrder());
                Share.al_my_photos_photo.addAll(al_my_photos);

                // A new adapter is built on each non-empty load; a click stores the position and
                // goes to the full-screen viewer.
                myPhotosAdapter = new MyPhotosAdapter(getActivity(), Share.al_my_photos_photo, new MyPhotosAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        posi = position;
                        go_on_fullscreenimage();
                    }
                });
                rcv_images.setAdapter(myPhotosAdapter);

                // Reached when the listing was non-empty but no entry passed the exists() check.
                if (al_my_photos.size() == 0) {
                    allDeleteIcon.setAlpha(0.5f);
                    allDeleteIcon.setEnabled(false);
                    rl_my_photos.setVisibility(View.GONE);
                    ll_no_photos.setVisibility(View.VISIBLE);
                } else {
                    allDeleteIcon.setAlpha(1f);
                    allDeleteIcon.setEnabled(true);
                    rl_my_photos.setVisibility(View.VISIBLE);
                    ll_no_photos.setVisibility(View.GONE);
                }
            }
            else{
                Log.e("else2", "else2");
                al_my_photos.clear();
                allDeleteIcon.setAlpha(0.5f);
                allDeleteIcon.setEnabled(false);
                rl_my_photos.setVisibility(View.GONE);
                ll_no_photos.setVisibility(View.VISIBLE);
            }
        }
        else{
            Log.e("else1", "else1");
            al_my_photos.clear();
            allDeleteIcon.setAlpha(0.5f);
            allDeleteIcon.setEnabled(false);
            rl_my_photos.setVisibility(View.GONE);
            ll_no_photos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Preloads the next ad, then starts the intent built in nextActivity; nextIntent is assigned
     * there before interstitial.show is called.
     */
    @Override
    public void onAdClosed() {
        if (new AdsManager(getActivity()).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
        }
        startActivity(nextIntent);
    }

    @Override
    public void onAdFailedToLoad() {
        if (new AdsManager(getActivity()).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
        }
    }

    @Override
    public void onAdLoaded(@NotNull InterstitialAd interstitialAd) {
        interstitial = interstitialAd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener is attached in onCreateView to an icon in the activity layout, not in
            // this fragment's view.
            case R.id.iv_all_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
                builder.setMessage(R.string.delete_all_emoji_msg);
                // On confirm, deletes each listed file, clears the favourites table, rebuilds from
                // disk through setData and refreshes the adapter.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        for (int i = 0; i < al_my_photos.size(); i++) {
                            // Both delete calls target the same path, once through a File built
                            // from the string form and once through the listed File; once the
                            // first removes the file, the second returns false.
                            File file = new File(al_my_photos.get(i) + "");

                            Log.e("images file 12345 :  ", " ==============" + al_my_photos.get(i) + "  -----------" + file.toString());

                            file.delete();
                            al_my_photos.get(i).delete();

                        }
                        al_my_photos.clear();

                        // The favourites table is emptied along with the files. The empty-state
                        // layout is shown as soon as its row count is zero or the local list is
                        // empty.
                        favDbAdapter.deleteFavData();
                        Log.e("count",  "" + favDbAdapter.GetRowCountofTable());
                        if (favDbAdapter.GetRowCountofTable() == 0) {
                            Log.e("count1",  "" + favDbAdapter.GetRowCountofTable());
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


                        al_my_photos.clear();

                        // setData rebuilds from whatever files remain on disk.
                        // notifyDataSetChanged then asks the current adapter to redraw, which
                        // matters when setData took an empty branch and built no new adapter.
                        setData();
                        myPhotosAdapter.notifyDataSetChanged();


                        dialog.cancel();

                    }
                });


                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {


                        dialog.cancel();

                    }
                });

                builder.show();
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views and the delete icon are bound only when Share.RestartApp returns true; otherwise
        // the bare inflated layout is returned.
        View v_my_photos = inflater.inflate(R.layout.fragment_my_photo, container, false);
        if (Share.RestartApp(getActivity())) {
            favDbAdapter = new BitmojiFavDBAdapter(getActivity());
            rcv_images = v_my_photos.findViewById(R.id.rcv_images);

            gridLayoutManager = new GridLayoutManager(getActivity(), 3);

            rl_my_photos = v_my_photos.findViewById(R.id.rl_my_photos);
            ll_no_photos = v_my_photos.findViewById(R.id.ll_no_photos);

            rcv_images.setLayoutManager(gridLayoutManager);


            // Looked up in the activity, so the activity layout must already contain iv_all_delete
            // when this runs.
            allDeleteIcon = getActivity().findViewById(R.id.iv_all_delete);

            allDeleteIcon.setOnClickListener(this);
            Share.Fragment = "MyPhotosFragment";
            Log.e("fragment", "oncreate");
        }
        return v_my_photos;
    }

    @Override
    public void onResume() {
        super.onResume();
        Share.Fragment = "MyPhotosFragment";
        // Under the same check as onCreateView, this loads an interstitial when ads apply. It also
        // reloads the list on every resume, picking up files saved or removed while the fragment
        // was away.
        if (Share.RestartApp(getActivity())) {
            if (new AdsManager(getActivity()).isNeedToShowAds()) {
                InterstitialAdHelper.Companion.getInstance().load(getActivity(), this);
            }
            setData();
            Log.e("fragment", "onresume");
        }
    }

}
