/*
 * Reports whether the device runs Honeycomb's API level or newer.
 */
package com.valrenex.library.util;

import android.os.Build;

public class SystemVersionUtils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
