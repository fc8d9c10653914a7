/*
 * Hides BaseFragment's custom progress dialog; unlike SetupTabDismissProgressRunnable, it leaves
 * the activity's progressDialog alone.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment

internal object SetupTabHideDialogRunnable : Runnable {
    override fun run() {
        BaseFragment.hideCustomPDialog()
    }
}
