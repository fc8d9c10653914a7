package com.ixlefen.maker.faces.keyboard.emoticons.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * A notification that names an app in its extra "package_name" opens that app's store page when
 * clicked; any other start does nothing here.
 */
fun openPlayStoreFromNotificationClick(activity: Activity) {
    val packageName = activity.intent?.getStringExtra("package_name")
    if (packageName.isNullOrEmpty()) return
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        )
    }
}
