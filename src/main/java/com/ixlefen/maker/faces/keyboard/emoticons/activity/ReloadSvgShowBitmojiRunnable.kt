/*
 * Shows the full bitmoji when the selected category is "iv_body" or "iv_cloth", and the half
 * bitmoji for every other category.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.ixlefen.maker.faces.keyboard.emoticons.common.Share

internal object ReloadSvgShowBitmojiRunnable : Runnable {
    override fun run() {
        when {
            Share.SELECTED_CAT == "iv_body" || Share.SELECTED_CAT == "iv_cloth" -> BitmojiBoyMakerActivity.showFullBitmoji()
            else -> BitmojiBoyMakerActivity.showHalfBitmoji()
        }
    }
}
