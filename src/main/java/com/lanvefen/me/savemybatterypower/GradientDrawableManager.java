/*
 * Both fields are set once, in the constructor; the Point is stored as the reference given, so
 * later changes to it show here.
 */
package com.lanvefen.me.savemybatterypower;

import android.content.Context;
import android.graphics.Point;

/**
 * Keeps the Context and the screen size that SaverActivity hands it.
 */
public class GradientDrawableManager {

    private Context mContext;
    private Point mSize;

    public GradientDrawableManager(Context context, Point size) {
        mContext = context;
        mSize = size;
    }
}
