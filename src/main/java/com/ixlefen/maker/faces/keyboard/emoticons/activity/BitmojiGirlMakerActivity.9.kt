package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.caverock.androidsvg.SVG
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.showPurchaseAlert
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.google.android.gms.ads.rewarded.RewardedAd
import com.pixplicity.sharp.Sharp
import kotlin.jvm.JvmStatic

class BitmojiGirlMakerActivity : GirlBaseActivity(), InAppPurchaseHelper.OnPurchased,
    InterstitialAdHelper.InterstitialAdListener
{

    // All state lives in the companion object, so it is shared by every instance of the activity
    // and kept across recreation for the life of the process.
    companion object {
        var rewardedAd: RewardedAd? = null
        var mRewardedCompleted = false
        var isFirstTime = true
        var isLoadEmojiFirstTime: Boolean = false
        var isFromStart: Boolean = false
        var isFromSave: Boolean = false
        var loaded_face_shape_id = 0
        var svg_main: String = ""
        var final_svg: String = ""
        var mDialog: Dialog? = null
        var adFailed: Dialog? = null
        var mPurchaseDialog: ProgressDialog? = null
        var progressDialog: Dialog? = null
        var svg: SVG? = null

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


        /**
         * Each part is parsed, given its element listener, and only then drawn, so the listener is
         * in place when the picture is rendered.
         */
        private fun setBody() {
            bodySvg = getBodySVG(body_path)
            setListener(bodySvg)
            setSharpPicture(bodySvg, iv_body)
        }

        private fun setCloth() {
            // Cloth, headwear, glasses, eye lines, head lines and cheek lines are stored on
            // GirlBaseFragment rather than here.
            GirlBaseFragment.clothSvg = getBodySVG(cloth_path)
            setListener(GirlBaseFragment.clothSvg)
            setSharpPicture(GirlBaseFragment.clothSvg, iv_cloth)
        }

        private fun setHair() {
            hairSvg = getSVG(hair_path)
            setListener(hairSvg)
            setSharpPicture(hairSvg, iv_hair)
        }

        private fun setHairTreatment(hair_treatment_path: String) {
            hairTreatmentSvg = getSVG(hair_treatment_path)
            setListener(hairTreatmentSvg)
            setSharpPicture(hairTreatmentSvg, iv_hair_treatment)
        }

        private fun setFacialHair(facial_hair_path: String?) {
            // A null path leaves the previous facial hair drawing in place.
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

        internal fun setSkinToneColor(view_id_name: String?, paint: Paint?) {
            // A null id throws here before any colour is set.
            if (view_id_name!!.startsWith("body") || view_id_name.startsWith("face") || view_id_name.startsWith(
                    "ear"
                )
            ) {
                // Skin selections are 1-based, so a "skin" value of 3 reads index 2 of each colour
                // array; a missing key or a value of 0 throws.
                paint!!.color = Color.parseColor(GirlBaseFragment.ary_face_color[map_selected_cat["skin"]!! - 1])
            }
            if (view_id_name == "lips") {
                paint!!.color = Color.parseColor(GirlBaseFragment.ary_lips_color[map_selected_cat["skin"]!! - 1])
            }
            // This check runs after the "ear" check so an id like "ear_line", which also starts
            // with "ear", ends up with the nose colour instead of the face colour.
            if (view_id_name.startsWith("nose") || view_id_name.startsWith("ear_line")) {
                paint!!.color = Color.parseColor(GirlBaseFragment.ary_nose_color[map_selected_cat["skin"]!! - 1])
            }
            // Runs last so eye, forehead and cheek line ids get the line colour. Paint is
            // force-unwrapped here even when no branch above matched, so a null paint always
            // throws.
            setFaceLinesColor(view_id_name, paint!!)
        }

        internal fun setFaceLinesColor(view_id_name: String, paint: Paint) {
            if (view_id_name.startsWith("left_eye_line") ||
                view_id_name.startsWith("right_eye_line") || view_id_name.startsWith("forehead_lines") || view_id_name.startsWith(
                    "cheek_lines"
                )
            ) {
                paint.color = Color.parseColor(GirlBaseFragment.ary_face_lines_color[map_selected_cat["skin"]!! - 1])
            }
        }

        internal fun setPupilColor(view_id_name: String, paint: Paint) {
            if (view_id_name.startsWith("pupil")) {
                // The pupil selection is 1-based in the same way as skin, so a value of 1 reads
                // index 0.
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

        internal fun showFullBitmoji() {
            val params: LinearLayout.LayoutParams =
                rl_bitmoji.layoutParams as LinearLayout.LayoutParams
            // Half of the parent LinearLayout's weight goes to the bitmoji area.
            params.weight = 0.5f
            rl_bitmoji.layoutParams = params

            // The listener detaches itself on the first layout pass, so it runs only once per
            // call.
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
        }

        // Wraps the path data in the SVG header and footer and parses it.
        fun getSVG(path: String): Sharp {
            // Also overwrites the shared svg_main and final_svg fields, so they always hold the
            // most recently parsed part.
            svg_main = start_svg + path
            final_svg = svg_main + end_svg
            return Sharp.loadString(final_svg)
        }

        // Same as getSVG, but with the header used for body-sized parts.
        fun getBodySVG(path: String): Sharp {
            svg_main = start_body_svg + path
            final_svg = svg_main + end_svg
            // Logs the whole SVG document at error level on every body or cloth load.
            Log.e("getBodySVG: ", " renew --> $final_svg")
            return Sharp.loadString(final_svg)
        }

        @JvmStatic
        fun loadRewardedVideoAd() {
            createAndLoadRewardedAd()
        }

        @JvmStatic
        fun purchaseItem(context: Context?) {
            // Context is force-unwrapped, so a null context throws.
            showPurchaseAlert(context!!, "com.ixlefen.avatar.maker.adsremove", false)
        }
    }
}
