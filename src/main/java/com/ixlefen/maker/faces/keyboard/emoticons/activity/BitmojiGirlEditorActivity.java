/*
 * Runs a photo editing screen. A picture named by the "image" extra is loaded in the background
 * and shown in iv_frame. The user can then run GPU filters on it from an effects row, blend a
 * semi-transparent overlay picture from an overlay row, and add text and symbol stickers picked in
 * other screens. Three pieces of state pass results between the effect handler, the overlay
 * handler and the cancel button: mFinalBmp is the base that edits apply to, mTempBmp is what is on
 * screen, and gpuImage holds the image the next filter runs on. Saving captures main_layout as a
 * bitmap, writes it to a timestamped file and opens a full-screen viewer, sometimes after an
 * interstitial ad. onCreate must call findViews before initViews, because initViews wires
 * listeners onto those views.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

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
 * Silences deprecation warnings for APIs used below, such as AsyncTask and
 * Resources.getDrawable(int).
 */
@SuppressWarnings("deprecation")
public class BitmojiGirlEditorActivity extends GirlBaseActivity implements View.OnClickListener, InterstitialAdHelper.InterstitialAdListener {
    /**
     * Shared filter engine. initComponents and MakingOverlay set its image, and the effect click
     * handler sets its filter. getEffectedBitmap reads the filtered result from it, so a filter
     * always runs on whatever image was set here last.
     */
    GPUImage gpuImage;
    /**
     * decoded is a copy of the loaded photo, re-decoded from PNG bytes in initComponents.
     * effect_row uses it as the source for every filter thumbnail.
     */
    public static Bitmap bitmap, decoded;
    /**
     * Position of the last tapped effect tile. 0 means no effect, and n maps to
     * filters.filters.get(n - 1). selectEffectID reads it to re-highlight the tile when the row is
     * shown again.
     */
    public static int selected_efect_id;
    /**
     * Drawable resource id of the chosen overlay, which get_overlay decodes and stretches over the
     * base image.
     */
    public static Integer selected_overlay = 0;
    private FilterList filters;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Activity activity;
    private TextView tv_total_coin;
    private RelativeLayout main_layout;
    /**
     * Result of the last MakingOverlay run: either mFinalBmp unchanged (no-overlay tile) or the
     * newly blended bitmap.
     */
    public static Bitmap bmOut_img = null;
    Dialog savingDialog;
    String savedImagePath;
    private Dialog progress;
    /**
     * Reused holder for whichever slide animation is being started. It is reloaded before each
     * startAnimation call.
     */
    private Animation bottomDown;

    /**
     * Two parallel lists kept in step by addFilter, so index i of names describes index i of
     * filters.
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
     * One constant per filter the effects row offers. createFilterForType maps each constant to a
     * configured GPUImage filter.
     */
    private enum FilterType {
        CONTRAST, INVERT, PIXELATION, HUE, GAMMA,
        GRAYSCALE, SOBEL_EDGE_DETECTION, POSTERIZE, FILTER_GROUP,
        SATURATION, VIGNETTE, SKETCH, HAZE, LEVELS_FILTER_MIN
    }

    /**
     * Builds a new filter object on every call, so the thumbnail GPUImage instances and the shared
     * gpuImage never hold the same filter object. Fixed settings: contrast 2.0, hue rotated by 90,
     * gamma 2.0 and saturation 1.0.
     */
    private static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case CONTRAST:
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
                return new GPUImageSobelEdgeDetectionFilter();

            case POSTERIZE:
                return new GPUImagePosterizeFilter();

            // Chains three filters in list order, each working on the output of the one before:
            // default contrast, then directional Sobel edge detection, then grayscale.
            case FILTER_GROUP:
                final List<GPUImageFilter> filters = new LinkedList<>();
                filters.add(new GPUImageContrastFilter());
                filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filters.add(new GPUImageGrayscaleFilter());
                return new GPUImageFilterGroup(filters);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);

            case VIGNETTE:
                // Centre of the vignette in normalized image coordinates (0.5, 0.5), i.e. the
                // middle of the picture.
                final PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                // Black vignette colour, with the darkening starting at 0.3 and ending at 0.75 of
                // the distance from the centre.
                return new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);

            case SKETCH:
                return new GPUImageSketchFilter();

            case HAZE:
                return new GPUImageHazeFilter();

            case LEVELS_FILTER_MIN:

                final GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                // Sets black point 0, mid value 3.0 and white point 1.0 on all colour channels at
                // once.
                levelsFilter.setMin(0.0f, 3.0f, 1.0f);
                return levelsFilter;
            // Reachable only if a FilterType constant is added without a matching case here.
            default:
                throw new IllegalStateException("No filter of that type!");
        }

    }

    /**
     * Static fields, so they point to the views of whichever instance last ran findViews.
     */
    public static HorizontalScrollView hv_scroll_effects, hv_scroll_overlay, hv_scroll_symbol;
    public static LinearLayout ll_row_effects, ll_row_overlay, ll_row_sticker;

    public static StickerView stickerView;
    public static RelativeLayout iv_cancel;
    public static LinearLayout ll_menu;
    public static RelativeLayout rl_background;
    public static ImageView iv_effect;

    private ImageView iv_overlay, iv_symbol, iv_back, iv_save, iv_add_text, iv_gallery, iv_frames, iv_album;

    /**
     * Only the length of this array is read, by setEffectRowThumb. It has 14 entries, one per
     * FilterType, and the row adds one no-effect tile in front.
     */
    private String[] filter_name = {"CONTRAST", "INVERT", "PIXELATION", "HUE", "GAMMA",
            "GRAYSCALE", "SOBEL_EDGE_DETECTION", "POSTERIZE", "FILTER_GROUP", "SATURATION", "VIGNETTE", "SKETCH", "HAZE", "LEVELS_FILTER_MIN"};

    /**
     * Overlay choices in row order. Index 0 is the no-overlay tile: MakingOverlay shows mFinalBmp
     * unchanged for it and never decodes this resource.
     */
    public Integer[] moverlay = {R.drawable.group, R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3, R.drawable.overlay_4,
            R.drawable.overlay_5, R.drawable.overlay_6, R.drawable.overlay_7, R.drawable.overlay_8, R.drawable.overlay_9, R.drawable.overlay_10,
            R.drawable.overlay_11, R.drawable.overlay_12, R.drawable.overlay_13, R.drawable.overlay_14, R.drawable.overlay_15, R.drawable.overlay_16,
            R.drawable.overlay_17, R.drawable.overlay_18, R.drawable.overlay_19, R.drawable.overlay_20};


    /**
     * Category icons for the symbol row. redirectActivitySymbol indexes this array and
     * mStickersTitle with the same position, so both must stay the same length (27 now).
     */
    public Integer[] mStickers = {R.drawable.ic_animal, R.drawable.ic_fire, R.drawable.ic_panda, R.drawable.ic_skull, R.drawable.ic_flower,
            R.drawable.ic_cartoon, R.drawable.ic_cake, R.drawable.ic_friendship, R.drawable.ic_teddy,
            R.drawable.ic_gifts, R.drawable.ic_chocolate, R.drawable.ic_text_icon, R.drawable.ic_food, R.drawable.ic_birds,
            R.drawable.ic_football, R.drawable.ic_ipl, R.drawable.ic_tattoo, R.drawable.ic_colorful, R.drawable.ic_cool, R.drawable.ic_heart,
            R.drawable.ic_couple, R.drawable.ic_christmas, R.drawable.ic_extra, R.drawable.ic_new_year, R.drawable.ic_dot, R.drawable.ic_stroke, R.drawable.ic_feather};
    /**
     * Position of the last tapped overlay tile. 0 means no overlay. MakingOverlay and
     * setOverlayThumbRow read it.
     */
    public static int selected_overlay_pos;


    public String[] mStickersTitle = {"Animal", "Fire", "Panda", "Skull", "Flower",
            "Cartoon", "Birthday", "Friendship", "Teddy", "Gifts", "Chocolate", "Text",
            "Food", "Bird", "Football", "IPL", "Dragon", "Colorfull", "Cool", "Heart", "Couple",
            "Christmas", "Extra", "New Year", "Dot", "Stroke", "Feathers"};

    /**
     * Which bottom panel is open: "effect", "overlay" or "". The cancel branch of onClick reads it
     * to decide which flag to reset.
     */
    private String isFrom = "";
    /**
     * True while the picture on screen carries a filter. Set in getEffectedBitmap and cleared by
     * the no-effect tile.
     */
    private boolean isEffectApplied = false;
    /**
     * True while the picture on screen carries an overlay. Set and cleared in MakingOverlay.
     */
    private boolean isOverlayApplied = false;
    /**
     * Set once the current effects session has decided its base image, so later taps in the same
     * session do not promote mTempBmp again and stack filters. Cleared when the panel is
     * cancelled.
     */
    private boolean isEffectFlag = false;
    /**
     * elapsedRealtime of the last accepted save tap, used for the one-second debounce in onClick.
     */
    private Long mLastClickTime = 0L;
    /**
     * Overlay counterpart of isEffectFlag. It stops repeated overlay taps from blending onto an
     * already blended base.
     */
    private boolean isOverlayFlag = false;
    /**
     * Bitmap currently shown in iv_frame.
     */
    private Bitmap mTempBmp = null;
    /**
     * Base image that effects and overlays are applied to. Tapping tile 0 in either row restores
     * the display to it.
     */
    private Bitmap mFinalBmp = null;
    /**
     * Photo as decoded from the input file.
     */
    Bitmap originalBitmap = null;

    private ImageView iv_frame;

    /**
     * Sizes iv_frame to the screen width, keeping the drawable's aspect ratio, then resizes
     * stickerView to the frame once it is measured. Example: screen width 1080 and a 800x600
     * picture give height ceil(1080 * 600 / 800) = 810. Requires iv_frame to already hold a
     * drawable; initComponents only calls this when originalBitmap is non-null.
     */
    private void GetImageHeight() {

        int height = (int) Math.ceil((((float) DisplayMetricsHandler.getScreenWidth())
                * ((float) iv_frame.getDrawable().getIntrinsicHeight())
                / ((float) iv_frame.getDrawable().getIntrinsicWidth())));
        iv_frame.getLayoutParams().height = height;

        final int finalHeight = height;
        iv_frame.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes this run once, on the first draw after
                        // the new height. Returning true lets that draw go ahead.
                        iv_frame.getViewTreeObserver().removeOnPreDrawListener(this);
                        int measuredHeight = iv_frame.getMeasuredHeight();
                        int measuredWidth = iv_frame.getMeasuredWidth();

                        // A tall picture gets a height greater than the view width. In that case
                        // the width is worked back from the measured height. Example: a 600x1200
                        // picture on a 1080-wide screen asks for 2160. If the parent only allows a
                        // measured height of 1500, the width becomes ceil(1500 * 600 / 1200) =
                        // 750.
                        if (finalHeight > measuredWidth) {
                            measuredWidth = (int) Math.ceil((float) measuredHeight
                                    * (float) iv_frame.getDrawable().getIntrinsicWidth()
                                    / (float) iv_frame.getDrawable().getIntrinsicHeight());
                        }

                        iv_frame.getLayoutParams().width = measuredWidth;

                        // stickerView gets the same size as the picture, centred in its parent, so
                        // stickers can only be placed over the image area.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                measuredWidth,
                                measuredHeight);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        stickerView.setLayoutParams(params);

                        return true;
                    }
                });
        System.gc();
    }

    /**
     * Builds the effect tile for position pos and appends it to Share.view_list_effects. Tiles are
     * appended in pos order, so a tile's child index in ll_row_effects equals its pos. Tile 0
     * shows a no-effect icon and starts selected. Every other tile shows decoded run through
     * filter pos - 1 by its own GPUImage, which leaves the shared gpuImage untouched.
     */
    private void effect_row(final int pos) {

        View view = getLayoutInflater().inflate(R.layout.row_main, null, false);
        try {
            SelectableRoundedImageView imageView = view.findViewById(R.id.iv_item);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            SelectableRoundedImageView iv_border = view.findViewById(R.id.iv_border);
            SelectableRoundedImageView iv_bg = view.findViewById(R.id.iv_bg);

            if (pos == 0) {
                iv_bg.setVisibility(View.GONE);
                imageView.setBackground(getResources().getDrawable(R.drawable.ic_no_effact));
                iv_border.setBackgroundResource(R.drawable.selected_item_border); //set by default
            } else {
                iv_border.setBackgroundResource(R.drawable.frame_border);
                GPUImage gpuImage = new GPUImage(this);
                gpuImage.setImage(decoded);
                gpuImage.setFilter(createFilterForType(getApplicationContext(), filters.filters.get(pos - 1)));
                imageView.setBackground(new BitmapDrawable(getResources(), gpuImage.getBitmapWithFilterApplied()));
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the selected border to this tile. The loop relies on child index i
                    // equalling pos.
                    for (int i = 0; i < ll_row_effects.getChildCount(); i++) {
                        View inflateView = ll_row_effects.getChildAt(i);
                        SelectableRoundedImageView imageView = inflateView.findViewById(R.id.iv_border);
                        if (pos == i) {
                            imageView.setBackgroundResource(R.drawable.selected_item_border);
                        } else {
                            imageView.setBackgroundResource(R.drawable.frame_border);
                        }
                    }
                    Log.e("effect_row", "click --> " + pos);

                    selected_efect_id = pos;
                    // On the first tap of an effects session, if an overlay is on screen, the
                    // overlaid image becomes the base, so effects keep it. Later taps in the same
                    // session skip this, because mTempBmp would by then hold a filtered image and
                    // the filters would stack.
                    if (!isEffectFlag) {
                        if (isOverlayApplied) {
                            mFinalBmp = mTempBmp;
                            isEffectFlag = true;
                        }
                    } else {
                        isEffectFlag = true;
                    }

                    // Tile 0 drops the filter by showing the base again. Other tiles set the
                    // matching filter on gpuImage and render it through getEffectedBitmap.
                    if (selected_efect_id == 0) {
                        isEffectApplied = false;
                        mTempBmp = mFinalBmp;
                        iv_frame.setImageBitmap(mTempBmp);
                    } else {
                        gpuImage.setFilter(createFilterForType(getApplicationContext(), filters.filters.get(selected_efect_id - 1)));
                        new getEffectedBitmap().execute();
                    }
                    System.gc();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added even if building the thumbnail threw, so the list keeps one tile per position and
        // child indexes stay aligned with pos.
        Share.view_list_effects.add(view);
        System.gc();
    }

    /**
     * Shows a progress dialog while the filtered bitmap is produced. The filtering itself is
     * posted to the UI thread with runOnUiThread, so doInBackground only schedules it.
     */
    public class getEffectedBitmap extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("getEffectedBitmap", "doInBackground");
            getGPUImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog != null && progressDialog.isShowing()) {
                Log.e("progress", "dissmiss");
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }

        private void getGPUImage() {
            Log.e("getEffectedBitmap", "getGPUImage");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Read by the overlay click handler and the cancel branch to decide whether
                    // the filtered image should become the new base.
                    isEffectApplied = true;
                    mTempBmp = gpuImage.getBitmapWithFilterApplied();
                    iv_frame.setImageBitmap(mTempBmp);
                    Log.e("getGPUImage", "mTempBmp --> " + String.valueOf(mTempBmp));
                }
            });
        }
    }

    /**
     * Builds every effect tile in the background, then in onPostExecute attaches them to
     * ll_row_effects in order and opens the effects panel.
     */
    private class setEffectRowThumb extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // The bound is inclusive: positions 0..14 give 15 tiles, the no-effect tile plus
                // one per filter.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                // The row is emptied and each cached tile is detached from any old parent before
                // addView, because a view with a parent cannot be added to another.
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }
    }

    /**
     * Detaches view by emptying its whole parent, which removes its siblings as well. The cast
     * means the parent must be a LinearLayout, which holds for the tile rows here.
     */
    public void RemoveParent(View view) {
        LinearLayout parent = (LinearLayout) view.getParent();
        if (parent != null && parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
    }

    /**
     * Builds the overlay tile for position pos and appends it to Share.view_list_overlay, so the
     * child index equals pos. The resource is scaled to 140x140 for the thumbnail. PNG ignores the
     * quality argument, so the byte round trip keeps the same pixels.
     */
    private void row_overlay(final Integer poverlay, final int pos, String s) {


        View view = getLayoutInflater().inflate(R.layout.row_main, null, false);
        try {
            SelectableRoundedImageView imageView = view.findViewById(R.id.iv_item);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            SelectableRoundedImageView iv_bg = view.findViewById(R.id.iv_bg);
            SelectableRoundedImageView iv_border = view.findViewById(R.id.iv_border);
            if (pos == 0) {
                iv_border.setBackgroundResource(R.drawable.selected_item_border);
                iv_bg.setVisibility(View.GONE);
            } else {
                iv_border.setBackgroundResource(R.drawable.frame_border);
            }

            if (poverlay != null) {
                Bitmap rawBitmap = BitmapFactory.decodeResource(getResources(), poverlay);
                rawBitmap = Bitmap.createScaledBitmap(rawBitmap, 140, 140, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                rawBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                Bitmap bitmap = BitmapFactory.decodeStream(bais);

                imageView.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < ll_row_overlay.getChildCount(); i++) {
                        View inflateView = ll_row_overlay.getChildAt(i);
                        SelectableRoundedImageView imageView = inflateView.findViewById(R.id.iv_border);

                        if (pos == i) {
                            imageView.setBackgroundResource(R.drawable.selected_item_border);
                        } else {
                            imageView.setBackgroundResource(R.drawable.frame_border);
                        }
                    }
                    Log.e("overlay", "click" + pos);
                    // A null resource only moves the highlight and applies nothing.
                    if (poverlay == null)
                        return;

                    // Mirror of the effect handler: on the first tap of an overlay session, if a
                    // filter is on screen, the filtered image becomes the base, so the overlay is
                    // blended over the effect rather than over the unfiltered image.
                    if (!isOverlayFlag) {
                        if (isEffectApplied) {
                            mFinalBmp = mTempBmp;
                            isOverlayFlag = true;
                        }
                    } else {
                        isOverlayFlag = true;
                    }
                    // Both values are stored before the task starts, because MakingOverlay reads
                    // them from the fields.
                    selected_overlay = poverlay;
                    selected_overlay_pos = pos;
                    new MakingOverlay().execute("");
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
     * Blends the chosen overlay over mFinalBmp on a new ARGB_8888 bitmap of the same size. The
     * overlay is stretched (unfiltered) to that size and drawn at alpha 90 of 255, about 35%
     * opacity. If memory runs out before the bitmap is created, null is returned. The stretched
     * overlay is recycled as soon as it has been drawn.
     */
    public Bitmap get_overlay() {
        Bitmap bmOverlay = null;
        try {
            bmOverlay = Bitmap.createBitmap(mFinalBmp.getWidth(), mFinalBmp.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap over = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), selected_overlay), mFinalBmp.getWidth(), mFinalBmp.getHeight(), false);
            Canvas canvas1 = new Canvas(bmOverlay);
            canvas1.drawBitmap(mFinalBmp, 0, 0, new Paint());
            Paint paint1 = new Paint();
            paint1.setAlpha(90);
            canvas1.drawBitmap(over, 0, 0, paint1);
            freeBitmapMemory(over);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc();
        }
        return bmOverlay;
    }

    /**
     * Draws view and its children into a bitmap of its current size. The view must already be laid
     * out, since a zero width or height makes createBitmap throw.
     */
    public Bitmap getScreenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * Produces the overlay result in the background and shows it afterwards. It does nothing when
     * mFinalBmp is still null, for example before the photo has loaded.
     */
    private class MakingOverlay extends AsyncTask<String, Void, Boolean> {
        Bitmap overlay = null;
        Dialog dialog = null;

        @Override
        protected void onPreExecute() {
            dialog = Share.showProgress(activity, "");
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            if (mFinalBmp != null) {
                Log.e("overlay", "bitmapPhoto1");
                // Position 0 clears the overlay and shows the base image as it is.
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
                // The result also becomes gpuImage's image, so the next effect is applied to the
                // overlaid picture.
                gpuImage.setImage(mTempBmp);
                dialog.dismiss();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the symbol picker for category ui, passing its position and title. On return, onResume
     * reads Share.isFromSymbol and Share.SYMBOL and adds the named drawable as a sticker.
     */
    private void redirectActivitySymbol(int ui) {
        Intent intent = new Intent(BitmojiGirlEditorActivity.this.activity, SymbolActivity.class);
        intent.putExtra("position", ui);
        intent.putExtra("symbol", mStickersTitle[ui]);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * The first call builds the tiles in setOverlayRowThumb. Later calls reattach the cached tiles
     * and re-highlight selected_overlay_pos.
     */
    private void setOverlayThumbRow() {

        if (Share.view_list_overlay.size() == 0) {
            new setOverlayRowThumb().execute();
        } else {
            ll_row_overlay.removeAllViews();
            showOverlayViewRow();
            for (int i = 0; i < Share.view_list_overlay.size(); i++) {
                RemoveParent(Share.view_list_overlay.get(i));
                ll_row_overlay.addView(Share.view_list_overlay.get(i));
            }

            int index = selected_overlay_pos;
            for (int i = 0; i < ll_row_overlay.getChildCount(); i++) {
                View inflateView = ll_row_overlay.getChildAt(i);
                SelectableRoundedImageView imageView = inflateView.findViewById(R.id.iv_border);

                if (index == i) {
                    imageView.setBackgroundResource(R.drawable.selected_item_border);
                } else {
                    imageView.setBackgroundResource(R.drawable.frame_border);
                }
            }
        }
    }

    /**
     * Rebuilds the symbol category row on each call, with no caching. Tile width defaults to the
     * action bar height, but the density bucket replaces it: screen width / 4 for MDPI, / 6 for
     * HDPI, XHDPI and XXHDPI (1080 px wide gives 180). Icon height is 6% of screen height on
     * devices without a phone radio or at HDPI, and 12% otherwise; for example 2340 px gives 280.
     */
    private void setStrickerViews() {
        ll_row_sticker.removeAllViews();
        TypedValue typedValue = new TypedValue();
        int actionBarHeight = 0;
        if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources()
                    .getDisplayMetrics());
        }
        int height = actionBarHeight;
        Log.e("TAG", "Dpi :" + DisplayMetricsHandler.getDPI());
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Devices that report no phone type are treated as tablets.
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            Log.e("TAG", "Tablet");
            Share.SYMBOL_FLAG = true;
        } else {
            Log.e("TAG", "Mobile");
            Share.SYMBOL_FLAG = false;
        }
        if (DisplayMetricsHandler.getDPI().equals("MDPI")) {
            height = Share.screenWidth / 4;
        }
        if (DisplayMetricsHandler.getDPI().equals("HDPI")) {
            height = Share.screenWidth / 6;
            Share.HDPI_FLAG = true;
        }
        if (DisplayMetricsHandler.getDPI().equals("XHDPI")) {
            height = Share.screenWidth / 6;

        }
        if (DisplayMetricsHandler.getDPI().equals("XXHDPI")) {
            height = Share.screenWidth / 6;
        }
        // Each flag is read and reset straight away, so the next call decides the size afresh.
        int heighmodify =0;
        if (Share.SYMBOL_FLAG) {
            Share.SYMBOL_FLAG = false;
            double dHeight = getResources().getDisplayMetrics().heightPixels;
            heighmodify = (int) (dHeight * 0.06);
        } else if (Share.HDPI_FLAG) {
            Share.HDPI_FLAG = false;
            double dHeight = getResources().getDisplayMetrics().heightPixels;
            heighmodify = (int) (dHeight * 0.06);
        } else {
            double dHeight = getResources().getDisplayMetrics().heightPixels;
            heighmodify = (int) (dHeight * 0.12);
        }
        for (int i = 0; i < mStickers.length; i++) {
            final int pos = i;
            View view = getLayoutInflater().inflate(R.layout.row_sticker_symbol, null);
            LinearLayout linearLayout = view.findViewById(R.id.ll_row_sticker_layout);
            linearLayout.getLayoutParams().width = height;

            ImageView imageView = view.findViewById(R.id.iv_row_sticker_item);
            imageView.getLayoutParams().height = heighmodify;

            imageView.setImageResource(mStickers[i]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirectActivitySymbol(pos);
                }
            });
            ll_row_sticker.addView(view);
        }

        // This already runs on the UI thread from onClick, so runOnUiThread runs the block at
        // once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSymbolViewRow();
            }
        });

    }

    /**
     * Recycles only a live bitmap, so a null or already recycled one is ignored. A recycled bitmap
     * cannot be drawn again, which is why this is only used for the temporary stretched overlay.
     */
    private void freeBitmapMemory(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Handle of the save in progress. While it is non-null, onResume jumps to the viewer. It is
     * cleared by viewSaveImage or by a failed save.
     */
    AsyncTask saveTask;

    /**
     * Captures the screen on the UI thread in onPreExecute, writes the file in doInBackground,
     * then shows the result or re-enables saving in onPostExecute.
     */
    public class saveImage extends AsyncTask<Void, Void, Void> {
        Bitmap screenshot;
        boolean isSaved = false;

        @Override
        protected Void doInBackground(Void... voids) {
            File path;
            // The directory constants are chosen by API level: Android 11 (R) and above use the _R
            // paths. The parent folder is created first, then the image folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!new File(Constants.IMAGE_PATH_R).exists()) {
                    new File(Constants.IMAGE_PATH_R).mkdirs();
                }
                path = new File(Constants.BITMOJI_IMAGE_PATH_R);

            } else {
                if (!new File(Constants.IMAGE_PATH).exists()) {
                    new File(Constants.IMAGE_PATH).mkdirs();
                }
                path = new File(Constants.BITMOJI_IMAGE_PATH);
            }
            if (!path.exists()) {
                path.mkdirs();
            }
            // File names come from local time to the second, so two saves in the same second share
            // a name and the second write overwrites the first.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateandTime = simpleDateFormat.format(new Date());
            try {
                if (screenshot != null) {

                    File imagePath = new File(path, currentDateandTime + ".jpeg");
                    Log.e("TAG", "imageFile=>" + imagePath);
                    if (!imagePath.exists()) {
                        imagePath.createNewFile();
                    }

                    // Set before writing, so it holds the path even if the write then fails.
                    savedImagePath = imagePath.getAbsolutePath();
                    FileOutputStream fos = null;
                    try {
                        Log.e("save_task", "--> doInBackground");
                        fos = new FileOutputStream(imagePath);
                        boolean compressed = screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        fos.close();
                        // Only a successful compress marks the save as done. That is what leads
                        // onPostExecute to the viewer.
                        isSaved = compressed;
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it. Both callbacks are left empty.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imagePath.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String s, Uri uri) {

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        try {
                            if (fos != null) {
                                fos.flush();
                                fos.close();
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
            // Kept in a field rather than a local, so onResume can dismiss it if the screen
            // resumes while a save is pending.
            savingDialog = Share.showProgress(activity, "Saving...");
            savingDialog.show();
            main_layout.invalidate();
            // Captured before the background step, after the save click has asked the sticker view
            // to hide its controls, so the image shows the stickers as placed.
            screenshot = getScreenShot(main_layout);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (savingDialog != null && savingDialog.isShowing()) {
                savingDialog.dismiss();
            }

            // Nothing happens if the task was cancelled. On success the user sees a toast and the
            // viewer. On failure the handle is cleared and the save button is enabled again for a
            // retry.
            if (saveTask != null) {
                Log.e("save_task", "--> " + saveTask.isCancelled());
                if (!saveTask.isCancelled()) {
                    if (isSaved) {
                        Toast.makeText(activity, getString(R.string.save_image), Toast.LENGTH_LONG).show();
                        viewSaveImage();
                    } else {
                        saveTask = null;
                        iv_save.setEnabled(true);
                    }
                }
            }

        }
    }

    /**
     * Loads the photo named by the "image" extra from app-private storage, makes the decoded
     * thumbnail copy, and sets originalBitmap as both the base and the displayed image, as well as
     * gpuImage's image. Any exception is only logged. originalBitmap can then stay null, and
     * onPostExecute skips sizing.
     */
    private class initComponents extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String file = getIntent().getStringExtra("image");
                FileInputStream fis = openFileInput(file);
                originalBitmap = BitmapFactory.decodeStream(fis);
                fis.close();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                originalBitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
                ByteArrayInputStream is = new ByteArrayInputStream(stream.toByteArray());
                decoded = BitmapFactory.decodeStream(is);
                mTempBmp = originalBitmap;
                mFinalBmp = originalBitmap;

                gpuImage.setImage(mTempBmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            iv_frame.setImageBitmap(originalBitmap);
            if (originalBitmap != null)
                GetImageHeight();

            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = Share.showProgress(activity, "");
            progress.show();

            // Empties the symbol row while the photo loads.
            ll_row_sticker.removeAllViews();

        }
    }

    /**
     * Builds every overlay tile in the background, then attaches them to ll_row_overlay in order
     * and opens the overlay panel.
     */
    private class setOverlayRowThumb extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Share.showProgress(activity, "");
            progressDialog.show();
        }
    }

    /**
     * Opens the effects panel: shows its scroll row, slides the panel background up, slides the
     * main menu down and hides it, and shows the cancel button. The cancel branch of onClick plays
     * the reverse.
     */
    private void showEffectViewRow() {
        hv_scroll_effects.setVisibility(View.VISIBLE);

        rl_background.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        rl_background.startAnimation(bottomDown);

        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);
        ll_menu.startAnimation(bottomDown);
        ll_menu.setVisibility(View.GONE);

        iv_cancel.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        iv_cancel.startAnimation(bottomDown);
    }

    /**
     * Same sequence as showEffectViewRow, for the overlay row.
     */
    private void showOverlayViewRow() {
        hv_scroll_overlay.setVisibility(View.VISIBLE);

        rl_background.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        rl_background.startAnimation(bottomDown);

        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);
        ll_menu.startAnimation(bottomDown);
        ll_menu.setVisibility(View.GONE);

        iv_cancel.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        iv_cancel.startAnimation(bottomDown);
    }

    /**
     * Same sequence as showEffectViewRow, for the symbol row.
     */
    private void showSymbolViewRow() {
        hv_scroll_symbol.setVisibility(View.VISIBLE);

        rl_background.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        rl_background.startAnimation(bottomDown);

        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);
        ll_menu.startAnimation(bottomDown);
        ll_menu.setVisibility(View.GONE);

        iv_cancel.setVisibility(View.VISIBLE);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        iv_cancel.startAnimation(bottomDown);
    }

    /**
     * Hides all three rows before one is opened, so only the new row is visible.
     */
    private void hideBottomSubMenu() {
        hv_scroll_effects.setVisibility(View.GONE);
        hv_scroll_overlay.setVisibility(View.GONE);
        hv_scroll_symbol.setVisibility(View.GONE);
    }

    /**
     * Must run before initViews and before any task that touches these views, since those fields
     * stay null until here.
     */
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

    /**
     * Clears the shared tile caches so the rows are rebuilt with thumbnails of this photo. It then
     * registers the filters and starts loading the image. The registration order sets the tile
     * order: tile n uses filters.filters.get(n - 1).
     */
    private void initViews() {

        Share.view_list_effects.clear();
        Share.view_list_overlay.clear();

        gpuImage = new GPUImage(getApplicationContext());

        filters = new FilterList();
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

        // Loading starts only after gpuImage exists, because initComponents sets its image.
        new initComponents().execute();
    }


    /**
     * Handles taps on the toolbar, the bottom menu and the cancel button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_save:
                // Ignores a second save tap within 1000 ms of the last accepted one.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The button stays disabled until a failed save or onResume enables it again.
                iv_save.setEnabled(false);
                // Runs the cancel branch first, so an open panel is closed and its flags settled
                // before the capture.
                if (rl_background.getVisibility() == View.VISIBLE) {
                    iv_cancel.performClick();
                }

                // Sticker controls are hidden only when stickers exist, so they do not appear in
                // the screenshot.
                if (stickerView.mStickers.size() > 0) {
                    stickerView.invalidate();
                    stickerView.setControlItemsHidden();
                }
                isFrom = "";
                // execute returns the task itself, which is kept so onPostExecute and onResume can
                // check it.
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

                // Closing a panel resets its session flag, so the next opening decides its base
                // image again. If both a filter and an overlay are on screen, that combined
                // picture becomes the new base. Example: apply an overlay, then a filter, then
                // cancel. Overlay tile 0 will then show the filtered, overlaid image rather than
                // the plain photo.
                if (isFrom.equals("effect")) {
                    if (isEffectFlag) {
                        isEffectFlag = false;
                    }
                    if (isOverlayApplied && isEffectApplied)
                        mFinalBmp = mTempBmp;
                } else if (isFrom.equals("overlay")) {
                    if (isOverlayFlag) {
                        isOverlayFlag = false;
                    }
                    if (isEffectApplied && isOverlayApplied)
                        mFinalBmp = mTempBmp;
                }
                // Reverse of the show* methods: the menu slides back up and the panel and cancel
                // button slide down and hide.
                ll_menu.setVisibility(View.VISIBLE);

                bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bottom_up);
                ll_menu.startAnimation(bottomDown);

                bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bottom_down);
                rl_background.startAnimation(bottomDown);
                rl_background.setVisibility(View.GONE);

                bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bottom_down);
                iv_cancel.startAnimation(bottomDown);
                iv_cancel.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * The first call builds the tiles in setEffectRowThumb. Later calls reattach the cached tiles
     * and re-highlight selected_efect_id.
     */
    private void setEffectThumbRow() {
        try {
            if (Share.view_list_effects.size() == 0) {
                new setEffectRowThumb().execute();
            } else {
                ll_row_effects.removeAllViews();
                showEffectViewRow();
                for (int i = 0; i < Share.view_list_effects.size(); i++) {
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
     * Highlights the tile whose child index equals selected_efect_id and resets all others.
     */
    private void selectEffectID() {
        int pos = selected_efect_id;
        for (int i = 0; i < ll_row_effects.getChildCount(); i++) {
            View inflateView = ll_row_effects.getChildAt(i);
            SelectableRoundedImageView imageView = inflateView.findViewById(R.id.iv_border);
            if (pos == i) {
                imageView.setBackgroundResource(R.drawable.selected_item_border);
            } else {
                imageView.setBackgroundResource(R.drawable.frame_border);
            }
        }
    }

    /**
     * Clears the pending save and prepares the viewer intent. An interstitial is shown only when
     * ads are enabled, one has loaded and the device is online; onAdClosed then opens the viewer.
     * Otherwise the viewer opens at once.
     */
    private void viewSaveImage() {

        Share.Fragment = "MyPhotosFragment";
        saveTask = null;
        Intent nextImageIntent = new Intent(activity, FullScreenImageActivity.class);
        nextImageIntent.putExtra("from", "home");
        nextImageIntent.putExtra("idneeddialog", "yes");
        nextImageIntent.putExtra("avairy", "");
        nextImageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fullScreenIntent = nextImageIntent;
        if (new AdsManager(this).isNeedToShowAds() &&
                interstitial != null && NetworkManager.isInternetConnected(this)) {
            interstitial.show(this);
        } else {

            startActivity(fullScreenIntent);
        }
    }

    /**
     * Kept in a field so onAdClosed can start the viewer after the ad.
     */
    Intent fullScreenIntent;

    /**
     * Last ad delivered by onAdLoaded. It is null until one arrives, and viewSaveImage then skips
     * the ad.
     */
    private InterstitialAd interstitial;

    @Override
    public void onAdLoaded(@NotNull InterstitialAd interstitialAd) {
        this.interstitial = interstitialAd;
    }

    /**
     * Retries loading while ads are enabled.
     */
    @Override
    public void onAdFailedToLoad() {
        if (new AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }
    }

    /**
     * Preloads the next ad while ads are enabled, then continues to the viewer that viewSaveImage
     * prepared.
     */
    @Override
    public void onAdClosed() {
        if (new AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }
        startActivity(fullScreenIntent);
    }

    /**
     * Views are looked up and the photo loaded only when Share.RestartApp returns true.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bitmoji_editor);

        activity = this;
        if (Share.RestartApp(this)) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            findViews();
            initViews();
        }
    }

    /**
     * If a save is still pending when the screen comes back, it goes straight to the viewer.
     * Otherwise it refreshes the coin count and takes in any text or symbol sticker left in Share
     * by the screens opened from here. Each flag is reset before use, so a sticker is added once.
     */
    @Override
    protected void onResume() {
        super.onResume();


        activity = this;
        if (Share.RestartApp(this)) {
            if (saveTask != null) {
                if (savingDialog != null && savingDialog.isShowing()) {
                    savingDialog.dismiss();
                }
                viewSaveImage();
            } else {

                iv_save.setEnabled(true);
                tv_total_coin.setText("" + SharedPrefs.getInt(getApplicationContext(), "collected_coin"));
                if (Share.FONT_FLAG) {
                    Share.FONT_FLAG = false;
                    // Looks stickerView up again in this layout, because the static field is
                    // overwritten by every instance's findViews.
                    stickerView = findViewById(R.id.stickerView);
                    Sticker sticker = Share.TEXT_DRAWABLE;
                    sticker.setTag("text");
                    stickerView.addSticker(sticker);
                    stickerView.setVisibility(View.VISIBLE);
                }

                if (Share.isFromSymbol) {
                    Log.e("onResume", "Share.isFromSymbol --> " + Share.isFromSymbol);
                    Share.isFromSymbol = false;
                    if (Share.SYMBOL != null) {

                        // Builds an android.resource URI that names a drawable of this package by
                        // Share.SYMBOL.
                        Uri imageUri = Uri.parse("android.resource://com.ixlefen.maker.faces.keyboard.emoticons/drawable/" + Share.SYMBOL);
                        Drawable d = null;
                        try {
                            // The stream is closed by try-with-resources. A missing resource
                            // throws an IOException, which is logged, and no sticker is added.
                            try (InputStream is = getContentResolver().openInputStream(imageUri)) {
                                d = Drawable.createFromStream(is, imageUri.toString());
                            }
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
            // Loads an interstitial on each resume while ads are enabled, so one can be ready by
            // the time a save finishes.
            if (new AdsManager(this).isNeedToShowAds()) {
                InterstitialAdHelper.Companion.getInstance().load(this, this);
            }
        }
    }
}
