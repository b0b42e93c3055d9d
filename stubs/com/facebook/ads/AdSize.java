// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): no ad is ever loaded;
// the banner size names.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
