/*
 * Stand-in for the ad service's AdRequest and its Builder. It carries nothing: no ad is ever
 * requested from a network.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * What every loadAd of the stand-ins does: report, from the main looper and never inside
     * loadAd, that no ad loaded, to the listener set by then.
     */
    static void failLater(final AdHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder.listener() != null) {
                    holder.listener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface AdHolder {
        AdListener listener();
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
