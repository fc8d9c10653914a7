package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.JvmField

// Background loading tasks for the boy avatar, the save and face-loading steps, and
// the companion helpers that apply each body part.
class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener,
    InAppPurchaseHelper.OnPurchased {
    var saveDialog: Dialog? = null

    /**
     * Clears the shared part lists, resolves each selected part's path, then builds the pager and
     * tabs and shows the half emoji.
     */
    private inner class loadEmojiItems() :
        AsyncTask<Void?, Void?, Void?>() {
        lateinit var temp_lst_jaw: MutableList<String>
        var changeColor = false
        lateinit var temp_lst_hair: MutableList<String>

        override fun onPreExecute() {
            super.onPreExecute()
            // Empties the shared part lists on the main thread before this load.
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

        override fun doInBackground(vararg voids: Void?): Void? {

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            try {
                Log.e("TAG", "onPostExecute:lst_Jaw-->> " + BaseFragment.lst_Jaw.size)
                // Selections in map_selected_cat are 1-based, so 1 picks index 0. Any exception in
                // this block, including a missing key or an out-of-range index, is caught, and the
                // view setup below still runs.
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
                setEyeDistance(map_selected_cat["eye_distance"]!!)
                setEyeBrowDistance(map_selected_cat["eye_distance"]!!)
                reloadSvg().execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This sits outside the try, so the pager, tabs and emoji layout are shown even when a
            // part lookup failed.
            setupViewPager()
            setupTabIcons()
            setupTab()
            // The parts pager is made visible only when it is GONE; the save button is hidden.
            if (pager_parts!!.visibility == View.GONE) pager_parts!!.visibility =
                View.VISIBLE
            iv_save!!.visibility = View.GONE
            showHalfBitmoji()
            rl_emoji!!.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the shared progress dialog, reloads the SVG off the main thread, then reapplies the
     * face shape, body parts and lines.
     */
    class reloadSvg() :
        AsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            Log.e(
                "onPreExecute: ",
                "progressDialog --> $progressDialog"
            )
            // One progress dialog is shared through the companion. It is dismissed if showing,
            // created only when null, then shown, so a repeated reload reuses one dialog.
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
            // The SVG reload runs off the main thread; the parts are applied later in
            // onPostExecute.
            Companion.reloadSvg()
            return null
        }

        override fun onPostExecute(v: Void?) {
            super.onPostExecute(v)
            // Both runnables go to the main looper. setAllBodyParts fires at 250 ms and
            // setRandomLines at 350 ms, so the random lines are applied after the body parts.
            Handler().postDelayed({ setRandomLines() }, 350)
            // This runs at once, before either delayed step.
            setLoaded_face_shape_id(map_selected_cat["face"]!!)
            Handler().postDelayed({ setAllBodyParts() }, 250)
        }
    }

    companion object {
        @JvmField
        var activity: Activity? = null
        @JvmField
        var pager_parts: ViewPager? = null
        private var iv_save: ImageView? = null
        private var rl_emoji: RelativeLayout? = null
        var ll_emoji: LinearLayout? = null
        var progressDialog: Dialog? = null

        fun createAndLoadRewardedAd() {
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                activity, "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        Log.d("TAG", "Ad was loaded.")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        Log.d("TAG", loadAdError.toString())
                    }
                })
        }

        /**
         * Empty strings clear each optional layer.
         */
        private fun resetAllBodyPart() {
            setFromStart(true)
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

        private fun setAllBodyParts() {
            setFace(face_path)
            setEyes()
            setEyebrows()
            setNose()
            setLips()
            setEars()
            setHair()
            // An optional layer is applied only when its selection is absent or nonzero and its
            // path is valid; a selection of 0 leaves it off.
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
    }

    class loadFace() :
        AsyncTask<Void?, Void?, Void?>() {
        var dialog: Dialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // onPreExecute already runs on the main thread, so runOnUiThread executes the block at
            // once and dialog is set before doInBackground starts.
            activity!!.runOnUiThread { dialog = Share.showProgress(activity, "") }
        }

        protected override fun doInBackground(vararg voids: Void?): Void? {
            // Here the parts and optional layers are applied on the background thread.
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
                setHeadwear(glasses_path)
            }
            if ((map_selected_cat["head_wear"] == null || map_selected_cat["head_wear"] != 0)
                && Share.isValid(headwear_path)
            ) {
                setHeadwear(headwear_path)
            }
            return null
        }

        override fun onPostExecute(v: Void?) {
            super.onPostExecute(v)
            activity!!.runOnUiThread {
                showHalfBitmoji()
                // Close the progressdialog
                if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
            }
        }
    }

    inner class saveImage : AsyncTask<Void?, Void?, Void?>() {
        var finalBmp: Bitmap? = null

        var stream: FileOutputStream? = null
        override fun onPreExecute() {
            super.onPreExecute()
            saveDialog = Share.showProgress(activity, "")
            saveDialog!!.show()
            // The screenshot is captured in onPreExecute on the main thread; doInBackground only
            // writes the bitmap.
            finalBmp = getScreenShot(ll_emoji)
        }

        protected override fun doInBackground(vararg params: Void?): Void? {
            try {
                // MODE_PRIVATE writes to app-internal storage and replaces any existing file with
                // the same name.
                stream = openFileOutput(getFilename(), MODE_PRIVATE)
                // PNG is lossless, so the quality value of 100 has no effect on the output.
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

        override fun onPostExecute(v: Void?) {
            super.onPostExecute(v)
            // Exceptions in doInBackground are only logged, so the dialog is dismissed and
            // viewSaveImage runs even when the write failed.
            if (saveDialog != null && saveDialog!!.isShowing) saveDialog!!.dismiss()
            viewSaveImage()
        }
    }
}
