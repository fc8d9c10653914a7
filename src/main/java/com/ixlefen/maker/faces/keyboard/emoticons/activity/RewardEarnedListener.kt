/*
 * Marks the reward as earned so that RewardAdCallback unlocks the item on dismissal, and
 * immediately requests the next rewarded ad.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

internal object RewardEarnedListener : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {

        BitmojiBoyMakerActivity.mRewardedCompleted = true
        BitmojiBoyMakerActivity.createAndLoadRewardedAd()

    }
}
