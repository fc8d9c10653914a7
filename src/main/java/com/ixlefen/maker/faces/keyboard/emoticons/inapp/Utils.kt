/*
 * General helpers: decoding Base64 text, checking for a usable network, and building a
 * non-cancellable dialog. The dialog's buttons close it before they call an OnPositive.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.inapp

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.ixlefen.maker.faces.keyboard.emoticons.R
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

fun Context.dailyNotifications() {

}

fun getBaseUrl(encoded: String): String {
    // Base64.decode throws IllegalArgumentException on malformed input, and nothing here catches
    // it.
    val data = Base64.decode(encoded, Base64.DEFAULT)
    // url stays empty only if the conversion throws. It is never null, so the !! below holds.
    var url: String? = ""
    try {
        url = String(data, Charset.forName("UTF-8"))
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    } catch (e: Throwable) {
    }
    return url!!
}

fun Context.isOnline(): Boolean {
    val connMgr = (this
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    // From Android 10 (Q), the method checks the active network's capabilities; cellular, Wi-Fi
    // and Ethernet count as online.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

        // With no active network the capabilities are null, and the method falls through to false.
        val cap = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
        if (cap != null) {
            if (cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || cap.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI
                )
            ) {
                return true
            } else if (cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return true
            }
        }
    } else {
        // Older versions read NetworkInfo. Any exception is logged and treated as offline.
        try {
            val activeNetwork = connMgr.activeNetworkInfo
            if (activeNetwork != null) {
                if (activeNetwork.isConnected) {
                    return true
                }
            }
        } catch (e: Exception) {
            Log.e("isNetworkAvailable", e.toString())
        }
    }
    return false

}

private const val TAG = "Utils"
/**
 * Each part is added only when its argument is non-null. With both button texts null, the
 * non-cancellable dialog offers the user no way to close it.
 */
fun Context.showAlert(
    title: String? = null,

     msg: String? = null, positiveText: String? = null,
     negativeText: String? = null, mContext: Context? = null,
     positive: OnPositive) {


    // Assigned after create(); the button listeners read it when clicked
    var mAlertDialog: AlertDialog? = null
    val mBuilder: AlertDialog.Builder = AlertDialog.Builder(this)


    mBuilder.setCancelable(false)


    if (title != null) {
        // Colours the whole title with colorPrimaryDark through a span, from index 0 to
        // title.length.
        val text = ForegroundColorSpan(
            ContextCompat.getColor(
                this,
                R.color.colorPrimaryDark
            )
        )

        val builder = SpannableStringBuilder(title)
        builder.setSpan(text, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        mBuilder.setTitle(builder)
    }
    if (msg != null) {

        mBuilder.setMessage(msg)

    }
    if (positiveText != null) {
        mBuilder.setPositiveButton(positiveText) { dialog, which ->
            mAlertDialog?.dismiss()
            positive.onYes()
        }

    }
    if (negativeText != null) {
        // The negative button also closes the dialog first, then calls onNo, which does nothing
        // unless the caller overrides it.
        mBuilder.setNegativeButton(negativeText) { dialog, which ->
            mAlertDialog?.dismiss()
            positive.onNo()
        }
    }



    mAlertDialog = mBuilder.create()
    mAlertDialog?.show()

}
