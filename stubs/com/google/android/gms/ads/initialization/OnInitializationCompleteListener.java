// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms:play-services-ads): no ad is ever loaded;
// called once MobileAds.initialize has completed.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
