/*
 * An opening screen that tries to show an interstitial before SplashActivity. The adPending flag
 * makes SplashActivity start only once. If the ad fails to load, SplashActivity starts and this
 * screen finishes. If it loads, SplashActivity starts, the ad is shown over it, and Splash
 * finishes when the ad is closed.
 */
package latest.free.photoframe2018.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import latest.free.photoframe2018.R;

public class Splash extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    private boolean adPending;


    private void openSplashAndFinish() {
        adPending = false;
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    private void openSplash() {
        adPending = false;
        startActivity(new Intent(this, SplashActivity.class));
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Both load callbacks check this flag, and whichever first starts SplashActivity clears
        // it, so a later callback does nothing.
        adPending = true;

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (adPending)
                    openSplashAndFinish();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                // SplashActivity starts before show, so the ad appears over it. Splash stays in
                // the back stack until onAdClosed finishes it.
                if (interstitialAd.isLoaded() && adPending) {
                    openSplash();
                    adPending = false;
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        loadInterstitial();
    }
}
