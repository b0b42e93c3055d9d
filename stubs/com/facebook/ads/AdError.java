// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): no ad is ever loaded;
// the error handed to onError.
package com.facebook.ads;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    // 1001, "no fill": the network returned no ad
    static void failLater(final Ad ad, final AdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, new AdError(1001, "No Fill"));
                }
            }
        });
    }
}
