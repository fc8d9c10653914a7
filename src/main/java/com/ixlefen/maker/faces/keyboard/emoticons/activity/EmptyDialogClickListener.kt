/*
 * Dialog button handler that does nothing with the click or the button index.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.content.DialogInterface

/** No-op click listener */
object EmptyDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        // No-op.
    }
}
