/*
 * Stand-in for the ad service's banner view. It shows nothing, and every load fails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements AdRequest.AdHolder {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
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
}
