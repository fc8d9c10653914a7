/*
 * Runs BitmojiGirlMakerActivity.showFinalBitmoji each time it is executed.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

object ShowFinalBitmojiRunnable : Runnable {
    override fun run() {
        BitmojiGirlMakerActivity.showFinalBitmoji()
    }
}
