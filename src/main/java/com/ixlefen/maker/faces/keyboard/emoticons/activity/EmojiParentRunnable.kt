/*
 * Resizes the activity's shared ll_emoji layout to fill its parent by giving it MATCH_PARENT
 * RelativeLayout params; it throws if ll_emoji is null.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.widget.RelativeLayout

internal object EmojiParentRunnable : Runnable {
    override fun run() {
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        val tempLayout = BitmojiBoyMakerActivity.ll_emoji
        tempLayout!!.layoutParams = lp
    }
}
