/*
 * One-shot layout listener, registered by HalfBitmojiLayoutListener, that puts the body frame's
 * top back to the position it was given on the next layout pass.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.util.Log
import android.view.ViewTreeObserver

/** GlobalLayoutListener that re-applies a stored `top` offset */
class HalfBitmojiRestoreListener(private val startPos: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            GirlBaseActivity.fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            GirlBaseActivity.fl_body.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        val fl_bodyY = GirlBaseActivity.fl_body.top.toFloat()
        Log.e("irritation: ", "onGlobalLayout after one time set y is --> $fl_bodyY")
        // Writes top only when the laid-out value differs from the saved one, e.g. 400 against a
        // stored 363.
        if (fl_bodyY != startPos.toFloat())
            GirlBaseActivity.fl_body.top = startPos
    }
}
