// Stand-in for the AppLovin ad SDK (not rebuilt here): a full-screen ad that is never ready.
package com.applovin.mediation.ads;

import android.util.Log;

abstract class StandInFullscreenAd {
    private final String adUnitId;

    StandInFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Asks for an ad; the stand-in has none to fill it with. */
    public void loadAd() {
        Log.d("AppLovinSdk", getClass().getSimpleName() + " " + adUnitId + ": no fill");
    }

    public boolean isReady() {
        return false;
    }

    /** Never reached while isReady() is false. */
    public void showAd() {
    }
}
