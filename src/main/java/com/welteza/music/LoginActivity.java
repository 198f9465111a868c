/*
 * Landing screen that offers email sign-up, Facebook sign-up, or skipping sign-in. onCreate
 * initializes the Facebook SDK before setting the layout, creates facebookCallbackManager, and
 * attaches click handlers that are each given this activity. onActivityResult forwards every
 * result to that manager. uploadImage sends a LoginRequest, with LoginResponseListener and
 * LoginErrorListener, only when the device is online. fetchFacebookProfile builds a profile
 * request with FacebookProfileCallback and a list of fields, and access$900 lets code outside the
 * class call it.
 */
package com.welteza.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity implements ViewSwitcher.ViewFactory {
	TextView emailSignUpButton;
	TextView maybeLaterButton;
	TextView noUseText;
	TextView facebookSignUpButton;
	String emptyText1 = "";
	String emptyText2 = "";
	com.facebook.m facebookCallbackManager;
	ProgressDialog progressDialog;
	AppPlaybackState helper;
    private String pendingValue1;
    private String pendingValue2;
    private String pendingValue3;
    private String pendingValue4;
    String pendingValue5;
    String pendingValue6;
    private String pendingValue7;
    private String pendingValue8;
    private String pendingValue9;
    String pendingValue10;
    String pendingValue11;
    String pendingValue12;
    String pendingValue13;
    String pendingValue14;
    String pendingValue15;
    String pendingValue16;
    String pendingValue17;
    String pendingValue18;
    String pendingValue19;
    String pendingValue20;
    String pendingValue21;
    String pendingValue22;
    String pendingValue23;
    String pendingValue24;
    String pendingValue25;
    String pendingValue26;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized with the application context before setContentView, ahead of any
		// Facebook view or call on this screen.
		com.facebook.x.a(getApplicationContext());
		setContentView(R.layout.activity_login);
		helper = new AppPlaybackState(this);
		pendingValue9 = "";
		pendingValue8 = "";
		pendingValue7 = "";
		pendingValue6 = "";
		pendingValue5 = "";
		pendingValue4 = "";
		pendingValue3 = "";
		pendingValue2 = "";
		pendingValue1 = "";
		Map<String, Integer> images = new HashMap<String, Integer>();
		images.put("Hannibal", R.drawable.tut1);
		images.put("Big Bang Theory", R.drawable.tut2);
		images.put("House of Cards", R.drawable.tut3);
		images.put("Game of Thrones", R.drawable.tut4);
		facebookCallbackManager = com.facebook.n.a();
		try {
			// Computes the hash of each signing certificate; the result is not used
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.welteza.music",
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String something = Base64.encodeToString(md.digest(), 0);
			}
		} catch (PackageManager.NameNotFoundException e1) {
		} catch (NoSuchAlgorithmException e) {
		}

		facebookSignUpButton = (TextView) findViewById(R.id.sign_up_facebook);
		emailSignUpButton = (TextView) findViewById(R.id.sign_up_email);
		maybeLaterButton = (TextView) findViewById(R.id.may_be_later);
		noUseText = (TextView) findViewById(R.id.txt_nouse);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"proximanovareg.ttf");
		emailSignUpButton.setTypeface(typeface);
		maybeLaterButton.setTypeface(typeface);
		noUseText.setTypeface(typeface);
		facebookSignUpButton.setTypeface(typeface);
		maybeLaterButton.setOnClickListener(new MaybeLaterClick(
				this));
		emailSignUpButton.setOnClickListener(new EmailSignUpClick(
				this));
		facebookSignUpButton.setOnClickListener(new FacebookSignUpClick(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the callback manager, whatever its request code.
		facebookCallbackManager.a(requestCode, resultCode,
				data);
	}

	@Override
	public View makeView() {
		return null;
	}
	public void uploadImage(final String url) {
		// With no connection, the method returns quietly: no dialog is shown and no request is
		// made.
		if (helper.isOnline()) {
			progressDialog = new ProgressDialog(this);
			// The no-title feature is requested before show(), because window features cannot
			// change once the dialog's content has been created.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog.show();
			// The user can dismiss the dialog with Back if the request takes too long.
			progressDialog.setCancelable(true);
			// setContentView comes after show() because ProgressDialog builds its own layout when
			// it is first shown, and that layout would otherwise replace this one.
			progressDialog.setContentView(R.layout.progressdialog);
			com.b.a.a.o registrationRequest = new LoginRequest(this,
					1, url, new LoginResponseListener(
							this), new LoginErrorListener(this));

			registrationRequest
					.a(new com.b.a.f(5000000,
							0, 1.0f));
			com.b.a.a.p.a(LoginActivity.this)
					.a(registrationRequest);

		}

	}
	private void fetchFacebookProfile(com.facebook.c.ap accessToken) {
		com.facebook.ae request = com.facebook.ae.a(accessToken.a(),
				new FacebookProfileCallback(this));
		Bundle data = new Bundle();
		// The fields are passed as one comma-separated string under the "fields" key.
		data.putString("fields",
				"id,email,first_name,last_name,gender, birthday,location,music");
		request.a(data);
		request.j();
	}

	/**
	 * A static bridge that takes the activity explicitly and forwards to the private
	 * fetchFacebookProfile.
	 */
	static void access$900(LoginActivity activity, com.facebook.c.ap accessToken) {
		activity.fetchFacebookProfile(accessToken);
	}
}
