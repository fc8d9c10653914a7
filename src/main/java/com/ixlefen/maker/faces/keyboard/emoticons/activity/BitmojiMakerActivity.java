/*
 * Builds an avatar by layering one SVG fragment per body part, lets the user change each part
 * through a tab strip and a view pager, saves a PNG snapshot for BitmojiEditorActivity, and
 * unlocks locked items through rewarded video or in-app purchase. Control starts in onCreate, then
 * findViews and initView, which launches loadEmojiItems. That task fills the BaseFragment lists
 * from BitmojiMakerDBAdapter, picks each part's SVG text by its 1-based selection in
 * map_selected_cat, and starts the reloadSvg task. The static reloadSvg method switches on
 * Share.SELECTED_CAT and redraws only the affected layers through getSVG, setListener and
 * setSharpPicture. Most state is static and shared with fragments and adapters, so resetAll must
 * wipe it before the screen closes.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.CategoriesAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.ViewPagerListAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.database.BitmojiMakerDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel;
import com.ixlefen.maker.faces.keyboard.emoticons.util.DisplayMetricsHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pixplicity.sharp.OnSvgElementListener;
import com.pixplicity.sharp.Sharp;
import com.pixplicity.sharp.SharpPicture;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the billing handler and the rewarded-video listener, so purchase results and ad
 * events arrive as callbacks on this instance rather than through a separate helper.
 */
public class BitmojiMakerActivity extends BaseActivity implements BillingProcessor.IBillingHandler, RewardedVideoAdListener{

    /**
     * Current instance, assigned again in onCreate and onResume and set to null by resetAll. The
     * static drawing helpers and the AsyncTasks use it as their context and to post work to the UI
     * thread, so they only work while it is set.
     */
    public static Activity activity;
    private ViewPagerListAdapter mAdapter;
    private RelativeLayout rl_emoji;
    private LinearLayout ll_emoji;
    public static ViewPager pager_parts;
    public static TextView tv_total_coin;
    /**
     * Set to true before a first-time showHalfBitmoji. The layout listener then adds one more pass
     * that applies the stored body top again after the next layout, and clears the flag; resetAll
     * clears it too.
     */
    public static boolean isFromStart = false;
    /**
     * True until onResume takes its first-time branch (default layout plus the half view).
     * resetAll sets it back to true, so the next launch of the screen repeats that branch.
     */
    public static boolean isFirstTime = true;
    /**
     * Most recent Sharp loader for each layer, replaced on every set* call and set to null in
     * resetAll. Layers held in BaseFragment (glasses, headwear, cloth, lines) are stored there
     * instead.
     */
    public static Sharp faceHairSvg, lipsSvg, noseSvg, faceSvg, rightEyebrowSvg, leftEyebrowSvg, rightEyeSvg, leftEyeSvg,
            rightEarSvg, leftEarSvg, hairTreatmentSvg, bodySvg, hairSvg;
    /**
     * Face-shape selection recorded when a reloadSvg task finishes, read from map_selected_cat
     * "face"; resetAll puts it back to 0.
     */
    public static int loaded_face_shape_id = 0;
    /**
     * Non-null from the moment a save starts until viewSaveImage clears it. If onResume finds it
     * still set, the snapshot was already requested, so onResume goes straight to the editor
     * instead of rebuilding the layout.
     */
    AsyncTask saveTask;
    public static TypedValue tv;
    /**
     * progressDialog is shared by onResume, the reloadSvg task, setSharpPicture and
     * showFinalBitmoji, which each create, show or dismiss the same instance. mDialog covers a
     * rewarded video load the user asked for. adFailed is built once in initView.
     */
    public static Dialog progressDialog, mDialog, adFailed;
    /**
     * Static view references that resetAll sets to null when the screen is left.
     */
    public static View view_save, view_cloth, view_body, view_headwear, view_cheekline, view_headline, view_glasses,
            view_hair, view_facial_hair, view_ears, view_eyeline, view_eye_brow, view_eyes, view_lips, view_nose,
            view_skin_tone, view_face_shape, view_jaw;
    public static View SELECTED_VIEW;
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult to
     * decide whether a grant should start the save.
     */
    private static final int STORAGE_PERMISSION_CODE = 35;
    Dialog saveDialog;
    public static ProgressDialog mPurchaseDialog;
    private ImageView iv_save;
    /**
     * Name of the app-private file that saveImage overwrites on every save and that viewSaveImage
     * passes to the editor as the "image" extra.
     */
    String imageFileName = "emoji_bitmap.png";
    public static SVG svg;
    /**
     * Scratch strings that every getSVG, getBodySVG and loadSVG call overwrites; they hold the
     * document assembled last.
     */
    public static String svg_main = "", final_svg = "";
    private String[] categories_titles;
    /**
     * Created in initView only when Share.isNeedToAdShow is true; onResume checks the same
     * condition before touching it.
     */
    public static RewardedVideoAd mAd;
    /**
     * Marks a rewarded video load the user asked for. While it is true, loadRewardedVideoAd shows
     * mDialog and onRewardedVideoAdLoaded plays the ad at once. onPause and
     * onRewardedVideoAdClosed clear it, so background preloads stay silent.
     */
    public static boolean loadsuccess = false;
    /**
     * Set by onRewarded and onRewardedVideoCompleted, and reset by the load, open and start
     * callbacks. onRewardedVideoAdClosed reads it to decide whether to unlock the pending item,
     * then clears it.
     */
    public static boolean mRewardedCompleted = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    public static BitmojiMakerDBAdapter bitmojiDbAdapter;
    /**
     * Per-position cache of rendered PictureDrawables built by fillHashMap; resetAll clears it and
     * sets it to null.
     */
    private HashMap<Integer, BodyPartsModel> hashMap_emoji = new HashMap<>();
    /**
     * Key used by fillHashMap to read and write hashMap_emoji; it starts at 0.
     */
    private int position = 0;
    /**
     * Set in initView before the first load. The "skin_tone" branch of reloadSvg draws the cloth
     * only while this is true, then clears it, so cloth is drawn once on that path.
     */
    public static boolean isLoadEmojiFirstTime =false;
    /**
     * Set by viewSaveImage before opening the editor. The next onResume rebuilds the save layout,
     * and showFinalBitmoji clears the flag once the body is placed.
     */
    public static boolean isFromSave = false;

    public static TabLayout tab_category;

    /**
     * Restores state on every return to the screen: it finishes a pending save, or seeds and shows
     * the coin total and picks one of three layouts, then resumes or reloads the rewarded ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        // All of onResume runs only when Share.RestartApp(activity) returns true; onCreate uses
        // the same gate.
        if(Share.RestartApp(activity)) {
            // A save task exists, so the snapshot was already written or requested: close its
            // dialog and open the editor directly.
            if (saveTask != null) {
                if (saveDialog != null) {
                    if (saveDialog.isShowing())
                        saveDialog.dismiss();
                }
                viewSaveImage();
            }else {
                // Seeds the balance with 100 coins the first time the key is missing, so the label
                // and onProductPurchased always find a value.
                if (!SharedPrefs.contain(getApplicationContext(), "collected_coin")) {
                    SharedPrefs.save(getApplicationContext(), "collected_coin", 100);
                }
                tv_total_coin.setText("" + SharedPrefs.getInt(getApplicationContext(), "collected_coin"));

                Log.e("onResume: ", "isFromSave --> " + isFromSave);
                Log.e("onResume: ", "isFirstTime --> " + isFirstTime);
                // Coming back from the editor: show the shared progress dialog and rebuild the
                // save-tab layout. showFinalBitmoji dismisses the dialog once the body has been
                // positioned.
                if (isFromSave) {
                    if (progressDialog == null)
                        progressDialog = Share.showProgress(activity, "");
                    if (!progressDialog.isShowing())
                        progressDialog.show();
                    // Deferred by 200 ms instead of run at once, so the resumed layout has been
                    // posted before showSaveBitmoji measures ll_emoji.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSaveBitmoji();
                        }
                    }, 200);
                }else if (isFirstTime) {
                    isFromStart = true;
                    setEmojiAsParent();
                    showHalfBitmoji();
                    isFirstTime = false;
                } else {
                    // Normal return: after 200 ms, rebuild whichever of the three layouts the
                    // selected tab needs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showBitmoji(tab_category.getSelectedTabPosition());
                        }
                    }, 200);
                }
            }
            // Rewarded ads exist only when Share.isNeedToAdShow is true. In that case the ad is
            // resumed and, if none is loaded, a silent preload starts, because loadsuccess is
            // still false here.
            Share.loadAds(getApplicationContext());
            /* Rewarded video ads to unlock items
             * */
            if (Share.isNeedToAdShow(getApplicationContext())) {
                mAd.resume(this);
                if (!mAd.isLoaded()) {
                    loadRewardedVideoAd();
                }
            }
        }
    }

    /**
     * One icon per tab, 25 in all, and the array index is the tab position. Positions 0 to 23
     * match the keys in the onTabSelected switch, 22 and 23 (body type and outfit) get the
     * full-body view, and the last one, 24, is the save tab. Adding or reordering an entry shifts
     * all of these mappings.
     */
    private int[] categories_icons = new int[]{R.drawable.ic_skin_tone, R.drawable.ic_face_shap, R.drawable.ic_jaw,
            R.drawable.ic_nose, R.drawable.ic_lips, R.drawable.ic_eye_shape, R.drawable.ic_eye_color, R.drawable.ic_eye_spacing,
            R.drawable.ic_eyebrows, R.drawable.ic_eyebrows_color, R.drawable.ic_ears, R.drawable.ic_facial_hair,
            R.drawable.ic_facial_hair_color, R.drawable.ic_hairstyle, R.drawable.ic_hair_color, R.drawable.ic_hair_treatment,
            R.drawable.ic_headwear, R.drawable.ic_headwear_color, R.drawable.ic_eye_line, R.drawable.ic_glasses,
            R.drawable.ic_headline, R.drawable.ic_cheek_lines, R.drawable.ic_body_type, R.drawable.ic_outfit, R.drawable.ic_bitmoji_save};



    /**
     * Binds views and runs initView only when Share.RestartApp allows it. findViews must come
     * first, because initView configures the image views it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bitmoji_maker);
        activity = this;
        if(Share.RestartApp(activity)) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            findViews();
            initView();
        }
    }

    /**
     * Assigns every layer ImageView and container used by the static drawing helpers; none of
     * those helpers work before this runs.
     */
    private void findViews() {
        rl_emoji = findViewById(R.id.rl_emoji);
        ll_emoji = findViewById(R.id.ll_emoji);
        rl_bitmoji = findViewById(R.id.rl_bitmoji);
        fl_body = findViewById(R.id.fl_body);
        fl_face = findViewById(R.id.fl_face);
        ll_pager = findViewById(R.id.ll_pager);
        iv_leftear = findViewById(R.id.iv_leftear);
        iv_rightear = findViewById(R.id.iv_rightear);
        iv_face = findViewById(R.id.iv_face);
        iv_glasses = findViewById(R.id.iv_glasses);
        iv_hair = findViewById(R.id.iv_hair);
        iv_hair_treatment = findViewById(R.id.iv_hair_treatment);
        iv_facial_hair = findViewById(R.id.iv_facial_hair);
        iv_headwear = findViewById(R.id.iv_headwear);
        iv_nose = findViewById(R.id.iv_nose);
        iv_lips = findViewById(R.id.iv_lips);
        iv_lefteye = findViewById(R.id.iv_lefteye);
        iv_righteye = findViewById(R.id.iv_righteye);
        iv_lefteyebrow = findViewById(R.id.iv_lefteyebrow);
        iv_righteyebrow = findViewById(R.id.iv_righteyebrow);
        iv_lefteyeline = findViewById(R.id.iv_lefteyeline);
        iv_righteyeline = findViewById(R.id.iv_righteyeline);
        iv_headline = findViewById(R.id.iv_headline);
        iv_cheekline = findViewById(R.id.iv_cheekline);
        iv_body = findViewById(R.id.iv_body);
        iv_cloth = findViewById(R.id.iv_cloth);
        pager_parts = findViewById(R.id.pager_parts);
        tab_category =  findViewById(R.id.tab_category);
        tv_total_coin =  findViewById(R.id.tv_total_coin);
        iv_save = findViewById(R.id.iv_save);

    }//findViews

    /**
     * Wires billing, the progress dialog, rewarded ads, the database adapter and the layer views,
     * then starts the asynchronous item load. That load later builds the pager, the tabs and the
     * first drawing.
     */
    private void initView() {
        productKey = getString(R.string.bitmoji_product_key);
        licenseKey = getString(R.string.licenseKey);
        // This activity is passed as the billing handler, so onProductPurchased and the other
        // billing callbacks are invoked here.
        billingProcessor = new BillingProcessor(activity, licenseKey, BitmojiMakerActivity.this);
        billingProcessor.initialize();
        // The save button stays hidden until showBitmoji reaches the last (save) tab.
        iv_save.setVisibility(View.GONE);
        setEmojiAsParent();
        // Shows the shared progress dialog for the first load. The reloadSvg task reuses this same
        // instance and dismisses it when drawing finishes.
        try {
            if (!activity.isFinishing()) {
                progressDialog = Share.showProgress(activity, "");
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /* Rewarded video ads to unlock items
         * */
        if (Share.isNeedToAdShow(getApplicationContext())) {
            mAd = MobileAds.getRewardedVideoAdInstance(this);
            mAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
        }

        bitmojiDbAdapter = new BitmojiMakerDBAdapter(getApplicationContext());

        // Every layer view is switched to a software layer, so the Picture-based drawables that
        // Sharp produces are rendered in software rather than through the hardware pipeline.
        iv_leftear.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_rightear.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_face.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_glasses.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_hair.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_hair_treatment.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_facial_hair.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_headwear.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_nose.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_lips.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_lefteye.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_righteye.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_lefteyebrow.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_righteyebrow.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_lefteyeline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_righteyeline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_headline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_cheekline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_body.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv_cloth.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // When the theme defines an action bar size, the tab strip's height is set to 9% of the
        // screen height; the resolved value itself is not used. Example: a 1920 px screen gives
        // (int)(1920 * 0.09) = 172 px.
        tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            ViewGroup.LayoutParams params = tab_category.getLayoutParams();
            params.height = (int) (DisplayMetricsHandler.getScreenHeight() * 0.09);
        }
        // Lets the first "skin_tone" reload also draw the cloth.
        isLoadEmojiFirstTime = true;
        // Loads part lists from the database in the background; onItemsLoaded then picks the
        // paths, builds the pager and the tabs, and starts the first reloadSvg task.
        new loadEmojiItems(false).execute(new Void[0]);

        iv_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The save starts only when checkAndRequestPermissions returns true. Otherwise
                // onRequestPermissionsResult starts it after the permissions are granted.
                if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {
                    saveTask = new saveImage().execute(new Void[0]);
                }
            }
        });

        Log.e("initView: ", "map_selected_cat SKIN_TONE--> " + map_selected_cat.get("skin"));

        mDialog = Share.showProgress(activity, "");
        try {
            // Dialog for "no ads available" that cannot be cancelled by back or by touching
            // outside; only its button closes it.
            adFailed = new Dialog(activity);
            adFailed.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adFailed.setContentView(R.layout.noads);
            adFailed.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            LinearLayout noAdd_btn = adFailed.findViewById(R.id.noAdd_btn);

            noAdd_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (adFailed.isShowing()) {
                        adFailed.dismiss();
                    }
                    Log.e("cancel", "call");
                }
            });
            adFailed.setCancelable(false);
            adFailed.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }//initView

    /**
     * Gives the pager its adapter and links the tab strip to it. This must run before
     * setupTabIcons, which removes the tabs created by that link and adds one custom icon tab per
     * category.
     */
    private void setupViewPager() {
        mAdapter = new ViewPagerListAdapter(getSupportFragmentManager(), getApplicationContext());
        pager_parts.setAdapter(mAdapter);
        tab_category.setupWithViewPager(pager_parts);
    }

    /**
     * Rebuilds the tabs as custom views, one per categories_icons entry in array order, so tab
     * positions match icon indices.
     */
    private void setupTabIcons() {
        Log.e("setupTabIcons: ", "--> " +tab_category.getChildCount());
        tab_category.removeAllTabs();
        for (int i = 0; i < categories_icons.length; i++) {
            // Add tabs with icons into the TabLayout.
            TabLayout.Tab tab = tab_category.newTab();
            View tabView = getLayoutInflater().inflate(R.layout.tab_layout_item, null);
            ImageView imageView = tabView.findViewById(R.id.tab_icon);
            imageView.setImageResource(categories_icons[i]);
            tab.setCustomView(tabView);
            tab_category.addTab(tab);
        }
    }

    //Set Default Selection and its color
    private void setupTab() {
        Share.SELECTED_CAT_POSITION = 0;
        tab_category.getTabAt(Share.SELECTED_CAT_POSITION).select();
        View tabHeader = tab_category.getTabAt(Share.SELECTED_CAT_POSITION).getCustomView();
        ImageView tabIcon = tabHeader.findViewById(R.id.tab_icon) ;
        tabIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tabSelectedIconColor), PorterDuff.Mode.SRC_IN);

        tab_category.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab except the last (save) tab decides here whether to show a progress
                // dialog while its part may be redrawn.
                if (tab.getPosition() != tab_category.getTabCount() - 1) {
                    boolean needsToReload = false;
                    // Maps each tab position to its key in map_sub_cat, in the same order as
                    // categories_icons; for example position 3 checks "nose".
                    switch (tab.getPosition()) {
                        case 0:
                            if (needsToUpdate("skin"))
                                needsToReload = true;
                            break;
                        case 1:
                            if (needsToUpdate("face"))
                                needsToReload = true;
                            break;
                        case 2:
                            if (needsToUpdate("jaw"))
                                needsToReload = true;
                            break;
                        case 3:
                            if (needsToUpdate("nose"))
                                needsToReload = true;
                            break;
                        case 4:
                            if (needsToUpdate("lips"))
                                needsToReload = true;
                            break;
                        case 5:
                            if (needsToUpdate("eyes"))
                                needsToReload = true;
                            break;
                        case 6:
                            if (needsToUpdate("pupil"))
                                needsToReload = true;
                            break;
                        case 7:
                            if (needsToUpdate("eye_distance"))
                                needsToReload = true;
                            break;
                        case 8:
                            if (needsToUpdate("eyebrow"))
                                needsToReload = true;
                            break;
                        case 9:
                            if (needsToUpdate("eyebrow_color"))
                                needsToReload = true;
                            break;
                        case 10:
                            if (needsToUpdate("ears"))
                                needsToReload = true;
                            break;
                        case 11:
                            if (needsToUpdate("facial_hair"))
                                needsToReload = true;
                            break;
                        case 12:
                            if (needsToUpdate("facial_hair_color"))
                                needsToReload = true;
                            break;
                        case 13:
                            if (needsToUpdate("hair"))
                                needsToReload = true;
                            break;
                        case 14:
                            if (needsToUpdate("hair_color"))
                                needsToReload = true;
                            break;
                        case 15:
                            if (needsToUpdate("hair_treatment"))
                                needsToReload = true;
                            break;
                        case 16:
                            if (needsToUpdate("head_wear"))
                                needsToReload = true;
                            break;
                        case 17:
                            if (needsToUpdate("head_wear_color"))
                                needsToReload = true;
                            break;
                        case 18:
                            if (needsToUpdate("eye_lines"))
                                needsToReload = true;
                            break;
                        case 19:
                            if (needsToUpdate("glasses"))
                                needsToReload = true;
                            break;
                        case 20:
                            if (needsToUpdate("headlines"))
                                needsToReload = true;
                            break;
                        case 21:
                            if (needsToUpdate("cheeklines"))
                                needsToReload = true;
                            break;

                        case 22:
                            if (needsToUpdate("body"))
                                needsToReload = true;
                            break;
                        case 23:
                            if (needsToUpdate("cloth"))
                                needsToReload = true;
                            break;
                    }//switch

                    // reload=true, then show progress dialog and change the body part
                    // reload =false, then only change part
                    if (needsToReload) {
                        BaseFragment.hideCustomPDialog();
                        BaseFragment.showCustomPDialog();
                    } else
                        BaseFragment.hideCustomPDialog();
                }


                // Calls destroy on each CategoriesAdapter worker thread that is still alive. The
                // surrounding catch keeps any exception from these calls from aborting the rest of
                // the tab switch.
                try {
                    if (CategoriesAdapter.t1 != null) {
                        if (CategoriesAdapter.t1.isAlive()) {
                            CategoriesAdapter.t1.destroy();
                        }
                    }
                    if (CategoriesAdapter.t2 != null) {
                        if (CategoriesAdapter.t2.isAlive()) {
                            CategoriesAdapter.t2.destroy();
                        }
                    }
                    if (CategoriesAdapter.t3 != null) {
                        if (CategoriesAdapter.t3.isAlive()) {
                            CategoriesAdapter.t3.destroy();
                        }
                    }
                    if (CategoriesAdapter.t4 != null) {
                        if (CategoriesAdapter.t4.isAlive()) {
                            CategoriesAdapter.t4.destroy();
                        }
                    }
                    if (CategoriesAdapter.t5 != null) {
                        if (CategoriesAdapter.t5.isAlive()) {
                            CategoriesAdapter.t5.destroy();
                        }
                    }
                    if (CategoriesAdapter.t6 != null) {
                        if (CategoriesAdapter.t6.isAlive()) {
                            CategoriesAdapter.t6.destroy();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("onTabSelected: ", "tab_category.getTabCount() --> " +tab_category.getTabCount() );
                Log.e("onTabSelected: ", "tab.getPosition() --> " +tab.getPosition() );

                // Records the new category position before showBitmoji lays out the view for it.
                Share.SELECTED_CAT_POSITION = tab.getPosition();
                showBitmoji(tab.getPosition());
                //Hide progress dialog on the save tab
                if (tab.getPosition() == tab_category.getTabCount() - 1) {
                    tab_category.getTabAt(tab.getPosition()).select();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseFragment.hideCustomPDialog();
                        }
                    }, 300);
                }

                // Tints the selected tab's icon; onTabUnselected restores the unselected colour on
                // the tab being left.
                View tabHeader = tab.getCustomView();
                ImageView tabIcon = tabHeader.findViewById(R.id.tab_icon) ;
                tabIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tabSelectedIconColor), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabHeader = tab.getCustomView();
                ImageView tabIcon = tabHeader.findViewById(R.id.tab_icon) ;
                tabIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.tabUnselectedIconColor), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Check for value are changed or not
     *
     * @param keys key of the category in map_sub_cat
     * @return true if the part needs to be reloaded
     */
    private boolean needsToUpdate(String keys) {
        if (map_sub_cat.containsKey(keys)) {
            return !isAllValueMatch(keys);
        } else {
            return true;
        }
    }


    /**
     * Check for all values are changed or not
     *
     * @param key key of the category in map_sub_cat
     * @return true if the stored selection equals the current selection
     */
    private boolean isAllValueMatch(String key) {
        Map<String, Integer> hm_tmp;
        hm_tmp = map_sub_cat.get(key);

        if (hm_tmp == null) {
            return false;
        }

        if (map_selected_cat.size() != hm_tmp.size()) {
            return false;
        }

        for (String cur_key : map_selected_cat.keySet()) {
            if (map_selected_cat.get(cur_key) != hm_tmp.get(cur_key)) {
                Log.e("Mira ", "isAllValueMatch: change part --> " + cur_key
                        + " old value --> " + hm_tmp.get(cur_key)
                        + " new value --> " + map_selected_cat.get(cur_key));
                return false;
            }
        }
        return true;
    }//isAllValueMatch


    /**
     * Picks one of three layouts from the position's distance to the tab count. With 25 tabs, 24
     * is the save view (pager hidden, save button shown), 22 and 23 show the full body at half
     * weight, and every other position shows the half view.
     */
    private void showBitmoji(int position) {
        Log.e("showBitmoji: ","selectedTabPosition --> " + position);
        if (position == tab_category.getTabCount() - 1) {
            rl_emoji.setVisibility(View.VISIBLE);
            pager_parts.setVisibility(View.GONE);
            iv_save.setVisibility(View.VISIBLE);
            showSaveBitmoji();
        }else if (position == tab_category.getTabCount() - 2 || position == tab_category.getTabCount() - 3 ) {
            Log.e("showBitmoji: ", "body || cloth");
            setEmojiAsParent();
            if (pager_parts.getVisibility() == View.GONE) {
                pager_parts.setVisibility(View.VISIBLE);
            }
            iv_save.setVisibility(View.GONE);
            showFullBitmoji();
        } else {
            Log.e("showBitmoji: ", "else");
            setEmojiAsParent();
            if (pager_parts.getVisibility() == View.GONE) {
                pager_parts.setVisibility(View.VISIBLE);
            }
            iv_save.setVisibility(View.GONE);
            showHalfBitmoji();
        }
    }

    /**
     * Fixes ll_emoji's height for the save view. On first use it waits for layout, takes the
     * measured height minus 9% of the screen height and stores it under "bitmoji_save_size"; later
     * calls use the stored value. Example: 1400 px measured on a 1920 px screen gives 1400 - 172 =
     * 1228. Both paths call showFinalBitmoji after 100 ms.
     */
    private void showSaveBitmoji() {
        Log.e("showBitmoji: ","contain BITMOJI_SAVE_SIZE --> " + SharedPrefs.contain(activity, "bitmoji_save_size") );
        if (!SharedPrefs.contain(activity, "bitmoji_save_size") ) {
            ll_emoji.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before doing anything, so it runs once. API 16
                    // added removeOnGlobalLayoutListener; older releases only have the deprecated
                    // name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ll_emoji.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }else {
                        ll_emoji.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    int contentHeight_rl = ll_emoji.getMeasuredHeight();
                    final int h = (contentHeight_rl - (int) (DisplayMetricsHandler.getScreenHeight() * 0.09));
                    RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) ll_emoji.getLayoutParams();
                    lay.height = h;
                    ll_emoji.setLayoutParams(lay);
                    SharedPrefs.save(activity, "bitmoji_save_size", h);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFinalBitmoji();
                        }
                    },100);
                }
            });
        } else {
            RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) ll_emoji.getLayoutParams();
            lay.height = SharedPrefs.getInt(activity, "bitmoji_save_size");
            ll_emoji.setLayoutParams(lay);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFinalBitmoji();
                }
            },100);
        }
    }

    /**
     * Gives the avatar area half weight, then, after the next layout, moves fl_body's top up by
     * 11.5% of its height. The first result is stored under "full_bitmoji_body_start_pos" and
     * reused afterwards. Example: top 200 and height 800 give (int)(200 - 92.0) = 108.
     */
    private static void showFullBitmoji() {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rl_bitmoji.getLayoutParams();
        param.weight = 0.5f;
        rl_bitmoji.setLayoutParams(param);

        fl_body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fl_body.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else {
                    fl_body.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int height = fl_body.getMeasuredHeight();
                float y = fl_body.getTop();
                if (!SharedPrefs.contain(activity, "full_bitmoji_body_start_pos")) {
                    int newY = (int) (y - (height * 0.115));
                    // setTop only moves the view until the next layout pass; that is why the show*
                    // methods apply the stored value again from layout listeners.
                    fl_body.setTop(newY);
                    SharedPrefs.save(activity, "full_bitmoji_body_start_pos", newY);
                } else {
                    fl_body.setTop(SharedPrefs.getInt(activity, "full_bitmoji_body_start_pos"));
                }
            }
        });
    }

    /**
     * Restores full weight for the avatar area and places fl_body at the half-view position, which
     * is 13.7% of its height above its laid-out top. Example: top 150 and height 1000 give
     * (int)(150 - 137.0) = 13.
     */
    public static void showHalfBitmoji() {
        Log.e("showHalfBitmoji: ","showHalfBitmoji");
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rl_bitmoji.getLayoutParams();
        param.weight = 1f;
        rl_bitmoji.setLayoutParams(param);

        fl_body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fl_body.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else {
                    fl_body.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int height = fl_body.getMeasuredHeight();
                int width = fl_body.getMeasuredWidth();
                int x = fl_body.getLeft();
                float y = fl_body.getTop();
                Log.e("irritation: ","fl_bodyY --> " +y );

                // The value is computed only when the key is absent, and saved only when
                // SharedPrefs.getInt reports 0 for it. After that, the stored value is used on
                // every call.
                if (!SharedPrefs.contain(activity, "half_bitmoji_body_start_pos")) {
                    int newY = (int) (y - (height * 0.137));
                    Log.e("irritation: ", "newY --> " + newY );
                    Log.e("irritation: ", "not contain HALF_BITMOJI_BODY_START_POS --> " + SharedPrefs.getInt(activity, "half_bitmoji_body_start_pos"));

                    if (SharedPrefs.getInt(activity, "half_bitmoji_body_start_pos") == 0) {
                        SharedPrefs.save(activity, "half_bitmoji_body_start_pos", newY);
                    }
                }
                int actual_pos = SharedPrefs.getInt(activity, "half_bitmoji_body_start_pos");
                Log.e("irritation: ", "actual_pos --> " + actual_pos);
                // Applies the stored top only when the current one differs, which avoids a
                // needless change on a repeat pass.
                if (y != actual_pos) {
                    fl_body.setTop(actual_pos);
                }
                Log.e("irritation: ", "isFromStart --> " + isFromStart);
                // On first display, a second one-shot listener applies actual_pos again after the
                // following layout, because that layout can reset the top just set. The flag is
                // cleared so later calls skip this extra pass.
                if (isFromStart) {
                    fl_body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                fl_body.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }else {
                                fl_body.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            float y_after_one_time_set = fl_body.getTop();
                            Log.e("irritation: ", "onGlobalLayout after one time set y is --> " + y_after_one_time_set);
                            if (y_after_one_time_set != actual_pos) {
                                fl_body.setTop(actual_pos);
                            }
                        }
                    });
                    isFromStart = false;
                }
            }
        });

    }

    /**
     * Body placement for the save view. It uses the 11.5% offset stored under its own key
     * "bitmoji_save_body_pos", so it is independent of the full-view offset. It also ends the flow
     * started in onResume by clearing isFromSave and dismissing the shared progress dialog.
     */
    public static void showFinalBitmoji() {
        Log.e("showFinalBitmoji: ", "showFinalBitmoji");
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rl_bitmoji.getLayoutParams();
        param.weight = 1f;
        rl_bitmoji.setLayoutParams(param);
        fl_body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fl_body.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else {
                    fl_body.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int height = fl_body.getMeasuredHeight();
                float y = fl_body.getTop();
                Log.e("showFinalBitmoji: ","fl_bodyY --> " +y );
                if (!SharedPrefs.contain(activity, "bitmoji_save_body_pos")) {
                    int newY = (int) (y - (height * 0.115));
                    Log.e("showFinalBitmoji: ", "newY --> " + newY );

                    SharedPrefs.save(activity, "bitmoji_save_body_pos", newY);
                    if (y != newY) {
                        fl_body.setTop(newY);
                    }
                } else {
                    if (y != SharedPrefs.getInt(activity, "bitmoji_save_body_pos"))
                        fl_body.setTop(SharedPrefs.getInt(activity, "bitmoji_save_body_pos"));
                }
                isFromSave = false;
                if(progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Resets ll_emoji to fill its parent, which undoes the fixed height set by showSaveBitmoji.
     * The change is posted to the UI thread, so callers on any thread can use it.
     */
    private void setEmojiAsParent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                ll_emoji.setLayoutParams(params);
            }
        });
    }

    /**
     * Unlike the show* methods, this stores nothing: each call adds a one-shot listener that moves
     * fl_body up by 11.5% of its height from whatever top it has at that layout.
     */
    public static void setBodyY() {
        fl_body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fl_body.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else {
                    fl_body.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int height = fl_body.getMeasuredHeight();
                int width = fl_body.getMeasuredWidth();
                int x = fl_body.getLeft();
                float y = fl_body.getTop();
                Log.e("showHalfBitmoji: ", "fl_bodyY --> " + y);
                int newY = (int) (y - (height * 0.115));
                Log.e("showHalfBitmoji: ", "onGlobalLayout y --> " + y );
                Log.e("showHalfBitmoji: ", "onGlobalLayout HALF_BITMOJI_BODY_START_POS --> " + SharedPrefs.getInt(activity, "half_bitmoji_body_start_pos"));
                if (y != newY) {
                    fl_body.setTop(newY);
                    Log.e("showHalfBitmoji: ", "onGlobalLayout new Y --> " + fl_body.getTop() );
                }
                Log.e("showHalfBitmoji: ", "onGlobalLayout final Y --> " + fl_body.getTop() );

            }
        });
    }

    /**
     * Returns the first fragment the support FragmentManager reports as visible, or null when the
     * list is null or no fragment is visible.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = BitmojiMakerActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }


    /**
     * Wraps the tab's icon and applies the colour state list to it; for tab 0 a white tint is then
     * set on top.
     */
    private void changeSelectedTabIconTint(ColorStateList colorState, int tabPosition) {
        Drawable icon = tab_category.getTabAt(tabPosition).getIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon);
            DrawableCompat.setTintList(icon, colorState);
        }

        if (tabPosition == 0) {
            DrawableCompat.setTint(DrawableCompat.wrap(icon), Color.WHITE);
        }
    }

    /**
     * Applies eye spacing level 1, 2 or 3 by inserting or replacing the transform on both eye
     * groups, using the spacing strings held in BaseFragment. Any other level leaves both inputs
     * empty.
     */
    private void setEyeDistance(int level) {
        String left_input = "";
        String right_input = "";

        switch (level) {
            case 1:
                left_input = BaseFragment.left_eye_spacing1;
                right_input = BaseFragment.right_eye_spacing1;
                break;
            case 2:
                left_input = BaseFragment.left_eye_spacing2;
                right_input = BaseFragment.right_eye_spacing2;
                break;
            case 3:
                left_input = BaseFragment.left_eye_spacing3;
                right_input = BaseFragment.right_eye_spacing3;
                break;
        }

        // trim drops the trailing space from the literal, so the separator is the tag text without
        // it, and piece [1] is everything after the tag, beginning with that space. The path must
        // contain the tag; otherwise piece [1] does not exist and the call throws.
        String[] letf_eye = lefteye_path.split("<g id=\"lefteye\" ".toString().trim());
        String[] right_eye = righteye_path.split("<g id=\"righteye\" ".toString().trim());

        //check if transform already applied by other feature
        if (!letf_eye[1].trim().startsWith("transform") && !right_eye[1].trim().startsWith("transform")) {
            //adding new spacing to the path
            lefteye_path = "<g id=\"lefteye\" " + left_input + letf_eye[1];
            righteye_path = "<g id=\"righteye\" " + right_input + right_eye[1];
        } else {
            //if path already contains transform then replace the values inside the brackets of that transform
            //with the values of the new spacing [e.g - (1, 0, 0, 1, 191.317535, 59.128633)]
            String temp = left_input.substring(left_input.toString().indexOf("(") + 1, left_input.toString().indexOf(")"));
            String temp_path = letf_eye[1].substring(letf_eye[1].toString().indexOf("(") + 1, letf_eye[1].toString().indexOf(")"));
            lefteye_path = "<g id=\"lefteye\" " + letf_eye[1].replaceAll(temp_path, temp);

            String temp1 = right_input.substring(right_input.toString().indexOf("(") + 1, right_input.toString().indexOf(")"));
            String temp_path1 = right_eye[1].substring(right_eye[1].toString().indexOf("(") + 1, right_eye[1].toString().indexOf(")"));
            righteye_path = "<g id=\"righteye\" " + right_eye[1].replaceAll(temp_path1, temp1);

        }
    }

    /**
     * Same insert-or-replace of the transform as setEyeDistance, applied to the two eyebrow paths.
     * It splits on the eyebrow path tags and uses the same BaseFragment spacing strings for levels
     * 1 to 3.
     */
    private void setEyeBrowDistance(int position) {
        String left_input = "";
        String right_input = "";
        switch (position) {
            case 1:
                left_input = BaseFragment.left_eye_spacing1;
                right_input = BaseFragment.right_eye_spacing1;
                break;
            case 2:
                left_input = BaseFragment.left_eye_spacing2;
                right_input = BaseFragment.right_eye_spacing2;
                break;
            case 3:
                left_input = BaseFragment.left_eye_spacing3;
                right_input = BaseFragment.right_eye_spacing3;
                break;
        }

        String[] left_eyebrow = lefteyebrow_path.split("<path id=\"left_eyebrow\" ".toString().trim());
        String[] righteye_brow = righteyebrow_path.split("<path id=\"right_eyebrow\" ".toString().trim());

        //check if transform already applied by other feature
        if (!left_eyebrow[1].trim().startsWith("transform") && !righteye_brow[1].trim().startsWith("transform")) {
            //adding new spacing to the path
            lefteyebrow_path = "<path id=\"left_eyebrow\" " + left_input + left_eyebrow[1];
            righteyebrow_path = "<path id=\"right_eyebrow\" " + right_input + righteye_brow[1];

        } else {
            //if path already contains transform then replace the values inside the brackets of that transform
            //with the values of the new spacing [e.g - (1, 0, 0, 1, 191.317535, 59.128633)]
            String temp = left_input.substring(left_input.toString().indexOf("(") + 1, left_input.toString().indexOf(")"));
            String temp_path = left_eyebrow[1].substring(left_eyebrow[1].toString().indexOf("(") + 1, left_eyebrow[1].toString().indexOf(")"));
            lefteyebrow_path = "<path id=\"left_eyebrow\" " + left_eyebrow[1].replaceAll(temp_path, temp);

            String right = right_input.substring(right_input.toString().indexOf("(") + 1, right_input.toString().indexOf(")"));
            String righttemp_path = righteye_brow[1].substring(righteye_brow[1].toString().indexOf("(") + 1, righteye_brow[1].toString().indexOf(")"));
            righteyebrow_path = "<path id=\"right_eyebrow\" " + righteye_brow[1].replaceAll(righttemp_path, right);


        }
    }

    /**
     * Same insert-or-replace of the transform, applied to the left and right eye-line groups for
     * spacing levels 1 to 3.
     */
    private void setEyeLineDistance(int level) {
        String left_input = "";
        String right_input = "";

        switch (level) {

            case 1:
                left_input = BaseFragment.left_eye_spacing1;
                right_input = BaseFragment.right_eye_spacing1;
                break;
            case 2:
                left_input = BaseFragment.left_eye_spacing2;
                right_input = BaseFragment.right_eye_spacing2;
                break;
            case 3:
                left_input = BaseFragment.left_eye_spacing3;
                right_input = BaseFragment.right_eye_spacing3;
                break;
        }

        String[] left_eyelineID = lefteyeline_path.split("<g id=\"left_eye_line\" ".toString().trim());
        String[] right_eyelineID = righteyeline_path.split("<g id=\"right_eye_line\" ".toString().trim());

        //check if transform already applied by other feature
        if (!left_eyelineID[1].trim().startsWith("transform") && !right_eyelineID[1].trim().startsWith("transform")) {
            //adding new spacing to the path
            lefteyeline_path = "<g id=\"left_eye_line\" " + left_input + left_eyelineID[1];
            righteyeline_path = "<g id=\"right_eye_line\" " + right_input + right_eyelineID[1];

        } else {

            //if path already contains transform then replace the values inside the brackets of that transform
            //with the values of the new spacing [e.g - (1, 0, 0, 1, 191.317535, 59.128633)]
            String temp = left_input.substring(left_input.toString().indexOf("(") + 1, left_input.toString().indexOf(")"));
            String temp_path = left_eyelineID[1].substring(left_eyelineID[1].toString().indexOf("(") + 1, left_eyelineID[1].toString().indexOf(")"));
            lefteyeline_path = "<g id=\"left_eye_line\" " + left_eyelineID[1].replaceAll(temp_path, temp);

            String right = right_input.substring(right_input.toString().indexOf("(") + 1, right_input.toString().indexOf(")"));
            String righttemp_path = right_eyelineID[1].substring(right_eyelineID[1].toString().indexOf("(") + 1, right_eyelineID[1].toString().indexOf(")"));
            righteyeline_path = "<g id=\"right_eye_line\" " + right_eyelineID[1].replaceAll(righttemp_path, right);

        }
    }

    /**
     * Runs inside the reloadSvg task's doInBackground, off the main thread. The set* helpers it
     * calls post their ImageView updates through activity.runOnUiThread. The value of
     * Share.SELECTED_CAT decides which layers are rebuilt; an unknown value redraws nothing.
     */
    public static void reloadSvg() {
        /* Redraws the body parts affected by the selected category */
        Log.e("Cloth Issue: ", "Share.SELECTED_CAT ==> " + Share.SELECTED_CAT);
        switch (Share.SELECTED_CAT) {
            // An empty category means an initial or full load: every core part plus body and
            // cloth, and each optional layer from its current path, with hair treatment built from
            // an empty fragment.
            case "":
                //No category selected, reload all parts
                setAllBodyParts();
                setBody();
                setCloth();
                setFacialHair(facial_hair_path);
                setGlasses(glasses_path);
                setHairTreatment("");
                setEyelines(lefteyeline_path, righteyeline_path);
                setHeadline(headline_path);
                setCheekline(cheekline_path);
                setHeadwear(headwear_path);

                break;

            // A skin change recolours nearly everything, so all core parts and the body are
            // redrawn; cloth is drawn only on the first load.
            case "skin_tone":
                setAllBodyParts();
                setBody();
                if (isLoadEmojiFirstTime) {
                    setCloth();
                    isLoadEmojiFirstTime = false;
                }
                break; //skin tone


            // A face change redraws the core parts, and each accessory only when its selection is
            // non-zero and its path passes Share.isValid.
            case "iv_face":
                setAllBodyParts();
                if (map_selected_cat.get("hair_treatment") != 0 && Share.isValid(hair_treatment_path)) {
                    setHairTreatment(hair_treatment_path);
                }

                if (map_selected_cat.get("facial_hair") != 0 && Share.isValid(facial_hair_path)) {
                    setFacialHair(facial_hair_path);
                }

                if (map_selected_cat.get("glasses") != 0 && Share.isValid(glasses_path)) {
                    setGlasses(glasses_path);
                }

                if (map_selected_cat.get("head_wear") != 0 && Share.isValid(headwear_path)) {
                    setHeadwear(headwear_path);
                }
                break; //face

            // A jaw change rebuilds the face layer, and the facial hair when one is selected.
            case "iv_jaw":
                setFace(face_path);
                if (map_selected_cat.get("facial_hair") != 0) {
                    setFacialHair(facial_hair_path);
                }
                break; //jaw


            case "iv_nose":
                setNose();
                break; //nose


            case "iv_lips":
                setLips();
                break; //lips

            case "iv_eye":
                setEyes();
                break; //eyes

            case "pupil":
                setEyes();
                break; //pupil

            // Spacing changes move the eyes and eyebrows, and the eye lines too when they are
            // selected and both paths are valid.
            case "eye_distance":
                setEyes();
                setEyebrows();
                if (map_selected_cat.get("eye_lines") != 0 && Share.isValid(lefteyeline_path) && Share.isValid(righteyeline_path)) {
                    setEyelines(lefteyeline_path, righteyeline_path);
                }
                break; //eye distance


            case "eyebrow":
                setEyebrows();
                break; //eyebrow

            case "eyebrow_color":
                setEyebrows();
                break; //eyebrow color

            case "ears":
                setEars();
                break; //ears


            case "iv_facial_hair":
                setFacialHair(facial_hair_path);
                break; //facial hair

            case "facial_hair_color":
                setFacialHair(facial_hair_path);
                break; //facial hair color


            case "iv_glasses":
                setGlasses(glasses_path);
                break; //glasses


            // Redraws the hair. When a treatment is selected, it is redrawn from its path, or
            // built from an empty fragment if that path fails Share.isValid.
            case "iv_hair":
                setHair();
                if (map_selected_cat.get("hair_treatment") != 0) {
                    if (Share.isValid(hair_treatment_path)) {
                        setHairTreatment(hair_treatment_path);
                    } else
                        setHairTreatment("");
                }
                break; //hair

            case "hair_color":
                setHair();
                break; //hair color


            // Selection 0 means no treatment, so the layer is built from an empty fragment; a
            // non-zero selection with an invalid path leaves the current drawing as it is.
            case "iv_hair_treatment":
                if (map_selected_cat.get("hair_treatment") != 0) {
                    if (Share.isValid(hair_treatment_path)) {
                        setHairTreatment(hair_treatment_path);
                    }
                } else
                    setHairTreatment("");

                break; //hair treatment

            case "eyeline":
                setEyelines(lefteyeline_path, righteyeline_path);
                break; //eyeline

            case "iv_headline":
                setHeadline(headline_path);
                break; //headline

            case "iv_cheekline":
                setCheekline(cheekline_path);
                break; //cheek line


            case "iv_headwear":
                setHeadwear(headwear_path);
                break; //headwear

            case "head_wear_color":
                setHeadwear(headwear_path);
                break; //headwear color

            // A body change redraws the cloth first, then the body.
            case "iv_body":
                setCloth();
                setBody();
                break; //body

            case "iv_cloth":
                setCloth();
                break; //cloth
        }
    }//reloadSvg

    /**
     * Sets every optional layer (facial hair, glasses, hair treatment, eye lines, head lines,
     * cheek lines, headwear) from an empty fragment. isFromStart is set so the next
     * showHalfBitmoji applies the body position twice.
     */
    private static void resetAllBodyPart() {
        isFromStart = true;
        setFacialHair("");
        setGlasses("");
        setHairTreatment("");
        setEyelines("", "");
        setHeadline("");
        setCheekline("");
        setHeadwear("");
    }

    /**
     * Draws the seven core parts, then the three line layers only when selected and valid.
     * map_selected_cat must hold "eye_lines", "headlines" and "cheeklines", because each value is
     * unboxed for the comparison.
     */
    private static void setAllBodyParts() {

        setFace(face_path);
        setEyes();
        setEyebrows();
        setNose();
        setLips();
        setEars();
        setHair();
        if (map_selected_cat.get("eye_lines") != 0 && Share.isValid(lefteyeline_path) && Share.isValid(righteyeline_path)) {
            setEyelines(lefteyeline_path, righteyeline_path);
        }
        if (map_selected_cat.get("headlines") != 0 && Share.isValid(headline_path)) {
            setHeadline(headline_path);
        }
        if (map_selected_cat.get("cheeklines") != 0 && Share.isValid(cheekline_path)) {
            setCheekline(cheekline_path);
        }
    }

    /**
     * Each set* helper follows the same three steps: wrap the fragment into a full SVG document,
     * attach the recolouring listener before parsing, and hand the loader to setSharpPicture. Body
     * and cloth use the body document header; every other part uses getSVG.
     */
    private static void setBody() {
        bodySvg = getBodySVG(body_path);
        setListener(bodySvg);
        setSharpPicture(bodySvg, iv_body);
    }

    private static void setCloth() {
        BaseFragment.clothSvg = getBodySVG(cloth_path);
        setListener(BaseFragment.clothSvg);
        setSharpPicture(BaseFragment.clothSvg, iv_cloth);
    }

    private static void setNose() {
        noseSvg = getSVG(nose_path);
        setListener(noseSvg);
        setSharpPicture(noseSvg, iv_nose);
    }

    private static void setLips() {
        lipsSvg = getSVG(lips_path);
        setListener(lipsSvg);
        setSharpPicture(lipsSvg, iv_lips);
    }

    private static void setEars() {
        leftEarSvg = getSVG(leftear_path);
        setListener(leftEarSvg);
        setSharpPicture(leftEarSvg, iv_leftear);

        rightEarSvg = getSVG(rightear_path);
        setListener(rightEarSvg);
        setSharpPicture(rightEarSvg, iv_rightear);
    }

    private static void setEyebrows() {
        leftEyebrowSvg = getSVG(lefteyebrow_path);
        setListener(leftEyebrowSvg);
        setSharpPicture(leftEyebrowSvg, iv_lefteyebrow);

        rightEyebrowSvg = getSVG(righteyebrow_path);
        setListener(rightEyebrowSvg);
        setSharpPicture(rightEyebrowSvg, iv_righteyebrow);
    }

    private static void setEyes() {
        leftEyeSvg = getSVG(lefteye_path);
        setListener(leftEyeSvg);
        setSharpPicture(leftEyeSvg, iv_lefteye);

        rightEyeSvg = getSVG(righteye_path);
        setListener(rightEyeSvg);
        setSharpPicture(rightEyeSvg, iv_righteye);
    }

    private static void setEyelines(String lefteyeline_path1, String righteyeline_path1) {
        BaseFragment.leftEyeLineSvg = getSVG(lefteyeline_path1);
        setListener(BaseFragment.leftEyeLineSvg);
        setSharpPicture(BaseFragment.leftEyeLineSvg, iv_lefteyeline);

        BaseFragment.rightEyeLineSvg = getSVG(righteyeline_path1);
        setListener(BaseFragment.rightEyeLineSvg);
        setSharpPicture(BaseFragment.rightEyeLineSvg, iv_righteyeline);
    }

    private static void setHair() {
        hairSvg = getSVG(hair_path);
        setListener(hairSvg);
        setSharpPicture(hairSvg, iv_hair);
    }

    private static void setHairTreatment(String path) {
        hairTreatmentSvg = getSVG(path);
        setListener(hairTreatmentSvg);
        setSharpPicture(hairTreatmentSvg, iv_hair_treatment);
    }

    private static void setHeadwear(String path) {
        BaseFragment.headWearSvg = getSVG(path);
        setListener(BaseFragment.headWearSvg);
        setSharpPicture(BaseFragment.headWearSvg, iv_headwear);
    }

    private static void setGlasses(String path) {
        BaseFragment.glassesSvg = getSVG(path);
        setListener(BaseFragment.glassesSvg);
        setSharpPicture(BaseFragment.glassesSvg, iv_glasses);
    }

    /**
     * A null path is skipped and the previous facial hair drawing stays in place.
     */
    private static void setFacialHair(String path) {
        if (path != null) {
            faceHairSvg = getSVG(path);
            setListener(faceHairSvg);
            setSharpPicture(faceHairSvg, iv_facial_hair);
        }
    }

    private static void setFace(String path) {
        faceSvg = getSVG(path);
        setListener(faceSvg);
        setSharpPicture(faceSvg, iv_face);
    }


    private static void setCheekline(String path) {
        BaseFragment.cheekLinesSvg = getSVG(path);
        setListener(BaseFragment.cheekLinesSvg);
        setSharpPicture(BaseFragment.cheekLinesSvg, iv_cheekline);
    }

    private static void setHeadline(String path) {
        BaseFragment.headLinesSvg = getSVG(path);
        setListener(BaseFragment.headLinesSvg);
        setSharpPicture(BaseFragment.headLinesSvg, iv_headline);
    }


    /**
     * Recolours fill elements while Sharp parses, based on each element's id and the value of
     * Share.SELECTED_CAT at that moment. Colour lists hold 1-based selections, so selection n
     * reads index n - 1; for example skin 3 reads ary_face_color[2]. Hair treatment colours are
     * the exception: they are indexed by the selection directly.
     */
    public static void setListener(final Sharp sharp) {

        /* Recolours the SVG elements by their id according to the selected category */
        sharp.setOnElementListener(new OnSvgElementListener() {
            @Override
            public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {
            }

            @Override
            public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            @Override
            public <T> T onSvgElement(@Nullable String id, @NonNull T element, @Nullable RectF bounds, @NonNull Canvas canvas, @Nullable RectF localBounds, @Nullable Paint paint) {
                Log.e("setListener", "onSvgElement from --> " + Share.SELECTED_CAT );
                Log.e("setListener", "onSvgElement id --> " + id );
                // Only filled shapes with an id are recoloured; strokes and anonymous elements
                // keep the colours in the SVG text.
                if (paint != null && paint.getStyle() == Paint.Style.FILL) {

                    if (id != null) {
                        switch (Share.SELECTED_CAT) {
                            // The checks run in order and a later match overwrites an earlier one.
                            // "face_hair_1" is first coloured as skin by setSkinToneColor (prefix
                            // "face") and then gets the facial-hair colour.
                            case "":
                                setSkinToneColor(id, paint);
                                setPupilColor(id, paint);
                                if (id.endsWith("_eyebrow"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_EyeBrow_color.get(map_selected_cat.get("eyebrow_color") - 1)));

                                if (id.startsWith("face_hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_Facial_hair_color.get(map_selected_cat.get("facial_hair_color") - 1)));

                                if (id.startsWith("hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_hair_color.get(map_selected_cat.get("hair_color") - 1)));

                                break;

                            case "skin_tone":
                                setSkinToneColor(id, paint);
                                setPupilColor(id, paint);
                                if (id.endsWith("_eyebrow"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_EyeBrow_color.get(map_selected_cat.get("eyebrow_color") - 1)));

                                if (id.startsWith("face_hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_Facial_hair_color.get(map_selected_cat.get("facial_hair_color") - 1)));

                                if (id.startsWith("hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_hair_color.get(map_selected_cat.get("hair_color") - 1)));
                                break;

                            case "iv_face":
                                setSkinToneColor(id, paint);
                                setPupilColor(id, paint);
                                if (id.endsWith("_eyebrow"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_EyeBrow_color.get(map_selected_cat.get("eyebrow_color") - 1)));

                                if (id.startsWith("face_hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_Facial_hair_color.get(map_selected_cat.get("facial_hair_color") - 1)));

                                // "hair_treatment..." ids also start with "hair", so they get the
                                // hair colour first and the treatment colour from the next check.
                                if (id.startsWith("hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_hair_color.get(map_selected_cat.get("hair_color") - 1)));

                                if (id.startsWith("hair_treatment"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_hair_treatment_color.get(map_selected_cat.get("hair_treatment"))));


                                if (id.startsWith("head_wear"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_headwear_color.get(map_selected_cat.get("head_wear_color") - 1)));


                                break; //face

                            // Face ids get the skin colour, and facial hair, which also starts
                            // with "face", is then set to the facial-hair colour.
                            case "iv_jaw":
                                if (id.startsWith("face"))
                                    paint.setColor(Color.parseColor(BaseFragment.ary_face_color[map_selected_cat.get("skin") - 1]));
                                if (id.startsWith("face_hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_Facial_hair_color.get(map_selected_cat.get("facial_hair_color") - 1)));
                                break; //jaw


                            case "iv_nose":
                                if (id.startsWith("nose"))
                                    paint.setColor(Color.parseColor(BaseFragment.ary_nose_color[map_selected_cat.get("skin") - 1]));
                                break; //nose

                            case "iv_lips":
                                if (id.equals("lips"))
                                    paint.setColor(Color.parseColor(BaseFragment.ary_lips_color[map_selected_cat.get("skin") - 1]));
                                break; //lips

                            case "iv_eye":
                                setPupilColor(id, paint);
                                break; //eyes

                            case "pupil":
                                setPupilColor(id, paint);
                                break; //pupil

                            case "eye_distance":
                                setPupilColor(id, paint);
                                break; //eye distance

                            case "eyebrow":
                                if (id.endsWith("_eyebrow"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_EyeBrow_color.get(map_selected_cat.get("eyebrow_color") - 1)));
                                break; //eyebrow

                            case "eyebrow_color":
                                if (id.endsWith("_eyebrow"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_EyeBrow_color.get(map_selected_cat.get("eyebrow_color") - 1)));
                                break; //eyebrow color

                            // Exact ids are used here: "ear" takes the skin colour and "ear_inner"
                            // the face-line colour.
                            case "ears":
                                if (id.equals("ear"))
                                    paint.setColor(Color.parseColor(BaseFragment.ary_face_color[map_selected_cat.get("skin") - 1]));
                                if (id.equals("ear_inner"))
                                    paint.setColor(Color.parseColor(BaseFragment.ary_face_lines_color[map_selected_cat.get("skin") - 1]));
                                break; //ears

                            case "iv_facial_hair":
                                if (id.startsWith("face_hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_Facial_hair_color.get(map_selected_cat.get("facial_hair_color") - 1)));
                                break; //facial hair

                            case "facial_hair_color":
                                if (id.startsWith("face_hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_Facial_hair_color.get(map_selected_cat.get("facial_hair_color") - 1)));
                                break; //facial hair color

                            case "iv_hair":
                                if (id.startsWith("hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_hair_color.get(map_selected_cat.get("hair_color") - 1)));
                                if (id.startsWith("hair_treatment"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_hair_treatment_color.get(map_selected_cat.get("hair_treatment"))));
                                break; //hair

                            case "hair_color":
                                if (id.startsWith("hair"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_hair_color.get(map_selected_cat.get("hair_color") - 1)));
                                break; //hair color

                            case "iv_hair_treatment":
                                if (id.startsWith("hair_treatment"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_hair_treatment_color.get(map_selected_cat.get("hair_treatment"))));
                                break; //hair treatment

                            case "iv_headline":
                                setFaceLinesColor(id, paint);
                                break; //headline

                            case "iv_cheekline":
                                setFaceLinesColor(id, paint);
                                break; //cheek line

                            case "eyeline":
                                setFaceLinesColor(id, paint);
                                break; //eyeline

                            case "iv_headwear":
                                if (id.startsWith("head_wear"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_headwear_color.get(map_selected_cat.get("head_wear_color") - 1)));
                                break; //headwear


                            case "head_wear_color":
                                if (id.startsWith("head_wear"))
                                    paint.setColor(Color.parseColor(BaseFragment.lst_headwear_color.get(map_selected_cat.get("head_wear_color") - 1)));
                                break; //headwear color

                            case "iv_body":
                                if (id.startsWith("body"))
                                    paint.setColor(Color.parseColor(BaseFragment.ary_face_color[map_selected_cat.get("skin") - 1]));
                                break; //body
                        }//switch
                    }//null check
                }
                // The element itself is returned unchanged; only the paint is modified.
                return element;
            }//svgElement

            @Override
            public <T> void onSvgElementDrawn(@Nullable String id, @NonNull T element, @NonNull Canvas canvas, @Nullable Paint paint) {

            }


        });

    }

    /**
     * Callers check id and paint for null first. For "ear_line", the "ear" prefix applies the skin
     * colour, and the nose colour then overwrites it. The face-line colours are applied last.
     */
    private static void setSkinToneColor(@Nullable String id, @Nullable Paint paint) {

        if (id.startsWith("body") || id.startsWith("face") || id.startsWith("ear"))
            paint.setColor(Color.parseColor(BaseFragment.ary_face_color[map_selected_cat.get("skin") - 1]));

        if (id.equals("lips"))
            paint.setColor(Color.parseColor(BaseFragment.ary_lips_color[map_selected_cat.get("skin") - 1]));

        if (id.startsWith("nose") || id.startsWith("ear_line")) {
            paint.setColor(Color.parseColor(BaseFragment.ary_nose_color[map_selected_cat.get("skin") - 1]));
        }

        setFaceLinesColor(id, paint);
    }

    /**
     * Pupil ids take the colour at the 1-based "pupil" selection, so selection 2 reads
     * lst_pupil_color index 1.
     */
    private static void setPupilColor(@NonNull String id, @NonNull Paint paint) {
        if (id.startsWith("pupil")) {
            paint.setColor(Color.parseColor(BaseFragment.lst_pupil_color.get(map_selected_cat.get("pupil") - 1)));
        }
    }

    /**
     * Eye lines, forehead lines and cheek lines all share the skin-dependent face-line colour.
     */
    private static void setFaceLinesColor(@NonNull String id, @NonNull Paint paint) {
        if (id.startsWith("left_eye_line") || id.startsWith("right_eye_line") || id.startsWith("forehead_lines") || id.startsWith("cheek_lines"))
            paint.setColor(Color.parseColor(BaseFragment.ary_face_lines_color[map_selected_cat.get("skin") - 1]));
    }

    /**
     * The drawable is built in Sharp's callback and set on the view through runOnUiThread. For
     * body and cloth, the shared progress dialog is dismissed 150 ms later, because onSvgReloaded
     * leaves it open for those two categories.
     */
    public static void setSharpPicture(Sharp sharp, final ImageView imageView) {
        sharp.getSharpPicture(new Sharp.PictureCallback() {
            @Override
            public void onPictureReady(SharpPicture picture) {
                final Drawable drawable = picture.getDrawable(imageView);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(drawable);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth")) {
                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                    }
                                }
                            }
                        }, 150);
                    }
                });
            }
        });
    }


    /**
     * Wraps a part fragment between start_svg and end_svg, leaves the result in svg_main and
     * final_svg, and parses it with Sharp.loadString.
     */
    public static Sharp getSVG(String svgPath) {
        svg_main = start_svg.concat(svgPath);
        final_svg = svg_main.concat(end_svg);
        return Sharp.loadString(final_svg);
    }

    /**
     * Same as getSVG, but uses the body document header, and it logs the assembled text.
     */
    public static Sharp getBodySVG(String svgPath) {
        svg_main = start_body_svg.concat(svgPath);
        final_svg = svg_main.concat(end_svg);
        Log.e("getBodySVG: ", " renew --> " + final_svg);
        return Sharp.loadString(final_svg);
    }

    /**
     * Redraws all core parts and every selected accessory with a valid path in the background,
     * then shows the half view. Its own progressDialog field hides the activity's static one, so
     * this task only dismisses the dialog it created.
     */
    public static class loadFace extends AsyncTask {
        Dialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = Share.showProgress(activity, "");
                }
            });
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask passes Object[], which is cast to Void[] for the typed helper.
            return applyBodyPartsInBackground((Void[]) params);
        }
        protected Void applyBodyPartsInBackground(Void... voids) {

            setAllBodyParts();
            if (map_selected_cat.get("hair_treatment") != 0)
                if (Share.isValid(hair_treatment_path))
                    setHairTreatment(hair_treatment_path);

            if (map_selected_cat.get("facial_hair") != 0)
                if (Share.isValid(facial_hair_path))
                    setFacialHair(facial_hair_path);

            if (map_selected_cat.get("glasses") != 0)
                if (Share.isValid(glasses_path))
                    setGlasses(glasses_path);

            if (map_selected_cat.get("head_wear") != 0)
                if (Share.isValid(headwear_path))
                    setHeadwear(headwear_path);

            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            onFaceLoaded((Void) o);
        }

        protected void onFaceLoaded(Void aVoid) {
            super.onPostExecute(aVoid);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showHalfBitmoji();
                    if(progressDialog!= null) {
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            });
        }

    }//loadFace

    /**
     * Task wrapper around the static reloadSvg method: it shows the shared dialog, redraws off the
     * main thread, then after 350 ms applies the full view (body or cloth) or the half view.
     */
    public static class reloadSvg extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return reloadSvgInBackground((Void[]) params);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("onPreExecute: ","progressDialog --> " + progressDialog);
            if (progressDialog == null)
                progressDialog = Share.showProgress(activity, "");
            Log.e("onPreExecute: ","progressDialog.isShowing() --> " + progressDialog.isShowing());
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        protected Void reloadSvgInBackground(Void... voids) {
            BitmojiMakerActivity.reloadSvg();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            onSvgReloaded((Void) o);
        }

        protected void onSvgReloaded(Void aVoid) {
            super.onPostExecute(aVoid);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth")) {
                        showFullBitmoji();
                    }else
                        showHalfBitmoji();
                }
            },350);
            loaded_face_shape_id = BaseActivity.map_selected_cat.get("face");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 250 ms the dialog is dismissed, except for body and cloth;
                    // setSharpPicture dismisses it for those once their drawables are set.
                    if (!Share.SELECTED_CAT.equals("iv_body") && !Share.SELECTED_CAT.equals("iv_cloth")
                            && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }, 250);
        }
    }//reloadSvg

    /**
     * Loads every selectable part list for the current face shape from the database. It then picks
     * the selected paths and starts the first drawing, pager and tabs. Running it again rebuilds
     * the lists rather than appending to them.
     */
    private class loadEmojiItems extends AsyncTask {

        List<String> jawList = new ArrayList<>();
        List<String> hairList = new ArrayList<>();
        boolean isReload;

        public loadEmojiItems(boolean isReload) {
            this.isReload = isReload;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the lists that loadItemsInBackground fills with addAll, so a repeat load does
            // not duplicate entries. The facial-hair and headwear colour lists are cleared here
            // too, so they are reloaded every time.
            BaseFragment.lst_Jaw.clear();
            BaseFragment.lst_Nose.clear();
            BaseFragment.lst_Lips.clear();
            BaseFragment.lst_Eyes.clear();
            BaseFragment.lst_eye_lines.clear();
            BaseFragment.lst_EyeBrows.clear();
            BaseFragment.lst_Ears.clear();
            BaseFragment.lst_Facial_hair_color.clear();
            BaseFragment.lst_Hair.clear();
            BaseFragment.lst_headwear_color.clear();
            BaseFragment.lst_Body.clear();
            BaseFragment.lst_Cloths.clear();
        }
        @Override
        protected Object doInBackground(Object[] params) {
            return loadItemsInBackground((Void[]) params);

        }
        protected Void loadItemsInBackground(Void... voids) {
            if (bitmojiDbAdapter == null)
                bitmojiDbAdapter = new BitmojiMakerDBAdapter(getApplicationContext());
            try{
                Log.e("BitmojiEditorActivity", "loadEmojiItems SELECTED_FACE_SHAPE --> " + Share.getSelectedFaceShape() );
                // Jaw entry i pairs the jaw with the facial hair for jaw number i + 1 when a
                // facial hair is selected. For example, the third jaw asks for jaw 3 with the
                // current facial hair id.
                jawList.addAll(bitmojiDbAdapter.getAllJaw(Share.getSelectedFaceShape()));
                for (int i = 0; i < jawList.size(); i++) {
                    BodyPartModel bodyPartModel = new BodyPartModel();
                    bodyPartModel.setJaw(jawList.get(i));
                    if (BaseActivity.map_selected_cat.get("facial_hair") != 0) {
                        bodyPartModel.setFacial_hair(bitmojiDbAdapter.getJawFacialHair(Share.getSelectedFaceShape(), (i + 1), BaseActivity.map_selected_cat.get("facial_hair")));
                    }
                    BaseFragment.lst_Jaw.add(bodyPartModel);
                }
                hairList.addAll(bitmojiDbAdapter.getAllHair(Share.getSelectedFaceShape()));
                for (int i = 0; i < hairList.size(); i++) {
                    BodyPartModel bodyPartModel_hair = new BodyPartModel();
                    bodyPartModel_hair.setHair(hairList.get(i));
                    if (BaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                        // Every hair entry gets the treatment for the selected hair, not for hair
                        // i, as long as a treatment is selected.
                        bodyPartModel_hair.setHair_treatment(bitmojiDbAdapter.getAllHairTreatment(Share.getSelectedFaceShape(), BaseActivity.map_selected_cat.get("hair")));
                    }
                    BaseFragment.lst_Hair.add(bodyPartModel_hair);
                }
                bitmojiDbAdapter.getSkinTone();
                BaseFragment.lst_Nose.addAll(bitmojiDbAdapter.getAllNose(Share.getSelectedFaceShape()));
                BaseFragment.lst_Lips.addAll(bitmojiDbAdapter.getAllLips(Share.getSelectedFaceShape()));
                BaseFragment.lst_Eyes.addAll(bitmojiDbAdapter.getAllEyes(Share.getSelectedFaceShape()));
                BaseFragment.lst_EyeBrows.addAll(bitmojiDbAdapter.getAllEyeBrows(Share.getSelectedFaceShape()));
                BaseFragment.lst_Ears.addAll(bitmojiDbAdapter.getAllEars(Share.getSelectedFaceShape()));
            }catch (Exception ex){
                ex.printStackTrace();
            }

            // A separate try block, so a failure in the face-part queries still lets body, cloth
            // and colours load. The body list is queried by the selected cloth, and the cloth list
            // by the selected body.
            try {
                BaseFragment.lst_Body.addAll(bitmojiDbAdapter.getBody(BaseActivity.map_selected_cat.get("cloth")));
                BaseFragment.lst_Cloths.addAll(bitmojiDbAdapter.getAllCloths(BaseActivity.map_selected_cat.get("body")));
                Log.e("Cloth Issue: ", "lst_Cloths size ==> " + BaseFragment.lst_Cloths.size());


                // Pupil, eyebrow and hair colour lists are loaded only while empty, so they
                // persist across reloads until resetAll clears them.
                if (BaseFragment.lst_pupil_color.size() == 0) {
                    BaseFragment.lst_pupil_color.addAll(bitmojiDbAdapter.getPupilColor());
                }
                if (BaseFragment.lst_EyeBrow_color.size() == 0) {
                    BaseFragment.lst_EyeBrow_color.addAll(bitmojiDbAdapter.getEyebrowColor());
                }

                if (BaseFragment.lst_Facial_hair_color.size() == 0) {
                    BaseFragment.lst_Facial_hair_color.addAll(bitmojiDbAdapter.getFacialHairColor());
                }
                if (BaseFragment.lst_hair_color.size() == 0) {
                    BaseFragment.lst_hair_color.addAll(bitmojiDbAdapter.getHairColor());
                }

                if (BaseFragment.lst_headwear_color.size() == 0) {
                    BaseFragment.lst_headwear_color.addAll(bitmojiDbAdapter.getHeadWearColor());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            onItemsLoaded( (Void) o);
        }
        /**
         * Runs on the UI thread. Each path is taken at its 1-based selection minus one, so "nose"
         * 1 reads element 0. Spacing is applied before the reloadSvg task starts. An exception
         * skips the drawing, but the pager, tabs and half view are still set up.
         */
        protected void onItemsLoaded(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                face_path = BaseFragment.lst_Jaw.get(BaseActivity.map_selected_cat.get("jaw") - 1).getJaw();
                nose_path = BaseFragment.lst_Nose.get(BaseActivity.map_selected_cat.get("nose") - 1);
                lips_path = BaseFragment.lst_Lips.get(BaseActivity.map_selected_cat.get("lips") - 1);
                lefteye_path = BaseFragment.lst_Eyes.get(BaseActivity.map_selected_cat.get("eyes") - 1).getLeft_eye();
                righteye_path = BaseFragment.lst_Eyes.get(BaseActivity.map_selected_cat.get("eyes") - 1).getRight_eye();
                lefteyebrow_path = BaseFragment.lst_EyeBrows.get(BaseActivity.map_selected_cat.get("eyebrow") - 1).getLeft_eyebrow();
                righteyebrow_path = BaseFragment.lst_EyeBrows.get(BaseActivity.map_selected_cat.get("eyebrow") - 1).getRight_eyebrow();
                leftear_path = BaseFragment.lst_Ears.get(BaseActivity.map_selected_cat.get("ears") - 1).getLeft_ear();
                rightear_path = BaseFragment.lst_Ears.get(BaseActivity.map_selected_cat.get("ears") - 1).getRight_ear();
                hair_path = BaseFragment.lst_Hair.get(BaseActivity.map_selected_cat.get("hair") - 1).getHair();
                body_path = BaseFragment.lst_Body.get(BaseActivity.map_selected_cat.get("body") - 1).getBody();
                cloth_path = BaseFragment.lst_Cloths.get(BaseActivity.map_selected_cat.get("cloth") - 1);
                Log.e("Cloth Issue: ", "cloth_path==> " + cloth_path);

                setEyeDistance(BaseActivity.map_selected_cat.get("eye_distance"));
                setEyeBrowDistance(BaseActivity.map_selected_cat.get("eye_distance"));

                new BitmojiMakerActivity.reloadSvg().execute(new Void[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Order matters: the adapter must exist before the custom tabs replace the linked
            // ones, and setupTab selects tab 0 only after those tabs exist.
            setupViewPager();
            setupTabIcons();
            setupTab();
            if (pager_parts.getVisibility() == View.GONE) {
                pager_parts.setVisibility(View.VISIBLE);
            }
            iv_save.setVisibility(View.GONE);
            showHalfBitmoji(); //first time load
            rl_emoji.setVisibility(View.VISIBLE);
        }
    }//loadEmojiItems

    /**
     * Renders a fragment with the AndroidSVG library instead of Sharp, wrapped in
     * Share.getMainSVG() and end_svg, and caches the result as a PictureDrawable through
     * fillHashMap. A parse error is only logged.
     */
    private void loadSVG(String svgPath, String part) {
        svg_main = Share.getMainSVG().concat(svgPath);
        final_svg = svg_main.concat(end_svg);
        try {
            svg = SVG.getFromString(final_svg);
            PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
            fillHashMap(pictureDrawable, part);

        } catch (SVGParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new key gets a model holding only the face drawable, whatever the part is. For an existing
     * key, every non-null drawable is copied into a fresh model and the named part is then
     * replaced. Example: a call for "iv_face" followed by one for "iv_nose" leaves a model with
     * both. An unknown part name keeps the copy unchanged.
     */
    private void fillHashMap(PictureDrawable pictureDrawable, String part) {
        Log.e("fillHashMap", "contains position --> " + position + " ==> " + hashMap_emoji.containsKey(position));
        if (!hashMap_emoji.containsKey(position)) {
            BodyPartsModel bodyPartsModel = new BodyPartsModel();
            bodyPartsModel.setFace(pictureDrawable);
            hashMap_emoji.put(position, bodyPartsModel);
        } else {
            BodyPartsModel bodyPartsModel = new BodyPartsModel();
            Log.e("fillHashMap", "getHead_wear position --> " + position + " ==> " + hashMap_emoji.get(position).getHair());
            if (hashMap_emoji.get(position).getLeft_ear() != null)
                bodyPartsModel.setLeft_ear(hashMap_emoji.get(position).getLeft_ear());
            if (hashMap_emoji.get(position).getRight_ear() != null)
                bodyPartsModel.setRight_ear(hashMap_emoji.get(position).getRight_ear());
            if (hashMap_emoji.get(position).getFace() != null)
                bodyPartsModel.setFace(hashMap_emoji.get(position).getFace());
            if (hashMap_emoji.get(position).getGlasses() != null)
                bodyPartsModel.setGlasses(hashMap_emoji.get(position).getGlasses());
            if (hashMap_emoji.get(position).getHair() != null)
                bodyPartsModel.setHair(hashMap_emoji.get(position).getHair());
            if (hashMap_emoji.get(position).getHead_wear() != null)
                bodyPartsModel.setHead_wear(hashMap_emoji.get(position).getHead_wear());
            if (hashMap_emoji.get(position).getCloth() != null)
                bodyPartsModel.setCloth(hashMap_emoji.get(position).getCloth());
            if (hashMap_emoji.get(position).getBody() != null)
                bodyPartsModel.setBody(hashMap_emoji.get(position).getBody());
            if (hashMap_emoji.get(position).getNose() != null)
                bodyPartsModel.setNose(hashMap_emoji.get(position).getNose());
            if (hashMap_emoji.get(position).getLips() != null)
                bodyPartsModel.setLips(hashMap_emoji.get(position).getLips());
            if (hashMap_emoji.get(position).getLeft_eye() != null)
                bodyPartsModel.setLeft_eye(hashMap_emoji.get(position).getLeft_eye());
            if (hashMap_emoji.get(position).getRight_eye() != null)
                bodyPartsModel.setRight_eye(hashMap_emoji.get(position).getRight_eye());

            if (hashMap_emoji.get(position).getLeft_eyeline() != null)
                bodyPartsModel.setLeft_eyeline(hashMap_emoji.get(position).getLeft_eyeline());
            if (hashMap_emoji.get(position).getRight_eyeline() != null)
                bodyPartsModel.setRight_eyeline(hashMap_emoji.get(position).getRight_eyeline());

            if (hashMap_emoji.get(position).getLeft_eyebrow() != null)
                bodyPartsModel.setLeft_eyebrow(hashMap_emoji.get(position).getLeft_eyebrow());
            if (hashMap_emoji.get(position).getRight_eyebrow() != null)
                bodyPartsModel.setRight_eyebrow(hashMap_emoji.get(position).getRight_eyebrow());

            if (part.equals("iv_leftear")) {
                bodyPartsModel.setLeft_ear(pictureDrawable);
            } else if (part.equals("iv_rightear")) {
                bodyPartsModel.setRight_ear(pictureDrawable);
            } else if (part.equals("iv_face")) {
                bodyPartsModel.setFace(pictureDrawable);
            } else if (part.equals("iv_glasses")) {
                bodyPartsModel.setGlasses(pictureDrawable);
            } else if (part.equals("iv_hair")) {
                bodyPartsModel.setHair(pictureDrawable);
            } else if (part.equals("iv_headwear")) {
                bodyPartsModel.setHead_wear(pictureDrawable);
            } else if (part.equals("iv_cloth")) {
                bodyPartsModel.setCloth(pictureDrawable);
            } else if (part.equals("iv_body")) {
                bodyPartsModel.setBody(pictureDrawable);
            } else if (part.equals("iv_nose")) {
                bodyPartsModel.setNose(pictureDrawable);
            } else if (part.equals("iv_lips")) {
                bodyPartsModel.setLips(pictureDrawable);
            } else if (part.equals("iv_lefteye")) {
                bodyPartsModel.setLeft_eye(pictureDrawable);
            } else if (part.equals("iv_righteye")) {
                bodyPartsModel.setRight_eye(pictureDrawable);
            } else if (part.equals("iv_lefteyeline")) {
                bodyPartsModel.setLeft_eyeline(pictureDrawable);
            } else if (part.equals("iv_righteyeline")) {
                bodyPartsModel.setRight_eyeline(pictureDrawable);
            } else if (part.equals("iv_lefteyebrow")) {
                bodyPartsModel.setLeft_eyebrow(pictureDrawable);
            } else if (part.equals("iv_righteyebrow")) {
                bodyPartsModel.setRight_eyebrow(pictureDrawable);
            }

            hashMap_emoji.put(position, bodyPartsModel);
        }
        Log.e("fillHashMap", "hashMap_emoji --> " + hashMap_emoji);

    }

    /**
     * Marks the return path for onResume and sets the editor's body and cloth loading flags.
     * saveTask is cleared so a later onResume does not open the editor again. SINGLE_TOP reuses an
     * editor instance that is already on top of the stack.
     */
    private void viewSaveImage() {
        isFromSave = true;
        Share.isFromSaveForBody = true;
        Share.isFromSaveBodyLoad = false;
        Share.isFromSaveClothLoad = false;
        saveTask = null;
        Intent eidtorActivity = new Intent(activity, BitmojiEditorActivity.class);
        eidtorActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        eidtorActivity.putExtra("image", imageFileName);
        startActivity(eidtorActivity);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * The snapshot is taken on the UI thread in onPreExecute, because views must be drawn there;
     * only the PNG encoding and write run in the background. Errors are only printed, and
     * onSaveFinished still opens the editor.
     */
    public class saveImage extends AsyncTask
    {
        FileOutputStream outputStream = null;
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveDialog = Share.showProgress(activity, "");
            saveDialog.show();

            bitmap = getScreenShot(ll_emoji);
        }

        @Override protected Object doInBackground(Object[] params) {
            return writeBitmap((Void[]) params);
        }

         protected Void writeBitmap(Void... voids) {

            try {
                outputStream = openFileOutput(imageFileName, Context.MODE_PRIVATE);
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override protected void onPostExecute(Object o) {
            onSaveFinished((Void) o);
        }

        protected void onSaveFinished(Void aVoid){
            super.onPostExecute(aVoid);
            if (saveDialog != null && saveDialog.isShowing()) {
                saveDialog.dismiss();
            }
            viewSaveImage();
        }
    }//saveImage

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. A view that has not been
     * laid out has zero width or height, and createBitmap rejects that size.
     */
    public Bitmap getScreenShot(View rl_pager) {
        Bitmap captureBitmap = Bitmap.createBitmap(rl_pager.getWidth(), rl_pager.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(captureBitmap);
        rl_pager.draw(canvas);
        return captureBitmap;
    }

    private void freeBitmapMemory(Bitmap captureBitmap) {
        if (captureBitmap != null) {
            if (!captureBitmap.isRecycled()) {
                captureBitmap.recycle();
            }
        }
    }

    /**
     * Starts a rewarded video load. When the user asked for it (loadsuccess), the wait dialog is
     * shown unless the activity is finishing. The request registers a fixed set of devices as test
     * devices, and the ad unit id comes from a string resource. The outcome arrives in the
     * listener callbacks below.
     */
    public static void loadRewardedVideoAd() {
        Log.e("Rewarded", "loadRewardedVideoAd");
        Log.e("Rewarded", "loadsuccess --> " + loadsuccess);
        Log.e("Rewarded", "mDialog --> " + mDialog);
        Log.e("Rewarded", "activity.isFinishing() --> " + activity.isFinishing());

        if (loadsuccess) {
            if (mDialog == null)
                mDialog = Share.showProgress(activity, "");
            if (!activity.isFinishing()) {
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        }

         AdRequest adRequest = new AdRequest.Builder()
                  .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                  .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                  .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                  .addTestDevice("BBC950A346998BA91FD2D0F181287788")
                  .addTestDevice("C3E506B2FC0F1CC048C9A5585E0E97E9")
                  .addTestDevice("51DA1E0EF04EE367C6F04190042028AC")
                  .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                  .addTestDevice("FB18274CE95D76AD79CBA10F7B5EB865")
                  .addTestDevice("EDE7650B03F5FE6F6B85561DA3B7E171")
                  .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                  .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                  .addTestDevice("2933DBE94C1A1995A585E3CFD633477E")
                  .addTestDevice("A359B2FA4882EE48CF647EB30D26E2D3")
                  .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                  .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                  .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                  .addTestDevice("399E196F9A4DF7D3C04C6B894470453E")
                  .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                  .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                  .addTestDevice("CF1C7A56F28447E37333F91589A9E56A")
                  .addTestDevice("517048997101BE4535828AC2360582C2")
                  .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                  .addTestDevice("BCB21EC37AEF4DB1302A95BFAAF42036")
                  .addTestDevice("F73FBEC01993C68054007761F556A05E")
                  .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                  .addTestDevice("056046FDC756513E9A0E1E863EB6DB5F")
                  .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                  .addTestDevice("79D66F83AF485555E39FB775683E91E1")
                  .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                  .addTestDevice("3E060E2ADA2CA5EBA1E3F9D81988C5D1")
                  .addTestDevice("B637A2F4F29442546E762C92BFA59ABD")
                  .addTestDevice("D5B272E5EEBFFE74AB30FF7E0F5A981A")
                  .addTestDevice("F06553D52C34CCC58EEF0ECA91A3021C")
                  .addTestDevice("CF8D3199FF6FBA2942050C465575EA3C")
                  .build();
          mAd.loadAd(activity.getString(R.string.video_id), adRequest);

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A newly loaded ad is played at once only when the user asked for it; otherwise it stays
     * loaded for later.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("Rewarded", "onRewardedVideoAdLoaded ");
        mRewardedCompleted = false;
        if (loadsuccess) {
            mAd.show();
        }
    }



    /**
     * Once the ad opens or starts, the wait dialog is no longer needed, and the reward flag starts
     * over as false.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("Rewarded", "onRewardedVideoAdOpened ");
        mRewardedCompleted = false;
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
        }


    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("Rewarded", "onRewardedVideoStarted ");
        mRewardedCompleted = false;
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
        }

    }

    /**
     * After a rewarded view, the locked row at Share.unlock_position in the current page's list
     * loses its lock, and its 1-based position is stored. A redraw follows after one second.
     * loadsuccess is reset so the next preload stays silent.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        Log.e("Rewarded", "onRewardedVideoAdClosed ");
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
        }

        Log.e("Rewarded", "onRewardedVideoAdClosed mRewardedCompleted ==> " + mRewardedCompleted);
        if (mRewardedCompleted) {
            Fragment fm = mAdapter.getItem(pager_parts.getCurrentItem());
            if(fm != null) {
                View rootView = fm.getView();
                if(rootView != null) {
                    RecyclerView rv_items = rootView.findViewById(R.id.rv_items);
                    // The row must currently be bound, because findViewHolderForAdapterPosition
                    // returns null for a position without a view holder.
                    View view = rv_items.findViewHolderForAdapterPosition(Share.unlock_position).itemView;
                    View ll_coin_lock = view.findViewById(R.id.ll_coin_lock);
                    ll_coin_lock.setVisibility(View.GONE);
                    storeUnlockItemInMap(Share.unlock_position + 1);
                }
            }
            mRewardedCompleted = false;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji");
                showBitmoji(tab_category.getSelectedTabPosition());
            }
        }, 1000);
        loadsuccess = false;
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e("Rewarded", "onRewarded ");
        mRewardedCompleted = true;

    }

    /**
     * Appends the 1-based position to the comma-separated unlock list of Share.unlockItemFromCat,
     * saves the map and confirms with a toast. Example: "3,5" plus 7 becomes "3,5,7". A category
     * that has no entry yet is left unchanged.
     */
    private void storeUnlockItemInMap(int newPosition) {
        Log.e( "storeUnlockItemInMap: ","Share.unlockItemFromCat --> " + Share.unlockItemFromCat );

        if (map_unlocked_emoji.containsKey( Share.unlockItemFromCat)) {
            String unlocked_pos = map_unlocked_emoji.get( Share.unlockItemFromCat);
            Log.e("storeUnlockItemInMap: ", "unlocked_pos --> " + unlocked_pos );
            String selected_pos = unlocked_pos + "," + newPosition;
            Log.e("storeUnlockItemInMap: ", "new unlocked_pos --> " + selected_pos );

            map_unlocked_emoji.put( Share.unlockItemFromCat, selected_pos);
            Share.saveUnlockedMap(getApplicationContext(), map_unlocked_emoji);
            Share.unlockItemFromCat = "";
            Toast.makeText(getApplicationContext(), getString(R.string.unlocked_success_msg), Toast.LENGTH_SHORT).show();
        }
        Log.e("storeUnlockItemInMap: ", "BaseActivity.map_unlocked_emoji--> " + map_unlocked_emoji );
    }

    /**
     * The "no video" alert appears only when the user was waiting on the dialog; a failed silent
     * preload shows nothing.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.e("Rewarded", "onRewardedVideoAdFailedToLoad ");
        mRewardedCompleted = false;
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                Share.showAlert(activity, "", getString(R.string.no_video_avail));
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.e("Rewarded", "onRewardedVideoCompleted ");
        mRewardedCompleted = true;
    }


    /*Purchase item*/

    public static void purchaseItem(final Context context){
        if (billingProcessor != null) {
            billingProcessor.consumePurchase(productKey);
            AlertDialog.Builder adb = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            adb.setTitle(R.string.app_name)
                    .setMessage(context.getString(R.string.unlock_bitmoji_msg))
                    .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            final int which) {


                            mPurchaseDialog = ProgressDialog.show(activity,
                                    "Please wait", "", true);
                            billingProcessor.purchase(activity, productKey,"");
                            mPurchaseDialog.dismiss();
                        }
                    }).setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (mPurchaseDialog != null) {
                        if (mPurchaseDialog.isShowing()) {
                            mPurchaseDialog.dismiss();
                        }
                    }
                }
            }).setCancelable(false);
            AlertDialog alert = adb.create();
            alert.show();
        } else {
            Log.e("TAG", "onClick: billPr == null");
            if (mPurchaseDialog != null) {
                if (mPurchaseDialog.isShowing())
                    mPurchaseDialog.dismiss();
            }
            Share.showAlert(activity, context.getString(R.string.app_name), context.getString(R.string.something_wrong));
        }
    }

    /**
     * Static so that the static purchaseItem can use it; initView creates it and onDestroy
     * releases it.
     */
    static BillingProcessor billingProcessor;
    static String productKey = "";
    String licenseKey="";
    /**
     * Unlocks the pending item the same way a rewarded video does, and adds 90 coins to an
     * existing balance (100 becomes 190). The tab's view is redrawn after one second.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        if (mPurchaseDialog != null) {
            if (mPurchaseDialog.isShowing())
                mPurchaseDialog.dismiss();
        }

        Log.e("onProductPurchased", "Purchased");
        Share.showAlert(activity, getString(R.string.app_name), getString(R.string.unlocked_bitmoji));

        Fragment fm = mAdapter.getItem(pager_parts.getCurrentItem());
        if(fm != null) {
            View rootView = fm.getView();
            if(rootView != null) {
                RecyclerView rv_items = rootView.findViewById(R.id.rv_items);
                View view = rv_items.findViewHolderForAdapterPosition(Share.unlock_position).itemView;
                View ll_coin_lock = view.findViewById(R.id.ll_coin_lock);
                ll_coin_lock.setVisibility(View.GONE);
                storeUnlockItemInMap(Share.unlock_position + 1);
            }
        }

        if (SharedPrefs.contain(getApplicationContext(), "collected_coin")) {
            int rewardedCoin = 90;
            int total_coin = SharedPrefs.getInt(getApplicationContext(), "collected_coin", 100);
            total_coin = total_coin + rewardedCoin;
            SharedPrefs.save(getApplicationContext(), "collected_coin", total_coin);
            tv_total_coin.setText("" + total_coin);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji");
                showBitmoji(tab_category.getSelectedTabPosition());
            }
        }, 1000);
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }


    /**
     * Passes the result to the billing processor so it can complete a purchase started from
     * purchaseItem.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass on the activity result to the helper for handling
        if (billingProcessor != null) {
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requests both storage permissions only when neither one is granted, and returns false in
     * that case. If either one is already granted, it returns true and the caller saves at once.
     */
    private boolean checkAndRequestPermissions(int code) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, code);
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty permissions array, as reported for an interrupted request, is ignored.
        if (permissions.length == 0) {
            return;
        }
        boolean allPermissionsGranted = true;
        // With an empty grantResults array the flag stays true, so the save still starts.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }
        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            for (String permission : permissions) {
                // A permission that may still show a rationale was denied normally, so the request
                // is repeated. One that is neither grantable nor eligible for a rationale is
                // treated as permanently denied.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    Log.e("denied", permission);
                    if (requestCode == STORAGE_PERMISSION_CODE) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, STORAGE_PERMISSION_CODE);
                    }
                }
                else {
                    if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", permission);
                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            // For a permanent denial, the dialog's "Ok" (its negative button) opens this app's
            // system settings page, while "Cancel" only closes the dialog.
            if(somePermissionsForeverDenied) {
                String permissionsFor = "";
                if (requestCode == STORAGE_PERMISSION_CODE)
                    permissionsFor = "storage";
                new AlertDialog.Builder(this)
                        .setTitle("Permissions Required")
                        .setMessage("Please allow permission for " + permissionsFor + ".")
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        } else {
                // All permissions granted: start the save that the button click could not start.
                if (requestCode == STORAGE_PERMISSION_CODE) {
                    saveTask = new saveImage().execute(new Void[0]);
                }
        }
    }

    /**
     * Clearing the flag means an ad that finishes loading while the screen is hidden is not played
     * automatically.
     */
    @Override
    protected void onPause() {
        super.onPause();
        loadsuccess= false;
    }

    /**
     * Asks for confirmation before leaving. "Yes" wipes the shared static state and finishes. The
     * rate button opens the store listing through a market URI, and falls back to the web listing
     * when no app handles that URI.
     */
    @Override
    public void onBackPressed() {
        try{
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit_editing);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setLayout(DisplayMetricsHandler.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title = dialog.findViewById(R.id.tv_title);
            TextView tv_message = dialog.findViewById(R.id.tv_message);
            Button btn_rate = dialog.findViewById(R.id.btn_rate);
            Button btn_yes = dialog.findViewById(R.id.btn_yes);
            Button btn_no = dialog.findViewById(R.id.btn_no);
            tv_title.setText("Confirm");
            tv_message.setText("Are you sure to leave this page?");
            btn_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    resetAll();

                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
            });
            btn_rate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                }
            });

            // The dialog is created new on each press, so it is never already showing and show()
            // is the branch taken.
            if (dialog.isShowing())
                dialog.cancel();
            else
                dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns all static, shared state to its initial values so the next launch of this screen
     * starts clean. After this, activity is null, so the static drawing helpers and ad methods
     * cannot run until onCreate or onResume sets it again.
     */
    private void resetAll() {
        BaseFragment.hideCustomPDialog();
        activity = null;
        isLoadEmojiFirstTime = false;
        clearBodyPartList(BaseFragment.lst_Face_Shape);
        clearBodyPartList(BaseFragment.lst_Jaw);
        clearList(BaseFragment.lst_Nose);
        clearList(BaseFragment.lst_Lips);
        clearBodyPartList(BaseFragment.lst_Eyes);
        clearList(BaseFragment.lst_pupil_color);
        clearBodyPartList(BaseFragment.lst_EyeBrows);
        clearList(BaseFragment.lst_EyeBrow_color);
        clearBodyPartList(BaseFragment.lst_Ears);
        clearList(BaseFragment.lst_Facial_Hair);
        clearList(BaseFragment.lst_Facial_hair_color);
        clearList(BaseFragment.lst_Glasses);
        clearBodyPartList(BaseFragment.lst_Hair);
        clearList(BaseFragment.lst_hair_color);
        clearList(BaseFragment.lst_hair_treatment_color);

        clearBodyPartList(BaseFragment.lst_eye_lines);
        clearList(BaseFragment.lst_head_lines);
        clearList(BaseFragment.lst_cheek_lines);
        clearList(BaseFragment.lst_headwear);
        clearList(BaseFragment.lst_headwear_color);
        clearBodyPartList(BaseFragment.lst_Body);
        clearList(BaseFragment.lst_Cloths);

        view_save = null;
        view_cloth = null;
        view_body = null;
        view_headwear = null;
        view_cheekline = null;
        view_headline = null;
        view_glasses = null;
        view_hair = null;
        view_facial_hair = null;
        view_ears = null;
        view_eyeline = null;
        view_eye_brow = null;
        view_eyes = null;
        view_lips = null;
        view_nose = null;
        view_skin_tone = null;
        view_face_shape = null;
        view_jaw = null;

        //other svg
        hairTreatmentSvg = null;
        hairSvg = null;
        rightEarSvg = null;
        leftEarSvg = null;
        rightEyebrowSvg = null;
        leftEyebrowSvg = null;
        rightEyeSvg = null;
        leftEyeSvg = null;

        faceHairSvg = null;
        lipsSvg = null;
        noseSvg = null;
        bodySvg = null;
        faceSvg = null;

        isFromStart = false;
        isFirstTime = true;
        progressDialog = null;
        loaded_face_shape_id = 0;

        // The cache is set to null only when it holds entries; an empty map is left in place.
        if (hashMap_emoji != null) {
            if (hashMap_emoji.size() > 0) {
                hashMap_emoji.clear();
                hashMap_emoji = null;
            }
        }
        svg_main = "";
        final_svg = "";
        svg = null;
        // The selection maps are emptied and then refilled with default parts, so later lookups on
        // the next launch still find every key.
        map_selected_cat.clear();
        map_sub_cat.clear();
        setDefaultBodyPart();

        Share.SELECTED_CAT = "";
        Share.unlockItemFromCat = "";
        Share.unlock_position = 0;

        SELECTED_LAST_BODY = 0;
        SELECTED_LAST_CLOTH = 0;
        is_face_change = false;
        SELECTED_LAST_FACE_SHAPE = 1;

        leftear_path = "";
        rightear_path = "";
        face_path = "";
        glasses_path = "";
        hair_path = "";
        hair_treatment_path = "";
        facial_hair_path = "";
        headwear_path = "";
        cloth_path = "";
        body_path = "";
        nose_path = "";
        lips_path = "";
        lefteye_path = "";
        righteye_path = "";
        lefteyeline_path = "";
        righteyeline_path = "";
        lefteyebrow_path = "";
        righteyebrow_path = "";
        headline_path = "";
        cheekline_path = "";

        pager_parts.setAdapter(null);
        pager_parts.removeAllViews();
        pager_parts.destroyDrawingCache();

        tab_category.removeAllTabs();
        bitmojiDbAdapter = null;
        mAdapter = null;
        iv_leftear.destroyDrawingCache();
        iv_rightear.destroyDrawingCache();
        iv_face.destroyDrawingCache();
        iv_glasses.destroyDrawingCache();
        iv_hair.destroyDrawingCache();
        iv_hair_treatment.destroyDrawingCache();
        iv_facial_hair.destroyDrawingCache();
        iv_headwear.destroyDrawingCache();
        iv_nose.destroyDrawingCache();
        iv_lips.destroyDrawingCache();
        iv_lefteyebrow.destroyDrawingCache();
        iv_righteyebrow.destroyDrawingCache();
        iv_lefteye.destroyDrawingCache();
        iv_righteye.destroyDrawingCache();
        iv_lefteyeline.destroyDrawingCache();
        iv_righteyeline.destroyDrawingCache();
        iv_headline.destroyDrawingCache();
        iv_cheekline.destroyDrawingCache();
        iv_body.destroyDrawingCache();
        iv_cloth.destroyDrawingCache();
        rl_bitmoji.destroyDrawingCache();


        System.gc();
        Runtime.getRuntime().gc();

    }

    /**
     * Empties a list of part models; a null or already empty list is left as it is.
     */
    private void clearBodyPartList(List<BodyPartModel> clearList) {
        if (clearList != null && clearList.size() > 0) {
            clearList.clear();
        }
    }

    private void clearList(List<String> clearList) {
        if (clearList != null && clearList.size() > 0) {
            clearList.clear();
        }
    }

    /**
     * Releases the billing service connection when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingProcessor != null)
            billingProcessor.release();
    }
}//main class
