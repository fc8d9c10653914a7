/*
 * Shrinks ll_emoji after it is laid out and saves the new height under "bitmoji_save_size". After
 * 100 ms, SaveBitmojiPostRunnable calls BitmojiBoyMakerActivity.showFinalBitmoji. The listener
 * removes itself first, so each registration resizes only once.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Build
import android.os.Handler
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs
import com.ixlefen.maker.faces.keyboard.emoticons.util.DisplayMetricsHandler

internal class SaveBitmojiLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            BitmojiBoyMakerActivity.ll_emoji!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            BitmojiBoyMakerActivity.ll_emoji!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }

        val height = BitmojiBoyMakerActivity.ll_emoji!!.measuredHeight

        // Shrink by 9% of the screen height
        val size = height - (DisplayMetricsHandler.getScreenHeight().toDouble() * 0.09).toInt()

        // Example: a measured height of 1200 on a 2000-pixel screen gives 1200 - 180 = 1020. The
        // cast requires ll_emoji's parent to be a RelativeLayout.
        val bodyParam = BitmojiBoyMakerActivity.ll_emoji!!.layoutParams as RelativeLayout.LayoutParams
        bodyParam.height = size
        BitmojiBoyMakerActivity.ll_emoji!!.layoutParams = bodyParam

        SharedPrefs.save(BitmojiBoyMakerActivity.activity, "bitmoji_save_size", size)
        // The delayed post runs showFinalBitmoji after this layout callback returns, once the
        // height change has been requested.
        Handler().postDelayed(SaveBitmojiPostRunnable, 100)
    }
}
