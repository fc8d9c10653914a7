/*
 * Dismisses the activity's progress dialog when it is showing, except while the selected category
 * is "iv_body" or "iv_cloth".
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.ixlefen.maker.faces.keyboard.emoticons.common.Share

internal object ReloadSvgDismissProgressRunnable : Runnable {
    override fun run() {
        if (Share.SELECTED_CAT != "iv_body" && Share.SELECTED_CAT != "iv_cloth") {
            // The null check comes before isShowing, so nothing happens when no dialog has been
            // created.
            if (BitmojiBoyMakerActivity.progressDialog != null) {
                if (BitmojiBoyMakerActivity.progressDialog!!.isShowing) {
                    BitmojiBoyMakerActivity.progressDialog!!.dismiss()
                }
            }
        }

    }
}
