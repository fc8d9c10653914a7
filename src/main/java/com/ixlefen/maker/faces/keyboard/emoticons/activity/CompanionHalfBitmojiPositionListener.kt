/*
 * Pins fl_body's top back to a given position once, after the next layout pass, which undoes any
 * move that layout made.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.util.Log
import android.view.ViewTreeObserver

/**
 * startPos is the top, in pixels, that CompanionHalfBitmojiLayoutListener read back from
 * SharedPrefs.
 */
internal class CompanionHalfBitmojiPositionListener(private val startPos: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            BoyBaseActivity.fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            BoyBaseActivity.fl_body.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }

        val fl_bodyY = BoyBaseActivity.fl_body.top.toFloat()

        Log.e("irritation: ", "onGlobalLayout after one time set y is --> $fl_bodyY")

        if (fl_bodyY != startPos.toFloat()) {
            BoyBaseActivity.fl_body.top = startPos
        }
    }
}
