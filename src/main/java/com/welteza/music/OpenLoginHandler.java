package com.welteza.music;

import android.content.Intent;

/**
 * Posted by SplashActivity for a new or guest user: opens the login screen and closes the splash.
 */
public class OpenLoginHandler implements Runnable {

    SplashActivity activity;

    public OpenLoginHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, com.welteza.music.basicactivity.LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
