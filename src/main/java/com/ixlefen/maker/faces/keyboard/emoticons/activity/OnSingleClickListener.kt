/*
 * Calls onSingleClick only if more than 1500 ms have passed since the previous click.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.SystemClock
import android.view.View

/** Click wrapper that ignores rapid repeated clicks within [MIN_CLICK_INTERVAL] ms */
abstract class OnSingleClickListener : View.OnClickListener {
    private var mLastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentTimeMillis = SystemClock.uptimeMillis()
        val elapsedMillis = currentTimeMillis - mLastClickTime
        // Stored even for ignored clicks, so taps at 1000 and 2000 ms after a passed click are
        // both dropped.
        mLastClickTime = currentTimeMillis
        if (elapsedMillis <= MIN_CLICK_INTERVAL) return
        onSingleClick(v)
    }
    abstract fun onSingleClick(v: View?)

    companion object {
        private const val MIN_CLICK_INTERVAL: Long = 1500
    }
}
