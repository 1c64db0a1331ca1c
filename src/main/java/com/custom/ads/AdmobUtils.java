/*
 * Gates and shows interstitial ads. initInterstitial builds an ad and starts loading it only when
 * the stored protectAdmob flag is off or Utils.isAuthorized passes. showInterstitialAd later
 * either shows that ad or runs the continuation at once, so the caller's Runnable runs whether or
 * not an ad appears.
 */
package com.custom.ads;

import android.app.Activity;

import androidx.preference.PreferenceManager;

import com.custom.utilities.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobUtils {

    /**
     * Makes and loads an interstitial for the ad unit, or none when the config protects the ads
     * and this device is not authorized.
     */
    public static InterstitialAd initInterstitial(String adUnitId, Activity activity) {
        // The key defaults to true, so until a config stores it the ads stay protected and need
        // authorization.
        boolean protectAdmob = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("protectAdmob", true);
        if (protectAdmob && !Utils.isAuthorized(activity)) {
            return null;
        }
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    /**
     * Shows a loaded ad while the screen runs and goes on when it closes; else goes on at once.
     */
    public static void showInterstitialAd(InterstitialAd ad, boolean isRunning, Activity activity, Runnable done) {
        // A null ad from initInterstitial, an ad still loading, or a screen no longer running all
        // skip the ad; only the show path defers done until the ad closes.
        if (ad == null || !ad.isLoaded() || !isRunning) {
            done.run();
            return;
        }
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                done.run();
            }
        });
        ad.show();
    }

    /**
     * Nothing to release: the screen holds its own ad.
     */
    public static void destroy() {
    }
}
