// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms:play-services-ads): no ad is ever loaded;
// the old-style interstitial never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdListener.AdListenerHolder {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdListener.failLater(this);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
