/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.content.DialogInterface

/** Dismiss-only click listener */
object DialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
