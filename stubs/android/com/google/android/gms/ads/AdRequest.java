/*
 * Stand-in for the ad service's ad request (an outside ad service, not rebuilt here): an empty
 * request made by its builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
