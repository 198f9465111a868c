package com.welteza.music.basicactivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App state helper of EditProfile; here only the network check.
 */
public class AppPlaybackState {

	Context context;

	public AppPlaybackState(Context context) {
		this.context = context;
	}

	/** True when a network connection is up. */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
