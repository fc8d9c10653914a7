/*
 * Calls BitmojiBoyMakerActivity.showFinalBitmoji when run, so it can be posted to a Handler.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

internal object ShowFinalRunnable: Runnable {
    override fun run() {
        BitmojiBoyMakerActivity.showFinalBitmoji()
    }
}
