/*
 * Builds a list of artists from the music stored on the device and from the music likes on the
 * user's Facebook profile, then opens Artist_Select. Device artists come from MediaStore once
 * storage access is available, and are split and cleaned by remove_space and remove_bracket.
 * Facebook artists come from a Graph "me" request, made either with the current access token at
 * start-up or after a login started from the permission panel. They are cached in the ARTIST_LIST
 * preferences as "array_0", "array_1" and so on. Both sources append to gInstance.phone_artist,
 * and Facebook names also go to gInstance.facebbok_artist, so the lists are shared with later
 * screens through the globalsMusic singleton.
 */
package com.welteza.music.artist;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class Artist_Collection extends AppCompatActivity {

    Context context;
    globalsMusic gInstance;
    String id;
    /**
     * Panel shown whenever Facebook artists cannot be fetched; its Ok and Cancel handlers hide it
     * again.
     */
    RelativeLayout facebook_permission;
    /**
     * count tallies the login attempts made by facebook_login and caps retries in setFacebookData.
     * fb_artist_length is the number of entries in ARTIST_LIST at start-up.
     */
    int count, fb_artist_length;
    SharedPreferences artist_pref;
    /**
     * Created inside the delayed start-up task, so it stays null until that task has run.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artist_collection);

        context = this;
        gInstance = globalsMusic.getInstance(this);
        facebook_permission=(RelativeLayout)findViewById(R.id.id_facebook_permission);

        // Below Android 6.0 the storage scan runs at once. From 6.0 on it waits for
        // onRequestPermissionsResult with request code 1.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            local_Song();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

        /*check facebook artist list is avail or not*/
        artist_pref = getSharedPreferences("ARTIST_LIST",
                Context.MODE_PRIVATE);
        // Counts every key in ARTIST_LIST, which works only while the store holds nothing but the
        // "array_j" entries written below.
        fb_artist_length = artist_pref.getAll().size();

        FacebookSdk.sdkInitialize(context);

        // Runs the Facebook step 100 ms later through the current thread's message queue, after
        // onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callbackManager = CallbackManager.Factory.create();
                AccessToken accessToken = AccessToken.getCurrentAccessToken();

                // A non-empty cache skips the network. Entries array_0 to array_(n-1) are appended
                // to phone_artist, so 3 cached names add 3 entries, and Artist_Select opens at
                // once.
                if(fb_artist_length > 0)
                {
                    for (int j = 0; j < fb_artist_length; j++) {
                        String artist_name = artist_pref.getString("array_" + j,
                                null);

                        gInstance.phone_artist.add(artist_name);
                    }
                    Intent artist_form = new Intent(Artist_Collection.this,
                            Artist_Select.class);
                    startActivity(artist_form);
                }
                else {
                    // With no token, or with an expired one, the permission panel is shown to ask
                    // the user to log in.
                    if (accessToken != null) {
                        if (!accessToken.isExpired()) {
                            GraphRequest request = GraphRequest.newMeRequest(
                                    accessToken,
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            // The token is kept in the globalsMusic singleton so
                                            // other code can reach it.
                                            gInstance.fb_access_token = AccessToken.getCurrentAccessToken();
                                            SharedPreferences artist_pref = getSharedPreferences("ARTIST_LIST",
                                                    Context.MODE_PRIVATE);
                                            SharedPreferences.Editor edt = artist_pref.edit();

                                            if (response != null) {
                                                try {
                                                    if (response.getJSONObject() != null) {
                                                        // The check looks for "music" anywhere in the
                                                        // response's string form. When it matches but the
                                                        // profile object has no music.data array,
                                                        // getJSONObject throws JSONException, which the
                                                        // catch below turns into showing the panel.
                                                        if (response.toString().contains("music")) {
                                                            // Names are read from music.data[i].name, and each
                                                            // one is added to both shared lists.
                                                            JSONArray array = object.getJSONObject("music").getJSONArray("data");
                                                            for (int i = 0; i < array.length(); i++) {
                                                                String artistName = array.getJSONObject(i).getString("name");
                                                                gInstance.phone_artist.add(artistName);
                                                                gInstance.facebbok_artist.add(artistName);
                                                            }
                                                        }
                                                        // Writes the whole facebbok_artist list, not only
                                                        // this response's names, under consecutive keys, so
                                                        // array_0 to array_(n-1) is exactly what the
                                                        // start-up read expects.
                                                        Object[] artist_object = gInstance.facebbok_artist.toArray();
                                                        for (int j = 0; j < artist_object.length; j++) {
                                                            edt.putString("array_" + j,
                                                                    (String) artist_object[j]);
                                                        }
                                                        edt.apply();

                                                        Intent artist_form = new Intent(Artist_Collection.this,
                                                                Artist_Select.class);
                                                        startActivity(artist_form);
                                                    } else {
                                                        facebook_permission.setVisibility(View.VISIBLE);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    facebook_permission.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                facebook_permission.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });

                            Bundle parameters = new Bundle();
                            // The "music" field supplies the liked artists read in the callback;
                            // the other fields are requested but not read here.
                            parameters.putString("fields", "id,email,first_name,last_name,gender, birthday,location,music");
                            request.setParameters(parameters);
                            // The request is asynchronous: this task returns at once, and
                            // navigation happens later in onCompleted.
                            request.executeAsync();
                        } else {
                            facebook_permission.setVisibility(View.VISIBLE);
                        }
                    } else {
                        facebook_permission.setVisibility(View.VISIBLE);
                    }
                }
            }
        },100);
    }

    /**
     * Forwards activity results to the Facebook callback manager so that a login started in
     * facebook_login can report back. callbackManager must already exist, which is true once the
     * delayed start-up task has run.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call counts one attempt and logs out of any current Facebook session before starting a
     * new login with the listed read permissions. The callback is registered again on every call.
     */
    public void facebook_login() {
        count = count + 1;
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("user_friends", "email",
                        "public_profile", "user_birthday", "user_location", "user_likes"));

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On success the new token is used at once to fetch profile fields; cancel
                        // or error brings the permission panel back.
                        setFacebookData(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        facebook_permission.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        facebook_permission.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Sends the same Graph request as at start-up, but names already in facebbok_artist are
     * skipped, so repeated logins add no duplicates to either shared list.
     */
    private void setFacebookData(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        gInstance.fb_access_token = AccessToken.getCurrentAccessToken();
                        SharedPreferences artist_pref = getSharedPreferences("ARTIST_LIST",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor edt = artist_pref.edit();

                        if (response != null) {
                            try {
                                if (response.getJSONObject() != null) {
                                    if (response.toString().contains("music")) {
                                        JSONArray array= object.getJSONObject("music").getJSONArray("data");
                                        String fb_artist="";
                                        for(int i = 0; i < array.length(); i++){
                                            String artistName= array.getJSONObject(i).getString("name");
                                            fb_artist=fb_artist+artistName+",";
                                            if (!gInstance.facebbok_artist.contains(artistName)) {
                                                gInstance.facebbok_artist.add(artistName);
                                                gInstance.phone_artist.add(artistName);
                                            }
                                        }

                                        Object[] artist_object = gInstance.facebbok_artist.toArray();
                                        for(int j = 0;j < artist_object.length;j++) {
                                            edt.putString("array_"+j,
                                                    (String)artist_object[j]);
                                        }
                                        edt.apply();
                                    }


                                    /* get facebook user id */
                                    if (Profile.getCurrentProfile() != null) {
                                        Profile profile = Profile.getCurrentProfile();
                                        // id keeps its earlier value when no profile is current.
                                        id = profile.getId();
                                    }

                                    // Reads as (id set and not "0") or count >= 3. Without a
                                    // usable profile id the login is retried until the third
                                    // attempt, after which Artist_Select opens anyway; for
                                    // example, count 1 retries and count 3 proceeds.
                                    if((id != null) && ((!id.equals("0"))) || count >= 3) {

                                        Intent artist_form = new Intent(Artist_Collection.this,
                                                Artist_Select.class);
                                        startActivity(artist_form);
                                    } else {
                                        // Facebook login
                                        facebook_login();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,first_name,last_name,gender, birthday,location,music");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Trims at most one space: a leading space if there is one, otherwise a trailing one. So " A "
     * gives "A " and "A " gives "A". The empty string returns the marker "size0", which callers
     * filter out.
     */
    public String remove_space(String s) {
        String s1="";
        int len = s.length();
        if(len > 0) {
            char first = s.charAt(0);
            char last = s.charAt(len - 1);


            if(first == ' ')
            {
                s1 = s.substring(1,len);
            }
            else if(last == ' ')
            {
                s1 = s.substring(0,len - 1);
            }
            else {
                s1 = s;
            }
        }
        else
        {
            s1 ="size0";
        }

        return s1;
    }

    /**
     * Cuts at the first bracket, checking '[' then '(' then '{', and also drops a space just
     * before it. Example: "Artist (Live)" has '(' at 7 and gives "Artist". A bracket at index 0
     * gives "size0". "A(x)" gives "A".
     */
    public String remove_bracket(String s)
    {
        String s1="";
        if(s.contains("["))
        {
            int len  = s.indexOf("[");
            if(len > 0) {
                s1 = remove_space(s.substring(0, s.charAt(len-1) == ' ' ? len-1 : len));
            }
            else
            {
                s1="size0";
            }
            return s1;
        }
        else if(s.contains("("))
        {
            int len  = s.indexOf("(");
            if(len > 0) {
                s1 = remove_space(s.substring(0, s.charAt(len-1) == ' ' ? len-1 : len));
            }
            else
            {
                s1="size0";
            }
            return s1;

        }
        else if(s.contains("{"))
        {
            int len  = s.indexOf("{");
            if(len > 0) {
                s1 =remove_space(s.substring(0, s.charAt(len-1) == ' ' ? len-1 : len));
            }
            else
            {
                s1="size0";
            }
            return s1;

        }
        else
        {
            return s;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Handles only request code 1, the storage request from onCreate. A grant starts the
        // device scan; a denial shows a toast and leaves Facebook as the only source.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    local_Song();
                } else {
                    Toast.makeText(this,
                            "Permission denied to read your External storage",
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Scans device music only while phone_artist is still empty, so a later call does not append
     * the same artists again.
     */
    public void local_Song() {
        if (gInstance.phone_artist.size() == 0) {
            ContentResolver cr = getContentResolver();
            Uri uri = Media.EXTERNAL_CONTENT_URI;
            // Selects rows flagged as music, sorted by title; a null cursor skips the scan.
            String selection = Media.IS_MUSIC + "!= 0";
            String sortOrder = Media.TITLE + " ASC";
            Cursor cur = cr.query(uri, null, selection, null, sortOrder);
            if (cur != null) {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        String title1 = cur.getString(cur
                                .getColumnIndex(Media.ARTIST));
                        String duration = cur.getString(cur
                                .getColumnIndex(Media.DURATION));

                        if(duration != null && title1 != null) {
                            float float_duration = Float
                                    .parseFloat(duration);
                            // The cast binds to float_duration before the division, so
                            // milliseconds become whole seconds by integer division; for example,
                            // "245000" gives 245.
                            int dur1 = (int) float_duration / 1000;

                            // Keeps only tracks longer than 120 and shorter than 360 seconds, so
                            // 245 passes while 120 and 360 do not.
                            if (((dur1 > 120)) && (dur1 < 360)) {
                                // Multi-artist fields are split on '&' first, and each part again
                                // on ','. For example, "A & B, C" gives "A ", " B, C"; trimming
                                // yields "A" and "B, C", and the comma split then yields "B" and
                                // "C".
                                if (title1.contains("&") || title1.contains(",")) {
                                    if (title1.contains("&")) {
                                        String[] and_sep = title1.split("&");
                                        for (String value : and_sep) {
                                            String artistName = remove_bracket(remove_space(value));
                                            // Parts that came back as "size0", or that contain the
                                            // lower-case text "unknown", are dropped; the check is
                                            // case-sensitive.
                                            if (!artistName.equals("size0") && !artistName.contains("unknown")) {
                                                if (artistName.contains(",")) {
                                                    String[] comma_sep = artistName.split(",");
                                                    for (String comma_value : comma_sep) {
                                                        String value_comma = remove_bracket(remove_space(comma_value));
                                                        if (!value_comma.equals("size0") && !value_comma.contains("unknown")) {
                                                            gInstance.phone_artist.add(value_comma);
                                                        }
                                                    }
                                                } else {
                                                    if (!artistName.equals("size0") && !artistName.contains("unknown")) {
                                                        gInstance.phone_artist.add(artistName);
                                                    }
                                                }
                                            }
                                        }
                                    } else if (title1.contains(",")) {
                                        String[] comma_sep = title1.split(",");

                                        for (String value : comma_sep) {
                                            String artistName = remove_bracket(remove_space(value));
                                            if (!artistName.equals("size0") && !artistName.contains("unknown")) {
                                                gInstance.phone_artist.add(artistName);
                                            }
                                        }
                                    }
                                } else {
                                    // A single-artist field is trimmed, and cut at its first
                                    // bracket only when it has one; for example, "Artist (Live)"
                                    // becomes "Artist".
                                    if (!title1.equals("size0") && !title1.contains("unknown")) {
                                        if (title1.contains("(") || title1.contains("[") || title1.contains("{")) {
                                            String artistName = remove_bracket(remove_space(title1));
                                            if (!artistName.equals("size0"))
                                                gInstance.phone_artist.add(artistName);
                                        } else {
                                            String artistName = remove_space(title1);
                                            gInstance.phone_artist.add(artistName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (cur != null)
                cur.close();
        }
    }

    /**
     * Handler for the panel's accept action: hides the panel and starts a Facebook login.
     */
    public void Ok(View v) {
        facebook_permission.setVisibility(View.GONE);
        facebook_login();
    }

    /**
     * Handler for the panel's decline action: hides the panel and opens Artist_Select with
     * whatever artists have already been collected.
     */
    public void Cancel(View v) {
        facebook_permission.setVisibility(View.GONE);
        Intent select_artist_intent = new Intent(Artist_Collection.this,Artist_Select.class);
        startActivity(select_artist_intent);
    }

}
