// Stand-in for the ad SDK's old interstitial API (not served by any registry): only the members
// AdmobUtils calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
