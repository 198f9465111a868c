/*
 * Runs the sign-in screen, which offers three ways in: Facebook login, email sign-up, or guest
 * access. A looping raw video plays in the background. A successful Facebook login starts a Graph
 * "me" request; its callback copies profile fields and liked-music names into fields,
 * SharedPreferences and the globalsMusic singleton, then calls Register_Json. Register_Json sends
 * the Facebook id to the server with Retrofit and reads the Gson-parsed reply. Error code 100
 * stores the user in "USER_DETAILS" and routes by music interest, code 1 opens Fb_Signup with the
 * Facebook data, and any other code shows a toast.
 */
package com.welteza.music.basicactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.plus.PlusOneButton;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.artist.Artist_Collection;
import com.welteza.music.home_page.model.Response_Login_auth;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity whose fields carry state between the asynchronous Facebook and Retrofit callbacks:
 * setFacebookData fills the profile fields that Register_Json and the Fb_Signup intent later read.
 */
public class LoginActivity extends Activity {
    ImageView sign_facebook, sign_email;
    String email, imagelink, year, name;
    private String id, profile_image;
    /**
     * Back-press state for onBackPressed: 0 means no recent press, 1 means a press within the last
     * 3000 ms.
     */
    int i = 0;
    private CallbackManager callbackManager;
    LoginButton loginButton;
    /**
     * Comma-terminated list of liked music names built in setFacebookData, for example "A,B,".
     * onClick resets it so names from an earlier login attempt are not carried over.
     */
    private String value = "";
    /**
     * bday starts as "" so the "DOB" extra sent to Fb_Signup is an empty string, not null, when
     * Facebook returns no birthday.
     */
    String firstName, lastName, bday = "", currentCity;
    globalsMusic gInstance;
    VideoView view;
    ProgressDialog progressDialog;
    Response_Login_auth responseobj;
    private String JSONstr;
    private String gender;
    TextView maybe_later;
    String artist_flag;

    /**
     * Profile values copied from the server's login reply when the error code is 100, then written
     * to the "USER_DETAILS" preferences.
     */
    String userid, nameshare, image, age, music_interest, following, followers, gendr, date_of_birth, loc;

    /**
     * Store page passed to the +1 button in onResume.
     */
    private static final String APP_RL = "https://play.google.com/store/apps/details?id=com.welteza.music&hl=en";
    /**
     * Request code passed with APP_RL to PlusOneButton.initialize in onResume.
     */
    private static final int REQUEST_CODE = 0;
    PlusOneButton mPlusOneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView because the inflated layout contains a
        // Facebook LoginButton.
        FacebookSdk.sdkInitialize(LoginActivity.this);
        setContentView(R.layout.activity_login);
        gInstance = globalsMusic.getInstance(this);


        sign_facebook = (ImageView) findViewById(R.id.sign_up_facebook);
        sign_email = (ImageView) findViewById(R.id.sign_up_email);
        maybe_later = (TextView) findViewById(R.id.may_be_later);
        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        loginButton = (LoginButton) findViewById(R.id.login_button);
        view = (VideoView) findViewById(R.id.video_player_view);

        // The completion listener restarts playback, so the video loops. The catch keeps the
        // screen usable if the video cannot be loaded.
        try {
            String path = "android.resource://" + getPackageName() + "/" + R.raw.review_video;
            view.setVideoURI(Uri.parse(path));
            view.start();
            view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    view.start();
                }
            });
        } catch (Exception e) {

        }

        Typeface font = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        maybe_later.setTypeface(font);
        // The same CallbackManager must receive onActivityResult below, or the callbacks
        // registered on loginButton never run.
        callbackManager = CallbackManager.Factory.create();

        // These read permissions back the Graph data requested later: user_friends for
        // /me/friends, user_likes for the "music" field, and user_birthday and user_location for
        // those fields.
        List<String> permissionNeeds = Arrays.asList("user_friends", "email", "public_profile", "user_birthday", "user_location", "user_likes");
        loginButton.setPermissions(permissionNeeds);

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only success goes on to data fetching; cancel and error both show the same retry
                // toast.
                setFacebookData(loginResult);

            }

            @Override
            public void onCancel() {
                Toast.makeText(com.welteza.music.basicactivity.LoginActivity.this, "Something went wrong. Please try again!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(com.welteza.music.basicactivity.LoginActivity.this, "Something went wrong. Please try again!", Toast.LENGTH_LONG).show();
            }
        });



        maybe_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FlurryAgent.logEvent("guest_login_tapped");
                AppEventsLogger.newLogger(com.welteza.music.basicactivity.LoginActivity.this).logEvent("guest_login_tapped");

                // Guest entry needs a connection. It stores USERID "0" in "USER_DETAILS", and
                // other screens can read that as the guest marker. Without a connection it only
                // shows a toast.
                if (gInstance.isConnectedToInternet()) {
                    SharedPreferences sharedPref = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
                    Editor editor = sharedPref.edit();
                    editor.putString("USERID", "0");
                    editor.apply();

                    Intent intent = new Intent(com.welteza.music.basicactivity.LoginActivity.this, com.welteza.music.home_page.Home_Activity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(com.welteza.music.basicactivity.LoginActivity.this, "Network Connection Required!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Email sign-up starts SignUpActivity without finishing this activity, so Back returns
        // here.
        sign_email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                FlurryAgent.logEvent("sign_in_with_email_tapped");
                AppEventsLogger.newLogger(com.welteza.music.basicactivity.LoginActivity.this).logEvent("sign_in_with_email_tapped");

                Intent i = new Intent(com.welteza.music.basicactivity.LoginActivity.this, SignUpActivity.class);
                startActivity(i);

            }

        });

    }


    /**
     * Click handler matched against sign_facebook. No listener for it is set in onCreate, so it
     * must be bound elsewhere, for example from the layout. It logs out first so an existing
     * Facebook session is cleared before the login flow starts again, then fires the real
     * LoginButton with performClick.
     */
    public void onClick(View view) {
        // set up facebook login button
        if (view == sign_facebook) {

            FlurryAgent.logEvent("Facebook_login_tapped ");
            AppEventsLogger.newLogger(this).logEvent("Facebook_login_tapped");
            LoginManager.getInstance().logOut();
            value = "";
            loginButton.performClick();
        }

    }

    /**
     * Hands the Facebook login activity's result to callbackManager, which then calls onSuccess,
     * onCancel or onError. The catch keeps an exception from that call from reaching the
     * framework.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }


    }


    // fetch data from facebook
    JSONArray rawName = null;

    /**
     * Sends a Graph "me" request for the fields listed in the bundle at the end of the method. Its
     * callback stores the access token, starts a separate friends request, copies profile and
     * music data, resolves the Facebook id and then calls Register_Json. All of this runs
     * asynchronously after executeAsync.
     */
    private void setFacebookData(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                gInstance.fb_access_token = AccessToken.getCurrentAccessToken();

                // friend list request
                new GraphRequest(loginResult.getAccessToken(), "/me/friends?limit=5000", null, HttpMethod.GET, new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {

                        try {
                            // The friends request runs on its own and Register_Json below does not
                            // wait for it. fb_friend_id may therefore still be filling when the
                            // server call is made.
                            if (response != null && response.getJSONObject() != null) {

                                if (response.getJSONObject().getJSONArray("data") != null) {
                                    rawName = response.getJSONObject().getJSONArray("data");

                                    int length = rawName.length();

                                    // Joins the friend ids with ", " and leaves no separator after
                                    // the last one: ids 11, 22, 33 become "11, 22, 33".
                                    for (int i = 0; i < length; i++) {
                                        JSONObject obj = rawName.getJSONObject(i);
                                        gInstance.fb_friend_id.append(obj.getString("id"));
                                        if (i != length - 1) {
                                            gInstance.fb_friend_id.append(", ");
                                        }

                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                ).executeAsync();


                SharedPreferences sharedPreferences = getSharedPreferences("ARTIST_LIST", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                try {
                    if (response != null) {
                        if (response.getJSONObject() != null) {

                            // Each field is read only if its name appears somewhere in the
                            // response text. A field that is present but not a string can throw,
                            // and the outer catch then shows the error toast.
                            if ( response.toString().contains("email")) {
                                email = response.getJSONObject().getString("email");

                            }
                            if ( response.toString().contains("first_name")) {
                                firstName = response.getJSONObject().getString("first_name");

                            }
                            if (response.toString().contains("last_name")) {
                                lastName = response.getJSONObject().getString("last_name");
                            }

                            if (response.toString().contains("gender")) {
                                gender = response.getJSONObject().getString("gender");

                            }

                            if (response.toString().contains("birthday")) {
                                bday = response.getJSONObject().getString("birthday");

                            }
                            // Location and music are nested objects, so they are read from the
                            // callback's JSONObject; location keeps only its "name".
                            if ( response.toString().contains("location")) {
                                currentCity = object.getJSONObject("location").getString("name");

                            }

                            if ( response.toString().contains("music")) {
                                // Each liked page name is added to both value and facebbok_artist.
                                JSONArray musicarray = object.getJSONObject("music").getJSONArray("data");
                                int length = musicarray.length();

                                for (int i = 0; i < length; i++) {
                                    JSONObject object1 = musicarray.getJSONObject(i);
                                    String name = object1.getString("name");

                                    value = value + name + ",";
                                    gInstance.facebbok_artist.add(name);
                                }

                                // The old "ARTIST_LIST" keys are cleared before writing.
                                // Otherwise, for example, a previous list of 5 followed by a new
                                // list of 3 would leave stale array_3 and array_4 entries.
                                if (sharedPreferences.getAll().size() > 0) {
                                    editor.clear();
                                    editor.apply();
                                }
                                // The whole facebbok_artist list is written as array_0 …
                                // array_(n-1), so a reader can stop at the first missing index.
                                Object[] object_1 = gInstance.facebbok_artist.toArray();
                                for (int i = 0; i < object_1.length; i++) {
                                    editor.putString("array_" + i, (String) object_1[i]);
                                }
                                editor.apply();


                            }
                        }
                    }
                    // The cached Profile supplies the id, the name, the link and a 400×400 picture
                    // URI. If there is no cached profile, only the id comes from the Graph object,
                    // and name and profile_image keep their earlier values.
                    if (Profile.getCurrentProfile() != null) {

                        Profile profile = Profile.getCurrentProfile();
                        id = profile.getId();
                        name = profile.getName();
                        imagelink = profile.getLinkUri() != null ? profile.getLinkUri().toString() : null;
                        profile_image = profile.getProfilePictureUri(400, 400).toString();

                    } else if (object != null) {
                        id = object.optString("id", null);
                    }

                    // The server call is made only when a usable id exists. A null id or "0" stops
                    // here with a toast.
                    if (id == null || id.equals("0")) {
                        Toast.makeText(LoginActivity.this, "Please try again. Error while fetching data from facebook", Toast.LENGTH_SHORT).show();
                    } else {
                        Register_Json();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Please try again. Error while fetching data from facebook", Toast.LENGTH_SHORT).show();
                }

            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,first_name,last_name,gender, birthday,location,music");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Shows a blocking, non-cancellable progress dialog. It then calls the Facebook OAuth verify
     * endpoint with the app version, the device id, the platform, the engine and grant type
     * constants, and the Facebook id.
     */
    private void Register_Json() {
        progressDialog = new ProgressDialog(LoginActivity.this);

        // requestWindowFeature must come before show(), which is why it is called here, ahead of
        // the background and show calls.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(progressDialog!=null && progressDialog.getWindow()!=null){
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }

        String oauth_engine = "oauthverify";
        String grant_type = "facebook";
        String versioncode = gInstance.appversion;
        String deviceid = gInstance.device_id;
        String platform = "Android";
        // Uses the String-returning Retrofit client, so the body is parsed by hand with Gson below
        // rather than by a converter.
        Call<String> call = RetrofitClientString.getInstance().getApi().
                getOuthFb(versioncode, deviceid, platform, oauth_engine, grant_type, id, "API_SECRET_PLACEHOLDER");

        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Every outcome dismisses the dialog: parse success, a thrown exception, a non-2xx
                // reply and onFailure. Otherwise the non-cancellable dialog would lock the screen.
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        JSONstr = response.body();
                        responseobj = gson.fromJson(JSONstr, Response_Login_auth.class);
                        if(progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        if (responseobj != null) {
                            // Error code 100 means the server recognised the Facebook id. The
                            // user's stored profile is copied into the fields.
                            if (responseobj.getErrcode() == 100) {
                                userid = responseobj.getUserid();
                                nameshare = responseobj.getUserarray().getName();
                                image = responseobj.getUserarray().getAvatar();
                                age = responseobj.getUserarray().getAge();
                                gendr = responseobj.getUserarray().getGender();
                                email = responseobj.getUserarray().getEmail();
                                loc = responseobj.getUserarray().getLocation();
                                music_interest = responseobj.getUserarray().getInterests();
                                following = responseobj.getUserarray().getFollowing();
                                followers = responseobj.getUserarray().getFollowers();
                                try {
                                    date_of_birth = responseobj.getUserarray().getBirthday();
                                    // The birthday is split on "/" and the third part taken as the
                                    // year: "03/15/1990" gives "1990". A null birthday or one with
                                    // fewer than three parts throws, and year falls back to a
                                    // fixed string.
                                    String[] separated = date_of_birth.split("/");
                                    year = separated[2];
                                } catch (Exception e) {
                                    year = "2019";
                                }
                            }

                        }
                        if (responseobj != null) {

                            if (responseobj.getErrcode() == 100) {
                                SharedPreferences sharedPref = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
                                Editor editor = sharedPref.edit();
                                editor.putString("USERID", userid);
                                editor.putString("NAME", nameshare);
                                editor.putString("IMAGE", image);
                                editor.putString("AGE", age);
                                editor.putString("GENDER", gendr);
                                editor.putString("LOCATION", loc);
                                editor.putString("MUSIC_INTEREST", music_interest);
                                editor.putString("EMAIL", email);
                                editor.putString("following", following);
                                editor.putString("followers", followers);
                                editor.putString("DATE_OF_BIRTH", date_of_birth);
                                editor.putString("DATE_OF_YEAR", year);
                                editor.apply();


                                // Routing depends on music_interest. "0" or null opens
                                // Artist_Collection for picking artists. "1" sets ARTIST_FLAG to
                                // "1" and opens Home_Activity. In each case this activity then
                                // finishes.
                                SharedPreferences sharedPreferences = getSharedPreferences("ARTIST_SELECT", MODE_PRIVATE);
                                artist_flag = sharedPreferences.getString("ARTIST_FLAG", null);
                                if (music_interest != null) {
                                    if (music_interest.equals("0")) {
                                        Intent i_1 = new Intent(com.welteza.music.basicactivity.LoginActivity.this, Artist_Collection.class);
                                        startActivity(i_1);
                                    }
                                    if (music_interest.equals("1")) {
                                        SharedPreferences sharedPreferences_1 = getSharedPreferences("ARTIST_SELECT", MODE_PRIVATE);
                                        SharedPreferences.Editor editor1 = sharedPreferences_1.edit();
                                        editor1.putString("ARTIST_FLAG", "1");
                                        editor1.apply();
                                        Intent i_1 = new Intent(com.welteza.music.basicactivity.LoginActivity.this, com.welteza.music.home_page.Home_Activity.class);
                                        startActivity(i_1);
                                    }

                                } else {
                                    Intent i_2 = new Intent(com.welteza.music.basicactivity.LoginActivity.this, Artist_Collection.class);
                                    startActivity(i_2);
                                }

                                finish();


                            } else if (responseobj.getErrcode() == 1) {

                                // Error code 1 sends the user to Fb_Signup. The extras come from
                                // the Facebook callback's fields, not from the server reply.
                                Intent i_1 = new Intent(LoginActivity.this, Fb_Signup.class);
                                i_1.putExtra("Name", name);
                                i_1.putExtra("Email", email);
                                i_1.putExtra("DOB", bday);
                                i_1.putExtra("City", currentCity);
                                i_1.putExtra("Image", profile_image);
                                i_1.putExtra("facebook_id", id);
                                i_1.putExtra("Registration", "facebook");
                                i_1.putExtra("Gender", gender);
                                startActivity(i_1);
                                finish();


                            } else {
                                Toast.makeText(LoginActivity.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            Toast.makeText(LoginActivity.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    if(progressDialog!=null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    Toast.makeText(LoginActivity.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        if (i == 0) {
            Toast.makeText(LoginActivity.this, "Press again to close Pindrop", Toast.LENGTH_SHORT).show();
            i = 1;
            runOnUiThread(new Runnable() {
                public void run() {
                    // new Handler() needs a Looper. Wrapping it in runOnUiThread makes it bind to
                    // the main thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            i = 0;
                        }
                    }, 3000);
                }
            });
        } else if (i == 1) {
            moveTaskToBack(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            mPlusOneButton.initialize(APP_RL, REQUEST_CODE);
            String path = "android.resource://" + getPackageName() + "/" + R.raw.review_video;
            view.setVideoURI(Uri.parse(path));
            view.start();

        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is dismissed when the activity pauses, so it does not stay attached to a
        // window that is leaving the screen. The Retrofit callback checks isShowing before
        // dismissing it again.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
