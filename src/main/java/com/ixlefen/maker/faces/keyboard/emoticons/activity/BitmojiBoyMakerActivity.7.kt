package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.AsyncTask
import android.os.Handler
import android.util.Log
import android.widget.TextView
import com.android.billingclient.api.BillingResult
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs
import com.ixlefen.maker.faces.keyboard.emoticons.database.BoyBitmojiMakerDBAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.material.tabs.TabLayout

class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener,
    InAppPurchaseHelper.OnPurchased {

    lateinit var categories_titles: Array<String>
    var saveDialog: Dialog? = null
    var save_task: AsyncTask<*, *, *>? = null
    var savedfilepath: String? = null
    lateinit var filename: String

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        activity = this@BitmojiBoyMakerActivity
        // Everything below runs only when Share.RestartApp returns true; otherwise resuming does
        // nothing further.
        var isSaveActive = Share.RestartApp(this@BitmojiBoyMakerActivity)
        if (isSaveActive) {
            // A pending save task takes priority: any open save dialog is closed and the saved
            // image is shown instead of refreshing the editor.
            if (save_task != null) {
                if (saveDialog != null && saveDialog!!.isShowing) {
                    saveDialog!!.dismiss()
                }
                viewSaveImage()
            } else {
                // Seeds a starting balance of 100 coins only when no value is stored, so an
                // existing balance is never reset.
                if (!SharedPrefs.contain(applicationContext, "collected_coin")) {
                    SharedPrefs.save(applicationContext, "collected_coin", 100)
                }
                tv_total_coin!!.text = "" + SharedPrefs.getInt(applicationContext, "collected_coin")

                Log.e("onResume: ", "isFromSave --> $isFromSave")
                Log.e("onResume: ", "isFirstTime --> $isFirstTime")
                if (isFromSave) {
                    // The progress dialog is kept in the companion object and reused; it is
                    // created only on first need.
                    if (progressDialog == null) progressDialog =
                        Share.showProgress(activity, "")
                    if (!progressDialog!!
                            .isShowing
                    ) progressDialog!!.show()
                    // Posted to the main looper, so showSaveBitmoji runs 200 ms after onResume has
                    // returned.
                    Handler().postDelayed({ showSaveBitmoji() }, 200)
                } else if (isFirstTime) {
                    // isFirstTime lives in the companion object, so this branch runs once per
                    // process, not once per activity instance.
                    isFromStart = true
                    setEmojiAsParent()
                    showHalfBitmoji()
                    isFirstTime = false
                } else {
                    // Redraws for whichever category tab is selected when the delay ends;
                    // tab_category must be set by then.
                    Handler().postDelayed({
                        showBitmoji(
                            tab_category!!.selectedTabPosition
                        )
                    }, 200)
                }
            }
        }
    }


    override fun onRewardedVideoClosed() {

    }

    override fun onRewardedVideoCompleted() {
        Log.e("Rewarded", "onRewardedVideoCompleted ")
        mRewardedCompleted = true
    }

    override fun onBillingUnavailable() {}
    override fun onBillingSetupFinished(billingResult: BillingResult) {}

    // Fills the shared body part lists from the database for the selected face shape.
    private inner class loadEmojiItems(private var changeColor: Boolean) :
        AsyncTask<Void?, Void?, Void?>() {
        private var temp_lst_jaw: MutableList<String> = ArrayList()
        private var temp_lst_hair: MutableList<String> = ArrayList()

        override fun doInBackground(vararg voids: Void?): Void? {
            // Created lazily and shared through the companion object by every caller.
            if (bitmojiDbAdapter == null) bitmojiDbAdapter =
                BoyBitmojiMakerDBAdapter(applicationContext)
            try {
                temp_lst_jaw.addAll(bitmojiDbAdapter!!.getAllJaw(Share.getSelectedFaceShape()))
                val size = temp_lst_jaw.size
                for (i in 0 until size) {
                    val model = BodyPartModel()
                    model.jaw = temp_lst_jaw[i]
                    // Facial hair is looked up unless the selected facial_hair is 0. If the key is
                    // absent, the !! below throws and the catch skips all remaining parts of this
                    // block.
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
                // These lists are only appended to here, so they are expected to be emptied before
                // the task runs again.
                BaseFragment.lst_Nose.addAll(bitmojiDbAdapter!!.getAllNose(Share.getSelectedFaceShape()))
                BaseFragment.lst_Lips.addAll(bitmojiDbAdapter!!.getAllLips(Share.getSelectedFaceShape()))
                BaseFragment.lst_Eyes.addAll(bitmojiDbAdapter!!.getAllEyes(Share.getSelectedFaceShape()))
                BaseFragment.lst_EyeBrows.addAll(bitmojiDbAdapter!!.getAllEyeBrows(Share.getSelectedFaceShape()));
                BaseFragment.lst_Ears.addAll(bitmojiDbAdapter!!.getAllEars(Share.getSelectedFaceShape()))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                BaseFragment.lst_Body.addAll(bitmojiDbAdapter!!.getBody(map_selected_cat.get("cloth")!!))
                BaseFragment.lst_Cloths.addAll(bitmojiDbAdapter!!.getAllCloths(map_selected_cat.get("body")!!))
                Log.e("Cloth Issue: ", "lst_Cloths size ==> " + BaseFragment.lst_Cloths.size)
                // Colour lists load only while empty, so they persist across runs, unlike the part
                // lists.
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
    }

    companion object {
        @JvmField
        var tab_category: TabLayout? = null
        @JvmField
        var tv_total_coin: TextView? = null
        private var progressDialog: Dialog? = null
        private var isFirstTime = true
        @JvmField
        var activity: Activity? = null
        @JvmField
        var bitmojiDbAdapter: BoyBitmojiMakerDBAdapter? = null
        private var isFromSave = false
        private var mRewardedCompleted = false
        private var isFromStart = false
    }
}
