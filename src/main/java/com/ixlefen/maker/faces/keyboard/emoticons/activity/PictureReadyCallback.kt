/*
 * Takes an SVG picture parsed by Sharp and shows its drawable in the given ImageView on the main
 * thread. About 150 ms later it closes the progress dialog, but only for the body or cloth
 * category.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Handler
import android.widget.ImageView

import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.pixplicity.sharp.Sharp
import com.pixplicity.sharp.SharpPicture

internal class PictureReadyCallback(private val imageView: ImageView) : Sharp.PictureCallback {

    override fun onPictureReady(picture: SharpPicture) {
        val picDrawable = picture.getDrawable(imageView)
        BitmojiGirlMakerActivity.activity!!.runOnUiThread {
            imageView.setImageDrawable(picDrawable)
            // Handler() binds to the current looper, which inside runOnUiThread is the main one.
            Handler().postDelayed({
                if ((Share.SELECTED_CAT == "iv_body" || Share.SELECTED_CAT == "iv_cloth") && BitmojiGirlMakerActivity.progressDialog != null) {
                    if (BitmojiGirlMakerActivity.progressDialog!!.isShowing) {
                        BitmojiGirlMakerActivity.progressDialog!!.dismiss()
                    }
                }
            }, 150)
        }
    }
}
