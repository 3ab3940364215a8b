package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize (the ad service is not rebuilt; see README): the sizes
 * the app asks for.
 */
public class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
