/*
 * Launch screen. It starts crash reporting and analytics and, on Android 6.0 and later, asks for
 * runtime permissions when fine location is not granted. It loads the stored session when
 * WeatherStore.sessionToken is null. After splashDelay milliseconds it runs OpenLoginHandler or
 * OpenHomeHandler, depending on the user id stored in USER_DETAILS. The analytics session opened
 * in onStart is closed in onStop, so each visible period gets one session.
 */
package com.welteza.music;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity{

    String userId;
    WeatherStore appState;

    /**
     * The splash stays on screen 500 ms before navigation runs.
     */
    private static int splashDelay = 500;

    /**
     * Only fine location is checked; the other permissions are requested as a group whenever this
     * one is missing.
     */
    private boolean hasLocationPermission() {

        int checkPermission = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return checkPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests nothing only when a rationale should be shown for all seven permissions; in every
     * other case it requests all seven at once. Normal permissions such as INTERNET are granted at
     * install time, so only the dangerous ones in the array produce a dialog.
     */
    private void requestAppPermissions() {

        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.INTERNET)
                && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this,  android.Manifest.permission.CHANGE_NETWORK_STATE)
                && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_NETWORK_STATE)
                && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.READ_PHONE_STATE)
                && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WAKE_LOCK)) {

        }
        else{
            // Request code 1 is the case that onRequestPermissionsResult matches.
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.INTERNET, android.Manifest.permission.CHANGE_NETWORK_STATE,
                    android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }




    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appState=new WeatherStore(this);


        // Crash reporting starts before the rest of onCreate, so failures later in startup can be
        // reported.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        com.flurry.android.FlurryAgent.setLogEnabled(false);
        com.flurry.android.FlurryAgent.init(this, "YOUR_ANALYTICS_API_KEY");

        SharedPreferences userDetails =getSharedPreferences("USER_DETAILS",MODE_PRIVATE);
        userId=userDetails.getString("USERID",null);



        // API levels above 22 (Android 6.0 and later) grant dangerous permissions at run time
        // rather than at install.
        if (Build.VERSION.SDK_INT > 22) {
            if (!hasLocationPermission()) {
                requestAppPermissions();
            }
        }


        // sessionToken is static, so the session is loaded only once per process and not on every
        // launch of this screen.
        if(WeatherStore.sessionToken==null)
        {
            appState.loadSession();
        }


        // A null, empty or "0" user id counts as logged out and leads to the login handler; any
        // other value, such as "42", leads to home.
        if(userId==null || userId.length()==0 || userId.equals("0")) {

            // A Handler created in onCreate posts to the main looper, so the navigation runnable
            // runs on the UI thread.
            new Handler().postDelayed(new OpenLoginHandler(this), splashDelay);
        }
        else{
            new Handler().postDelayed(new OpenHomeHandler(this), splashDelay);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Navigation does not wait for this answer; the delayed runnable was posted in onCreate
        // regardless of the permission outcome.
        switch (requestCode) {
            case 1:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {


                }
                return;
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each onStart opens an analytics session that the matching onStop closes.
        com.flurry.android.FlurryAgent.onStartSession(this, "YOUR_ANALYTICS_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        com.flurry.android.FlurryAgent.onEndSession(this);
    }
}
