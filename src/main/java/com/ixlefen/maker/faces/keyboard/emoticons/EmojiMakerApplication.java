/*
 * Application class that keeps a static handle to the running instance and starts the Mobile Ads
 * SDK when the process is created. It also mirrors whether the app is in the foreground into
 * Share.ISSTARTED by observing the process lifecycle. onCreate must run before the lifecycle
 * callbacks can fire, because it registers this object as their observer.
 */
package com.ixlefen.maker.faces.keyboard.emoticons;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.util.AdMobAdsUtilsKt;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class EmojiMakerApplication extends MultiDexApplication implements LifecycleObserver {
    /**
     * Set by the constructor and again in onCreate, so it points to the instance the framework
     * created.
     */
    private static EmojiMakerApplication singleton;
    public AdRequest ins_adRequest;

    public EmojiMakerApplication() {
        singleton = this;
    }

    public static Context getAppContext() {
        if (singleton == null) {
            // The constructor assigns singleton itself, so this fallback instance becomes the
            // stored one.
            singleton = new EmojiMakerApplication();
        }
        return singleton;
    }
    public static EmojiMakerApplication getInstance() {
        return singleton;
    }

    public InterstitialAd mInterstitialAd;

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onAppBackgrounded() {
        // ProcessLifecycleOwner sends ON_STOP once no activity of the process is started, so the
        // flag reads false while the app is in the background.
        Share.ISSTARTED = false;
        Log.e("onAppForegrounded ", "LoadAds: LOADDD BackGround==>>");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onAppForegrounded() {
        Share.ISSTARTED = true;
        Log.e("onAppForegrounded ", "LoadAds: LOADDD  ForGround==&gt;&gt;");

    }

    @Override
    public void onCreate() {
        super.onCreate();

        singleton = this;
        // Without this registration the two annotated callbacks never run and Share.ISSTARTED
        // keeps its initial value.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Initialization is asynchronous, and with the empty listener nothing waits for it to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });

        AdMobAdsUtilsKt.setTestDeviceIds();

        // A policy built with no detect calls replaces the VM policy with one that checks nothing.
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .build()
        );
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
