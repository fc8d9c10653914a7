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
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.JvmField

class BitmojiGirlMakerActivity : GirlBaseActivity(), InAppPurchaseHelper.OnPurchased, InterstitialAdHelper.InterstitialAdListener {


    private var iv_save: ImageView? = null
    var saveDialog: Dialog? = null

    private var ll_emoji: LinearLayout? = null
    private var rl_emoji: RelativeLayout? = null

    /**
     * The part lists are shared statics on GirlBaseFragment and are cleared on the UI thread
     * before the work runs. onPostExecute then reads them by the selected indices.
     */
    private inner class loadEmojiItems : AsyncTask<Void?, Void?, Void?>() {
        lateinit var temp_lst_hair: MutableList<String>
        lateinit var temp_lst_jaw: MutableList<String>
        var changeColor = false
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // Any failed lookup here (an absent key or an index out of range) is only logged. The
            // pager, tabs and emoji view below are still set up, so the screen opens even if no
            // paths were assigned.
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
                setEyeDistance(map_selected_cat["eye_distance"]!!)
                setEyeBrowDistance(map_selected_cat["eye_distance"]!!)
                // This starts after every path above is assigned, because its delayed step reads
                // face_path and the other paths.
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
            return null
        }
    }

    /**
     * Companion.reloadSvg runs off the main thread. The layers are applied afterwards on the main
     * thread, face first, then the features, then optional overlays.
     */
    class reloadSvg : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg voids: Void?): Void? {
            Companion.reloadSvg()
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // Handler() binds to the looper of the thread running onPostExecute, which is the main
            // thread. The 350 ms delay applies the layers after the rest of this method has run.
            Handler().postDelayed({
                setFace(face_path)
                setEyes()
                setEyebrows()
                setNose()
                setLips()
                setEars()
                setHair()
                // A missing key boxes to null, which is not equal to 0 and so passes this test;
                // only the path check then keeps the layer out.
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
            // This is recorded at once, before the delayed layer step above has run.
            loaded_face_shape_id = map_selected_cat["face"]!!
            Handler().postDelayed({

            }, 250)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.e("onPreExecute: ", "progressDialog --> $progressDialog")
            // The dialog lives in the companion, so one instance is reused across reloads. It is
            // created only if absent and shown only if hidden.
            if (progressDialog == null)
                progressDialog = Share.showProgress(activity, "")
            Log.e("onPreExecute: ", "progressDialog.isShowing() --> " + progressDialog!!.isShowing)
            if (!progressDialog!!.isShowing) progressDialog!!.show()
        }
    }

    /**
     * Every layer is set in doInBackground, so the setters run off the main thread. Only
     * showHalfBitmoji and the dialog are handled on the UI thread.
     */
    class loadFace : AsyncTask<Void?, Void?, Void?>() {
        var dialog: Dialog? = null
        override fun doInBackground(vararg params: Void?): Void? {
            setAllBodyParts()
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
                setHeadwear(glasses_path)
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
            // onPreExecute already runs on the UI thread, so runOnUiThread calls this block
            // immediately.
            activity!!.runOnUiThread(Runnable { dialog = Share.showProgress(activity, "") })
        }
    }

    inner class saveImage : AsyncTask<Void?, Void?, Void?>() {
        var stream: FileOutputStream? = null
        var finalBmp: Bitmap? = null
        override fun onPreExecute() {
            super.onPreExecute()
            saveDialog = Share.showProgress(activity, "")
            saveDialog!!.show()
            // The view is captured here on the UI thread. Only the compress and write steps are
            // moved to the background.
            finalBmp = getScreenShot(ll_emoji)
        }

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // MODE_PRIVATE writes to app-private storage and replaces any existing file with
                // this name.
                stream = openFileOutput(filename, MODE_PRIVATE)
                // PNG is lossless, so the quality value of 100 does not change the output.
                finalBmp!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream!!.close()
            } catch (e: FileNotFoundException) {
                // Failures are only printed. onPostExecute still dismisses the dialog and calls
                // viewSaveImage.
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
            viewSaveImage()
        }
    }

    companion object {
        @JvmField
        var activity: Activity? = null
        @JvmField
        var pager_parts: ViewPager? = null
        private fun resetAllBodyPart() {
            // setFromStart(true) runs before the optional layers are given empty paths.
            setFromStart(true)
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

        var progressDialog: Dialog? = null


        private fun createAndLoadRewardedAd() {
            var adRequest: AdRequest = AdRequest.Builder().build()
            RewardedAd.load(BitmojiBoyMakerActivity.activity, "ca-app-pub-0000000000000000/0000000000",
                adRequest, object : RewardedAdLoadCallback(){
                    override fun onAdLoaded(p0: RewardedAd) {
                        super.onAdLoaded(p0)
                        Log.e("onInitializationComplete", "onAdLoaded: ");
                    }

                    // A failed load shows its error message as a toast. A successful load is only
                    // logged and the ad is not kept.
                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        super.onAdFailedToLoad(p0)
                        InAppPurchaseHelper.Companion.showToast(activity, p0.getMessage())
                    }
                })
        }


    }
}
