package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.content.DialogInterface

/**
 * Dialog listener
 *
 * Dismisses the dialog on click
 */
internal object AvatarEditorBackPressedDialogListener : DialogInterface.OnClickListener {
    /**
     * The same object serves every dialog; which button was pressed is ignored.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
