/*
 * Shows the full body when the selected category is iv_body or iv_cloth, and the half body for any
 * other category.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.ixlefen.maker.faces.keyboard.emoticons.common.Share

object ShowBitmojiRunnable : Runnable {
    override fun run() {
        if (Share.SELECTED_CAT == "iv_body" || Share.SELECTED_CAT == "iv_cloth")
            BitmojiGirlMakerActivity.showFullBitmoji()
        else
            BitmojiGirlMakerActivity.showHalfBitmoji()
    }
}
