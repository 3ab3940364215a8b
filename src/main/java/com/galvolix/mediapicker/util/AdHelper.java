/*
 * Loads a banner ad into a given AdView, keeping the view hidden until an ad arrives.
 */
package com.galvolix.mediapicker.util;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.media.picker.stub.DisabledFlag;

public class AdHelper {
    private static AdRequest buildAdRequest() {
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // When DisabledFlag.isEnabled() is true, three fixed device ids are registered as test
        // devices before the request is built.
        if (DisabledFlag.isEnabled()) {
            adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            adBuilder.addTestDevice("824D5E4CF208E947111CF9DA1A12738C");
            adBuilder.addTestDevice("5A9602C1FCB3DE318299CDF1FCDC87E4");
        }

        return adBuilder.build();
    }

    public static void loadBannerAd(final AdView adView, AdListener listener) {
        try {
            // The view stays GONE until a listener makes it visible, so a caller passing its own
            // listener must unhide the view in onAdLoaded itself.
            adView.setVisibility(View.GONE);
            adView.setAdListener(listener == null
                ? new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }
                } : listener);
            // Any exception from building or loading the request is swallowed, so a failure leaves
            // the view hidden.
            AdRequest adRequest = buildAdRequest();
            adView.loadAd(adRequest);
        } catch (Exception ignored) {
        }
    }
}
