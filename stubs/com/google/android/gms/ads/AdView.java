// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms:play-services-ads): no ad is ever loaded;
// the banner stays empty and each load reports a failure to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements AdListener.AdListenerHolder {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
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

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
