/*
 * Builds an alert from four string resources and turns its positive and negative callbacks into
 * calls to listener.onRate.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback

import androidx.appcompat.app.AppCompatActivity
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.OnPositive

/**
 * Receives the answer as a plain Int; ratingDialog only ever sends 1 or 0.
 */
interface OnRateListener {
    fun onRate(rate: Int)
}

/**
 * Asks for a rating: Rate Us answers 1 (the store page), Feedback answers 0 (the feedback screen).
 */
fun ratingDialog(activity: AppCompatActivity, listener: OnRateListener) {
    activity.showAlert(
        activity.getString(R.string.rate_title),
        activity.getString(R.string.rate_message),
        activity.getString(R.string.rate_us),
        activity.getString(R.string.rate_feedback),
        null,
        object : OnPositive {
            override fun onYes() {
                listener.onRate(1)
            }

            override fun onNo() {
                listener.onRate(0)
            }
        })
}
