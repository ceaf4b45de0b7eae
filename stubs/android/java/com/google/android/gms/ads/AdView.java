// Stand-in for the Google Mobile Ads banner view (not the real SDK): an empty View that
// never loads an ad, so it never calls its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    /** Used when the view is inflated from a layout. */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: no ad is ever requested. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Kept but never called. */
    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
