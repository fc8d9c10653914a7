/*
 * Drives an avatar editor that fills one ImageView per face or body layer from an SVG fragment. A
 * background task loads part lists for the chosen face shape, the 1-based selections pick each
 * layer's path, eye and eyebrow paths get a spacing transform spliced in, and companion helpers
 * parse the wrapped strings with Sharp into the views. Tabs switch the pager and preview size; the
 * last tab shows the finished avatar, which saving writes to a private PNG before opening the
 * editor. Purchases and rewards unlock items and add coins. Most state is static and resetAll
 * restores its defaults.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.GirlCategoriesAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.GirlViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs
import com.ixlefen.maker.faces.keyboard.emoticons.database.GirlBitmojiMakerDBAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper.OnPurchased
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.showPurchaseAlert
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel
import com.ixlefen.maker.faces.keyboard.emoticons.util.DisplayMetricsHandler
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper.InterstitialAdListener
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager
import com.pixplicity.sharp.Sharp
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Acts as its own billing listener, registered in onCreate, and as the interstitial listener
 * passed to InterstitialAdHelper.load, so purchase and ad events come back through the overrides
 * below. Most of the layer views, path strings and selection maps it works on are static, which
 * lets the nested static tasks and companion helpers reach them without an instance.
 */
class BitmojiGirlMakerActivity : GirlBaseActivity(),
    InAppPurchaseHelper.OnPurchased,
    InterstitialAdHelper.InterstitialAdListener {

    /**
     * Save button. initView hides it and showBitmoji shows it only on the last tab, so a save can
     * only be started from the finished-avatar view.
     */
    private var iv_save: ImageView? = null
    private lateinit var iv_back: View
    private var rl_emoji: RelativeLayout? = null
    private var ll_emoji: LinearLayout? = null
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to start
     * the save once storage access is granted.
     */
    private val STORAGE_PERMISSION_CODE = 35
    /**
     * Name of the PNG that saveImage writes into the app's private files directory and passes to
     * the editor as the "image" extra; every save reuses it, so a new save replaces the previous
     * file.
     */
    var filename: String = "emoji_bitmap.png"
    private var mAdapter: GirlViewPagerListAdapter? = null
    var saveDialog: Dialog? = null
    /**
     * Key into hashMap_emoji. No code in this class assigns it after its initial 0, so every
     * fillHashMap call reads and writes the entry under key 0.
     */
    private var position: Int = 0
    /**
     * The save task that was last started. onResume opens the editor when it finds this task
     * FINISHED, and viewSaveImage sets it back to null so the editor opens once per save.
     */
    var save_task: AsyncTask<*, *, *>? = null
    var savedfilepath: String? = null
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Twenty-five icons, one custom tab each in setupTabIcons. Their order fixes the tab positions
     * in onTabSelected: 0 is skin tone through 23 outfit, and the save icon lands at 24, which is
     * tabCount - 1 and counts as the finished-avatar tab; 22 and 23 are tabCount - 3 and tabCount
     * - 2, the two given the full-body preview in showBitmoji.
     */
    private val categories_icons = intArrayOf(R.drawable.ic_skin_tone, R.drawable.ic_face_shap,
        R.drawable.ic_jaw, R.drawable.ic_nose, R.drawable.ic_lips,
        R.drawable.ic_eye_shape, R.drawable.ic_eye_color, R.drawable.ic_eye_spacing,
        R.drawable.ic_eyebrows, R.drawable.ic_eyebrows_color,
        R.drawable.ic_ears, R.drawable.ic_facial_hair, R.drawable.ic_facial_hair_color,
        R.drawable.ic_hairstyle, R.drawable.ic_hair_color, R.drawable.ic_hair_treatment,
        R.drawable.ic_headwear, R.drawable.ic_headwear_color, R.drawable.ic_eye_line,
        R.drawable.ic_glasses, R.drawable.ic_headline, R.drawable.ic_cheek_lines,
        R.drawable.ic_body_type, R.drawable.ic_outfit,
        R.drawable.ic_bitmoji_save
    )
    /**
     * Models of rendered layer drawables, one per position, built by fillHashMap. resetAll clears
     * it and sets it to null only when it holds entries; an empty map is kept.
     */
    private var hashMap_emoji: HashMap<Int, BodyPartsModel?>? = HashMap()

    /**
     * Last interstitial handed over by onAdLoaded; each later load replaces it.
     */
    private var interstitial: InterstitialAd? = null

    lateinit var categories_titles: Array<String>


    /**
     * Empties a shared part list in place. Null and already empty lists are skipped, so resetAll
     * can pass lists that may never have been filled.
     */
    private fun clearList(lst: MutableList<String>?) {
        if (lst != null && lst.size > 0) {
            lst.clear()
        }
    }

    private fun clearBodyPartList(lst: MutableList<BodyPartModel>?) {
        if (lst != null && lst.size > 0) {
            lst.clear()
        }
    }

    /**
     * Wraps the tab's icon so DrawableCompat can tint it, then applies the colour state list. The
     * tab at position 0 is tinted plain white afterwards, which needs a non-null icon there; at
     * other positions a missing icon is left alone. The tab at the given position must exist.
     */
    private fun changeSelectedTabIconTint(colorStateList: ColorStateList, position: Int) {
        val tabLayout = tab_category!!
        val tabAt = tabLayout.getTabAt(position)
        var icon = tabAt!!.icon
        if (icon != null) {
            icon = DrawableCompat.wrap(icon)
            DrawableCompat.setTintList(icon, colorStateList)
        }
        if (position == 0) {
            DrawableCompat.setTint(DrawableCompat.wrap(icon!!), Color.WHITE)
        }
    }

    // Requests storage permissions only when both write and read are denied.
    private fun checkAndRequestPermissions(permsRequestCode: Int): Boolean {
        // Example: write denied and read granted returns true with no request, so the save starts
        // at once; both denied sends one request for the pair and returns false, and the save is
        // then started from onRequestPermissionsResult under permsRequestCode. A granted write
        // permission returns true without checking read.
        val writepermission =
            ContextCompat.checkSelfPermission(activity!!, WRITE_EXTERNAL_STORAGE)
        if (writepermission != PackageManager.PERMISSION_GRANTED) {
            val readpermission =
                ContextCompat.checkSelfPermission(activity!!, READ_EXTERNAL_STORAGE)
            if (readpermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(
                        WRITE_EXTERNAL_STORAGE,
                        READ_EXTERNAL_STORAGE
                    ),
                    permsRequestCode
                )
                return false
            }
        }
        return true
    }


    /**
     * Binds every view the screen uses, including the static fields that the companion's rendering
     * helpers draw into. initView dereferences these directly or with !!, so this has to run
     * first, as onCreate does.
     */
    private fun findViews() {
        rl_emoji = findViewById<View>(R.id.rl_emoji) as RelativeLayout?
        ll_emoji = findViewById<View>(R.id.ll_emoji) as LinearLayout?
        rl_bitmoji = findViewById<View>(R.id.rl_bitmoji) as PercentRelativeLayout?
        fl_body = findViewById<View>(R.id.fl_body) as FrameLayout?
        fl_face = findViewById<View>(R.id.fl_face) as FrameLayout?
        ll_pager = findViewById<View>(R.id.ll_pager) as LinearLayout?
        iv_leftear = findViewById<View>(R.id.iv_leftear) as ImageView?
        iv_rightear = findViewById<View>(R.id.iv_rightear) as ImageView?
        iv_face = findViewById<View>(R.id.iv_face) as ImageView?
        iv_glasses = findViewById<View>(R.id.iv_glasses) as ImageView?
        iv_hair = findViewById<View>(R.id.iv_hair) as ImageView?
        iv_hair_treatment = findViewById<View>(R.id.iv_hair_treatment) as ImageView?
        iv_facial_hair = findViewById<View>(R.id.iv_facial_hair) as ImageView?

        iv_headwear = findViewById<View>(R.id.iv_headwear) as ImageView?
        iv_nose = findViewById<View>(R.id.iv_nose) as ImageView?
        iv_lips = findViewById<View>(R.id.iv_lips) as ImageView?
        iv_lefteye = findViewById<View>(R.id.iv_lefteye) as ImageView?
        iv_righteye = findViewById<View>(R.id.iv_righteye) as ImageView?
        iv_lefteyebrow = findViewById<View>(R.id.iv_lefteyebrow) as ImageView?
        iv_righteyebrow = findViewById<View>(R.id.iv_righteyebrow) as ImageView?
        iv_lefteyeline = findViewById<View>(R.id.iv_lefteyeline) as ImageView?
        iv_righteyeline = findViewById<View>(R.id.iv_righteyeline) as ImageView?
        iv_headline = findViewById<View>(R.id.iv_headline) as ImageView?
        iv_cheekline = findViewById<View>(R.id.iv_cheekline) as ImageView?
        iv_body = findViewById<View>(R.id.iv_body) as ImageView?
        iv_cloth = findViewById<View>(R.id.iv_cloth) as ImageView?

        pager_parts = findViewById<View>(R.id.pager_parts) as ViewPager?
        tab_category = findViewById<View>(R.id.tab_category) as TabLayout?
        tv_total_coin = findViewById<View>(R.id.tv_total_coin) as TextView?
        iv_save = findViewById<View>(R.id.iv_save) as ImageView?
     }



    /**
     * Recycles a bitmap once; null and already recycled bitmaps are skipped.
     */
    private fun freeBitmapMemory(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    // Stores the drawable for the given part in the model of the current position,
    // keeping the parts already set there.
    private fun fillHashMap(svg: PictureDrawable, inn: String) {
        // The first call for a position stores svg as the face, whatever part inn names. Later
        // calls copy each non-null layer of the stored model into a new model and then overwrite
        // the layer inn names. Example: entry 0 holds face F and hair H; a call with inn "iv_hair"
        // and drawable H2 leaves entry 0 as face F and hair H2.
        Log.e("fillHashMap","contains position --> $position ==> ${hashMap_emoji!!.containsKey(position)}")
        if (!hashMap_emoji!!.containsKey(position)) {
            val bodyPartsModel = BodyPartsModel()
            bodyPartsModel.face = svg
            hashMap_emoji!![position] = bodyPartsModel
        }else{
            val bodyPartsModel = BodyPartsModel()
            Log.e("fillHashMap","getHead_wear position --> $position ==> ${hashMap_emoji!![position]!!.hair}")

            if (hashMap_emoji!![position]!!.left_ear!=null)
            {
                bodyPartsModel.left_ear = hashMap_emoji!![position]!!.left_ear
            }
            if (hashMap_emoji!![position]!!.right_ear!=null)
            {
                bodyPartsModel.right_ear = hashMap_emoji!![position]!!.right_ear
            }
            if (hashMap_emoji!![position]!!.face!=null)
            {
                bodyPartsModel.face = hashMap_emoji!![position]!!.face
            }
            if (hashMap_emoji!![position]!!.glasses!=null)
            {
                bodyPartsModel.glasses = hashMap_emoji!![position]!!.glasses
            }
            if (hashMap_emoji!![position]!!.hair!=null)
            {
                bodyPartsModel.hair = hashMap_emoji!![position]!!.hair
            }
            if (hashMap_emoji!![position]!!.head_wear!=null)
            {
                bodyPartsModel.head_wear = hashMap_emoji!![position]!!.head_wear
            }

            if (hashMap_emoji!![position]!!.cloth!=null)
            {
                bodyPartsModel.cloth = hashMap_emoji!![position]!!.cloth
            }
            if (hashMap_emoji!![position]!!.body!=null)
            {
                bodyPartsModel.body = hashMap_emoji!![position]!!.body
            }
            if (hashMap_emoji!![position]!!.nose!=null)
            {
                bodyPartsModel.nose = hashMap_emoji!![position]!!.nose
            }
            if (hashMap_emoji!![position]!!.lips!=null)
            {
                bodyPartsModel.lips = hashMap_emoji!![position]!!.lips
            }
            if (hashMap_emoji!![position]!!.left_eye!=null)
            {
                bodyPartsModel.left_eye = hashMap_emoji!![position]!!.left_eye
            }
            if (hashMap_emoji!![position]!!.right_eye!=null)
            {
                bodyPartsModel.right_eye = hashMap_emoji!![position]!!.right_eye
            }
            if (hashMap_emoji!![position]!!.left_eyeline!=null)
            {
                bodyPartsModel.left_eyeline = hashMap_emoji!![position]!!.left_eyeline
            }
            if (hashMap_emoji!![position]!!.right_eyeline!=null)
            {
                bodyPartsModel.right_eyeline = hashMap_emoji!![position]!!.right_eyeline
            }
            if (hashMap_emoji!![position]!!.left_eyebrow!=null)
            {
                bodyPartsModel.left_eyebrow = hashMap_emoji!![position]!!.left_eyebrow
            }
            if (hashMap_emoji!![position]!!.right_eyebrow!=null)
            {
                bodyPartsModel.right_eyebrow = hashMap_emoji!![position]!!.right_eyebrow
            }

            // The inn strings are the layer view names. A name with no branch here, such as
            // "iv_headline", stores a plain copy of the layers already there.
            if (inn == "iv_leftear")
            {
                bodyPartsModel.left_ear = svg
            }else if (inn == "iv_rightear")
            {
                bodyPartsModel.right_ear = svg
            }else if (inn == "iv_face")
            {
                bodyPartsModel.face = svg
            }else if (inn == "iv_glasses")
            {
                bodyPartsModel.glasses = svg
            }else if (inn == "iv_hair")
            {
                bodyPartsModel.hair = svg
            }
            else if (inn == "iv_headwear")
            {
                bodyPartsModel.head_wear = svg
            }

            else if (inn == "iv_cloth")
            {
                bodyPartsModel.cloth = svg
            }else if (inn == "iv_body")
            {
                bodyPartsModel.body = svg
            }else if (inn == "iv_nose")
            {
                bodyPartsModel.nose = svg
            }else if (inn == "iv_lips")
            {
                bodyPartsModel.lips = svg
            }else if (inn == "iv_lefteye")
            {
                bodyPartsModel.left_eye = svg
            }else if (inn == "iv_righteye")
            {
                bodyPartsModel.right_eye = svg
            }else if (inn == "iv_lefteyeline")
            {
                bodyPartsModel.left_eyeline = svg
            }else if (inn == "iv_righteyeline")
            {
                bodyPartsModel.right_eyeline = svg
            }else if (inn == "iv_lefteyebrow")
            {
                bodyPartsModel.left_eyebrow = svg
            }else if (inn == "iv_righteyebrow")
            {
                bodyPartsModel.right_eyebrow = svg
            }
            hashMap_emoji!![position] = bodyPartsModel
            }
        Log.e("fillHashMap","hashMap_emoji --> $hashMap_emoji")

    }

    /**
     * Runs once from onCreate after findViews. The progress dialog it shows is the same static
     * progressDialog that the reload task's onPreExecute reuses instead of creating another, and
     * the database adapter created here is reused by the load task, which only makes its own when
     * this one is null.
     */
    private fun initView() {
        iv_save!!.visibility = View.GONE
        setEmojiAsParent()
        try {
            if (!activity!!.isFinishing) {
                progressDialog =
                    Share.showProgress(activity, "")
                progressDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A rewarded ad is preloaded here only when Share.isNeedToAdShow allows it; onResume
        // starts a load on every resume without that check.
        if (Share.isNeedToAdShow(applicationContext)) createAndLoadRewardedAd()
        bitmojiDbAdapter =
            GirlBitmojiMakerDBAdapter(applicationContext)
        // Each layer view draws through a software layer, so the Picture-backed drawables produced
        // from the SVGs are drawn on a software canvas instead of through hardware acceleration.
        iv_leftear.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_rightear.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_face.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_glasses.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_hair.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_hair_treatment.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_facial_hair.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_headwear.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_nose.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_lips.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_lefteye.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_righteye.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_lefteyebrow.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_righteyebrow.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_lefteyeline.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_righteyeline.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_headline.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_cheekline.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_body.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        iv_cloth.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        tv = TypedValue()
        // Only whether the action bar size attribute resolves matters here. The tab bar is then
        // set to 9% of the screen height, e.g. a 2000 px screen gives 180 px. showSaveBitmoji
        // subtracts the same 9% from the preview height.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            val menulayoutparam = tab_category!!.layoutParams
            menulayoutparam.height =
                (DisplayMetricsHandler.getScreenHeight() * 0.09).toInt()
        }
        // Read only by the "skin_tone" branch of reloadSvg, which draws the cloth layer once while
        // this is true and then clears it.
        isLoadEmojiFirstTime = true
        loadEmojiItems(false).execute()
        // The save starts at once only when the permission check passes; otherwise
        // onRequestPermissionsResult starts it after the user grants access.
        iv_save!!.setOnClickListener {
            if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {
                save_task = saveImage().execute()
            }
        }
        Log.e(
            "initView: ",
            "map_selected_cat SKIN_TONE--> " + map_selected_cat["skin"]
        )
        // Created but not shown here; it stays in the static mDialog.
        mDialog =
            Share.showProgress(
                activity,
                ""
            )
        // Builds the no-ads dialog once: no title, a transparent window so only the layout's own
        // shape shows, and no cancel by back or outside touch, so its button is the only way to
        // close it. A failure while building is only logged.
        try {
            adFailed = Dialog(activity!!)
            adFailed!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            adFailed!!.setContentView(R.layout.noads)
            Objects.requireNonNull(adFailed!!.window)!!
                .setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
            adFailed!!.findViewById<LinearLayout>(R.id.noAdd_btn)!!
                .setOnClickListener { adFailed!!.dismiss() }
            adFailed!!.setCancelable(false)
            adFailed!!.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares the whole current selection map with the snapshot stored for part. It returns true
     * only when both have the same number of keys and every current key has an equal value in the
     * snapshot. Example: snapshot {skin=2, face=1} against current {skin=3, face=1} returns false
     * at skin; a missing snapshot or a size mismatch returns false without looping.
     */
    private fun isAllValueMatch(part: String): Boolean {
        val map = map_sub_cat[part]
        if (map != null) {
            if (map_selected_cat.size == map.size) {
                for (key in map_selected_cat.keys) {
                    if (map_selected_cat[key] != map[key]) {
                        Log.e(
                            "Dana ",
                            "isAllValueMatch: change part --> " + key + " old value --> " + map[key] + " new value --> " + map_selected_cat[key]
                        )
                        return false
                    }
                }
            } else return false
        } else return false
        return true
    }

    /**
     * Wraps path in the main SVG header from Share and in end_svg, parses it with AndroidSVG and
     * stores the rendered picture for part through fillHashMap. A parse error is logged and leaves
     * the map as it was. The shared svg_main, final_svg and svg are overwritten along the way.
     */
    private fun loadSVG(path: String, part: String) {
        svg_main = Share.getMainSVG() + path
        final_svg = svg_main + end_svg
        try {
            svg = SVG.getFromString(final_svg)
            fillHashMap(
                PictureDrawable(svg!!.renderToPicture()),
                part
            )
        } catch (e: SVGParseException) {
            e.printStackTrace()
        }
    }

    /**
     * True when the part has no snapshot yet, or when any current selection differs from its
     * snapshot; onTabSelected uses this to decide whether to show the loading dialog.
     */
    private fun needsToUpdate(part: String): Boolean {
        return if (map_sub_cat.containsKey(part)) {
            !isAllValueMatch(part)
        } else true
    }

    /**
     * Returns all shared static state to its defaults: hides the fragment dialog, nulls activity,
     * empties the fragment part lists and the selection maps, drops cached views and SVGs, blanks
     * every layer path, detaches the pager and tabs, and drops drawing caches. Because activity is
     * nulled first, the onDestroy that follows onBackPressed no longer sees activity === this and
     * does not run it again.
     */
    private fun resetAll() {
        GirlBaseFragment.hideCustomPDialog()
        activity = null
        isLoadEmojiFirstTime = false
        clearBodyPartList(GirlBaseFragment.lst_Face_Shape)
        clearBodyPartList(GirlBaseFragment.lst_Jaw)
        clearList(GirlBaseFragment.lst_Nose)
        clearList(GirlBaseFragment.lst_Lips)
        clearBodyPartList(GirlBaseFragment.lst_Eyes)
        clearList(GirlBaseFragment.lst_pupil_color)
        clearBodyPartList(GirlBaseFragment.lst_EyeBrows)
        clearList(GirlBaseFragment.lst_EyeBrow_color)
        clearBodyPartList(GirlBaseFragment.lst_Ears)
        clearList(GirlBaseFragment.lst_Facial_Hair)
        clearList(GirlBaseFragment.lst_Facial_hair_color)
        clearList(GirlBaseFragment.lst_Glasses)
        clearBodyPartList(GirlBaseFragment.lst_Hair)
        clearList(GirlBaseFragment.lst_hair_color)
        clearList(GirlBaseFragment.lst_hair_treatment_color)
        clearBodyPartList(GirlBaseFragment.lst_eye_lines)
        clearList(GirlBaseFragment.lst_head_lines)
        clearList(GirlBaseFragment.lst_cheek_lines)
        clearList(GirlBaseFragment.lst_headwear)
        clearList(GirlBaseFragment.lst_headwear_color)
        clearBodyPartList(GirlBaseFragment.lst_Body)
        clearList(GirlBaseFragment.lst_Cloths)
        view_save = null
        view_cloth = null
        view_body = null
        view_headwear = null
        view_cheekline = null
        view_headline = null
        view_glasses = null
        view_hair = null
        view_facial_hair = null
        view_ears = null
        view_eyeline = null
        view_eye_brow = null
        view_eyes = null
        view_lips = null
        view_nose = null
        view_skin_tone = null
        view_face_shape = null
        view_jaw = null
        hairTreatmentSvg = null
        hairSvg = null
        rightEarSvg = null
        leftEarSvg = null
        rightEyebrowSvg = null
        leftEyebrowSvg = null
        rightEyeSvg = null
        leftEyeSvg = null
        faceHairSvg = null
        lipsSvg = null
        noseSvg = null
        bodySvg = null
        faceSvg = null
        isFromStart = false
        isFirstTime = true
        progressDialog = null
        loaded_face_shape_id = 0
        if (hashMap_emoji != null) {
            if (hashMap_emoji!!.isNotEmpty()) {
                hashMap_emoji!!.clear()
                hashMap_emoji = null
            }
        }
        svg_main = ""
        final_svg = ""
        svg = null
        // The selection maps are emptied before setDefaultBodyPart is called, and the category and
        // unlock markers in Share are cleared after it.
        map_selected_cat.clear()
        map_sub_cat.clear()
        setDefaultBodyPart()
        Share.SELECTED_CAT = ""
        Share.unlockItemFromCat = ""
        Share.unlock_position = 0
        SELECTED_LAST_BODY = 0
        SELECTED_LAST_CLOTH = 0
        is_face_change = false
        // The face shape goes back to 1, while the last body and cloth go back to 0.
        SELECTED_LAST_FACE_SHAPE = 1
        leftear_path = ""
        rightear_path = ""
        face_path = ""
        glasses_path = ""
        hair_path = ""
        hair_treatment_path = ""
        facial_hair_path = ""
        headwear_path = ""
        cloth_path = ""
        body_path = ""
        nose_path = ""
        lips_path = ""
        lefteye_path = ""
        righteye_path = ""
        lefteyeline_path = ""
        righteyeline_path = ""
        lefteyebrow_path = ""
        righteyebrow_path = ""
        headline_path = ""
        cheekline_path = ""
        // The pager loses its adapter and views and the tab bar loses all its tabs, so the next
        // instance rebuilds both through setupViewPager and setupTabIcons.
        pager_parts!!.adapter = null
        pager_parts!!.removeAllViews()
        pager_parts!!.destroyDrawingCache()
        tab_category!!.removeAllTabs()
        bitmojiDbAdapter = null
        mAdapter = null
        iv_leftear.destroyDrawingCache()
        iv_rightear.destroyDrawingCache()
        iv_face.destroyDrawingCache()
        iv_glasses.destroyDrawingCache()
        iv_hair.destroyDrawingCache()
        iv_hair_treatment.destroyDrawingCache()
        iv_facial_hair.destroyDrawingCache()
        iv_headwear.destroyDrawingCache()
        iv_nose.destroyDrawingCache()
        iv_lips.destroyDrawingCache()
        iv_lefteyebrow.destroyDrawingCache()
        iv_righteyebrow.destroyDrawingCache()
        iv_lefteye.destroyDrawingCache()
        iv_righteye.destroyDrawingCache()
        iv_lefteyeline.destroyDrawingCache()
        iv_righteyeline.destroyDrawingCache()
        iv_headline.destroyDrawingCache()
        iv_cheekline.destroyDrawingCache()
        iv_body.destroyDrawingCache()
        iv_cloth.destroyDrawingCache()
        rl_bitmoji.destroyDrawingCache()
        // Both calls only ask for a collection; the runtime may ignore them.
        System.gc()
        Runtime.getRuntime().gc()
    }

    /**
     * Posts through runOnUiThread, so it can be called from any thread. ll_emoji gets new
     * MATCH_PARENT params both ways, which drops the fixed height that showSaveBitmoji sets.
     */
    private fun setEmojiAsParent() {
        runOnUiThread {
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            ll_emoji!!.layoutParams = params
        }
    }

    /**
     * Splices the spacing transform for the chosen distance into both eyebrow paths. The marker
     * literal is trimmed, so the split is on the marker without its trailing space: split[1] is
     * everything after the first marker, starting with that space, and text before the marker is
     * dropped. Example: a path with no transform becomes the marker, a space, the spacing text,
     * then its original attributes. Both paths must contain their marker, since split[1] is read.
     */
    private fun setEyeBrowDistance(selectedEyeDistance: Int) {
        var left_eye_spacing = ""
        var right_eye_spacing = ""
        when (selectedEyeDistance) {
            1 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing1
                right_eye_spacing = GirlBaseFragment.right_eye_spacing1
            }
            2 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing2
                right_eye_spacing = GirlBaseFragment.right_eye_spacing2
            }
            3 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing3
                right_eye_spacing = GirlBaseFragment.right_eye_spacing3
            }
            else -> {
                left_eye_spacing = ""
                right_eye_spacing = ""
            }
        }
        var split = lefteyebrow_path.split("<path id=\"left_eyebrow\" ".trim()).toTypedArray()
        var split1 = righteyebrow_path.split("<path id=\"right_eyebrow\" ".trim()).toTypedArray()

        // Insertion happens only when neither path has a transform as its first attribute after
        // the marker. Otherwise the replacement branch runs, and it needs a distance of 1 to 3,
        // since the empty spacing of any other value has no parentheses to cut the new arguments
        // from.
        if (split[1].trim().startsWith("transform").not() && split1[1].trim()
                .startsWith("transform").not()
        ) {
            lefteyebrow_path = "<path id=\"left_eyebrow\" $left_eye_spacing" + split[1]
            righteyebrow_path = "<path id=\"right_eyebrow\" $right_eye_spacing" + split1[1]
        } else {
            // Swap the existing transform matrix values for the selected spacing's values
            var LmatrixData = left_eye_spacing.substring(
                left_eye_spacing.indexOf("(") + 1,
                left_eye_spacing.indexOf(")")
            )
            // Kotlin's replaceFirst with string arguments matches literally. Example: existing
            // arguments "1,0,0,1,4,0" in the path and "1,0,0,1,-4,0" in the spacing leave
            // everything but those numbers unchanged.
            var left_eye_path = "<path id=\"left_eyebrow\" " + split[1].replaceFirst(
                split[1].substring(
                    split[1].indexOf("(") + 1,
                    split[1].indexOf(")")
                ), LmatrixData
            )
            lefteyebrow_path = left_eye_path


            var RmatrixData = right_eye_spacing.substring(
                right_eye_spacing.indexOf("(") + 1,
                right_eye_spacing.indexOf(")")
            )
            var right_eye_path = "<path id=\"right_eyebrow\" " + split1[1].replaceFirst(
                split1[1].substring(
                    split1[1].indexOf("(") + 1,
                    split1[1].indexOf(")")
                ), RmatrixData
            )
            righteyebrow_path = right_eye_path
        }

    }

    /**
     * Same splice as setEyeBrowDistance, applied to the group markers of the two eye paths; the
     * load task calls both with the same distance so eyes and eyebrows move together.
     */
    private fun setEyeDistance(selectedEyeDistance: Int) {
        var left_eye_spacing = ""
        var right_eye_spacing = ""
        when (selectedEyeDistance) {
            1 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing1
                right_eye_spacing = GirlBaseFragment.right_eye_spacing1
            }
            2 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing2
                right_eye_spacing = GirlBaseFragment.right_eye_spacing2
            }
            3 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing3
                right_eye_spacing = GirlBaseFragment.right_eye_spacing3
            }
            else -> {
                left_eye_spacing = ""
                right_eye_spacing = ""
            }
        }

        val split = lefteye_path.split("<g id=\"lefteye\" ".trim()).toTypedArray()
        val split1 = righteye_path.split("<g id=\"righteye\" ".trim()).toTypedArray()

        if (split[1].trim().startsWith("transform").not() && split1[1].trim()
                .startsWith("transform").not()
        ) {
            lefteye_path = "<g id=\"lefteye\" $left_eye_spacing" + split[1]
            righteye_path = "<g id=\"righteye\" $right_eye_spacing" + split1[1]
        } else {
            // Swap the existing transform matrix values for the selected spacing's values
            var LmatrixData = left_eye_spacing.substring(
                left_eye_spacing.indexOf("(") + 1,
                left_eye_spacing.indexOf(")")
            )
            var left_eye_path = "<g id=\"lefteye\" " + split[1].replaceFirst(
                split[1].substring(
                    split[1].indexOf("(") + 1,
                    split[1].indexOf(")")
                ), LmatrixData
            )
            lefteye_path = left_eye_path


            var RmatrixData = right_eye_spacing.substring(
                right_eye_spacing.indexOf("(") + 1,
                right_eye_spacing.indexOf(")")
            )
            var right_eye_path = "<g id=\"righteye\" " + split1[1].replaceFirst(
                split1[1].substring(
                    split1[1].indexOf("(") + 1,
                    split1[1].indexOf(")")
                ), RmatrixData
            )
            righteye_path = right_eye_path
        }

    }

    // Puts the spacing transform of the chosen eye distance into the eye line groups,
    // or replaces the values of a transform that is already there.
    private fun setEyeLineDistance(selectedEyeDistance: Int) {
        // Both spacings stay empty for any distance other than 1 to 3, and the insertion branch
        // then adds nothing but the marker's space.
        var spacingLeft = ""
        var spacingRight = ""

        when (selectedEyeDistance) {
            1 -> {
                spacingLeft = GirlBaseFragment.left_eye_spacing1
                spacingRight = GirlBaseFragment.right_eye_spacing1
            }
            2 -> {
                spacingLeft = GirlBaseFragment.left_eye_spacing2
                spacingRight = GirlBaseFragment.right_eye_spacing2
            }
            3 -> {
                spacingLeft = GirlBaseFragment.left_eye_spacing3
                spacingRight = GirlBaseFragment.right_eye_spacing3
            }
        }

        // Trimming with the predicate removes the marker's trailing space, just as plain trim does
        // in the two methods above.
        val sLeftEyeLinePath = GirlBaseActivity.lefteyeline_path.split("<g id=\"left_eye_line\" ".trim { it <= ' ' })
        val sRightEyeLinePath = GirlBaseActivity.righteyeline_path.split("<g id=\"right_eye_line\" ".trim { it <= ' ' })

        if (!sLeftEyeLinePath[1].trim { it <= ' ' }.startsWith("transform") &&
            !sRightEyeLinePath[1].trim { it <= ' ' }.startsWith("transform")
        ) {

            GirlBaseActivity.lefteyeline_path = "<g id=\"left_eye_line\" $spacingLeft${sLeftEyeLinePath[1]}"
            GirlBaseActivity.righteyeline_path = "<g id=\"right_eye_line\" $spacingRight${sRightEyeLinePath[1]}"

        } else {
            // The new arguments are cut between the first "(" and the first ")" of the spacing,
            // and the old ones between the first "(" and ")" of the text after the marker.
            val strLeftEyeLineSp = spacingLeft.substring(spacingLeft.indexOf("(") + 1, spacingLeft.indexOf(")"))
            val strLeftEyeLineSp2 = sLeftEyeLinePath[1].substring(
                sLeftEyeLinePath[1].indexOf("(") + 1, sLeftEyeLinePath[1].indexOf(")")
            )

            // The old transform arguments are matched as plain text, and only the first match, the
            // one inside the transform, is replaced with the new arguments.
            GirlBaseActivity.lefteyeline_path = "<g id=\"left_eye_line\" " + sLeftEyeLinePath[1].replaceFirst(
                strLeftEyeLineSp2, strLeftEyeLineSp
            )

            val strRightEyeLineSp = spacingRight.substring(spacingRight.indexOf("(") + 1, spacingRight.indexOf(")"))
            val strRightEyeLineSp2 = sRightEyeLinePath[1].substring(
                sRightEyeLinePath[1].indexOf("(") + 1, sRightEyeLinePath[1].indexOf(")")
            )

            GirlBaseActivity.righteyeline_path = "<g id=\"right_eye_line\" " + sRightEyeLinePath[1].replaceFirst(
                strRightEyeLineSp2, strRightEyeLineSp
            )
        }
    }

    /**
     * Starts on tab 0 and tints its icon by hand, because selecting a tab before the listener is
     * added produces no onTabSelected call. From then on the listener keeps
     * Share.SELECTED_CAT_POSITION, the preview size and the icon tints in step with the selected
     * tab.
     */
    private fun setupTab() {
        Share.SELECTED_CAT_POSITION = 0
        tab_category!!.getTabAt(Share.SELECTED_CAT_POSITION)!!.select()
        tab_category!!.getTabAt(Share.SELECTED_CAT_POSITION)!!.customView!!.findViewById<ImageView>(R.id.tab_icon)!!
            .setColorFilter(
                ContextCompat.getColor(applicationContext, R.color.tabSelectedIconColor),
                PorterDuff.Mode.SRC_IN
            )

        tab_category!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab but the last maps to a snapshot key in map_sub_cat. When that part's
                // selection differs from its snapshot the loading dialog is shown, otherwise any
                // dialog still up is hidden. The save tab has no key and skips this check.
                if (tab.position != (tab_category!!.tabCount - 1)) {
                    var showHint = false
                    // These positions must follow the order of categories_icons; adding or moving
                    // an icon shifts which key each tab checks.
                    when (tab.position) {
                        0 -> {
                            if (needsToUpdate("skin"))
                                showHint = true
                        }
                        1 -> {
                            if (needsToUpdate("face"))
                                showHint = true
                        }
                        2 -> {
                            if (needsToUpdate("jaw"))
                                showHint = true
                        }
                        3 -> {
                            if (needsToUpdate("nose"))
                                showHint = true
                        }
                        4 -> {
                            if (needsToUpdate("lips"))
                                showHint = true
                        }
                        5 -> {
                            if (needsToUpdate("eyes"))
                                showHint = true
                        }
                        6 -> {
                            if (needsToUpdate("pupil"))
                                showHint = true
                        }
                        7 -> {
                            if (needsToUpdate("eye_distance"))
                                showHint = true
                        }
                        8 -> {
                            if (needsToUpdate("eyebrow"))
                                showHint = true
                        }
                        9 -> {
                            if (needsToUpdate("eyebrow_color"))
                                showHint = true
                        }
                        10 -> {
                            if (needsToUpdate("ears"))
                                showHint = true
                        }
                        11 -> {
                            if (needsToUpdate("facial_hair"))
                                showHint = true
                        }
                        12 -> {
                            if (needsToUpdate("facial_hair_color"))
                                showHint = true
                        }
                        13 -> {
                            if (needsToUpdate("hair"))
                                showHint = true
                        }
                        14 -> {
                            if (needsToUpdate("hair_color"))
                                showHint = true
                        }
                        15 -> {
                            if (needsToUpdate("hair_treatment")) {
                                showHint = true
                            }
                        }
                        16 -> {
                            if (needsToUpdate("head_wear"))
                                showHint = true
                        }
                        17 -> {
                            if (needsToUpdate("head_wear_color")) {
                                showHint = true
                            }
                        }
                        18 -> {
                            if (needsToUpdate("eye_lines")) {
                                showHint = true
                            }
                        }
                        19 -> {
                            if (needsToUpdate("glasses")) {
                                showHint = true
                            }
                        }
                        20 -> {
                            if (needsToUpdate("headlines")) {
                                showHint = true
                            }
                        }
                        21 -> {
                            if (needsToUpdate("cheeklines")) {
                                showHint = true
                            }
                        }
                        22 -> {
                            if (needsToUpdate("body")) {
                                showHint = true
                            }
                        }
                        23 -> {
                            if (needsToUpdate("cloth"))
                                showHint = true
                        }
                    }
                    // Hiding first means showCustomPDialog is never called while a previous dialog
                    // is still marked as shown.
                    if (showHint) {
                        GirlBaseFragment.hideCustomPDialog()
                        GirlBaseFragment.showCustomPDialog()
                    } else {
                        GirlBaseFragment.hideCustomPDialog()
                    }
                }
                // Each of t1 to t6 on the adapter that still reports isAlive is interrupted before
                // the new category is shown; any error here is only logged.
                try {
                    if (GirlCategoriesAdapter.t1 != null && GirlCategoriesAdapter.t1.isAlive)
                        GirlCategoriesAdapter.t1.interrupt()
                    if (GirlCategoriesAdapter.t2 != null && GirlCategoriesAdapter.t2.isAlive)
                        GirlCategoriesAdapter.t2.interrupt()
                    if (GirlCategoriesAdapter.t3 != null && GirlCategoriesAdapter.t3.isAlive)
                        GirlCategoriesAdapter.t3.interrupt()
                    if (GirlCategoriesAdapter.t4 != null && GirlCategoriesAdapter.t4.isAlive)
                        GirlCategoriesAdapter.t4.interrupt()
                    if (GirlCategoriesAdapter.t5 != null && GirlCategoriesAdapter.t5.isAlive)
                        GirlCategoriesAdapter.t5.interrupt()
                    if (GirlCategoriesAdapter.t6 != null && GirlCategoriesAdapter.t6.isAlive)
                        GirlCategoriesAdapter.t6.interrupt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Log.e("onTabSelected: ", "tab_category.getTabCount() --> " + tab_category!!.tabCount)
                Log.e("onTabSelected: ", "tab.getPosition() --> " + tab.position)
                // Recorded before showBitmoji, so code reading Share.SELECTED_CAT_POSITION sees
                // the new tab.
                Share.SELECTED_CAT_POSITION = tab.position
                showBitmoji(tab.position)
                // On the save tab the tab is selected again and HideCustomDialogRunnable is posted
                // to run 300 ms later.
                if (tab.position == (tab_category!!.tabCount - 1)) {
                    tab_category!!.getTabAt(tab.position)!!.select()
                    Handler().postDelayed(HideCustomDialogRunnable, 300)
                }

                val linearLayout = tab.customView
                val imageView = linearLayout!!.findViewById<ImageView>(R.id.tab_icon)!!
                imageView.setColorFilter(
                    ContextCompat.getColor(applicationContext, R.color.tabSelectedIconColor),
                    PorterDuff.Mode.SRC_IN
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val linearLayout = tab.customView
                val imageView = linearLayout!!.findViewById<ImageView>(R.id.tab_icon)!!
                imageView.setColorFilter(
                    ContextCompat.getColor(applicationContext, R.color.tabUnselectedIconColor),
                    PorterDuff.Mode.SRC_IN
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Replaces whatever tabs setupWithViewPager made with one custom tab per icon, in array order.
     * It has to run after setupViewPager, as onPostExecute does, because linking the pager
     * repopulates the tabs from the adapter's titles.
     */
    private fun setupTabIcons() {
        Log.e("setupTabIcons: ", "--> " + tab_category!!.childCount)
        tab_category!!.removeAllTabs()
        for (iconId in categories_icons) {
            val tab = tab_category!!.newTab()
            @SuppressLint("InflateParams") val cview = layoutInflater.inflate(R.layout.tab_layout_item, null)
            val v = cview.findViewById<ImageView>(R.id.tab_icon)!!
            v.setImageResource(iconId)
            tab.customView = cview
            tab_category!!.addTab(tab)
        }
    }

    /**
     * Creates a pager adapter over the activity's fragment manager and links the tab bar to it,
     * which rebuilds the tabs from the adapter; setupTabIcons then replaces them.
     */
    private fun setupViewPager() {
        mAdapter = GirlViewPagerListAdapter(supportFragmentManager, applicationContext)
        pager_parts!!.adapter = mAdapter
        tab_category!!.setupWithViewPager(pager_parts)
    }

    /**
     * activity is set first so the static helpers, dialogs and billing setup can reach this
     * instance. Views are bound and initialised, and mFirebaseAnalytics assigned, only when
     * Share.RestartApp returns true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bitmoji_maker)
        activity = this
        // Purchase results come back to this activity.
        InAppPurchaseHelper.getInstance()!!.initBillingClient(this, this)
        val isRestart = Share.RestartApp(this)
        if (isRestart) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

            findViews()
            initView()
        }
    }

    /**
     * Only a finishing instance that is still the static activity resets shared state. A
     * configuration change, where isFinishing is false, or an instance already reset by
     * onBackPressed leaves it alone.
     */
    override fun onDestroy() {
        if (isFinishing && activity === this) resetAll()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        // The shared static state goes back to its defaults, so the next visit loads afresh.
        resetAll()
        finish()
    }

    /**
     * Appends the 1-based position to the comma-separated list stored for Share.unlockItemFromCat
     * and saves the whole map. Example: a stored "3" and pos 5 become "3,5". When the category has
     * no entry yet, nothing is stored, no toast appears and unlockItemFromCat keeps its value.
     */
    private fun storeUnlockItemInMap(pos: Int) {
        Log.e("storeUnlockItemInMap: ", "Share.unlockItemFromCat --> " + Share.unlockItemFromCat);

        // append the unlocked position to the positions already stored for this category
        if (map_unlocked_emoji.containsKey(Share.unlockItemFromCat)){
            val unlocked_pos = map_unlocked_emoji.get(Share.unlockItemFromCat)

            Log.e("storeUnlockItemInMap: ", "unlocked_pos --> " +unlocked_pos);
            val new_unlocked_pos = "$unlocked_pos,$pos"
            Log.e("storeUnlockItemInMap: ", "new unlocked_pos --> " +new_unlocked_pos);

             map_unlocked_emoji[Share.unlockItemFromCat] = "$unlocked_pos,$pos"

            Share.saveGirlUnlockedMap(applicationContext, map_unlocked_emoji)
            Share.unlockItemFromCat = ""

            Toast.makeText(
                applicationContext,
                resources.getString(R.string.unlocked_success_msg),
                Toast.LENGTH_SHORT
            ).show()
        }

        Log.e("storeUnlockItemInMap: ", "GirlBaseActivity.map_unlocked_emoji--> " +map_unlocked_emoji);
    }

    /**
     * Handles a product the store reports as already owned the same way as a new purchase: closes
     * the purchase dialog, shows the unlock alert, hides the lock overlay of the item at
     * Share.unlock_position in the current page's list, records the unlock, adds coins and
     * redraws.
     */
    override fun onProductAlreadyOwn() {
        if (mPurchaseDialog != null) {
            if (mPurchaseDialog!!.isShowing) mPurchaseDialog!!.dismiss()
        }
        Log.e("onProductPurchased", "Purchased")
        Share.showAlert(activity, resources.getString(R.string.app_name), resources.getString(R.string.unlocked_bitmoji))

        // get the fragment at the current pager position from mAdapter
        mAdapter!!.getItem(pager_parts!!.currentItem)?.let {item ->
            item.view?.let {view ->
                // get grid view from viewpager view
                val holder = (view.findViewById<View>(R.id.rv_items) as RecyclerView)
                    .findViewHolderForAdapterPosition(Share.unlock_position)
                // disable coin lock view
                holder!!.itemView.findViewById<View>(R.id.ll_coin_lock)!!.visibility =
                    View.GONE
                // The adapter position is 0-based and the stored list 1-based, so unlock_position
                // 4 is stored as 5. The unlock is only recorded when the current page's fragment
                // has its view and the item's view holder is laid out.
                storeUnlockItemInMap(Share.unlock_position + 1)
            }
        }

        // Coins are added only when a balance was already saved, e.g. 100 becomes 190. The default
        // of 100 in getInt goes unused here because the key is checked first.
        if (SharedPrefs.contain(applicationContext, "collected_coin")) {
            var collectedCoin = SharedPrefs.getInt(applicationContext, "collected_coin", 100)
            collectedCoin += 90
            SharedPrefs.save(applicationContext, "collected_coin", collectedCoin)
            tv_total_coin!!.text = collectedCoin.toString() + ""
        }
        val handler = Handler()
        // After one second the preview for the current tab is rebuilt, so the newly unlocked item
        // shows.
        handler.postDelayed({
            Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji")
            showBitmoji(tab_category!!.selectedTabPosition)
        }, 1000)
    }

    /**
     * Same steps as onProductAlreadyOwn, for a completed purchase.
     */
    override fun onPurchasedSuccess(purchase: Purchase) {
        if (mPurchaseDialog != null) {
            if (mPurchaseDialog!!.isShowing) mPurchaseDialog!!.dismiss()
        }

        Log.e("onProductPurchased", "Purchased")
        Share.showAlert(
            activity,
            resources.getString(R.string.app_name),
            resources.getString(R.string.unlocked_bitmoji)
        )
        // get the fragment at the current pager position from mAdapter
        mAdapter!!.getItem(pager_parts!!.currentItem)?.let {item ->
            item.view?.let {view ->
                // get grid view from viewpager view
                val holder = (view.findViewById<View>(R.id.rv_items) as RecyclerView)
                    .findViewHolderForAdapterPosition(Share.unlock_position)
                // disable coin lock view
                holder!!.itemView.findViewById<View>(R.id.ll_coin_lock)!!.visibility =
                    View.GONE
                storeUnlockItemInMap(Share.unlock_position + 1)
            }
        }

        if (SharedPrefs.contain(applicationContext, "collected_coin")) {
            var collectedCoin = SharedPrefs.getInt(applicationContext, "collected_coin", 100)
            collectedCoin += 90
            SharedPrefs.save(applicationContext, "collected_coin", collectedCoin)
            tv_total_coin!!.text = collectedCoin.toString() + ""
        }

        val handler = Handler()
        handler.postDelayed({
            Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji")
            showBitmoji(tab_category!!.selectedTabPosition)
        }, 1000)

    }

    /**
     * Picks the preview for a tab position. With the 25 tabs from categories_icons, 24 shows the
     * finished avatar and the save button and hides the pager, 22 and 23 show the full body, and 0
     * to 21 show the half view. Both non-save branches make ll_emoji fill its parent again, show
     * the pager and hide the save button.
     */
    private fun showBitmoji(selectedPos: Int) {
        Log.e("showBitmoji: ", "selectedTabPosition --> $selectedPos")
        if (selectedPos == tab_category!!.tabCount - 1) {
            rl_emoji!!.visibility = View.VISIBLE
            pager_parts!!.visibility = View.GONE
            iv_save!!.visibility = View.VISIBLE
            showSaveBitmoji()
        } else if (selectedPos == tab_category!!.tabCount - 2 || selectedPos == tab_category!!.tabCount - 3) {
            Log.e("showBitmoji: ", "body || cloth")
            setEmojiAsParent()
            if (pager_parts!!.visibility == View.GONE) pager_parts!!.visibility = View.VISIBLE
            iv_save!!.visibility = View.GONE
            showFullBitmoji()
        } else {
            Log.e("showBitmoji: ", "else")
            setEmojiAsParent()
            if (pager_parts!!.visibility == View.GONE) pager_parts!!.visibility = View.VISIBLE
            iv_save!!.visibility = View.GONE
            showHalfBitmoji()
        }
    }

    /**
     * Gives the finished-avatar view a fixed height. The first time, the height is measured after
     * layout, reduced by 9% of the screen height and cached under "bitmoji_save_size"; later calls
     * apply the cached value at once. Example: 1500 px measured on a 2000 px screen gives 1500 -
     * 180 = 1320 px. Either way, a runnable for the final view is posted 100 ms later.
     */
    private fun showSaveBitmoji() {
        Log.e("showBitmoji: ", "contain BITMOJI_SAVE_SIZE --> " + SharedPrefs.contain(activity, "bitmoji_save_size"))
        if (SharedPrefs.contain(activity, "bitmoji_save_size")) {
            ll_emoji!!.layoutParams = (ll_emoji!!.layoutParams as RelativeLayout.LayoutParams)
                .apply {
                    height = SharedPrefs.getInt(activity, "bitmoji_save_size")
                }
            val handler = Handler()
            handler.postDelayed(ShowFinalBitmojiRunnable, 100)
        } else {
            // measure the layout once, then store the reduced height for later use
            ll_emoji!!.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself first so it runs once;
                        // removeOnGlobalLayoutListener exists from JELLY_BEAN, and the deprecated
                        // removeGlobalOnLayoutListener covers earlier versions.
                        ll_emoji!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        ll_emoji!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    val layoutHeight = ll_emoji!!.measuredHeight
                    val difference = (DisplayMetricsHandler.getScreenHeight() * 0.09).toInt()
                    val resultedHeight = layoutHeight - difference
                    ll_emoji!!.layoutParams = (ll_emoji!!.layoutParams as RelativeLayout.LayoutParams)
                        .apply {
                            height = resultedHeight
                        }
                    SharedPrefs.save(activity,"bitmoji_save_size",resultedHeight)
                    val handler = Handler()
                    handler.postDelayed(ShowFinalBitmojiDelayedRunnable, 100)
                }
            })
        }
    }

    /**
     * Draws the view's current hierarchy into a new ARGB_8888 bitmap of the same size, which keeps
     * transparency. The view must be non-null and laid out, because Bitmap.createBitmap rejects a
     * zero width or height.
     */
    fun getScreenShot(view: View?): Bitmap {
        val bitmap = Bitmap.createBitmap(view!!.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Returns the first fragment in the manager's list that is currently visible, or null.
     */
    fun getVisibleFragment(): Fragment? {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible) return fragment
        }
        return null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        this.interstitial = interstitialAd
    }

    /**
     * Starts another load while AdsManager still wants ads; each failure triggers one retry.
     */
    override fun onAdFailedToLoad() {
        if (AdsManager(this@BitmojiGirlMakerActivity).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(
                this@BitmojiGirlMakerActivity,
                this@BitmojiGirlMakerActivity
            )
        }
    }

    /**
     * After an interstitial closes, the next one is loaded if ads are still wanted, then the
     * Intent this activity was started with is launched again.
     */
    override fun onAdClosed() {
        if (AdsManager(this@BitmojiGirlMakerActivity).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(
                this@BitmojiGirlMakerActivity,
                this@BitmojiGirlMakerActivity
            )
        }
        startActivity(intent)
    }

    /**
     * Marks that the next onResume returns from a save and clears the body and cloth load flags in
     * Share. save_task is set to null so later resumes do not open the editor again. SINGLE_TOP
     * reuses an editor that is already on top of the stack.
     */
    private fun viewSaveImage() {
        isFromSave = true
        Share.isFromSaveForBody = true
        Share.isFromSaveBodyLoad = false
        Share.isFromSaveClothLoad = false
        save_task = null
        val intent = Intent(activity, BitmojiGirlEditorActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("image", filename)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        var notgranted = false
        // An empty permissions array means the request was interrupted, so nothing is done. The
        // loop stops at the first denied result, leaving notgranted true when any permission was
        // denied. If grantResults is empty while permissions is not, the loop never runs and the
        // results count as granted.
        if (permissions.isEmpty()) {
            return
        }
        val grantedCount = grantResults.size
        for (i in 0 until grantedCount) {
            if (grantResults.size > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                notgranted = false
            } else{
                notgranted = true
            }
            if (notgranted) {
                break
            }
        }
        // All granted under the storage code starts the save that checkAndRequestPermissions held
        // back.
        if (!notgranted) {
            if (requestCode== STORAGE_PERMISSION_CODE){
                save_task = saveImage().execute()
            }
        } else {
            var requestagain = false
            val requetang = permissions.size
            var x = 0
            // For each permission, when the system says a rationale should be shown the storage
            // request is sent again; when no rationale is due and the permission is still denied,
            // it counts as set to never ask again. So one request can be sent per permission that
            // wants a rationale.
            while (x < requetang) {
                val permisionname = permissions[x]
                if (ActivityCompat.shouldShowRequestPermissionRationale(this@BitmojiGirlMakerActivity, permisionname)) {
                    Log.e("denied", permisionname)

                    if (requestCode == STORAGE_PERMISSION_CODE) {
                        ActivityCompat.requestPermissions(
                            activity!!, arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            STORAGE_PERMISSION_CODE
                        )
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            permisionname
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        Log.e("allowed", permisionname)
                    } else {
                        Log.e("set to never ask again", permisionname)
                        requestagain = true
                    }
                }
                x++
            }
            // For a permission set to never ask again, a dialog appears whose positive button,
            // labelled Cancel, just dismisses it, and whose negative button, labelled Ok, opens
            // this app's details page in system settings.
            if (requestagain) {
                var name = ""
                if (requestCode == STORAGE_PERMISSION_CODE) name = "storage"
                val alertDialog = AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage("Please allow permission for $name.")
                    .setPositiveButton("Cancel") { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }
                    .setNegativeButton("Ok") { _: DialogInterface?, _: Int ->
                        //Open the specific App Info page:
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    .setCancelable(false)
                    .create()
                alertDialog.show()
            }
        }
    }

    /**
     * Rebinds the static activity to this instance, then acts only when Share.RestartApp allows. A
     * finished save opens the editor, and a save still running does nothing. With no save task,
     * the coin balance is created at 100 if missing and shown, and the preview is refreshed: the
     * save view 200 ms later after a save, the half view at once on the first resume, or the
     * current tab's view 200 ms later otherwise. Ads are then loaded again.
     */
    override fun onResume() {

        super.onResume()
        activity = this
        val RestartApp = Share.RestartApp(this@BitmojiGirlMakerActivity)
        if (RestartApp) {
            if (save_task != null) {
                if (save_task!!.status == AsyncTask.Status.FINISHED) {
                    if (saveDialog != null && saveDialog!!.isShowing) saveDialog!!.dismiss()
                    viewSaveImage()
                }
            } else {
                if (!SharedPrefs.contain(
                        applicationContext,
                        "collected_coin"
                    )
                )
                    SharedPrefs.save(
                        applicationContext,
                        "collected_coin",
                        100
                    )
                tv_total_coin!!.text =
                    "" + SharedPrefs.getInt(
                        applicationContext,
                        "collected_coin"
                    )
                Log.e("onResume: ", "isFromSave --> $isFromSave")
                Log.e("onResume: ", "isFirstTime --> $isFirstTime")
                if (isFromSave) {
                    // The progress dialog is created only if none exists and shown only if hidden,
                    // so repeated resumes reuse one dialog.
                    if (progressDialog == null) progressDialog =
                        Share.showProgress(
                            activity,
                            ""
                        )
                    if (!progressDialog!!.isShowing) progressDialog!!.show()
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            showSaveBitmoji()
                        }
                    }, 200)
                } else if (isFirstTime) {
                    isFromStart = true
                    setEmojiAsParent()
                    showHalfBitmoji()
                    isFirstTime = false
                } else {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            showBitmoji(
                                tab_category!!.selectedTabPosition
                            )
                        }
                    }, 200)
                }
            }
            if (AdsManager(this@BitmojiGirlMakerActivity).isNeedToShowAds()) {
                InterstitialAdHelper.getInstance()!!
                    .load(this@BitmojiGirlMakerActivity, this@BitmojiGirlMakerActivity)
            }
            createAndLoadRewardedAd()
        }
    }

    /**
     * Left empty: billing setup results and billing unavailability change nothing on this screen.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {}
    override fun onBillingUnavailable() {}

    // Loads the body-part lists for the selected face shape from the database.
    private inner class loadEmojiItems(private var changeColor: Boolean) :
        AsyncTask<Void?, Void?, Void?>() {

        /**
         * Working lists for the raw jaw and hair strings; each string is wrapped in a
         * BodyPartModel before it goes into the shared fragment list.
         */
        private var temp_lst_jaw: MutableList<String> = ArrayList()
        private var temp_lst_hair: MutableList<String> = ArrayList()

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // Picks each layer's path from the freshly loaded lists by its 1-based selection, e.g.
            // jaw 2 reads lst_Jaw[1], and the face layer is drawn from that jaw's path. Any
            // failure here, such as a missing selection or an empty list, skips the remaining
            // paths, the spacing and the reload, but the pager, tabs and half preview below are
            // still set up.
            try {
                // map_selected_cat holds 1-based indices into the part lists
                face_path = GirlBaseFragment.lst_Jaw[map_selected_cat["jaw"]!! - 1].jaw
                nose_path = GirlBaseFragment.lst_Nose[map_selected_cat["nose"]!! - 1]
                lips_path = GirlBaseFragment.lst_Lips[map_selected_cat["lips"]!! - 1]
                lefteye_path = GirlBaseFragment.lst_Eyes[map_selected_cat["eyes"]!! - 1].left_eye
                righteye_path = GirlBaseFragment.lst_Eyes[map_selected_cat["eyes"]!! - 1].right_eye
                lefteyebrow_path = GirlBaseFragment.lst_EyeBrows[map_selected_cat["eyebrow"]!! - 1].left_eyebrow
                righteyebrow_path = GirlBaseFragment.lst_EyeBrows[map_selected_cat["eyebrow"]!! - 1].right_eyebrow
                leftear_path = GirlBaseFragment.lst_Ears[map_selected_cat["ears"]!! - 1].left_ear
                rightear_path = GirlBaseFragment.lst_Ears[map_selected_cat["ears"]!! - 1].right_ear
                hair_path = GirlBaseFragment.lst_Hair[map_selected_cat["hair"]!! - 1].hair
                body_path = GirlBaseFragment.lst_Body[map_selected_cat["body"]!! - 1].body
                cloth_path = GirlBaseFragment.lst_Cloths[map_selected_cat["cloth"]!! - 1]
                Log.e("Cloth Issue: ", "cloth_path==> $cloth_path")
                // The spacing is applied after the eye and eyebrow paths are assigned, because
                // both methods rewrite those strings; eye lines are not spaced here.
                setEyeDistance(map_selected_cat["eye_distance"]!!)
                setEyeBrowDistance(map_selected_cat["eye_distance"]!!)
                reloadSvg().execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.e("TAG==>>", "onPostExecute: setapter")
            setupViewPager()
            setupTabIcons()
            setupTab()
            if (pager_parts!!.visibility == View.GONE) pager_parts!!.visibility = View.VISIBLE
            iv_save!!.visibility = View.GONE
            showHalfBitmoji()
            rl_emoji!!.visibility = View.VISIBLE
        }

        /**
         * Runs on the UI thread before the background query and empties the lists it refills, so
         * repeated loads do not add duplicates. The pupil, eyebrow colour and hair colour lists
         * are not cleared here; the background step fills them only while they are empty.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            GirlBaseFragment.lst_Jaw.clear()
            GirlBaseFragment.lst_Nose.clear()
            GirlBaseFragment.lst_Lips.clear()
            GirlBaseFragment.lst_Eyes.clear()
            GirlBaseFragment.lst_eye_lines.clear()
            GirlBaseFragment.lst_EyeBrows.clear()
            GirlBaseFragment.lst_Ears.clear()
            GirlBaseFragment.lst_Facial_hair_color.clear()
            GirlBaseFragment.lst_Hair.clear()
            GirlBaseFragment.lst_headwear_color.clear()
            GirlBaseFragment.lst_Body.clear()
            GirlBaseFragment.lst_Cloths.clear()
        }

        override fun doInBackground(vararg voids: Void?): Void? {

            // Creates a database adapter when resetAll or nothing earlier has left one.
            if (bitmojiDbAdapter == null) bitmojiDbAdapter = GirlBitmojiMakerDBAdapter(applicationContext)

            try {
                temp_lst_jaw.addAll(
                    bitmojiDbAdapter!!.getAllJaw(
                        Share.getSelectedFaceShape()
                    )
                )
                // Each jaw model gets the facial hair for that jaw, looked up with the 1-based jaw
                // index i + 1 and the selected facial hair; a facial hair selection of 0 leaves it
                // unset.
                var i = 0
                val size = temp_lst_jaw.size
                while (i < size) {
                    val model = BodyPartModel()
                    model.jaw = temp_lst_jaw[i]
                    if (map_selected_cat["facial_hair"] == null || map_selected_cat["facial_hair"] != 0) {
                        model.facial_hair =
                            bitmojiDbAdapter!!.getJawFacialHair(
                                Share.getSelectedFaceShape(), i + 1, map_selected_cat["facial_hair"]!!
                            )
                    }
                    GirlBaseFragment.lst_Jaw.add(model)
                    i++
                }
                temp_lst_hair.addAll(
                    bitmojiDbAdapter!!.getAllHair(
                        Share.getSelectedFaceShape()
                    )
                )
                // Every hair model gets the treatment for the currently selected hair rather than
                // for its own index, and none when the treatment selection is 0.
                var i1 = 0
                val size2 = temp_lst_hair.size
                while (i1 < size2) {
                    val model1 = BodyPartModel()
                    model1.hair = temp_lst_hair[i1]
                    if (map_selected_cat["hair_treatment"] == null || map_selected_cat["hair_treatment"] != 0) {
                        model1.hair_treatment =
                            bitmojiDbAdapter!!.getAllHairTreatment(
                                Share.getSelectedFaceShape(), map_selected_cat["hair"]!!
                            )
                    }
                    GirlBaseFragment.lst_Hair.add(model1)
                    i1++
                }
                bitmojiDbAdapter!!.getSkinTone()
                GirlBaseFragment.lst_Nose.addAll(
                    bitmojiDbAdapter!!.getAllNose(
                        Share.getSelectedFaceShape()
                    )
                )
                GirlBaseFragment.lst_Lips.addAll(
                    bitmojiDbAdapter!!.getAllLips(
                        Share.getSelectedFaceShape()
                    )
                )
                GirlBaseFragment.lst_Eyes.addAll(
                    bitmojiDbAdapter!!.getAllEyes(
                        Share.getSelectedFaceShape()
                    )
                )
                GirlBaseFragment.lst_EyeBrows.addAll(
                    bitmojiDbAdapter!!.getAllEyeBrows(
                        Share.getSelectedFaceShape()
                    )
                )
                GirlBaseFragment.lst_Ears.addAll(
                    bitmojiDbAdapter!!.getAllEars(
                        Share.getSelectedFaceShape()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A separate try, so a failure among the face lists above does not stop the body,
            // cloth and colour lists. Body shapes are fetched for the selected cloth and cloths
            // for the selected body.
            try {
                GirlBaseFragment.lst_Body.addAll(
                    bitmojiDbAdapter!!.getBody(
                        map_selected_cat["cloth"]!!
                    )
                )
                GirlBaseFragment.lst_Cloths.addAll(
                    bitmojiDbAdapter!!.getAllCloths(
                        map_selected_cat["body"]!!
                    )
                )
                Log.e(
                    "Cloth Issue: ",
                    "lst_Cloths size ==> " + GirlBaseFragment.lst_Cloths.size
                )
                // With the lists that onPreExecute leaves alone, this means they are read from the
                // database once until resetAll clears them.
                if (GirlBaseFragment.lst_pupil_color.size == 0) GirlBaseFragment.lst_pupil_color.addAll(
                    bitmojiDbAdapter!!.pupilColor
                )
                if (GirlBaseFragment.lst_EyeBrow_color.size == 0) GirlBaseFragment.lst_EyeBrow_color.addAll(
                    bitmojiDbAdapter!!.eyebrowColor
                )
                if (GirlBaseFragment.lst_Facial_hair_color.size == 0) GirlBaseFragment.lst_Facial_hair_color.addAll(
                    bitmojiDbAdapter!!.facialHairColor
                )
                if (GirlBaseFragment.lst_hair_color.size == 0) GirlBaseFragment.lst_hair_color.addAll(
                    bitmojiDbAdapter!!.hairColor
                )
                if (GirlBaseFragment.lst_headwear_color.size == 0) GirlBaseFragment.lst_headwear_color.addAll(
                    bitmojiDbAdapter!!.headWearColor
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    }


    /**
     * Rebuilds the layers for the current category off the UI thread, then redraws the core face
     * layers and any selected line layers 350 ms later. DismissProgressRunnable is posted at 250
     * ms, before that redraw, and loaded_face_shape_id records the face selection at once.
     */
    class reloadSvg : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg voids: Void?): Void? {
            Companion.reloadSvg()
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            Handler().postDelayed({
                setFace(face_path)
                setEyes()
                setEyebrows()
                setNose()
                setLips()
                setEars()
                setHair()
                // Integer.valueOf(0) != value compares by equals, so a missing selection counts as
                // non-zero. A line layer is drawn when its selection is not 0 and Share.isValid
                // accepts its path, both paths in the case of eye lines.
                if (Integer.valueOf(0) != map_selected_cat["eye_lines"] && Share.isValid(lefteyeline_path) && Share.isValid(righteyeline_path)) {
                    setEyelines(lefteyeline_path, righteyeline_path)
                }
                if (Integer.valueOf(0) != map_selected_cat["headlines"] && Share.isValid(headline_path)) {
                    setHeadline(headline_path)
                }
                if (Integer.valueOf(0) != map_selected_cat["cheeklines"] && Share.isValid(cheekline_path)) {
                    setCheekline(cheekline_path)
                }
            }, 350)
            loaded_face_shape_id = map_selected_cat["face"]!!
            Handler().postDelayed(DismissProgressRunnable, 250)
        }

        /**
         * Reuses the static progress dialog if one exists and creates it otherwise, then shows it
         * unless it is already showing.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.e("onPreExecute: ", "progressDialog --> $progressDialog")
            if (progressDialog == null)
                progressDialog = Share.showProgress(activity, "")
            Log.e("onPreExecute: ", "progressDialog.isShowing() --> " + progressDialog!!.isShowing)
            if (!progressDialog!!.isShowing) progressDialog!!.show()
        }
    }

    /**
     * Draws every core layer and each selected optional layer in the background, then switches to
     * the half preview and closes its own progress dialog.
     */
    class loadFace : AsyncTask<Void?, Void?, Void?>() {
        var dialog: Dialog? = null
        override fun doInBackground(vararg params: Void?): Void? {
            setAllBodyParts()
            // Optional layers are set only when their selection is not 0 and Share.isValid accepts
            // the path.
            if (Integer.valueOf(0) != map_selected_cat["hair_treatment"]
                    && Share.isValid(hair_treatment_path)
            ) {
                setHairTreatment(hair_treatment_path)
            }
            if (Integer.valueOf(0) != map_selected_cat["facial_hair"]
                    && Share.isValid(facial_hair_path)
            ) {
                setFacialHair(facial_hair_path)
            }
            if (Integer.valueOf(0) != map_selected_cat["glasses"] && Share.isValid(glasses_path)) {
                setGlasses(glasses_path)
            }
            if (Integer.valueOf(0) != map_selected_cat["head_wear"] && Share.isValid(headwear_path)) {
                setHeadwear(headwear_path)
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            activity!!.runOnUiThread(Runnable {
                showHalfBitmoji()
                if (dialog != null) {
                    if (dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                }
            })
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // onPreExecute already runs on the UI thread, so runOnUiThread executes the block at
            // once and dialog is set before doInBackground starts.
            activity!!.runOnUiThread(Runnable { dialog = Share.showProgress(activity, "") })
        }
    }

    /**
     * Saves the finished avatar in two steps: the snapshot is taken on the UI thread, and the
     * background step only encodes and writes it.
     */
    inner class saveImage : AsyncTask<Void?, Void?, Void?>() {
        var stream: FileOutputStream? = null
        var finalBmp: Bitmap? = null
        override fun onPreExecute() {
            super.onPreExecute()
            saveDialog = Share.showProgress(activity, "")
            saveDialog!!.show()
            // Views must be drawn on the UI thread, so ll_emoji is captured here rather than in
            // doInBackground.
            finalBmp = getScreenShot(ll_emoji)
        }

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // PNG is lossless, so the quality value of 100 has no effect. Any error is only
                // logged, and the stream is closed only on the path where the write succeeds.
                stream = openFileOutput(filename, MODE_PRIVATE)
                finalBmp!!.compress(Bitmap.CompressFormat.PNG, 100, stream!!)
                stream!!.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            if (saveDialog != null) {
                if (saveDialog!!.isShowing) {
                    saveDialog!!.dismiss()
                }
            }
            // The editor is opened whether or not the file was written.
            viewSaveImage()
        }
    }
    /**
     * Static state shared with the fragments, adapters and nested tasks. It outlives any single
     * activity instance and is returned to defaults by resetAll.
     */
    companion object {

        /**
         * Assigned by findViews and read by static code; resetAll removes its adapter and views
         * but keeps the reference.
         */
        @JvmField
        var pager_parts: ViewPager? = null

        @JvmField
        var tab_category: TabLayout? = null

        @JvmField
        var tv_total_coin: TextView? = null

        @JvmField
        var SELECTED_VIEW: View? = null

        /**
         * From here through view_skin_tone, each cached category view is set to null by resetAll.
         */
        @JvmField
        var view_eyes: View? = null

        @JvmField
        var view_eyeline: View? = null

        @JvmField
        var view_eye_brow: View? = null

        @JvmField
        var view_headwear: View? = null

        @JvmField
        var view_facial_hair: View? = null

        @JvmField
        var view_body: View? = null

        @JvmField
        var view_cloth: View? = null

        @JvmField
        var view_glasses: View? = null

        @JvmField
        var view_ears: View? = null

        @JvmField
        var view_save: View? = null

        @JvmField
        var view_face_shape: View? = null

        @JvmField
        var view_cheekline: View? = null

        @JvmField
        var view_headline: View? = null

        @JvmField
        var view_hair: View? = null

        @JvmField
        var view_lips: View? = null

        @JvmField
        var view_nose: View? = null

        @JvmField
        var view_jaw: View? = null

        @JvmField
        var view_skin_tone: View? = null

        /**
         * Database access shared with the load task, which creates a new one when this is null;
         * resetAll sets it to null.
         */
        @JvmField
        var bitmojiDbAdapter: GirlBitmojiMakerDBAdapter? = null

        /**
         * The current instance for static helpers, dialogs and ad calls. onCreate and onResume set
         * it, resetAll clears it, and onDestroy compares it with this to decide whether to reset.
         */
        @JvmField
        var activity: Activity? = null

        @JvmField
        var loadsuccess = false

        @JvmField
        var tv: TypedValue? = null

        private var isWhiteListedDevice = false

        /**
         * Latest rewarded ad from createAndLoadRewardedAd, shown by reward.
         */
        var rewardedAd: RewardedAd? = null
        var mRewardedCompleted = false
        var isFirstTime = true
        var isLoadEmojiFirstTime: Boolean = false
        var isFromStart: Boolean = false
        var isFromSave: Boolean = false
        /**
         * The face selection, recorded after each reload.
         */
        var loaded_face_shape_id = 0
        /**
         * Scratch strings overwritten by every loadSVG, getSVG and getBodySVG call; they hold only
         * the most recently built document.
         */
        var svg_main: String = ""
        var final_svg: String = ""
        var mDialog: Dialog? = null
        var adFailed: Dialog? = null
        var mPurchaseDialog: ProgressDialog? = null
        /**
         * Shared by initView, onResume and the reload task so they reuse one dialog; resetAll sets
         * it to null.
         */
        var progressDialog: Dialog? = null
        var svg: SVG? = null

        /**
         * The last parsed SVG of each core layer; the optional layers keep theirs in
         * GirlBaseFragment instead.
         */
        var bodySvg: Sharp? = null
        var noseSvg: Sharp? = null
        var faceSvg: Sharp? = null
        var leftEyeSvg: Sharp? = null
        var lipsSvg: Sharp? = null
        var rightEyeSvg: Sharp? = null
        var rightEyebrowSvg: Sharp? = null
        var leftEyebrowSvg: Sharp? = null
        var leftEarSvg: Sharp? = null
        var rightEarSvg: Sharp? = null
        var faceHairSvg: Sharp? = null
        var hairTreatmentSvg: Sharp? = null
        var hairSvg: Sharp? = null

        private fun resetAllBodyPart() {
            // isFromStart is set before the optional layers are given empty paths.
            isFromStart = true
            // An empty path yields a document with no path data between header and footer, which
            // replaces each optional layer with an empty drawing.
            setFacialHair("")
            setGlasses("")
            setHairTreatment("")
            setEyelines("", "")
            setHeadline("")
            setCheekline("")
            setHeadwear("")
        }

        // Optional layers are applied only when selected (non-zero) and their path is valid
        private fun setAllBodyParts() {
            // Body and cloth are not drawn here; callers that need them call setBody and setCloth
            // afterwards, as the "skin_tone" and empty-category branches of reloadSvg do.
            setFace(face_path)
            setEyes()
            setEyebrows()
            setNose()
            setLips()
            setEars()
            setHair()
            if (Integer.valueOf(0) != map_selected_cat["eye_lines"] && Share.isValid(lefteyeline_path) && Share.isValid(righteyeline_path)) {
                setEyelines(lefteyeline_path, righteyeline_path)
            }
            if (Integer.valueOf(0) != map_selected_cat["headlines"] && Share.isValid(headline_path)) {
                setHeadline(headline_path)
            }
            if (Integer.valueOf(0) != map_selected_cat["cheeklines"] && Share.isValid(cheekline_path)) {
                setCheekline(cheekline_path)
            }
        }

        /**
         * Starts a new rewarded ad load for the static activity, which must be set. On success the
         * ad replaces any earlier one in rewardedAd.
         */
        fun createAndLoadRewardedAd() {
            var adRequest: AdRequest = AdRequest.Builder().build()
            RewardedAd.load(activity!!, "ca-app-pub-0000000000000000/0000000000",
                adRequest, object : RewardedAdLoadCallback(){
                    override fun onAdLoaded(p0: RewardedAd) {
                        super.onAdLoaded(p0)
                        rewardedAd = p0
                        Log.e("onInitializationComplete", "onAdLoaded: ");
                    }

                    // A failed load shows its error message as a toast. A successful load is
                    // logged and the ad is kept for reward().
                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        super.onAdFailedToLoad(p0)
                        InAppPurchaseHelper.Companion.showToast(activity, p0.getMessage())
                    }
                })
        }


        /**
         * Every set helper follows the same three steps: parse the wrapped path, attach the
         * element listener, then start rendering into the layer's view. The listener comes before
         * rendering so it sees the elements as they are drawn. Body and cloth use the body-sized
         * header.
         */
        private fun setBody() {
            bodySvg = getBodySVG(body_path)
            setListener(bodySvg)
            setSharpPicture(bodySvg, iv_body)
        }

        private fun setCloth() {
            GirlBaseFragment.clothSvg = getBodySVG(cloth_path)
            setListener(GirlBaseFragment.clothSvg)
            setSharpPicture(GirlBaseFragment.clothSvg, iv_cloth)
        }

        private fun setHair() {
            hairSvg = getSVG(hair_path)
            setListener(hairSvg)
            setSharpPicture(hairSvg, iv_hair)
        }

        /**
         * An empty path clears this layer, which reloadSvg uses when the treatment is turned off.
         */
        private fun setHairTreatment(hair_treatment_path: String) {
            hairTreatmentSvg = getSVG(hair_treatment_path)
            setListener(hairTreatmentSvg)
            setSharpPicture(hairTreatmentSvg, iv_hair_treatment)
        }

        /**
         * A null path leaves the previous facial hair layer in place.
         */
        private fun setFacialHair(facial_hair_path: String?) {
            if (facial_hair_path != null) {
                faceHairSvg = getSVG(facial_hair_path)
                setListener(faceHairSvg)
                setSharpPicture(faceHairSvg, iv_facial_hair)
            }
        }

        private fun setHeadwear(head_wear_path: String) {
            GirlBaseFragment.headWearSvg = getSVG(head_wear_path)
            setListener(GirlBaseFragment.headWearSvg)
            setSharpPicture(GirlBaseFragment.headWearSvg, iv_headwear)
        }

        private fun setGlasses(glasses_path: String) {
            GirlBaseFragment.glassesSvg = getSVG(glasses_path)
            setListener(GirlBaseFragment.glassesSvg)
            setSharpPicture(GirlBaseFragment.glassesSvg, iv_glasses)
        }

        private fun setFace(face_path: String) {
            faceSvg = getSVG(face_path)
            setListener(faceSvg)
            setSharpPicture(faceSvg, iv_face)
        }

        private fun setNose() {
            noseSvg = getSVG(nose_path)
            setListener(noseSvg)
            setSharpPicture(noseSvg, iv_nose)
        }

        private fun setEars() {
            leftEarSvg = getSVG(leftear_path)
            setListener(leftEarSvg)
            setSharpPicture(leftEarSvg, iv_leftear)
            rightEarSvg = getSVG(rightear_path)
            setListener(rightEarSvg)
            setSharpPicture(rightEarSvg, iv_rightear)
        }

        private fun setEyes() {
            leftEyeSvg = getSVG(lefteye_path)
            setListener(leftEyeSvg)
            setSharpPicture(leftEyeSvg, iv_lefteye)
            rightEyeSvg = getSVG(righteye_path)
            setListener(rightEyeSvg)
            setSharpPicture(rightEyeSvg, iv_righteye)
        }

        private fun setEyelines(left_eyeline_path: String, right_eyeline_path: String) {
            GirlBaseFragment.leftEyeLineSvg = getSVG(left_eyeline_path)
            setListener(GirlBaseFragment.leftEyeLineSvg)
            setSharpPicture(GirlBaseFragment.leftEyeLineSvg, iv_lefteyeline)
            GirlBaseFragment.rightEyeLineSvg = getSVG(right_eyeline_path)
            setListener(GirlBaseFragment.rightEyeLineSvg)
            setSharpPicture(GirlBaseFragment.rightEyeLineSvg, iv_righteyeline)
        }

        private fun setLips() {
            lipsSvg = getSVG(lips_path)
            setListener(lipsSvg)
            setSharpPicture(lipsSvg, iv_lips)
        }

        /**
         * Colours skin parts by element id, with the 1-based skin selection picking the array
         * entry, so skin 1 reads index 0. Ids starting with body, face or ear get the face colour,
         * the exact id lips gets the lips colour, and ids starting with nose or ear_line get the
         * nose colour; an ear_line id first gets the face colour and then the nose colour. paint
         * must be non-null even when no id matches, because of the final call.
         */
        internal fun setSkinToneColor(view_id_name: String?, paint: Paint?) {
            if (view_id_name!!.startsWith("body") || view_id_name.startsWith("face") || view_id_name.startsWith(
                    "ear"
                )
            ) {
                paint!!.color = Color.parseColor(GirlBaseFragment.ary_face_color[map_selected_cat["skin"]!! - 1])
            }
            if (view_id_name == "lips") {
                paint!!.color = Color.parseColor(GirlBaseFragment.ary_lips_color[map_selected_cat["skin"]!! - 1])
            }
            if (view_id_name.startsWith("nose") || view_id_name.startsWith("ear_line")) {
                paint!!.color = Color.parseColor(GirlBaseFragment.ary_nose_color[map_selected_cat["skin"]!! - 1])
            }
            setFaceLinesColor(view_id_name, paint!!)
        }

        /**
         * Eye line, forehead line and cheek line elements get the line colour for the skin
         * selection, by the same 1-based index.
         */
        internal fun setFaceLinesColor(view_id_name: String, paint: Paint) {
            if (view_id_name.startsWith("left_eye_line") ||
                view_id_name.startsWith("right_eye_line") || view_id_name.startsWith("forehead_lines") || view_id_name.startsWith(
                    "cheek_lines"
                )
            ) {
                paint.color = Color.parseColor(GirlBaseFragment.ary_face_lines_color[map_selected_cat["skin"]!! - 1])
            }
        }

        /**
         * The 1-based pupil selection indexes lst_pupil_color, which the load task fills only
         * while it is empty.
         */
        internal fun setPupilColor(view_id_name: String, paint: Paint) {
            if (view_id_name.startsWith("pupil")) {
                paint.color = Color.parseColor(GirlBaseFragment.lst_pupil_color[map_selected_cat["pupil"]!! - 1])
            }
        }

        private fun setEyebrows() {
            leftEyebrowSvg = getSVG(lefteyebrow_path)
            setListener(leftEyebrowSvg)
            setSharpPicture(leftEyebrowSvg, iv_lefteyebrow)
            rightEyebrowSvg = getSVG(righteyebrow_path)
            setListener(rightEyebrowSvg)
            setSharpPicture(rightEyebrowSvg, iv_righteyebrow)
        }

        private fun setHeadline(headline_path: String) {
            GirlBaseFragment.headLinesSvg = getSVG(headline_path)
            setListener(GirlBaseFragment.headLinesSvg)
            setSharpPicture(GirlBaseFragment.headLinesSvg, iv_headline)
        }

        private fun setCheekline(cheekline_path: String) {
            GirlBaseFragment.cheekLinesSvg = getSVG(cheekline_path)
            setListener(GirlBaseFragment.cheekLinesSvg)
            setSharpPicture(GirlBaseFragment.cheekLinesSvg, iv_cheekline)
        }

        /**
         * Sets the preview's weight to 0.5f, against 1f in the half and final views, then adds
         * FullBitmojiLayoutListener to fl_body's layout observer.
         */
        internal fun showFullBitmoji() {
            val params: LinearLayout.LayoutParams =
                rl_bitmoji.layoutParams as LinearLayout.LayoutParams
            params.weight = 0.5f
            rl_bitmoji.layoutParams = params

            fl_body.viewTreeObserver.addOnGlobalLayoutListener(FullBitmojiLayoutListener())
        }

        // Wraps the path data in the SVG header and footer and parses it.
        fun getSVG(path: String): Sharp {
            // Sharp.loadString does the parsing; the two scratch strings keep this document until
            // the next build.
            svg_main = start_svg + path
            final_svg = svg_main + end_svg
            return Sharp.loadString(final_svg)
        }

        // Same as getSVG, but with the header used for body-sized parts.
        fun getBodySVG(path: String): Sharp {
            // Logs the whole assembled document on every call.
            svg_main = start_body_svg + path
            final_svg = svg_main + end_svg
            Log.e("getBodySVG: ", " renew --> $final_svg")
            return Sharp.loadString(final_svg)
        }

        /**
         * Static entry point for callers outside this class that want a rewarded ad loaded.
         */
        @JvmStatic
        fun loadRewardedVideoAd() {
            createAndLoadRewardedAd()
        }

        /**
         * Opens the purchase prompt for the fixed product; the outcome arrives in
         * onPurchasedSuccess or onProductAlreadyOwn, since onCreate passed this activity to the
         * billing helper as its listener.
         */
        @JvmStatic
        fun purchaseItem(context: Context?) {
            showPurchaseAlert(context!!, "com.ixlefen.avatar.maker.unlock.bitmoji", false)
        }

        /**
         * Adds BodyYGlobalLayoutListener to fl_body's layout observer.
         */
        fun setBodyY() {
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(BodyYGlobalLayoutListener())
        }

        /**
         * Sharp calls the element listener for elements as it renders, so it must be attached
         * before getSharpPicture starts.
         */
        fun setListener(sharpSvg: Sharp?) {
            sharpSvg!!.setOnElementListener(SvgColorListener())
        }

        /**
         * Rendering is asynchronous; the callback, built with the given view, receives the
         * finished picture after this call returns.
         */
        @JvmStatic
        fun setSharpPicture(sharpSvg: Sharp?, iv_body_part: ImageView) {
            sharpSvg!!.getSharpPicture(PictureReadyCallback(iv_body_part))
        }

        /**
         * Sets the preview's weight to 1f, then adds HalfBitmojiLayoutListener to fl_body's layout
         * observer; each call adds a new listener.
         */
        fun showHalfBitmoji() {
            Log.e("showHalfBitmoji: ", "showHalfBitmoji")
            val params = rl_bitmoji.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            rl_bitmoji.layoutParams = params
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(HalfBitmojiLayoutListener())
        }

        /**
         * Same weight as the half view, with FinalBitmojiLayoutListener added instead.
         */
        fun showFinalBitmoji() {
            Log.e("showFinalBitmoji: ", "showFinalBitmoji")
            val params = rl_bitmoji.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            rl_bitmoji.layoutParams = params
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(FinalBitmojiLayoutListener())
        }

        // Redraws the layers affected by the currently selected category.
        fun reloadSvg() {
            Log.e("Cloth Issue: ", "Share.SELECTED_CAT ==> " + Share.SELECTED_CAT)
            // The keys are whatever Share.SELECTED_CAT holds: some are view names such as
            // "iv_jaw", others plain names such as "pupil". The empty key, which resetAll sets,
            // redraws everything with the hair treatment cleared; unknown keys redraw nothing.
            // Comparisons such as map_selected_cat["facial_hair"] != 0 treat a missing selection
            // as non-zero.
            when (Share.SELECTED_CAT) {
                "iv_jaw" -> {
                    // A jaw change redraws the face layer from face_path and, unless facial hair
                    // is 0, the facial hair too.
                    setFace(face_path)
                    if (map_selected_cat["facial_hair"] != 0) {
                        setFacialHair(facial_hair_path)
                    }
                }

                "iv_face" -> {
                    // A face shape change redraws every core layer and each optional layer that is
                    // selected and has a valid path.
                    setAllBodyParts()
                    if (map_selected_cat["hair_treatment"] != 0 && Share.isValid(hair_treatment_path)) {
                        setHairTreatment(hair_treatment_path)
                    }
                    if (map_selected_cat["facial_hair"] != 0 && Share.isValid(facial_hair_path)) {
                        setFacialHair(facial_hair_path)
                    }
                    if (map_selected_cat["glasses"] != 0 && Share.isValid(glasses_path)) {
                        setGlasses(glasses_path)
                    }
                    if (map_selected_cat["head_wear"] != 0 && Share.isValid(headwear_path)) {
                        setHeadwear(headwear_path)
                    }
                }

                "iv_cloth" -> {
                    setCloth()
                }

                "iv_body" -> {
                    // A body change redraws the cloth first, then the body.
                    setCloth()
                    setBody()
                }

                "ears" -> setEars()
                "iv_eye" -> setEyes()
                "eye_distance" -> {
                    // Eye spacing redraws eyes, eyebrows and, when selected and valid, eye lines
                    // together.
                    setEyes()
                    setEyebrows()
                    if (map_selected_cat["eye_lines"] != 0 && Share.isValid(lefteyeline_path)
                        && Share.isValid(righteyeline_path)
                    ) {
                        setEyelines(lefteyeline_path, righteyeline_path)
                    }
                }
                "pupil" -> setEyes()
                "eyebrow", "eyebrow_color" -> {
                    setEyebrows()
                }

                "iv_facial_hair", "facial_hair_color" -> setFacialHair(facial_hair_path)
                "iv_hair_treatment" -> if (map_selected_cat["hair_treatment"] != 0) {
                    if (Share.isValid(hair_treatment_path)) {
                        setHairTreatment(hair_treatment_path)
                    }
                } else {
                    setHairTreatment("")
                }

                "iv_glasses" -> setGlasses(glasses_path)
                "iv_headwear", "head_wear_color" -> setHeadwear(headwear_path)
                "iv_hair" -> {
                    // A hair change redraws the treatment too, since treatments are looked up for
                    // the selected hair. With a non-zero selection and an invalid path the
                    // treatment layer is cleared; with selection 0 it is left as it was.
                    setHair()
                    if (map_selected_cat["hair_treatment"] != 0) {
                        if (Share.isValid(hair_treatment_path)) {
                            setHairTreatment(hair_treatment_path)
                        } else {
                            setHairTreatment("")
                        }
                    }
                }

                "hair_color" -> setHair()

                "iv_lips" -> {
                    setLips()
                }

                "iv_nose" -> {
                    setNose()
                }

                "iv_headline" -> setHeadline(headline_path)
                "iv_cheekline" -> setCheekline(cheekline_path)
                "eyeline" -> {
                    setEyelines(lefteyeline_path, righteyeline_path)
                }

                "skin_tone" -> {
                    // Skin tone recolours all core layers and the body; the cloth is drawn only on
                    // the first load, while isLoadEmojiFirstTime is true.
                    setAllBodyParts()
                    setBody()
                    if (isLoadEmojiFirstTime) {
                        setCloth()
                        isLoadEmojiFirstTime = false
                    }
                }

                "" -> {
                    setAllBodyParts()
                    setBody()
                    setCloth()
                    setFacialHair(facial_hair_path)
                    setGlasses(glasses_path)
                    setHairTreatment("")
                    setEyelines(lefteyeline_path, righteyeline_path)
                    setHeadline(headline_path)
                    setCheekline(cheekline_path)
                    setHeadwear(headwear_path)
                }

                else -> {}
            }
        }

        /**
         * Shows the loaded rewarded ad with the full-screen callbacks and
         * GirlRewardEarnedListener. With no ad loaded, the user is told there is no connection or,
         * when online, asked to wait while a new load starts.
         */
        @JvmStatic
        fun reward() {
            if (rewardedAd != null) {
                rewardedAd!!.setFullScreenContentCallback(RewardFullScreenCallback())
                rewardedAd!!.show(activity!!, GirlRewardEarnedListener)
            } else {
                if (!NetworkManager.isInternetConnected(activity)) {
                    Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, "Video not load, please wait", Toast.LENGTH_LONG)
                        .show()
                    createAndLoadRewardedAd()
                }
            }
        }
    }
}
