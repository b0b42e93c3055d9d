// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): no ad is ever loaded;
// the banner stays empty and each load reports a failure to its listener.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.failLater(this, adListener);
    }

    public void destroy() {
    }
}
