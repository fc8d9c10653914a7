package com.ixlefen.maker.faces.keyboard.emoticons.activity

/**
 * Posted after the view has been resized to show the final bitmoji
 */

internal object SaveBitmojiPostRunnable : Runnable {
    /**
     * Assumes the resize has already been applied.
     */
    override fun run() {
        BitmojiBoyMakerActivity.showFinalBitmoji()
    }
}
