package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.Toast
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.facebook.ads.RewardedVideoAdListener

class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener, InAppPurchaseHelper.OnPurchased {
    companion object {

        @JvmField
        var activity: Activity? = null

        fun showHalfBitmoji() {
            Log.e("showHalfBitmoji: ", "showHalfBitmoji")
            val paramSeekbar = rl_bitmoji.layoutParams as LinearLayout.LayoutParams
            paramSeekbar.weight = 1.0f
            rl_bitmoji.layoutParams = paramSeekbar
            // fl_body is measured only after the next layout pass, so its height is read there.
            fl_body.viewTreeObserver.addOnGlobalLayoutListener(HalfBitmojiLayoutListener())
        }

        // Appends the given position to the unlocked positions of the current category and persists the map.
        fun storeUnlockItemInMap(position: Int) {
            Log.e("storeUnlockItemInMap: ", "Share.unlockItemFromCat --> ${Share.unlockItemFromCat}")
            // An unknown category adds nothing, shows no toast and leaves Share.unlockItemFromCat
            // set.
            if (map_unlocked_emoji.containsKey(Share.unlockItemFromCat)) {
                val unlocked_pos = map_unlocked_emoji[Share.unlockItemFromCat]
                Log.e("storeUnlockItemInMap: ", "unlocked_pos --> $unlocked_pos")
                // Positions are stored comma-separated with no duplicate check, so "2,5" plus 7
                // becomes "2,5,7".
                val new_unlocked_pos = "$unlocked_pos,$position"
                Log.e("storeUnlockItemInMap: ", "new unlocked_pos --> $new_unlocked_pos")
                map_unlocked_emoji[Share.unlockItemFromCat] = new_unlocked_pos
                Share.saveUnlockedMap(activity, map_unlocked_emoji)
                Share.unlockItemFromCat = ""
                // A null activity throws here, after the map has already been saved.
                val currentActivity = activity!!
                Toast.makeText(currentActivity, currentActivity.getString(R.string.unlocked_success_msg), Toast.LENGTH_SHORT).show()
            }

            Log.e("storeUnlockItemInMap: ", "BoyBaseActivity.map_unlocked_emoji--> $map_unlocked_emoji")
        }

        private class HalfBitmojiLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes it run once, since setting new layout params
                // on sv_bitmojis starts another layout pass that would fire it again.
                fl_body.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The height is half of fl_body's measured height, so 800 px gives 400 px.
                sv_bitmojis.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fl_body.measuredHeight / 2)
            }
        }
    }
}
