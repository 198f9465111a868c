/*
 * Inflates the guest popup layout, finds its three text views by id and gives each a click
 * listener built with this activity.
 */
package com.welteza.music.home_page;

import com.welteza.music.R;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Popup shown to guest users. It offers sign-up, log-in and cancel, each handled by its own
 * listener.
 */
public class PopUpGuestUser extends Activity {

	/**
	 * Assigned only in onCreate, so these stay null before it runs.
	 */
	TextView cancelText,signupText,loginText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pop_up_guest_user);

		// These lookups must follow setContentView, since before it findViewById returns null and
		// the calls below would throw.
		signupText=(TextView)findViewById(R.id.signup_guest);
		loginText=(TextView)findViewById(R.id.login_guest);
		cancelText=(TextView)findViewById(R.id.canceltxt_pop);

		signupText.setOnClickListener(new SignupClickListener(
				PopUpGuestUser.this));

		cancelText.setOnClickListener(new CancelPopupListener(
				PopUpGuestUser.this));

		loginText.setOnClickListener(new LoginClickListener(
				PopUpGuestUser.this));
	}
}
