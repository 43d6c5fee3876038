package com.mitabex.dingquiz.ApiHelper;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.ads.MaxAppOpenAd;

/**
 * Shows an app-open ad whenever the app comes to the foreground. The process lifecycle calls
 * onStart() through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver {
    private final MaxAppOpenAd appOpenAd;

    public AppOpenManager(Application application) {
        appOpenAd = new MaxAppOpenAd("YOUR_AD_UNIT_ID", application);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (appOpenAd.isReady()) {
            appOpenAd.showAd();
        } else {
            appOpenAd.loadAd();
        }
    }
}
