package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.material.tabs.TabLayout
import com.pixplicity.sharp.Sharp
import kotlin.jvm.JvmField

class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener, InAppPurchaseHelper.OnPurchased {

    companion object{

        private var final_svg: String = ""

        @JvmField
        var activity: Activity? = null
        var ll_emoji: LinearLayout? = null
        private var rl_emoji: RelativeLayout? = null

        @JvmField
        var pager_parts: ViewPager? = null

        @JvmField
        var tab_category: TabLayout? = null

        private var iv_save: ImageView? = null

        private var adFailed: Dialog? = null

        fun getAdFailed(): Dialog? {
            return adFailed
        }


        private var bodySvg: Sharp? = null

        private fun setBody() {
            // Body and cloth go through getBodySVG with the body header, while the other parts use
            // getSVG.
            setBodySvg(getBodySVG(body_path))
            setListener(bodySvg)
            setSharpPicture(getBodySvg(), iv_body)
        }

        private fun setCloth() {
            BaseFragment.clothSvg = getBodySVG(cloth_path)
            setListener(BaseFragment.clothSvg)
            setSharpPicture(BaseFragment.clothSvg, iv_cloth)
        }

        private fun setEars() {
            setLeftEarSvg(getSVG(BoyBaseActivity.leftear_path))
            setListener(leftEarSvg)
            setSharpPicture(leftEarSvg, iv_leftear)

            setRightEarSvg(getSVG(BoyBaseActivity.rightear_path))
            setListener(getRightEarSvg())
            setSharpPicture(getRightEarSvg(), iv_rightear)
        }

        private fun setEyebrows(){
            setLeftEyebrowSvg(getSVG(BoyBaseActivity.lefteyebrow_path))
            setListener(leftEyebrowSvg)
            setSharpPicture(leftEyebrowSvg, iv_lefteyebrow)

            setRightEyebrowSvg(getSVG(BoyBaseActivity.righteyebrow_path))
            setListener(getRightEyebrowSvg())
            setSharpPicture(getRightEyebrowSvg(), iv_righteyebrow)
        }

        private fun setEyes(){
            setLeftEyeSvg(getSVG(BoyBaseActivity.lefteye_path))
            setListener(leftEyeSvg)
            setSharpPicture(leftEyeSvg, iv_lefteye)

            setRightEyeSvg(getSVG(BoyBaseActivity.righteye_path))
            setListener(getRightEyeSvg())
            setSharpPicture(getRightEyeSvg(), iv_righteye)
        }

        private fun setLips(){
            setLipsSvg(getSVG(BoyBaseActivity.lips_path))
            setListener(getLipsSvg())
            setSharpPicture(getLipsSvg(), iv_lips)
        }

        private fun setNose(){
            setNoseSvg(getSVG(BoyBaseActivity.nose_path))
            setListener(getNoseSvg())
            setSharpPicture(getNoseSvg(), iv_nose)
        }

        private fun setHair(){
            setHairSvg(getSVG(BoyBaseActivity.hair_path))
            setListener(hairSvg)
            setSharpPicture(hairSvg, iv_hair)
        }

        private var hairSvg: Sharp? = null
        private var faceHairSvg: Sharp? = null
        private var faceSvg: Sharp? = null

        private var hairTreatmentSvg: Sharp? = null
        private var leftEarSvg: Sharp? = null
        private var leftEyebrowSvg: Sharp? = null
        private var leftEyeSvg: Sharp? = null

        private fun setFace(path: String){
            setFaceSvg(getSVG(path))
            setListener(faceSvg)
            setSharpPicture(faceSvg, iv_face)
        }

        private fun setFacialHair(path : String?){
            Log.e("TAG", "setFacialHair: $path")
            // A null path skips the update, so the facial hair drawn before stays as it was.
            if (path != null) {
                setFaceHairSvg(getSVG(path))
                setListener(faceHairSvg)
                setSharpPicture(faceHairSvg, iv_facial_hair)
            }

        }

        fun getBodySvg(): Sharp? {
            return bodySvg
        }

        fun getFaceHairSvg(): Sharp? {
            return faceHairSvg
        }

        fun getFaceSvg(): Sharp? {
            return faceSvg
        }

        fun getFinal_svg(): String {
            return final_svg
        }

        fun getHairSvg(): Sharp? {
            return hairSvg
        }

        fun getHairTreatmentSvg(): Sharp? {
            return hairTreatmentSvg
        }

        fun getLeftEarSvg(): Sharp? {
            return leftEarSvg
        }

        fun getLeftEyeSvg(): Sharp? {
            return leftEyeSvg
        }

        fun getLeftEyebrowSvg(): Sharp? {
            return leftEyebrowSvg
        }

        // Wraps the body part markup in the body SVG header and footer and parses it.
        fun getBodySVG(path: String): Sharp {
            // The main markup must be set first, because the next line builds the full string from
            // getSvg_main() plus end_svg.
            setSvg_main(BoyBaseActivity.start_body_svg + path)
            setFinal_svg(getSvg_main() + BoyBaseActivity.end_svg)
            Log.e("getBodySVG: ", " renew --> $final_svg")
            return Sharp.loadString(final_svg)
        }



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
            setHairTreatmentSvg(getSVG(path))
            setListener(hairTreatmentSvg)
            setSharpPicture(hairTreatmentSvg, iv_hair_treatment)
        }

        // The last tab shows the finished bitmoji for saving, the two tabs before it
        // show the full body, all other tabs show the head only.
        fun showBitmoji(selectedTabPosition: Int) {
            Log.e("showBitmoji: ", "selectedTabPosition --> $selectedTabPosition")
            // With 10 tabs, tab 9 is the save view, tabs 8 and 7 show the full body, and tabs 0–6
            // show the head only.
            if (selectedTabPosition == tab_category!!.tabCount - 1) {
                rl_emoji!!.visibility = View.VISIBLE
                // The parts pager is hidden only on the save tab. The other branches show it again
                // only when it is GONE.
                pager_parts!!.visibility = View.GONE
                iv_save!!.visibility = View.VISIBLE
                showSaveBitmoji()
            } else if (selectedTabPosition == tab_category!!.tabCount - 2 || selectedTabPosition == tab_category!!
                            .tabCount - 3){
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

        private fun setEmojiAsParent() {
            // Needs activity to be set, or !! throws. The task is run through runOnUiThread so the
            // view changes happen on the UI thread.
            activity!!.runOnUiThread(EmojiAsParentTask)
        }

        private fun showSaveBitmoji() {
            Log.e(
                    "showBitmoji: ",
                    "contain BITMOJI_SAVE_SIZE --> " + SharedPrefs.contain(
                            activity,
                            "bitmoji_save_size"
                    )
            )
            // With no stored size yet, the save layout waits for a global layout pass so it can
            // work from the measured views.
            if (!SharedPrefs.contain(activity, "bitmoji_save_size")) {
                ll_emoji!!.viewTreeObserver.addOnGlobalLayoutListener(SaveBitmojiLayoutListener())

            } else {
                val layoutParams_emoji = ll_emoji!!.layoutParams as RelativeLayout.LayoutParams
                // Reuses the stored height so the save view keeps the same size without waiting
                // for a new measure.
                layoutParams_emoji.height = SharedPrefs.getInt(activity, "bitmoji_save_size")
                ll_emoji!!.layoutParams = layoutParams_emoji
                // Handler() binds to the calling thread's looper, so the task runs 100 ms later on
                // that same thread.
                Handler().postDelayed(SaveBitmojiDelayTask, 100)
            }
        }

        fun showFullBitmoji() {
            val params = rl_bitmoji!!.layoutParams as LinearLayout.LayoutParams
            // A weight of 0.5 gives the bitmoji area half of the parent's weighted space.
            params.weight = 0.5f
            rl_bitmoji!!.layoutParams = params
            // Waits for the next layout of fl_body so the new weight has been applied before the
            // full body is shown.
            fl_body!!.viewTreeObserver.addOnGlobalLayoutListener(FullBitmojiLayoutListener())
        }

        // Selected category values are 1-based indices into the colour tables.
         fun setSkinToneColor(id: String?, paint: Paint?) {
            // The checks run in order and do not stop at a match, so a later match wins. An id
            // such as "ear_line…" also starts with "ear" and takes the face colour first, then the
            // nose colour below. A stored skin value of 3 reads index 2. A missing "skin" entry
            // fails on !!, and a value of 0 gives index -1 and throws.
            if (id!!.startsWith("body") || id.startsWith("face") || id.startsWith("ear")) {
                paint!!.color = Color.parseColor(BaseFragment.ary_face_color[map_selected_cat["skin"]!! - 1])
            }
            if (id == "lips") {
                paint!!.color = Color.parseColor(BaseFragment.ary_lips_color[map_selected_cat["skin"]!! - 1])
            }
            // Must stay after the "ear" check so that ear lines end up in the nose colour and not
            // the face colour.
            if (id.startsWith("nose") || id.startsWith("ear_line")) {
                paint!!.color = Color.parseColor(BaseFragment.ary_nose_color[map_selected_cat["skin"]!! - 1])
            }
            // Runs for every id, so a null paint always throws here, even when no branch above
            // matched.
            setFaceLinesColor(id, paint!!)
        }

        fun setFaceLinesColor(id: String, paint: Paint) {
            if (id.startsWith("left_eye_line") || id.startsWith("right_eye_line") || id.startsWith("forehead_lines") || id.startsWith("cheek_lines")) {
                paint.color = Color.parseColor(BaseFragment.ary_face_lines_color[map_selected_cat["skin"]!! - 1])
            }
        }

        fun setPupilColor(id: String, paint: Paint) {
            if (id.startsWith("pupil")) {
                // Same 1-based rule as the skin tables: a stored "pupil" value of 1 reads the
                // first colour.
                paint.color = Color.parseColor(BaseFragment.lst_pupil_color[map_selected_cat["pupil"]!! - 1])
            }
        }



    }




}
