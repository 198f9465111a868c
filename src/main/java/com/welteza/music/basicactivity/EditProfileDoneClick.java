/*
 * Reads the four EditProfile fields into the activity's pending slots, checks the two mandatory
 * ones and sends the update URL through updateProfile. The pending slots are written before the
 * request, so ProfileUpdateResponseListener can later save exactly the values that were sent.
 */
package com.welteza.music.basicactivity;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.welteza.music.home_page.singletonclass.globalsMusic;

/**
 * "Done" on EditProfile: keeps the entered values as pending (pendingValue1..4 = name, email,
 * city, date of birth) and sends them to the server's profile update through updateProfile.
 */
public class EditProfileDoneClick implements View.OnClickListener {

	EditProfile activity;

	public EditProfileDoneClick(EditProfile activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so a name of only spaces counts as empty. The slots are written before the
		// check, so a rejected attempt still replaces the earlier pending values.
		activity.pendingValue1 = activity.nameInput.getText().toString().trim();
		activity.pendingValue2 = activity.emailInput.getText().toString().trim();
		activity.pendingValue3 = activity.cityInput.getText().toString().trim();
		activity.pendingValue4 = activity.dateOfBirthInput.getText().toString().trim();
		// Only name and email are required; city and date of birth may go out as empty parameters.
		if (activity.pendingValue1.length() == 0 || activity.pendingValue2.length() == 0) {
			Toast.makeText(activity, "Please fill all the mandatory fields!!", Toast.LENGTH_SHORT).show();
			return;
		}
		globalsMusic gInstance = globalsMusic.getInstance(activity);
		// The four entered values are URL-encoded, while userId and the singleton values go in as
		// they are.
		String url = gInstance.URL + "json_updateprofile.php?appversion=" + gInstance.appversion
				+ "&deviceId=" + gInstance.device_id + "&interface=Android"
				+ "&userid=" + activity.userId
				+ "&name=" + Uri.encode(activity.pendingValue1)
				+ "&email=" + Uri.encode(activity.pendingValue2)
				+ "&location=" + Uri.encode(activity.pendingValue3)
				+ "&dob=" + Uri.encode(activity.pendingValue4)
				+ "&securitycode=" + gInstance.securitycode;
		// The check above returns early, so no request is made when a mandatory field is empty.
		activity.updateProfile(url);
	}
}
