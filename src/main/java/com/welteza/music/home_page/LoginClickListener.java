package com.welteza.music.home_page;

import android.content.Intent;
import android.view.View;

import com.welteza.music.basicactivity.LoginActivity;

/**
 * "Log in" on the guest popup: opens the login screen and closes the popup.
 */
public class LoginClickListener implements View.OnClickListener {

    PopUpGuestUser activity;

    public LoginClickListener(PopUpGuestUser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
