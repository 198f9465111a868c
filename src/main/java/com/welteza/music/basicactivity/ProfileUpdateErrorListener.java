package com.welteza.music.basicactivity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed profile update: closes the progress dialog and tells the user.
 */
public class ProfileUpdateErrorListener implements Response.ErrorListener {

	EditProfile activity;

	public ProfileUpdateErrorListener(EditProfile activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, "Server Error " + error, Toast.LENGTH_LONG).show();
	}
}
