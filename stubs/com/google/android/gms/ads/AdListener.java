// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms:play-services-ads): no ad is ever loaded;
// the callbacks a banner or an old-style interstitial reports to.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    // what every load comes to here: the listener set by then hears of the failure, as from the network
    static void failLater(final AdListenerHolder holder) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = holder.getAdListener();
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                    listener.onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads"));
                }
            }
        });
    }

    interface AdListenerHolder {
        AdListener getAdListener();
    }
}
