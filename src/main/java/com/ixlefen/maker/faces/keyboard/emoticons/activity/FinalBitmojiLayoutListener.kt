/*
 * Positions the shared body frame once, after its first layout pass, and then closes the editor's
 * progress dialog. On the first run it lifts the frame by 11.5% of its measured height and stores
 * that top in SharedPrefs. Later runs restore the stored top instead, so the lift is not applied
 * twice.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.util.Log
import android.view.ViewTreeObserver

import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs

internal class FinalBitmojiLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself first, so this repositioning runs once per registration. API
        // 16 and up use removeOnGlobalLayoutListener; older releases only offer
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            GirlBaseActivity.fl_body!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            GirlBaseActivity.fl_body!!.viewTreeObserver
                    .removeGlobalOnLayoutListener(this)
        }
        val height = GirlBaseActivity.fl_body!!.measuredHeight
        val fl_head_and_body_Y = GirlBaseActivity.fl_body!!.top.toFloat()
        Log.e("showFinalBitmoji: ", "fl_bodyY --> " + fl_head_and_body_Y)

        if (!SharedPrefs.contain(BitmojiGirlMakerActivity.activity, "bitmoji_save_body_pos")) {
            val height = height.toDouble()
            // Example: a top of 400 and a height of 1000 give 400 - 115 = 285, and toInt truncates
            // toward zero.
            val newY = (fl_head_and_body_Y - height * 0.115).toInt()
            Log.e("showFinalBitmoji: ", "newY --> " + newY)
            SharedPrefs.save(BitmojiGirlMakerActivity.activity, "bitmoji_save_body_pos", newY)
            if (fl_head_and_body_Y != newY.toFloat()) {
                GirlBaseActivity.fl_body!!.top = newY
            }
        } else {
            // The stored value wins over the current top, so a frame laid out again is moved back
            // to the saved offset.
            if (fl_head_and_body_Y != SharedPrefs.getInt(BitmojiGirlMakerActivity.activity, "bitmoji_save_body_pos").toFloat()) {
                GirlBaseActivity.fl_body!!.top = SharedPrefs.getInt(BitmojiGirlMakerActivity.activity, "bitmoji_save_body_pos")
            }
        }
        BitmojiGirlMakerActivity.isFromSave = false

        if (BitmojiGirlMakerActivity.progressDialog != null) {
            if (BitmojiGirlMakerActivity.progressDialog!!.isShowing) {
                BitmojiGirlMakerActivity.progressDialog!!.dismiss()
            }
        }
    }
}
