package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.content.DialogInterface

/**
 * Dialog listener
 *
 * Dismisses the dialog on click, logging any failure
 */
internal object AvatarEditorClickDialogListener : DialogInterface.OnClickListener {


    override fun onClick(dialogInterface: DialogInterface?, which: Int) {

        try {

            // A null dialog makes !! throw; the catch logs it rather than crashing.
            dialogInterface!!.dismiss()

        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

}
