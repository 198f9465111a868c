/*
 * First screen shown before sign-in. On API 23 and later it asks for runtime permissions when fine
 * location has not been granted. It then makes sure the static state in AppPlaybackState is
 * initialized and hands the start button to GetStartedClick. The permission callback handles
 * request code 1, the code that requestAppPermissions sends.
 */
package com.welteza.music;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

public class GetStartedActivity extends Activity {

	TextView getStartedButton;
	AppPlaybackState helper;
	private LocationManager locationManager = null;
    private LocationListener locationListener = null;
	
	/**
	 * True only when ACCESS_FINE_LOCATION is reported as PERMISSION_GRANTED.
	 */
	private boolean hasLocationPermission() {
		return android.support.v4.c.a_2.a(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	private void requestAppPermissions() {
		// A single false check is enough to trigger one request for the whole array below, using
		// request code 1.
		if (!android.support.v4.b.m.a(this,
				Manifest.permission.INTERNET)
				||!android.support.v4.b.m.a(this,
						Manifest.permission.ACCESS_FINE_LOCATION)
						||!android.support.v4.b.m.a(this,
								Manifest.permission.CHANGE_NETWORK_STATE)
								||!android.support.v4.b.m.a(this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)
										||!android.support.v4.b.m.a(this,
												Manifest.permission.ACCESS_NETWORK_STATE)
												||!android.support.v4.b.m.a(this,
														Manifest.permission.READ_PHONE_STATE)
														||!android.support.v4.b.m.a(this,
																Manifest.permission.WAKE_LOCK)
																||!android.support.v4.b.m.a(this,
																		Manifest.permission.CHANGE_NETWORK_STATE)) {
			android.support.v4.b.m.a(this,
					new String[] {
							Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET,Manifest.permission.CHANGE_NETWORK_STATE,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_get_started);
			// Runtime permissions apply only from API 23, so older versions skip the check
			// entirely.
			if (Build.VERSION.SDK_INT > 22) {
				if (!hasLocationPermission()) {
					requestAppPermissions();
				}
			}
			
			getStartedButton = (TextView) findViewById(R.id.get_started);
			helper = new AppPlaybackState(this);
			// state is static, so it survives across instances of this activity in the same
			// process and is initialized only the first time it is found null.
			if (AppPlaybackState.state == null) {
				helper.initState();
			}
			Typeface typeface = Typeface.createFromAsset(getAssets(),
					"proximanovareg.ttf");
			getStartedButton.setTypeface(typeface);
			getStartedButton.setOnClickListener(new GetStartedClick(
					this));
		
	}
	@Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Any request code other than 1 falls through the switch and is ignored.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
        }
    }

}
