/*
 * Dismisses the shared ad-failure dialog held by BitmojiGirlMakerActivity when it is showing; a
 * null reference throws.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.util.Log
import android.view.View

object AdFailedDismissListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (BitmojiGirlMakerActivity.adFailed!!.isShowing)
            BitmojiGirlMakerActivity.adFailed!!.dismiss()
        Log.e("cancel", "call")
    }
}
