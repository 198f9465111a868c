package com.welteza.music.home_page.util;

import android.os.Build;

/**
 * Platform checks used by the music service.
 */
public class UtilFunctions {

    /**
     * Expanded (big) notification layouts exist from Android 4.1 (API 16) on.
     */
    public static boolean currentVersionSupportBigNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
