// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): no ad is ever loaded;
// an ad unit, as the listeners receive it.
package com.facebook.ads;

public interface Ad {
}
