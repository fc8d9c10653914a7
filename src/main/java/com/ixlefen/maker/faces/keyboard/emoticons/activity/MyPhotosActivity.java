/*
 * Shows the user's saved images in two tabs, all photos and favourites, each a fragment placed in
 * simpleFrameLayout. Setup runs only when Share.RestartApp returns true. Views and listeners are
 * bound first; setData then scans a storage directory chosen by Android version into the static
 * al_my_photos list, enables or dims the delete-all button, and the all-photos tab is shown. Tab
 * clicks stop scrolling in the other fragment's list, restyle both tab labels and swap the
 * fragment through setFragmentView.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.NativeAdvanceHelper;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.FavouriteFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.MyPhotosFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyPhotosActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back_my_photos, iv_all_delete;
    TextView tabAll, tabFav;
    private Activity activity;
    /**
     * Static, so the list outlives this activity and other classes can read it; setData clears and
     * refills it on each onCreate that passes the restart check.
     */
    public static ArrayList<File> al_my_photos = new ArrayList<>();
    public static String Fragment = "";

    private File[] allFiles;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Request code checked in onRequestPermissionsResult; only results carrying 23 can show the
     * denial toast.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Reused across calls; checkAndRequestPermissions clears it first so stale entries do not pile
     * up.
     */
    private List<String> listPermissionsNeeded = new ArrayList<>();

    Fragment currentFragment = null;
    String currentFragmentTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        activity = MyPhotosActivity.this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Log.e("MyPhotosActivity", "onCreate: ");

        if (Share.RestartApp(activity)) {
            iv_back_my_photos = findViewById(R.id.iv_back_my_photos);
            iv_all_delete = findViewById(R.id.iv_all_delete);
            // From Android 11 (API 30) on, the delete-all button is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                iv_all_delete.setVisibility(View.GONE);
            }

            tabAll = findViewById(R.id.tvAll);
            tabFav = findViewById(R.id.tvFav);
            tabAll.setOnClickListener(this);
            tabFav.setOnClickListener(this);

            if (Share.isNeedToAdShow(activity))
                NativeAdvanceHelper.loadAdBannerSize(activity, findViewById(R.id.fl_adplaceholder));

            setListner();
            setData();

            // setData runs before the first fragment is shown, so the photo list is filled when
            // the all tab appears; the instance passed here is replaced inside setFragmentView.
            setFragmentView(MyPhotosFragment.newInstance(), 0);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Only the first grant result is checked; an empty result array counts as denied.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Collects the write-storage and camera permissions that are not granted and returns true only
     * when none are missing; it issues no request itself.
     */
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded.clear();
        int storageGrant = ContextCompat.checkSelfPermission(MyPhotosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraGrant = ContextCompat.checkSelfPermission(MyPhotosActivity.this, Manifest.permission.CAMERA);
        if (storageGrant != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraGrant != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        Log.e("TAG", "listPermissionsNeeded===>" + listPermissionsNeeded);
        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setData() {
        File targetDirectory;
        // API 30 and above read from BITMOJI_IMAGE_PATH_R, older versions from BITMOJI_IMAGE_PATH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            targetDirectory = new File(Constants.BITMOJI_IMAGE_PATH_R);
        } else {
            targetDirectory = new File(Constants.BITMOJI_IMAGE_PATH);
        }
        al_my_photos.clear();
        if (targetDirectory.exists()) {
            allFiles = targetDirectory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The suffix match is case-sensitive, so a file named a.JPG is skipped.
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });
            // listFiles returns null if the directory cannot be read; that and an empty result
            // both leave the delete button at half opacity and disabled.
            if (allFiles != null && allFiles.length > 0) {
                iv_all_delete.setAlpha(1);
                iv_all_delete.setEnabled(true);
                for (int i = 0; i < allFiles.length; i++) {
                    BitmapFactory.decodeFile(allFiles[i].toString());

                    al_my_photos.add(allFiles[i]);
                }
                // Sorts by File's natural path order reversed, for example b.png before a.png.
                Collections.sort(al_my_photos, Collections.reverseOrder());
            } else {
                iv_all_delete.setAlpha((float) 0.5);
                iv_all_delete.setEnabled(false);
            }

        } else {
            iv_all_delete.setAlpha((float) 0.5);
            iv_all_delete.setEnabled(false);
        }
    }

    private void setListner() {
        iv_back_my_photos.setOnClickListener(this);
        iv_all_delete.setOnClickListener(this);
    }

    /**
     * Replaces the frame content without a tag, with an open transition, and uses commit, which
     * throws if called after state is saved.
     */
    private void updateFragment(Fragment selectedFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.simpleFrameLayout, selectedFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_my_photos:
                onBackPressed();
                break;
            case R.id.tvAll:
                try {
                    // Before switching, scrolling in the other tab's RecyclerView is stopped, read
                    // through a static field checked for null; any exception during the switch is
                    // only printed.
                    System.gc();
                    Runtime.getRuntime().gc();
                    if (FavouriteFragment.rcv_images != null) {
                        FavouriteFragment.rcv_images.stopScroll();
                    }
                    tabAll.setTextColor(getResources().getColor(R.color.white));
                    tabAll.setBackgroundResource(R.drawable.back_txt_left_selected);
                    tabFav.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tabFav.setBackgroundResource(R.drawable.back_txt_right_unselected);

                    currentFragment = MyPhotosFragment.newInstance();
                    setFragmentView(currentFragment, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvFav:
                try {
                    System.gc();
                    Runtime.getRuntime().gc();
                    if (MyPhotosFragment.rcv_images != null) {
                        MyPhotosFragment.rcv_images.stopScroll();
                    }
                    tabFav.setTextColor(getResources().getColor(R.color.white));
                    tabFav.setBackgroundResource(R.drawable.back_txt_right_selected);
                    tabAll.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tabAll.setBackgroundResource(R.drawable.back_txt_left_unselected);

                    currentFragment = FavouriteFragment.newInstance();
                    setFragmentView(currentFragment, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void setFragmentView(Fragment f, int Tabcount) {
        // Tabs 0 and 1 each build a fresh fragment and set its tag, ignoring the passed instance;
        // any other tab value keeps the argument and the previous tag.
        if (Tabcount == 0) {
            f = new MyPhotosFragment();
            currentFragmentTag = "MyPhotosFragment";
        } else {
            if (Tabcount == 1) {
                f = new FavouriteFragment();
                currentFragmentTag = "FavouriteFragment";
            }
        }

        // Skipped while finishing; commitAllowingStateLoss lets the swap go through even after
        // state is saved, at the cost of it being lost on restore.
        if (f != null && !isFinishing()) {
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.simpleFrameLayout, f, currentFragmentTag).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
