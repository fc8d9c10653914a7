/*
 * An exit confirmation dialog that preloads an interstitial ad and, on confirm, shows that ad
 * before moving to ExitActivity. Construction sets up the window and buttons and starts a load
 * when Share.isNeedToAdShow allows it. The InterstitialAdHelper callbacks store the loaded ad in
 * the interstitial field or clear it. Pressing yes shows that ad if ads are allowed, the network
 * is up and an ad has loaded; otherwise it opens ExitActivity directly. Once the ad closes,
 * onAdClosed starts a fresh load and then opens ExitActivity.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager
import com.google.android.gms.ads.interstitial.InterstitialAd

class ExitDialogWithNativeAd(val fContext: AppCompatActivity) : Dialog(fContext), View.OnClickListener,
    InterstitialAdHelper.InterstitialAdListener {
    var interstitial: InterstitialAd? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = fContext.getInflater().inflate(R.layout.dialog_exit_with_native_ad, null)

        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(view)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window!!.setGravity(Gravity.CENTER)
        // The width is 90% of the screen's pixel width, so 1080 px gives 972 px; the height wraps
        // the content.
        window!!.setLayout((fContext.getDisplayWidth() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        initListeners()
        loadAds()

    }

    private fun callActivity() {
        val intent = Intent(fContext, ExitActivity::class.java)
        fContext.startActivity(intent)
    }

    private fun initListeners() {
        findViewById<AppCompatButton>(R.id.btn_no).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_yes).setOnClickListener(this)
    }


    private fun loadAds() {
        // The old ad is dropped first, so onClick falls back to ExitActivity until onAdLoaded
        // delivers a new one.
        interstitial = null
        if (Share.isNeedToAdShow(fContext)) {
            val adHelper = InterstitialAdHelper.getInstance()!!
            adHelper.load(fContext, this)
        }
    }


    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == R.id.btn_no) {
            // Both buttons close the dialog first; only the yes button goes on to the ad or to
            // ExitActivity.
            cancel()
            dismiss()
        } else if (id == R.id.btn_yes) {
            cancel()
            dismiss()

            if (Share.isNeedToAdShow(fContext) && NetworkManager.isInternetConnected(fContext) && interstitial != null) {
                interstitial!!.show(fContext)
            } else {
                callActivity()
            }
        }
    }

    override fun show() {
        super.show()
        if (Share.isNeedToAdShow(fContext)) {
            NetworkManager.isInternetConnected(fContext)
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        interstitial = interstitialAd
    }

    override fun onAdFailedToLoad() {
        interstitial = null
    }

    override fun onAdClosed() {
        loadAds()
        callActivity()
    }

    /**
     * These extensions are declared as members, so they can be used only inside this class, where
     * both the dialog and the receiving Context are in scope.
     */
    fun Context.getDisplayWidth(): Int {
        val displayMetrics = resources.displayMetrics
        return displayMetrics.widthPixels
    }

    fun Context.getInflater(): LayoutInflater {
        return LayoutInflater.from(this)
    }

}
