/*
 * Loads a picture named by the "image" intent extra from app-private storage and lets the user
 * apply one GPU filter, one translucent overlay, symbol stickers and text, then saves the composed
 * layout as an image file. initComponents decodes the picture into mTempBmp, mFinalBmp and the
 * shared gpuImage. Effect and overlay tiles are built once on background tasks, cached in Share's
 * view lists and reattached on later openings. A tile tap runs getEffectedBitmap or MakingOverlay,
 * which replace mTempBmp and the frame image. mFinalBmp is the base each step starts from, and it
 * takes the current result when the user switches between effect and overlay or closes a panel.
 * Stickers and text come back from other screens through Share flags read in onResume, and
 * saveImage captures main_layout.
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
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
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

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.sticker.DrawableSticker;
import com.ixlefen.maker.faces.keyboard.emoticons.sticker.StickerView;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;
import com.ixlefen.maker.faces.keyboard.emoticons.util.DisplayMetricsHandler;
import com.ixlefen.maker.faces.keyboard.emoticons.widgets.SelectableRoundedImageView;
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
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class BitmojiEditorActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back, iv_save, iv_symbol, iv_gallery;
    /**
     * Views held in static fields point at the views of the most recently created instance,
     * because findViews overwrites them on each creation.
     */
    public static RelativeLayout iv_cancel,rl_background;
    private RelativeLayout main_layout;
    private ImageView iv_frame, iv_overlay;
    public static ImageView iv_effect;
    public static StickerView stickerView;
    private TextView tv_total_coin;
    private ImageView iv_frames, iv_album, iv_add_text;

    private FirebaseAnalytics mFirebaseAnalytics;
    GPUImage gpuImage;
    private Animation bottomDown;
    public static HorizontalScrollView hv_scroll_effects, hv_scroll_overlay, hv_scroll_symbol;
    public static LinearLayout ll_menu, ll_row_effects, ll_row_sticker, ll_row_overlay;

    private FilterList filters;
    /**
     * Index of the highlighted effect tile: 0 is the no-effect tile and i of 1 or more uses
     * filters.filters.get(i - 1); being static, it survives into a new instance and is restored by
     * selectEffectID.
     */
    public static int selected_efect_id;
    /**
     * Drawable resource id of the overlay last tapped; get_overlay decodes it and scales it to the
     * base image.
     */
    public static Integer selected_overlay = 0;
    /**
     * Tile position of the chosen overlay; MakingOverlay treats 0 as "no overlay", and
     * setOverlayThumbRow highlights this position.
     */
    public static int selected_overlay_pos;
    private Dialog progress;

    private Activity activity;

    /**
     * decoded is a copy of the original made by a PNG round trip in initComponents, and it is the
     * source image for every effect thumbnail.
     */
    public static Bitmap decoded = null, bitmap;
    /**
     * Holds the last result of MakingOverlay, which is either mFinalBmp itself or a new composite.
     */
    public static Bitmap bmOut_img = null;
    Bitmap originalBitmap = null;
    
    /**
     * Only the length of this array is read: setEffectRowThumb builds length + 1 tiles. It must
     * therefore have as many entries as the addFilter calls in initViews.
     */
    private String[] filter_name = {
            "CONTRAST",
            "INVERT",
            "PIXELATION",
            "HUE",
            "GAMMA",
            "GRAYSCALE",
            "SOBEL_EDGE_DETECTION",
            "POSTERIZE",
            "FILTER_GROUP",
            "SATURATION",
            "VIGNETTE",
            "SKETCH",
            "HAZE",
            "LEVELS_FILTER_MIN",
    };

    /**
     * Entry 0 is the tile for "no overlay" (position 0 leaves the image as it is in
     * MakingOverlay); every other entry is composited over the picture.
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
            R.drawable.overlay_20,
    };

    /**
     * Matched by index with mStickersTitle in redirectActivitySymbol, so both arrays must keep the
     * same order and length.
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
     * isFrom records which panel is open ("effect", "overlay" or empty) so the cancel handler
     * knows which state to reset; savedImagePath receives the file written by saveImage.
     */
    private String isFrom = "", savedImagePath = "";
    /**
     * True while the displayed image carries a filter or an overlay respectively; each panel's
     * commit logic reads the other one's flag.
     */
    private boolean isEffectApplied = false, isOverlayApplied = false;
    /**
     * Set once a panel session has copied the other step's result into mFinalBmp, so later taps in
     * the same session reuse that base instead of committing again; both flags are reset by the
     * cancel handler.
     */
    private boolean isEffectFlag = false, isOverlayFlag = false;
    /**
     * mTempBmp is the image currently shown in iv_frame; mFinalBmp is the base that choosing "no
     * effect" or an overlay starts from.
     */
    private Bitmap mTempBmp = null, mFinalBmp = null;


    @Override
    protected void onResume() {
        super.onResume();
        activity = BitmojiEditorActivity.this;
        // All restoring work runs only when Share.RestartApp returns true.
        if (Share.RestartApp(activity)) {
            // saveTask is cleared only in viewSaveImage, so a non-null value means a save was
            // started and its result screen was not opened yet; the dialog is closed and that
            // screen is opened instead of restoring the editor.
            if (saveTask != null) {
                if (saveDialog != null && saveDialog.isShowing()) {
                    saveDialog.dismiss();
                }
                viewSaveImage();
            } else {
                // Re-enables the save button that was disabled when the save was tapped.
                iv_save.setEnabled(true);
                tv_total_coin.setText("" + SharedPrefs.getInt(getApplicationContext(), "collected_coin"));

                if (Share.FONT_FLAG) {
                    // The flag is cleared before use, so the text drawable handed over in
                    // Share.TEXT_DRAWABLE is added once per return from FontActivity.
                    Share.FONT_FLAG = false;
                    stickerView = findViewById(R.id.stickerView);
                    DrawableSticker sticker = Share.TEXT_DRAWABLE;
                    // The tag separates text items from symbol stickers, which are tagged
                    // "sticker".
                    sticker.setTag("text");
                    stickerView.addSticker(sticker);

                    stickerView.setVisibility(View.VISIBLE);
                }

                if (Share.isFromSymbol) {
                    Log.e("onResume", "Share.isFromSymbol --> " + Share.isFromSymbol);
                    // Cleared first so that a later resume without a new pick adds nothing.
                    Share.isFromSymbol = false;
                    if (Share.SYMBOL != null) {
                        // Share.SYMBOL is used as a drawable resource name inside this package's
                        // android.resource URI.
                        Uri uri = Uri.parse("android.resource://com.ixlefen.maker.faces.keyboard.emoticons/drawable/" + Share.SYMBOL);
                        Drawable d = null;
                        try {
                            InputStream is = getContentResolver().openInputStream(uri);
                            d = Drawable.createFromStream(is, uri.toString());
                            if (is != null) is.close();
                            DrawableSticker sticker = new DrawableSticker(d);
                            sticker.setTag("sticker");
                            stickerView.addSticker(sticker);
                            stickerView.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            Share.loadAds(getApplicationContext());
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bitmoji_editor);
        activity = BitmojiEditorActivity.this;
        // Views are found and listeners wired only when Share.RestartApp returns true; otherwise
        // initViews and the loading task never run.
        if (Share.RestartApp(activity)) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            findViews();
            initViews();
        }
    }

    private void findViews() {
        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);
        main_layout = findViewById(R.id.main_layout);
        iv_frame = findViewById(R.id.iv_frame);

        stickerView = findViewById(R.id.stickerView);
        tv_total_coin = findViewById(R.id.tv_total_coin);
        iv_cancel = findViewById(R.id.iv_cancel);
        ll_menu = findViewById(R.id.ll_menu);
        rl_background = findViewById(R.id.rl_background);

        iv_effect = findViewById(R.id.iv_effect);
        iv_overlay = findViewById(R.id.iv_overlay);
        iv_symbol = findViewById(R.id.iv_symbol);
        iv_add_text = findViewById(R.id.iv_add_text);

        iv_album = findViewById(R.id.iv_album);

        hv_scroll_effects = findViewById(R.id.hv_scroll_effects);
        ll_row_effects = findViewById(R.id.ll_row_effects);

        hv_scroll_overlay = findViewById(R.id.hv_scroll_overlay);
        ll_row_overlay = findViewById(R.id.ll_row_overlay);

        hv_scroll_symbol = findViewById(R.id.hv_scroll_symbol);
        ll_row_sticker = findViewById(R.id.ll_row_sticker);
    }

    private void initViews() {
        // The cached tile lists are cleared so that the tiles are rebuilt from this instance's
        // decoded image and bound to this instance's listeners.
        Share.view_list_effects.clear();
        Share.view_list_overlay.clear();

        // gpuImage renders the full-size picture; each effect thumbnail creates its own GPUImage
        // in effect_row.
        gpuImage = new GPUImage(getApplicationContext());
        filters = new FilterList();

        // Registration order fixes the tile numbering: tile i uses entry i - 1, so Contrast is
        // tile 1 and Levels is tile 14.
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

        iv_back.setOnClickListener(BitmojiEditorActivity.this);
        iv_save.setOnClickListener(BitmojiEditorActivity.this);

        iv_effect.setOnClickListener(BitmojiEditorActivity.this);
        iv_overlay.setOnClickListener(BitmojiEditorActivity.this);
        iv_symbol.setOnClickListener(BitmojiEditorActivity.this);
        iv_add_text.setOnClickListener(BitmojiEditorActivity.this);

        iv_cancel.setOnClickListener(BitmojiEditorActivity.this);
        // Loads the picture in the background; the effect thumbnails later depend on the decoded
        // bitmap it sets.
        new initComponents().execute();
    }

    /**
     * Fits the frame to the screen width and sizes the sticker view to the measured frame.
     **/
    private void GetImageHeight() {
        // Height for a frame as wide as the screen: with a screen width of 1080 and a drawable of
        // 800 x 600, ceil(1080 * 600 / 800) = 810.
        int imageHeight = (int) Math.ceil((float) DisplayMetricsHandler.getScreenWidth()
                * iv_frame.getDrawable().getIntrinsicHeight()
                / iv_frame.getDrawable().getIntrinsicWidth());

        iv_frame.getLayoutParams().height = imageHeight;
        // The measured size is known only after layout, so it is read in a pre-draw listener that
        // removes itself and therefore runs once.
        iv_frame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                iv_frame.getViewTreeObserver().removeOnPreDrawListener(this);
                int finalHeight = iv_frame.getMeasuredHeight();
                int finalWidth = iv_frame.getMeasuredWidth();
                // If the computed height exceeds the measured width, the width is derived from the
                // measured height. For a 600 x 800 drawable on a 1080 screen, imageHeight is 1440;
                // with a measured height of 1200, the width becomes ceil(1200 * 600 / 800) = 900.
                if (imageHeight > finalWidth)
                    finalWidth = (int) Math.ceil((float) finalHeight
                            * iv_frame.getDrawable().getIntrinsicWidth()
                            / iv_frame.getDrawable().getIntrinsicHeight());

                iv_frame.getLayoutParams().width = finalWidth;

                // create layout params that match the bitmap size and set it to a layout that should get the sticks
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                stickerView.setLayoutParams(params);
                return true;
            }
        });
        System.gc();
    }

    /**
     * onclick
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_save:
                // Disabled so that a second tap cannot start another save; onResume enables it
                // again.
                iv_save.setEnabled(false);
                // An open panel is closed through the cancel handler so its commit logic runs
                // before the layout is captured.
                if (rl_background.getVisibility() == View.VISIBLE) {
                    iv_cancel.performClick();
                }
                // Sticker handles are hidden so they do not appear in the screenshot.
                if (stickerView.mStickers.size() > 0) {
                    stickerView.invalidate();
                    stickerView.setControlItemsHidden();
                }
                isFrom = "";
                // The task is kept in saveTask so that onResume and onPostExecute can tell whether
                // a save is still pending.
                saveTask = new saveImage().execute();
                break;

            case R.id.iv_cancel:
                // Example: overlay applied, effect panel opened, Sketch tapped. This sets
                // mFinalBmp to the overlaid image and mTempBmp to sketch(overlaid); cancel then
                // resets the flag and makes sketch(overlaid) the new base.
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

                // The main menu slides back up while the panel and cancel button slide down;
                // bottomDown is reused for each animation.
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

            case R.id.iv_effect:
                Log.e("onClick", "iv_effect");
                // isFrom is set before the panel is built so that a later cancel resets the right
                // state.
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
                // The symbol panel changes no image state, so an empty isFrom makes cancel only
                // hide it.
                isFrom = "";
                hideBottomSubMenu();
                setStrickerViews();
                break;

            case R.id.iv_add_text:
                isFrom = "";
                // The chosen text comes back through Share.FONT_FLAG and Share.TEXT_DRAWABLE,
                // which onResume reads.
                startActivity(new Intent(activity, FontActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }


    /**
     * Hides all three tile rows so that only the row about to be shown becomes visible.
     */
    private void hideBottomSubMenu() {
        hv_scroll_effects.setVisibility(View.GONE);
        hv_scroll_overlay.setVisibility(View.GONE);
        hv_scroll_symbol.setVisibility(View.GONE);
    }


    /**
     * show bottom submenu
     */

    private void showEffectViewRow() {
        // Shows the effect row and slides the panel in while the main menu slides out; the overlay
        // and symbol versions below work the same way.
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

    private void setEffectThumbRow() {
        try {
            // On the first opening the tiles are built on a background task; later openings
            // reattach the cached views and restore the highlight.
            if (Share.view_list_effects.size() == 0) {
                new setEffectRowThumb().execute();
            } else {
                ll_row_effects.removeAllViews();
                showEffectViewRow();
                for (int i = 0; i < Share.view_list_effects.size(); i++) {
                    // A view that still has a parent cannot be added to another layout, so each
                    // cached tile is detached first.
                    RemoveParent(Share.view_list_effects.get(i));
                    ll_row_effects.addView(Share.view_list_effects.get(i));
                }
                selectEffectID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one effect tile. Tile 0 shows the no-effect icon and starts selected; every other
     * tile previews its filter rendered on decoded.
     */
    private void effect_row(final int index) {
        LayoutInflater layoutInflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        final View view = layoutInflater.inflate(R.layout.row_main, null, false);
        try {
            SelectableRoundedImageView iv_item = view.findViewById(R.id.iv_item);
            iv_item.setScaleType(ImageView.ScaleType.FIT_XY);

            SelectableRoundedImageView iv_border = view.findViewById(R.id.iv_border);
            SelectableRoundedImageView iv_bg = view.findViewById(R.id.iv_bg);

            if (index == 0) {
                iv_bg.setVisibility(View.GONE);
                iv_item.setBackground(getResources().getDrawable(R.drawable.ic_no_effact));
                iv_border.setBackgroundResource(R.drawable.selected_item_border);
            } else {
                iv_border.setBackgroundResource(R.drawable.frame_border);

                GPUImage mGPUImage = new GPUImage(BitmojiEditorActivity.this);
                mGPUImage.setImage(decoded);
                // The tile index is offset by one because tile 0 has no filter.
                mGPUImage.setFilter(createFilterForType(getApplicationContext(), filters.filters.get(index - 1)));
                BitmapDrawable ob = new BitmapDrawable(getResources(), mGPUImage.getBitmapWithFilterApplied());
                iv_item.setBackground(ob);
            }

            iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Highlights the child whose position equals this tile's index, which holds
                    // because tiles are added in creation order.
                    for (int i = 0; i < ll_row_effects.getChildCount(); i++) {
                        SelectableRoundedImageView iv_border = ll_row_effects.getChildAt(i).findViewById(R.id.iv_border);
                        if (index == i) {
                            iv_border.setBackgroundResource(R.drawable.selected_item_border);
                        } else {
                            iv_border.setBackgroundResource(R.drawable.frame_border);
                        }
                    }

                    Log.e("effect_row", "click --> " + index);
                    selected_efect_id = index;

                    // On the first tap of an effect session with an overlay on screen, the
                    // overlaid image becomes the base; later taps in the session keep it.
                    if (!isEffectFlag) {
                        if (isOverlayApplied) {
                            mFinalBmp = mTempBmp;
                            isEffectFlag = true;
                        }
                    } else {
                        isEffectFlag = true;
                    }

                    // Tile 0 removes the filter by showing the base image again.
                    if (selected_efect_id == 0) {
                        isEffectApplied = false;
                        mTempBmp = mFinalBmp;
                        iv_frame.setImageBitmap(mTempBmp);
                    } else {

                        // The shared gpuImage holds either the original or the last overlay result
                        // (set in MakingOverlay), so a new effect replaces the previous one rather
                        // than stacking on it.
                        gpuImage.setFilter(createFilterForType(getApplicationContext(), filters.filters.get(selected_efect_id - 1)));
                        new getEffectedBitmap().execute();
                    }

                    System.gc();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tile is cached even if its setup threw, so the list length always equals the number
        // of calls.
        Share.view_list_effects.add(view);
        System.gc();
    }

    /**
     * Restores the border of the tile stored in selected_efect_id after the cached row is
     * reattached.
     */
    private void selectEffectID() {
        int pos = selected_efect_id;
        for (int i = 0; i < ll_row_effects.getChildCount(); i++) {
            SelectableRoundedImageView iv_border = ll_row_effects.getChildAt(i).findViewById(R.id.iv_border);
            if (pos == i) {
                iv_border.setBackgroundResource(R.drawable.selected_item_border);
            } else {
                iv_border.setBackgroundResource(R.drawable.frame_border);
            }
        }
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

    private void setOverlayThumbRow() {

        // Follows the same build-once-then-reuse path as the effect row, using
        // selected_overlay_pos for the highlight.
        if (Share.view_list_overlay.size() == 0) {
            new setOverlayRowThumb().execute();
        } else {
            ll_row_overlay.removeAllViews();
            showOverlayViewRow();
            for (int i = 0; i < Share.view_list_overlay.size(); i++) {
                RemoveParent(Share.view_list_overlay.get(i));
                ll_row_overlay.addView(Share.view_list_overlay.get(i));
            }

            int pos = selected_overlay_pos;
            for (int i = 0; i < ll_row_overlay.getChildCount(); i++) {
                SelectableRoundedImageView iv_border = ll_row_overlay.getChildAt(i).findViewById(R.id.iv_border);
                if (pos == i) {
                    iv_border.setBackgroundResource(R.drawable.selected_item_border);
                } else {
                    iv_border.setBackgroundResource(R.drawable.frame_border);
                }
            }
        }
    }

    /**
     * Builds one overlay tile with a 140 x 140 thumbnail; position 0 starts selected and has its
     * background hidden.
     */
    private void row_overlay(Integer thumb, final int position, String item) {
        LayoutInflater layoutInflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        final View view = layoutInflater.inflate(R.layout.row_main, null, false);
        try {
            SelectableRoundedImageView iv_item = view.findViewById(R.id.iv_item);
            iv_item.setScaleType(ImageView.ScaleType.FIT_XY);

            SelectableRoundedImageView iv_bg = view.findViewById(R.id.iv_bg);
            SelectableRoundedImageView iv_border = view.findViewById(R.id.iv_border);

            if (position == 0) {
                iv_border.setBackgroundResource(R.drawable.selected_item_border);
                iv_bg.setVisibility(View.GONE);
            } else {
                iv_border.setBackgroundResource(R.drawable.frame_border);
            }

            if (thumb != null) {
                // The thumbnail is scaled, compressed to PNG bytes and decoded again, so the tile
                // draws a fresh decoded copy.
                Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), thumb), 140, 140, true);
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 50, bs);
                InputStream image = new ByteArrayInputStream(bs.toByteArray());
                Bitmap image_bit = BitmapFactory.decodeStream(image);
                iv_item.setBackground(new BitmapDrawable(getResources(), image_bit));
            }

            iv_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (int i = 0; i < ll_row_overlay.getChildCount(); i++) {
                        SelectableRoundedImageView iv_border = ll_row_overlay.getChildAt(i).findViewById(R.id.iv_border);
                        if (position == i) {
                            iv_border.setBackgroundResource(R.drawable.selected_item_border);
                        } else {
                            iv_border.setBackgroundResource(R.drawable.frame_border);
                        }
                    }

                    Log.e("overlay", "click" + position);

                    // When an effect is on screen, the first overlay tap of the session commits
                    // the filtered image as the base; the selection is then stored and composited
                    // in the background.
                    if (thumb != null) {
                        if (!isOverlayFlag) {
                            if (isEffectApplied) {
                                mFinalBmp = mTempBmp;
                                isOverlayFlag = true;
                            }
                        } else {
                            isOverlayFlag = true;
                        }
                        selected_overlay = thumb;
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

        Share.view_list_overlay.add(view);
        System.gc();
    }


    /**
     * Draws mFinalBmp and then the chosen overlay, scaled to the same size, at alpha 90 of 255
     * (about 35 percent opacity). If the first allocation fails, it returns null.
     */
    public Bitmap get_overlay() {
        Bitmap fgrnd, bmOverlay = null;
        try {
            bmOverlay = Bitmap.createBitmap(mFinalBmp.getWidth(), mFinalBmp.getHeight(), Bitmap.Config.ARGB_8888);
            fgrnd = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), selected_overlay), mFinalBmp.getWidth(), mFinalBmp.getHeight(), false);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(mFinalBmp, 0, 0, new Paint());
            Paint p = new Paint();
            p.setAlpha(90);
            canvas.drawBitmap(fgrnd, 0, 0, p);
            // The scaled overlay is no longer needed once its pixels are drawn into bmOverlay, so
            // it is recycled.
            freeBitmapMemory(fgrnd);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        return bmOverlay;
    }

    // -------------------------------------- Symbol View -------------------------------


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

    private void setStrickerViews() {
        // Rebuilt on every opening, unlike the effect and overlay rows.
        ll_row_sticker.removeAllViews();
        int width = 0;
        int height = 0;
        TypedValue tv = new TypedValue();
        // The action bar height is the default tile width; the DPI checks below can replace it.
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
            width = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

        Log.e("TAG", "Dpi :" + DisplayMetricsHandler.getDPI());

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        assert telephonyManager != null;
        // A device reporting no phone radio takes the smaller tile height below.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            Log.e("TAG", "Tablet");
            Share.SYMBOL_FLAG = true;
        } else {
            Log.e("TAG", "Mobile");
            Share.SYMBOL_FLAG = false;
        }

        // Width by density bucket: a quarter of the screen for MDPI and a sixth otherwise; for
        // example 1080 / 6 = 180 pixels.
        if (DisplayMetricsHandler.getDPI().equals("MDPI")) {
            width = (Share.screenWidth) / 4;
        }
        if (DisplayMetricsHandler.getDPI().equals("HDPI")) {
            width = (Share.screenWidth) / 6;
            Share.HDPI_FLAG = true;
        }
        if (DisplayMetricsHandler.getDPI().equals("XHDPI")) {
            width = (Share.screenWidth) / 6;
        }
        if (DisplayMetricsHandler.getDPI().equals("XXHDPI")) {
            width = (Share.screenWidth) / 6;
        }
        // Tablet or HDPI gives 6 percent of the screen height, otherwise 12 percent (1920 * 0.12
        // truncates to 230); each flag is cleared in the branch that reads it.
        if (Share.SYMBOL_FLAG) {
            Share.SYMBOL_FLAG = false;
            height = (int) (getResources().getDisplayMetrics().heightPixels * 0.06);
        } else if (Share.HDPI_FLAG) {
            Share.HDPI_FLAG = false;
            height = (int) (getResources().getDisplayMetrics().heightPixels * 0.06);
        } else {
            height = (int) (getResources().getDisplayMetrics().heightPixels * 0.12);
        }

        for (int i = 0; i < mStickers.length; i++) {
            final View view = getLayoutInflater().inflate(R.layout.row_sticker_symbol, null);
            LinearLayout ll_row_sticker_layout = view.findViewById(R.id.ll_row_sticker_layout);
            ll_row_sticker_layout.getLayoutParams().width = width;

            ImageView iv_row_sticker_item = view.findViewById(R.id.iv_row_sticker_item);
            iv_row_sticker_item.getLayoutParams().height = height;

            iv_row_sticker_item.setImageResource(mStickers[i]);
            final int pos = i;

            // The loop index is copied into a final local so each listener opens its own category.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {                // show symbolactivity
                    redirectActivitySymbol(pos);
                }
            });

            ll_row_sticker.addView(view);
        }

        // The panel is shown on the UI thread after all tiles are added.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSymbolViewRow();
            }
        });
    }

    /**
     * Passes the category index and its title; the picked symbol comes back through
     * Share.isFromSymbol and Share.SYMBOL in onResume.
     */
    private void redirectActivitySymbol(int position) {
        Intent i = new Intent(activity, SymbolActivity.class);
        i.putExtra("position", position);
        i.putExtra("symbol", mStickersTitle[position]);
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    // --------------------------- GPU Image -----------------------------------

    private enum FilterType {
        CONTRAST,
        INVERT,
        PIXELATION,
        HUE,
        GAMMA,
        GRAYSCALE,
        SOBEL_EDGE_DETECTION,
        POSTERIZE,
        FILTER_GROUP,
        SATURATION,
        VIGNETTE,
        SKETCH,
        HAZE,
        LEVELS_FILTER_MIN,
    }

    /**
     * Parallel lists filled together by addFilter; effect tiles read filters by position.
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
     * Maps a type to a new filter instance with fixed settings, so each call returns a filter that
     * is not shared.
     */
    private static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case CONTRAST:
                // Contrast of 2.0, hue rotation of 90, gamma of 2.0 and saturation of 1.0 are the
                // fixed strengths used below.
                return new GPUImageContrastFilter(2.0f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case HUE:
                return new GPUImageHueFilter(90.0f);
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetection();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case FILTER_GROUP:
                List<GPUImageFilter> filters = new LinkedList<>();
                // The grouped filter runs contrast, then directional Sobel edges, then grayscale,
                // in list order.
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
                // The vignette is centred at (0.5, 0.5) with a black colour, starting at 0.3 and
                // ending at 0.75.
                return new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case SKETCH:
                return new GPUImageSketchFilter();
            case HAZE:
                return new GPUImageHazeFilter();
            case LEVELS_FILTER_MIN:
                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                // The arguments are the min, mid and max levels; only the mid value differs from
                // 1.0.
                levelsFilter.setMin(0.0f, 3.00f, 1.0f);
                return levelsFilter;
            default:
                // Reached only by a type that has no case above.
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * AsyncTasks
     */

    public class saveImage extends AsyncTask<Void, Void, Void> {

        /**
         * The layout is captured in onPreExecute because drawing views must happen on the UI
         * thread; doInBackground only writes the bytes.
         */
        Bitmap screenShot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveDialog = Share.showProgress(activity, "Saving...");
            saveDialog.show();
            main_layout.invalidate();
            screenShot = getScreenShot(main_layout);
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // Both the parent image folder and the editor's own folder are created when missing.
            if (!new File(Constants.IMAGE_PATH).exists()) {
                //noinspection ResultOfMethodCallIgnored
                new File(Constants.IMAGE_PATH).mkdirs();
            }
            File bitmojiDir = new File(Constants.BITMOJI_IMAGE_PATH);
            if (!bitmojiDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                bitmojiDir.mkdirs();
            }

            // File names are timestamps to the second, so a second save within the same second
            // reuses and overwrites the same file.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamps = s.format(new Date());
            try {
                if (screenShot != null) {
                    File imageName = new File(bitmojiDir, timeStamps + ".jpeg");
                    Log.e("TAG", "imageFile=>" + imageName);

                    if (!imageName.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        imageName.createNewFile();
                    }

                    savedImagePath = imageName.getAbsolutePath();
                    FileOutputStream mFileOutputStream = null;
                    try {
                        Log.e("save_task", "--> doInBackground");
                        mFileOutputStream = new FileOutputStream(imageName);
                        // The screenshot is written as PNG at quality 100.
                        screenShot.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream);
                        mFileOutputStream.close();

                        // The media scan registers the new file so other apps can list it; both
                        // callbacks are empty.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageName.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                            public void onMediaScannerConnected() {
                            }

                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (mFileOutputStream != null) {
                                mFileOutputStream.flush();
                            }

                            assert mFileOutputStream != null;
                            mFileOutputStream.close();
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (saveDialog != null && saveDialog.isShowing()) {
                saveDialog.dismiss();
            }
            if (saveTask != null) {
                Log.e("save_task", "--> " + saveTask.isCancelled());
                // The toast and the result screen appear only when the task was not cancelled.
                if (!saveTask.isCancelled()) {
                    Toast.makeText(activity, getString(R.string.save_image), Toast.LENGTH_LONG).show();
                    viewSaveImage();
                }
            }
        }
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice on the same bitmap does
     * nothing.
     */
    private void freeBitmapMemory(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }


    /**
     * RemoveParent
     */

    public void RemoveParent(View v) {
        // Removes every child of the old parent, not only v; the callers add the whole cached list
        // back afterwards.
        LinearLayout parent = (LinearLayout) v.getParent();
        if (parent != null) {
            if (parent.getChildCount() > 0) {
                parent.removeAllViews();
            }
        }
    }


    /**
     * getScreenshot
     */
    public Bitmap getScreenShot(View view) {
        View screenView = view;
        // The bitmap takes the view's current size, so the view must already be laid out: a width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screenView.getWidth(), screenView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screenView.draw(canvas);
        return bitmap;
    }

    /**
     * viewSaveImage
     */
    private void viewSaveImage() {
        Share.Fragment = "MyPhotosFragment";
        // Clearing saveTask stops onResume from opening this screen a second time.
        saveTask = null;

        Intent i = new Intent(activity, FullScreenImageActivity.class);
        i.putExtra("from", "home");
        i.putExtra("avairy", "");
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result screen intent is handed to Share.loadInterstitial rather than started here.
        Share.loadInterstitial(activity, i, false);
    }


    Dialog saveDialog;
    AsyncTask saveTask;

    private class initComponents extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = Share.showProgress(activity, "");
            progress.show();
            // Clears the sticker row before the progress dialog covers the screen.
            ll_row_sticker.removeAllViews();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The extra names a file in app-private storage, which openFileInput opens.
                String imageName = getIntent().getStringExtra("image");
                FileInputStream fis = openFileInput(imageName);
                originalBitmap = BitmapFactory.decodeStream(fis);
                fis.close();
                // The PNG round trip gives decoded as a separate bitmap for thumbnails,
                // independent of originalBitmap.
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                originalBitmap.compress(Bitmap.CompressFormat.PNG, 50, bs);
                InputStream image = new ByteArrayInputStream(bs.toByteArray());
                decoded = BitmapFactory.decodeStream(image);

                // Both working bitmaps start as the same original, so "no effect" and "no overlay"
                // show the unedited picture until a step is committed.
                mTempBmp = originalBitmap;
                mFinalBmp = originalBitmap;
                gpuImage.setImage(mTempBmp);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The frame is sized only after its drawable is set, because GetImageHeight reads the
            // drawable's intrinsic size.
            iv_frame.setImageBitmap(originalBitmap);
            GetImageHeight();
            if (progress != null && progress.isShowing())
                progress.dismiss();
        }
    }

    private class setEffectRowThumb extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The bound is inclusive: with 14 filter names this builds tiles 0 to 14, that is
                // the no-effect tile plus one per filter.
                for (int i = 0; i <= filter_name.length; i++) {
                    Log.e("setEffectRowThumb", "--> " + i);
                    effect_row(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The row is filled from the cache after the background build, using the same
                // detach-then-add step as setEffectThumbRow.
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


    private class setOverlayRowThumb extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Position 0 of moverlay becomes the no-overlay tile.
                for (int i = 0; i < moverlay.length; i++) {
                    row_overlay(moverlay[i], i, "Overlay");
                }

                Log.e("view_list_overlay", "size --> " + Share.view_list_overlay.size());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                ll_row_overlay.removeAllViews();
                for (int i = 0; i < Share.view_list_overlay.size(); i++) {
                    RemoveParent(Share.view_list_overlay.get(i));
                    ll_row_overlay.addView(Share.view_list_overlay.get(i));
                }
                showOverlayViewRow();

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class MakingOverlay extends AsyncTask<String, Void, Boolean> {
        Dialog progressDialog = null;
        Bitmap bmOut = null;

        @Override
        protected void onPreExecute() {
            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // With no base image, nothing is changed and the frame is shown again as it is.
            if (mFinalBmp != null) {
                Log.e("overlay", "bitmapPhoto1");

                // Position 0 shows the base unchanged; any other position composites the chosen
                // overlay over it.
                if (selected_overlay_pos == 0) {
                    isOverlayApplied = false;
                    bmOut_img = mFinalBmp;
                    mTempBmp = bmOut_img;
                } else {
                    isOverlayApplied = true;
                    bmOut = get_overlay();
                    bmOut_img = bmOut;
                    mTempBmp = bmOut_img;
                }
            }

            return null;
        }

        protected void onPostExecute(Boolean bb) {
            super.onPostExecute(bb);
            try {
                iv_frame.setImageBitmap(mTempBmp);
                // The overlay result becomes gpuImage's source, so the next effect is applied on
                // top of the overlay.
                gpuImage.setImage(mTempBmp);
                progressDialog.dismiss();
                System.gc();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public class getEffectedBitmap extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("getEffectedBitmap", "doInBackground");
            // doInBackground only posts the rendering to the UI thread.
            getGPUImage();
            return null;
        }

        // the filtered bitmap is rendered on the UI thread
        private void getGPUImage() {
            Log.e("getEffectedBitmap", "getGPUImage");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isEffectApplied = true;
                    // Renders the filter chosen in effect_row on gpuImage's current source and
                    // makes the result the displayed image.
                    mTempBmp = gpuImage.getBitmapWithFilterApplied();
                    iv_frame.setImageBitmap(mTempBmp);
                    Log.e("getGPUImage", "mTempBmp --> " + String.valueOf(mTempBmp));
                }
            });
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                Log.e("progress", "dissmiss");
                progressDialog.dismiss();
            }
        }
    }
}
