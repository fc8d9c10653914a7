/*
 * Runs the screen where a boy avatar is assembled from layered SVG parts, each rendered by Sharp
 * into its own ImageView stacked inside the preview. Start-up runs findViews and then initView.
 * initView's loadEmojiItems task reads the part lists from BoyBitmojiMakerDBAdapter off the main
 * thread, turns the 1-based selections in map_selected_cat into markup paths, and starts the
 * reloadSvg task, which redraws the layers named by Share.SELECTED_CAT. The tab row drives the
 * pager of part fragments, and showBitmoji resizes the preview for head, body and save tabs. Most
 * state sits in companion, BoyBaseActivity and BaseFragment statics that fragments and tasks read
 * directly, so resetAll must clear it when the screen is left. The save button screenshots the
 * preview into a private PNG and opens BitmojiBoyEditorActivity, while purchases unlock items
 * through storeUnlockItemInMap and add coins.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.Manifest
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
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.BoyViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.CategoriesAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs
import com.ixlefen.maker.faces.keyboard.emoticons.database.BoyBitmojiMakerDBAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.showPurchaseAlert
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel
import com.ixlefen.maker.faces.keyboard.emoticons.util.DisplayMetricsHandler
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager
import com.pixplicity.sharp.Sharp
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Fragments and the nested task classes read most editor state from companion and inherited static
 * fields rather than through an instance. Only the click time, the save task, the save dialog and
 * the emoji map belong to a single instance.
 */
class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener,
    InAppPurchaseHelper.OnPurchased {

    /**
     * Holds the elapsedRealtime of the last save tap that was accepted, for the one-second guard
     * in the save click listener. It starts at 0, so the first tap passes unless the device booted
     * less than a second ago.
     */
    private var mLastClickTime: Long = 0

    //Firebase Analytics Objects
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Progress dialog shown while saveImage runs. It is dismissed in saveImage.onPostExecute, or
     * in onResume when the task has already finished by the time the screen comes back.
     */
    var saveDialog: Dialog? = null
    /**
     * Stays non-null from the moment a save is launched until viewSaveImage clears it. onResume
     * uses this to choose between finishing a save and refreshing the editor.
     */
    var save_task: AsyncTask<*, *, *>? = null
    var savedfilepath: String? = null

    lateinit var categories_titles: Array<String>
    /**
     * Gives one tab per entry, in this order, so positions are fixed: 0 is skin tone, 7 eye
     * spacing, 22 body type, 23 outfit and 24 save. showBitmoji treats the last tab as save and
     * the two before it as full-body tabs. onTabSelected maps positions 0 to 23 to part keys, so
     * adding or moving an icon must be matched in both places.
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
     * Request code passed to requestPermissions. onRequestPermissionsResult compares against it to
     * know that a granted result should start the save.
     */
    private val STORAGE_PERMISSION_CODE = 35
    /**
     * Name of the app-private file that saveImage writes and viewSaveImage passes as the "image"
     * extra. Every save overwrites the same file.
     */
    private var filename: String = "emoji_bitmap.png"

    //for loading emoji set
    private var hashMap_emoji: HashMap<Int, BodyPartsModel>? = HashMap<Int, BodyPartsModel>()
    /**
     * Key under which fillHashMap stores its entries. It is private and nothing in this class
     * changes it from 0, so every entry goes under key 0.
     */
    private var position = 0

    /**
     * Companion members are shared by every instance of this activity and outlive any single one.
     * State set here by one instance is still visible after it is destroyed. They hold the
     * activity and its views, so resetAll must null them or the old screen stays referenced.
     */
    companion object {
        /**
         * reward() shows this ad when it is non-null. Otherwise reward() starts
         * createAndLoadRewardedAd and tells the user to wait.
         */
        var rewardedAd: RewardedAd? = null
        /**
         * viewSaveImage sets this to true before opening the editor. While it is true, onResume
         * reopens the save layout instead of showing the current tab again.
         */
        var isFromSave = false
        var mPurchaseDialog: ProgressDialog? = null
        var mDialog: Dialog? = null
        /**
         * Dialog built in initView from the noads layout. It cannot be cancelled by back or by
         * touching outside, so it closes only through InitViewCancelListener on its button.
         */
        var adFailed: Dialog? = null
        /**
         * Shared loading dialog. initView shows it, the reloadSvg task re-creates it if null and
         * shows it, and the delayed runnables dismiss it. resetAll nulls it so the next instance
         * builds one on its own activity.
         */
        var progressDialog: Dialog? = null
        /**
         * Set to true when a reward is earned, either from the callback passed to show in reward()
         * or from onRewardedVideoCompleted.
         */
        var mRewardedCompleted = false
        /**
         * setupViewPager creates this adapter and resetAll nulls it. reward() and both purchase
         * callbacks dereference it with !!, so they need the pager to be set up.
         */
        var mAdapter: BoyViewPagerListAdapter? = null
        /**
         * Holds the face selection recorded at the end of each reloadSvg task, and returns to 0 in
         * resetAll.
         */
        var loaded_face_shape_id = 0
        /**
         * initView sets this to true before the first load. The first "skin_tone" reload then also
         * redraws the cloth and clears the flag, so later skin changes leave the cloth alone.
         */
        var isLoadEmojiFirstTime = false
        /**
         * Each setter stores its parsed Sharp in one of these fields before attaching the
         * recolouring listener and requesting the picture. resetAll nulls the fields kept here,
         * but not the accessory and line layers held in BaseFragment.
         */
        var faceSvg: Sharp? = null
        var faceHairSvg: Sharp? = null
        var hairSvg: Sharp? = null
        var hairTreatmentSvg: Sharp? = null
        var bodySvg: Sharp? = null
        var leftEyeSvg: Sharp? = null
        var rightEyeSvg: Sharp? = null
        var leftEyebrowSvg: Sharp? = null
        var rightEyebrowSvg: Sharp? = null
        var lipsSvg: Sharp? = null
        var noseSvg: Sharp? = null
        var leftEarSvg: Sharp? = null
        var rightEarSvg: Sharp? = null
        /**
         * Scratch strings rewritten by every getSVG, getBodySVG and loadSVG call. They hold only
         * the markup built last, which getBodySVG logs.
         */
        var svg_main: String = ""
        var final_svg: String = ""
        /**
         * AndroidSVG document parsed by the most recent loadSVG call. The Sharp-based setters do
         * not use it.
         */
        var svg: SVG? = null
        /**
         * resetAllBodyPart and the first onResume after a reset set this to true, and resetAll
         * sets it back to false.
         */
        var isFromStart = false

        /**
         * Tab row filled by setupTabIcons. Its tabCount decides which layout showBitmoji applies
         * and which tab counts as the save tab.
         */
        @JvmField
        var tab_category: TabLayout? = null
        /**
         * Pager of part fragments. showBitmoji hides it on the save tab and shows it again on any
         * other tab.
         */
        @JvmField
        var pager_parts: ViewPager? = null
        /**
         * Preview container that saveImage captures. On the save tab, showSaveBitmoji sets its
         * height from the stored "bitmoji_save_size" value or has it measured by a layout
         * listener.
         */
        @JvmField
        var ll_emoji: LinearLayout? = null
        /**
         * Save button. It is visible on the last tab only, and its click listener is set in
         * initView.
         */
        private var iv_save: ImageView? = null
        private var rl_emoji: RelativeLayout? = null

        /**
         * Created in initView. loadEmojiItems re-creates it if it is null before querying, and
         * resetAll nulls it.
         */
        @JvmField
        var bitmojiDbAdapter: BoyBitmojiMakerDBAdapter? = null
        /**
         * Points to the live instance: onCreate and onResume set it and resetAll nulls it.
         * onDestroy resets only while it still points to the instance being destroyed, so
         * finishing an old screen does not wipe a newer one.
         */
        @JvmField
        var activity: Activity? = null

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

        /**
         * initView fills this through resolveAttribute. Only whether that call succeeds matters,
         * because the tab height is then taken from the screen height, not from this value.
         */
        @JvmField
        var tv: TypedValue? = null
        @JvmField
        var SELECTED_VIEW: View? = null
        /**
         * Coin counter. onResume writes 100 into "collected_coin" when the key is missing, and
         * both purchase callbacks add 90 before updating the text.
         */
        @JvmField
        var tv_total_coin: TextView? = null

        @JvmField
        var loadsuccess = false

        /**
         * Lets the first onResume after a reset show the half bitmoji directly and then clears
         * itself. resetAll sets it back to true.
         */
        var isFirstTime = true

        /**
         * Builds a default AdRequest and starts an asynchronous load using the current activity as
         * context. The result goes to RewardedAdLoader, so reward() finds an ad only after that
         * load has finished.
         */
        fun createAndLoadRewardedAd() {
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                activity, "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, RewardedAdLoader())
        }

        /**
         * Sets isFromStart, then passes empty paths to the optional layers (facial hair, glasses,
         * hair treatment, eye lines, headline, cheek lines, headwear), so each is redrawn with no
         * part markup inside its wrapper.
         */
        private fun resetAllBodyPart() {
            isFromStart = true
            setFacialHair("")
            setGlasses("")
            setHairTreatment("")
            setEyelines(
                "", ""
            )
            setHeadline("")
            setCheekline("")
            setHeadwear("")
        }

        /**
         * Redraws the core head layers without conditions. The eye line, headline and cheek line
         * layers are redrawn only when their category is not 0 and their path passes
         * Share.isValid.
         */
        private fun setAllBodyParts() {
            setFace(face_path)
            setEyes()
            setEyebrows()
            setNose()
            setLips()
            setEars()
            setHair()
            // Treats a missing key as selected and 0 as none. With map_selected_cat["eye_lines"]
            // == 0, the eye line layers are not redrawn at all, so they keep whatever picture they
            // last had instead of being cleared.
            if ((map_selected_cat["eye_lines"] == null || map_selected_cat["eye_lines"] != 0)
                && Share.isValid(lefteyeline_path) && Share.isValid(righteyeline_path)
            ) {
                setEyelines(
                    lefteyeline_path,
                    righteyeline_path
                )
            }
            if ((map_selected_cat["headlines"] == null || map_selected_cat["headlines"] != 0)
                && Share.isValid(headline_path)
            ) {
                setHeadline(headline_path)
            }
            if ((map_selected_cat["cheeklines"] == null || map_selected_cat["cheeklines"] != 0)
                && Share.isValid(cheekline_path)
            ) {
                setCheekline(cheekline_path)
            }
        }

        /**
         * Body markup goes through getBodySVG and its body wrapper, not the head wrapper that
         * getSVG uses.
         */
        private fun setBody() {
            bodySvg = getBodySVG(body_path)
            setListener(bodySvg)
            setSharpPicture(bodySvg, iv_body)
        }

        /**
         * The cloth Sharp is kept in BaseFragment.clothSvg, so resetAll here does not null it.
         */
        private fun setCloth() {
            BaseFragment.clothSvg = getBodySVG(cloth_path)
            setListener(BaseFragment.clothSvg)
            setSharpPicture(BaseFragment.clothSvg, iv_cloth)
        }

        /**
         * Same three steps as every layer setter: parse into the shared field, attach the
         * recolouring listener, then request the picture. The listener has to be attached before
         * getSharpPicture so that the colouring reaches the rendered picture.
         */
        private fun setEars() {
            leftEarSvg = getSVG(BoyBaseActivity.leftear_path)
            setListener(leftEarSvg)
            setSharpPicture(leftEarSvg, iv_leftear)

            rightEarSvg = getSVG(BoyBaseActivity.rightear_path)
            setListener(rightEarSvg)
            setSharpPicture(rightEarSvg, iv_rightear)
        }

        private fun setEyebrows(){
            leftEyebrowSvg = getSVG(BoyBaseActivity.lefteyebrow_path)
            setListener(leftEyebrowSvg)
            setSharpPicture(leftEyebrowSvg, iv_lefteyebrow)

            rightEyebrowSvg = getSVG(BoyBaseActivity.righteyebrow_path)
            setListener(rightEyebrowSvg)
            setSharpPicture(rightEyebrowSvg, iv_righteyebrow)
        }

        private fun setEyes(){
            leftEyeSvg = getSVG(BoyBaseActivity.lefteye_path)
            setListener(leftEyeSvg)
            setSharpPicture(leftEyeSvg, iv_lefteye)

            rightEyeSvg = getSVG(BoyBaseActivity.righteye_path)
            setListener(rightEyeSvg)
            setSharpPicture(rightEyeSvg, iv_righteye)
        }

        private fun setLips(){
            lipsSvg = getSVG(BoyBaseActivity.lips_path)
            setListener(lipsSvg)
            setSharpPicture(lipsSvg, iv_lips)
        }

        private fun setNose(){
            noseSvg = getSVG(BoyBaseActivity.nose_path)
            setListener(noseSvg)
            setSharpPicture(noseSvg, iv_nose)
        }

        private fun setHair(){
            hairSvg = getSVG(BoyBaseActivity.hair_path)
            setListener(hairSvg)
            setSharpPicture(hairSvg, iv_hair)
        }

        private fun setFace(path: String){
            faceSvg = getSVG(path)
            setListener(faceSvg)
            setSharpPicture(faceSvg, iv_face)
        }

        /**
         * A null path skips the redraw and leaves the previous facial hair picture in place. An
         * empty path redraws the layer with nothing inside the wrapper.
         */
        private fun setFacialHair(path : String?){
            Log.e("TAG", "setFacialHair: $path")
            if (path != null) {
                faceHairSvg = getSVG(path)
                setListener(faceHairSvg)
                setSharpPicture(faceHairSvg, iv_facial_hair)
            }

        }

        // Wraps the body part markup in the body SVG header and footer and parses it.
        fun getBodySVG(path: String): Sharp {
            // The main markup must be set first, because the next line builds the full string from
            // svg_main plus end_svg.
            svg_main = BoyBaseActivity.start_body_svg + path
            final_svg = svg_main + BoyBaseActivity.end_svg
            Log.e("getBodySVG: ", " renew --> $final_svg")
            return Sharp.loadString(final_svg)
        }



        /**
         * Headline, cheek line, glasses, eye line and headwear keep their Sharp objects in
         * BaseFragment fields rather than in this companion.
         */
        private fun setHeadline(path: String){
            BaseFragment.headLinesSvg = getSVG(path)
            setListener(BaseFragment.headLinesSvg)
            setSharpPicture(BaseFragment.headLinesSvg, iv_headline)
        }


        private fun setCheekline(path: String){
            BaseFragment.cheekLinesSvg = getSVG(path)
            setListener(BaseFragment.cheekLinesSvg)
            setSharpPicture(BaseFragment.cheekLinesSvg, iv_cheekline)
        }

        private fun setGlasses(path: String){
            BaseFragment.glassesSvg = getSVG(path)
            setListener(BaseFragment.glassesSvg)
            setSharpPicture(BaseFragment.glassesSvg, iv_glasses)
        }

        /**
         * Both sides are parsed and requested one after the other. Each picture is set later by
         * its own callback, so the two sides can appear at slightly different times.
         */
        private fun setEyelines(leftPath: String, rightPath: String){
            BaseFragment.leftEyeLineSvg = getSVG(leftPath)
            setListener(BaseFragment.leftEyeLineSvg)
            setSharpPicture(BaseFragment.leftEyeLineSvg, iv_lefteyeline)

            BaseFragment.rightEyeLineSvg = getSVG(rightPath)
            setListener(BaseFragment.rightEyeLineSvg)
            setSharpPicture(BaseFragment.rightEyeLineSvg, iv_righteyeline)
        }
        private fun setHeadwear(path: String){
            BaseFragment.headWearSvg = getSVG(path)
            setListener(BaseFragment.headWearSvg)
            setSharpPicture(BaseFragment.headWearSvg, iv_headwear)
        }

        private fun setHairTreatment(path: String){
            hairTreatmentSvg = getSVG(path)
            setListener(hairTreatmentSvg)
            setSharpPicture(hairTreatmentSvg, iv_hair_treatment)
        }

        // The last tab shows the finished bitmoji for saving, the two tabs before it
        // show the full body, all other tabs show the head only.
        fun showBitmoji(selectedTabPosition: Int) {
            Log.e("showBitmoji: ", "selectedTabPosition --> $selectedTabPosition")
            // With the 25 icons, position 24 is the save layout, 22 and 23 (body type and outfit)
            // get the full-body layout, and 0 to 21 get the head-only layout.
            if (selectedTabPosition == tab_category!!.tabCount - 1) {
                rl_emoji!!.visibility = View.VISIBLE
                pager_parts!!.visibility = View.GONE
                iv_save!!.visibility = View.VISIBLE
                showSaveBitmoji()
            } else if (selectedTabPosition == tab_category!!.tabCount - 2 || selectedTabPosition == tab_category!!
                            .tabCount - 3){
                Log.e("showBitmoji: ", "body || cloth")
                // Runs before the size change, so the preview is rearranged first and the weight
                // change then applies to that layout.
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
         * runOnUiThread runs the runnable at once when called on the main thread and posts it
         * otherwise, so it is safe to call from the background reload path.
         */
        private fun setEmojiAsParent() {
            activity!!.runOnUiThread(EmojiParentRunnable)
        }

        /**
         * On the first save-tab visit the size is not stored yet, so it has to be measured after
         * layout. Later visits reuse the stored height.
         */
        private fun showSaveBitmoji() {
            Log.e(
                    "showBitmoji: ",
                    "contain BITMOJI_SAVE_SIZE --> " + SharedPrefs.contain(
                            activity,
                            "bitmoji_save_size"
                    )
            )
            if (!SharedPrefs.contain(activity, "bitmoji_save_size")) {
                ll_emoji!!.viewTreeObserver.addOnGlobalLayoutListener(SaveBitmojiLayoutListener())

            } else {
                // The cast needs ll_emoji to sit inside a RelativeLayout. Any other parent makes
                // it throw ClassCastException.
                val layoutParams_emoji = ll_emoji!!.layoutParams as RelativeLayout.LayoutParams
                layoutParams_emoji.height = SharedPrefs.getInt(activity, "bitmoji_save_size")
                ll_emoji!!.layoutParams = layoutParams_emoji
                // Waits 100 ms so the new height has been laid out before SaveBitmojiPostRunnable
                // runs.
                Handler().postDelayed(SaveBitmojiPostRunnable, 100)
            }
        }

        /**
         * A weight of 0.5 lets rl_bitmoji share its LinearLayout with the pager, while
         * showHalfBitmoji and showFinalBitmoji give it 1.0. The listener on fl_body acts once the
         * new size has been laid out.
         */
        fun showFullBitmoji() {
            val params = rl_bitmoji!!.layoutParams as LinearLayout.LayoutParams
            params.weight = 0.5f
            rl_bitmoji!!.layoutParams = params
            fl_body!!.viewTreeObserver.addOnGlobalLayoutListener(CompanionFullBitmojiLayoutListener())
        }

        // Selected category values are 1-based indices into the colour tables.
         fun setSkinToneColor(id: String?, paint: Paint?) {
            // Matching is by id prefix, and the checks run in order, so a later match overwrites
            // an earlier one. An id such as "ear_line_x" first gets the face colour through "ear"
            // and then the nose colour through "ear_line". With skin = 3, each table is read at
            // index 2.
            if (id!!.startsWith("body") || id.startsWith("face") || id.startsWith("ear")) {
                paint!!.color = Color.parseColor(BaseFragment.ary_face_color[map_selected_cat["skin"]!! - 1])
            }
            if (id == "lips") {
                paint!!.color = Color.parseColor(BaseFragment.ary_lips_color[map_selected_cat["skin"]!! - 1])
            }
            // Comes after the face and ear check on purpose: ear line ids also start with "ear",
            // and this check must replace that colour.
            if (id.startsWith("nose") || id.startsWith("ear_line")) {
                paint!!.color = Color.parseColor(BaseFragment.ary_nose_color[map_selected_cat["skin"]!! - 1])
            }
            // Runs last, so eye line, forehead line and cheek line ids end up with the face line
            // colour, whatever an earlier check set.
            setFaceLinesColor(id, paint!!)
        }

        /**
         * Uses the same skin selection as the other tables, so changing skin tone also changes the
         * line colour. The id must start with one of the four prefixes; other ids keep the paint
         * unchanged.
         */
        fun setFaceLinesColor(id: String, paint: Paint) {
            if (id.startsWith("left_eye_line") || id.startsWith("right_eye_line") || id.startsWith("forehead_lines") || id.startsWith("cheek_lines")) {
                paint.color = Color.parseColor(BaseFragment.ary_face_lines_color[map_selected_cat["skin"]!! - 1])
            }
        }

        /**
         * With pupil = 2, lst_pupil_color[1] is used. The list must already be filled
         * (loadEmojiItems fills it when empty), or the lookup throws.
         */
        fun setPupilColor(id: String, paint: Paint) {
            if (id.startsWith("pupil")) {
                paint.color = Color.parseColor(BaseFragment.lst_pupil_color[map_selected_cat["pupil"]!! - 1])
            }
        }

        /**
         * reload Svg image
         */
        fun reloadSvg() {
            Log.e("Cloth Issue: ", "Share.SELECTED_CAT ==> " + Share.SELECTED_CAT)
            // Share.SELECTED_CAT names what changed, and only the layers that depend on it are
            // redrawn. An unknown value matches no branch and draws nothing.
            when (Share.SELECTED_CAT) {

                "iv_face" -> {
                    // A face change redraws every head layer. Then each accessory is redrawn only
                    // when its category is not 0 and its path passes Share.isValid.
                    setAllBodyParts()
                    if ((map_selected_cat?.get("hair_treatment") == null ||
                            map_selected_cat?.get("hair_treatment") != 0) &&
                        (Share.isValid(hair_treatment_path)))
                        setHairTreatment(hair_treatment_path)
                    if ((map_selected_cat?.get("facial_hair") == null ||
                            map_selected_cat?.get("facial_hair") != 0) &&
                        (Share.isValid(facial_hair_path)))
                        setFacialHair(facial_hair_path)
                    if ((map_selected_cat?.get("glasses") == null ||
                            map_selected_cat?.get("glasses") != 0) &&
                        (Share.isValid(glasses_path)))
                        setGlasses(glasses_path)
                    if ((map_selected_cat?.get("head_wear") == null ||
                            map_selected_cat?.get("head_wear") != 0) &&
                        (Share.isValid(headwear_path)))
                        setHeadwear(headwear_path)
                }

                "iv_body" -> {
                    // Cloth is redrawn before the body. Both use the body wrapper through
                    // getBodySVG.
                    setCloth()
                    setBody()
                }

                "iv_jaw" -> {
                    // The jaw sets face_path. loadEmojiItems looks up facial hair per jaw index,
                    // so the facial hair layer is redrawn as well unless its category is 0. This
                    // call skips the isValid check the other branches use.
                    setFace(face_path)
                    if (map_selected_cat?.get("facial_hair") == null ||
                        map_selected_cat?.get("facial_hair") != 0
                    )
                        setFacialHair(facial_hair_path)
                }

                "ears" -> setEars()
                "iv_eye" -> setEyes()
                "iv_lips" -> setLips()
                "iv_nose" -> setNose()
                "eyebrow" -> setEyebrows()
                "eye_distance" -> {
                    // Eye spacing is written into the eye, eyebrow and eye line markup, so all
                    // three are redrawn. The eye lines are redrawn only when their category is not
                    // 0 and both paths are valid.
                    setEyes()
                    setEyebrows()
                    if ((map_selected_cat?.get("eye_lines") == null ||
                            map_selected_cat?.get("eye_lines") != 0) &&
                        (Share.isValid(lefteyeline_path) && Share.isValid(righteyeline_path))
                    )
                        setEyelines(lefteyeline_path, righteyeline_path)
                }

                "iv_cloth" -> setCloth()
                "iv_hair_treatment" -> {
                    // A category of 0 clears the treatment layer. A non-zero category with an
                    // invalid path leaves the old picture in place.
                    if (map_selected_cat?.get("hair_treatment") == null ||
                        map_selected_cat?.get("hair_treatment") != 0
                    ) {
                        if (Share.isValid(hair_treatment_path))
                            setHairTreatment(hair_treatment_path)
                    } else {
                        setHairTreatment("")
                    }
                }

                "iv_hair" -> {
                    // Here the rules are reversed: with treatment non-zero, an invalid path clears
                    // the layer, while a category of 0 leaves the treatment layer untouched.
                    setHair()
                    if (map_selected_cat?.get("hair_treatment") == null ||
                        map_selected_cat?.get("hair_treatment") != 0
                    ) {
                        if (Share.isValid(hair_treatment_path))
                            setHairTreatment(hair_treatment_path)
                        else
                            setHairTreatment("")
                    }
                }

                "iv_facial_hair" -> setFacialHair(facial_hair_path)
                "iv_glasses" -> setGlasses(glasses_path)
                "iv_headline" -> setHeadline(headline_path)
                "iv_cheekline" -> setCheekline(cheekline_path)
                "iv_headwear" -> setHeadwear(headwear_path)
                "pupil" -> setEyes()
                "eyeline" -> setEyelines(lefteyeline_path, righteyeline_path)

                "eyebrow_color" -> setEyebrows()
                "hair_color" -> setHair()
                "facial_hair_color" -> setFacialHair(facial_hair_path)
                "head_wear_color" -> setHeadwear(headwear_path)
                "skin_tone" -> {
                    // Skin tone changes the colours chosen by the element listener for every
                    // skin-coloured part, so the head and body are parsed again. The cloth is
                    // redrawn only on the first load after initView.
                    setAllBodyParts()
                    setBody()
                    if (isLoadEmojiFirstTime) {
                        setCloth()
                        isLoadEmojiFirstTime = false
                    }
                }
                "" -> {
                    // The empty category is the full redraw. The hair treatment is cleared with an
                    // empty path instead of being drawn from hair_treatment_path.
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
            }

        }

        /**
         * Shows the rewarded video ad, or starts loading one if none is ready
         */
        fun reward() {
            // Logs the current ad, then either shows it or falls back to loading one.
            Log.e("ads", "reward: $rewardedAd")
            if (rewardedAd != null) {
                // The callback is attached before show so that full-screen events of this showing
                // reach RewardAdCallback.
                rewardedAd!!.fullScreenContentCallback = RewardAdCallback()
                rewardedAd!!.show(activity!!) {
                    Log.e(
                        "ADS_BITMOJI", "You can use this item."
                    )
                    mRewardedCompleted = true
                    if (progressDialog == null)
                        progressDialog =
                            Share.showProgress(activity, "")
                    mAdapter!!.notifyDataSetChanged()
                }
            } else {
                // Without a connection no load is started. With one, the user is told to wait and
                // a new load begins, so a later call to reward() can find it.
                if (!NetworkManager.isInternetConnected(activity)) {
                    Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, "Video not load, please wait", Toast.LENGTH_LONG).show()
                    createAndLoadRewardedAd()
                }

            }
        }

        /**
         * To set body Y and x position
         */
        fun setBodyY() {
            // BodyYLayoutListener is attached to fl_body, so it runs only once fl_body has been
            // laid out again.
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(BodyYLayoutListener())
        }

        fun setListener(sharpSvg: Sharp?) {
            // Recolours each element by id for the selected category before it is drawn.
            sharpSvg!!.setOnElementListener(BitmojiBoySvgListener())
        }

        /**
         * Renders the svg asynchronously into the given body-part view
         */
        fun setSharpPicture(sharpSvg: Sharp?, iv_body_part: ImageView) {
            // sharpSvg must be non-null. The picture arrives later in a callback, which sets it on
            // the UI thread.
            sharpSvg!!.getSharpPicture(BitmojiBoySharpCallback(iv_body_part))
        }

        /**
         * Show Final Bitmoji Maker
         */
        fun showFinalBitmoji() {
            // Gives rl_bitmoji the full weight of 1 before the layout listener on fl_body runs.
            Log.e("showFinalBitmoji: ", "showFinalBitmoji")
            rl_bitmoji.updateLayoutParams<LinearLayout.LayoutParams> {
                this.weight = 1f
            }

            // Runs once, after the layout that follows the weight change.
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(BitmojiBoyGlobalLayoutListener())
        }

        /**
         * Wraps a body-part path in the svg start and end markup and loads it
         */
        fun getSVG(path: String): Sharp {
            // Uses start_svg, the head wrapper, while getBodySVG uses start_body_svg. Both close
            // with end_svg and both overwrite the shared scratch strings.
            svg_main = start_svg + path
            final_svg = svg_main + end_svg

            return Sharp.loadString(final_svg)

        }

        /**
         * Opens the purchase alert for the unlock product. The result arrives through the
         * OnPurchased callbacks that onCreate registered on the billing helper.
         */
        @JvmStatic
        fun purchaseItem(context: Context) {
            showPurchaseAlert(
                context, "com.ixlefen.avatar.maker.unlock.bitmoji", false
            )
        }

        /**
         * Weight 1.0 makes the preview fill its row. The listener on fl_body then runs after that
         * layout.
         */
        fun showHalfBitmoji() {
            Log.e("showHalfBitmoji: ", "showHalfBitmoji")
            val paramSeekbar = rl_bitmoji.layoutParams as LinearLayout.LayoutParams
            paramSeekbar.weight = 1.0f
            rl_bitmoji.layoutParams = paramSeekbar
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(CompanionHalfBitmojiLayoutListener())
        }

        // Appends the given position to the unlocked positions of the current category and persists the map.
        fun storeUnlockItemInMap(position: Int) {
            // Does nothing unless the map already has an entry for the category in
            // Share.unlockItemFromCat. Clearing that name afterwards turns a second call into a
            // no-op until a new category is set.
            Log.e("storeUnlockItemInMap: ", "Share.unlockItemFromCat --> ${Share.unlockItemFromCat}")
            if (map_unlocked_emoji.containsKey(Share.unlockItemFromCat)) {
                val unlocked_pos = map_unlocked_emoji[Share.unlockItemFromCat]
                Log.e("storeUnlockItemInMap: ", "unlocked_pos --> $unlocked_pos")
                // Positions are appended as text with no duplicate check: an entry of "1,4" with
                // position 7 becomes "1,4,7", and a repeated 7 would be appended again.
                val new_unlocked_pos = "$unlocked_pos,$position"
                Log.e("storeUnlockItemInMap: ", "new unlocked_pos --> $new_unlocked_pos")
                map_unlocked_emoji[Share.unlockItemFromCat] = new_unlocked_pos
                Share.saveUnlockedMap(activity, map_unlocked_emoji)
                // Cleared only after the map has been persisted through Share.saveUnlockedMap.
                Share.unlockItemFromCat = ""
                val currentActivity = activity!!
                Toast.makeText(currentActivity, currentActivity.getString(R.string.unlocked_success_msg), Toast.LENGTH_SHORT).show()
            }

            Log.e("storeUnlockItemInMap: ", "BoyBaseActivity.map_unlocked_emoji--> $map_unlocked_emoji")
        }
    }

    /**
     * Wraps the tab icon so the tint list applies to the wrapper. Tab 0 is additionally tinted
     * white. A null icon on tab 0 throws on the !!.
     */
    private fun changeSelectedTabIconTint(colors: ColorStateList, tabPosition: Int) {
        val tab = tab_category!!.getTabAt(tabPosition)

        var tabIcon: Drawable? = tab!!.icon

        // wrap so the tint does not modify the original icon
        if (tabIcon != null) {
            tabIcon = DrawableCompat.wrap(tabIcon)
            DrawableCompat.setTintList(tabIcon, colors)
        }

        // The white tint runs after the tint list, so on tab 0 it replaces the list.
        if (tabPosition == 0)
            DrawableCompat.setTint(DrawableCompat.wrap(tabIcon!!), Color.WHITE)

    }

    /**
     * Requests only when write and read are both denied. If either one is granted the method
     * returns true and the save runs at once. When it returns false, onRequestPermissionsResult
     * starts the save after a grant.
     */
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
            ActivityCompat.requestPermissions(
                activity!!, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE

                ), code
            )
            return false
        }
        return true
    }

    /**
     * Null lists are skipped. Clearing an empty list would change nothing, so the size check does
     * not alter the result.
     */
    private fun clearBodyPartList(lst: MutableList<BodyPartModel>?) {
        if (lst != null)
            if (lst.size > 0)
                lst.clear()
    }

    private fun clearList(lst: MutableList<String>?) {
        if (lst != null)
            if (lst.size > 0)
                lst.clear()
    }

    /*
    * this method fill position wise drawable and when select position wise then show particular part drawable
    * */
    private fun fillHashMap(model: PictureDrawable?, left: String) {
        Log.e("fillHashMap", "contains position --> $position ==> ${hashMap_emoji!!.containsKey(position)}")
        // A position seen for the first time gets a new model holding only the given drawable as
        // face.
        if (hashMap_emoji!!.containsKey(position).not()) {
            val model_emoji = BodyPartsModel()
            model_emoji.face = model
            hashMap_emoji!![position] = model_emoji
        }else {
            // copy the parts already stored for this position, then replace the selected one
            val model_emoji = BodyPartsModel()
            // For a known position, every non-null part of the stored model is copied into a fresh
            // model. The part named by left is then replaced, so the other parts stay as they
            // were.
            Log.e("fillHashMap", "getHead_wear position --> $position ==> ${hashMap_emoji!![position]!!.hair}")
            if (hashMap_emoji!![position]!!.left_ear != null) {
                model_emoji.left_ear = hashMap_emoji!![position]!!.left_ear
            }
            if (hashMap_emoji!![position]!!.right_ear != null) {
                model_emoji.right_ear = hashMap_emoji!![position]!!.right_ear
            }
            if (hashMap_emoji!![position]!!.face != null) {
                model_emoji.face = hashMap_emoji!![position]!!.face
            }
            if (hashMap_emoji!![position]!!.glasses != null) {
                model_emoji.glasses = hashMap_emoji!![position]!!.glasses
            }
            if (hashMap_emoji!![position]!!.hair != null) {
                model_emoji.hair = hashMap_emoji!![position]!!.hair
            }
            if (hashMap_emoji!![position]!!.head_wear != null) {
                model_emoji.head_wear = hashMap_emoji!![position]!!.head_wear
            }
            if (hashMap_emoji!![position]!!.cloth != null) {
                model_emoji.cloth = hashMap_emoji!![position]!!.cloth
            }
            if (hashMap_emoji!![position]!!.body != null) {
                model_emoji.body = hashMap_emoji!![position]!!.body
            }
            if (hashMap_emoji!![position]!!.nose != null) {
                model_emoji.nose = hashMap_emoji!![position]!!.nose
            }
            if (hashMap_emoji!![position]!!.lips != null) {
                model_emoji.lips = hashMap_emoji!![position]!!.lips
            }
            if (hashMap_emoji!![position]!!.left_eye != null) {
                model_emoji.left_eye = hashMap_emoji!![position]!!.left_eye
            }
            if (hashMap_emoji!![position]!!.right_eye != null) {
                model_emoji.right_eye = hashMap_emoji!![position]!!.right_eye
            }
            if (hashMap_emoji!![position]!!.left_eyeline != null) {
                model_emoji.left_eyeline = hashMap_emoji!![position]!!.left_eyeline
            }
            if (hashMap_emoji!![position]!!.right_eyeline != null) {
                model_emoji.right_eyeline = hashMap_emoji!![position]!!.right_eyeline
            }
            if (hashMap_emoji!![position]!!.left_eyebrow != null) {
                model_emoji.left_eyebrow = hashMap_emoji!![position]!!.left_eyebrow
            }
            if (hashMap_emoji!![position]!!.right_eyebrow != null) {
                model_emoji.right_eyebrow = hashMap_emoji!![position]!!.right_eyebrow
            }
            // Names outside this list leave the copied model unchanged, but the fresh copy is
            // still stored under the position.
            when (left) {
                "iv_leftear" -> model_emoji.left_ear = model
                "iv_rightear" -> model_emoji.right_ear = model
                "iv_face" -> model_emoji.face = model
                "iv_glasses" -> model_emoji.glasses = model
                "iv_hair" -> model_emoji.hair = model
                "iv_headwear" -> model_emoji.head_wear = model
                "iv_cloth" -> model_emoji.cloth = model
                "iv_body" -> model_emoji.body = model
                "iv_nose" -> model_emoji.nose = model
                "iv_lips" -> model_emoji.lips = model
                "iv_lefteye" -> model_emoji.left_eye = model
                "iv_righteye" -> model_emoji.right_eye = model
                "iv_lefteyeline" -> model_emoji.left_eyeline = model
                "iv_righteyeline" -> model_emoji.right_eyeline = model
                "iv_lefteyebrow" -> model_emoji.left_eyebrow = model
                "iv_righteyebrow" -> model_emoji.right_eyebrow = model
            }
            hashMap_emoji!![position] = model_emoji
        }
        Log.e("fillHashMap", "hashMap_emoji --> $hashMap_emoji")
    }

    /**
     * These lookups only find views after the layout holding these ids has been set as content.
     * Otherwise every field here is set to null. These views live in static fields, so they
     * outlive this activity instance. Each call overwrites them with the newest instance's views.
     */
    private fun findViews() {
        rl_emoji = findViewById(R.id.rl_emoji)
        ll_emoji = findViewById(R.id.ll_emoji)
        rl_bitmoji = findViewById(R.id.rl_bitmoji)
        fl_body = findViewById(R.id.fl_body)
        fl_face = findViewById(R.id.fl_face)
        ll_pager = findViewById(R.id.ll_pager)
        iv_leftear = findViewById(R.id.iv_leftear)
        iv_rightear = findViewById(R.id.iv_rightear)
        iv_face = findViewById(R.id.iv_face)
        iv_glasses = findViewById(R.id.iv_glasses)
        iv_hair = findViewById(R.id.iv_hair)
        iv_hair_treatment = findViewById(R.id.iv_hair_treatment)
        iv_facial_hair = findViewById(R.id.iv_facial_hair)
        iv_headwear = findViewById(R.id.iv_headwear)
        iv_nose = findViewById(R.id.iv_nose)
        iv_lips = findViewById(R.id.iv_lips)
        iv_lefteye = findViewById(R.id.iv_lefteye)
        iv_righteye = findViewById(R.id.iv_righteye)
        iv_lefteyebrow = findViewById(R.id.iv_lefteyebrow)
        iv_righteyebrow = findViewById(R.id.iv_righteyebrow)
        iv_lefteyeline = findViewById(R.id.iv_lefteyeline)
        iv_righteyeline = findViewById(R.id.iv_righteyeline)
        iv_headline = findViewById(R.id.iv_headline)
        iv_cheekline = findViewById(R.id.iv_cheekline)
        iv_body = findViewById(R.id.iv_body)
        iv_cloth = findViewById(R.id.iv_cloth)
        pager_parts = findViewById(R.id.pager_parts)
        tab_category = findViewById(R.id.tab_category)
        tv_total_coin = findViewById(R.id.tv_total_coin)
        iv_save = findViewById(R.id.iv_save)
    }

    /*
    * this method free bitmap memory
    * */
    private fun freeBitmapMemory(bitmap: Bitmap?) {
        // Null bitmaps and bitmaps already recycled are skipped. Once recycled, a bitmap cannot be
        // drawn.
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    private fun initView() {
        // Hidden at first, because the save button belongs only to the last tab.
        iv_save!!.visibility = View.GONE
        setEmojiAsParent()
        // The dialog is not shown once the activity is finishing. Any failure is printed, and
        // set-up goes on.
        try {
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
        // Every layer view draws through a software layer. Hardware-accelerated canvases do not
        // support drawPicture before API 23, and the Sharp output is drawn from a Picture.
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
        // The tab row height is set to 9% of the screen height: on a 1920 px screen that is 1920 ×
        // 0.09 = 172.8, cut to 172 px.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv!!, true)) {
            tab_category!!.layoutParams.height =
                (DisplayMetricsHandler.getScreenHeight() * 0.09).toInt()
        }
        // Must be set before the loader starts, because the first "skin_tone" reload checks it to
        // decide whether to redraw the cloth.
        isLoadEmojiFirstTime = true
        loadEmojiItems(false).execute()

        iv_save!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()

                // When the permissions are not yet granted, the save is started later from
                // onRequestPermissionsResult instead.
                if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {
                    save_task = saveImage().execute()
                }

            }
        })

        Log.e("initView: ", "map_selected_cat SKIN_TONE--> " + map_selected_cat["skin"])
        mDialog = Share.showProgress(activity, "")

        try {
            // The dialog is built here once per initView and is not shown here. Any exception is
            // printed and does not stop start-up.
            adFailed = Dialog(activity!!)
            adFailed!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            adFailed!!.setContentView(R.layout.noads)
            adFailed!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            (adFailed!!.findViewById<View>(R.id.noAdd_btn) as LinearLayout).setOnClickListener(InitViewCancelListener)
            adFailed!!.setCancelable(false)
            adFailed!!.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares the current selections with the snapshot stored for the part in map_sub_cat. It
     * returns false when there is no snapshot, when the sizes differ, or when any key differs.
     */
    private fun isAllValueMatch(part: String): Boolean {

        // Example: snapshot {skin=2, face=1} against current {skin=3, face=1} has equal size,
        // fails on skin, and returns false.
        var selectedcatmap = map_sub_cat[part] ?: return false
        if (map_selected_cat.size != selectedcatmap.size) {
            return false
        }
        // Keys are read from the current map only. Since the sizes match, a key that is missing
        // from the snapshot compares against null and counts as a change.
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
     * Builds the markup with Share.mainSVG rather than start_svg, parses it with AndroidSVG
     * instead of Sharp, and stores the rendered Picture as a drawable through fillHashMap. A parse
     * error is printed and nothing is stored.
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
     * Returns true when the part has no snapshot or when any selection differs from the snapshot.
     * onTabSelected uses it to decide whether a progress dialog is needed.
     */
    private fun needsToUpdate(part: String): Boolean {

        return !(map_sub_cat.containsKey(part) && isAllValueMatch(part))


    }

    /**
     * Tears down the shared state in order: dialogs, the activity reference, part lists, category
     * views, Sharp fields, flags and maps, part paths, then pager and tabs. The pager and tab
     * steps use !!, so findViews must have run on this instance.
     */
    private fun resetAll() {
        BaseFragment.hideCustomPDialog()

        // Nulled first. onDestroy checks this reference, and the companion must not keep the
        // finished screen.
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

        // The map is cleared and nulled only when it had entries. An empty map stays in place.
        hashMap_emoji?.let {
            if (it.size > 0) {
                it.clear()
                hashMap_emoji = null
            }
        }
        svg_main = ""
        final_svg = ""
        svg = null

        // Both selection maps are cleared before setDefaultBodyPart runs.
        map_selected_cat.clear()
        map_sub_cat.clear()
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

        // Detaching the adapter before removing the views stops the pager from refilling pages
        // during teardown.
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

        // These only request a collection. The runtime may run it later or not at all.
        System.gc()
        Runtime.getRuntime().gc()
    }

    // Rebuilds the left and right eyebrow paths with the spacing chosen by the user.
    private fun setEyeBrowDistance(selectedPosition: Int) {

        var lefteyebrow = ""
        var righteyebrow = ""

        // Only 1, 2 and 3 pick spacing values. Any other selection leaves both strings empty. The
        // eyebrows reuse the eye spacing values from BaseFragment.
        when (selectedPosition) {
            1 -> {
                lefteyebrow = BaseFragment.left_eye_spacing1
                righteyebrow = BaseFragment.right_eye_spacing1
            }
            2 -> {
                lefteyebrow = BaseFragment.left_eye_spacing2
                righteyebrow = BaseFragment.right_eye_spacing2
            }
            3 -> {
                lefteyebrow = BaseFragment.left_eye_spacing3
                righteyebrow = BaseFragment.right_eye_spacing3
            }
        }
        // Trimming removes the trailing space, so the split is on the tag text without it, and
        // index 1 is what follows the first tag. The path must contain the tag, or [1] is out of
        // range. Text before the tag is not kept in the rebuilt path.
        var splitPathleft =
            lefteyebrow_path.split(*arrayOf("<path id=\"left_eyebrow\" ".trim { it <= ' ' }))
        var splitPathright =
            righteyebrow_path.split(*arrayOf("<path id=\"right_eyebrow\" ".trim { it <= ' ' }))

        // An existing transform has its arguments replaced; otherwise the transform is prepended.
        if (splitPathleft[1].trim { it <= ' ' }.startsWith("transform") || splitPathright[1].trim { it <= ' ' }.startsWith(
                "transform"
            )
        ) {

            var subleft: String =
                lefteyebrow.substring(lefteyebrow.indexOf("(") + 1, lefteyebrow.indexOf(")"))
            var subLeft1: String =
                splitPathleft[1].substring(
                    splitPathleft[1].indexOf("(") + 1,
                    splitPathleft[1].indexOf(")")
                )
            // The old arguments are matched as plain text, and only the first match, the one
            // inside the transform, is replaced.
            lefteyebrow_path =
                "<path id=\"left_eyebrow\" " + splitPathleft[1].replaceFirst(subLeft1, subleft)


            var subright: String =
                righteyebrow.substring(righteyebrow.indexOf("(") + 1, righteyebrow.indexOf(")"))
            var subright1: String =
                splitPathright[1].substring(
                    splitPathright[1].indexOf("(") + 1,
                    splitPathright[1].indexOf(")")
                )
            righteyebrow_path =
                "<path id=\"right_eyebrow\" " + splitPathright[1].replaceFirst(
                    subright1,
                    subright
                )
        } else {
            // With no transform yet, the spacing text goes right after the tag prefix, ahead of
            // the original attributes.
            lefteyebrow_path = "<path id=\"left_eyebrow\" " + lefteyebrow + splitPathleft[1]
            righteyebrow_path = "<path id=\"right_eyebrow\" " + righteyebrow + splitPathright[1]
        }
    }

    // Rebuilds the left and right eye groups with the spacing chosen by the user.
    private fun setEyeDistance(selectedPosition: Int) {

        var lefteye = ""
        var righteye = ""

        // Same scheme as setEyeBrowDistance, applied to the eye group tags: selections 1 to 3
        // choose the spacing, and any other value leaves it empty.
        when (selectedPosition) {
            1 -> {
                lefteye = BaseFragment.left_eye_spacing1
                righteye = BaseFragment.right_eye_spacing1
            }
            2 -> {
                lefteye = BaseFragment.left_eye_spacing2
                righteye = BaseFragment.right_eye_spacing2
            }
            3 -> {
                lefteye = BaseFragment.left_eye_spacing3
                righteye = BaseFragment.right_eye_spacing3
            }
        }

        // Example of the replace branch: if the part after the tag begins with a transform holding
        // "(3,0)" and the new spacing holds "(5,0)", the first "3,0" in that part becomes "5,0".
        var splitPathleft =
            lefteye_path.split(*arrayOf("<g id=\"lefteye\" ".trim { it <= ' ' }))
        var splitPathright =
            righteye_path.split(*arrayOf("<g id=\"righteye\" ".trim { it <= ' ' }))

        // An existing transform has its arguments replaced; otherwise the transform is prepended.
        if (splitPathleft[1].trim { it <= ' ' }.startsWith("transform") || splitPathright[1].trim { it <= ' ' }.startsWith(
                "transform"
            )
        ) {

            var subleft: String = lefteye.substring(lefteye.indexOf("(") + 1, lefteye.indexOf(")"))
            var subLeft1: String =
                splitPathleft[1].substring(
                    splitPathleft[1].indexOf("(") + 1,
                    splitPathleft[1].indexOf(")")
                )
            lefteye_path =
                "<g id=\"lefteye\" " + splitPathleft[1].replaceFirst(subLeft1, subleft)


            var subright: String =
                righteye.substring(righteye.indexOf("(") + 1, righteye.indexOf(")"))
            var subright1: String =
                splitPathright[1].substring(
                    splitPathright[1].indexOf("(") + 1,
                    splitPathright[1].indexOf(")")
                )
            righteye_path =
                "<g id=\"righteye\" " + splitPathright[1].replaceFirst(subright1, subright)
        } else {
            // Both sides are rebuilt from their own split. Each needs its tag present in the
            // current path.
            lefteye_path = "<g id=\"lefteye\" " + lefteye + splitPathleft[1]
            righteye_path = "<g id=\"righteye\" " + righteye + splitPathright[1]
        }


    }

    // Applies the spacing transform of the selected eye distance to the left and right eye line groups.
    private fun setEyeLineDistance(selectedEyeDistance: Int) {
        // Uses the same selection values and spacing strings as setEyeDistance, so eyes and eye
        // lines move by the same amount.
        var left_eye_spacing = ""
        var right_eye_spacing = ""
        when (selectedEyeDistance) {
            1 -> {
                left_eye_spacing = BaseFragment.left_eye_spacing1
                right_eye_spacing = BaseFragment.right_eye_spacing1
            }
            2 -> {
                left_eye_spacing = BaseFragment.left_eye_spacing2
                right_eye_spacing = BaseFragment.right_eye_spacing2
            }
            3 -> {
                left_eye_spacing = BaseFragment.left_eye_spacing3
                right_eye_spacing = BaseFragment.right_eye_spacing3
            }
        }
        // Splits on the tag text without its trailing space. Index 1 must exist, so each eye line
        // path needs its group tag.
        val leye_line_split =
        lefteyeline_path.split("<g id=\"left_eye_line\" ".trim { it <= ' ' })
            .toTypedArray()
        val reye_line_split =
            righteyeline_path.split("<g id=\"right_eye_line\" ".trim { it <= ' ' })
                .toTypedArray()

        if (leye_line_split[1].trim { it <= ' ' }.startsWith("transform") || reye_line_split[1].trim { it <= ' ' }
                .startsWith("transform")
        ) {
            // Replace the existing transform values with the new spacing values
            val eye_spacingValueInString1er =
                left_eye_spacing.substring(left_eye_spacing.indexOf("(") + 1,
                    left_eye_spacing.indexOf(")"))
            val defaukt1er = leye_line_split[1]
                .substring(leye_line_split[1].indexOf("(") + 1,
                    leye_line_split[1].indexOf(")"))
            // The old parenthesised value is matched as plain text, and only its first match is
            // replaced. The tag prefix cut off by the split is added back in front.
            lefteyeline_path = "<g id=\"left_eye_line\" " + leye_line_split[1].replaceFirst(
                defaukt1er,
                eye_spacingValueInString1er
            )
            val eye_spacingValueInString2er =
                right_eye_spacing.substring(right_eye_spacing.indexOf("(") + 1,
                    right_eye_spacing.indexOf(")"))
            val defautrt2er = reye_line_split[1]
                .substring(reye_line_split[1].indexOf("(") + 1,
                    reye_line_split[1].indexOf(")"))
            righteyeline_path = "<g id=\"right_eye_line\" " + reye_line_split[1].replaceFirst(
                defautrt2er,
                eye_spacingValueInString2er
            )
        } else {
            // With no transform yet, the spacing is inserted right after the rebuilt tag prefix.
            lefteyeline_path = "<g id=\"left_eye_line\" " + left_eye_spacing + leye_line_split[1]
            righteyeline_path =
                "<g id=\"right_eye_line\" " + right_eye_spacing + reye_line_split[1]
        }
    }

    /**
     * Selects tab 0 and tints it, then installs the listener that runs on every later tab change.
     * It needs setupTabIcons to have run, because it reads each tab's custom view.
     */
    private fun setupTab() {
        Share.SELECTED_CAT_POSITION = 0
        // Selecting tab 0 happens before the listener is added, so this first selection does not
        // run the update checks.
        tab_category!!.getTabAt(Share.SELECTED_CAT_POSITION)!!.select()
        tab_category!!.getTabAt(Share.SELECTED_CAT_POSITION)!!.customView!!
            .findViewById<ImageView>(R.id.tab_icon).setColorFilter(
            ContextCompat.getColor(applicationContext, R.color.tabSelectedIconColor),
            PorterDuff.Mode.SRC_IN
        )
        tab_category!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<ImageView>(R.id.tab_icon).setColorFilter(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.tabUnselectedIconColor
                    ), PorterDuff.Mode.SRC_IN
                )
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The save tab skips the change check and uses its own dialog timing below.
                if (tab.position != tab_category!!.tabCount - 1) {
                    var isNeedToPregress = false
                    // Each position maps to the part key whose snapshot it checks, in the same
                    // order as categories_icons: for example, 7 checks "eye_distance" and 23
                    // checks "cloth".
                    when (tab.position) {
                        0 -> {
                            Log.e("Digan--->>", "onTabSelected:SKIN_TONE==> "+needsToUpdate("skin"))
                            if (needsToUpdate("skin")) isNeedToPregress = true
                        }
                        1 -> {
                            Log.e("Digan--->>", "onTabSelected:FACE_SHAPE==>> "+needsToUpdate("face"))
                            if (needsToUpdate("face")) isNeedToPregress = true
                        }
                        2 -> {
                            Log.e("Digan--->>", "onTabSelected: "+needsToUpdate("jaw"))
                            if (needsToUpdate("jaw")) isNeedToPregress = true
                        }
                        3 -> if (needsToUpdate("nose")) isNeedToPregress = true
                        4 -> if (needsToUpdate("lips")) isNeedToPregress = true
                        5 -> if (needsToUpdate("eyes")) isNeedToPregress = true
                        6 -> if (needsToUpdate("pupil")) isNeedToPregress = true
                        7 -> if (needsToUpdate("eye_distance")) isNeedToPregress = true
                        8 -> if (needsToUpdate("eyebrow")) isNeedToPregress = true
                        9 -> if (needsToUpdate("eyebrow_color")) isNeedToPregress = true
                        10 -> if (needsToUpdate("ears")) isNeedToPregress = true
                        11 -> if (needsToUpdate("facial_hair")) isNeedToPregress = true
                        12 -> if (needsToUpdate("facial_hair_color")) isNeedToPregress =
                            true
                        13 -> if (needsToUpdate("hair")) isNeedToPregress = true
                        14 -> if (needsToUpdate("hair_color")) isNeedToPregress = true
                        15 -> if (needsToUpdate("hair_treatment")) isNeedToPregress =
                            true
                        16 -> if (needsToUpdate("head_wear")) isNeedToPregress = true
                        17 -> if (needsToUpdate("head_wear_color")) isNeedToPregress =
                            true
                        18 -> if (needsToUpdate("eye_lines")) isNeedToPregress = true
                        19 -> if (needsToUpdate("glasses")) isNeedToPregress = true
                        20 -> if (needsToUpdate("headlines")) isNeedToPregress = true
                        21 -> if (needsToUpdate("cheeklines")) isNeedToPregress = true
                        22 -> if (needsToUpdate("body")) isNeedToPregress = true
                        23 -> if (needsToUpdate("cloth")) isNeedToPregress = true
                    }
                    Log.e("Digan--->>", "isNeedToPregress: " + isNeedToPregress.toString())
                    // When something changed, the dialog is hidden and shown again so that only
                    // one is up. When nothing changed, it is hidden after 100 ms.
                    if (isNeedToPregress) {
                        BaseFragment.hideCustomPDialog()
                        BaseFragment.showCustomPDialog()
                    } else {
                        Handler().postDelayed(SetupTabHideDialogRunnable, 100)
                    }
                }

                // Each of t1 to t6 that is non-null and alive is stopped before switching
                // category. Any exception only prints a stack trace, so the tab switch goes on.
                try {
                    if (CategoriesAdapter.t1 != null && CategoriesAdapter.t1.isAlive) {
                        CategoriesAdapter.t1.interrupt()
                    }
                    if (CategoriesAdapter.t2 != null && CategoriesAdapter.t2.isAlive) {
                        CategoriesAdapter.t2.interrupt()
                    }
                    if (CategoriesAdapter.t3 != null && CategoriesAdapter.t3.isAlive) {
                        CategoriesAdapter.t3.interrupt()
                    }
                    if (CategoriesAdapter.t4 != null && CategoriesAdapter.t4.isAlive) {
                        CategoriesAdapter.t4.interrupt()
                    }
                    if (CategoriesAdapter.t5 != null && CategoriesAdapter.t5.isAlive) {
                        CategoriesAdapter.t5.interrupt()
                    }
                    if (CategoriesAdapter.t6 != null && CategoriesAdapter.t6.isAlive) {
                        CategoriesAdapter.t6.interrupt()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Log.e("onTabSelected: ", "tab_category.getTabCount() --> " + tab_category!!.tabCount)
                Log.e("onTabSelected: ", "tab.getPosition() --> " + tab.position)

                // Recorded before showBitmoji, so code running from that call sees the new
                // position.
                Share.SELECTED_CAT_POSITION = tab.position
                showBitmoji(tab.position)
                // The last tab is selected again, and its dialogs are closed after 300 ms instead
                // of 100.
                if (tab.position == tab_category!!.tabCount - 1) {
                    tab_category!!.getTabAt(tab.position)!!.select()
                    Handler().postDelayed(SetupTabDismissProgressRunnable, 300)
                }
                tab.customView!!.findViewById<ImageView>(R.id.tab_icon).setColorFilter(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.tabSelectedIconColor
                    ), PorterDuff.Mode.SRC_IN
                )
            }
        })
    }

    /**
     * Replaces the tabs that setupWithViewPager created with one custom-view tab per icon. Because
     * autoRefresh was false, the TabLayout does not rebuild its tabs from the adapter later.
     */
    private fun setupTabIcons() {
        Log.e("setupTabIcons: ", "--> " + tab_category!!.childCount)
        // Without this, the icon tabs would be added after the adapter's tabs instead of replacing
        // them.
        tab_category!!.removeAllTabs()
        for (aCategories_icons in categories_icons) {
            val tabOne = tab_category!!.newTab()
            val res = layoutInflater.inflate(R.layout.tab_layout_item, null)
            val tab_icon = res.findViewById<ImageView>(R.id.tab_icon)
            tab_icon.setImageResource(aCategories_icons)
            tabOne.customView = res
            tab_category!!.addTab(tabOne)
        }
    }

    /**
     * Must run before setupTabIcons, which removes the tabs this call creates.
     */
    private fun setupViewPager() {
        mAdapter = BoyViewPagerListAdapter(supportFragmentManager, applicationContext)
        pager_parts!!.adapter = mAdapter
        // Keeps one page on each side of the current one alive, so nearby part fragments are not
        // rebuilt on every swipe.
        pager_parts!!.offscreenPageLimit = 1
        // autoRefresh false stops the TabLayout from watching the adapter, so notifyDataSetChanged
        // from reward() does not discard the custom tabs.
        tab_category!!.setupWithViewPager(pager_parts, false)
    }

    /**
     * Asks before leaving and does not call super. YES resets all shared state, finishes and plays
     * the exit animation. NO only closes the dialog.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(activity)
            .setMessage("Are you sure you want to leave this page?")
            .setPositiveButton("YES", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    resetAll()
                    finish()
                    overridePendingTransition(R.anim.left_in, R.anim.right_out)
                }
            })
            .setNegativeButton(
                "NO",
                OnBackPressedDismissListener
            )
            .create().show()
    }

    /**
     * The order matters: the layout must be set before findViews, and findViews must run before
     * initView, which uses those views at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bitmoji_maker)
        // Set before billing set-up and Share.RestartApp, both of which receive the activity.
        activity = this

        // This instance is registered as the OnPurchased listener, so purchase results come back
        // to onPurchasedSuccess and onProductAlreadyOwn.
        InAppPurchaseHelper.getInstance()!!.initBillingClient(this, this)

        // Editor set-up and the ad load happen only when Share.RestartApp returns true.
        if (Share.RestartApp(activity)) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            findViews()
            initView()

            createAndLoadRewardedAd()
        }
    }

    /**
     * Resets only when the activity is really finishing and the companion still points to this
     * instance. A configuration change, or an older instance being destroyed, leaves the shared
     * state alone.
     */
    override fun onDestroy() {
        if (isFinishing && activity === this) resetAll()
        super.onDestroy()
    }

    /**
     * Clears loadsuccess on every pause.
     */
    protected override fun onPause() {
        super.onPause()

        loadsuccess = false
    }

    /**
     * Points the companion back at this instance, then follows one of three paths: finish a
     * pending save, reopen the save layout, or redraw the preview for the current tab.
     */
    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        activity = this@BitmojiBoyMakerActivity
        // When this returns false, nothing below runs.
        var isSaveActive = Share.RestartApp(this@BitmojiBoyMakerActivity)
        if (isSaveActive) {
            // A pending save task takes priority over refreshing the editor: once it has finished,
            // any open save dialog is closed and the saved image is shown.
            if (save_task != null) {
                if (save_task!!.status == AsyncTask.Status.FINISHED) {
                    if (saveDialog != null && saveDialog!!.isShowing) {
                        saveDialog!!.dismiss()
                    }
                    viewSaveImage()
                }
            } else {
                // Gives 100 starting coins the first time. The label then shows the stored count.
                if (!SharedPrefs.contain(applicationContext, "collected_coin")) {
                    SharedPrefs.save(applicationContext, "collected_coin", 100)
                }
                tv_total_coin!!.text = "" + SharedPrefs.getInt(applicationContext, "collected_coin")

                Log.e("onResume: ", "isFromSave --> $isFromSave")
                Log.e("onResume: ", "isFirstTime --> $isFirstTime")
                // Returning from the editor reopens the save layout after 200 ms, with the
                // progress dialog shown while the layout is measured.
                if (isFromSave) {
                    if (progressDialog == null) progressDialog =
                        Share.showProgress(activity, "")
                    if (!progressDialog!!
                            .isShowing
                    ) progressDialog!!.show()
                    Handler().postDelayed({ showSaveBitmoji() }, 200)
                } else if (isFirstTime) {
                    // The first resume after a reset shows the head layout at once, then clears
                    // the flag so later resumes take the delayed path.
                    isFromStart = true
                    setEmojiAsParent()
                    showHalfBitmoji()
                    isFirstTime = false
                } else {
                    // The 200 ms delay gives the resumed layout time to settle before the preview
                    // is resized.
                    Handler().postDelayed({
                        showBitmoji(
                            tab_category!!.selectedTabPosition
                        )
                    }, 200)
                }
            }
        }
    }

    /**
     * Marks the save flow, sets the Share flags that the editor side reads, and opens the editor
     * on the file just written.
     */
    private fun viewSaveImage() {
        isFromSave = true

        Share.isFromSaveForBody = true
        Share.isFromSaveBodyLoad = false
        Share.isFromSaveClothLoad = false

        // Cleared before the editor opens, so the next onResume does not treat the finished task
        // as a new save.
        save_task = null

        var intent = Intent(activity, BitmojiBoyEditorActivity::class.java)
        // FLAG_ACTIVITY_SINGLE_TOP reuses an editor instance already at the top of the task
        // instead of stacking another one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("image", filename)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    override fun onLoggingImpression(p0: Ad?) {
        TODO("Not yet implemented")
    }

    override fun onError(p0: Ad?, p1: AdError?) {
        TODO("Not yet implemented")
    }

    override fun onAdLoaded(p0: Ad?) {
        TODO("Not yet implemented")
    }

    override fun onAdClicked(p0: Ad?) {
        TODO("Not yet implemented")
    }

    override fun onRewardedVideoClosed() {

    }

    /**
     * Only sets the flag. Items are unlocked through the reward callback in reward() or through
     * the purchase callbacks.
     */
    override fun onRewardedVideoCompleted() {
        Log.e("Rewarded", "onRewardedVideoCompleted ")
        mRewardedCompleted = true
    }

    override fun onBillingUnavailable() {}
    override fun onBillingSetupFinished(billingResult: BillingResult) {}

    /**
     * Handles an owned product exactly like a new purchase: close the dialog, alert, unlock the
     * current item, add coins and refresh the preview.
     */
    override fun onProductAlreadyOwn() {

        if (mPurchaseDialog != null) {
            if (mPurchaseDialog!!.isShowing) {
                mPurchaseDialog!!.dismiss()
            }
        }

        Log.e("onProductPurchased", "Purchased")
        Share.showAlert(
            activity, getString(R.string.app_name),
            getString(R.string.unlocked_bitmoji)
        )

        //Get Current Fragment
        val item: Fragment = mAdapter!!.getItem(pager_parts!!.getCurrentItem())
        // In the current page's list, the lock badge is hidden on the row at
        // Share.unlock_position. The row must be bound, or the !! throws. The position is stored
        // plus 1 because selections are 1-based: row 0 is stored as "1".
        if (item != null) {
            if (item.getView() != null) {
                val holder: RecyclerView.ViewHolder =
                    (item.getView()!!.findViewById<View>(R.id.rv_items) as RecyclerView)
                        .findViewHolderForAdapterPosition(Share.unlock_position)!!
                holder.itemView.findViewById<View>(R.id.ll_coin_lock).setVisibility(View.GONE)

                storeUnlockItemInMap(Share.unlock_position + 1)
            }
        }

        // set earned coin on top title
        if (SharedPrefs.contain(applicationContext, "collected_coin")) {
            // Coins are added only when the key exists: 140 stored becomes 230. The 100 is only a
            // default for a missing key, which the contain check rules out here.
            var earned_coin =
                SharedPrefs.getInt(applicationContext, "collected_coin", 100) + 90
            SharedPrefs.save(applicationContext, "collected_coin", earned_coin)
            tv_total_coin!!.text = "" + earned_coin.toString()
        }

        // After one second, the preview is redrawn for the selected tab so the unlocked item
        // shows.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji")

                //Then show bitmoji on preview
                showBitmoji(tab_category!!.getSelectedTabPosition())
            }
        }, 1000)
    }

    /**
     * Same steps as onProductAlreadyOwn: the dialog closes, the row lock is hidden, the unlock is
     * stored as position plus 1, 90 coins are added, and the preview is redrawn after a second.
     */
    override fun onPurchasedSuccess(purchase: Purchase) {

        if (mPurchaseDialog != null) {
            if (mPurchaseDialog!!.isShowing) {
                mPurchaseDialog!!.dismiss()
            }
        }

        Log.e("onProductPurchased", "Purchased")
        Share.showAlert(
            activity, getString(R.string.app_name),
            getString(R.string.unlocked_bitmoji)
        )

        //Get Current Fragment
        val item: Fragment = mAdapter!!.getItem(pager_parts!!.getCurrentItem())
        if (item != null) {
            if (item.getView() != null) {
                val holder: RecyclerView.ViewHolder =
                    (item.getView()!!.findViewById<View>(R.id.rv_items) as RecyclerView)
                        .findViewHolderForAdapterPosition(Share.unlock_position)!!
                holder.itemView.findViewById<View>(R.id.ll_coin_lock).setVisibility(View.GONE)

                storeUnlockItemInMap(Share.unlock_position + 1)
            }
        }

        // set earned coin on top title
        if (SharedPrefs.contain(applicationContext, "collected_coin")) {
            // Example: 100 stored coins become 190, and the label shows "190".
            var earned_coin =
                SharedPrefs.getInt(applicationContext, "collected_coin", 100) + 90
            SharedPrefs.save(applicationContext, "collected_coin", earned_coin)
            tv_total_coin!!.text = "" + earned_coin.toString()
        }

        Handler().postDelayed(object : Runnable {
            override fun run() {
                Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji")

                //Then show bitmoji on preview
                showBitmoji(tab_category!!.getSelectedTabPosition())
            }
        }, 1000)
    }

    /**
     * Decides after a permission request whether to start the save, ask again, or send the user to
     * the app settings.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty array means the request was interrupted before the user answered, so nothing is
        // done.
        if (permissions.isEmpty()) {
            return
        }

        //message alert for user denied something
        var allAreGranted = true

        // Folds every result into one flag: any denied entry makes it false.
        for (ar in grantResults) {
            allAreGranted = allAreGranted && (ar == PackageManager.PERMISSION_GRANTED)
        }

        if (!allAreGranted) {
            //display message to user by permission name
            var permission_for: Boolean = false

            // For each denied permission: if a rationale may be shown, the storage request is
            // repeated. A permission already granted is only logged. Otherwise it is treated as
            // "never ask again", which raises the settings dialog below.
            for (permission in permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e("denied", permission)

                    if (requestCode == STORAGE_PERMISSION_CODE) {
                        ActivityCompat.requestPermissions(
                            activity!!,
                            arrayOf<String?>(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            STORAGE_PERMISSION_CODE
                        )
                    }
                } else if (ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e("allowed", permission)
                } else {
                    //set to never ask again
                    Log.e("set to never ask again", permission)
                    permission_for = true
                }
            }

            // The positive button is labelled "Cancel" and uses RequestPermissionsDialogListener.
            // The negative "Ok" button opens the app's settings page.
            if (permission_for) {
                var display_PERMISSION = ""
                if (requestCode == STORAGE_PERMISSION_CODE) {
                    display_PERMISSION = "storage"
                }

                //show alert to user
                AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage(
                        "Please allow permission for " + display_PERMISSION + "."
                    )
                    .setPositiveButton(
                        "Cancel",
                        RequestPermissionsDialogListener
                    )
                    .setNegativeButton(
                        "Ok",
                        object : DialogInterface.OnClickListener {
                            // FLAG_ACTIVITY_NEW_TASK opens the settings screen as its own task,
                            // showing this app's details page.
                            override fun onClick(
                                di: DialogInterface,
                                i: Int
                            ) {
                                //send to app settings if permission is denied permanently
                                val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts(
                                        "package",
                                        packageName, null
                                    )
                                )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        }
                    )
                    .setCancelable(false).create().show()
            }
        } else {
            // Every result was granted, so the save that checkAndRequestPermissions held back is
            // started now.
            if (requestCode == STORAGE_PERMISSION_CODE) {
                save_task = saveImage().execute() //save here
            }
        }
    }

    /**
     * Returns the first fragment in the manager's list that is currently visible, or null when
     * none is.
     */
    fun getVisibleFragment(): Fragment? {
        val fragmentManager: FragmentManager = this@BitmojiBoyMakerActivity.getSupportFragmentManager()
        val fragments: List<Fragment?> = fragmentManager.getFragments()
        if (fragments != null) {
            for (fragment in fragments) {
                if (fragment != null && fragment.isVisible) return fragment
            }
        }
        return null
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap at its current size. The view must be laid out,
     * because zero width or height makes createBitmap throw. At 4 bytes per pixel, a 1080 × 1080
     * view takes 4,665,600 bytes.
     */
    fun getScreenShot(view: View?): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view!!.width, view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    // Fills the shared body part lists from the database for the selected face shape, then
    // resolves each selected part's path, builds the pager and tabs and shows the half emoji.
    private inner class loadEmojiItems(private var changeColor: Boolean) :
        AsyncTask<Void?, Void?, Void?>() {
        /**
         * Temporary lists of raw jaw and hair markup. They are wrapped into BodyPartModel rows
         * before going into the shared lists.
         */
        private var temp_lst_jaw: MutableList<String> = ArrayList()
        private var temp_lst_hair: MutableList<String> = ArrayList()

        /**
         * Runs on the main thread before the background fill, so the lists are empty when the
         * database results are appended. The pupil, eyebrow and hair colour lists are not cleared
         * here and are refilled below only when empty.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            BaseFragment.lst_Jaw.clear()
            BaseFragment.lst_Nose.clear()
            BaseFragment.lst_Lips.clear()
            BaseFragment.lst_Eyes.clear()
            BaseFragment.lst_eye_lines.clear()
            BaseFragment.lst_EyeBrows.clear()
            BaseFragment.lst_Ears.clear()
            BaseFragment.lst_Facial_hair_color.clear()
            BaseFragment.lst_Hair.clear()
            BaseFragment.lst_headwear_color.clear()
            BaseFragment.lst_Body.clear()
            BaseFragment.lst_Cloths.clear()
        }

        /**
         * Runs in two try blocks: a failure in the head queries is printed and skipped, and the
         * body, cloth and colour lists are still loaded.
         */
        override fun doInBackground(vararg voids: Void?): Void? {
            if (bitmojiDbAdapter == null) bitmojiDbAdapter =
                BoyBitmojiMakerDBAdapter(applicationContext)
            try {
                // Head parts come from the face shape that Share.getSelectedFaceShape returns, so
                // changing the face shape changes every head list.
                temp_lst_jaw.addAll(bitmojiDbAdapter!!.getAllJaw(Share.getSelectedFaceShape()))
                val size = temp_lst_jaw.size
                for (i in 0 until size) {
                    val model = BodyPartModel()
                    model.jaw = temp_lst_jaw[i]
                    // Each jaw row gets facial hair for its own 1-based index i + 1, so the facial
                    // hair markup fits that jaw. It is skipped when facial hair is 0.
                    if (map_selected_cat.get("facial_hair") == null || map_selected_cat.get("facial_hair") != 0) model.facial_hair =
                        bitmojiDbAdapter!!.getJawFacialHair(
                            Share.getSelectedFaceShape(),
                            i + 1,
                            map_selected_cat.get("facial_hair")!!
                        )
                    BaseFragment.lst_Jaw.add(model)
                }
                temp_lst_hair.addAll(bitmojiDbAdapter!!.getAllHair(Share.getSelectedFaceShape()))
                val sizeHair = temp_lst_hair.size
                for (i in 0 until sizeHair) {
                    val model = BodyPartModel()
                    model.hair = temp_lst_hair[i]
                    // Every hair row gets the same treatment markup, looked up from the currently
                    // selected hair, not from that row's index.
                    if (map_selected_cat.get("hair_treatment") == null || map_selected_cat.get(
                            "hair_treatment"
                        ) != 0
                    ) model.hair_treatment = bitmojiDbAdapter!!.getAllHairTreatment(
                        Share.getSelectedFaceShape(),
                        map_selected_cat.get("hair")!!
                    )
                    BaseFragment.lst_Hair.add(model)
                }
                bitmojiDbAdapter!!.getSkinTone()
                BaseFragment.lst_Nose.addAll(bitmojiDbAdapter!!.getAllNose(Share.getSelectedFaceShape()))
                BaseFragment.lst_Lips.addAll(bitmojiDbAdapter!!.getAllLips(Share.getSelectedFaceShape()))
                BaseFragment.lst_Eyes.addAll(bitmojiDbAdapter!!.getAllEyes(Share.getSelectedFaceShape()))
                BaseFragment.lst_EyeBrows.addAll(bitmojiDbAdapter!!.getAllEyeBrows(Share.getSelectedFaceShape()));
                BaseFragment.lst_Ears.addAll(bitmojiDbAdapter!!.getAllEars(Share.getSelectedFaceShape()))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The body list is chosen by the cloth selection and the cloth list by the body
            // selection, so each depends on the other's current value.
            try {
                BaseFragment.lst_Body.addAll(bitmojiDbAdapter!!.getBody(map_selected_cat.get("cloth")!!))
                BaseFragment.lst_Cloths.addAll(bitmojiDbAdapter!!.getAllCloths(map_selected_cat.get("body")!!))
                Log.e("Cloth Issue: ", "lst_Cloths size ==> " + BaseFragment.lst_Cloths.size)
                // Colour tables are read only when empty, so they survive later loads until
                // resetAll clears them.
                if (BaseFragment.lst_pupil_color.size == 0) BaseFragment.lst_pupil_color.addAll(
                    bitmojiDbAdapter!!.pupilColor
                )
                if (BaseFragment.lst_EyeBrow_color.size == 0) BaseFragment.lst_EyeBrow_color.addAll(
                    bitmojiDbAdapter!!.eyebrowColor
                )
                if (BaseFragment.lst_Facial_hair_color.size == 0) BaseFragment.lst_Facial_hair_color.addAll(
                    bitmojiDbAdapter!!.facialHairColor
                )
                if (BaseFragment.lst_hair_color.size == 0) BaseFragment.lst_hair_color.addAll(
                    bitmojiDbAdapter!!.hairColor
                )
                if (BaseFragment.lst_headwear_color.size == 0) BaseFragment.lst_headwear_color.addAll(
                    bitmojiDbAdapter!!.headWearColor
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Runs on the main thread, where selections become paths. The view pager and tabs are set
         * up even if resolving the paths throws.
         */
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            try {
                Log.e("TAG", "onPostExecute:lst_Jaw-->> " + BaseFragment.lst_Jaw.size)
                // Selections are 1-based: jaw = 3 reads lst_Jaw[2]. The face markup is taken from
                // the jaw list, not from a separate face list.
                face_path = BaseFragment.lst_Jaw[map_selected_cat["jaw"]!! -1].jaw
                nose_path = BaseFragment.lst_Nose[map_selected_cat["nose"]!! -1]
                lips_path = BaseFragment.lst_Lips[map_selected_cat["lips"]!! -1]
                lefteye_path = BaseFragment.lst_Eyes[map_selected_cat["eyes"]!! -1].left_eye
                righteye_path = BaseFragment.lst_Eyes[map_selected_cat["eyes"]!! -1].right_eye
                lefteyebrow_path =
                    BaseFragment.lst_EyeBrows[map_selected_cat["eyebrow"]!! -1].left_eyebrow
                righteyebrow_path =
                    BaseFragment.lst_EyeBrows[map_selected_cat["eyebrow"]!! -1].right_eyebrow
                leftear_path =
                    BaseFragment.lst_Ears[map_selected_cat["ears"]!! -1].left_ear
                rightear_path =
                    BaseFragment.lst_Ears[map_selected_cat["ears"]!! -1].right_ear
                hair_path =
                    BaseFragment.lst_Hair[map_selected_cat["hair"]!! -1].hair
                body_path = BaseFragment.lst_Body[map_selected_cat["body"]!! -1].body
                cloth_path = BaseFragment.lst_Cloths[map_selected_cat["cloth"]!! -1]
                Log.e("Cloth Issue: ", "cloth_path==> $cloth_path")
                // Spacing is applied to the eye and eyebrow paths before the reload, so the layers
                // are parsed with their transforms in place.
                setEyeDistance(map_selected_cat["eye_distance"]!!)
                setEyeBrowDistance(map_selected_cat["eye_distance"]!!)
                // Starts the nested reloadSvg task class, which redraws the layers for the current
                // Share.SELECTED_CAT. If any earlier line in this block throws, it is never
                // started.
                reloadSvg().execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Adapter, tab icons and the tab listener are set up in this order, because each step
            // relies on the one before it.
            setupViewPager()
            setupTabIcons()
            setupTab()
            if (pager_parts!!.visibility == View.GONE) pager_parts!!.visibility =
                View.VISIBLE
            iv_save!!.visibility = View.GONE
            showHalfBitmoji()
            rl_emoji!!.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the shared progress dialog, reloads the SVG off the main thread, then shows the half
     * or full bitmoji and closes the dialog.
     */
    class reloadSvg() :
        AsyncTask<Void?, Void?, Void?>() {
        /**
         * Runs on the main thread: a dialog that is showing is dismissed, one is created if null,
         * and it is then shown, so exactly one progress dialog is up during the reload.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.e(
                "onPreExecute: ",
                "progressDialog --> $progressDialog"
            )
            // Dismissing first and showing again attaches the shared dialog to the current window,
            // even when it was already visible.
            if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!
                .dismiss()
            if (progressDialog == null) progressDialog =
                Share.showProgress(
                    activity,
                    ""
                )
            Log.e(
                "onPreExecute: ",
                "progressDialog.isShowing() --> " + progressDialog!!
                    .isShowing
            )
            if (!progressDialog!!.isShowing) progressDialog!!.show()
        }

        protected override fun doInBackground(vararg voids: Void?): Void? {
            // The SVG reload runs off the main thread; the pictures are set on the UI thread when
            // they are ready.
            Companion.reloadSvg()
            return null
        }

        override fun onPostExecute(v: Void?) {
            super.onPostExecute(v)
            // Both runnables go to the main looper. The progress closes at 250 ms and the half or
            // full bitmoji is shown at 350 ms.
            Handler().postDelayed(ReloadSvgShowBitmojiRunnable, 350)
            // Recorded after the reload, together with scheduling the two runnables.
            loaded_face_shape_id = map_selected_cat["face"]!!
            Handler().postDelayed(ReloadSvgDismissProgressRunnable, 250)
        }
    }

    /**
     * Redraws the same layers as the "iv_face" branch of the companion reloadSvg, but in its own
     * task with its own progress dialog, and then shows the head-only layout.
     */
    class loadFace() :
        AsyncTask<Void?, Void?, Void?>() {
        var dialog: Dialog? = null
        /**
         * onPreExecute already runs on the main thread, so runOnUiThread runs the block at once
         * and dialog is set before doInBackground starts.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            activity!!.runOnUiThread { dialog = Share.showProgress(activity, "") }
        }

        /**
         * Accessories are redrawn only when their category is not 0 and their path passes
         * Share.isValid. The pictures themselves are set later on the UI thread by the Sharp
         * callbacks.
         */
        protected override fun doInBackground(vararg voids: Void?): Void? {
            setAllBodyParts()

            if ((map_selected_cat["hair_treatment"] == null || map_selected_cat["hair_treatment"] != 0)
                && Share.isValid(hair_treatment_path)
            ) {
                setHairTreatment(hair_treatment_path)
            }
            if ((map_selected_cat["facial_hair"] == null || map_selected_cat["facial_hair"] != 0)
                && Share.isValid(facial_hair_path)
            ) {
                setFacialHair(facial_hair_path)
            }
            if ((map_selected_cat["glasses"] == null || map_selected_cat["glasses"] != 0)
                && Share.isValid(glasses_path)
            ) {
                setGlasses(glasses_path)
            }
            if ((map_selected_cat["head_wear"] == null || map_selected_cat["head_wear"] != 0)
                && Share.isValid(headwear_path)
            ) {
                setHeadwear(headwear_path)
            }
            return null
        }

        /**
         * Shows the head-only layout, then closes this task's own dialog if it is still showing.
         */
        override fun onPostExecute(v: Void?) {
            super.onPostExecute(v)
            activity!!.runOnUiThread {
                showHalfBitmoji()
                // Close the progressdialog
                if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
            }
        }
    }

    /**
     * Saves the preview: the view is captured on the main thread, compressed to a PNG in the
     * background, and the editor is opened afterwards.
     */
    inner class saveImage : AsyncTask<Void?, Void?, Void?>() {
        var finalBmp: Bitmap? = null

        var stream: FileOutputStream? = null
        /**
         * The dialog and the screenshot both need the main thread, because views may be drawn only
         * there.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            saveDialog = Share.showProgress(activity, "")
            saveDialog!!.show()
            // The bitmap is taken before doInBackground starts, so later changes to the preview do
            // not affect the saved image.
            finalBmp = getScreenShot(ll_emoji)
        }

        /**
         * Any failure is only printed. onPostExecute still opens the editor, which then finds
         * whatever file exists under the name.
         */
        protected override fun doInBackground(vararg params: Void?): Void? {
            try {
                // MODE_PRIVATE replaces any earlier file with this name in the app's private
                // storage. PNG is lossless, so the quality argument of 100 has no effect.
                stream = openFileOutput(filename, MODE_PRIVATE)
                finalBmp!!.compress(
                    Bitmap.CompressFormat.PNG,
                    100,
                    stream
                )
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

        /**
         * Runs on the main thread: the dialog closes, and viewSaveImage clears save_task and opens
         * the editor.
         */
        override fun onPostExecute(v: Void?) {
            super.onPostExecute(v)
            if (saveDialog != null && saveDialog!!.isShowing) saveDialog!!.dismiss()
            viewSaveImage()
        }
    }
}
