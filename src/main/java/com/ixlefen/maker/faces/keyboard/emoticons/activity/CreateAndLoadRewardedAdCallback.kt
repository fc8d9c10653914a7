/*
 * Handles the result of loading a rewarded ad by writing to static fields on
 * BitmojiGirlMakerActivity. A loaded ad is stored for later use. A failure clears the stored ad
 * and, if a waiting dialog is on screen, replaces it with a no-video alert. Both paths reset
 * mRewardedCompleted to false.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.util.Log
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class CreateAndLoadRewardedAdCallback : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Log.e("Rewarded", "onRewardedVideoAdFailedToLoad ")

        BitmojiGirlMakerActivity.mRewardedCompleted = false
        // The alert appears only when the dialog is showing, so a failed load with no dialog open
        // stays silent.
        if (BitmojiGirlMakerActivity.mDialog != null && BitmojiGirlMakerActivity.mDialog!!.isShowing) {
            BitmojiGirlMakerActivity.mDialog!!.dismiss()
            Share.showAlert(
                BitmojiGirlMakerActivity.activity,
                "",
                "No video available right now. Please try again later."
            )
        }
        // rewardedAd stays null until a later load succeeds and onAdLoaded stores a new ad.
        BitmojiGirlMakerActivity.rewardedAd = null
    }

    override fun onAdLoaded(ad: RewardedAd) {
        super.onAdLoaded(ad)
        BitmojiGirlMakerActivity.rewardedAd = ad
        BitmojiGirlMakerActivity.mRewardedCompleted = false
    }
}
