/*
 * Lists the saved emoji images in two tabs, All and Favourites, and empties either one in bulk.
 * onCreate finds the views, wires the listeners and opens the All tab; each tab tap stops the
 * outgoing list's scrolling, restyles both tab labels and swaps a new fragment into content_frame.
 * Each fragment reports through its interaction callback whether it has items, which enables or
 * dims the delete button. A delete tap checks storage permission first. deleteImageAll then lists
 * the image folder and acts on whichever fragment is in content_frame.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.NativeAdvanceHelper;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.database.EmojiDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiAllFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiFavFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

import java.io.File;
import java.io.FileFilter;

import org.apache.commons.io.filefilter.FileFileFilter;
import org.jetbrains.annotations.Nullable;

/**
 * Screen listing saved emoji images in two tabs, all files and favourites. The delete button acts
 * on whichever tab's fragment is in content_frame.
 */
public class EmojiImagesActivity extends BoyBaseActivity implements View.OnClickListener, EmojiAllFragment.OnFragmentEmojiAllInteractionListener, EmojiFavFragment.OnFragmentEmojiFavInteractionListener {
    /**
     * Last fragment built by setFragmentView; deleteImageAll looks the shown fragment up by its
     * container instead.
     */
    public Fragment fragment = null;
    private Activity activity;
    private TextView tvAll, tvFav, tvTitle;
    private ImageView ivDelete, ivClose;
    EmojiDBAdapter dbAdapter;
    /**
     * Filled by deleteImageAll and read again later by the All tab's Yes handler, so the dialog
     * deletes the files listed when it opened.
     */
    File imageFiles[];
    String fragmentTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        activity = this;

        findViews();
        setListeners();
        initViews();

        if (Share.isNeedToAdShow(activity)) {
            FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
            NativeAdvanceHelper.loadAdBannerSize(activity, frameLayout);
        }
    }

    public void findViews() {
        tvAll = findViewById(R.id.tvAll);
        tvFav = findViewById(R.id.tvFav);
        tvTitle = findViewById(R.id.tvTitle);
        ivDelete = findViewById(R.id.ivDelete);
        // From API 30 the bulk delete button is hidden, so bulk deleting is offered only on older
        // systems.
        if (Build.VERSION.SDK_INT >= 30)
            ivDelete.setVisibility(View.GONE);
        ivClose = findViewById(R.id.ivClose);
    }

    public void setListeners() {
        tvAll.setOnClickListener(this);
        tvFav.setOnClickListener(this);
        ivDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                // Runtime permissions exist only from Marshmallow; below it storage access is
                // granted at install, so the delete runs at once.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both write and read access are needed; missing either one leads to the
                    // request, and deleteImageAll then runs from onRequestPermissionsResult.
                    if (checkWriteExternalPermission() && checkReadExternalPermission()) {
                        deleteImageAll();
                    } else {
                        requestPermission();
                    }
                }
                else {
                    deleteImageAll();
                }
            }
        });
        ivClose.setOnClickListener(this);
    }

    public void initViews() {
        dbAdapter = new EmojiDBAdapter(this);
        // The screen opens on the All tab.
        setFragmentView(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                onBackPressed();
                break;
            case R.id.tvAll: {
                System.gc();
                Runtime.getRuntime().gc();
                // The Favourites list is a static field of its fragment and stays null until that
                // tab has been shown once; stopping its fling keeps it from scrolling while it is
                // replaced.
                if (EmojiFavFragment.recyclerViewFav != null) {
                    EmojiFavFragment.recyclerViewFav.stopScroll();
                }

                tvAll.setTextColor(getResources().getColor(R.color.white));
                tvAll.setBackgroundResource(R.drawable.back_txt_left_selected);
                tvFav.setTextColor(getResources().getColor(R.color.colorAccent));
                tvFav.setBackgroundResource(R.drawable.back_txt_right_unselected);
                setFragmentView(0);
                break;
            }
            case R.id.tvFav: {
                System.gc();
                Runtime.getRuntime().gc();
                if (EmojiAllFragment.recyclerViewAll != null) {
                    EmojiAllFragment.recyclerViewAll.stopScroll();
                }

                tvFav.setTextColor(getResources().getColor(R.color.white));
                tvFav.setBackgroundResource(R.drawable.back_txt_right_selected);
                tvAll.setTextColor(getResources().getColor(R.color.colorAccent));
                tvAll.setBackgroundResource(R.drawable.back_txt_left_unselected);
                setFragmentView(1);
                break;
            }
        }
    }

    /**
     * Empty list: 0.5 alpha and disabled, so delete can't be tapped on a tab with nothing in it.
     */
    @Override
    public void onFragmentEmojiAllInteraction(boolean isData) {
        if (isData) {
            ivDelete.setAlpha(1.0f);
            ivDelete.setEnabled(true);
        } else {
            ivDelete.setAlpha(0.5f);
            ivDelete.setEnabled(false);
        }
    }

    @Override
    public void onFragmentEmojiFavInteraction(boolean isData) {
        if (isData) {
            ivDelete.setAlpha(1.0f);
            ivDelete.setEnabled(true);
        } else {
            ivDelete.setAlpha(0.5f);
            ivDelete.setEnabled(false);
        }
    }

    /**
     * 0 builds a new All fragment, 1 a new Favourites fragment; any other value re-commits the
     * last fragment and tag.
     */
    public void setFragmentView(int pos) {
        if (pos == 0) {
            fragment = new EmojiAllFragment();
            fragmentTag = "EmojiAllFragment";
        } else if (pos == 1) {
            fragment = new EmojiFavFragment();
            fragmentTag = "EmojiFavFragment";
        }
        // commitAllowingStateLoss lets a commit made after the state was saved, as from a dialog
        // button or a permission result, go through instead of throwing.
        if (fragment != null && !isFinishing()) {
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragmentTag).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean checkReadExternalPermission() {
        int res = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkWriteExternalPermission() {
        int res = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 111 is the one onRequestPermissionsResult matches.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 111) {
            // Only the first result, write access, decides whether deleteImageAll runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                deleteImageAll();
            }
        }
    }

    private void deleteImageAll() {
        try {
            // Nothing is listed unless external storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir;
                // API 30 and later keep the images under a separate path constant.
                if (Build.VERSION.SDK_INT >= 30)
                    dir = new File(Constants.EMOJI_IMAGE_PATH_R);
                else
                    dir = new File(Constants.EMOJI_IMAGE_PATH);
                if (dir.exists()) {
                    imageFiles = null;
                    // FileFileFilter.FILE keeps plain files and drops subfolders; listFiles
                    // returns null when the folder can't be read.
                    imageFiles = dir.listFiles((FileFilter) FileFileFilter.FILE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty or unreadable folder ends here on both tabs, so the Favourites tab offers no
        // removal either while the folder holds no files.
        if(imageFiles == null || imageFiles.length == 0) {
            return;
        }

        // The fragment is found by its container, so the dialog matches the tab on screen.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

        if (currentFragment instanceof EmojiAllFragment) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialog);
            builder.setMessage(getResources().getString(R.string.delete_all_emoji_msg));
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Each listed file is deleted and the results are not checked; a new All
                        // fragment is then built to reload the list from the folder.
                        for (int i = 0; i < imageFiles.length; i++) {
                            imageFiles[i].delete();
                        }
                        setFragmentView(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else if (currentFragment instanceof EmojiFavFragment) {
            Cursor cursor;
            // The Favourites tab checks for favourite rows in the database, not for files.
            cursor = dbAdapter.getImages();
            if (cursor != null) {
                // moveToFirst is true only when at least one favourite row exists; with none, no
                // dialog is shown.
                if (cursor.moveToFirst()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialog);
                    builder.setMessage(getResources().getString(R.string.remove_all_emoji_msg));
                    builder.setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                        try {
                            // After the favourites are removed, a new Favourites fragment reloads
                            // the now emptied list.
                            dbAdapter.deleteImagesData();
                            setFragmentView(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> dialog.cancel());
                    builder.show();
                }
                // The cursor is only needed for the check above, so it is closed as soon as the
                // dialog is shown.
                cursor.close();
            }
        }
    }
}
