/*
 * When the user earns a reward, starts loading the next rewarded ad through
 * BitmojiGirlMakerActivity and ignores the reward item itself.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

internal object GirlRewardEarnedListener : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(item: RewardItem) {
        BitmojiGirlMakerActivity.createAndLoadRewardedAd()
    }
}
