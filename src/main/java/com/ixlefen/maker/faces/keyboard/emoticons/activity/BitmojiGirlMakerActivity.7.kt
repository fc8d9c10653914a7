package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.app.Activity
import android.app.Dialog
import android.os.AsyncTask
import android.os.Handler
import android.util.Log
import android.widget.TextView
import com.android.billingclient.api.BillingResult
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs
import com.ixlefen.maker.faces.keyboard.emoticons.database.GirlBitmojiMakerDBAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper.OnPurchased
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper.InterstitialAdListener
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import kotlin.jvm.JvmField

class BitmojiGirlMakerActivity : GirlBaseActivity(), OnPurchased,
    InterstitialAdListener {
    lateinit var categories_titles: Array<String>
    var saveDialog: Dialog? = null
    var save_task: AsyncTask<*, *, *>? = null
    var savedfilepath: String? = null
    lateinit var filename: String



    companion object {
        @JvmField
        var activity: Activity? = null
        @JvmField
        var tv_total_coin: TextView? = null
        @JvmField
        var tab_category: TabLayout? = null
        @JvmField
        var bitmojiDbAdapter: GirlBitmojiMakerDBAdapter? = null
        var isFirstTime = true
        private var isFromSave = false
        private var progressDialog: Dialog? = null
        private var isFromStart = false
    }

    override fun onResume() {

        super.onResume()
        activity = this
        val RestartApp = Share.RestartApp(this@BitmojiGirlMakerActivity)
        // All resume work, including ad loading, runs only when Share.RestartApp returns true for
        // this activity.
        if (RestartApp) {
            // A pending save task takes priority: any open save dialog is closed and the saved
            // image view is shown instead of reloading the editor.
            if (save_task != null) {
                if (saveDialog != null && saveDialog!!.isShowing) saveDialog!!.dismiss()
                viewSaveImage()
            } else {
                // Seeds the balance with 100 coins only when the key is absent, so an existing
                // balance, including zero, is never reset.
                if (!SharedPrefs.contain(
                        applicationContext,
                        "collected_coin"
                    )
                )
                    SharedPrefs.save(
                        applicationContext,
                        "collected_coin",
                        100
                    )
                tv_total_coin!!.text =
                    "" + SharedPrefs.getInt(
                        applicationContext,
                        "collected_coin"
                    )
                Log.e("onResume: ", "isFromSave --> $isFromSave")
                Log.e("onResume: ", "isFirstTime --> $isFirstTime")
                // The order matters: a return from saving wins over first-time setup, and only
                // later resumes re-show the selected tab.
                if (isFromSave) {
                    // The dialog is held in the companion object, so it is created once and reused
                    // across resumes; show() is skipped if it is already visible.
                    if (progressDialog == null) progressDialog =
                        Share.showProgress(
                            activity,
                            ""
                        )
                    if (!progressDialog!!.isShowing) progressDialog!!.show()
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            showSaveBitmoji()
                        }
                    }, 200)
                } else if (isFirstTime) {
                    isFromStart = true
                    setEmojiAsParent()
                    showHalfBitmoji()
                    // Cleared only after the first layout is built; being in the companion object,
                    // it stays false for later instances in the same process.
                    isFirstTime = false
                } else {
                    // Handler() binds to the looper of the calling thread, here the main thread,
                    // so the redraw runs on the UI thread 200 ms later.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            showBitmoji(
                                tab_category!!.selectedTabPosition
                            )
                        }
                    }, 200)
                }
            }
            if (AdsManager(this@BitmojiGirlMakerActivity).isNeedToShowAds) {
                InterstitialAdHelper.getInstance()!!
                    .load(this@BitmojiGirlMakerActivity, this@BitmojiGirlMakerActivity)
            }
            createAndLoadRewardedAd()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {}
    override fun onBillingUnavailable() {}

    // Loads the body-part lists for the selected face shape from the database.
    private inner class loadEmojiItems(private var changeColor: Boolean) :
        AsyncTask<Void?, Void?, Void?>() {

        /**
         * These lists belong to one task instance; only the shared lists in GirlBaseFragment
         * outlive it.
         */
        private var temp_lst_jaw: MutableList<String> = ArrayList()
        private var temp_lst_hair: MutableList<String> = ArrayList()
        override fun doInBackground(vararg voids: Void?): Void? {

            // The adapter is created lazily and kept in the companion object, so later tasks reuse
            // it.
            if (bitmojiDbAdapter == null) bitmojiDbAdapter = GirlBitmojiMakerDBAdapter(applicationContext)

            // Face parts and body parts use separate try blocks, so a failure here still lets body
            // and cloth loading run. A failure midway leaves earlier lists filled and later ones
            // unfilled.
            try {
                temp_lst_jaw.addAll(
                    bitmojiDbAdapter!!.getAllJaw(
                        Share.getSelectedFaceShape()
                    )
                )
                var i = 0
                val size = temp_lst_jaw.size
                while (i < size) {
                    val model = BodyPartModel()
                    model.jaw = temp_lst_jaw[i]
                    // A stored value of 0 skips the lookup and leaves facial_hair unset. The jaw
                    // position is passed 1-based, so the third jaw (i = 2) is queried with 3.
                    if (map_selected_cat["facial_hair"] == null || map_selected_cat["facial_hair"] != 0) {
                        model.facial_hair =
                            bitmojiDbAdapter!!.getJawFacialHair(
                                Share.getSelectedFaceShape(), i + 1, map_selected_cat["facial_hair"]!!
                            )
                    }
                    // The part lists are appended to, not replaced, so each run adds to whatever
                    // they already hold.
                    GirlBaseFragment.lst_Jaw.add(model)
                    i++
                }
                temp_lst_hair.addAll(
                    bitmojiDbAdapter!!.getAllHair(
                        Share.getSelectedFaceShape()
                    )
                )
                var i1 = 0
                val size2 = temp_lst_hair.size
                while (i1 < size2) {
                    val model1 = BodyPartModel()
                    model1.hair = temp_lst_hair[i1]
                    if (map_selected_cat["hair_treatment"] == null || map_selected_cat["hair_treatment"] != 0) {
                        model1.hair_treatment =
                            bitmojiDbAdapter!!.getAllHairTreatment(
                                Share.getSelectedFaceShape(), map_selected_cat["hair"]!!
                            )
                    }
                    GirlBaseFragment.lst_Hair.add(model1)
                    i1++
                }
                bitmojiDbAdapter!!.getSkinTone()
                GirlBaseFragment.lst_Nose.addAll(
                    bitmojiDbAdapter!!.getAllNose(
                        Share.getSelectedFaceShape()
                    )
                )
                GirlBaseFragment.lst_Lips.addAll(
                    bitmojiDbAdapter!!.getAllLips(
                        Share.getSelectedFaceShape()
                    )
                )
                GirlBaseFragment.lst_Eyes.addAll(
                    bitmojiDbAdapter!!.getAllEyes(
                        Share.getSelectedFaceShape()
                    )
                )
                GirlBaseFragment.lst_EyeBrows.addAll(
                    bitmojiDbAdapter!!.getAllEyeBrows(
                        Share.getSelectedFaceShape()
                    )
                )
                GirlBaseFragment.lst_Ears.addAll(
                    bitmojiDbAdapter!!.getAllEars(
                        Share.getSelectedFaceShape()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                GirlBaseFragment.lst_Body.addAll(
                    bitmojiDbAdapter!!.getBody(
                        map_selected_cat["cloth"]!!
                    )
                )
                GirlBaseFragment.lst_Cloths.addAll(
                    bitmojiDbAdapter!!.getAllCloths(
                        map_selected_cat["body"]!!
                    )
                )
                Log.e(
                    "Cloth Issue: ",
                    "lst_Cloths size ==> " + GirlBaseFragment.lst_Cloths.size
                )
                // Color lists are filled only while empty, so repeated runs never duplicate them,
                // unlike the part lists above.
                if (GirlBaseFragment.lst_pupil_color.size == 0) GirlBaseFragment.lst_pupil_color.addAll(
                    bitmojiDbAdapter!!.pupilColor
                )
                if (GirlBaseFragment.lst_EyeBrow_color.size == 0) GirlBaseFragment.lst_EyeBrow_color.addAll(
                    bitmojiDbAdapter!!.eyebrowColor
                )
                if (GirlBaseFragment.lst_Facial_hair_color.size == 0) GirlBaseFragment.lst_Facial_hair_color.addAll(
                    bitmojiDbAdapter!!.facialHairColor
                )
                if (GirlBaseFragment.lst_hair_color.size == 0) GirlBaseFragment.lst_hair_color.addAll(
                    bitmojiDbAdapter!!.hairColor
                )
                if (GirlBaseFragment.lst_headwear_color.size == 0) GirlBaseFragment.lst_headwear_color.addAll(
                    bitmojiDbAdapter!!.headWearColor
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    }
}
