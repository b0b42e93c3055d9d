// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms:play-services-ads): no ad is ever loaded;
// the status of an initialisation that has no adapters.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
