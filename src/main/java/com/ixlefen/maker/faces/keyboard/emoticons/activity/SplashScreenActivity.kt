/*
 * Splash screen that prepares app state, checks whether an update is forced, starts billing, then
 * opens the dashboard, optionally after an interstitial ad. onCreate seeds defaults and splits a
 * string from native code into three extras; initData either runs the update check on a background
 * dispatcher or goes straight to initBilling, and the billing callbacks call
 * redirectToNextActivity. When ads are needed a countdown timer races the interstitial load: ad
 * close, timer finish or a resume after a pause can each navigate through startHome, and
 * isAdClosed and isPaused decide which path may still act.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.APIService
import com.ixlefen.maker.faces.keyboard.emoticons.util.EventsHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.ForceUpdateModel
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager
import com.ixlefen.maker.faces.keyboard.emoticons.util.openPlayStoreFromNotificationClick
import com.example.appcenter.utilities.isOnline
import com.example.appcenter.utilities.isSDKBelow21
import com.example.appcenter.utilities.rateApp
import com.example.daliynotification.NotificationJob
import com.example.jdrodi.utilities.OnPositive
import com.example.jdrodi.utilities.showAlert
import com.google.android.gms.ads.interstitial.InterstitialAd
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess

private val TAG = SplashScreenActivity::class.java.simpleName

class SplashScreenActivity : BaseActivity(), InterstitialAdHelper.InterstitialAdListener,
    InAppPurchaseHelper.OnPurchased {

    private var interstitial: InterstitialAd? = null
    /**
     * Countdown length in ms; 5000 normally, lowered to 1000 in onCreate when there is no
     * internet.
     */
    private var SPLASH_DELAY: Long = 5000L

    private var adsCountDownTimer: AdsCountDownTimer? = null
    /**
     * True after onPause, or when the ad or timer finished while the window was not shown;
     * onResume then takes over navigation.
     */
    private var isPaused = false
    /**
     * Set once navigation has been triggered by ad close or onResume; the timer and onResume then
     * do nothing more.
     */
    private var isAdClosed = false
    /**
     * Pieces of the native string; startHome reads indices 0 to 2, so it needs at least three.
     */
    var ary_temp: Array<String>? = null

    companion object {
        // Used to load the 'hello-jni' library on application startup.
        init {
            // Loads the native library when the class is initialised, before
            // unimplementedStringFromJNI can be called.
            System.loadLibrary("hello-jni")
        }
    }

    override fun getContext(): Activity {
        return this
    }

    var color1 = "test SplashScreenActivity"

    /**
     * A native method that is implemented by the 'hello-jni' native library,
     * which is packaged with this application.
     */
    external fun unimplementedStringFromJNI(): String


    override fun onPause() {
        super.onPause()
        // Cancelling the timer here means its onFinish cannot navigate while paused; onResume
        // handles navigation instead.
        adsCountDownTimer?.cancel()
        if (interstitial != null) {
            isPaused = true
            Log.e(TAG, "onPause")
        }
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume")
        // Navigation has already been started, so nothing is repeated.
        if (isAdClosed) {
            Log.e(TAG, "isAdClosed")
        } else {
            // Shows a held interstitial, such as one loaded while the window was not shown.
            if (AdsManager(mContext).isNeedToShowAds() && (interstitial != null)) {
                Log.e(TAG, "Ads loaded..")
                interstitial?.show(this)
            }
            // The first resume after onCreate has no pause behind it, so it returns and leaves
            // navigation to billing, the timer or the ad.
            if (!isPaused) {
                Log.e(TAG, "is not paused")
                return
            }
            // After any pause, the flow is marked finished and the dashboard opens 100 ms later.
            isAdClosed = true
            Handler().postDelayed({ startHome() }, 100)
            Log.e(TAG, "Ads not loaded or may be null")
        }
    }

    override fun initData() {
        // Online on SDK 21 or newer, the forced-update check runs first; offline or on older SDKs,
        // billing starts directly.
        if (mContext.isOnline()) {
            if (isSDKBelow21()) {
                initBilling()
            } else {
                launch {
                    checkForceUpdateStatus()
                }
            }
        } else {
            Log.e(TAG, "offline")
            initBilling()
        }
    }

    private suspend fun checkForceUpdateStatus() {
        withContext(Dispatchers.IO) {
            val forceUpdateAPIService: APIService.APIInterface = APIService().getUpdateClient(mContext)

            try {
                // Sends the package name and the version 1.15 to the update service and waits on
                // the deferred result.
                val forceUpdateModelDeferred = forceUpdateAPIService.getUpdateStatusAsync(
                    packageName,
                    "1.15".toDouble()
                )
                val response = forceUpdateModelDeferred.await()
                // A failed response, an empty body or any exception falls back to initBilling, so
                // startup continues without the check.
                if (response.isSuccessful && response.body() != null) {
                    val forceUpdateModel = response.body()
                    checkUpdateStatus(forceUpdateModel!!)
                } else {
                    Log.e(TAG, "isSuccessful: false")
                    initBilling()
                }
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
                initBilling()
            }
        }
    }

    /**
     * Runs on the IO dispatcher, hence runOnUiThread for the dialog.
     */
    private fun checkUpdateStatus(forceUpdateModel: ForceUpdateModel) {
        Log.e(TAG, "message: " + forceUpdateModel.message)
        // When an update is required the user can only leave: yes calls rateApp and finishes, no
        // closes the task via finishAffinity, and billing is not started on this path.
        if (forceUpdateModel.is_need_to_update) {
            Log.e(TAG, "is_need_to_update: true")
            this@SplashScreenActivity.runOnUiThread {
                showAlert(this@SplashScreenActivity,
                    getString(R.string.update_required),
                    getString(R.string.update_message),
                    getString(R.string.update_positive),
                    getString(R.string.update_negative),
                    "font/helvetica_bold.ttf",
                    object : OnPositive {
                        override fun onYes() {
                            rateApp(this@SplashScreenActivity)
                            finish()
                        }

                        override fun onNo() {
                            super.onNo()
                            finishAffinity()
                        }
                    })
            }
        } else {
            Log.e(TAG, "is_need_to_update: false")
            initBilling()
        }
    }

    private fun forceCrash() {
        throw RuntimeException("Test Crash")
    }

    /**
     * Can be reached from the IO coroutine, so the billing client is started on the UI thread,
     * with this activity receiving the setup callbacks; an exception is only logged.
     */
    private fun initBilling() {
        this@SplashScreenActivity.runOnUiThread {
            try {
                InAppPurchaseHelper.getInstance()!!.initBillingClient(mContext, this)
            } catch (e: Exception) {
                Log.e(TAG, "initBillingClient: " + e.message)
            }
        }
    }

    override fun initViews() {

    }

    /**
     * Wraps the base context with ViewPump so this activity's view inflation goes through its
     * interceptors.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))

    }

    override fun initActions() {
    }

    override fun initAds() {
    }

    override fun onClick(v: View) {
        // Ignores clicks closer together than the inherited mMinDuration, measured with
        // elapsedRealtime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Log.e(TAG, "onBackPressed")
        // Terminates the whole process after the default back handling, rather than just finishing
        // the activity.
        exitProcess(0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Fullscreen flags are set before super.onCreate and setContentView so the splash layout
        // is shown without the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        if (!NetworkManager.isInternetConnected(applicationContext)) {
            SPLASH_DELAY = 1000
        }

        Log.e(TAG, "onCreate: " + super.color)

        val storageDir = applicationContext.getExternalFilesDir(Environment.DIRECTORY_DCIM)

        Log.e(TAG, "onCreate: ===>>" + storageDir)

        EventsHelper.addEvent(this@SplashScreenActivity, TAG)
        openPlayStoreFromNotificationClick(this)
        // Resets both maker screens' shared body-part defaults each time this screen is created.
        BoyBaseActivity.setDefaultBodyPart()
        GirlBaseActivity.setDefaultBodyPart()

        try {
            // Schedules a notification every 3 days at 10 am
            NotificationJob.Builder(this)
                .setIntervalInDay(3)
                .setHour(10)
                .setMinute(0)
                .setShowBigText(true)
                // If allow today's notification or not true = show today's notification schedule
                .setIncludeToday(true)
                .setIcon(R.drawable.appicon)
                .setTitle(getString(R.string.app_name))
                .setMessage("Create HD, Customizable, & Animated Funky Emojis/ Stickers From Here.")
                .setStartActivity(SplashScreenActivity::class.java)
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // First launch only: seeds the coin balance with 100; an existing value is kept.
        if (!SharedPrefs.contain(applicationContext, "collected_coin")) {
            SharedPrefs.save(applicationContext, "collected_coin", 100)
        }

        // Loads the saved boy unlock map when one exists; otherwise builds the defaults and saves
        // them, so later launches take the load path. The girl map below follows the same rule.
        if (Share.containsUnlockedMap(applicationContext)) {
            BoyBaseActivity.map_unlocked_emoji.putAll(Share.loadUnlockedMap(applicationContext))
        } else {
            BoyBaseActivity.setUnlockedBodyPartNumber()
            Share.saveUnlockedMap(applicationContext, BoyBaseActivity.map_unlocked_emoji)
        }

        if (Share.containsGirlUnlockedMap(applicationContext)) {
            GirlBaseActivity.map_unlocked_emoji.putAll(Share.loadGirlUnlockedMap(applicationContext))
        } else {
            GirlBaseActivity.setUnlockedBodyPartNumber()
            Share.saveGirlUnlockedMap(applicationContext, GirlBaseActivity.map_unlocked_emoji)
        }

        Log.e("Tester--->>", "unimplementedStringFromJNI: "+unimplementedStringFromJNI())

        val isFrom = unimplementedStringFromJNI()

        Log.e("nextScreen: ", "isFrom ==> $isFrom")
        val regex = Regex("VASU")
        // Splits on the literal VASU, e.g. aVASUbVASUc becomes [a, b, c], which startHome sends as
        // isNewUser, isFrom and isNeedToLoadAd.
        ary_temp = isFrom.split(regex).toTypedArray()

    }

    private fun redirectToNextActivity() {
        // Without ads the dashboard opens at once; with ads the splash waits for the timer or the
        // ad.
        if (AdsManager(mContext).isNeedToShowAds()) {
            startSplashDelay()
        } else {
            startHome()
        }
    }

    private fun startHome() {
        // Stops the timer and detaches the old ad's full-screen callbacks so neither acts on this
        // screen after navigation.
        adsCountDownTimer?.cancel()
        if (interstitial != null) {
            interstitial?.fullScreenContentCallback = null
            interstitial = null
        }

        Log.e(TAG,"startHome:ary_temp--->>"+ary_temp!![0])
        Log.e(TAG,"startHome:ary_temp--->>"+ary_temp!![1])
        Log.e(TAG,"startHome:ary_temp--->>"+ary_temp!![2])

        if(!AdsManager(this).isNeedToShowAds()){



            startActivity(Intent(this,
                DashboardActivity::class.java)
                .putExtra("isNewUser",ary_temp!![0])
                .putExtra("isFrom",ary_temp!![1])
                .putExtra("isNeedToLoadAd",ary_temp!![2])
            )


        }else{


            startActivity(Intent(this,
                DashboardActivity::class.java)
                .putExtra("isNewUser",ary_temp!![0])
                .putExtra("isFrom",ary_temp!![1])
                .putExtra("isNeedToLoadAd",ary_temp!![2]))
        }

    }

    private fun startSplashDelay() {
        // Starts the fallback timer and the ad load together; e.g. online, the dashboard opens
        // after 5 s if no ad has loaded by then.
        adsCountDownTimer = AdsCountDownTimer(SPLASH_DELAY, 1000).also { it.start() }
        Log.e(TAG, "Loading")
        InterstitialAdHelper.getInstance()!!.load(mContext, this)
    }


    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        // Keeping the ad lets onResume show it later if the window is hidden now.
        interstitial = interstitialAd
        Log.e(TAG, "onAdmobLoad")

        // The timer is cancelled so it cannot navigate while the ad is up; onAdClosed then opens
        // the dashboard.
        adsCountDownTimer?.cancel()
        if (window.decorView.rootView.isShown) {
            interstitial?.show(this@SplashScreenActivity)
        } else {
            isPaused = true
        }
    }

    override fun onAdFailedToLoad() {
        // A failed load only logs; the still-running timer opens the dashboard when it finishes.
        Log.e(TAG, "onAdmobFaild")
    }

    override fun onAdClosed() {
        Log.e(TAG, "onAdmobClosed")
        // Marks navigation done before startHome so the onResume that follows the ad does not
        // start it again.
        isAdClosed = true
        startHome()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {

        // Runs on the main thread, since redirectToNextActivity may start an activity or a
        // CountDownTimer.
        GlobalScope.launch(Dispatchers.Main) {
            InAppPurchaseHelper.getInstance()!!.initProducts()
            Log.e(TAG, "IN_APP_BILLING | Done")
            redirectToNextActivity()
        }
    }


    /**
     * Without billing the flow still continues to the dashboard decision.
     */
    override fun onBillingUnavailable() {
        redirectToNextActivity()
    }

    //region CountdownTimer
    /**
     * CountdownTimer
     * @param millisInFuture The number of millis in the future from the call to start()
     * until the countdown is done and onFinish() is called.
     * @param countDownInterval The interval along the way to receive onTick(long) callbacks.
     */
    inner class AdsCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

        }

        /**
         * Timer path to the dashboard; e.g. with SPLASH_DELAY 1000 offline it runs after one
         * second unless the ad closed first or a pause cancelled it.
         */
        override fun onFinish() {
            Log.e(TAG, "countDownTimer: onFinish")
            if (isAdClosed) {
                Log.e(TAG, "isAdClosed")
                return
            }
            if (interstitial != null) {
                interstitial?.fullScreenContentCallback = null
                interstitial = null
            }
            // If the window is not visible, navigation is deferred to onResume by setting
            // isPaused.
            if (window.decorView.rootView.isShown) {
                startHome()
            } else {
                isPaused = true
            }
        }

    }
    //endregion

    override fun onPurchasedSuccess(purchase: Purchase) {

    }

    override fun onProductAlreadyOwn() {

    }

}
