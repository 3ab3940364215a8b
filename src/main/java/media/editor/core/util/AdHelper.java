/*
 * Loads banner and interstitial ads from the ads library through one shared request builder, which
 * registers test devices when debug logging is on. A banner is hidden before loading and, with the
 * default listener, is shown only once an ad arrives. An interstitial is returned right after
 * loadAd starts, so callers show it later through their own listener.
 */
package media.editor.core.util;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.log.Logger;

public class AdHelper {

    public static void loadBanner(AdView adView, AdListener l) {
        try {
            adView.setVisibility(View.GONE);
            // A caller-supplied listener replaces the default one entirely, so that listener must
            // make the view visible itself once loading finishes.
            adView.setAdListener(l != null ? l : new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });

            adView.loadAd(buildAdRequest());
        } catch (Exception e) {
        }
    }

    private static AdRequest buildAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Test devices are added only in debug mode, so release requests carry none.
        if (Logger.isDebugEnabled()) {
            adRequestBuilder
                    .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                    .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                    .addTestDevice("YOUR_TEST_DEVICE_ID_3");
        }
        return adRequestBuilder.build();
    }

    public static InterstitialAd loadInterstitial(Context context, String adUnitId, AdListener l) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(l);
        interstitialAd.loadAd(buildAdRequest());
        return interstitialAd;
    }

}
