/*
 * Follows a rewarded ad's full-screen lifecycle. When the user closes the ad, a new one starts
 * loading through BitmojiGirlMakerActivity. A show failure or the ad appearing only defers to the
 * base class.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardFullScreenCallback : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        BitmojiGirlMakerActivity.createAndLoadRewardedAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
    }
}
