/*
 * Runnable that hides GirlBaseFragment's custom progress dialog when run.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment

object HideCustomDialogRunnable : Runnable {
    override fun run() {
        GirlBaseFragment.hideCustomPDialog()
    }
}
