/*
 * Builds and shows a non-cancelable AlertDialog from whichever optional parts are given, and
 * forwards button presses to an OnPositive listener. Each null argument leaves that part out. The
 * message font can be replaced from an asset only after the dialog is shown, because its views
 * exist only then.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback

import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.OnPositive

fun Context.showAlert(
    title: String? = null,
    msg: String? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    fontPath: String? = null,
    listener: OnPositive? = null
) {
    // Declared before the builder so the button lambdas can capture it; it is assigned at
    // create(), which runs before any click can happen.
    var dialog: AlertDialog? = null
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(false)
    if (title != null) {
        val foregroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimaryDark))
        val spannable = SpannableStringBuilder(title)
        spannable.setSpan(foregroundColorSpan, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setTitle(spannable)
    }
    if (msg != null) builder.setMessage(msg)

    if (positiveText != null)
        builder.setPositiveButton(positiveText) { _, _ ->
            dialog?.dismiss()
            listener?.onYes()
        }
    if (negativeText != null)
        builder.setNegativeButton(negativeText) { _, _ ->
            dialog?.dismiss()
            listener?.onNo()
        }
    dialog = builder.create()
    dialog.show()

    // Failures here, such as a missing font asset, are only logged, so the dialog stays on screen
    // with its default font.
    if (fontPath != null) {
        val text = dialog.findViewById<TextView>(android.R.id.message)
        try {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            val typeface = Typeface.createFromAsset(assets, fontPath)
            text.typeface = typeface
        } catch (e: Exception) {
            Log.e("showAlert", e.toString())
        }

    }

}
