/*
 * Runs the image editor screen. It loads a picture from app-private storage and shows it in
 * iv_frame. The user can run one GPUImage filter, blend an overlay drawable over it, and place
 * text or symbol stickers on a StickerView sized to the image. Two bitmaps carry the state:
 * mTempBmp is what is currently shown, and mFinalBmp is the base that overlays are drawn on and
 * that "no effect" restores. The applied and flag booleans decide when a shown result becomes the
 * new base. Saving captures main_layout, writes it to disk and then opens FullScreenImageActivity,
 * possibly after an interstitial ad.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager;
import com.ixlefen.maker.faces.keyboard.emoticons.sticker.DrawableSticker;
import com.ixlefen.maker.faces.keyboard.emoticons.sticker.Sticker;
import com.ixlefen.maker.faces.keyboard.emoticons.sticker.StickerView;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;
import com.ixlefen.maker.faces.keyboard.emoticons.util.DisplayMetricsHandler;
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper;
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager;
import com.ixlefen.maker.faces.keyboard.emoticons.widgets.SelectableRoundedImageView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import org.jetbrains.annotations.NotNull;

/**
 * Handles clicks for every toolbar button and the cancel button, and receives the interstitial
 * load and close callbacks from InterstitialAdHelper.
 */
public class BitmojiBoyEditorActivity extends BoyBaseActivity implements View.OnClickListener, InterstitialAdHelper.InterstitialAdListener {

    /**
     * Reassigned in onCreate and onResume; the inner AsyncTasks use it as the context for progress
     * dialogs, toasts and intents.
     */
    private Activity activity;

    private ImageView iv_album,iv_save, iv_overlay, iv_symbol, iv_add_text, iv_gallery, iv_frames, iv_frame;
    private ImageView iv_back;
    /**
     * Static, so it outlives a single activity instance; findViews sets it and onResume looks it
     * up again before adding a text sticker.
     */
    public static StickerView stickerView;
    /**
     * Set by saveImage to the absolute path of the file it writes.
     */
    String savedImagePath;

    private RelativeLayout main_layout;
    /**
     * Cancel button shown together with rl_background; tapping it closes whichever thumbnail panel
     * is open and brings ll_menu back.
     */
    public static RelativeLayout iv_cancel;
    private TextView tv_total_coin;

    /**
     * Main tool bar; it is hidden whenever a thumbnail panel is open and shown again by the cancel
     * handler.
     */
    public static LinearLayout ll_menu;
    /**
     * Panel that holds the three horizontal thumbnail rows; when it is VISIBLE a panel is open,
     * which the save click checks.
     */
    public static RelativeLayout rl_background;

    /**
     * Drawable resource id of the chosen overlay, read by get_overlay when it decodes the overlay
     * to blend.
     */
    public static Integer selected_overlay = 0;
    /**
     * Index of the chosen effect row; 0 means no effect and any other value p uses filters entry p
     * - 1.
     */
    public static int selected_efect_id = 0;
    /**
     * Index of the chosen overlay row; MakingOverlay treats 0 as removing the overlay and
     * restoring mFinalBmp.
     */
    public static int selected_overlay_pos = 0;
    /**
     * progress belongs to initComponents and savingDialog to saveImage; onResume also dismisses
     * savingDialog when it hands off a pending save.
     */
    private Dialog progress,savingDialog;

    public static  ImageView iv_effect;
    public static LinearLayout ll_row_effects;
    public static HorizontalScrollView hv_scroll_effects;
    public static LinearLayout ll_row_overlay;
    public static HorizontalScrollView hv_scroll_overlay;
    public static LinearLayout ll_row_sticker;
    public static HorizontalScrollView hv_scroll_symbol;

    private Animation bottomDown;

    /**
     * Not null from the moment a save starts until viewSaveImage or a failed save clears it;
     * onResume uses this to tell whether a save result still needs showing.
     */
    AsyncTask saveTask;

    public static Bitmap bitmap = null;
    /**
     * Copy of the loaded image, made by a PNG round trip in initComponents; every effect thumbnail
     * is rendered from it.
     */
    public static Bitmap decoded;

    /**
     * Time of the last accepted save tap, on the elapsedRealtime clock; used for a 1000 ms
     * double-tap guard.
     */
    private Long mLastClickTime = 0L;

    /**
     * When true at onResume, the flag is cleared and the full-screen view is opened; viewSaveImage
     * also clears it.
     */
    boolean openFullScreenOnResume = false;
    /**
     * Built before any ad is shown so that onAdClosed can start the same intent after the ad is
     * dismissed.
     */
    Intent fullScreenIntent;
    /**
     * Null until onAdLoaded delivers an ad; the show paths fall back to starting the full-screen
     * activity directly while it is null.
     */
    private InterstitialAd interstitial;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Only its length is read: setEffectThumbRow builds filter_name.length + 1 rows, so 14 names
     * give 15 rows with "no effect" at index 0. It must stay as long as the filters list built in
     * initViews.
     */
    private String[] filter_name = {
            "CONTRAST", "INVERT", "PIXELATION", "HUE", "GAMMA", "GRAYSCALE", "SOBEL_EDGE_DETECTION", "POSTERIZE", "FILTER_GROUP", "SATURATION", "VIGNETTE", "SKETCH", "HAZE", "LEVELS_FILTER_MIN"
    };

    /**
     * One overlay row is built per entry, in this order; row 0 uses the first drawable as its
     * thumbnail, but choosing it removes the overlay instead of blending.
     */
    public Integer[] moverlay = {
            R.drawable.group,
            R.drawable.overlay_1,
            R.drawable.overlay_2,
            R.drawable.overlay_3,
            R.drawable.overlay_4,
            R.drawable.overlay_5,
            R.drawable.overlay_6,
            R.drawable.overlay_7,
            R.drawable.overlay_8,
            R.drawable.overlay_9,
            R.drawable.overlay_10,
            R.drawable.overlay_11,
            R.drawable.overlay_12,
            R.drawable.overlay_13,
            R.drawable.overlay_14,
            R.drawable.overlay_15,
            R.drawable.overlay_16,
            R.drawable.overlay_17,
            R.drawable.overlay_18,
            R.drawable.overlay_19,
            R.drawable.overlay_20

    };

    /**
     * Category icons for the symbol row; index i here pairs with mStickersTitle[i], so both arrays
     * must keep the same length (27 each) and order.
     */
    public Integer[] mStickers = {
            R.drawable.ic_animal,
            R.drawable.ic_fire,
            R.drawable.ic_panda,
            R.drawable.ic_skull,
            R.drawable.ic_flower,
            R.drawable.ic_cartoon,
            R.drawable.ic_cake,
            R.drawable.ic_friendship,
            R.drawable.ic_teddy,
            R.drawable.ic_gifts,
            R.drawable.ic_chocolate,
            R.drawable.ic_text_icon,
            R.drawable.ic_food,
            R.drawable.ic_birds,
            R.drawable.ic_football,
            R.drawable.ic_ipl,
            R.drawable.ic_tattoo,
            R.drawable.ic_colorful,
            R.drawable.ic_cool,
            R.drawable.ic_heart,
            R.drawable.ic_couple,
            R.drawable.ic_christmas,
            R.drawable.ic_extra,
            R.drawable.ic_new_year,
            R.drawable.ic_dot,
            R.drawable.ic_stroke,
            R.drawable.ic_feather,

    };

    /**
     * Title sent as the "symbol" extra to SymbolActivity for the sticker category tapped at the
     * same index.
     */
    public String[] mStickersTitle = {
            "Animal",
            "Fire",
            "Panda",
            "Skull",
            "Flower",
            "Cartoon",
            "Birthday",
            "Friendship",
            "Teddy",
            "Gifts",
            "Chocolate",
            "Text",
            "Food",
            "Bird",
            "Football",
            "IPL",
            "Dragon",
            "Colorfull",
            "Cool",
            "Heart",
            "Couple",
            "Christmas",
            "Extra",
            "New Year",
            "Dot",
            "Stroke",
            "Feathers",
    };

    /**
     * Records which panel is open, either "effect", "overlay" or empty, so the cancel handler
     * knows which commit flag to reset.
     */
    private String isFrom = "";


    /**
     * Views, listeners and image loading are set up only when Share.RestartApp returns true;
     * otherwise the view fields stay null.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bitmoji_editor);

        activity = this;

        if (Share.RestartApp(this)) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // findViews must run before initViews, because initViews attaches listeners to the
            // views it looks up.
            findViews();
            initViews();

        }
    }

    /**
     * On resume this method finishes a pending save handoff, or picks up a text or symbol sticker
     * left in Share fields by the font and symbol screens. It then requests a fresh interstitial.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activity = this;

        // Cleared before use so the full-screen view opens once per request.
        if(openFullScreenOnResume)
        {
            openFullScreenOnResume = false;
            fullScreenIntent = new Intent(activity, FullScreenImageActivity.class);
            fullScreenIntent.putExtra("from","home");
            fullScreenIntent.putExtra("avairy", "");
            fullScreenIntent.putExtra("idneeddialog", "yes");
            fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            AdsManager adsManager = new AdsManager(this);
            // The ad is shown only when ads are needed, one has loaded and the device is online;
            // onAdClosed then starts fullScreenIntent. Every other case starts the activity
            // directly.
            if(adsManager.isNeedToShowAds() && interstitial != null){
                if (NetworkManager.isInternetConnected(this)) {
                    interstitial.show(this);
                }else
                    startActivity(fullScreenIntent);
            }else
                startActivity(fullScreenIntent);
        }

        if (Share.RestartApp(activity)) {

            // A non-null saveTask means a save began but its result was never shown, for example
            // because the screen was left mid-save; the dialog is closed and the result screen
            // opened now.
            if (saveTask != null) {
                if (savingDialog != null && savingDialog.isShowing()) {
                    savingDialog.dismiss();
                }
                viewSaveImage();
            }else{
                // Re-enables the save button that the save click disabled.
                iv_save.setEnabled(true);
                // Shows the coin count stored in SharedPrefs under "collected_coin".
                tv_total_coin.setText("" + SharedPrefs.getInt(getApplicationContext(),"collected_coin"));

                if (Share.FONT_FLAG) {
                    // Clearing the flag before adding means a later resume will not add the same
                    // text sticker a second time.
                    Share.FONT_FLAG = false;
                    // Looked up again so the static field points at this instance's view before
                    // the sticker is added.
                    stickerView = (StickerView) findViewById(R.id.stickerView);

                    Sticker sticker = Share.TEXT_DRAWABLE;
                    // The tag tells text stickers ("text") apart from drawable symbols
                    // ("sticker").
                    sticker.setTag("text");
                    stickerView.addSticker(sticker);
                    stickerView.setVisibility(View.VISIBLE);
                }

                if (Share.isFromSymbol) {
                    Log.e("onResume", "Share.isFromSymbol --> " + Share.isFromSymbol);
                    // Cleared before use for the same one-shot reason as FONT_FLAG.
                    Share.isFromSymbol = false;
                    if (Share.SYMBOL != null) {
                        // Builds an android.resource URI for the drawable named by Share.SYMBOL
                        // and decodes it through the content resolver into a DrawableSticker.
                        Uri uri = Uri.parse("android.resource://com.ixlefen.maker.faces.keyboard.emoticons/drawable/" + Share.SYMBOL);
                        try {
                            InputStream ims = getContentResolver().openInputStream(uri);
                            Drawable d = Drawable.createFromStream(ims, uri.toString());
                            ims.close();
                            Sticker sticker = new DrawableSticker(d);
                            sticker.setTag("sticker");
                            stickerView.addSticker(sticker);

                            stickerView.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Requests a new interstitial on every resume while ads are needed; the result arrives
            // in onAdLoaded or onAdFailedToLoad.
            AdsManager adsManager = new AdsManager(this);
            if(adsManager.isNeedToShowAds()) {
                InterstitialAdHelper.Companion.getInstance().load(this, this);
            }
        }
    } //onResume

    /**
     * Sets iv_frame's height to the screen width scaled by the drawable's aspect ratio. For
     * example, a width of 1080 and a 800x600 drawable give ceil(1080 * 600 / 800) = 810. After
     * measurement, stickerView is given the image's final size so stickers sit over the picture.
     */
    private void GetImageHeight() {
        int Imageheight = (int) Math.ceil((float) DisplayMetricsHandler.getScreenWidth() * iv_frame.getDrawable().getIntrinsicHeight() / iv_frame.getDrawable().getIntrinsicWidth());
        iv_frame.getLayoutParams().height = Imageheight;
        ViewTreeObserver viewTreeObserver = iv_frame.getViewTreeObserver();
        final int finalImageheight = Imageheight;
        // The listener removes itself on its first call, so the width fix runs once, right after
        // layout has produced measured sizes.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {
                iv_frame.getViewTreeObserver().removeOnPreDrawListener(this);
                int Imageheight = iv_frame.getMeasuredHeight();
                int ImageWidth = iv_frame.getMeasuredWidth();
                // For a tall image the computed height exceeds the measured width, so the width is
                // rebuilt from the measured height. For example, a measured height of 1500 and a
                // 600x1200 drawable give ceil(1500 * 600 / 1200) = 750.
                if (finalImageheight > ImageWidth) {
                    ImageWidth = (int) Math.ceil((float) Imageheight * (float) iv_frame.getDrawable().getIntrinsicWidth() / (float) iv_frame.getDrawable().getIntrinsicHeight());
                }
                iv_frame.getLayoutParams().width = ImageWidth;
                // The sticker view gets the same width and height as the image and is centred in
                // its parent.
                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ImageWidth, Imageheight);
                rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                stickerView.setLayoutParams(rlParams);
                return true;
            }
        });
        System.gc();
    }

    /**
     * Looks up the layout's views; several of them go into static fields that the thumbnail code
     * reads.
     */
    private void findViews() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        iv_frame = (ImageView) findViewById(R.id.iv_frame);
        stickerView = (StickerView) findViewById(R.id.stickerView);

        tv_total_coin = (TextView) findViewById(R.id.tv_total_coin);
        iv_cancel = (RelativeLayout) findViewById(R.id.iv_cancel);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        rl_background = (RelativeLayout) findViewById(R.id.rl_background);

        iv_effect = (ImageView) findViewById(R.id.iv_effect);
        iv_overlay = (ImageView) findViewById(R.id.iv_overlay);
        iv_symbol = (ImageView) findViewById(R.id.iv_symbol);
        iv_add_text = (ImageView) findViewById(R.id.iv_add_text);
        iv_album = (ImageView) findViewById(R.id.iv_album);

        hv_scroll_effects = (HorizontalScrollView) findViewById(R.id.hv_scroll_effects);
        ll_row_effects = (LinearLayout) findViewById(R.id.ll_row_effects);

        hv_scroll_overlay = (HorizontalScrollView) findViewById(R.id.hv_scroll_overlay);
        ll_row_overlay = (LinearLayout) findViewById(R.id.ll_row_overlay);

        hv_scroll_symbol = (HorizontalScrollView) findViewById(R.id.hv_scroll_symbol);
        ll_row_sticker = (LinearLayout) findViewById(R.id.ll_row_sticker);
    }

    /**
     * Resets the cached thumbnail rows, registers the filters and click listeners, then starts
     * initComponents to load the image.
     */
    private void initViews() {
        // These static lists cache row views between panel openings; clearing them forces rows to
        // be rebuilt with this instance's image and listeners.
        Share.view_list_effects.clear();
        Share.view_list_overlay.clear();

        filters = new FilterList();
        gpuImage = new GPUImage(getApplicationContext());
        // The order here must match FilterType and filter_name, because effect row p applies
        // filters.get(p - 1); for example, row 1 is Contrast and row 14 is Levels Min.
        filters.addFilter("Contrast", FilterType.CONTRAST);
        filters.addFilter("Invert", FilterType.INVERT);
        filters.addFilter("Pixelation", FilterType.PIXELATION);
        filters.addFilter("Hue", FilterType.HUE);
        filters.addFilter("Gamma", FilterType.GAMMA);
        filters.addFilter("Grayscale", FilterType.GRAYSCALE);
        filters.addFilter("Sobel Edge Detection", FilterType.SOBEL_EDGE_DETECTION);
        filters.addFilter("Posterize", FilterType.POSTERIZE);
        filters.addFilter("Grouped filters", FilterType.FILTER_GROUP);
        filters.addFilter("Saturation", FilterType.SATURATION);
        filters.addFilter("Vignette", FilterType.VIGNETTE);
        filters.addFilter("Sketch", FilterType.SKETCH);
        filters.addFilter("Haze", FilterType.HAZE);
        filters.addFilter("Levels Min (Mid Adjust)", FilterType.LEVELS_FILTER_MIN);



        iv_back.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_effect.setOnClickListener(this);
        iv_overlay.setOnClickListener(this);
        iv_symbol.setOnClickListener(this);
        iv_add_text.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);

        // Loading runs in the background; the thumbnail code depends on decoded, mFinalBmp and
        // gpuImage, which this task fills in.
        new initComponents().execute();
    }

    /**
     * Dispatches toolbar taps; the effect, overlay and symbol buttons first hide every row, then
     * open their own row.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_save:

                // Double-tap guard: taps at 5000 ms and then 5600 ms are 600 ms apart, so the
                // second is ignored.
                if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Stays disabled until a failed save or onResume turns it back on.
                iv_save.setEnabled(false);

                // Closes an open panel first through the cancel handler, so its commit logic also
                // runs before capture.
                if (rl_background.getVisibility() == View.VISIBLE)
                    iv_cancel.performClick();
                // Hides the sticker control items so they are not drawn into the screenshot taken
                // in saveImage.onPreExecute.
                if (stickerView.mStickers.size() > 0) {
                    stickerView.invalidate();
                    stickerView.setControlItemsHidden();
                }
                isFrom="";
                saveTask = new saveImage().execute();
                break;


            case R.id.iv_effect:
                Log.e("onClick", "iv_effect");
                isFrom = "effect";

                hideBottomSubMenu();
                setEffectThumbRow();
                break;
            case R.id.iv_overlay:
                Log.e("onClick", "iv_overlay");
                isFrom = "overlay";

                hideBottomSubMenu();
                setOverlayThumbRow();
                break;

            case R.id.iv_symbol:
                Log.e("onClick", "iv_symbol");
                isFrom = "";

                hideBottomSubMenu();
                setStrickerViews();
                break;

            case R.id.iv_add_text:
                isFrom = "";
                startActivity(new Intent(activity, FontActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            case R.id.iv_cancel:
                // When the effect panel closes, its commit flag is reset. If both an effect and an
                // overlay are applied, the shown image becomes the new base, so later overlays are
                // drawn over the filtered and overlaid result.
                if (isFrom.equals("effect")) {
                    if (isEffectFlag) {
                        isEffectFlag = false;
                    }
                    if (isOverlayApplied && isEffectApplied) {
                        mFinalBmp = mTempBmp;
                    }
                } else if (isFrom.equals("overlay")) {
                    if (isOverlayFlag) {
                        isOverlayFlag = false;
                    }
                    if (isEffectApplied && isOverlayApplied) {
                        mFinalBmp = mTempBmp;
                    }
                }
                // Reverses the show*ViewRow animations: the menu slides up while the panel and
                // cancel button slide down and hide.
                ll_menu.setVisibility(View.VISIBLE);
                bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                ll_menu.startAnimation(bottomDown);

                bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                rl_background.startAnimation(bottomDown);
                rl_background.setVisibility(View.GONE);

                bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                iv_cancel.startAnimation(bottomDown);
                iv_cancel.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Ensures only one thumbnail row is visible inside rl_background at a time; callers then show
     * the row they need.
     */
    private void hideBottomSubMenu() {
        hv_scroll_effects.setVisibility(View.GONE);
        hv_scroll_overlay.setVisibility(View.GONE);
        hv_scroll_symbol.setVisibility(View.GONE);
    }

    /**
     * Shows the effect row and slides the panel and cancel button up while the menu slides away.
     * The overlay and symbol variants below differ only in the row they reveal.
     */
    private void showEffectViewRow() {
        hv_scroll_effects.setVisibility(View.VISIBLE);
        rl_background.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        rl_background.startAnimation(bottomDown);

        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        ll_menu.startAnimation(bottomDown);
        ll_menu.setVisibility(View.GONE);

        iv_cancel.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        iv_cancel.startAnimation(bottomDown);
    }

    private void showOverlayViewRow() {
        hv_scroll_overlay.setVisibility(View.VISIBLE);
        rl_background.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        rl_background.startAnimation(bottomDown);

        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        ll_menu.startAnimation(bottomDown);
        ll_menu.setVisibility(View.GONE);

        iv_cancel.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        iv_cancel.startAnimation(bottomDown);
    }

    private void showSymbolViewRow() {
        hv_scroll_symbol.setVisibility(View.VISIBLE);
        rl_background.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        rl_background.startAnimation(bottomDown);

        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        ll_menu.startAnimation(bottomDown);
        ll_menu.setVisibility(View.GONE);

        iv_cancel.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        iv_cancel.startAnimation(bottomDown);
    }

    /* Thumbnail row starts */
    private GPUImage gpuImage;
    /**
     * Bitmap currently displayed in iv_frame: the filter result, the overlay result or the base
     * itself.
     */
    private Bitmap mTempBmp = null;
    /**
     * Base image: overlays are blended over it and "no effect" restores it. It changes only when a
     * click commits mTempBmp or when the image is loaded.
     */
    private Bitmap mFinalBmp = null;
    /**
     * Decoded from the file named by the "image" extra; it is both the first base and the first
     * shown image.
     */
    Bitmap originalBitmap = null;
    /**
     * isEffectApplied is true while a non-zero effect is shown, and isOverlayApplied is true while
     * a non-zero overlay is shown; each is read by the other tool to decide whether to commit.
     */
    private boolean isEffectApplied = false;
    private boolean isOverlayApplied = false;

    /**
     * Most recent result of MakingOverlay, stored in a static field.
     */
    public static Bitmap bmOut_img = null;
    /**
     * True once the current panel session has committed the other tool's result as the base, so
     * later taps in the same panel swap choices instead of stacking them. Cancel resets it.
     */
    private boolean isEffectFlag = false;
    private boolean isOverlayFlag = false;
    private FilterList filters;

    /**
     * Opens the effect row, building the thumbnails in the background on first use and otherwise
     * reattaching the cached views.
     */
    private void setEffectThumbRow() {
        try {
            if (Share.view_list_effects.size() == 0) {
                new setEffectRowThumb().execute();
            } else {
                ll_row_effects.removeAllViews();

                showEffectViewRow();
                for (int i = 0; i < Share.view_list_effects.size(); i++) {
                    // A view can belong to only one parent, so each cached view is detached from
                    // its old row before addView; otherwise addView would throw.
                    RemoveParent(Share.view_list_effects.get(i));
                    ll_row_effects.addView(Share.view_list_effects.get(i));
                }
                // Restores the border on the effect that was chosen earlier.
                selectEffectID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds every effect thumbnail off the main thread behind a progress dialog, then attaches
     * them and shows the row.
     */
    @SuppressLint("staticFieldLeak")
    private class setEffectRowThumb extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // one extra row for "no effect" at position 0
                for (int i = 0; i <= filter_name.length; i++) {
                    Log.e("setEffectRowThumb", "--> " + i);
                    effect_row(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, where the built rows can be attached to ll_row_effects.
            super.onPostExecute(result);
            try {
                ll_row_effects.removeAllViews();
                for (int i = 0; i < Share.view_list_effects.size(); i++) {
                    RemoveParent(Share.view_list_effects.get(i));
                    ll_row_effects.addView(Share.view_list_effects.get(i));
                }
                showEffectViewRow();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears every child of v's current parent, not only v. The parent must be a LinearLayout or
     * null; any other parent type fails the cast.
     */
    public void RemoveParent(View v) {
        LinearLayout layout = (LinearLayout) v.getParent();

        if (layout != null && layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
    }

    /**
     * Highlights the border of the child whose index equals selected_efect_id and resets every
     * other border.
     */
    private void selectEffectID() {

        int position = selected_efect_id;
        for (int i = 0; i < ll_row_effects.getChildCount(); i++) {
            View v = ll_row_effects.getChildAt(i);

            ImageView iv_item_border = (SelectableRoundedImageView) v.findViewById(R.id.iv_border);

            if (position == i)
                iv_item_border.setBackgroundResource(R.drawable.selected_item_border);
            else
                iv_item_border.setBackgroundResource(R.drawable.frame_border);

        }
    }

    /**
     * Inflates one effect thumbnail and adds it to Share.view_list_effects, so a row's list index
     * equals its position. Position 0 shows the no-effect icon and starts selected; every other
     * position renders decoded through its filter.
     */
    @SuppressLint("SetTextI18n")
    private void effect_row(final int position) {
        View v = getLayoutInflater().inflate(R.layout.row_main, null, false);

        try {
            final SelectableRoundedImageView iv_item = (SelectableRoundedImageView) v.findViewById(R.id.iv_item);

            iv_item.setScaleType(ImageView.ScaleType.FIT_XY);
            final SelectableRoundedImageView iv_item_border = (SelectableRoundedImageView) v.findViewById(R.id.iv_border);
            final ImageView iv_item_bg = (SelectableRoundedImageView) v.findViewById(R.id.iv_bg);

            if (position == 0) {
                iv_item_bg.setVisibility(View.GONE);
                iv_item.setBackground(getResources().getDrawable(R.drawable.ic_no_effact));
                iv_item_border.setBackgroundResource(R.drawable.selected_item_border);
            } else {
                iv_item_border.setBackgroundResource(R.drawable.frame_border);

                // Each thumbnail uses its own GPUImage, so the shared gpuImage keeps its image and
                // filter.
                GPUImage sampleImg = new GPUImage(this);
                sampleImg.setImage(decoded);

                sampleImg.setFilter(createFilterForType(getApplicationContext(), filters.filters.get(position - 1)));
                iv_item.setBackground(new BitmapDrawable(getResources(), sampleImg.getBitmapWithFilterApplied()));
            }

            iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Moves the selection border to this row.
                    for (int i = 0; i < ll_row_effects.getChildCount(); i++) {
                        View vChild = ll_row_effects.getChildAt(i);
                        final SelectableRoundedImageView iv_border = (SelectableRoundedImageView) vChild.findViewById(R.id.iv_border);

                        if (position == i)
                            iv_border.setBackgroundResource(R.drawable.selected_item_border);
                        else
                            iv_border.setBackgroundResource(R.drawable.frame_border);
                    }

                    Log.e("effect_row", "click --> " + position);
                    selected_efect_id = position;

                    // On the first effect tap after an overlay has been applied, the overlaid
                    // image becomes the base. For example, if overlay 3 is shown, mFinalBmp
                    // becomes that overlaid bitmap, and "no effect" will restore it instead of the
                    // original.
                    if (!isEffectFlag) {
                        if (isOverlayApplied) {
                            mFinalBmp = mTempBmp;
                            isEffectFlag = true;
                        }
                    } else {
                        isEffectFlag = true;
                    }

                    // Position 0 shows the base again and clears isEffectApplied, so a later
                    // overlay tap will not commit an unfiltered image.
                    if (selected_efect_id == 0) {
                        isEffectApplied = false;
                        mTempBmp = mFinalBmp;
                        iv_frame.setImageBitmap(mTempBmp);
                    } else {
                        // The filter runs on the image gpuImage last received: the original from
                        // initComponents, or the latest overlay result from MakingOverlay. For
                        // example, position 4 selects filters index 3, Hue at 90.
                        gpuImage.setFilter(createFilterForType(getApplicationContext(), filters.filters.get(selected_efect_id - 1)));
                        new getEffectedBitmap().execute();

                    }
                    System.gc();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        Share.view_list_effects.add(v);
        System.gc();
    }

    /**
     * Applies gpuImage's current filter and shows the result behind a progress dialog.
     */
    public class getEffectedBitmap extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("getEffectedBitmap", "doInBackground");
            getGPUImage();
            return null;
        }

        private void getGPUImage() {
            Log.e("getEffectedBitmap", "getGPUImage");
            // The filter work is posted to the main thread through runOnUiThread; doInBackground
            // only posts it and returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only mTempBmp changes here; mFinalBmp keeps the base until an overlay tap or
                    // a cancel commits it.
                    isEffectApplied = true;
                    mTempBmp = gpuImage.getBitmapWithFilterApplied();
                    iv_frame.setImageBitmap(mTempBmp);
                    Log.e("getGPUImage", "mTempBmp --> " + mTempBmp);
                }
            });
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                Log.e("progress", "dissmiss");
                progressDialog.dismiss();
            }
        }
    }

    /* Thumbnail row ends */

    /* Overlay thumbnail row starts */
    private void setOverlayThumbRow() {
        // Mirrors setEffectThumbRow for overlays; the saved selection is restored inline from
        // selected_overlay_pos.
        if (Share.view_list_overlay.size() == 0) {
            new setOverlayRowThumb().execute();
        } else {
            ll_row_overlay.removeAllViews();

            showOverlayViewRow();
            for (int i = 0; i < Share.view_list_overlay.size(); i++) {
                RemoveParent(Share.view_list_overlay.get(i));
                ll_row_overlay.addView(Share.view_list_overlay.get(i));
            }

            int position = selected_overlay_pos;

            for (int i = 0; i < ll_row_overlay.getChildCount(); i++) {
                View v = ll_row_overlay.getChildAt(i);

                ImageView iv_item_border = (SelectableRoundedImageView) v.findViewById(R.id.iv_border);

                if (position == i)
                    iv_item_border.setBackgroundResource(R.drawable.selected_item_border);
                else
                    iv_item_border.setBackgroundResource(R.drawable.frame_border);

            }
        }
    }

    /**
     * Builds one row per moverlay entry, 21 in total, in the background and then shows the overlay
     * row.
     */
    @SuppressLint("staticFieldLeak")
    private class setOverlayRowThumb extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                for (int i = 0; i < moverlay.length; i++) {
                    row_overlay(moverlay[i], i, "Overlay");
                }

                Log.e("view_list_overlay", "size --> " + Share.view_list_overlay.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Attaches the built rows on the main thread, replacing anything left from an
                // earlier build.
                ll_row_overlay.removeAllViews();
                for (int i = 0; i < Share.view_list_overlay.size(); i++) {
                    RemoveParent(Share.view_list_overlay.get(i));
                    ll_row_overlay.addView(Share.view_list_overlay.get(i));
                }
                showOverlayViewRow();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Inflates one overlay thumbnail and appends it to Share.view_list_overlay, so a row's list
     * index equals its position. A tap moves the border, may commit the filtered image as the
     * base, records the choice and starts MakingOverlay.
     */
    private void row_overlay(final Integer overlay, final int position, String name) {
        View v = getLayoutInflater().inflate(R.layout.row_main, null, false);
        try {
            final SelectableRoundedImageView iv_item = (SelectableRoundedImageView) v.findViewById(R.id.iv_item);

            iv_item.setScaleType(ImageView.ScaleType.FIT_XY);
            final ImageView iv_item_bg = (SelectableRoundedImageView) v.findViewById(R.id.iv_bg);
            final SelectableRoundedImageView iv_item_border = (SelectableRoundedImageView) v.findViewById(R.id.iv_border);

            // Position 0 starts selected and hides its background layer, matching the initial
            // state in which no overlay is applied.
            if (position == 0) {
                iv_item_border.setBackgroundResource(R.drawable.selected_item_border);
                iv_item_bg.setVisibility(View.GONE);
            } else {
                iv_item_border.setBackgroundResource(R.drawable.frame_border);
            }

            if (overlay != null) {
                Bitmap b = BitmapFactory.decodeResource(getResources(), overlay);
                // Thumbnails are scaled to a fixed 140x140 pixels whatever the drawable's size,
                // then sent through a PNG round trip.
                Bitmap bitmap = Bitmap.createScaledBitmap(b,
                        140,
                        140, true);

                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // For PNG the quality argument is ignored, since the format is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, bs);

                Bitmap decodedImg;
                decodedImg = BitmapFactory.decodeStream(new ByteArrayInputStream(bs.toByteArray()));
                iv_item.setBackground(new BitmapDrawable(getResources(), decodedImg));
            }

            iv_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (int i = 0; i < ll_row_overlay.getChildCount(); i++) {
                        View vChild = ll_row_overlay.getChildAt(i);
                        final SelectableRoundedImageView iv_border = (SelectableRoundedImageView) vChild.findViewById(R.id.iv_border);

                        if (position == i)
                            iv_border.setBackgroundResource(R.drawable.selected_item_border);
                        else
                            iv_border.setBackgroundResource(R.drawable.frame_border);
                    }

                    Log.e("overlay", "click" + position);
                    if (overlay != null) {

                        // On the first overlay tap after an effect, the filtered image becomes the
                        // base. For example, after Grayscale, tapping overlay 3 and then overlay 5
                        // draws each over the grey image, so 5 replaces 3 instead of stacking on
                        // it.
                        if (!isOverlayFlag) {
                            if (isEffectApplied) {
                                mFinalBmp = mTempBmp;
                                isOverlayFlag = true;
                            }
                        } else {
                            isOverlayFlag = true;
                        }
                        selected_overlay = overlay;
                        selected_overlay_pos = position;
                        new MakingOverlay().execute("");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }

        // Added even when thumbnail setup failed, so list indexes keep matching row positions.
        Share.view_list_overlay.add(v);
        System.gc();
    }

    /**
     * Builds the overlay result in the background, shows it, and gives it to gpuImage so a later
     * effect filters the overlaid picture.
     */
    private class MakingOverlay extends AsyncTask<String, Void, Boolean> {
        Dialog progressDialog = null;
        Bitmap overlay = null;

        @Override
        protected Boolean doInBackground(String... params) {

            // When no image was loaded, mFinalBmp is null and nothing changes; onPostExecute still
            // shows mTempBmp.
            if (mFinalBmp != null) {
                Log.e("overlay", "bitmapPhoto1");
                // Position 0 removes the overlay: the base is shown again and isOverlayApplied is
                // cleared.
                if (selected_overlay_pos == 0) {
                    isOverlayApplied = false;
                    bmOut_img = mFinalBmp;
                    mTempBmp = bmOut_img;
                } else {
                    isOverlayApplied = true;
                    overlay = get_overlay();
                    bmOut_img = overlay;
                    mTempBmp = bmOut_img;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                iv_frame.setImageBitmap(mTempBmp);
                // The next effect filters this result instead of the original.
                gpuImage.setImage(mTempBmp);
                progressDialog.dismiss();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }
    }

    /* Overlay thumbnail row ends */

    /* Symbol thumbnail row starts */
    private void setStrickerViews() {
        // Rebuilds the symbol category row on every opening, without caching. Cell width comes
        // from the density bucket, and icon height from the phone type and density.
        ll_row_sticker.removeAllViews();

        final TypedValue value = new TypedValue();
        int actionBarHeight = 0;

        // The default cell width is the theme's action bar size in pixels, used when the density
        // matches none of the buckets below.
        boolean getActionBarHeight = getTheme().resolveAttribute(R.attr.actionBarSize, value, true);
        if (getActionBarHeight) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }

        int w = actionBarHeight;

        Log.e("TAG", "Dpi :" + DisplayMetricsHandler.getDPI());


        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int deviceType = manager.getPhoneType();

        // A device whose phone type is PHONE_TYPE_NONE is treated as a tablet, which selects the
        // smaller icon height below.
        if (deviceType == TelephonyManager.PHONE_TYPE_NONE) {
            Log.e("TAG", "Tablet");
            Share.SYMBOL_FLAG = true;

        } else {
            Log.e("TAG", "Mobile");
            Share.SYMBOL_FLAG = false;

        }

        // MDPI uses a quarter of the screen width per cell, and HDPI, XHDPI and XXHDPI use a
        // sixth; for example, 1080 / 6 = 180 pixels.
        if (DisplayMetricsHandler.getDPI().equals("MDPI")) {
            w = Share.screenWidth / 4;
        }
        if (DisplayMetricsHandler.getDPI().equals("HDPI")) {
            w = Share.screenWidth / 6;
            Share.HDPI_FLAG = true;
        }
        if (DisplayMetricsHandler.getDPI().equals("XHDPI")) {
            w = Share.screenWidth / 6;
        }
        if (DisplayMetricsHandler.getDPI().equals("XXHDPI")) {
            w = Share.screenWidth / 6;
        }


        int h = 0;
        // Icon height is 6% of the screen height on no-phone devices or HDPI and 12% otherwise;
        // for 1920 that is 115 or 230 pixels. Both Share flags are reset here so they do not carry
        // over to the next call.
        if (Share.SYMBOL_FLAG == true) {
            Share.SYMBOL_FLAG = false;
            h = (int) (getResources().getDisplayMetrics().heightPixels * 0.06);
        } else {
             if (Share.HDPI_FLAG == true) {
                 Share.HDPI_FLAG = false;
                 h = (int) (getResources().getDisplayMetrics().heightPixels * 0.06);
              } else {
                  h = (int) (getResources().getDisplayMetrics().heightPixels * 0.12);
              }
        }

        // Each cell's index is captured for its click, which opens SymbolActivity for that
        // category.
        for (int i = 0; i < mStickers.length; i++) {
            View v = getLayoutInflater().inflate(R.layout.row_sticker_symbol, null);

            LinearLayout ll_row_sticker_layout = (LinearLayout) v.findViewById(R.id.ll_row_sticker_layout);
            ll_row_sticker_layout.getLayoutParams().width = w;

            ImageView iv_row_sticker_item = (ImageView) v.findViewById(R.id.iv_row_sticker_item);

            iv_row_sticker_item.getLayoutParams().height = h;
            iv_row_sticker_item.setImageResource(mStickers[i]);
            final int position = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirectActivitySymbol(position);
                }
            });
            ll_row_sticker.addView(v);
        }

        // When called on the main thread, as from onClick, runOnUiThread runs the code at once, so
        // the row appears before this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSymbolViewRow();
            }
        });
    }

    /**
     * Opens the symbol picker for a category; the chosen symbol comes back through
     * Share.isFromSymbol and Share.SYMBOL in onResume.
     */
    private void redirectActivitySymbol(int position) {
        Intent mIntent = new Intent(activity, SymbolActivity.class);
        mIntent.putExtra("position", position);
        mIntent.putExtra("symbol", mStickersTitle[position]);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    /* Symbol thumbnail row ends */

    @SuppressLint("StaticFieldLeak")
    private class initComponents extends AsyncTask<Void, Void, Void> {

        /**
         * Loads the editor image behind the progress dialog and prepares the base bitmaps;
         * onPostExecute shows the image and sizes the frame.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = Share.showProgress(activity, "");
            progress.show();

            ll_row_sticker.removeAllViews();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The "image" extra is a file name inside the app's private files directory,
                // opened through openFileInput.
                String img_path = getIntent().getStringExtra("image");
                FileInputStream fis = BitmojiBoyEditorActivity.this.openFileInput(img_path);
                originalBitmap = BitmapFactory.decodeStream(fis);
                fis.close();

                // decoded is a separate copy made by a PNG round trip, so thumbnail rendering
                // never touches the bitmaps shown in the editor.
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                originalBitmap.compress(Bitmap.CompressFormat.PNG, 50, bs);
                decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(bs.toByteArray()));

                // At the start the shown image and the base are the same bitmap object.
                mTempBmp = originalBitmap;
                mFinalBmp = originalBitmap;
                // gpuImage starts with the original, so a first effect filters the unmodified
                // picture.
                gpuImage.setImage(mTempBmp);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            iv_frame.setImageBitmap(originalBitmap);
            // GetImageHeight reads the drawable's intrinsic size, so it needs the image set on the
            // line above.
            if (originalBitmap != null)
                GetImageHeight();

            if (progress != null && progress.isShowing())
                progress.dismiss();
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's current size. It must run after
     * layout, because a zero width or height makes createBitmap throw.
     */
    public Bitmap getScreenShot(View view) {
        View screenView = view;
        Bitmap bitmap = Bitmap.createBitmap(screenView.getWidth(), screenView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screenView.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the edited picture: onPreExecute captures main_layout on the main thread,
     * doInBackground writes the file, and onPostExecute either reports failure or opens the
     * result.
     */
    @SuppressLint("StaticFieldLeak")
    public class saveImage extends AsyncTask<Void, Void, Void> {

        Bitmap screenShot;
        boolean isSaved = false;

        @Override
        protected Void doInBackground(Void... arg0) {

            File myDir, directory;
            // API 30 and above use the _R paths from Constants; the parent folder is created
            // first, then the subfolder the file goes into.
            if( Build.VERSION.SDK_INT >= 30){
                directory = new File(Constants.IMAGE_PATH_R);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                myDir = new File(Constants.BITMOJI_IMAGE_PATH_R);

            }else {
                directory = new File(Constants.IMAGE_PATH);
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                myDir = new File(Constants.BITMOJI_IMAGE_PATH);
            }
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            FileOutputStream outStream;
            // The file name is the local time in yyyyMMdd_HHmmss form followed by ".jpeg".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = simpleDateFormat.format(new Date());

            try {
                // screenShot is null only if the capture in onPreExecute produced nothing; no file
                // is written then, and onPostExecute reports the failure.
                if (screenShot != null) {
                    String name = date + ".jpeg";
                    File imageFile = new File(myDir, name);

                    Log.e("TAG", "imageFile=>" + imageFile);

                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }

                    savedImagePath = imageFile.getAbsolutePath();

                    outStream = null;
                    try {
                        Log.e("save_task","--> doInBackground");
                        outStream = new FileOutputStream(imageFile);
                        // The screenshot is written as PNG at quality 100.
                        screenShot.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                        outStream.close();
                        // Set only after the write and close succeed; onPostExecute uses it to
                        // choose between the failure toast and the result screen.
                        isSaved = true;

                        // Asks the media scanner to index the new file so it shows up to other
                        // apps; both callbacks do nothing.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {

                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the stream when an exception skipped the close in the try block.
                        try {
                            if (outStream != null) {
                                outStream.flush();
                                outStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e("TAG", "Not Saved Image------------------------------------------------------->");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            savingDialog = Share.showProgress(activity, "Saving...");
            savingDialog.show();
            main_layout.invalidate();
            // The capture happens here on the main thread, after the progress dialog is shown and
            // main_layout is invalidated.
            screenShot = getScreenShot(main_layout);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (savingDialog != null && savingDialog.isShowing())
                savingDialog.dismiss();

            // On failure the pending-save marker is cleared and the button re-enabled, so the user
            // can try again.
            if (!isSaved) {
                saveTask = null;
                iv_save.setEnabled(true);
                Toast.makeText(activity, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // On success the flag is set and viewSaveImage runs at once; viewSaveImage clears the
            // flag and saveTask, so onResume does not open the result a second time.
            if(saveTask != null)
            {
                Log.e("save_task", "--> " + saveTask.isCancelled());

                if (!saveTask.isCancelled()) {
                    Toast.makeText(activity, getString(R.string.save_image), Toast.LENGTH_LONG).show();
                    openFullScreenOnResume = true;
                    viewSaveImage();
                }
            }
        }
    }

    /**
     * Maps each FilterType to a new GPUImage filter with fixed settings: contrast 2.0, hue 90,
     * gamma 2.0, saturation 1.0, and a black vignette centred at (0.5, 0.5) from 0.3 to 0.75. An
     * unknown type throws IllegalStateException.
     */
    private static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case PIXELATION:
                GPUImagePixelationFilter v = new GPUImagePixelationFilter();
                return v;
            case HUE:
                return new GPUImageHueFilter(90.0f);
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetectionFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case FILTER_GROUP:
                // The grouped filter chains contrast, directional Sobel edge detection and
                // grayscale, applied in that list order.
                List<GPUImageFilter> filters = new LinkedList<>();
                filters.add(new GPUImageContrastFilter());
                filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filters.add(new GPUImageGrayscaleFilter());
                return new GPUImageFilterGroup(filters);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case VIGNETTE:
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                return new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case SKETCH:
                GPUImageSketchFilter filter = new GPUImageSketchFilter();
                return filter;
            case HAZE:
                GPUImageHazeFilter GPUhaze = new GPUImageHazeFilter();
                return GPUhaze;

            case LEVELS_FILTER_MIN:
                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                // Passes 0, 3 and 1 as the minimum, middle and maximum levels for all colour
                // channels.
                levelsFilter.setMin(0.0f, 3.0f, 1.0f);
                return levelsFilter;

            default:
                throw new IllegalStateException("No filter of that type!");
        }

    }

    /**
     * Parallel lists with one entry per addFilter call; the effect row at position p uses filters
     * entry p - 1.
     */
    private static class FilterList {
        public List<String> names = new LinkedList<>();
        public List<FilterType> filters = new LinkedList<>();

        public void addFilter(final String name, final FilterType filter) {
            names.add(name);
            filters.add(filter);
        }
    }

    /**
     * Declared in the same order as filter_name and the addFilter calls in initViews.
     */
    private enum FilterType {
        CONTRAST, INVERT, PIXELATION, HUE, GAMMA, GRAYSCALE, SOBEL_EDGE_DETECTION, POSTERIZE, FILTER_GROUP, SATURATION, VIGNETTE, SKETCH, HAZE, LEVELS_FILTER_MIN
    }

    /**
     * Opens FullScreenImageActivity with fixed extras, after an interstitial when ads are needed,
     * one has loaded and the device is online. It sets Share.Fragment to "MyPhotosFragment" and
     * clears both pending-save markers first.
     */
    private void viewSaveImage() {
        Share.Fragment = "MyPhotosFragment";

        openFullScreenOnResume = false;
        saveTask = null;
        fullScreenIntent = new Intent(activity, FullScreenImageActivity.class);
        fullScreenIntent.putExtra("from", "home");
        fullScreenIntent.putExtra("avairy", "");
        fullScreenIntent.putExtra("idneeddialog", "yes");
        fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        AdsManager adsManager = new AdsManager(this);
        if(adsManager.isNeedToShowAds() && interstitial != null) {
            if (NetworkManager.isInternetConnected(this))
                interstitial.show(this);
            else
                startActivity(fullScreenIntent);
        }else {
            startActivity(fullScreenIntent);
        }

    }

    /**
     * Keeps the loaded ad for the next show path.
     */
    @Override
    public void onAdLoaded(@NotNull InterstitialAd ad) {
        interstitial = ad;
    }

    /**
     * Requests another ad whenever loading fails while ads are still needed.
     */
    @Override
    public void onAdFailedToLoad() {
        AdsManager adsManager = new AdsManager(this);
        if(adsManager.isNeedToShowAds())
        {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }
    }

    /**
     * Requests the next ad, then starts the full-screen intent built before the ad was shown.
     */
    @Override
    public void onAdClosed() {
        AdsManager adsManager = new AdsManager(this);
        if(adsManager.isNeedToShowAds())
        {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }
        startActivity(fullScreenIntent);
    }

    /**
     * Returns a new bitmap the size of mFinalBmp: the base is drawn opaque, then the selected
     * overlay drawable, stretched to the same size, is drawn at alpha 90 of 255. For example, a
     * 1000x800 base gets a 1000x800 overlay at about 35% opacity.
     */
    public Bitmap get_overlay() {

        Bitmap mBitmap1 = null;
        Bitmap mBitmap2 = null;
        Bitmap resultingImage = null;

        try {

            // Allocated first; if decoding or scaling later runs out of memory, the catch returns
            // this bitmap with whatever was drawn so far, or null if this allocation failed.
            resultingImage = Bitmap.createBitmap(mFinalBmp.getWidth(), mFinalBmp.getHeight(), Bitmap.Config.ARGB_8888);

            // For Overlay Image
            Bitmap b = BitmapFactory.decodeResource(getResources(),
                    selected_overlay);

            // Scaled without filtering to exactly the base's size, ignoring the overlay's own
            // aspect ratio.
            mBitmap1 = Bitmap.createScaledBitmap(b,
                    mFinalBmp.getWidth(),
                    mFinalBmp.getHeight(), false);

            mBitmap2 = mFinalBmp;

            Canvas canvasResult = new Canvas(resultingImage);
            canvasResult.drawBitmap(mBitmap2, 0f, 0f, new Paint());

            Paint paint = new Paint();
            paint.setAlpha(90);
            canvasResult.drawBitmap(mBitmap1, 0f, 0f, paint);

            // Only the scaled overlay is recycled; the base is owned by mFinalBmp and must remain
            // usable.
            freeBitmapMemory(mBitmap1);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }

        return resultingImage;
    }

    /**
     * Recycles the bitmap unless it is null or already recycled, so repeated calls are harmless.
     */
    private void freeBitmapMemory(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
