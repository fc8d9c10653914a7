/*
 * After the body frame's first layout, works out the half-body top position, stores it once in
 * preferences and applies the stored value; when the activity was just started it also queues
 * HalfBitmojiRestoreListener to reapply that value on the next layout.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.util.Log
import android.view.ViewTreeObserver

import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs

/** OnGlobalLayoutListener for half bitmoji */
class HalfBitmojiLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            GirlBaseActivity.fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            GirlBaseActivity.fl_body.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        val height = GirlBaseActivity.fl_body.measuredHeight
        val width = GirlBaseActivity.fl_body.measuredWidth
        val x = GirlBaseActivity.fl_body.left
        val fl_bodyY = GirlBaseActivity.fl_body.top.toFloat()
        Log.e("irritation: ", "fl_bodyY --> $fl_bodyY")
        if (!SharedPrefs.contain(BitmojiGirlMakerActivity.activity, "half_bitmoji_body_start_pos")) {
            // Example: top 500 and height 1000 give 500 - 137 = 363.
            val newY = (fl_bodyY - height * 0.137).toInt()
            Log.e("irritation: ", "newY --> $newY")
            Log.e("irritation: ", "not contain HALF_BITMOJI_BODY_START_POS --> " + SharedPrefs.getInt(BitmojiGirlMakerActivity.activity, "half_bitmoji_body_start_pos"))
            // Saves only while the stored value reads 0, so a nonzero position is not overwritten
            // here.
            if (SharedPrefs.getInt(BitmojiGirlMakerActivity.activity, "half_bitmoji_body_start_pos") == 0)
                SharedPrefs.save(BitmojiGirlMakerActivity.activity, "half_bitmoji_body_start_pos", newY)
        }
        val actual_pos = SharedPrefs.getInt(BitmojiGirlMakerActivity.activity, "half_bitmoji_body_start_pos")
        Log.e("irritation: ", "actual_pos --> $actual_pos")
        // Top is reassigned only when it differs from the stored position.
        if (fl_bodyY != actual_pos.toFloat()) {
            GirlBaseActivity.fl_body.top = actual_pos
        }
        Log.e("irritation: ", "isFromStart --> " + BitmojiGirlMakerActivity.isFromStart)
        // On a fresh start a later layout pass can reposition the frame, so one more listener
        // restores actual_pos; the flag is cleared so this happens once.
        if (BitmojiGirlMakerActivity.isFromStart) {
            GirlBaseActivity.fl_body.viewTreeObserver.addOnGlobalLayoutListener(HalfBitmojiRestoreListener(actual_pos))
            BitmojiGirlMakerActivity.isFromStart = false
        }
    }
}
