// Stand-in for the Google Mobile Ads listener (not the real SDK); the stand-in AdView
// never calls it.
package com.google.android.gms.ads;

public class AdListener {

    /** Called when an ad has loaded; does nothing by default. */
    public void onAdLoaded() {
    }
}
