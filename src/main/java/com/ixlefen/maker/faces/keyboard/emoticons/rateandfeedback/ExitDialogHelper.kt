/*
 * Chooses what to show when the user leaves. If isRating is set and no rating is stored yet, it
 * shows the rating dialog. In every other case it shows ExitDialogWithNativeAd.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback

import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.example.appcenter.utilities.rateApp
import com.vasu.appcenter.rateandfeedback.FeedbackActivity

const val rateDialogCount = 2

fun displayExitDialog(isRating: Boolean, activity: AppCompatActivity) {

    Log.e("TAG", "displayExitDialog: ")
    val helper = ExitSPHelper(activity)
    if (isRating) {
        if (!helper.isRated()) {
            ratingDialog(activity, object : OnRateListener {
                override fun onRate(rate: Int) {
                    // The chosen value is stored first. A value of 1 then calls rateApp, 0 starts
                    // FeedbackActivity, and any other value does nothing more.
                    helper.saveRatingCount(rate)

                    if (rate == 1) {
                        rateApp(activity)
                    } else if (rate == 0) {
                        val intent = Intent(activity, FeedbackActivity::class.java)
                        activity.startActivity(intent)
                    }
                }
            })
        } else {
            ExitDialogWithNativeAd(activity).show()
        }
    } else {
            ExitDialogWithNativeAd(activity).show()
    }
}
