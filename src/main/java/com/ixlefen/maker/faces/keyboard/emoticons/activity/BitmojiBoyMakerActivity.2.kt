package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.JvmField

class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener, InAppPurchaseHelper.OnPurchased {

    private var hashMap_emoji: HashMap<Int, BodyPartsModel>?= null
    /**
     * Key into hashMap_emoji: the slot that fillHashMap reads and replaces.
     */
    private var position = 0

    /*
    * this method fill position wise drawable and when select position wise then show particular part drawable
    * */
    private fun fillHashMap(model: PictureDrawable?, left: String) {
        // Both this log and the check below dereference hashMap_emoji with !!, so the map must be
        // created before the first call or this throws.
        Log.e("fillHashMap", "contains position --> $position ==> ${hashMap_emoji!!.containsKey(position)}")
        // For a position with no entry yet, the drawable is always stored as face, whatever key is
        // passed in left.
        if (hashMap_emoji!!.containsKey(position).not()) {
            val model_emoji = BodyPartsModel()
            model_emoji.face = model
            hashMap_emoji!![position] = model_emoji
        }else {
            // copy the parts already stored for this position, then replace the selected one
            val model_emoji = BodyPartsModel()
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
            // The key is matched against the view names; an unmatched key stores an unchanged
            // copy. A null model clears that part for this position.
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
            // A new BodyPartsModel replaces the stored one, so any earlier reference to the old
            // entry keeps its old parts.
            hashMap_emoji!![position] = model_emoji
        }
        Log.e("fillHashMap", "hashMap_emoji --> $hashMap_emoji")
    }

    /**
     * These lookups only find views after the layout holding these ids has been set as content.
     * Otherwise every field here is set to null.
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
        // Null and already-recycled bitmaps are skipped. After recycle() the bitmap must not be
        // drawn or read again.
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * These views live in static fields, so they outlive this activity instance. Each call to
     * findViews overwrites them with the newest instance's views.
     */
    companion object {
        private var iv_save: ImageView? = null

        @JvmField
        internal var ll_emoji: LinearLayout? = null

        @JvmField
        var pager_parts: ViewPager? = null

        private var rl_emoji: RelativeLayout? = null

        @JvmField
        var tab_category: TabLayout? = null

        @JvmField
        var tv_total_coin: TextView? = null
    }
}
