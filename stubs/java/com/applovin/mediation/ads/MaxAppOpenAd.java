// Stand-in for the AppLovin ad SDK (not rebuilt here): an app-open ad that is never ready.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends StandInFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
