/*
 * Dismisses the dialog, catching and printing any exception, including the one raised when the
 * dialog is null.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.content.DialogInterface

/** Safe dismiss with exception catch */
object SafeDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        try { di!!.dismiss() } catch (e: Exception) { e.printStackTrace() }
    }
}
