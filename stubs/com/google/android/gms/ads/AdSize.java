// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms:play-services-ads): no ad is ever loaded;
// sizes are kept as given.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // an anchored banner as wide as asked, 50 dp high (the SDK's height for narrow screens)
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
