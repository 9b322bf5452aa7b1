// Stand-in for Google Mobile Ads' AdRequest: a request carries nothing, as there is no ad server.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
