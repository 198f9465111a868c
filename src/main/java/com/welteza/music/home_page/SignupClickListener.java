package com.welteza.music.home_page;

import android.content.Intent;
import android.view.View;

import com.welteza.music.basicactivity.Signup_screen1;

/**
 * "Sign up" on the guest popup: opens the email sign-up screen and closes the popup.
 */
public class SignupClickListener implements View.OnClickListener {

    PopUpGuestUser activity;

    public SignupClickListener(PopUpGuestUser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Signup_screen1.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
