/*
 * Shows a user's profile. On create it reads the person's details from the launching intent, fills
 * the header, then enqueues two Retrofit calls at once: one for the profile and follow status, one
 * for the public playlists. Both calls share one progress dialog. The follow button stays disabled
 * until the profile reply arrives; after that a third call toggles following, and its reply text
 * decides the icon and the follower count shown. The music player fragment sits in a sliding panel
 * whose slide offset switches between its mini and full layouts, and back or touch events collapse
 * or expand that panel.
 */
package com.welteza.music.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.follower_following.List_of_Followers;
import com.welteza.music.follower_following.List_of_Following;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.home_page.model.BlurBuilder;
import com.welteza.music.home_page.model.Response_User_Profile;
import com.welteza.music.home_page.model.Response_follow_the_user;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile_User extends AppCompatActivity {

    /**
     * Filled from the public playlist reply and handed to the list adapter; stays null until that
     * reply succeeds with errcode 100.
     */
    public List<Response_public_playlist.PlaylistsBean> list_playlist;
    public ImageView follow_icon, thumbback, thumbimg;
    public SlidingUpPanelLayout mLayout;
    TextView Name, Address, follower_count, following_count;
    RecyclerView list;
    LinearLayout Follower, Following;
    Response_User_Profile user_profile_obj;
    Response_follow_the_user resp_follow_user;
    Response_public_playlist followed_resp;
    Typeface typeface;
    /**
     * created_by_id identifies the profile being shown and goes into every request and both
     * follower lists. userid is the viewer, and the value "0" is treated as a guest.
     */
    String count_follower, following_status, name, address, created_by_id, count_following, userid, username, imageurl, Avatar, json_url, follow_url, from;
    Bitmap image_avatar, imagee;
    URL url;
    MusicPlayerActivity play;
    globalsMusic gInstance;
    /**
     * Follower totals shown after a follow or unfollow reply, derived from the current count n.
     * They are n+1 and n when the viewer does not yet follow, and n and n-1 when they do. With 10
     * followers and no follow, a follow reply shows 11 and an unfollow reply 10.
     */
    int followedCount, count_follower_int, unfollowedCount;
    ProgressDialog progressDialog;
    BlurBuilder BB;
    /**
     * Event parameters sent to Flurry with the follow action; filled once in onCreate with the
     * viewer id and the device id.
     */
    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Shared singleton that supplies the device id, app version, profile URL base, the current
        // song list and the player screen marker used throughout this screen.
        gInstance = globalsMusic.getInstance(this);
        progressDialog = new ProgressDialog(this);
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");

        thumbback = (ImageView) findViewById(R.id.thumbback);
        thumbimg = (ImageView) findViewById(R.id.image_profile);
        follow_icon = (ImageView) findViewById(R.id.follow_icon);

        list = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(llm);
        list.setHasFixedSize(true);

        Follower = (LinearLayout) findViewById(R.id.follower);
        Following = (LinearLayout) findViewById(R.id.following);
        follower_count = (TextView) findViewById(R.id.follower_count);
        following_count = (TextView) findViewById(R.id.following_count);
        Name = (TextView) findViewById(R.id.Name);
        Address = (TextView) findViewById(R.id.address);

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        play = new MusicPlayerActivity();
        // commit() applies the transaction asynchronously, so the player fragment's views read by
        // the slide listener can still be null when it first fires; this is why it checks them for
        // null.
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();


        // Placeholders stay until image_load finishes, and are set again if the avatar cannot be
        // decoded.
        thumbimg.setImageResource(R.drawable.userplaceholder);
        thumbback.setImageResource(R.drawable.userplaceholder);

        Name.setTypeface(typeface);
        Address.setTypeface(typeface);
        follower_count.setTypeface(typeface);
        following_count.setTypeface(typeface);

        // Stays disabled until Follow_Status_Json gets a successful profile reply, so no follow
        // can be sent before the current status and counters are known.
        follow_icon.setEnabled(false);
        BB = new BlurBuilder();


        // getExtras() returns null when the intent carries no extras, and the next line would then
        // throw, so callers must always pass a bundle.
        Bundle data = getIntent().getExtras();
        // imageurl is only a starting value; Follow_Status_Json replaces it with the profile URL
        // base plus the server's avatar before any image is loaded.
        imageurl = data.getString("Avatar");
        Avatar = data.getString("Avatar");
        name = data.getString("name", "");
        address = data.getString("address", "");
        // Counts arrive as strings and fall back to "1" when missing; the follower value must
        // parse as an int further down.
        count_follower = data.getString("count_follower", "1");
        count_following = data.getString("count_following", "1");
        created_by_id = data.getString("created_by_id", "0");
        userid = data.getString("userid", "0");
        from = data.getString("from");

        flurry_userid_deviceid.put("kUserId", userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);


        SharedPreferences sharedPreferences = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        // The viewer's stored name, sent with the follow request; it is null when the preference
        // was never written.
        username = sharedPreferences.getString("NAME", null);


        // Seeds the follow counters from the intent value so they exist before the profile reply
        // overwrites them. Integer.parseInt throws NumberFormatException for a non-numeric string.
        count_follower_int = Integer.parseInt(count_follower);
        followedCount = count_follower_int + 1;
        unfollowedCount = followedCount - 1;


        follower_count.setText(count_follower);
        following_count.setText(count_following);
        Name.setText(name);


        // Both requests are enqueued together and share progressDialog, so whichever reply
        // dismisses it first hides it for both.
        Follow_Status_Json();
        Public_playlist_Json();

        // When the viewer is the profile owner, the follow button is hidden.
        if (userid.equals(created_by_id)) {
            follow_icon.setVisibility(View.INVISIBLE);
        }

        // Guests see the plain follow icon; their taps are sent to the guest popup in the click
        // handler below.
        if (userid.equals("0")) {
            follow_icon.setImageResource(R.drawable.follow2);
        }

        Follower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent followerIntent = new Intent(Profile_User.this, List_of_Followers.class);

                // The follower and following lists are opened for the profile owner, not for the
                // viewer.
                followerIntent.putExtra("created_by_id", created_by_id);
                startActivity(followerIntent);

            }
        });

        Following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent followingintent = new Intent(Profile_User.this, List_of_Following.class);

                followingintent.putExtra("created_by_id", created_by_id);
                startActivity(followingintent);

            }
        });

        follow_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest check comes first, so no follow request or analytics event is sent for
                // userid "0".
                if (userid.equals("0")) {
                    Intent intent = new Intent(globalsMusic.context, PopUpGuestUser.class);
                    globalsMusic.context.startActivity(intent);
                } else {
                    FlurryAgent.logEvent("Follow_user_Action", flurry_userid_deviceid);
                    AppEventsLogger logger_fb = AppEventsLogger.newLogger(globalsMusic.context);
                    logger_fb.logEvent("Follow_user_Action", gInstance.parameters);

                    Follow_the_user_Json();
                }

            }
        });

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // With an empty global song list there is nothing to play, so the panel is locked
                // collapsed with touch disabled until songs exist.
                if (gInstance.music_songs_arr_global.size() == 0) {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mLayout.setTouchEnabled(true);
                }

                // Offsets from 0.1 to 0.9 pass both of the next two checks. At 0.5, for example,
                // the player's main view is hidden, down_layout is shown and the mini player is
                // hidden. Only above 0.9 is main left as it was.
                if (slideOffset <= 0.9) {
                    if (play.main != null) {
                        play.main.setVisibility(View.GONE);
                    }
                }

                if (slideOffset >= 0.1) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }

                // Near the bottom the mini player comes back and the player's bottom sheet is
                // forced to collapsed.
                if (slideOffset < 0.1) {
                    if (play.down_layout != null) {
                        play.down_layout.setVisibility(View.GONE);
                    }
                    if (play.mini_player != null) {
                        play.mini_player.setVisibility(View.VISIBLE);
                    }
                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch event that reaches the activity flips the panel between collapsed and
        // expanded; other states, such as dragging, are left alone.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // isSlidingEnabled always returns true, so the event is always reported as handled and the
        // superclass is never reached.
        if (!isSlidingEnabled()) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    private boolean isSlidingEnabled() {
        return true;
    }

    /**
     * Requests the owner's public playlists. On errcode 100 a new adapter is attached to the list;
     * any other code leaves the list empty, and parse errors are logged and swallowed.
     */
    private void Public_playlist_Json() {
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progressdialog);
        RetrofitClientString.getInstance().getApi()
                .getSuggestionplayliast(gInstance.appversion, gInstance.device_id, "Android", "publicplaylist", "25", created_by_id, "0", userid, "YOUR_API_KEY")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {
                            try {
                                String json_string = response.body();
                                Gson gson = new Gson();
                                followed_resp = gson.fromJson(json_string, Response_public_playlist.class);
                                progressDialog.dismiss();
                                if (followed_resp != null) {
                                    if (followed_resp.getErrcode() == 100) {


                                        list_playlist = followed_resp.getPlaylists();

                                        Adapter_public_playlist adapterMyPlay = new Adapter_public_playlist(Profile_User.this, list_playlist, list);
                                        list.setAdapter(adapterMyPlay);


                                    }

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }

    /**
     * Sends a follow request for the viewer and the owner. The server decides whether it follows
     * or unfollows, and the reply's errstr, matched exactly, chooses the icon and which
     * precomputed total to show. The counters are not recomputed afterwards, so later replies show
     * the same two totals.
     */
    private void Follow_the_user_Json() {
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progressdialog);
        RetrofitClientString.getInstance().getApi()
                .getUserFollower(gInstance.appversion, gInstance.device_id, "Android", "follow", created_by_id, userid, username, "YOUR_API_KEY")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {
                            try {
                                String json_string = response.body();
                                Gson gson = new Gson();
                                resp_follow_user = gson.fromJson(json_string, Response_follow_the_user.class);
                                progressDialog.dismiss();
                                if (resp_follow_user != null) {
                                    // Only errcode 100 updates the screen. Any errstr other than
                                    // the two exact messages shows a toast but leaves the icon and
                                    // count unchanged.
                                    if (resp_follow_user.getErrcode() == 100) {
                                        Toast.makeText(Profile_User.this, resp_follow_user.getErrstr(), Toast.LENGTH_SHORT).show();
                                        if (resp_follow_user.getErrstr().equals("User successfully followed!")) {
                                            follow_icon.setImageResource(R.drawable.following2x);
                                            follower_count.setText(String.valueOf(followedCount));
                                        }
                                        if (resp_follow_user.getErrstr().equals("User unfollowed!")) {
                                            follow_icon.setImageResource(R.drawable.follow2);
                                            follower_count.setText(String.valueOf(unfollowedCount));
                                        }
                                    }
                                } else {
                                    Toast.makeText(Profile_User.this, "Unfortunately Failed!!", Toast.LENGTH_SHORT).show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Loads the owner's profile and whether the viewer follows them. On errcode 100 it refreshes
     * the counts, name, location and avatar, enables the follow button and re-derives the follow
     * counters.
     */
    private void Follow_Status_Json() {
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progressdialog);
        RetrofitClientString.getInstance().getApi()
                .getProfile(gInstance.appversion, gInstance.device_id, "Android", "profileview", created_by_id, userid, "YOUR_API_KEY")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {
                            try {
                                String json_string = response.body();
                                Gson gson = new Gson();
                                user_profile_obj = gson.fromJson(json_string, Response_User_Profile.class);
                                progressDialog.dismiss();
                                if (user_profile_obj != null) {
                                    if (user_profile_obj.getErrcode() == 100) {
                                        Response_User_Profile.UserarrayBean obj = new Response_User_Profile.UserarrayBean();
                                        obj = user_profile_obj.getUserarray();
                                        follower_count.setText(obj.getFollowers());
                                        following_count.setText(obj.getFollowing());


                                        // The server's follower count replaces the intent value.
                                        // If it is not an integer string, the catch below logs the
                                        // exception before setEnabled runs, so the button stays
                                        // disabled.
                                        count_follower_int = Integer.parseInt(obj.getFollowers());
                                        followedCount = count_follower_int + 1;
                                        unfollowedCount = followedCount - 1;

                                        Address.setText(obj.getLocation());
                                        Name.setText(obj.getName());
                                        follow_icon.setEnabled(true);

                                        imageurl = gInstance.profileURL + obj.getAvatar();
                                        new image_load().execute();


                                        // A viewer who already follows is included in the current
                                        // total. With 10 followers, a follow reply then shows 10
                                        // and an unfollow reply 9.
                                        if (user_profile_obj.getFollowingstatus().equals("Yes")) {
                                            followedCount = count_follower_int;
                                            unfollowedCount = count_follower_int - 1;

                                            follow_icon.setImageResource(R.drawable.following2x);
                                        } else {
                                            follow_icon.setImageResource(R.drawable.follow2);
                                        }

                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }


    /**
     * Downloads the avatar off the main thread, decoding the same URL twice into imagee and
     * image_avatar. onPostExecute then has Picasso show the image in both header views.
     */
    private class image_load extends AsyncTask<Void, Void, Void> {

        URL url_avater;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // A malformed URL is only logged, so on the first run url stays null and the
                // download below throws. That exception is caught, the bitmaps stay null and the
                // placeholders are shown.
                url = new URL(imageurl);
                url_avater = new URL(imageurl);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                InputStream in = url.openConnection().getInputStream();
                try {
                    imagee = BitmapFactory.decodeStream(in);
                } finally {
                    // Closing in finally means a failed decode still closes the stream.
                    in.close();
                }
                InputStream inAvatar = url_avater.openConnection().getInputStream();
                try {
                    image_avatar = BitmapFactory.decodeStream(inAvatar);
                } finally {
                    inAvatar.close();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // BitmapFactory returns null for undecodable data, so a null bitmap here means the
            // download or the decode failed.
            if (image_avatar != null) {

                // Picasso fetches imageurl on its own; it does not use the bitmaps decoded above.
                Picasso.with(Profile_User.this).load(imageurl).into(thumbimg);

                int scaled_width, orignal_image_width, orignal_image_height;

                orignal_image_width = image_avatar.getWidth();
                orignal_image_height = image_avatar.getHeight();

                // The scaled height is 700 for images wider than 750 and 400 otherwise, and the
                // width keeps the aspect ratio using integer division. A 1000x750 image gives
                // 1000*700/750 = 933 by 700; a 600x600 image gives 400 by 400.
                if (orignal_image_width > 750) {
                    scaled_width = (orignal_image_width * 700) / orignal_image_height;
                    image_avatar = Bitmap.createScaledBitmap(imagee, scaled_width, 700, true);
                } else {
                    scaled_width = (orignal_image_width * 400) / orignal_image_height;
                    image_avatar = Bitmap.createScaledBitmap(imagee, scaled_width, 400, true);
                }

                Picasso.with(Profile_User.this).load(imageurl).into(thumbback);
            } else {
                thumbimg.setImageResource(R.drawable.userplaceholder);
                thumbback.setImageResource(R.drawable.userplaceholder);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Records in the shared singleton that this screen currently hosts the player.
        gInstance.player_onscreen = "profile_user";

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the Flurry session opened in onCreate.
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open player panel; only when the panel is already collapsed does
        // back close the screen.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
        }
    }


}
