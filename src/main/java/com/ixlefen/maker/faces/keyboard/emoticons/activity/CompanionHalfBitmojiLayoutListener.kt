/*
 * Lifts the half-body frame fl_body by 13.7% of its measured height and stores that top under
 * "half_bitmoji_body_start_pos". It then reapplies the stored top on every run. When
 * BitmojiBoyMakerActivity.isFromStart is set, it also registers a
 * CompanionHalfBitmojiPositionListener, which puts the frame back at that top after the next
 * layout pass.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.util.Log
import android.view.ViewTreeObserver

import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs

internal class CompanionHalfBitmojiLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            BoyBaseActivity.fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            BoyBaseActivity.fl_body.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }

        val height = BoyBaseActivity.fl_body.measuredHeight
        val width = BoyBaseActivity.fl_body.measuredWidth
        val left = BoyBaseActivity.fl_body.left
        val fl_bodyY = BoyBaseActivity.fl_body.top.toFloat()

        Log.e("irritation: ", "fl_bodyY --> $fl_bodyY")

        if (!SharedPrefs.contain(BitmojiBoyMakerActivity.activity, "half_bitmoji_body_start_pos")) {
            // Example: a height of 1000 and a top of 600 give 600 - 137 = 463.
            val newY = (fl_bodyY - height * 0.137).toInt()
            Log.e("irritation: ", "newY --> $newY")

            Log.e("irritation: ", "not contain HALF_BITMOJI_BODY_START_POS --> ${SharedPrefs.getInt(BitmojiBoyMakerActivity.activity, "half_bitmoji_body_start_pos")}")
            // The computed top is written only when the stored value reads as 0; otherwise the
            // existing value is kept.
            if (SharedPrefs.getInt(BitmojiBoyMakerActivity.activity, "half_bitmoji_body_start_pos") == 0) {
                SharedPrefs.save(BitmojiBoyMakerActivity.activity, "half_bitmoji_body_start_pos", newY)
            }
        }
        // actual_pos always comes from SharedPrefs, whether it was just saved or saved on an
        // earlier run.
        val actual_pos = SharedPrefs.getInt(BitmojiBoyMakerActivity.activity, "half_bitmoji_body_start_pos")

        Log.e("irritation: ", "actual_pos --> $actual_pos")
        // top is assigned only when it differs from the stored position, so a frame that is
        // already in place is left alone.
        if (fl_bodyY != actual_pos.toFloat()) {
            BoyBaseActivity.fl_body.top = actual_pos
        }

        Log.e("irritation: ", "isFromStart --> " + BitmojiBoyMakerActivity.isFromStart)

        if (BitmojiBoyMakerActivity.isFromStart) {
            BoyBaseActivity.fl_body.viewTreeObserver.addOnGlobalLayoutListener(CompanionHalfBitmojiPositionListener(actual_pos))
            // Clearing the flag right after registering means the follow-up listener is added once
            // per start, not on every call.
            BitmojiBoyMakerActivity.isFromStart = false
        }
    }
}
