package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * A simple event listener.
 */
internal class RewardedAdLoader internal constructor() :
        RewardedAdLoadCallback() {

    /**
     * Called when a rewarded ad has failed to load.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        Log.e("ads", "onAdFailedToLoad: "+adError.code)
        // The stored ad becomes null on failure and stays so until a later load succeeds.
        BitmojiBoyMakerActivity.rewardedAd = null
    }

    /**
     * Called when a rewarded ad has successfully loaded.
     */
    override fun onAdLoaded(rewardedAd: RewardedAd) {
        super.onAdLoaded(rewardedAd)
        Log.e("ads", "onAdLoaded: ")
        // Replaces whatever ad the activity held with this freshly loaded one.
        BitmojiBoyMakerActivity.rewardedAd = rewardedAd
    }
}
