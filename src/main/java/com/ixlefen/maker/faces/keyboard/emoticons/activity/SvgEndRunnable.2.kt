package com.ixlefen.maker.faces.keyboard.emoticons.activity

/**
 * Does nothing when run, so posting it has no effect.
 */
internal object SvgEndRunnable : Runnable {
    override fun run() {
    }
}
