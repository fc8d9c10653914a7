package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.ViewPager
import com.caverock.androidsvg.SVG
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.BoyViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.database.BoyBitmojiMakerDBAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.pixplicity.sharp.Sharp
import java.util.HashMap

class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener,
    InAppPurchaseHelper.OnPurchased {

    private var mLastClickTime: Long = 0

    //Firebase Analytics Objects
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    private var saveDialog:Dialog? = null
    private var save_task: AsyncTask<*, *, *>? = null
    private var savedfilepath: String? = null

    lateinit var categories_titles: Array<String>
    /**
     * Drawable resource ids in a fixed order, with the save icon last, 25 entries in all.
     */
    private val categories_icons = intArrayOf(
        R.drawable.ic_skin_tone,
        R.drawable.ic_face_shap,
        R.drawable.ic_jaw,
        R.drawable.ic_nose,
        R.drawable.ic_lips,
        R.drawable.ic_eye_shape,
        R.drawable.ic_eye_color,
        R.drawable.ic_eye_spacing,
        R.drawable.ic_eyebrows,
        R.drawable.ic_eyebrows_color,
        R.drawable.ic_ears,
        R.drawable.ic_facial_hair,
        R.drawable.ic_facial_hair_color,
        R.drawable.ic_hairstyle,
        R.drawable.ic_hair_color,
        R.drawable.ic_hair_treatment,
        R.drawable.ic_headwear,
        R.drawable.ic_headwear_color,
        R.drawable.ic_eye_line,
        R.drawable.ic_glasses,
        R.drawable.ic_headline,
        R.drawable.ic_cheek_lines,
        R.drawable.ic_body_type,
        R.drawable.ic_outfit,
        R.drawable.ic_bitmoji_save
    )
    /**
     * Request code passed to requestPermissions and matched in the result callback. It must stay a
     * small non-negative value to be accepted by ActivityCompat.
     */
    private val STORAGE_PERMISSION_CODE = 35
    private var filename: String = "emoji_bitmap.png"

    //for loading emoji set
    private var hashMap_emoji = HashMap<Int, BodyPartsModel>()
    private var position = 0

    /**
     * Companion members are shared by every instance of this activity and outlive any single one.
     * State set here by one instance is still visible after it is destroyed.
     */
    companion object {
        private var isLoadEmojiFirstTime = false
        private var loaded_face_shape_id = 0

        private var bodySvg: Sharp? = null
        private var hairSvg: Sharp? = null
        private var leftEarSvg: Sharp? = null
        private var rightEarSvg: Sharp? = null
        private var noseSvg: Sharp? = null
        private var leftEyebrowSvg: Sharp? = null
        private var rightEyebrowSvg: Sharp? = null
        private var leftEyeSvg: Sharp? = null
        private var rightEyeSvg: Sharp? = null
        private var lipsSvg: Sharp? = null
        private var hairTreatmentSvg: Sharp? = null
        private var faceSvg: Sharp? = null
        private var faceHairSvg: Sharp? = null
        private var adFailed: Dialog? = null
        private var progressDialog: Dialog? = null

        @JvmField
        var tab_category: TabLayout? = null
        @JvmField
        var pager_parts: ViewPager? = null
        private lateinit var ll_emoji: LinearLayout
        private lateinit var iv_save: ImageView
        private lateinit var rl_emoji: RelativeLayout
        private var mDialog: Dialog? = null

        @JvmField
        var bitmojiDbAdapter: BoyBitmojiMakerDBAdapter? = null
        @JvmField
        var activity: Activity? = null
        private var svg: SVG? = null

        //face
        @JvmField
        var view_nose: View? = null
        @JvmField
        var view_lips: View? = null
        @JvmField
        var view_jaw: View? = null
        @JvmField
        var view_face_shape: View? = null

        //eyes
        @JvmField
        var view_eyes: View? = null
        @JvmField
        var view_glasses: View? = null
        @JvmField
        var view_headwear: View? = null
        @JvmField
        var view_headline: View? = null
        @JvmField
        var view_ears: View? = null
        @JvmField
        var view_eyeline: View? = null
        @JvmField
        var view_eye_brow: View? = null
        @JvmField
        var view_cheekline: View? = null
        @JvmField
        var view_facial_hair: View? = null

        //skin
        @JvmField
        var view_skin_tone: View? = null

        //body
        @JvmField
        var view_body: View? = null

        //hair
        @JvmField
        var view_hair: View? = null

        //clothes
        @JvmField
        var view_cloth: View? = null

        //Save/COMPLETE
        @JvmField
        var view_save: View? = null

        @JvmField
        var tv: TypedValue? = null
        @JvmField
        var SELECTED_VIEW: View? = null
        @JvmField
        var tv_total_coin: TextView? = null

        @JvmField
        var loadsuccess = false
        private var isFromStart = false
        private var isFromSave = false
        private var rewardedAd: RewardedAd? = null
        private var mRewardedCompleted = false
        private var mPurchaseDialog: ProgressDialog? = null
        private var mAdapter: BoyViewPagerListAdapter? = null

        private var svg_main: String = ""

        private var final_svg: String = ""

        private var isFirstTime = true
    }

    private fun changeSelectedTabIconTint(colors: ColorStateList, tabPosition: Int) {
        // getTabAt returns null for a position with no tab, so the non-null assertion below throws
        // for an out-of-range tabPosition.
        val tab = tab_category!!.getTabAt(tabPosition)

        var tabIcon: Drawable? = tab!!.icon

        // wrap so the tint does not modify the original icon
        if (tabIcon != null) {
            tabIcon = DrawableCompat.wrap(tabIcon)
            DrawableCompat.setTintList(tabIcon, colors)
        }

        // The first tab is always tinted white here, after and over the colors applied above. This
        // throws if that tab has no icon.
        if (tabPosition == 0)
            DrawableCompat.setTint(DrawableCompat.wrap(tabIcon!!), Color.WHITE)

    }

    private fun checkAndRequestPermissions(code: Int): Boolean {
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // The grant or denial arrives later through the activity's permission-result callback
            // with this request code, not as the return value.
            ActivityCompat.requestPermissions(
                activity!!, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE

                ), code
            )
            // False means a request is now pending, so the caller should wait for the result
            // callback before saving.
            return false
        }
        return true
    }

    /**
     * A null or already empty list is left untouched. Otherwise the list is emptied in place, so
     * every holder of the same list sees it empty.
     */
    private fun clearBodyPartList(lst: MutableList<BodyPartModel>?) {
        if (lst != null)
            if (lst.size > 0)
                lst.clear()
    }

    /**
     * Same rule as clearBodyPartList: null and empty lists are no-ops, and clearing is in place.
     */
    private fun clearList(lst: MutableList<String>?) {
        if (lst != null)
            if (lst.size > 0)
                lst.clear()
    }

}
