package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PictureDrawable
import android.os.SystemClock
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
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.BoyViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.database.BoyBitmojiMakerDBAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel
import com.ixlefen.maker.faces.keyboard.emoticons.util.DisplayMetricsHandler
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.material.tabs.TabLayout
import com.pixplicity.sharp.Sharp

/**
 * Screen that builds a boy avatar from stacked SVG part images. Part state is kept in the
 * companion so the fragments can reach it; resetAll returns it all to the starting values.
 */
class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener,
    InAppPurchaseHelper.OnPurchased {

    private val STORAGE_PERMISSION_CODE: Int

    private var hashMap_emoji: HashMap<Int, BodyPartsModel>? = null

    /**
     * These fields are static, so they outlive any one instance of the screen. They hold the
     * activity and its views, so resetAll must null them or the old screen stays referenced.
     */
    companion object {
        @JvmField
        var bitmojiDbAdapter: BoyBitmojiMakerDBAdapter? = null
        @JvmField
        var pager_parts: ViewPager? = null
        @JvmField
        var tab_category: TabLayout? = null
        var isFromStart = false
        private var mAdapter: BoyViewPagerListAdapter? = null
        @JvmField
        var tv: TypedValue? = null
        @JvmField
        var activity: Activity? = null
        var progressDialog: Dialog? = null
        private var mDialog: Dialog? = null
        private var adFailed: Dialog? = null

        @JvmField
        var view_save: View? = null
        @JvmField
        var view_cloth: View? = null
        @JvmField
        var view_body: View? = null
        @JvmField
        var view_headwear: View? = null
        @JvmField
        var view_cheekline: View? = null
        @JvmField
        var view_headline: View? = null
        @JvmField
        var view_glasses: View? = null
        @JvmField
        var view_hair: View? = null
        @JvmField
        var view_facial_hair: View? = null
        @JvmField
        var view_ears: View? = null
        @JvmField
        var view_eyeline: View? = null
        @JvmField
        var view_eye_brow: View? = null
        @JvmField
        var view_eyes: View? = null
        @JvmField
        var view_lips: View? = null
        @JvmField
        var view_nose: View? = null
        @JvmField
        var view_skin_tone: View? = null
        @JvmField
        var view_face_shape: View? = null
        @JvmField
        var view_jaw: View? = null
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
        private var loaded_face_shape_id: Int = 0
        private var isLoadEmojiFirstTime = false
        private var svg_main = ""
        private var final_svg = ""
        private var svg: SVG? = null
        private var iv_save: ImageView? = null
        private var isFirstTime = true
    }

    private fun initView() {
        iv_save!!.visibility = View.GONE
        setEmojiAsParent()
        try {
            // Needs activity to be set. A null activity or a failing dialog is caught and logged,
            // and loading goes on without a progress dialog.
            if (!activity!!.isFinishing) {
                progressDialog =
                    Share.showProgress(activity, "")
                progressDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Share.isNeedToAdShow(applicationContext)
        bitmojiDbAdapter = BoyBitmojiMakerDBAdapter(applicationContext)
        // Parts are drawn as PictureDrawable. Hardware canvases before API 23 cannot draw a
        // Picture, so each part view uses a software layer.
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
        // The tab bar height is 9% of the screen height, and only when the theme defines
        // actionBarSize; the resolved value itself is not used. For example, a 1920 px screen
        // gives 172 px.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv!!, true)) {
            tab_category!!.layoutParams.height =
                (DisplayMetricsHandler.getScreenHeight() * 0.09).toInt()
        }
        // Must be set before the load task starts, because the task runs off this call.
        isLoadEmojiFirstTime = true
        loadEmojiItems(false).execute()

        iv_save!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()

                // Saving starts only when checkAndRequestPermissions returns true.
                if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {
                    save_task = saveImage().execute()
                }

            }
        })

        Log.e("initView: ", "map_selected_cat SKIN_TONE--> " + map_selected_cat["skin"])
        // Created here but not shown in this method.
        mDialog = Share.showProgress(activity, "")

        try {
            // Built once per initView. It cannot be cancelled by back or an outside touch; only
            // the button dismisses it.
            adFailed = Dialog(activity!!)
            adFailed!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            adFailed!!.setContentView(R.layout.noads)
            adFailed!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            (adFailed!!.findViewById<View>(R.id.noAdd_btn) as LinearLayout).setOnClickListener {
                adFailed!!.dismiss()
            }
            adFailed!!.setCancelable(false)
            adFailed!!.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //for save emoji

    private var mLastClickTime: Long = 0


    /**
     * True only when the stored snapshot for part has the same size as the current selection and
     * every key maps to an equal value. Each mismatch logs the old and new values.
     */
    private fun isAllValueMatch(part: String): Boolean {

        // With no snapshot for part, the part counts as changed.
        var selectedcatmap = map_sub_cat[part] ?: return false
        if (map_selected_cat.size != selectedcatmap.size) {
            return false
        }
        for (key in map_selected_cat.keys) {
            if (map_selected_cat[key] != selectedcatmap[key]) {
                Log.e(
                    "Jordan ",
                    "isAllValueMatch: change part --> $key old value --> " + selectedcatmap[key] + " new value --> " + map_selected_cat[key]
                )
                return false
            }
        }
        return true
    }

    /**
     * The path is wrapped between the shared SVG header and end_svg to make a full document. If
     * parsing fails, the error is printed and fillHashMap is skipped, so that part keeps its
     * previous drawable.
     */
    private fun loadSVG(path: String, part: String) {
        svg_main = Share.mainSVG + path
        final_svg = svg_main + end_svg
        try {
            svg = SVG.getFromString(final_svg)
            val picture = svg!!.renderToPicture()
            val drawable = PictureDrawable(picture)
            fillHashMap(drawable, part)
        } catch (e: SVGParseException) {
            e.printStackTrace()
        }

    }

    /**
     * True when part has never been recorded, or any selection differs from its snapshot.
     */
    private fun needsToUpdate(part: String): Boolean {

        return !(map_sub_cat.containsKey(part) && isAllValueMatch(part))


    }

    /**
     * Requires pager_parts and tab_category to still be set, since both are dereferenced with !!.
     * The custom dialog is hidden before any state is cleared.
     */
    private fun resetAll() {
        BaseFragment.hideCustomPDialog()

        activity = null
        isLoadEmojiFirstTime = false
        clearBodyPartList(BaseFragment.lst_Face_Shape)
        clearBodyPartList(BaseFragment.lst_Jaw)
        clearList(BaseFragment.lst_Nose)
        clearList(BaseFragment.lst_Lips)
        clearBodyPartList(BaseFragment.lst_Eyes)
        clearList(BaseFragment.lst_pupil_color)
        clearBodyPartList(BaseFragment.lst_EyeBrows)
        clearList(BaseFragment.lst_EyeBrow_color)
        clearBodyPartList(BaseFragment.lst_Ears)
        clearList(BaseFragment.lst_Facial_Hair)
        clearList(BaseFragment.lst_Facial_hair_color)
        clearList(BaseFragment.lst_Glasses)
        clearBodyPartList(BaseFragment.lst_Hair)
        clearList(BaseFragment.lst_hair_color)
        clearList(BaseFragment.lst_hair_treatment_color)
        clearBodyPartList(BaseFragment.lst_eye_lines)
        clearList(BaseFragment.lst_head_lines)
        clearList(BaseFragment.lst_cheek_lines)
        clearList(BaseFragment.lst_headwear)
        clearList(BaseFragment.lst_headwear_color)
        clearBodyPartList(BaseFragment.lst_Body)
        clearList(BaseFragment.lst_Cloths)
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

        // An empty map is left as it is; only a non-empty map is cleared and dropped.
        hashMap_emoji?.let {
            if (it.size > 0) {
                it.clear()
                hashMap_emoji = null
            }
        }
        svg_main = ""
        final_svg = ""
        svg = null

        map_selected_cat.clear()
        map_sub_cat.clear()
        // Runs after both selection maps are cleared, so whatever it sets is kept.
        setDefaultBodyPart()
        Share.SELECTED_CAT = ""
        Share.unlockItemFromCat = ""
        Share.unlock_position = 0
        SELECTED_LAST_BODY = 0
        SELECTED_LAST_CLOTH = 0
        is_face_change = false
        // The face shape index resets to 1, while the body and cloth indices reset to 0.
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

        // Detach the adapter before removing views. While an adapter is set, the pager recreates
        // page views on its next layout.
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

        // Both calls only request a collection; neither guarantees one.
        System.gc()
        Runtime.getRuntime().gc()
    }

}
