/*
 * Stand-in for the ad service's interstitial ad (an outside ad service, not rebuilt here): it
 * keeps the unit id and the request it is given, and never has an ad loaded, so show() is never
 * reached by the app.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String mAdUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
