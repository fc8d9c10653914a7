// Stand-in for the maker's private library com.example.jdrodi (not served by any registry):
// its keyboard and alert helpers.
package com.example.jdrodi.utilities

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

interface OnPositive {
    fun onYes()

    fun onNo() {
    }
}

fun Activity.hideKeyboard() {
    val view = currentFocus ?: window.decorView
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/** A non-cancelable alert; fontPath names an asset font for its texts. */
fun showAlert(
    context: Context, title: String?, message: String?, positive: String?, negative: String?,
    fontPath: String?, listener: OnPositive?
) {
    val builder = AlertDialog.Builder(context).setCancelable(false).setTitle(title).setMessage(message)
    if (positive != null) builder.setPositiveButton(positive) { _, _ -> listener?.onYes() }
    if (negative != null) builder.setNegativeButton(negative) { _, _ -> listener?.onNo() }
    val dialog = builder.show()
    if (fontPath != null) {
        val typeface = Typeface.createFromAsset(context.assets, fontPath)
        dialog.findViewById<TextView>(android.R.id.message)?.typeface = typeface
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.typeface = typeface
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.typeface = typeface
    }
}
