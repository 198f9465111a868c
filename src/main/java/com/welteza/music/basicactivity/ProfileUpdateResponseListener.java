package com.welteza.music.basicactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reads the reply to the profile update. With errcode "100" the pending values become the stored
 * profile and EditProfile closes; otherwise the server's errstr is shown and the screen stays.
 */
public class ProfileUpdateResponseListener implements Response.Listener<String> {

	EditProfile activity;

	public ProfileUpdateResponseListener(EditProfile activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		String code = null;
		String message = null;
		try {
			JSONObject mainObj = new JSONObject(response);
			code = mainObj.getString("errcode");
			message = mainObj.optString("errstr");
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.progressDialog.dismiss();
		if ("100".equals(code)) {
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					"USER_DETAILS", Context.MODE_PRIVATE).edit();
			editor.putString("NAME", activity.pendingValue1);
			editor.putString("EMAIL", activity.pendingValue2);
			editor.putString("LOCATION", activity.pendingValue3);
			editor.putString("DATE_OF_BIRTH", activity.pendingValue4);
			editor.apply();
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
