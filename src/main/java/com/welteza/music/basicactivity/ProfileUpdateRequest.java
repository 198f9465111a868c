package com.welteza.music.basicactivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The profile update sent by EditProfile. All values travel in the URL's query, so no body or
 * extra headers are added.
 */
public class ProfileUpdateRequest extends StringRequest {

	public ProfileUpdateRequest(EditProfile activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
}
