package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PictureDrawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.GirlViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.database.GirlBitmojiMakerDBAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel
import com.ixlefen.maker.faces.keyboard.emoticons.util.DisplayMetricsHandler
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.google.android.material.tabs.TabLayout
import com.pixplicity.sharp.Sharp
import java.util.Objects

class BitmojiGirlMakerActivity : GirlBaseActivity(), InAppPurchaseHelper.OnPurchased,
    InterstitialAdHelper.InterstitialAdListener {
    /**
     * These statics outlive any single activity instance and hold views and the activity itself.
     * resetAll must null them, or they keep the old screen reachable.
     */
    companion object {
        @JvmField
        var bitmojiDbAdapter: GirlBitmojiMakerDBAdapter? = null
        private var progressDialog: Dialog? = null
        @JvmField
        var tv: TypedValue? = null
        @JvmField
        var view_save: View? = null
        @JvmField
        var view_cloth: View? = null
        @JvmField
        var view_body: View? = null
        @JvmField
        var view_glasses: View? = null
        @JvmField
        var view_headwear: View? = null
        @JvmField
        var view_hair: View? = null
        @JvmField
        var view_facial_hair: View? = null
        @JvmField
        var view_nose: View? = null
        @JvmField
        var view_lips: View? = null
        @JvmField
        var view_eyes: View? = null
        @JvmField
        var view_eye_brow: View? = null
        @JvmField
        var view_ears: View? = null
        @JvmField
        var view_eyeline: View? = null
        @JvmField
        var view_headline: View? = null
        @JvmField
        var view_cheekline: View? = null
        @JvmField
        var view_face_shape: View? = null
        @JvmField
        var view_skin_tone: View? = null
        @JvmField
        var view_jaw: View? = null
        @JvmField
        var activity: Activity? = null
        @JvmField
        var pager_parts: ViewPager? = null
        @JvmField
        var tab_category: TabLayout? = null
        private var mDialog: Dialog? = null
        private var adFailed: Dialog? = null
        private var isFirstTime = true
        private var svg: SVG? = null
        private var svg_main = ""

        private var final_svg = ""
        private var isLoadEmojiFirstTime = false
        private var isFromStart = false
        private var hairTreatmentSvg: Sharp? = null
        private var hairSvg: Sharp? = null
        private var rightEarSvg: Sharp? = null
        private var leftEarSvg: Sharp? = null
        private var rightEyebrowSvg: Sharp? = null
        private var leftEyebrowSvg: Sharp? = null
        private var rightEyeSvg: Sharp? = null
        private var leftEyeSvg: Sharp? = null
        private var faceHairSvg: Sharp? = null
        private var lipsSvg: Sharp? = null
        private var noseSvg: Sharp? = null
        private var bodySvg: Sharp? = null
        private var faceSvg: Sharp? = null
        private var loaded_face_shape_id = 0
    }

    private var iv_save: ImageView? = null
    private var mAdapter: GirlViewPagerListAdapter? = null
    private val STORAGE_PERMISSION_CODE = 0
    private var hashMap_emoji: HashMap<Int, BodyPartsModel>? = null

    private fun initView() {
        iv_save!!.visibility = View.GONE
        setEmojiAsParent()
        try {
            // A null activity, a finishing activity or a window error never stops initialization.
            // The progress dialog is simply skipped.
            if (!activity!!.isFinishing) {
                progressDialog =
                    Share.showProgress(activity, "")
                progressDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (Share.isNeedToAdShow(applicationContext)) createAndLoadRewardedAd()
        bitmojiDbAdapter =
            GirlBitmojiMakerDBAdapter(applicationContext)
        // PictureDrawable content is drawn with Canvas.drawPicture, which hardware-accelerated
        // layers do not support on older Android versions. Software layers keep every SVG part
        // visible.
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
        // The tab height is 9% of the screen height, whatever value is resolved into tv. For
        // example, a screen height of 1920 px gives 172.8, truncated to 172.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            val menulayoutparam = tab_category!!.layoutParams
            menulayoutparam.height =
                (DisplayMetricsHandler.getScreenHeight() * 0.09).toInt()
        }
        // This is set before the loader starts, so the task sees the first-load state.
        isLoadEmojiFirstTime = true
        loadEmojiItems(false).execute()
        iv_save!!.setOnClickListener {
            // Saving starts only when checkAndRequestPermissions reports the permission as held.
            // The request code is STORAGE_PERMISSION_CODE (0).
            if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {
                save_task = saveImage().execute()
            }
        }
        Log.e(
            "initView: ",
            "map_selected_cat SKIN_TONE--> " + map_selected_cat["skin"]
        )
        // This dialog is only created here, not shown.
        mDialog =
            Share.showProgress(
                activity,
                ""
            )
        // The no-ads dialog is built once and is neither cancelable nor closed by an outside
        // touch. Only noAdd_btn dismisses it.
        try {
            adFailed = Dialog(activity!!)
            adFailed!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            adFailed!!.setContentView(R.layout.noads)
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            Objects.requireNonNull(adFailed!!.window)!!
                .setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
            adFailed!!.findViewById<LinearLayout>(R.id.noAdd_btn)
                .setOnClickListener { adFailed!!.dismiss() }
            adFailed!!.setCancelable(false)
            adFailed!!.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True only when a snapshot exists for this part, it has as many entries as map_selected_cat,
     * and every selected key has an equal value in it. For example, selected {skin=2, hair=5}
     * against stored {skin=2, hair=4} returns false at hair.
     */
    private fun isAllValueMatch(part: String): Boolean {
        val map = map_sub_cat[part]
        if (map != null) {
            // Because the sizes must match, a selected key that is absent from the snapshot
            // compares against null and fails.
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
     * The shared SVG header, the part path and end_svg are joined into one complete document. On a
     * parse error only the stack trace is printed and fillHashMap is not called for this part.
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
     * A part with no stored snapshot always needs an update, so the first load of each part
     * renders.
     */
    private fun needsToUpdate(part: String): Boolean {
        return if (map_sub_cat.containsKey(part)) {
            !isAllValueMatch(part)
        } else true
    }

    /**
     * This clears all static and shared editor state so the next launch starts from defaults. The
     * defaults include face shape 1, isFirstTime true, and empty part paths.
     */
    private fun resetAll() {
        // The fragment's dialog is hidden before the lists it may depend on are cleared.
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
        // hashMap_emoji is cleared and nulled only when it has entries. An empty map is left in
        // place.
        if (hashMap_emoji != null) {
            if (hashMap_emoji!!.isNotEmpty()) {
                hashMap_emoji!!.clear()
                hashMap_emoji = null
            }
        }
        svg_main = ""
        final_svg = ""
        svg = null
        // Emptying both maps makes needsToUpdate return true for every part on the next load.
        map_selected_cat.clear()
        map_sub_cat.clear()
        // This runs after the maps are cleared, so the default body parts are not wiped by the
        // clear.
        setDefaultBodyPart()
        Share.SELECTED_CAT = ""
        Share.unlockItemFromCat = ""
        Share.unlock_position = 0
        SELECTED_LAST_BODY = 0
        SELECTED_LAST_CLOTH = 0
        is_face_change = false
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
        // The adapter is detached before the pager's child views are removed.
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
        // Both calls only request a collection. The runtime may ignore them.
        System.gc()
        Runtime.getRuntime().gc()
    }
}
