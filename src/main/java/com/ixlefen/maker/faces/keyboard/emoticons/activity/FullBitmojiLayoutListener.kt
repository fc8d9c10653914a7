/*
 * Once the body frame has been laid out, moves its top edge up for the full-body view and
 * remembers that position, so later layouts reuse the same offset instead of shifting again.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.view.ViewTreeObserver

import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs

/** OnGlobalLayoutListener for full bitmoji */
class FullBitmojiLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removes itself first so it runs for one layout pass only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            GirlBaseActivity.fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            GirlBaseActivity.fl_body.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        val height = GirlBaseActivity.fl_body.measuredHeight
        val fl_bodyY = GirlBaseActivity.fl_body.top.toFloat()
        if (!SharedPrefs.contain(BitmojiGirlMakerActivity.activity, "full_bitmoji_body_start_pos")) {
            // Example: top 500 and height 1000 give 500 - 115 = 385, which is stored as the start
            // position.
            val newY = (fl_bodyY - height * 0.115).toInt()
            GirlBaseActivity.fl_body.top = newY
            SharedPrefs.save(BitmojiGirlMakerActivity.activity, "full_bitmoji_body_start_pos", newY)
        } else {
            GirlBaseActivity.fl_body.top = SharedPrefs.getInt(BitmojiGirlMakerActivity.activity, "full_bitmoji_body_start_pos")
        }
    }
}
