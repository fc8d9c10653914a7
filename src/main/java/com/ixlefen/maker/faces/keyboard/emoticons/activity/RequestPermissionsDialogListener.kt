/*
 * Dialog button handler that accepts the click and does nothing with either the dialog or the
 * button index.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.content.DialogInterface

internal object RequestPermissionsDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {

    }
}
