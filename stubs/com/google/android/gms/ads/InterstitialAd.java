/*
 * Stand-in for the ad service's full-screen ad. No ad ever loads, so isLoaded() is false and
 * show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdRequest.AdHolder {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public AdListener listener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.failLater(this);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
