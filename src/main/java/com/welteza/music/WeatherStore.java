package com.welteza.music;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide state kept for the session. Only the session token is held here.
 */
public class WeatherStore {

    /** The session token of this process; null until loadSession() has run. */
    public static String sessionToken;

    Context context;

    public WeatherStore(Context context) {
        this.context = context;
    }

    /**
     * Restores the session token saved under USER_DETAILS. It stays null when none was saved.
     */
    public void loadSession() {
        SharedPreferences userDetails = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        sessionToken = userDetails.getString("SESSION_TOKEN", null);
    }
}
