/*
 * Runnable that calls BitmojiGirlMakerActivity.showFinalBitmoji when run.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

object ShowFinalBitmojiDelayedRunnable : Runnable {
    override fun run() {
        BitmojiGirlMakerActivity.showFinalBitmoji()
    }
}
