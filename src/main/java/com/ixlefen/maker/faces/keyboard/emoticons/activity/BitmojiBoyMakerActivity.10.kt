package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.view.updateLayoutParams
import com.caverock.androidsvg.SVG
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.BoyViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.showPurchaseAlert
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.pixplicity.sharp.OnSvgElementListener
import com.pixplicity.sharp.Sharp
import com.pixplicity.sharp.SharpPicture
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

// This file shows part of the class BitmojiBoyMakerActivity: its companion object, which holds
// the shared static state and the helpers that reload, reward, and display the body-part SVGs.
// Members used here and declared in other parts:
// fun createAndLoadRewardedAd()
// fun setAllBodyParts()
// fun setBody()
// fun setCheekline(path: String)
// fun setCloth()
// fun setEars()
// fun setEyebrows()
// fun setEyelines(leftPath: String, rightPath: String)
// fun setEyes()
// fun setFace(path: String)
// fun setFacialHair(path: String)
// fun setGlasses(path: String)
// fun setHair()
// fun setHairTreatment(path: String)
// fun setHeadline(path: String)
// fun setHeadwear(path: String)
// fun setLips()
// fun setNose()
class BitmojiBoyMakerActivity() : BoyBaseActivity(), RewardedVideoAdListener, InAppPurchaseHelper.OnPurchased {

    /**
     * Everything in this companion is static state, shared by every instance of the activity and
     * kept after one is destroyed.
     */
    companion object {
        var rewardedAd: RewardedAd? = null
        var isFromSave = false
        var mPurchaseDialog: ProgressDialog? = null
        var mDialog: Dialog? = null
        var adFailed: Dialog? = null
        var progressDialog: Dialog? = null
        var mRewardedCompleted = false
        var mAdapter: BoyViewPagerListAdapter? = null
        var loaded_face_shape_id = 0
        var isLoadEmojiFirstTime = false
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
        var svg_main: String = ""
        var final_svg: String = ""
        var svg: SVG? = null
        var isFromStart = false

        /**
         * reload Svg image
         */
        fun reloadSvg() {
            Log.e("Cloth Issue: ", "Share.SELECTED_CAT ==> " + Share.SELECTED_CAT)
            // There is no else branch, so a category not listed here redraws nothing.
            when (Share.SELECTED_CAT) {

                "iv_face" -> {
                    // The base parts are redrawn first, then each enabled overlay with a valid
                    // path is drawn again on top of them.
                    setAllBodyParts()
                    // A key mapped to 0 means that category is switched off. A missing key, or a
                    // null map, counts as switched on. The same test guards each overlay below.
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
                    setCloth()
                    setBody()
                }

                "iv_jaw" -> {
                    setFace(face_path)
                    // Unlike the face branch, the path is not checked with isValid here, so an
                    // empty path is still passed to setFacialHair.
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
                    // When switched off, the treatment is cleared with an empty path. When
                    // switched on with an invalid path, the current drawing is left as it is.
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
                    setHair()
                    // This differs from iv_hair_treatment. When switched on, an invalid path
                    // clears the treatment. When switched off, the treatment is not touched.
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
                    setAllBodyParts()
                    setBody()
                    // Clothing is redrawn only on the first load. The flag is then reset, so later
                    // skin-tone changes leave the clothes as they are.
                    if (isLoadEmojiFirstTime) {
                        setCloth()
                        isLoadEmojiFirstTime = false
                    }
                }
                "" -> {
                    // An empty category means a full rebuild. Hair treatment is always cleared
                    // here, whatever path is stored.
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
            Log.e("ads", "reward: $rewardedAd")
            if (rewardedAd != null) {
                rewardedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {}
                // The activity must already be set. The lambda runs when the user earns the
                // reward.
                rewardedAd!!.show(activity!!) {
                    Log.e(
                        "ADS_BITMOJI", "You can use this item."
                    )
                    mRewardedCompleted = true
                    if (progressDialog == null)
                        progressDialog =
                            setDialog(activity)
                    // mAdapter must be non-null. Refreshing it lets the list show items unlocked
                    // by mRewardedCompleted.
                    mAdapter!!.notifyDataSetChanged()
                }
            } else {
                if (!NetworkManager.isInternetConnected(activity)) {
                    Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, "Video not load, please wait", Toast.LENGTH_LONG).show()
                    // This only starts a load. The user has to call reward again once the ad is
                    // ready.
                    createAndLoadRewardedAd()
                }

            }
        }

        /**
         * To set body Y and x position
         */
        fun setBodyY() {
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    Log.e(
                        "TEST_BITMOJI_RESOLUTION: ",
                        "TEST_RESOLUTION_BODY: " + fl_body.x.toString() + "::" + fl_body.y.toString() + "::" + fl_body.measuredWidth.toString()
                    )
                    // The listener removes itself, so the position is logged after the first
                    // layout pass only.
                    fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }

        fun setListener(sharpSvg: Sharp?) {
            sharpSvg!!.setOnElementListener(object : OnSvgElementListener {
                override fun onSvgStart(canvas: Canvas, bounds: RectF?) {
                }

                override fun onSvgEnd(canvas: Canvas, bounds: RectF?) {
                }

                override fun <T> onSvgElement(
                    id: String?,
                    element: T,
                    elementBounds: RectF?,
                    canvas: Canvas,
                    canvasBounds: RectF?,
                    paint: Paint?
                ): T {
                    // The element is returned unchanged, so every element is drawn exactly as
                    // parsed.
                    return element
                }

                override fun <T> onSvgElementDrawn(id: String?, element: T, canvas: Canvas, paint: Paint?) {
                }
            })
        }

        /**
         * Renders the svg asynchronously into the given body-part view
         */
        fun setSharpPicture(sharpSvg: Sharp?, iv_body_part: ImageView) {
            // sharpSvg must be non-null. The picture arrives later in a callback, and any error
            // while setting it is printed, not thrown.
            sharpSvg!!.getSharpPicture(object : Sharp.PictureCallback {
                override fun onPictureReady(sharpPicture: SharpPicture) {
                    try {
                        iv_body_part.setImageDrawable(sharpPicture.drawable)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }

        /**
         * Show Final Bitmoji Maker
         */
        fun showFinalBitmoji() {
            Log.e("showFinalBitmoji: ", "showFinalBitmoji")
            rl_bitmoji.updateLayoutParams<LinearLayout.LayoutParams> {
                // A weight of 1 lets rl_bitmoji take the spare space left in its LinearLayout
                // parent.
                this.weight = 1f
            }

            fl_body.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener is removed first so this runs once, after the layout that
                    // follows the weight change.
                    fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    fl_body.invalidate()
                    Log.e(
                        "TEST_BITMOJI_RESOLUTION: ",
                        "TEST_RESOLUTION_BODY_AFTER_DELAY: " + fl_body.x.toString() + "::" + fl_body.y.toString() + "::" + fl_body.measuredWidth.toString()
                    )
                }
            })
        }

        /**
         * Wraps a body-part path in the svg start and end markup and loads it
         */
        fun getSVG(path: String): Sharp {
            // path is wrapped between start_svg and end_svg, for example start_svg + "<path …/>" +
            // end_svg. Both fields are overwritten on each call, so they hold only the latest
            // part.
            svg_main = start_svg + path
            final_svg = svg_main + end_svg

            return Sharp.loadString(final_svg)

        }

        @JvmStatic
        fun purchaseItem(context: Context) {
            showPurchaseAlert(
                context, "com.ixlefen.avatar.maker.unlock.bitmoji", false
            )
        }

        @JvmField
        var activity: Activity? = null
        var isFirstTime = true
    }

}
