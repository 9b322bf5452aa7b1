// Stand-in for Google Mobile Ads' LoadAdError; there is no ad server, so no response comes with it.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public Object getResponseInfo() { return null; }
}
