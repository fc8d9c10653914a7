/*
 * Receives an SVG picture parsed by Sharp and shows it in the given image view on the UI thread.
 * For the body or cloth categories it then dismisses the maker's progress dialog after a short
 * delay.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Handler
import android.widget.ImageView
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.pixplicity.sharp.Sharp
import com.pixplicity.sharp.SharpPicture

internal class BitmojiBoySharpCallback(private val imageView: ImageView) : Sharp.PictureCallback {

    override fun onPictureReady(picture: SharpPicture) {
        val drawable = picture.getDrawable(imageView)
        BitmojiBoyMakerActivity.activity!!.runOnUiThread {
            imageView.setImageDrawable(drawable)
            // The Handler is created inside the UI-thread runnable, so the delayed check also runs
            // on the main thread.
            Handler().postDelayed({
                if (Share.SELECTED_CAT == "iv_body" || Share.SELECTED_CAT == "iv_cloth") if (BitmojiBoyMakerActivity.progressDialog != null && BitmojiBoyMakerActivity.progressDialog!!.isShowing) {
                    BitmojiBoyMakerActivity.progressDialog!!.dismiss()
                }
            }, 150)
        }
    }
}
