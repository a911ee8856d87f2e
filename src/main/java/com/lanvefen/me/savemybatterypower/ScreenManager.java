/*
 * Static helpers with no state of their own: two read the current display size from the given
 * context's resources, and one tints an activity's status bar. Any context or activity can be
 * passed in.
 */
package com.lanvefen.me.savemybatterypower;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * Screen size and status bar of the app's activities.
 */
public class ScreenManager {

    /**
     * Method to get the display's width in pixels
     */
    public static int getScreenWidthInPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Method to get the display's height in pixels
     */
    public static int getScreenHeightInPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Method to set the status bar colour, where the platform allows it (API 21 and later)
     */
    public static void changeStatusBarColor(Activity activity, int color) {
        // On older versions the call does nothing and the bar keeps the colour its theme gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not draw the status bar background, so
            // setStatusBarColor would have no visible effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
