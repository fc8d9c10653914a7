/*
 * Closes the activity's adFailed dialog on click if it is showing, then logs the click.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.util.Log
import android.view.View

internal object InitViewCancelListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (BitmojiBoyMakerActivity.adFailed!!.isShowing) {
            BitmojiBoyMakerActivity.adFailed!!.dismiss()
        }
        Log.e("cancel", "call")
    }
}
