/*
 * Handles the full-screen events of the rewarded ad. On dismissal it closes the activity dialog.
 * If RewardEarnedListener has set mRewardedCompleted, it hides the coin lock on the item at
 * Share.unlock_position in the current pager page, records the unlock and clears the flag. It then
 * schedules AdDismissedRunnable, clears loadsuccess and starts loading the next ad. The failure
 * and shown events only log.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.os.Handler
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class RewardAdCallback internal constructor() :
        FullScreenContentCallback() {

    /** Called when ad is dismissed. */

    override fun onAdDismissedFullScreenContent() {
        Log.e("ads", "onAdDismissedFullScreenContent: ")

        Log.e("Rewarded", "onRewardedVideoAdClosed ")
        if (BitmojiBoyMakerActivity.mDialog != null && BitmojiBoyMakerActivity.mDialog!!.isShowing()) {
            BitmojiBoyMakerActivity.mDialog!!.dismiss()
        }

        Log.e("Rewarded", "onRewardedVideoAdClosed mRewardedCompleted ==> " + BitmojiBoyMakerActivity.mRewardedCompleted)
        if (BitmojiBoyMakerActivity.mRewardedCompleted) {
            // Hide the coin lock of the item that was just unlocked
            val boyPage =  BitmojiBoyMakerActivity.mAdapter!!.getItem(BitmojiBoyMakerActivity.pager_parts!!.currentItem)

            // The page's view can be null when its fragment has no view yet; in that case the lock
            // and the stored unlock are both skipped.
            if (boyPage != null && boyPage.getView() != null) {
                ((boyPage.getView()!!.findViewById(R.id.rv_items)) as RecyclerView)
                        .findViewHolderForAdapterPosition(Share.unlock_position)!!
                        .itemView
                        .findViewById<View>(R.id.ll_coin_lock).visibility = View.GONE
                // The stored key is one more than the adapter position, so position 0 is stored as
                // 1.
                BitmojiBoyMakerActivity.storeUnlockItemInMap(Share.unlock_position + 1)
            }
            // Clearing the flag stops a later dismissal without a reward from unlocking an item
            // again.
            BitmojiBoyMakerActivity.mRewardedCompleted = false
        }
        Handler().postDelayed(AdDismissedRunnable, 1000)
        BitmojiBoyMakerActivity.loadsuccess = false
        // A shown rewarded ad cannot be shown again, so a fresh one is requested here.
        BitmojiBoyMakerActivity.createAndLoadRewardedAd()

        super.onAdDismissedFullScreenContent()
    }


    /** Called when ad fails to show. */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.e("ads", "onAdFailedToShowFullScreenContent: "  )
        super.onAdFailedToShowFullScreenContent(adError)
    }

    /** Called when ad is shown. */
    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        Log.e("ads", "onAdShowedFullScreenContent: ")
    }

    }
