package com.welteza.music;

import android.content.Intent;

/**
 * Posted by SplashActivity for a signed-in user: opens the home dashboard and closes the splash.
 */
public class OpenHomeHandler implements Runnable {

    SplashActivity activity;

    public OpenHomeHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, com.welteza.music.home_page.Home_Activity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
