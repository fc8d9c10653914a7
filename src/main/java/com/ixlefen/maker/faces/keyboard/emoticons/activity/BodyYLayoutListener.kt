/*
 * Adjusts the shared body frame once after its first layout pass by raising its top edge by 11.5%
 * of its measured height. The listener unregisters itself first, reads the size and top of
 * BoyBaseActivity.fl_body, computes the new top and applies it only if it differs. The stored
 * preference value is only logged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.util.Log
import android.view.ViewTreeObserver
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs

class BodyYLayoutListener internal constructor() : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Removing the listener right away means the adjustment runs once; otherwise each
            // later layout would raise the top again.
            BoyBaseActivity.fl_body!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            BoyBaseActivity.fl_body!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        val currentHeight: Int = BoyBaseActivity.fl_body!!.getMeasuredHeight()
        val currentWidth: Int = BoyBaseActivity.fl_body!!.getMeasuredWidth()
        val left: Int = BoyBaseActivity.fl_body!!.getLeft()
        val y: Float = BoyBaseActivity.fl_body!!.getTop().toFloat()
        Log.e(
            "showHalfBitmoji: ",
            "fl_bodyY --> $y"
        )
        // For example, a top of 400 and a height of 1000 give 400 - 115 = 285, with the fraction
        // truncated by toInt.
        val HALF_BITMOJI_BODY_START_POS: Int = (y - currentHeight * 0.115).toInt()
        Log.e("showHalfBitmoji: ", "onGlobalLayout y --> $y")
        Log.e(
            "showHalfBitmoji: ",
            "onGlobalLayout HALF_BITMOJI_BODY_START_POS --> " + SharedPrefs.getInt(
                BitmojiBoyMakerActivity.activity,
                "half_bitmoji_body_start_pos"
            )
        )
        if (y != HALF_BITMOJI_BODY_START_POS.toFloat()) {
            // setTop moves only the top edge, so the bottom stays put and the frame grows taller
            // by the offset until a later layout resets it.
            BoyBaseActivity.fl_body!!.setTop(HALF_BITMOJI_BODY_START_POS)
            Log.e("showHalfBitmoji: ", "onGlobalLayout new Y --> " + BoyBaseActivity.fl_body!!.getTop())
        }
        Log.e("showHalfBitmoji: ", "onGlobalLayout final Y --> " + BoyBaseActivity.fl_body!!.getTop())
    }
}
