// Stand-in for the ad SDK's old interstitial API (not served by any registry): only the members
// AdmobUtils calls.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
