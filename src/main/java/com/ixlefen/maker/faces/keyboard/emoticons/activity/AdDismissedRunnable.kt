package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.util.Log

/**
 * Shows the bitmoji for the currently selected category tab once the
 * rewarded ad has been closed.
 */
internal object AdDismissedRunnable : Runnable {
    override fun run() {
        Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji")
        // Throws if tab_category is still null when this runs.
        BitmojiBoyMakerActivity.showBitmoji(BitmojiBoyMakerActivity.tab_category!!.selectedTabPosition)
    }
}
