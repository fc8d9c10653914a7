/*
 * Logs a named Firebase Analytics event whose only parameter uses the event name as both key and
 * value.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.util

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object EventsHelper {
    fun addEvent(context: Context, eventName: String) {
        val bundle = Bundle()
        bundle.putString(eventName, eventName)
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }
}
