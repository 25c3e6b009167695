/*
 * Launches an activity with an interstitial ad placed over it, and sets up app preferences when
 * the process starts. showAdAndStart builds a new ad in the shared static field, shows a loading
 * dialog the user can't cancel, and requests the ad. When the ad either loads or fails, the
 * listener dismisses the dialog and starts the intent; it shows the ad only when it has loaded.
 * Both branches of the ADS preference check run the same steps, and either outcome writes 2 to
 * that preference. onCreate calls AppPreferences.init before any activity can read the preference.
 */
package latest.free.photoframe2018.activity;

import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.utils.AdLoadingDialog;
import latest.free.photoframe2018.utils.AppPreferences;
import latest.free.photoframe2018.utils.PrefKey;

public class MainApplication extends MultiDexApplication {


    /**
     * Static and replaced on every showAdAndStart call. The listener reads this field, not the ad
     * it was attached to, so a second call made before the first ad loads makes the first callback
     * check and show the newer ad.
     */
    public static InterstitialAd interstitialAd;


    // Starts the given activity and shows an interstitial ad once it has loaded.
    public static void showAdAndStart(final Context context, final Intent intent) {
        try {

            // A stored value of 1 selects this branch. After either load callback has run, the
            // value becomes 2 and later calls take the else branch, which repeats the same steps.
            if (AppPreferences.getInt(PrefKey.ADS) == 1) {

                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));

                // The user can't dismiss the dialog, so it stays up until onAdLoaded or
                // onAdFailedToLoad dismisses it.
                AdLoadingDialog adDialog = new AdLoadingDialog(context, "Showing Ad...");
                adDialog.setCancelable(false);
                adDialog.show();

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        try {
                            // Any exception from dismiss is swallowed, so the intent below still
                            // starts even if the dialog can't be closed.
                            adDialog.dismiss();
                        } catch (Exception e) {
                        }

                        // On failure the user still reaches the target activity, just without an
                        // ad.
                        context.startActivity(intent);
                        AppPreferences.putInt(PrefKey.ADS, 2);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        try {
                            adDialog.dismiss();
                        } catch (Exception e) {
                        }

                        // The activity starts before show(), so the interstitial opens on top of
                        // the newly launched screen.
                        context.startActivity(intent);

                        // isLoaded is checked again because the static field may by now hold a
                        // different ad from the one that fired this callback.
                        if (interstitialAd != null) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                        AppPreferences.putInt(PrefKey.ADS, 2);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });

                // The field was assigned just above, so this check passes on this path. The
                // request registers several resource-defined test device IDs before loading.
                if (interstitialAd != null) {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(context.getResources().getString(R.string.SamsungTest))
                            .addTestDevice(context.getResources().getString(R.string.LYFTest))
                            .addTestDevice(context.getResources().getString(R.string.Oppotest))
                            .addTestDevice(context.getResources().getString(R.string.Oppotest))
                            .build();
                    interstitialAd.loadAd(adRequest);
                }

            } else {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));

                AdLoadingDialog adDialog = new AdLoadingDialog(context, "Showing Ad...");
                adDialog.setCancelable(false);
                adDialog.show();

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        try {
                            adDialog.dismiss();
                        } catch (Exception e) {
                        }

                        context.startActivity(intent);
                        AppPreferences.putInt(PrefKey.ADS, 2);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        try {
                            adDialog.dismiss();
                        } catch (Exception e) {
                        }

                        context.startActivity(intent);

                        if (interstitialAd != null) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }

                        }
                        AppPreferences.putInt(PrefKey.ADS, 2);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });

                if (interstitialAd != null) {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(context.getResources().getString(R.string.SamsungTest))
                            .addTestDevice(context.getResources().getString(R.string.LYFTest))
                            .addTestDevice(context.getResources().getString(R.string.Oppotest))
                            .addTestDevice(context.getResources().getString(R.string.Oppotest))
                            .build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        } catch (Exception e) {
            // Catches only exceptions thrown while building or requesting the ad in this call. The
            // listener callbacks run later, outside this try, so their exceptions are not caught
            // here. The intent is still started, so navigation does not depend on the ad setup.
            e.printStackTrace();
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so preferences are ready when
        // showAdAndStart reads ADS.
        AppPreferences.init(this);

    }
}
