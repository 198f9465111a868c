/*
 * Lets the user view and edit the profile stored under USER_DETAILS. onCreate fills the inputs
 * from those preferences and loads the profile image with Picasso, or shows a placeholder when the
 * stored image path is empty. The done button is handled by EditProfileDoneClick. When online,
 * updateProfile shows a progress dialog that Back cannot dismiss and queues a ProfileUpdateRequest
 * whose listeners are given this activity. The Volley queue is created on first use and stopped in
 * onDestroy.
 */
package com.welteza.music.basicactivity;

import com.welteza.music.R;
import com.welteza.music.home_page.RoundedImageView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class EditProfile extends Activity {

	ImageView cancelButton;
	TextView profilePhotoText;
	EditText nameInput;
	EditText emailInput;
	EditText dateOfBirthInput;
	EditText cityInput;
	RoundedImageView profileImage;
	TextView doneButton;
	AppPlaybackState helper;
	ProgressDialog progressDialog;
	String name;
	String email;
	String location;
	String imagePath;
	String userId;
	com.android.volley.RequestQueue requestQueue;
    String pendingValue1;
    String pendingValue2;
    String pendingValue3;
    String pendingValue4;
    String pendingValue5;
    String pendingValue6;
    String pendingValue7;
    String pendingValue8;
    String pendingValue9;
    String pendingValue10;
    String pendingValue11;
    String pendingValue12;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		helper = new AppPlaybackState(this);
		profilePhotoText = (TextView) findViewById(R.id.profile_photo);
		cancelButton = (ImageView) findViewById(R.id.cancel_edit_profile);
		doneButton = (TextView) findViewById(R.id.done);
		nameInput = (EditText) findViewById(R.id.name);
		emailInput = (EditText) findViewById(R.id.email);
		dateOfBirthInput = (EditText) findViewById(R.id.dateofbirth);
		cityInput = (EditText) findViewById(R.id.city);
		profileImage = (RoundedImageView) findViewById(R.id.image_profile);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"proximanovareg.ttf");
		profilePhotoText.setTypeface(typeface);
		nameInput.setTypeface(typeface);
		emailInput.setTypeface(typeface);
		dateOfBirthInput.setTypeface(typeface);
		cityInput.setTypeface(typeface);
		doneButton.setTypeface(typeface);
		SharedPreferences sp = getSharedPreferences(
				"USER_DETAILS", Context.MODE_PRIVATE);
		name = sp.getString("NAME", null);
		email = sp.getString("EMAIL", null);
		location = sp.getString("LOCATION", null);
		imagePath = sp.getString("IMAGE", null);
		userId = sp.getString("USERID", null);
		// The stored image path is appended directly to the singleton's profileURL, with no
		// separator added between them.
		String imageUrl = com.welteza.music.home_page.singletonclass.globalsMusic.getInstance(this).profileURL + imagePath;
		nameInput.setText(name);
		cityInput.setText(location);
		emailInput.setText(email);
		dateOfBirthInput.setText(sp.getString("DATE_OF_BIRTH", null));
		// An empty stored path shows the bundled placeholder instead of loading from a URL.
		if (imagePath.length() == 0) {
			profileImage.setImageResource(R.drawable.placeholder);
		} else {
			com.squareup.picasso.Picasso.with(this).load(imageUrl).into(profileImage);
		}

		cancelButton.setOnClickListener(new EditProfileCancelClick(
				this));
		doneButton.setOnClickListener(new EditProfileDoneClick(
				this));
	}

	public void updateProfile(String url) {
		if (helper.isOnline()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog.show();
			// Unlike the dialog in LoginActivity, this one cannot be dismissed with Back, so it
			// stays on screen until code dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setContentView(R.layout.progressdialog);
			com.android.volley.toolbox.StringRequest profileRequest = new ProfileUpdateRequest(this, 1, url,
					new ProfileUpdateResponseListener(this),
					new ProfileUpdateErrorListener(this));

			// Zero retries with a backoff multiplier of 1.0 means the request is sent only once,
			// using Volley's default timeout.
			profileRequest
					.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(com.android.volley.DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
							0, 1.0f));
			// One queue is reused for every update from this activity; it is created on the first
			// call and kept afterwards.
			if (requestQueue == null) {
				requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
			}
			requestQueue.add(profileRequest);
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue ends its dispatcher threads when the activity goes away. Setting it
		// to null means a later updateProfile call builds a new queue instead of reusing the
		// stopped one.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroy();
	}

}
