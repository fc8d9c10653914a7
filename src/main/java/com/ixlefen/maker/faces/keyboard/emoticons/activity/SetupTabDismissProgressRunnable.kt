/*
 * Closes both progress indicators. The activity's progressDialog is dismissed only if it exists
 * and is showing. BaseFragment.hideCustomPDialog is called every time.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment

internal object SetupTabDismissProgressRunnable : Runnable {
    override fun run() {
        if (BitmojiBoyMakerActivity.progressDialog != null) {
            if (BitmojiBoyMakerActivity.progressDialog!!.isShowing) {
                BitmojiBoyMakerActivity.progressDialog!!.dismiss()
            }
        }
        BaseFragment.hideCustomPDialog()
    }
}
