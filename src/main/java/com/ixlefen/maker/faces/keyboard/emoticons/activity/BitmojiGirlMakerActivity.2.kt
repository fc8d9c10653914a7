package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.viewpager.widget.ViewPager
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.google.android.material.tabs.TabLayout
import java.util.HashMap
import kotlin.jvm.JvmField

class BitmojiGirlMakerActivity : GirlBaseActivity(), InAppPurchaseHelper.OnPurchased, InterstitialAdHelper.InterstitialAdListener {
    private   var rl_emoji: RelativeLayout? = null
    private   var ll_emoji: LinearLayout? = null
    private var iv_save: ImageView? = null
    /**
     * Key into hashMap_emoji. Each position has its own BodyPartsModel, created on the first
     * fillHashMap call for it.
     */
    private var position = 0
    private var hashMap_emoji: HashMap<Int, BodyPartsModel?>? = null


    /**
     * findViewById only finds views after the layout is set, so this must run after
     * setContentView. Each "as X?" cast gives null for a missing id but throws ClassCastException
     * if the view has another type.
     */
    private fun findViews() {
        rl_emoji = findViewById<View>(R.id.rl_emoji) as RelativeLayout?
        ll_emoji = findViewById<View>(R.id.ll_emoji) as LinearLayout?
        rl_bitmoji = findViewById<View>(R.id.rl_bitmoji) as PercentRelativeLayout?
        fl_body = findViewById<View>(R.id.fl_body) as FrameLayout?
        fl_face = findViewById<View>(R.id.fl_face) as FrameLayout?
        ll_pager = findViewById<View>(R.id.ll_pager) as LinearLayout?
        iv_leftear = findViewById<View>(R.id.iv_leftear) as ImageView?
        iv_rightear = findViewById<View>(R.id.iv_rightear) as ImageView?
        iv_face = findViewById<View>(R.id.iv_face) as ImageView?
        iv_glasses = findViewById<View>(R.id.iv_glasses) as ImageView?
        iv_hair = findViewById<View>(R.id.iv_hair) as ImageView?
        iv_hair_treatment = findViewById<View>(R.id.iv_hair_treatment) as ImageView?
        iv_facial_hair = findViewById<View>(R.id.iv_facial_hair) as ImageView?

        iv_headwear = findViewById<View>(R.id.iv_headwear) as ImageView?
        iv_nose = findViewById<View>(R.id.iv_nose) as ImageView?
        iv_lips = findViewById<View>(R.id.iv_lips) as ImageView?
        iv_lefteye = findViewById<View>(R.id.iv_lefteye) as ImageView?
        iv_righteye = findViewById<View>(R.id.iv_righteye) as ImageView?
        iv_lefteyebrow = findViewById<View>(R.id.iv_lefteyebrow) as ImageView?
        iv_righteyebrow = findViewById<View>(R.id.iv_righteyebrow) as ImageView?
        iv_lefteyeline = findViewById<View>(R.id.iv_lefteyeline) as ImageView?
        iv_righteyeline = findViewById<View>(R.id.iv_righteyeline) as ImageView?
        iv_headline = findViewById<View>(R.id.iv_headline) as ImageView?
        iv_cheekline = findViewById<View>(R.id.iv_cheekline) as ImageView?
        iv_body = findViewById<View>(R.id.iv_body) as ImageView?
        iv_cloth = findViewById<View>(R.id.iv_cloth) as ImageView?

        pager_parts = findViewById<View>(R.id.pager_parts) as ViewPager?
        tab_category = findViewById<View>(R.id.tab_category) as TabLayout?
        tv_total_coin = findViewById<View>(R.id.tv_total_coin) as TextView?
        iv_save = findViewById<View>(R.id.iv_save) as ImageView?
     }



    /**
     * The null check lets callers pass a slot that may be empty, and the isRecycled check makes
     * repeated calls harmless. A recycled bitmap must not be drawn again.
     */
    private fun freeBitmapMemory(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    // Stores the drawable for the given part in the model of the current position,
    // keeping the parts already set there.
    private fun fillHashMap(svg: PictureDrawable, inn: String) {
        // Both the else branch and this log use hashMap_emoji!!, so the map must be assigned
        // before this method runs, or it throws NullPointerException.
        Log.e("fillHashMap","contains position --> $position ==> ${hashMap_emoji!!.containsKey(position)}")
        if (!hashMap_emoji!!.containsKey(position)) {
            val bodyPartsModel = BodyPartsModel()
            bodyPartsModel.face = svg
            hashMap_emoji!![position] = bodyPartsModel
        }else{
            // A new model is built and filled field by field instead of editing the stored one, so
            // the existing entry stays unchanged until the replacement at the end.
            val bodyPartsModel = BodyPartsModel()
            Log.e("fillHashMap","getHead_wear position --> $position ==> ${hashMap_emoji!![position]!!.hair}")

            // Only non-null parts are copied, so any part that is null in the old model keeps
            // whatever BodyPartsModel() starts with.
            if (hashMap_emoji!![position]!!.left_ear!=null)
            {
                bodyPartsModel.left_ear = hashMap_emoji!![position]!!.left_ear
            }
            if (hashMap_emoji!![position]!!.right_ear!=null)
            {
                bodyPartsModel.right_ear = hashMap_emoji!![position]!!.right_ear
            }
            if (hashMap_emoji!![position]!!.face!=null)
            {
                bodyPartsModel.face = hashMap_emoji!![position]!!.face
            }
            if (hashMap_emoji!![position]!!.glasses!=null)
            {
                bodyPartsModel.glasses = hashMap_emoji!![position]!!.glasses
            }
            if (hashMap_emoji!![position]!!.hair!=null)
            {
                bodyPartsModel.hair = hashMap_emoji!![position]!!.hair
            }
            if (hashMap_emoji!![position]!!.head_wear!=null)
            {
                bodyPartsModel.head_wear = hashMap_emoji!![position]!!.head_wear
            }

            if (hashMap_emoji!![position]!!.cloth!=null)
            {
                bodyPartsModel.cloth = hashMap_emoji!![position]!!.cloth
            }
            if (hashMap_emoji!![position]!!.body!=null)
            {
                bodyPartsModel.body = hashMap_emoji!![position]!!.body
            }
            if (hashMap_emoji!![position]!!.nose!=null)
            {
                bodyPartsModel.nose = hashMap_emoji!![position]!!.nose
            }
            if (hashMap_emoji!![position]!!.lips!=null)
            {
                bodyPartsModel.lips = hashMap_emoji!![position]!!.lips
            }
            if (hashMap_emoji!![position]!!.left_eye!=null)
            {
                bodyPartsModel.left_eye = hashMap_emoji!![position]!!.left_eye
            }
            if (hashMap_emoji!![position]!!.right_eye!=null)
            {
                bodyPartsModel.right_eye = hashMap_emoji!![position]!!.right_eye
            }
            if (hashMap_emoji!![position]!!.left_eyeline!=null)
            {
                bodyPartsModel.left_eyeline = hashMap_emoji!![position]!!.left_eyeline
            }
            if (hashMap_emoji!![position]!!.right_eyeline!=null)
            {
                bodyPartsModel.right_eyeline = hashMap_emoji!![position]!!.right_eyeline
            }
            if (hashMap_emoji!![position]!!.left_eyebrow!=null)
            {
                bodyPartsModel.left_eyebrow = hashMap_emoji!![position]!!.left_eyebrow
            }
            if (hashMap_emoji!![position]!!.right_eyebrow!=null)
            {
                bodyPartsModel.right_eyebrow = hashMap_emoji!![position]!!.right_eyebrow
            }

            // The keys are the view id names used in findViews, such as "iv_leftear". Any other
            // value, including the unlisted "iv_hair_treatment" or "iv_headline", matches no
            // branch, so the stored model is a plain copy of the previous one.
            if (inn == "iv_leftear")
            {
                bodyPartsModel.left_ear = svg
            }else if (inn == "iv_rightear")
            {
                bodyPartsModel.right_ear = svg
            }else if (inn == "iv_face")
            {
                bodyPartsModel.face = svg
            }else if (inn == "iv_glasses")
            {
                bodyPartsModel.glasses = svg
            }else if (inn == "iv_hair")
            {
                bodyPartsModel.hair = svg
            }
            else if (inn == "iv_headwear")
            {
                bodyPartsModel.head_wear = svg
            }

            else if (inn == "iv_cloth")
            {
                bodyPartsModel.cloth = svg
            }else if (inn == "iv_body")
            {
                bodyPartsModel.body = svg
            }else if (inn == "iv_nose")
            {
                bodyPartsModel.nose = svg
            }else if (inn == "iv_lips")
            {
                bodyPartsModel.lips = svg
            }else if (inn == "iv_lefteye")
            {
                bodyPartsModel.left_eye = svg
            }else if (inn == "iv_righteye")
            {
                bodyPartsModel.right_eye = svg
            }else if (inn == "iv_lefteyeline")
            {
                bodyPartsModel.left_eyeline = svg
            }else if (inn == "iv_righteyeline")
            {
                bodyPartsModel.right_eyeline = svg
            }else if (inn == "iv_lefteyebrow")
            {
                bodyPartsModel.left_eyebrow = svg
            }else if (inn == "iv_righteyebrow")
            {
                bodyPartsModel.right_eyebrow = svg
            }
            // This swaps in a new object. Anything that kept a reference to the old model for this
            // position still sees the values from before this call.
            hashMap_emoji!![position] = bodyPartsModel
            }
        Log.e("fillHashMap","hashMap_emoji --> $hashMap_emoji")

    }





    companion object {
        @JvmField
        var tv_total_coin: TextView? = null
        @JvmField
        var pager_parts: ViewPager? =
            null
        @JvmField
        var tab_category: TabLayout? = null

        private var isWhiteListedDevice = false

    }
}
