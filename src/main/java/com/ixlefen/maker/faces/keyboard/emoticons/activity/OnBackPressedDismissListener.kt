/*
 * Dialog button handler that dismisses the dialog it was pressed on, whatever the button index.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.content.DialogInterface

internal object OnBackPressedDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
