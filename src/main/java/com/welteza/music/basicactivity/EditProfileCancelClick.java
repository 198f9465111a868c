package com.welteza.music.basicactivity;

import android.view.View;

/**
 * The cancel icon of EditProfile: closes the screen without saving.
 */
public class EditProfileCancelClick implements View.OnClickListener {

	EditProfile activity;

	public EditProfileCancelClick(EditProfile activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
