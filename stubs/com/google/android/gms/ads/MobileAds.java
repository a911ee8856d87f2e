package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad service
 * to set up, so initialize only takes the app id.
 */
public class MobileAds {

    /**
     * The body is empty here, while the SDK sets up its ad service.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
