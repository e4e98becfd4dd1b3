// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (play-services-ads).
package com.google.android.gms.ads;

/**
 * A request for one ad. The app adds no targeting, so a request carries nothing but itself.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
