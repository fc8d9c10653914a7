/*
 * Lifts the full-body frame fl_body after it is laid out and keeps that top across launches in
 * SharedPrefs under "full_bitmoji_body_start_pos". On the first run it derives the new top from
 * the measured height. On later runs it reapplies the saved value, so the shift is never applied
 * on top of itself.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.view.ViewTreeObserver

import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs

internal class CompanionFullBitmojiLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself first, so each registration runs only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            BoyBaseActivity.fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            BoyBaseActivity.fl_body.viewTreeObserver.removeGlobalOnLayoutListener(this)

        }

        val height = BoyBaseActivity.fl_body.measuredHeight
        val fl_bodyY = BoyBaseActivity.fl_body.top.toFloat()
        if (!SharedPrefs.contain(BitmojiBoyMakerActivity.activity, "full_bitmoji_body_start_pos")) {
            // Example: a height of 1000 and a top of 500 give 500 - 115 = 385; toInt drops any
            // fraction.
            val newY = (fl_bodyY - height * 0.115).toInt()
            BoyBaseActivity.fl_body.top = newY
            SharedPrefs.save(BitmojiBoyMakerActivity.activity, "full_bitmoji_body_start_pos", newY)
        } else {
            BoyBaseActivity.fl_body.top = SharedPrefs.getInt(BitmojiBoyMakerActivity.activity, "full_bitmoji_body_start_pos")
        }

    }
}
