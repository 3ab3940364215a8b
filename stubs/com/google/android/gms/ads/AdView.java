package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner AdView (the ad service is not rebuilt; see README). It
 * loads nothing: every load tells the listener that it failed.
 */
public class AdView extends View {

    /** AdRequest.ERROR_CODE_NO_FILL of the real library. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null)
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
