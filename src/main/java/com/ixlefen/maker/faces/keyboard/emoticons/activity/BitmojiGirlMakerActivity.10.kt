package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.caverock.androidsvg.SVG
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager
import com.google.android.gms.ads.rewarded.RewardedAd
import com.pixplicity.sharp.Sharp

class BitmojiGirlMakerActivity : GirlBaseActivity(), InAppPurchaseHelper.OnPurchased,
    InterstitialAdHelper.InterstitialAdListener {
    /**
     * Everything here lives in the companion object, so this state is shared by every instance and
     * outlives any single activity.
     */
    companion object {
        private var svg: SVG? = null

        @JvmStatic
        var faceSvg: Sharp? = null

        @JvmStatic
        var faceHairSvg: Sharp? = null

        @JvmStatic
        var bodySvg: Sharp? = null

        @JvmStatic
        var leftEyeSvg: Sharp? = null

        @JvmStatic
        var leftEarSvg: Sharp? = null

        @JvmStatic
        var leftEyebrowSvg: Sharp? = null

        @JvmStatic
        var noseSvg: Sharp? = null

        @JvmStatic
        var lipsSvg: Sharp? = null

        @JvmStatic
        var hairTreatmentSvg: Sharp? = null

        var rightEyeSvg: Sharp? = null
        var rightEyebrowSvg: Sharp? = null
        var rightEarSvg: Sharp? = null
        var hairSvg: Sharp? = null
        private var svg_main: String = ""
        private var final_svg: String = ""
        private var loaded_face_shape_id = 0
        private var isLoadEmojiFirstTime = false

        private var isFromSave = false
        fun setBodyY() {
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(BodyLayoutListener())
        }

        private var isFirstTime = true

        private var isFromStart = false

        private var progressDialog: Dialog? = null

        private var mDialog: Dialog? = null

        private var adFailed: Dialog? = null

        private var rewardedAd: RewardedAd? = null

        private var mPurchaseDialog: ProgressDialog? = null
        private var mRewardedCompleted = false

        @JvmStatic
        fun setSvg(svg: SVG?) {
            BitmojiGirlMakerActivity.svg = svg
        }

        @JvmStatic
        fun setProgressDialog(progressDialog: Dialog?) {
            Companion.progressDialog = progressDialog
        }

        @JvmStatic
        fun setRewardedAd(rewardedAd: RewardedAd?) {
            Companion.rewardedAd = rewardedAd
        }

        @JvmStatic
        fun setFromSave(fromSave: Boolean) {
            isFromSave = fromSave
        }

        @JvmStatic
        fun setFromStart(fromStart: Boolean) {
            isFromStart = fromStart
        }

        @JvmStatic
        fun setLoadEmojiFirstTime(loadEmojiFirstTime: Boolean) {
            isLoadEmojiFirstTime = loadEmojiFirstTime
        }

        @JvmStatic
        fun setSvg_main(svg_main: String) {
            Companion.svg_main = svg_main
        }

        @JvmStatic
        fun setFinal_svg(final_svg: String) {
            Companion.final_svg = final_svg
        }

        @JvmStatic
        fun setLoaded_face_shape_id(loaded_face_shape_id: Int) {
            Companion.loaded_face_shape_id = loaded_face_shape_id
        }

        @JvmStatic
        fun setFirstTime(firstTime: Boolean) {
            isFirstTime = firstTime
        }

        @JvmStatic
        fun setMDialog(mDialog: Dialog?) {
            Companion.mDialog = mDialog
        }

        @JvmStatic
        fun setAdFailed(adFailed: Dialog?) {
            Companion.adFailed = adFailed
        }

        @JvmStatic
        fun setMPurchaseDialog(mPurchaseDialog: ProgressDialog?) {
            Companion.mPurchaseDialog = mPurchaseDialog
        }

        @JvmStatic
        fun setMRewardedCompleted(mRewardedCompleted: Boolean) {
            Companion.mRewardedCompleted = mRewardedCompleted
        }

        fun setListener(sharpSvg: Sharp?) {
            // The !! throws NullPointerException when sharpSvg is null.
            sharpSvg!!.setOnElementListener(ElementListener())
        }

        @JvmStatic
        fun setSharpPicture(sharpSvg: Sharp?, iv_body_part: ImageView) {
            // The !! throws NullPointerException when sharpSvg is null. The listener receives
            // iv_body_part, the view the rendered picture is meant for.
            sharpSvg!!.getSharpPicture(SharpPictureListener(iv_body_part))
        }

        fun showHalfBitmoji() {
            Log.e("showHalfBitmoji: ", "showHalfBitmoji")
            val params = rl_bitmoji.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            rl_bitmoji.layoutParams = params
            // A new global-layout listener is added on every call.
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(HalfLayoutListener())
        }

        fun showFinalBitmoji() {
            Log.e("showFinalBitmoji: ", "showFinalBitmoji")
            val params = rl_bitmoji.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            rl_bitmoji.layoutParams = params
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(FinalLayoutListener())
        }

        // Redraws the layers affected by the currently selected category.
        fun reloadSvg() {
            Log.e("Cloth Issue: ", "Share.SELECTED_CAT ==> " + Share.SELECTED_CAT)
            // A category missing from map_selected_cat reads as null, and null != 0 is true, so
            // every "!= 0" check in this when treats an absent key like a selected item.
            when (Share.SELECTED_CAT) {
                "iv_jaw" -> {
                    // The face shape changes here, so facial hair is redrawn with it. Unlike the
                    // iv_face branch, there is no Share.isValid check on the path.
                    setFace(face_path)
                    if (map_selected_cat["facial_hair"] != 0) {
                        setFacialHair(facial_hair_path)
                    }
                }

                "iv_face" -> {
                    // setAllBodyParts runs first. Each overlay below is redrawn only when its
                    // category is non-zero and its path passes Share.isValid; otherwise it is left
                    // untouched.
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
                    setCloth()
                    setBody()
                }

                "ears" -> setEars()
                "iv_eye" -> setEyes()
                "eye_distance" -> {
                    // Eye distance moves the eyes and the eyebrows together. Eyelines are redrawn
                    // only when both the left and right paths are valid.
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
                    // After new hair is drawn, a selected hair treatment is redrawn, or given ""
                    // when its path is invalid.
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
                    setAllBodyParts()
                    setBody()
                    // Clothing is redrawn on a skin-tone change only on the first load; the flag
                    // is then cleared, so later skin-tone changes leave the cloth layer as it is.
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

        @JvmStatic
        fun reward() {
            if (rewardedAd != null) {
                rewardedAd!!.setFullScreenContentCallback(RewardFullScreenCallback())
                // The callback is attached before show so that full-screen events from this
                // showing reach RewardFullScreenCallback.
                rewardedAd!!.show(BitmojiBoyMakerActivity.activity, RewardShowListener)
            } else {
                if (!NetworkManager.isInternetConnected(BitmojiBoyMakerActivity.activity)) {
                    Toast.makeText(BitmojiBoyMakerActivity.activity, "No internet connection", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(BitmojiBoyMakerActivity.activity, "Video not load, please wait", Toast.LENGTH_LONG)
                        .show()
                    createAndLoadRewardedAd()
                }
            }
        }
    }
}
