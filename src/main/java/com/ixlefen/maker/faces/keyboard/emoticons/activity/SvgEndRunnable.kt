/*
 * A Runnable with an empty run method, so calling or posting it has no effect.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

internal object SvgEndRunnable : Runnable {
    override fun run() {
    }
}
