package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view: loading a request shows a plain
 * placeholder banner instead of an ad.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows fixed text reading Ad; the SDK's AdView fetches a real ad.
     */
    public void loadAd(AdRequest adRequest) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("Ad");
    }
}
