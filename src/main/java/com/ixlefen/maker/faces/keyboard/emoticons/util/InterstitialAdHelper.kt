package com.ixlefen.maker.faces.keyboard.emoticons.util

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * File-private log tag. The "Admob_" prefix groups these logs under one filter.
 */
private val TAG = "Admob_" + InterstitialAdHelper::class.java.simpleName

private const val INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

/**
 * Loads interstitials for the screens; each screen shows the ad it is handed itself.
 */
class InterstitialAdHelper {

    interface InterstitialAdListener {
        fun onAdLoaded(interstitialAd: InterstitialAd)
        fun onAdFailedToLoad()
        fun onAdClosed()
    }

    /**
     * A loaded ad tells the listener when the user closes it. The fragments' ad callbacks ask again
     * with getActivity(), which is null once the fragment is gone: then there is no screen to load for.
     */
    fun load(context: Context?, listener: InterstitialAdListener) {
        if (context == null) return
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT_ID, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            listener.onAdClosed()
                        }
                    }
                    listener.onAdLoaded(interstitialAd)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e(TAG, "onAdFailedToLoad: $loadAdError")
                    listener.onAdFailedToLoad()
                }
            })
    }

    companion object {
        private var instance: InterstitialAdHelper? = null

        @JvmStatic
        fun getInstance(): InterstitialAdHelper? {
            if (instance == null) {
                instance = InterstitialAdHelper()
            }
            return instance
        }
    }
}
