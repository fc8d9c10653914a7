/*
 * Moves the body frame reached through GirlBaseActivity up once, after its first layout, by 11.5%
 * of its measured height. The logs trace the old and new top and a stored start position.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.util.Log
import android.view.ViewTreeObserver
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs

class BodyYGlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val fl_body = GirlBaseActivity.fl_body
        // The listener removes itself first so the shift happens only once; otherwise each later
        // layout pass would move the body up again. The older removal call covers API levels below
        // Jelly Bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            fl_body.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        val h = fl_body.measuredHeight
        val w = fl_body.measuredWidth
        val x = fl_body.left
        val y = fl_body.top.toFloat()
        Log.e("showHalfBitmoji: ", "fl_bodyY --> $y")
        // Shift the body up by a fraction of its measured height
        val mY = (y - h.toDouble() * 0.115).toInt()
        Log.e("showHalfBitmoji: ", "onGlobalLayout y --> $y")
        Log.e("showHalfBitmoji: ", "onGlobalLayout HALF_BITMOJI_BODY_START_POS --> ${SharedPrefs.getInt(BitmojiGirlMakerActivity.activity, "half_bitmoji_body_start_pos")}")

        // For example, top 500 and height 400 give 500 - 46 = 454. A zero height leaves mY equal
        // to y, so nothing changes.
        if (y != mY.toFloat()) {
            // Setting top moves the view without requesting a new layout, so a later layout of the
            // parent can put it back.
            fl_body.top = mY
            Log.e("showHalfBitmoji: ", "onGlobalLayout new Y --> ${fl_body.top}")
        }
        Log.e("showHalfBitmoji: ", "onGlobalLayout final Y --> ${fl_body.top}")
    }

}
