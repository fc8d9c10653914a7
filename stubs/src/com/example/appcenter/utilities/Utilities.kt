// Stand-in for the maker's private library com.example.appcenter (not served by any registry):
// its network, platform and store helpers.
package com.example.appcenter.utilities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build

@Suppress("DEPRECATION")
fun Context.isOnline(): Boolean {
    val info = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
    return info != null && info.isConnected
}

fun isSDKBelow21(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

/** Opens this app's page in the store app, or in the browser where no store app is installed. */
fun rateApp(activity: Activity) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
    } catch (e: ActivityNotFoundException) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
        )
    }
}
