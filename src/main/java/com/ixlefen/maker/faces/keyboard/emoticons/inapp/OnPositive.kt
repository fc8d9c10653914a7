/*
 * Callbacks for showAlert's buttons; onNo does nothing by default.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.inapp

interface OnPositive {
    fun onYes()

     fun onNo() {

    }


}
