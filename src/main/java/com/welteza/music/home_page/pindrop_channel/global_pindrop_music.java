package com.welteza.music.home_page.pindrop_channel;

import android.content.Context;

/**
 * Process-wide holder for the pindrop channel screen. Home_Activity only obtains it.
 */
public class global_pindrop_music {

    public static global_pindrop_music globalsObj = null;
    public static Context context = null;

    private global_pindrop_music() {
    }

    /**
     * Get singleton instance. Only the first non-null context is kept, as its application
     * context, so the calling activity is not held.
     */
    public static global_pindrop_music getInstance(Context c) {
        if (global_pindrop_music.context == null && c != null) {
            global_pindrop_music.context = c.getApplicationContext();
        }
        if (globalsObj == null) {
            globalsObj = new global_pindrop_music();
        }
        return globalsObj;
    }
}
