/*
 * Shows a password-reset form with an email field, a send button and a cancel image; both click
 * handlers are given this activity so they can read fields such as emailInput.
 */
package com.welteza.music;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ForgotPass extends Activity {
	EditText emailInput;
	TextView sendButton;
    String pendingValue1;
    String pendingValue2;
    String pendingValue3;
	ImageView cancelButton;
	ActivityHelper helper;
	Typeface typeface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The font is loaded before super.onCreate because it needs only the asset manager, not
		// the layout.
		typeface = Typeface.createFromAsset(getAssets(),
				"proximanovareg.ttf");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_pass);
		emailInput = (EditText) findViewById(R.id.email_forgot);
		sendButton = (TextView) findViewById(R.id.send_email_forgot);
		cancelButton = (ImageView) findViewById(R.id.cancel_forgot);
		helper = new ActivityHelper(this);
		cancelButton.setOnClickListener(new ForgotCancelClick(this));
		sendButton.setTypeface(typeface);
		sendButton.setOnClickListener(new SendResetEmailClick(
				this));
	}
	
	

}
