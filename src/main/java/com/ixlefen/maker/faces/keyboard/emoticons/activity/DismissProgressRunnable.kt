/*
 * Closes BitmojiGirlMakerActivity's progress dialog when it exists and is showing, but leaves it
 * open while the selected category is iv_body or iv_cloth.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.ixlefen.maker.faces.keyboard.emoticons.common.Share

object DismissProgressRunnable : Runnable {
    override fun run() {
        if (Share.SELECTED_CAT != "iv_body" && Share.SELECTED_CAT != "iv_cloth") {
            if (BitmojiGirlMakerActivity.progressDialog != null) {
                if (BitmojiGirlMakerActivity.progressDialog!!.isShowing)
                    BitmojiGirlMakerActivity.progressDialog!!.dismiss()
            }
        }
    }
}
