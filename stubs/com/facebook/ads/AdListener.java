// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): no ad is ever loaded;
// only onError is ever called.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
