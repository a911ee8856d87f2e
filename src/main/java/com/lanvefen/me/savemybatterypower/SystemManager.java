/*
 * Holds one context field and declares no methods or constructors.
 */
package com.lanvefen.me.savemybatterypower;

import android.content.Context;

public class SystemManager {

    private Context mContext;
}
