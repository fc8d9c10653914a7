/*
 * Serves as a chooser screen: the "from" extra picks a title image and one of three editor
 * families, and each of three image buttons sets a choice code (1, 2 or 3) before routing. A click
 * is debounced, then nextActivity checks storage permission. If permission is granted it starts
 * the target straight away; otherwise it requests permission with the code as the request code,
 * and onRequestPermissionsResult finishes the routing. The fields code, from and
 * isOpenPermissionDialog are shared across these calls, so code must be set before any start
 * method runs.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixlefen.maker.faces.keyboard.emoticons.R;

public class MainActivity extends BoyBaseActivity implements View.OnClickListener, View.OnTouchListener {
    private Activity activity;
    private ImageView ivBoy, ivGirl, ivGallery;
    private ImageView iv_cat_title;
    private AlphaAnimation buttonClick;
    /**
     * Empty until initViews reads the extra; a value matching none of the three known titles
     * leaves the default title image and makes every routing switch do nothing.
     */
    private String from = "";
    private boolean isMyPhotoActivity = false;
    /**
     * True while the settings dialog is showing; nextActivity and MyAlbumSavePhoto do nothing
     * then, and both dialog buttons set it back to false.
     */
    private boolean isOpenPermissionDialog = false;
    private String permission_name = "please allow permission for storage";
    /**
     * Selected button: 1 boy, 2 girl, 3 gallery; starts at 1 and is also sent as the permission
     * request code.
     */
    private int code = 1;
    /**
     * Time of the last accepted click in SystemClock.elapsedRealtime milliseconds, used to ignore
     * repeat taps within one second.
     */
    private Long mLastClickTime = 0L;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = MainActivity.this;
        // findViews must run first, as initViews and setListeners both use the views it looks up.
        findViews();
        initViews();
        setListeners();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the dashboard is then started
        // explicitly and the transition animation overridden.
        super.onBackPressed();
        startActivity(new Intent(MainActivity.this, DashboardActivity.class));
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        // Each button ignores a tap less than 1000 ms after the last accepted one: a tap at 5000
        // ms is recorded, one at 5600 ms gives 600 < 1000 and returns without routing, and one at
        // 6100 ms goes through. Any other id falls to default and routes with the previous code.
        switch (view.getId()) {
            case R.id.ivBoy:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                code = 1;
                break;
            case R.id.ivGirl:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                code = 2;
                break;
            case R.id.ivGallery:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                code = 3;
                break;
            default:
                break;
        }
        nextActivity();
    }

    public void findViews() {
        iv_cat_title = findViewById(R.id.iv_cat_title);
        ivBoy = findViewById(R.id.ivBoy);
        ivGirl = findViewById(R.id.ivGirl);
        ivGallery = findViewById(R.id.ivGallery);
    }

    public void initViews() {
        // Without a "from" extra the field keeps its empty default, so no title image is set here.
        if (getIntent().getExtras() != null && getIntent().hasExtra("from"))
            from = getIntent().getStringExtra("from");
        switch (from) {
            case "Emoji Maker - Your Personal Emoji":
                iv_cat_title.setImageResource(R.drawable.ic_emoji_logo);
                break;
            case "Avtar Maker - Avatar Creator":
                iv_cat_title.setImageResource(R.drawable.ic_avatar_text_logo);
                break;
            case "Custom Emoji Maker - Customize Emoji":
                iv_cat_title.setImageResource(R.drawable.ic_bitmoji_text_logo);
                break;
        }
        // Fade to 80% opacity, played by onTouch as touch feedback.
        buttonClick = new AlphaAnimation(1F, 0.8F);
    }

    public void setListeners() {
        ivBoy.setOnClickListener(this);
        ivGirl.setOnClickListener(this);
        ivGallery.setOnClickListener(this);
    }

    private void nextActivity() {
        try {
            // When permission is missing, checkAndRequestPermissions has already fired the request
            // and returns false, so routing resumes in onRequestPermissionsResult instead.
            // Exceptions, including a failed startActivity, are only printed.
            if (!isOpenPermissionDialog && checkAndRequestPermissions(code)) {
                if (!isMyPhotoActivity) {
                    switch (from) {
                        case "Emoji Maker - Your Personal Emoji":
                            startEditEmoji();
                            break;
                        case "Avtar Maker - Avatar Creator":
                            startEditAvatar();
                            break;
                        case "Custom Emoji Maker - Customize Emoji":
                            startEditBitmoji();
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startEditAvatar() {
        // Codes 1 and 2 open the avatar editor with the from title and a boys or girls type; code
        // 3 opens the avatar images list without extras.
        Intent editorIntent = null;
        switch (code) {
            case 1:
                editorIntent = new Intent(MainActivity.this, AvatarEditorActivity.class).putExtra("from", from).putExtra("type", "boys");
                break;
            case 2:
                editorIntent = new Intent(MainActivity.this, AvatarEditorActivity.class).putExtra("from", from).putExtra("type", "girls");
                break;
            case 3:
                editorIntent = new Intent(MainActivity.this, AvtarImagesActivity.class);
                break;
        }
        startActivity(editorIntent);
    }

    private void startEditBitmoji() {
        // Only the boy variant has an editor here; code 2 shows a coming-soon screen, and code 3
        // opens saved photos with FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top of the
        // task is reused instead of stacked.
        Intent editorIntent = null;
        switch (code) {
            case 1:
                editorIntent = new Intent(MainActivity.this, BitmojiBoyMakerActivity.class).putExtra("from", from).putExtra("type", "boys");
                break;
            case 2:
                editorIntent = new Intent(MainActivity.this, ComingSoonActivity.class);
                break;
            case 3:
                editorIntent = new Intent(MainActivity.this, MyPhotosActivity.class);
                editorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
        }
        startActivity(editorIntent);
    }

    private void startEditEmoji() {
        // Same mapping as startEditAvatar, but targeting the emoji editor and the emoji images
        // list.
        Intent editorIntent = null;
        switch (code) {
            case 1:
                editorIntent = new Intent(MainActivity.this, EmojiEditorActivity.class).putExtra("from", from).putExtra("type", "boys");
                break;
            case 2:
                editorIntent = new Intent(MainActivity.this, EmojiEditorActivity.class).putExtra("from", from).putExtra("type", "girls");
                break;
            case 3:
                editorIntent = new Intent(MainActivity.this, EmojiImagesActivity.class);
                break;
        }
        startActivity(editorIntent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the touch is not consumed and click handling still fires after the
        // animation starts.
        view.startAnimation(buttonClick);
        return false;
    }

    /**
     * Returns true as soon as either storage permission is granted; the passed code becomes the
     * request code and comes back as requestCode in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions(int code) {
        int ExtstorePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ExtstorePermissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // only asks when neither storage permission is granted
        if (ExtstorePermission != PackageManager.PERMISSION_GRANTED && ExtstorePermissionRead != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, code);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length == 0) {//permission denial mostly when user cancel permission dialog on button while requesting permission
            return;
        }
        // A result counts as allowed only if every entry equals PERMISSION_GRANTED (0); an empty
        // grantResults with non-empty permissions also counts as allowed.
        boolean isPermissionAllowed = false;
        if (grantResults.length > 0) {
            isPermissionAllowed = true;
            for (int dd : grantResults) {
                if (dd != 0) {//any denied permission means not all are allowed
                    isPermissionAllowed = false;
                    break;
                }
            }
        } else {
            isPermissionAllowed = true;
        }

        if (!isPermissionAllowed) {//permission denied
            boolean show_rationale = false;
            // Each denied permission is handled one of three ways: one that may still show a
            // rationale is requested again with the same request code, one already granted is only
            // logged, and one that can no longer be asked sets show_rationale. With two
            // permissions in the array, the request can be issued once per permission.
            for (String p : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                    Log.e("denied", p);
                    switch (requestCode) {
                        case 1:
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            break;
                        case 2:
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                            break;
                        case 3:
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                            break;
                    }
                } else if (ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("allowed", p);
                } else {
                    Log.e("set to never ask again", p);
                    show_rationale = true;
                }

            }
            // send the user to the app settings when a permission is set to never ask again
            if (show_rationale && !isOpenPermissionDialog) {
                // The dialog cannot be dismissed by tapping outside. Ok opens this app's system
                // settings page in a new task. The flag is set right after show, so no second
                // dialog or routing starts while it is open.
                new AlertDialog.Builder(this)
                        .setTitle("Permissions Required")
                        .setMessage(permission_name)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isOpenPermissionDialog = false;
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isOpenPermissionDialog = false;

                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                isOpenPermissionDialog = true;
            }
        } else {
            // Routing reads the code field, not requestCode, so it starts whichever button was
            // chosen last.
            switch (from) {
                case "Emoji Maker - Your Personal Emoji":
                    startEditEmoji();
                    break;
                case "Avtar Maker - Avatar Creator":
                    startEditAvatar();
                    break;
                case "Custom Emoji Maker - Customize Emoji":
                    startEditBitmoji();
                    break;
            }
        }
    }

    private void MyAlbumSavePhoto() {
        try {
            // Same permission gate as nextActivity, but it always targets the emoji editor or
            // emoji images list regardless of from, and sends no from extra.
            if (!isOpenPermissionDialog && checkAndRequestPermissions(code)) {
                if (!isMyPhotoActivity) {
                    switch (code) {
                        case 1:
                            startActivity(new Intent(this, EmojiEditorActivity.class).putExtra("type", "boys"));
                            break;
                        case 2:
                            startActivity(new Intent(this, EmojiEditorActivity.class).putExtra("type", "girls"));
                            break;
                        case 3:
                            startActivity(new Intent(MainActivity.this, EmojiImagesActivity.class));
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
