/*
 * Stand-in for the Google Mobile Ads SDK's AdSize, which is not served here: the one size the app
 * asks for. No ad is ever filled, so it carries nothing.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
