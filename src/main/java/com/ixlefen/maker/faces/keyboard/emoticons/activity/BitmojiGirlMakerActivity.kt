package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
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
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.GirlViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.database.GirlBitmojiMakerDBAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.pixplicity.sharp.Sharp
import kotlin.jvm.JvmField
import java.util.HashMap

class BitmojiGirlMakerActivity : GirlBaseActivity(),
    InAppPurchaseHelper.OnPurchased,
    InterstitialAdHelper.InterstitialAdListener {

    private lateinit var iv_save: ImageView
    private lateinit var iv_back: View
    private lateinit var rl_emoji: RelativeLayout
    private lateinit var ll_emoji: LinearLayout
    private val STORAGE_PERMISSION_CODE = 35
    private var filename: String = "emoji_bitmap.png"
    private lateinit var mAdapter: GirlViewPagerListAdapter
    private var saveDialog: Dialog? = null
    private var position: Int = 0
    private var save_task: AsyncTask<*, *, *>? = null
    private var savedfilepath: String? = null
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Holds 25 icons. The last one is the save icon, and the first is skin tone.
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
    private var hashMap_emoji = HashMap<Int, BodyPartsModel>()

    private lateinit var interstitial: InterstitialAd

    lateinit var categories_titles: Array<String>

    /**
     * A null or empty list is left alone, so callers may pass either without checking first.
     */
    private fun clearList(lst: MutableList<String>?) {
        if (lst != null && lst.size > 0) {
            lst.clear()
        }
    }

    /**
     * Same null and empty handling as clearList, for body part lists.
     */
    private fun clearBodyPartList(lst: MutableList<BodyPartModel>?) {
        if (lst != null && lst.size > 0) {
            lst.clear()
        }
    }

    /**
     * Gives the tab at this position a tint that follows the list's states.
     */
    private fun changeSelectedTabIconTint(colorStateList: ColorStateList, position: Int) {
        // Both tab_category and a tab at this position must exist, or the !! throws.
        val tabLayout = tab_category!!
        val tabAt = tabLayout.getTabAt(position)
        var icon = tabAt!!.icon
        if (icon != null) {
            icon = DrawableCompat.wrap(icon)
            DrawableCompat.setTintList(icon, colorStateList)
        }
        // Tab 0 always ends up plain white, because this later setTint replaces the tint list
        // applied just above.
        if (position == 0) {
            DrawableCompat.setTint(DrawableCompat.wrap(icon!!), Color.WHITE)
        }
    }

    // Requests storage permissions only when both write and read are denied.
    private fun checkAndRequestPermissions(permsRequestCode: Int): Boolean {
        // Relies on the shared activity field being set. If it is null, the !! throws before any
        // check runs.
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
     * These fields are shared by every instance of the activity and outlive it when it is
     * recreated. Clear or reset them on purpose rather than relying on a new instance to start
     * fresh.
     */
    companion object {

        private var final_svg = ""
        private var mRewardedCompleted = false
        @JvmField
        var pager_parts: ViewPager? = null
        private var isLoadEmojiFirstTime = false
        private var isFirstTime = true
        private var isFromStart = false
        private var isFromSave = false
        private var mPurchaseDialog: ProgressDialog? = null
        private var mDialog: Dialog? = null

        @JvmField
        var tv_total_coin: TextView? = null

        @JvmField
        var SELECTED_VIEW: View? = null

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

        @JvmField
        var bitmojiDbAdapter: GirlBitmojiMakerDBAdapter? = null

        @JvmField
        var activity: Activity? = null

        @JvmField
        var loadsuccess = false

        @JvmField
        var tab_category: TabLayout? = null

        @JvmField
        var tv: TypedValue? = null

        private var rewardedAd: RewardedAd? = null
        private var adFailed: Dialog? = null

        private var loaded_face_shape_id = 0

        /**
         * Each part keeps its own parsed Sharp object, so one part can be swapped without
         * re-parsing the others.
         */
        private var faceSvg: Sharp? = null
        private var faceHairSvg: Sharp? = null
        private var hairTreatmentSvg: Sharp? = null
        private var noseSvg: Sharp? = null
        private var lipsSvg: Sharp? = null
        private var leftEyeSvg: Sharp? = null
        private var leftEyebrowSvg: Sharp? = null
        private var bodySvg: Sharp? = null
        private var leftEarSvg: Sharp? = null
        private var rightEarSvg: Sharp? = null
        private var rightEyebrowSvg: Sharp? = null
        private var rightEyeSvg: Sharp? = null
        private var hairSvg: Sharp? = null
        private var progressDialog: Dialog? = null

        private var svg_main = ""

        private var svg: SVG? = null

    }
}
