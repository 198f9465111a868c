/*
 * Builds the music app's home screen: a scrolling list of sections (moods, ads, recently played,
 * featured and playlist rows), an artist-suggestion strip, promo banners and a sliding player
 * panel. onCreate reads stored user details and mood, fills the shared gInstance.TAGS mood list,
 * starts the music service and fires several Retrofit requests whose callbacks write fields and
 * views on the main thread. The main request, Playlist_Channel_Json, stores the server lists in
 * fields; SetAllDashBord then turns them into palylist_Arr2, a list of sections each holding an
 * "array" of string maps. Adapter_Select draws each section according to the "type" of its first
 * map. Saved artists feed random_artist and Similar_Artist_Json, which repeats the similar-artist
 * request until enough suggestions are collected, and onStart routes Branch deep links to a song,
 * playlist or artist screen.
 */
package com.welteza.music.home_page;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.kingfisher.easyviewindicator.RecyclerViewIndicator;
import com.welteza.music.R;
import com.welteza.music.artist.Artist_detail;
import com.welteza.music.artist.Response_Saved_Artist;
import com.welteza.music.artist.Response_User_Artist_Tag;
import com.welteza.music.artist.Response_similar_artist;
import com.welteza.music.follower_following.List_of_Followers;
import com.welteza.music.home_page.adapter.Adapter_artist_u_may_like;
import com.welteza.music.home_page.model.Response_Loction_API;
import com.welteza.music.home_page.model.Response_Playlist_Channel;
import com.welteza.music.home_page.model.Response_Playlist_tag;
import com.welteza.music.home_page.model.Response_notification;
import com.welteza.music.home_page.model.Response_token_Registration;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.pindrop_channel.global_pindrop_music;
import com.welteza.music.home_page.quiz.Quiz_Main_Activity;
import com.welteza.music.home_page.recommended.RecommendedActivity;
import com.welteza.music.home_page.recommended.Recommended_home_Adapter;
import com.welteza.music.home_page.recommendedModel.ForYou;
import com.welteza.music.home_page.reward_system.Response_Reward_Detail;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.single_methods.Fb_friend_push_to_server;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.welteza.music.notification.Notification_Activity;
import com.welteza.music.profile.Edit_Artist_Collection;
import com.welteza.music.profile.Guest_profile;
import com.welteza.music.profile.New_Profile_Fragment;
import com.welteza.music.search.Main_Search;
import com.welteza.music.urls.RetrofitClientString;
import com.welteza.music.urls.RetrofitIpRequest;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main home activity. The gInstance singleton is the state shared with other screens: mood, tags,
 * song queue, screen size and analytics parameters.
 */
public class Home_Activity extends AppCompatActivity {


    LinearLayout search, update_notify_layout;
    globalsMusic gInstance;
    webAccessLib webAccessLibObj;
    global_pindrop_music glob_pc_obj;
    /**
     * Set to 1 the first time the player tutorial opens from the panel slide listener, so the
     * tutorial opens at most once per activity instance.
     */
    int count = 0;

    public SlidingUpPanelLayout mLayout;

    String thumb, androidOS;


    /**
     * i is the back-press state used by onBackPressed: 0 means the next press only shows the
     * toast; 1 means a second press within three seconds sends the task to the back.
     */
    int totalItemCount = 50, i = 0;
    MusicPlayerActivity play;
    int similar_artist_limit;

    Gson gson;
    Response_Playlist_Channel responseobj;
    Response_notification res_notification_obj;
    RelativeLayout recommended;
    /**
     * Counts calls to Similar_Artist_Json and bounds how often it calls itself again.
     */
    int api_hit;
    SharedPreferences.Editor editor1;
    Recommended_home_Adapter recommended_home_adapter;
    String date_of_year, user_id_share_song;

    public ArrayList<HashMap<String, String>> Song_array = new ArrayList<>();
    ArrayList<HashMap<String, String>> Recommended;

    HashMap<String, String> hashmap_artist;
    RecyclerView recyler_view, recommended_recycle, artist_recyler_view;
    LinearLayout layout_trangle, banner_artist, ll_pindrop_channel, ser_lay;
    Adapter_Select adapterr;
    Nested_Recylerview_Adapter adapty;
    Adapter_artist_u_may_like artist_adapter;

    ImageView image_profile, vote, flutin_first, only_for_you_image, cancel, logo;
    TextView textOnlyForyou, curentplaylist, view_all_artist_like;

    private String JSONstr;
    /**
     * OnlyForYou and RecentImageUrl start as the text "null" and are replaced by header image URLs
     * from the channel response. They are passed as the "header" extra to RecommendedActivity.
     */
    String refreshedToken, img_url, OnlyForYou = "null", RecentImageUrl = "null", OtheImageUrl, img, FlutinFirstUrl, token_url;
    public ProgressBar pb_progress_bar1;
    Response_similar_artist res_obj;
    boolean userScrolled = false;
    RelativeLayout artsit_layout;
    Response_Saved_Artist resp_obj;
    ImageView iv_noti_indicator;
    String artist_name, Status_Other, artist_id, userid, fb_token, refer_link, mood_server, artist_name_random;
    /**
     * Stays null until the channel response arrives. user_mood checks it to decide whether the
     * dashboard already exists and can be rebuilt.
     */
    public List<Response_Playlist_Channel.MashuparrayBean> mashup_playlist = null;
    public List<Response_Playlist_Channel.NewplaylistBean> new_playlist;
    public List<Response_Playlist_Channel.PartyplaylistsBean> party_playlist;
    public List<Response_Playlist_Channel.FlutinPlalist> flutinPlalists;
    public List<Response_Playlist_Channel.PopularplaylistBean> popular_playlist;
    public List<Response_Playlist_Channel.EventplaylistBean> event_playlist;
    public List<Response_Playlist_Channel.RecentPlayList> recent_play;
    JsonArray flutinAdd = null;
    public ArrayList<HashMap<String, String>> aryList_artist;
    /**
     * SetAllDashBord adds a "forYou" section only when this list is non-null.
     */
    public List<ForYou> forYous = null;
    String activity, gender;
    TextView tv_quiz, recommended_playlist;
    RelativeLayout quiz_banner;
    public List<Response_Playlist_Channel.QuizinfonBean> quiz_info;
    TextView tv_quiz_time, tv_quiz_money;
    com.facebook.AccessToken accessToken;
    List<String> list_artist = new ArrayList<>();
    List<Response_similar_artist.SimilarartistsBean.ArtistBean> nested_list;
    Bitmap imagee;
    URL url = null;
    List<Response_Saved_Artist.ArtitslistBean> list_saved_artist;
    /**
     * Sections of the home list in display order. Each map holds one key, "array", whose maps
     * share a "type". Playlist_Channel_Json only sends its request while this list is empty.
     */
    ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> palylist_Arr2 = new ArrayList<>();
    ArrayList<HashMap<String, String>> playlist_Arr1;
    /**
     * The view holder most recently bound by Adapter_Select.
     */
    Adapter_Select.ViewHolder holder;
    Response_token_Registration res_obj_token;
    SharedPreferences shared_prefernce_reward;
    Response_Reward_Detail reward_obj;
    /**
     * color_flag starts at 1 and is incremented on every section bind. Its parity picks one of two
     * row backgrounds.
     */
    int reward_point, color_flag = 1, user_credit;
    /**
     * When set to 1, the next section bind scrolls the outer list to position 4 and resets the
     * flag to 0.
     */
    int down_flag = 0;
    String banner_arturl, banner_url, banner_title;
    Map<String, String> flurry_userid_deviceid = new HashMap<>();
    Response_Playlist_tag res_tag;
    ArrayList<HashMap<String, String>> flutinads;

    HashMap<String, ArrayList<HashMap<String, String>>> myHashMap9 = new HashMap<>();
    /**
     * The six default moods. The two URL arrays below are parallel to it by index: index 2 is
     * "Party" with its unselected and selected images.
     */
    private String[] titles = {"Bed", "Workout", "Party", "Relax", "Travel", "Work"};
    private String[] unslected_mood = {"https://assets.example/modes/non_bed.png",
            "https://assets.example/modes/non_workout.png",
            "https://assets.example/modes/non_party.png",
            "https://assets.example/modes/non_relax.png",
            "https://assets.example/modes/non_travel.png",
            "https://assets.example/modes/non_work.png"};
    private String[] slected_mood = {"https://assets.example/modes/bed.png",
            "https://assets.example/modes/workout.png",
            "https://assets.example/modes/party.png",
            "https://assets.example/modes/relax.png",
            "https://assets.example/modes/travel.png",
            "https://assets.example/modes/work.png"};
    String reward_url, mood;
    int size;
    Typeface typeface;
    /**
     * Static, so a mood tag response from user_mood outlives this activity instance and is reused
     * by the next onCreate in the same process without a new request.
     */
    static Response_User_Artist_Tag res_tag_artist;

    /**
     * Static flag: once the update banner has been shown in this process it stays 1, and later
     * token responses hide the banner.
     */
    static int update_i;
    Response_Loction_API location_obj;

    /**
     * Sets up views, stored user state, mood tags, analytics, the player fragment and the music
     * service, then starts the network loads. Playlist_Channel_Json is last so the default tags
     * already exist when the dashboard is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gInstance = globalsMusic.getInstance(this);
        // The location lookup runs only when the country is still unknown. Its result arrives
        // asynchronously, so the channel request below may still send an empty country. Any
        // exception here is ignored.
        try {
        if (gInstance.user_country == null || gInstance.user_country.isEmpty()) {
           IP_Location();
        }
        } catch (Exception e) {

        }

        search = (LinearLayout) findViewById(R.id.search);
        ser_lay = (LinearLayout) findViewById(R.id.id_ser_lay);
        cancel = (ImageView) findViewById(R.id.cancel);
        image_profile = (ImageView) findViewById(R.id.id_image_profile);
        update_notify_layout = (LinearLayout) findViewById(R.id.update_notify_layout);
        iv_noti_indicator = (ImageView) findViewById(R.id.id_noti_indicator);

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        recommended = (RelativeLayout) findViewById(R.id.recommended);
        recommended_playlist = (TextView) findViewById(R.id.recommended_playlist);
        banner_artist = (LinearLayout) findViewById(R.id.banner_artist);
        only_for_you_image = (ImageView) findViewById(R.id.only_for_you_image);
        logo = (ImageView) findViewById(R.id.logo);
        textOnlyForyou = (TextView) findViewById(R.id.textOnlyForyou);
        curentplaylist = (TextView) findViewById(R.id.curentplaylist);
        recyler_view = (RecyclerView) findViewById(R.id.id_recyler_view);
        recommended_recycle = (RecyclerView) findViewById(R.id.recommended_recycle);
        artist_recyler_view = (RecyclerView) findViewById(R.id.id_artsit_recyler_view);
        artsit_layout = (RelativeLayout) findViewById(R.id.id_artsit_layout);
        view_all_artist_like = (TextView) findViewById(R.id.id_view_all_artist_like);
        vote = (ImageView) findViewById(R.id.id_vote);
        flutin_first = (ImageView) findViewById(R.id.flutin_first);
        ll_pindrop_channel = (LinearLayout) findViewById(R.id.id_pindrop_channel);
        layout_trangle = (LinearLayout) findViewById(R.id.layout_trangle);
        pb_progress_bar1 = (ProgressBar) findViewById(R.id.id_progress_bar1);
        quiz_banner = (RelativeLayout) findViewById(R.id.id_quiz_banner);
        tv_quiz_money = (TextView) findViewById(R.id.id_tv_quiz_money);
        // The typeface is loaded from the app assets and is used only by the quiz banner text.
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        tv_quiz_money.setTypeface(typeface);
        recyler_view.setHasFixedSize(true);
        recommended_recycle.setHasFixedSize(true);
        artist_recyler_view.setHasFixedSize(true);
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        // The player fragment is placed into the footer before the panel listener is attached,
        // because that listener reads the fragment's views (main, down_layout, mini_player,
        // bottomSheetBehavior).
        play = new MusicPlayerActivity();
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();

        webAccessLibObj = new webAccessLib(this);
        androidOS = Build.VERSION.RELEASE;
        // Sizes are fractions of the screen size stored in gInstance. For a 2000 px tall screen:
        // artist strip 500, channel tile 600, triangle layout 1000, ad banner 600, vote banner
        // 580. The logo is a quarter of the width (1080 → 270) and a twentieth of the height (2000
        // → 100).
        artist_recyler_view.getLayoutParams().height = (gInstance.height * 25) / 100;
        ll_pindrop_channel.getLayoutParams().height = (gInstance.height * 30) / 100;
        layout_trangle.getLayoutParams().height = (gInstance.height * 50) / 100;
        flutin_first.getLayoutParams().height = (gInstance.height * 30) / 100;
        vote.getLayoutParams().height = (gInstance.height * 29) / 100;
        logo.getLayoutParams().width = (gInstance.width * 15) / 60;
        logo.getLayoutParams().height = (gInstance.height * 3) / 60;
        // Everywhere in this class, a userid of "0" or "" is treated as a guest. The profile thumb
        // URL is the profile base URL followed by the stored image name.
        SharedPreferences preferences = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        img = preferences.getString("IMAGE", null);
        userid = preferences.getString("USERID", null);
        date_of_year = preferences.getString("DATE_OF_YEAR", null);
        gender = preferences.getString("GENDER", null);
        thumb = gInstance.profileURL + img;
        gInstance.userid = userid;
        SharedPreferences shared_prefernce2 = getSharedPreferences("ACTIVITY_MODE", MODE_PRIVATE);
        mood_server = shared_prefernce2.getString("MOOD", null);
        // Friend ids collected earlier are sent to the server for the signed-in user. Sending only
        // happens when the id list is present and not blank.
        if (gInstance.fb_friend_id != null && !gInstance.fb_friend_id.toString().equals("")) {
            new Fb_friend_push_to_server(this, gInstance.userid);
        }
        // With no stored mood, "Relax" becomes the default and is saved, so onResume and the Mood
        // row read the same value later.
        if (mood_server == null) {
            mood_server = "Relax";
            gInstance.mood = mood_server;
            gInstance.activties = gInstance.mood;
            SharedPreferences.Editor editor = getSharedPreferences("ACTIVITY_MODE", MODE_PRIVATE).edit();
            editor.putString("MOOD", gInstance.mood);
            editor.putString("Activity", gInstance.activties);
            editor.apply();
        } else {
            gInstance.mood = mood_server;
            gInstance.activties = gInstance.mood;
        }
        // Rebuilds the mood tags from the six defaults. Only the tag equal to the current mood
        // gets status "1": with mood "Party", index 2 is "1" and the other five are "0".
        gInstance.TAGS.clear();
        for (int i = 0; i < 6; i++) {
            HashMap<String, String> hashMap2 = new HashMap<String, String>();
            hashMap2.put("tag", titles[i]);
            hashMap2.put("unsel_img", unslected_mood[i]);
            hashMap2.put("sel_img", slected_mood[i]);
            if (!mood_server.equals(titles[i])) {
                hashMap2.put("status", "0");
            } else {
                hashMap2.put("status", "1");
            }
            gInstance.TAGS.add(hashMap2);
        }
        // A cached tag response with errcode "100" appends the server tags after the defaults, and
        // the whole list is shuffled. Otherwise signed-in users fetch tags through user_mood,
        // which appends and shuffles when its reply arrives, while guests shuffle the six defaults
        // right away.
        if (res_tag_artist != null) {
            if (res_tag_artist.getErrcode().equals("100")) {
                int size = res_tag_artist.getArtitslist().size();
                for (int i = 0; i < size; i++) {
                    HashMap<String, String> hashMap2 = new HashMap<String, String>();
                    hashMap2.put("tag", res_tag_artist.getArtitslist().get(i).getTag());
                    hashMap2.put("unsel_img", res_tag_artist.getArtitslist().get(i).getUnselected_img());
                    hashMap2.put("sel_img", res_tag_artist.getArtitslist().get(i).getSelected_img());
                    if (!mood_server.equals(res_tag_artist.getArtitslist().get(i).getTag())) {
                        hashMap2.put("status", "0");
                    } else {
                        hashMap2.put("status", "1");
                    }
                    gInstance.TAGS.add(hashMap2);
                }
                Collections.shuffle(gInstance.TAGS);
            } else {

                if (!userid.equals("0")) {
                    user_mood();
                }
                if (userid.equals("0")) {
                    Collections.shuffle(gInstance.TAGS);
                }

            }

        } else {

            if (!userid.equals("0")) {
                user_mood();
            }
            if (userid.equals("0")) {
                Collections.shuffle(gInstance.TAGS);
            }

        }
        // A fresh list for each instance; Similar_Artist_Json appends suggestions to it.
        aryList_artist = new ArrayList<HashMap<String, String>>();
        recyler_view.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager((Context) this, RecyclerView.VERTICAL, false));
        artist_recyler_view.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager((Context) this, RecyclerView.HORIZONTAL, false));
        // The recommended grid shows two columns. The outer list is vertical and the artist strip
        // is horizontal.
        recommended_recycle.setLayoutManager((RecyclerView.LayoutManager) new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        // Nested scrolling is switched off so these lists move with the enclosing scroll view
        // instead of scrolling on their own.
        recyler_view.setNestedScrollingEnabled(false);
        artist_recyler_view.setNestedScrollingEnabled(false);
        recommended_recycle.setNestedScrollingEnabled(false);
        image_profile.setImageResource(R.drawable.userplaceholder);
        gInstance.mood = mood_server;
        glob_pc_obj = global_pindrop_music.getInstance(this);
        // Both the Flurry map and gInstance.parameters carry the user and device ids attached to
        // every analytics event logged from this screen.
        flurry_userid_deviceid.put("kUserId", userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);
        gInstance.parameters.putString("kUserId", userid);
        gInstance.parameters.putString("deviceId", gInstance.device_id);
        // Asks MusicService to prepare the player. A failure to start it is ignored.
        try {
            Intent serviceIntent = new Intent(this, MusicService.class);
            serviceIntent.setAction("com.welteza.music.action.STARTPLAYER");
            startService(serviceIntent);
        } catch (Exception e) {
        }


        // Token registration and the Facebook push id update run only when Firebase already has a
        // token.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken != null) {

            Register_Token();
            try {
                AppEventsLogger.setPushNotificationsRegistrationId(refreshedToken);
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logEvent("Device_token_Updated_FB");
            } catch (Exception e) {
                Log.e("test", "Failed to complete token refresh", e);
            }
        }

        // A quiz banner tap logs the same event to Flurry and to Facebook before opening the quiz.
        quiz_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FlurryAgent.logEvent("Quiz_Banner_Tapped", flurry_userid_deviceid);
                AppEventsLogger logger = AppEventsLogger.newLogger(Home_Activity.this);
                logger.logEvent("Quiz_Banner_Tapped", gInstance.parameters);
                Intent intent = new Intent(Home_Activity.this, Quiz_Main_Activity.class);
                startActivity(intent);
            }
        });

        // editor1 is kept as a field because Reward_detail writes the fetched credits through it.
        shared_prefernce_reward = getSharedPreferences("USER_REWARD_DETAILS", MODE_PRIVATE);
        editor1 = shared_prefernce_reward.edit();
        reward_point = shared_prefernce_reward.getInt("reward_point", 0);

        // Rewards, notifications and saved artists need an account, so guests and a null userid
        // skip these three requests.
        if (userid != null && !userid.equals("0") && !userid.equals("")) {
            Reward_detail();
            Notification_Json();
        }

        if (userid != null && !userid.equals("0") && !userid.equals("")) {
            Json_Get_Saved_Artist();
        }

        view_all_artist_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this, Edit_Artist_Collection.class);
                startActivity(intent);
            }
        });

        // Guests are sent to the guest profile. Signed-in users open the "Only for you" list with
        // id "1" and the header image from the channel response. A null userid does nothing.
        ll_pindrop_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userid != null) {
                    if (userid.equals("0") || userid.equals("")) {
                        Intent intent = new Intent(Home_Activity.this, Guest_profile.class);
                        startActivity(intent);
                        return;
                    }
                    try {

                        Intent intent = new Intent(Home_Activity.this, RecommendedActivity.class);
                        intent.putExtra("name", "Only for you");
                        intent.putExtra("id", "1");
                        intent.putExtra("header", OnlyForYou);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }
        });

        // banner_url is set only by SetAllDashBord when the vote banner is enabled, so taps before
        // that do nothing. Launch errors are ignored.
        vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (banner_url != null) {

                        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
                        logger.logEvent("Social_Banner_Tapped", gInstance.parameters);
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner_url));
                        startActivity(urlIntent);
                    }
                } catch (Exception e) {

                }

            }
        });
        // FlutinFirstUrl is set only when the ad banner status contains "1" in the channel
        // response.
        flutin_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (FlutinFirstUrl != null) {

                        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
                        logger.logEvent("Social_Banner_Tapped", gInstance.parameters);
                        Intent urlIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(FlutinFirstUrl));
                        startActivity(urlIntent1);
                    }
                } catch (Exception e) {

                }

            }
        });
        // Playlist tags live in the singleton, so they are fetched once per process, while the
        // list is still empty.
        if (gInstance.playlist_tags_array.size() == 0) {
            playlist_tag_Json();
        }


        // Keeps the panel closed while the song queue is empty and swaps the player views by slide
        // offset. At 0.05 the mini player shows, the full view hides and the bottom sheet
        // collapses. At 0.5 the full view shows and the mini player hides. At 0.95 the same
        // happens, but "main" is left as it was.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                if (gInstance.music_songs_arr_global.size() == 0) {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mLayout.setTouchEnabled(true);
                }
                if (slideOffset <= 0.9) {
                    if (play.main != null) {
                        play.main.setVisibility(View.GONE);
                    }

                }

                if (slideOffset >= 0.1) {


                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                    // The tutorial flag is stored elsewhere; while it is 0 the suggestion screen
                    // opens once per activity instance, guarded by count.
                    if (getSharedPreferences("TUTORIAL", MODE_PRIVATE).getInt("suggested_player_tut", 0) == 0) {
                        if (count == 0) {
                            Intent intent = new Intent(getApplicationContext(), PlayerSugetion.class);
                            startActivity(intent);
                            count = 1;
                        }

                    }


                }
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

        // A launch intent carrying a "title" extra replaces the whole queue with that one song and
        // tells the service to play from index 0.
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.getString("title") != null) {


                HashMap<String, String> hashmap_temp = new HashMap<String, String>();
                hashmap_temp.put("title", bundle.getString("title"));
                hashmap_temp.put("artwork_url", bundle.getString("artwork_url"));
                hashmap_temp.put("stream_url", bundle.getString("stream_url"));
                hashmap_temp.put("artistname", bundle.getString("artistname"));
                hashmap_temp.put("soundcloud_id", bundle.getString("soundcloud_id"));
                // These constant values match the song map built for deep links in onStart.
                hashmap_temp.put("type", "1");
                hashmap_temp.put("KCSsongIsFromSoundCloud", "0");
                hashmap_temp.put("Favsongid", "No");

                Song_array.add(hashmap_temp);


                gInstance.music_songs_arr_global.clear();
                gInstance.songindex = 0;
                gInstance.music_songs_arr_global.addAll(Song_array);
                try {
                    Intent serviceIntent = new Intent(this, MusicService.class);
                    serviceIntent.setAction("com.welteza.music.action.PLAY");
                    startService(serviceIntent);
                } catch (Exception e) {
                }
            }
        }
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Home_Activity.this, Main_Search.class);
                startActivity(i);
            }
        });
        Playlist_Channel_Json();
    }


    /**
     * A touch that no child handles cycles the panel from COLLAPSED to EXPANDED, or from EXPANDED
     * to ANCHORED. Because isSlidingEnabled returns true, the event is always reported as
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }
        return isSlidingEnabled() ? true : super.onTouchEvent(event);
    }

    private boolean isSlidingEnabled() {
        return true;
    }

    /**
     * An open panel collapses first. Otherwise, pressing back at 0 s shows the toast, a press at 2
     * s moves the task to the background, and a press at 4 s shows the toast again because the
     * delayed reset has set i back to 0.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (i == 0) {
                Toast.makeText(this, "Press again to close the app", Toast.LENGTH_SHORT).show();
                i++;
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        // The Handler is created inside runOnUiThread, so it is bound to the main
                        // looper and the reset runs on the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                i = 0;
                            }
                        }, 3000);
                    }
                });
            } else if (i == 1) {
                moveTaskToBack(true);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        // Saves the exit time under the same "TIME" key that onPause writes.
        Date date = new Date(System.currentTimeMillis());
        long value = date.getTime();
        SharedPreferences.Editor preferences = getSharedPreferences("TIME", MODE_PRIVATE).edit();
        preferences.putLong("TIME", value);
        preferences.apply();
        // A configuration change recreates this screen in the same process, so only a real exit ends it.
        if (!isChangingConfigurations()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onDestroy();
    }

    /**
     * Starts the Flurry session and marks the home screen as the one showing the player. The
     * Branch session is set up only while gInstance.deep_link is 0; the flag is set to 1 before
     * the callback, so the link is handled once per process.
     */
    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        gInstance.player_onscreen = "home";
        if (gInstance.deep_link == 0) {
            Branch branch = Branch.getInstance(getApplicationContext());
            gInstance.deep_link = 1;
            branch.initSession(new Branch.BranchReferralInitListener() {
                @Override
                public void onInitFinished(JSONObject referringParams, BranchError error) {
                    // The link parameters are checked in order: "stream_url" plays a song,
                    // "playlistname" opens a shared playlist, and "artistid" opens an artist page.
                    // optString with a null fallback returns null when the key is missing, which
                    // is what the null checks rely on.
                    if (error == null) {
                        if (referringParams.optString("stream_url", null) != null) {

                            HashMap<String, String> hashmap_temp_urlintent = new HashMap<String, String>();
                            hashmap_temp_urlintent.put("title", referringParams.optString("title", ""));
                            hashmap_temp_urlintent.put("artwork_url", referringParams.optString("artwork_url", ""));
                            hashmap_temp_urlintent.put("stream_url", referringParams.optString("stream_url", ""));
                            hashmap_temp_urlintent.put("artistname", referringParams.optString("artistname", ""));
                            hashmap_temp_urlintent.put("soundcloud_id", referringParams.optString("soundcloud_id", ""));
                            hashmap_temp_urlintent.put("type", "1");
                            hashmap_temp_urlintent.put("KCSsongIsFromSoundCloud", "0");
                            hashmap_temp_urlintent.put("Favsongid", "No");
                            user_id_share_song = referringParams.optString("userid", "");
                            refer_link = referringParams.optString("~referring_link", "");

                            // A "Dedicate" link reports a dedication to the reward endpoint. Every
                            // other song link reports a plain share, in both cases with the
                            // sharer's userid and the referring link.
                            if (referringParams.optString("type", null) != null && referringParams.optString("type", null).equals("Dedicate")) {
                                Share_song_or_playlist_reward_giving_Json("Dedicate");
                            } else {
                                Share_song_or_playlist_reward_giving_Json("share");
                            }

                            // The song is always kept in deep_link_music_array. The queue is
                            // replaced and playback started only when the link has a non-empty
                            // title.
                            gInstance.deep_link_music_array.add(hashmap_temp_urlintent);
                            if (gInstance.deep_link_music_array != null && !referringParams.optString("title", "").equals("")) {
                                if (gInstance.deep_link_music_array.size() > 0) {
                                    gInstance.music_songs_arr_global.clear();
                                    gInstance.songindex = 0;
                                    gInstance.music_songs_arr_global.addAll(gInstance.deep_link_music_array);
                                    try {
                                        Intent serviceIntent = new Intent(Home_Activity.this, MusicService.class);
                                        serviceIntent.setAction("com.welteza.music.action.PLAY");
                                        startService(serviceIntent);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } else if (referringParams.optString("playlistname", null) != null) {

                            user_id_share_song = referringParams.optString("userid", "");
                            refer_link = referringParams.optString("~referring_link", "");
                            Share_song_or_playlist_reward_giving_Json("sharePlaylist");

                            // playlist_userid is written twice. The later value, the sharer's
                            // userid, replaces the playlist id written first.
                            Intent intent_go_suggested = new Intent(Home_Activity.this, suggested_playlist_screen2.class);
                            intent_go_suggested.putExtra("playlist_userid", referringParams.optString("id", ""));
                            intent_go_suggested.putExtra("playlist_name", referringParams.optString("playlistname", ""));
                            intent_go_suggested.putExtra("songscount", referringParams.optString("songscount", ""));
                            intent_go_suggested.putExtra("playlistid", referringParams.optString("id", ""));
                            intent_go_suggested.putExtra("imgheader", referringParams.optString("imagepram", ""));
                            intent_go_suggested.putExtra("from", "suggested_playlist");
                            intent_go_suggested.putExtra("tag_list", referringParams.optString("tag_list", ""));
                            intent_go_suggested.putExtra("user_profile_image", referringParams.optString("userimage", ""));
                            intent_go_suggested.putExtra("name", referringParams.optString("name", ""));
                            intent_go_suggested.putExtra("subscriber_count", referringParams.optString("subscribers", ""));
                            intent_go_suggested.putExtra("plays_count", referringParams.optString("totallisten", ""));
                            intent_go_suggested.putExtra("playlist_userid", referringParams.optString("userid", ""));
                            intent_go_suggested.putExtra("deeplink", "1");
                            startActivity(intent_go_suggested);


                        } else if (referringParams.optString("artistid", null) != null) {
                            // The source value decides the extras: the first branch sends
                            // listeners "0" and the social links, the "lastfm" branch sends the
                            // link's listener count instead. Any other source opens nothing.
                            if ("pindrop".equals(referringParams.optString("artistFrom", null))) {
                                Intent intent = new Intent(Home_Activity.this, Artist_detail.class);
                                intent.putExtra("Imgurl", referringParams.optString("imageUrl", null));
                                intent.putExtra("listeners", "0");
                                intent.putExtra("artistname", referringParams.optString("name", ""));
                                intent.putExtra("artist_id", referringParams.optString("artistid", null));
                                intent.putExtra("fb_link", referringParams.optString("fbLink", null));
                                intent.putExtra("youtube_link", referringParams.optString("twitterLink", null));
                                startActivity(intent);
                            } else if ("lastfm".equals(referringParams.optString("artistFrom", null))) {
                                Intent intent = new Intent(Home_Activity.this, Artist_detail.class);
                                intent.putExtra("Imgurl", referringParams.optString("imageUrl", null));
                                intent.putExtra("listeners", referringParams.optString("listeners", null));
                                intent.putExtra("artistname", referringParams.optString("name", ""));
                                intent.putExtra("artist_id", referringParams.optString("artistid", null));
                                startActivity(intent);
                            }
                        }
                    }
                }

            }, getIntent().getData(), this);
        }
    }

    /**
     * Rereads the mood and user details on every resume because other screens can change them. The
     * mood again falls back to "Relax" and is saved.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences shared_prefernce2 = getSharedPreferences("ACTIVITY_MODE", MODE_PRIVATE);
        String mood_shared = shared_prefernce2.getString("MOOD", null);
        if (mood_shared == null) {
            gInstance.mood = "Relax";
            gInstance.activties = gInstance.mood;
            SharedPreferences.Editor editor = getSharedPreferences("ACTIVITY_MODE", MODE_PRIVATE).edit();
            editor.putString("MOOD", gInstance.mood);
            editor.putString("Activity", gInstance.activties);
            editor.apply();
        } else {
            gInstance.mood = mood_shared;
            gInstance.activties = gInstance.mood;
        }
        SharedPreferences preferences = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        userid = preferences.getString("USERID", null);
        img = preferences.getString("IMAGE", null);
        thumb = gInstance.profileURL + img;
        // Picasso loads the profile image only for a signed-in user with a non-empty image name;
        // every other case shows the placeholder.
        if (userid != null) {
            if (userid.equals("0") || userid.equals("")) {
                image_profile.setImageResource(R.drawable.userplaceholder);
            } else {
                if (img != null) {
                    if (img.length() > 0) {
                        Picasso.with(Home_Activity.this).load(thumb).into(image_profile);
                    } else {
                        image_profile.setImageResource(R.drawable.userplaceholder);
                    }
                } else {
                    image_profile.setImageResource(R.drawable.userplaceholder);
                }
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    /**
     * Records the pause time with commit, which writes to storage before returning, unlike the
     * apply used in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        Date date = new Date(System.currentTimeMillis());
        long value = date.getTime();
        SharedPreferences.Editor preferences = getSharedPreferences("TIME", MODE_PRIVATE).edit();
        preferences.putLong("TIME", value);
        preferences.commit();
    }


    /**
     * Hides the app-update banner.
     */
    public void cancel(View view) {

        update_notify_layout.setVisibility(View.GONE);
    }

    /**
     * Opens the store listing through the market scheme and falls back to the web store page when
     * no app handles that scheme. The banner is hidden only on the fallback path.
     */
    public void update(View view) {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            update_notify_layout.setVisibility(View.GONE);

        }
    }

    /**
     * Guests go to the guest profile and signed-in users to their own profile. A null userid does
     * nothing.
     */
    public void pofile_click(View v) {
        if (userid != null) {
            if (userid.equals("0") || userid.equals("")) {
                startActivity(new Intent(Home_Activity.this, Guest_profile.class));
            } else {
                startActivity(new Intent(this, New_Profile_Fragment.class));
            }

        }

    }

    /**
     * The unread indicator is hidden as soon as the tap happens, before the user type is checked.
     */
    public void click_notification(View view) {
        iv_noti_indicator.setVisibility(View.GONE);
        if (userid != null) {
            if (userid.equals("0") || userid.equals("")) {
                startActivity(new Intent(Home_Activity.this, Guest_profile.class));
            } else {

                startActivity(new Intent(this, Notification_Activity.class));
            }

        }
    }

    /**
     * Sends the push token, device id, app version, userid and Facebook token (empty when there is
     * none) to the server. When the server's Android version differs from the local one, the first
     * response in the process shows the update banner: local "2.1" against server "2.2" shows it
     * and sets update_i to 1, and later mismatches hide it.
     */
    private void Register_Token() {
        accessToken = AccessToken.getCurrentAccessToken();
        // fb_token is a field, so a later call without a current access token keeps the value from
        // an earlier call.
        if (accessToken != null) {
            fb_token = accessToken.getToken();
        }
        if (fb_token == null) {
            fb_token = "";
        }
        try {

            RetrofitClientString.getInstance().getApi().getDevicetokenMGM("Android", gInstance.device_id, gInstance.appversion, "Android", refreshedToken, userid, "YOUR_API_AUTH_KEY", fb_token).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (response.isSuccessful()) {

                        try {
                            JSONstr = response.body();
                            gson = new Gson();
                            res_obj_token = gson.fromJson(JSONstr, Response_token_Registration.class);
                            if (res_obj_token != null) {
                                if (res_obj_token.getErrstr() == 100) {
                                    if (gInstance.Andriodappversion.equals(res_obj_token.getAndriodappversion())) {
                                        update_notify_layout.setVisibility(View.GONE);
                                    } else {
                                        if (update_i == 0) {
                                            update_notify_layout.setVisibility(View.VISIBLE);
                                            update_i = 1;
                                        } else {
                                            update_notify_layout.setVisibility(View.GONE);
                                        }

                                    }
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each returned music tag to the shared tag list and splits the keyword string on
     * commas into the singleton song list: "a,b,c" becomes three entries. A null keyword string
     * throws here and is caught.
     */
    private void playlist_tag_Json() {

        RetrofitClientString.getInstance().getApi().getTaglists(gInstance.appversion, gInstance.device_id, "Android", "browse", userid, "YOUR_API_AUTH_KEY").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    try {
                        String JSONstr = response.body();
                        gson = new Gson();
                        res_tag = gson.fromJson(JSONstr, Response_Playlist_tag.class);
                        if (res_tag != null) {
                            if (res_tag.getErrcode() == 100) {

                                for (int i = 0; i < res_tag.getTaglist().size(); i++) {

                                    gInstance.playlist_tags_array.add(res_tag.getTaglist().get(i).getMusictags());

                                }
                                String song_name_array = res_tag.getKeywords();

                                gInstance.venus_server_song_list = song_name_array.split(",");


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
     * Reports a share, dedication or playlist share, together with the sharer's userid and the
     * referring link. Nothing from the reply is applied to this screen.
     */
    private void Share_song_or_playlist_reward_giving_Json(String type) {

        RetrofitClientString.getInstance().getApi().getSharepointMGM(gInstance.appversion, gInstance.device_id, "Android", type, user_id_share_song, "YOUR_API_AUTH_KEY", refer_link).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    try {
                        String JSONstr = response.body();
                        gson = new Gson();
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
     * Replaces the stored intent so later getIntent calls, such as the link data passed to Branch
     * in onStart, read the newest one.
     */
    @Override
    public void onNewIntent(Intent intent) {

        setIntent(intent);
    }


    /**
     * Loads the home sections for the current mood and country, fills the list fields and banners,
     * and hands off to SetAllDashBord. The progress bar is hidden on success, on failure and after
     * a parse error.
     */
    private void Playlist_Channel_Json() {
        pb_progress_bar1.setVisibility(View.VISIBLE);
        String country = "";
        if (gInstance.user_country != null) {
            country = gInstance.user_country;
        }
        try {

            if (palylist_Arr2.size() == 0) {
                RetrofitClientString.getInstance().getApi().getRecent(gInstance.appversion, gInstance.device_id, "Android", "browseplaylist", userid, gInstance.mood, "new", "YOUR_API_AUTH_KEY", country).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {
                            try {
                                String json_array_list = response.body();
                                gson = new Gson();
                                responseobj = gson.fromJson(json_array_list, Response_Playlist_Channel.class);
                                if (responseobj != null) {
                                    // An errcode of 100 marks success. Any missing object in the
                                    // response (OnlyForYou, AdvBanner, FlutinAds) throws, and the
                                    // exception skips SetAllDashBord.
                                    if (responseobj.getErrcode() == 100) {

                                        mashup_playlist = responseobj.getMashuparray();
                                        popular_playlist = responseobj.getPopularplaylist();
                                        new_playlist = responseobj.getNewplaylist();
                                        event_playlist = responseobj.getEventplaylist();
                                        party_playlist = responseobj.getPartyplaylists();
                                        recent_play = responseobj.getRecent();
                                        flutinPlalists = responseobj.getFlutinPlalists();
                                        RecentImageUrl = responseobj.getRecent_img_url();
                                        OtheImageUrl = responseobj.getOthers_listening_img().getImg_url();
                                        OnlyForYou = responseobj.getOnlyForYou().getImg_url();
                                        Status_Other = responseobj.getOthers_listening_img().getStatus();
                                        // The "Only for you" tile stays visible only when its
                                        // status is exactly "1". Its image always loads, with the
                                        // default drawable as placeholder and error image.
                                        if (!responseobj.getOnlyForYou().getStatus().equals("1")) {
                                            ll_pindrop_channel.setVisibility(View.GONE);
                                        }

                                        Picasso.with(Home_Activity.this).load(responseobj.getOnlyForYou().getImg_url()).placeholder(R.drawable.only_for_you).error(R.drawable.only_for_you).into(only_for_you_image);

                                        if (responseobj.getAdvBanner().getStatus().contains("1")) {
                                            Picasso.with(Home_Activity.this).load(responseobj.getAdvBanner().getArtwork()).placeholder(R.drawable.flutin_first).into(flutin_first);
                                            flutin_first.setVisibility(View.VISIBLE);
                                            FlutinFirstUrl = responseobj.getAdvBanner().getUrlsource();
                                        } else {
                                            flutin_first.setVisibility(View.GONE);
                                        }

                                        // The ad data is a JSON array inside a string.
                                        // "banner_ads" entries keep an image, link, title and
                                        // web_view flag. Other entries describe a playlist and
                                        // store its song count under "href". Every entry is tagged
                                        // "advertisement" so the adapter treats the section as
                                        // ads.
                                        if (responseobj.getFlutinAds().getStatus().equals("1")) {
                                            Log.e("FlutinAds", responseobj.getFlutinAds().getStatus());
                                            flutinads = new ArrayList<HashMap<String, String>>();
                                            JSONArray arrayOrder = new JSONArray(responseobj.getFlutinAds().getFlutinAddData());
                                            for (int i = 0; i < arrayOrder.length(); i++) {
                                                JSONObject jsonOrder = arrayOrder.getJSONObject(i);
                                                HashMap<String, String> triviaList = new HashMap<String, String>();
                                                if (jsonOrder.getString("type").equals("banner_ads")) {
                                                    triviaList.put("img_url", jsonOrder.getString("img_url"));
                                                    triviaList.put("href", jsonOrder.getString("href"));
                                                    triviaList.put("ftype", jsonOrder.getString("type"));
                                                    triviaList.put("title", jsonOrder.getString("title"));

                                                    // web_view is read as an int and stored as its
                                                    // decimal string, for example 1 becomes "1".
                                                    triviaList.put("web_view", "" + jsonOrder.getInt("web_view"));
                                                } else {
                                                    triviaList.put("id", jsonOrder.getString("id"));
                                                    triviaList.put("name", jsonOrder.getString("name"));
                                                    triviaList.put("href", jsonOrder.getString("songscount"));
                                                    triviaList.put("img_url", jsonOrder.getString("img_url"));
                                                    triviaList.put("img_url_inner", jsonOrder.getString("img_url_inner"));
                                                    triviaList.put("ftype", jsonOrder.getString("type"));
                                                    triviaList.put("subscribers", jsonOrder.getString("subscribers"));
                                                    triviaList.put("totallisten", jsonOrder.getString("totallisten"));
                                                    triviaList.put("createdId", jsonOrder.getString("userid"));
                                                    triviaList.put("createdname", jsonOrder.getString("username"));
                                                    triviaList.put("createdImage", jsonOrder.getString("pic"));
                                                    triviaList.put("web_view", "" + jsonOrder.getInt("web_view"));
                                                }
                                                triviaList.put("type", "advertisement");
                                                flutinads.add(triviaList);
                                            }
                                        } //flutin ads
                                        SetAllDashBord();

                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        pb_progress_bar1.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        pb_progress_bar1.setVisibility(View.GONE);

                    }
                });
            }

        } catch (Exception e) {

        }


    }


    /**
     * Removes one person from the section at index 5 and refreshes the latest inner adapter. When
     * that section becomes empty it is dropped and the outer list is refreshed.
     */
    public void update_people_u_may_follow(int position) {
        palylist_Arr2.get(5).get("array").remove(position);
        adapty.notifyDataSetChanged();
        if (palylist_Arr2.get(5).get("array").size() == 0) {
            palylist_Arr2.remove(5);
            adapterr.notifyDataSetChanged();
        }

    }


    /**
     * Collects the names of the user's saved artists into list_artist and starts the
     * similar-artist search only when at least one artist is saved.
     */
    private void Json_Get_Saved_Artist() {

        RetrofitClientString.getInstance().getApi().getArtitsregister("Android", gInstance.device_id, userid, "browse", "YOUR_API_AUTH_KEY").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    try {
                        String jsonobj = response.body();
                        gson = new Gson();
                        resp_obj = gson.fromJson(jsonobj, Response_Saved_Artist.class);
                        if (resp_obj != null) {
                            list_saved_artist = resp_obj.getArtitslist();
                            for (int i = 0; i < list_saved_artist.size(); i++) {
                                list_artist.add(list_saved_artist.get(i).getPC_Artist_Name());

                            }

                            if (list_saved_artist.size() > 0) {
                                Similar_Artist_Json();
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
     * Asks the similar-artist method, limited to 25 results, for a randomly chosen saved artist
     * and appends results that have an id. No request goes out when random_artist returns null.
     */
    private void Similar_Artist_Json() {


        artist_name_random = random_artist();
        api_hit = api_hit + 1;

        String token_url = "lastfmapi.php?api_key=YOUR_LASTFM_API_KEY&artist=" + Uri.encode(artist_name_random) + "&autocorrect=1&format=json&limit=25&method=artist.getsimilar";
        try {
            if (artist_name_random != null && !artist_name_random.equals("null")) {
                RetrofitClientString.getInstance().getApi().getAll_token(token_url).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {
                            try {
                                String JSONstr = response.body();
                                if (JSONstr != null) {

                                    // Every "#" is removed before parsing so response keys carry
                                    // plain names that Gson can bind; image index 2 is then read
                                    // through getText.
                                    JSONstr = JSONstr.replace("#", "");
                                    Gson gson = new Gson();
                                    res_obj = gson.fromJson(JSONstr, Response_similar_artist.class);
                                    if (res_obj.getSimilarartists() == null) {
                                        similar_artist_limit = 10;
                                    } else {
                                        nested_list = res_obj.getSimilarartists().getArtist();
                                        Object[] obj = nested_list.toArray();

                                    }

                                    if (nested_list != null) {
                                        for (int i = 0; i < nested_list.size(); i++) {
                                            artist_name = nested_list.get(i).getName();
                                            img_url = nested_list.get(i).getImage().get(2).getText();
                                            artist_id = nested_list.get(i).getMbid();
                                            // Artists without an id are skipped. The adapter is
                                            // recreated after each pass, so the strip shows
                                            // everything collected so far.
                                            if (artist_id != null) {

                                                hashmap_artist = new HashMap<String, String>();
                                                hashmap_artist.put("artist_name", artist_name);
                                                hashmap_artist.put("img_url", img_url);
                                                hashmap_artist.put("artist_id", artist_id);

                                                aryList_artist.add(hashmap_artist);

                                            }


                                        }
                                        if (aryList_artist.size() > 0) {
                                            artsit_layout.setVisibility(View.VISIBLE);
                                            artist_adapter = new Adapter_artist_u_may_like(Home_Activity.this, aryList_artist, artist_recyler_view);
                                            artist_recyler_view.setAdapter(artist_adapter);
                                        }

                                    }
                                    // Repeats the search with another random artist. For example,
                                    // call 1 collects 4 (4 ≤ 6) and runs again; call 2 brings the
                                    // total to 9 and stops. With nothing collected, requests
                                    // continue until api_hit reaches 9. While api_hit ≤ 3 and the
                                    // list is empty, both conditions hold and two requests start.
                                    if (api_hit <= 3 && aryList_artist.size() <= 6) {
                                        Similar_Artist_Json();
                                    }
                                    if (aryList_artist.size() == 0 && api_hit < 9) {
                                        Similar_Artist_Json();
                                    }
                                    // The field is cleared but keeps the same list object, so a
                                    // later response without similar artists adds nothing from an
                                    // earlier one.
                                    if (nested_list != null) {
                                        nested_list.clear();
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes a dismissed suggestion and hides the whole artist strip once none are left.
     */
    public void update_artist_u_may_like(int position) {
        aryList_artist.remove(position);
        artist_adapter.notifyDataSetChanged();
        if (aryList_artist.size() == 0) {

            artsit_layout.setVisibility(View.GONE);

        }

    }

    public String random_artist() {
        String artist = null;
        if (list_artist != null && list_artist.size() > 0) {
            Random rand = new Random();
            int n = rand.nextInt(list_artist.size());
            artist = list_artist.get(n);

            if (artist.contains(".com") || artist.contains("www") || artist.contains("WWW")) {
                list_artist.remove(n);
                artist = random_artist();
            }
        }
        return artist;
    }

    /**
     * Reads the credit balance and stores it as "reward_point". When the awards array is missing,
     * user_credit keeps its last value (0 at first) and that value is stored. A non-numeric credit
     * string throws and is caught before anything is written.
     */
    private void Reward_detail() {
        RetrofitClientString.getInstance().getApi().getAwardsMGM(gInstance.appversion, gInstance.device_id, "Android", "browse", userid, "YOUR_API_AUTH_KEY").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    try {
                        String json_string = response.body();
                        Gson gson = new Gson();
                        reward_obj = gson.fromJson(json_string, Response_Reward_Detail.class);
                        if (reward_obj != null) {
                            if (reward_obj.getErrcode() == 100) {
                                if (reward_obj.getAwardsarray() != null) {

                                    user_credit = Integer.parseInt(reward_obj.getCredits());

                                }
                                reward_point = shared_prefernce_reward.getInt("reward_point", 0);
                                editor1.putInt("reward_point", user_credit);
                                editor1.apply();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Shows the unread dot when the newest activity id differs from the id stored under
     * "notification_id". The stored default "-1" makes any id count as unread.
     */
    private void Notification_Json() {

        RetrofitClientString.getInstance().getApi().getActivityStream(gInstance.appversion, gInstance.device_id, "Android", "browse", userid, "YOUR_API_AUTH_KEY").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    try {
                        String jsonobj = response.body();
                        gson = new Gson();
                        res_notification_obj = gson.fromJson(jsonobj, Response_notification.class);
                        if (res_notification_obj != null && res_notification_obj.getActivitiesArr() != null && res_notification_obj.getActivitiesArr().size() > 0) {

                            SharedPreferences shared_prefernce = getSharedPreferences("Notification_id", MODE_PRIVATE);
                            String id = shared_prefernce.getString("notification_id", "-1");
                            String currentId = res_notification_obj.getActivitiesArr().get(0).getId();
                            if (!currentId.equals(id)) {
                                iv_noti_indicator.setVisibility(View.VISIBLE);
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
     * Rebuilds palylist_Arr2 from the current fields in a fixed order: Mood, ads, recently played,
     * other users, featured, trending, popular, for-you, event, party. An empty section is left
     * out, so positions shift. With no ads and no other-user entry, for example, featured moves up
     * to index 2.
     */
    private void SetAllDashBord() {
        // Clearing first lets user_mood call this again after new tags arrive without duplicating
        // sections.
        palylist_Arr2.clear();
        playlist_Arr1 = new ArrayList<HashMap<String, String>>();
        if (gInstance.TAGS != null) {
            for (int i = 0; i < gInstance.TAGS.size(); i++) {
                HashMap<String, String> hashmap_selop = new HashMap<String, String>();
                hashmap_selop.put("tag", gInstance.TAGS.get(i).get("tag"));
                hashmap_selop.put("unsel_img", gInstance.TAGS.get(i).get("unsel_img"));
                hashmap_selop.put("sel_img", gInstance.TAGS.get(i).get("sel_img"));
                hashmap_selop.put("status", gInstance.TAGS.get(i).get("status"));
                hashmap_selop.put("type", "Mood");
                playlist_Arr1.add(hashmap_selop);
            }
        }
        HashMap<String, ArrayList<HashMap<String, String>>> hashmap_sel = new HashMap<String, ArrayList<HashMap<String, String>>>();
        hashmap_sel.put("array", playlist_Arr1);
        if (playlist_Arr1.size() > 0) {
            palylist_Arr2.add(hashmap_sel);
        }
        if (flutinads != null) {
            HashMap<String, ArrayList<HashMap<String, String>>> Ads = new HashMap<String, ArrayList<HashMap<String, String>>>();
            Ads.put("array", flutinads);
            if (flutinads.size() > 0) {
                palylist_Arr2.add(Ads);
            }
        }
        // Recently played keeps at most the first six entries: ten played songs give six maps, and
        // three give three.
        if (recent_play.size() <= 6) {
            int size = recent_play.size();
            playlist_Arr1 = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < size; i++) {
                HashMap<String, String> hashmap_recent = new HashMap<String, String>();
                String playlist_title = recent_play.get(i).getTitle();
                String playlist_username = recent_play.get(i).getArtistname();
                String song_id = recent_play.get(i).getId();
                String soundcloud_id = recent_play.get(i).getsoundcloud_id();
                String song_img = recent_play.get(i).getArtworkUrl();
                String tak_back_img = recent_play.get(i).getStreamUrl();
                hashmap_recent.put("Playlistname", playlist_title);
                hashmap_recent.put("soundcloud_id", soundcloud_id);
                hashmap_recent.put("back_img", song_img);
                hashmap_recent.put("stream_url", tak_back_img);
                hashmap_recent.put("song_id", song_id);
                hashmap_recent.put("playlist_username", playlist_username);
                hashmap_recent.put("type", "recently");

                playlist_Arr1.add(hashmap_recent);
            }


            HashMap<String, ArrayList<HashMap<String, String>>> hashmap_recently = new HashMap<String, ArrayList<HashMap<String, String>>>();
            hashmap_recently.put("array", playlist_Arr1);
            if (playlist_Arr1.size() > 0) {
                palylist_Arr2.add(hashmap_recently);
            }

        } else {
            int size = 6;
            playlist_Arr1 = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < size; i++) {
                HashMap<String, String> hashmap_recent = new HashMap<String, String>();
                String playlistusername = recent_play.get(i).getArtistname();
                String playlist_title = recent_play.get(i).getTitle();
                String song_id_db = recent_play.get(i).getId();
                String song_img = recent_play.get(i).getArtworkUrl();
                String tak_back_img = recent_play.get(i).getStreamUrl();
                String soundcloud_id = recent_play.get(i).getsoundcloud_id();

                hashmap_recent.put("Playlistname", playlist_title);
                hashmap_recent.put("soundcloud_id", soundcloud_id);
                hashmap_recent.put("back_img", song_img);
                hashmap_recent.put("stream_url", tak_back_img);
                hashmap_recent.put("song_id", song_id_db);
                hashmap_recent.put("playlist_username", playlistusername);
                hashmap_recent.put("type", "recently");
                playlist_Arr1.add(hashmap_recent);
            }

            HashMap<String, ArrayList<HashMap<String, String>>> hashmap_recently = new HashMap<String, ArrayList<HashMap<String, String>>>();
            hashmap_recently.put("array", playlist_Arr1);
            if (playlist_Arr1.size() > 0) {
                palylist_Arr2.add(hashmap_recently);
            }
        }
        int size = 1;
        playlist_Arr1 = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < size; i++) {
            HashMap<String, String> hashmap_recent = new HashMap<String, String>();
            // Exactly one "otherUser" map is made, and only when the server status is "1". It
            // carries only the image URL.
            if (Status_Other.equals("1")) {
                hashmap_recent.put("Playlistname", "");
                hashmap_recent.put("soundcloud_id", "");
                hashmap_recent.put("back_img", OtheImageUrl);
                hashmap_recent.put("stream_url", "");
                hashmap_recent.put("type", "otherUser");
                playlist_Arr1.add(hashmap_recent);
            }


        }

        HashMap<String, ArrayList<HashMap<String, String>>> hashmap_sel2 = new HashMap<String, ArrayList<HashMap<String, String>>>();
        hashmap_sel2.put("array", playlist_Arr1);
        if (playlist_Arr1.size() > 0) {
            palylist_Arr2.add(hashmap_sel2);
        }
        playlist_Arr1 = new ArrayList<HashMap<String, String>>();
        int size_mashup = mashup_playlist.size();
        for (int i = 0; i < size_mashup; i++) {
            HashMap<String, String> hashmap_mash = new HashMap<String, String>();
            String title = mashup_playlist.get(i).getTitle();
            String id = mashup_playlist.get(i).getId();
            String soundcloud_id = mashup_playlist.get(i).getSoundcloud_id();
            String url = mashup_playlist.get(i).getStream_url();
            String back_img = mashup_playlist.get(i).getArtwork_url();
            String social_link = mashup_playlist.get(i).getSocialLink();
            String artistname = mashup_playlist.get(i).getArtistname();
            String tags = mashup_playlist.get(i).getTags();
            // Featured entries keep the type sent by the server; the adapter gives the "Featured"
            // styling to "mashup" and "youtube".
            String type_list_mash = mashup_playlist.get(i).getType();

            hashmap_mash.put("mashup_title", title);
            hashmap_mash.put("id", id);
            hashmap_mash.put("soundcloud_id", soundcloud_id);
            hashmap_mash.put("stream_url", url);
            hashmap_mash.put("back_img", back_img);
            hashmap_mash.put("social_link", social_link);
            hashmap_mash.put("artistname", artistname);
            hashmap_mash.put("tags", tags);
            hashmap_mash.put("type", type_list_mash);

            playlist_Arr1.add(hashmap_mash);

        }
        HashMap<String, ArrayList<HashMap<String, String>>> hashmap_mas = new HashMap<String, ArrayList<HashMap<String, String>>>();
        hashmap_mas.put("array", playlist_Arr1);
        if (playlist_Arr1.size() > 0) {
            palylist_Arr2.add(hashmap_mas);
        }

        playlist_Arr1 = new ArrayList<HashMap<String, String>>();
        int latest = new_playlist.size();
        for (int i = 0; i < latest; i++) {
            HashMap<String, String> hashmap_late = new HashMap<String, String>();
            String title = new_playlist.get(i).getPlaylistname();
            String songscount = new_playlist.get(i).getSongscount();
            String listening = new_playlist.get(i).getTotallisten();
            String image = new_playlist.get(i).getImagepram();
            String pc_Name = new_playlist.get(i).getName();
            String pc_userid = new_playlist.get(i).getUserid();
            String pc_playlist_id = new_playlist.get(i).getId();
            String subscriber = new_playlist.get(i).getSubscribers();
            String userimage = new_playlist.get(i).getAvatar();
            String tag_list = new_playlist.get(i).getTag_list();
            String followers_new = new_playlist.get(i).getFollowers();
            String users_followers_new = new_playlist.get(i).getFollowing();

            // Uses the first non-empty comma-separated image, with "large" replaced by "t300x300":
            // ",a-large.jpg,b" gives "a-t300x300.jpg". A null or empty value becomes "No".
            if (image != null && image.length() > 0) {
                List<String> items = Arrays.asList(image.split(","));
                for (int k = 0; k < items.size(); k++) {
                    if (items.get(k).length() > 0) {
                        image = items.get(k);
                        image = image.replace("large", "t300x300");
                        break;
                    }
                }
            } else {
                image = "No";
            }

            hashmap_late.put("Playlistname", title);
            hashmap_late.put("getSongscount", songscount);
            hashmap_late.put("plays_count", listening);
            hashmap_late.put("back_img", image);
            hashmap_late.put("playlist_username", pc_Name);
            hashmap_late.put("playlist_user_id", pc_userid);
            hashmap_late.put("playlist_id", pc_playlist_id);
            hashmap_late.put("subscriber_count", subscriber);
            // Avatar names are joined to the profile base URL here, as in onCreate.
            hashmap_late.put("playlist_user_img", gInstance.profileURL + userimage);
            hashmap_late.put("playlist_tags", tag_list);
            hashmap_late.put("followers", followers_new);
            hashmap_late.put("followings", users_followers_new);
            hashmap_late.put("type", "trending");
            playlist_Arr1.add(hashmap_late);

        }
        HashMap<String, ArrayList<HashMap<String, String>>> hashmap_most = new HashMap<String, ArrayList<HashMap<String, String>>>();
        hashmap_most.put("array", playlist_Arr1);
        if (playlist_Arr1.size() > 0) {
            palylist_Arr2.add(hashmap_most);
        }

        playlist_Arr1 = new ArrayList<HashMap<String, String>>();
        int popular = popular_playlist.size();
        for (int i = 0; i < popular; i++) {
            HashMap<String, String> hashmap_popular = new HashMap<String, String>();
            String title = popular_playlist.get(i).getPlaylistname();
            String songscount = popular_playlist.get(i).getSongscount();
            String listening = popular_playlist.get(i).getTotallisten();
            String image = popular_playlist.get(i).getImagepram();
            String pc_Name = popular_playlist.get(i).getName();
            String pc_userid = popular_playlist.get(i).getUserid();
            String pc_playlist_id = popular_playlist.get(i).getId();
            String subscriber = popular_playlist.get(i).getSubscribers();
            String userimage = popular_playlist.get(i).getAvatar();
            String tag_list = popular_playlist.get(i).getTag_list();

            String followers_popular = popular_playlist.get(i).getFollowers();
            String users_followers_popular = popular_playlist.get(i).getFollowing();
            if (image != null && image.length() > 0) {
                List<String> items = Arrays.asList(image.split(","));
                for (int k = 0; k < items.size(); k++) {
                    if (items.get(k).length() > 0) {
                        image = items.get(k);
                        image = image.replace("large", "t300x300");
                        break;
                    }
                }
            } else {
                image = "No";
            }
            hashmap_popular.put("Playlistname", title);
            hashmap_popular.put("getSongscount", songscount);
            hashmap_popular.put("plays_count", listening);
            hashmap_popular.put("back_img", image);
            hashmap_popular.put("playlist_username", pc_Name);
            hashmap_popular.put("playlist_user_id", pc_userid);
            hashmap_popular.put("playlist_id", pc_playlist_id);
            hashmap_popular.put("subscriber_count", subscriber);
            hashmap_popular.put("playlist_user_img", gInstance.profileURL + userimage);
            hashmap_popular.put("playlist_tags", tag_list);
            hashmap_popular.put("followers", followers_popular);
            hashmap_popular.put("followings", users_followers_popular);
            hashmap_popular.put("type", "popular");
            playlist_Arr1.add(hashmap_popular);

        }
        HashMap<String, ArrayList<HashMap<String, String>>> hashmap_pop = new HashMap<String, ArrayList<HashMap<String, String>>>();
        hashmap_pop.put("array", playlist_Arr1);
        if (playlist_Arr1.size() > 0) {
            palylist_Arr2.add(hashmap_pop);
        }

        if (forYous != null) {
            playlist_Arr1 = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < forYous.size(); i++) {
                HashMap<String, String> hashmap_foryou = new HashMap<String, String>();

                String playlist_title = forYous.get(i).getTitle();
                String soundcloud_id = forYous.get(i).getSoundcloudId();
                String back_img = forYous.get(i).getArtworkUrl();
                String stream_url = forYous.get(i).getStreamUrl();

                hashmap_foryou.put("Playlistname", playlist_title);
                hashmap_foryou.put("soundcloud_id", soundcloud_id);
                hashmap_foryou.put("back_img", back_img);
                hashmap_foryou.put("stream_url", stream_url);
                hashmap_foryou.put("type", "forYou");
                playlist_Arr1.add(hashmap_foryou);
            }

            HashMap<String, ArrayList<HashMap<String, String>>> hashmap_fo = new HashMap<String, ArrayList<HashMap<String, String>>>();
            hashmap_fo.put("array", playlist_Arr1);
            if (playlist_Arr1.size() > 0) {
                palylist_Arr2.add(hashmap_fo);
            }
        }

        playlist_Arr1 = new ArrayList<HashMap<String, String>>();
        int event = event_playlist.size();
        for (int i = 0; i < event; i++) {
            HashMap<String, String> hashmap_event = new HashMap<String, String>();
            String title = event_playlist.get(i).getPlaylistname();
            String songscount = event_playlist.get(i).getSongscount();
            String listening = event_playlist.get(i).getTotallisten();
            String image = event_playlist.get(i).getImagepram();
            String pc_Name = event_playlist.get(i).getName();
            String pc_userid = event_playlist.get(i).getUserid();
            String pc_playlist_id = event_playlist.get(i).getId();
            String subscriber = event_playlist.get(i).getSubscribers();
            String userimage = event_playlist.get(i).getAvatar();
            String tag_list = event_playlist.get(i).getTag_list();

            String followers_event = event_playlist.get(i).getFollowers();
            String users_followers_event = event_playlist.get(i).getFollowing();

            if (image != null && image.length() > 0) {
                List<String> items = Arrays.asList(image.split(","));
                for (int k = 0; k < items.size(); k++) {
                    if (items.get(k).length() > 0) {
                        image = items.get(k);
                        image = image.replace("large", "t300x300");
                        break;
                    }
                }
            } else {
                image = "No";
            }

            hashmap_event.put("Playlistname", title);
            hashmap_event.put("getSongscount", songscount);
            hashmap_event.put("plays_count", listening);
            hashmap_event.put("back_img", image);
            hashmap_event.put("playlist_username", pc_Name);
            hashmap_event.put("playlist_user_id", pc_userid);
            hashmap_event.put("playlist_id", pc_playlist_id);
            hashmap_event.put("subscriber_count", subscriber);
            hashmap_event.put("playlist_user_img", gInstance.profileURL + userimage);
            hashmap_event.put("playlist_tags", tag_list);
            hashmap_event.put("followers", followers_event);
            hashmap_event.put("followings", users_followers_event);
            hashmap_event.put("type", "event");
            playlist_Arr1.add(hashmap_event);

        }
        HashMap<String, ArrayList<HashMap<String, String>>> hashmap_even = new HashMap<String, ArrayList<HashMap<String, String>>>();
        hashmap_even.put("array", playlist_Arr1);
        if (playlist_Arr1.size() > 0) {
            palylist_Arr2.add(hashmap_even);
        }


        playlist_Arr1 = new ArrayList<HashMap<String, String>>();
        int party = party_playlist.size();
        for (int i = 0; i < party; i++) {
            HashMap<String, String> hashmap_party = new HashMap<String, String>();
            String title = party_playlist.get(i).getPlaylistname();
            String songscount = party_playlist.get(i).getSongscount();
            String listening = party_playlist.get(i).getTotallisten();
            String image = party_playlist.get(i).getImagepram();
            String pc_Name = party_playlist.get(i).getName();
            String pc_userid = party_playlist.get(i).getUserid();
            String pc_playlist_id = party_playlist.get(i).getId();
            String subscriber = party_playlist.get(i).getSubscribers();
            String userimage = party_playlist.get(i).getAvatar();
            String tag_list = party_playlist.get(i).getTag_list();
            String followers_party = party_playlist.get(i).getFollowers();
            String users_followers_party = party_playlist.get(i).getFollowing();

            if (image != null && image.length() > 0) {
                List<String> items = Arrays.asList(image.split(","));
                for (int k = 0; k < items.size(); k++) {
                    if (items.get(k).length() > 0) {
                        image = items.get(k);
                        image = image.replace("large", "t300x300");
                        break;
                    }
                }
            } else {
                image = "No";
            }

            hashmap_party.put("Playlistname", title);
            hashmap_party.put("getSongscount", songscount);
            hashmap_party.put("plays_count", listening);
            hashmap_party.put("back_img", image);
            hashmap_party.put("playlist_username", pc_Name);
            hashmap_party.put("playlist_user_id", pc_userid);
            hashmap_party.put("playlist_id", pc_playlist_id);
            hashmap_party.put("subscriber_count", subscriber);
            hashmap_party.put("playlist_user_img", gInstance.profileURL + userimage);
            hashmap_party.put("playlist_tags", tag_list);
            hashmap_party.put("followers", followers_party);
            hashmap_party.put("followings", users_followers_party);
            hashmap_party.put("type", "party");
            playlist_Arr1.add(hashmap_party);
        }
        HashMap<String, ArrayList<HashMap<String, String>>> hashmap_party = new HashMap<String, ArrayList<HashMap<String, String>>>();
        hashmap_party.put("array", playlist_Arr1);
        if (playlist_Arr1.size() > 0) {
            palylist_Arr2.add(hashmap_party);
        }

        // The banners, quiz, recommended grid and outer adapter depend on responseobj, so they are
        // set only once a channel response exists.
        if (responseobj != null) {

            if (responseobj.getVotepram() != null) {

                // A vote status of "1" shows the banner and records its artwork, link and title;
                // image_load then fetches the artwork off the main thread.
                if (responseobj.getVotepram().equals("1")) {
                    banner_artist.setVisibility(View.VISIBLE);
                    banner_arturl = responseobj.getArtwork();
                    banner_url = responseobj.getUrlsource();
                    banner_title = responseobj.getTitle();
                    new image_load().execute();
                } else {
                    banner_artist.setVisibility(View.GONE);
                }
            }
            if (responseobj.getQuizinfon() != null) {
                // An id that is null or "0" shows a disabled "coming soon" banner. Any other id
                // shows the quiz amount and start time, and the banner accepts taps.
                if (responseobj != null && responseobj.getQuizinfoststus() != null && responseobj.getQuizinfoststus().equals("1")) {
                    if (responseobj.getQuizinfon().getId() != null && !responseobj.getQuizinfon().getId().equals("0")) {
                        quiz_banner.setVisibility(View.VISIBLE);
                        String msg = "<font color=#cccccc>Pindrop MusiQuiz<br></font> <font color=#ffffff><b>EARN Upto </b></font><font color=#ffcc66><b>" + responseobj.getQuizinfon().getQuizamount() + "</b><br></font> <font color=#cccccc>Starts at </font><font color=#ffffff><b>" + responseobj.getQuizinfon().getStarttime() + "</b></font>";
                        tv_quiz_money.setText(Html.fromHtml(msg));
                        quiz_banner.setEnabled(true);
                    } else {
                        quiz_banner.setVisibility(View.VISIBLE);
                        String msg = "<font color=#cccccc>Pindrop MusiQuiz<br></font> <font color=#ffcc66><b>COMING SOON</b></font> ";
                        tv_quiz_money.setText(Html.fromHtml(msg));
                        quiz_banner.setEnabled(false);
                    }
                } else {
                    quiz_banner.setVisibility(View.GONE);
                }
            }

            // The recommended grid appears only when the server returned at least one such
            // playlist.
            if (flutinPlalists.size() != 0) {
                Recomendead();
                recommended.setVisibility(View.VISIBLE);
            } else {
                recommended.setVisibility(View.GONE);
            }

            // A new adapter is attached each time, so the sections are drawn again from
            // palylist_Arr2.
            adapterr = new Adapter_Select(this, responseobj.getEventplaylisttitle());
            recyler_view.setAdapter(adapterr);
            adapterr.notifyDataSetChanged();


        }


    }

    /**
     * Outer adapter with one row per section of palylist_Arr2. The event playlist title from the
     * server is kept for the event row heading.
     */
    class Adapter_Select extends RecyclerView.Adapter<Adapter_Select.ViewHolder> {
        private Context mContext;
        String event;

        Adapter_Select(Context context, String event) {
            this.mContext = context;
            this.event = event;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RecyclerView inner_recyclerview;
            RecyclerViewIndicator recyclerViewIndicator;
            RelativeLayout recyle_rel_lay;
            TextView playlist_cat, view_all;
            LinearLayout title_layout;
            View root;

            ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                inner_recyclerview = (RecyclerView) itemView.findViewById(R.id.id_inner_recyclerview);
                recyclerViewIndicator = (RecyclerViewIndicator) itemView.findViewById(R.id.recyclerViewIndicator);
                recyle_rel_lay = (RelativeLayout) itemView.findViewById(R.id.id_recyle_rel_lay);
                playlist_cat = (TextView) itemView.findViewById(R.id.id_playlist_cat);
                view_all = (TextView) itemView.findViewById(R.id.id_view_all);
                title_layout = (LinearLayout) itemView.findViewById(R.id.title_layout);
                // root is the top view of the inflated row; its background is changed per section.
                root = recyle_rel_lay.getRootView();
            }

            @Override
            public void onClick(View itemView) {
                int position = recyler_view.getChildLayoutPosition(itemView);

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_fragment_new_recylerview, viewGroup, false));
        }


        /**
         * The type of the first map in a section picks the heading, the inner height (25% of
         * screen height, 500 px on a 2000 px screen), the "view all" target and the background.
         * Every bind increments color_flag, so backgrounds alternate in bind order rather than by
         * position. An odd flag gives background1 and an even flag background2, except "recently",
         * which always uses the plain background.
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {

            holder = viewHolder;


            if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("mashup") || palylist_Arr2.get(i).get("array").get(0).get("type").equals("youtube")) {
                holder.inner_recyclerview.getLayoutParams().height = (gInstance.height * 25) / 100;
                holder.playlist_cat.setText("Featured");
                holder.playlist_cat.setTextColor(Color.parseColor("#ffffff"));
                holder.view_all.setVisibility(View.GONE);
                if (color_flag % 2 == 1) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background1));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background2));
                    color_flag = color_flag + 1;
                }
            } else if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("popular")) {
                holder.inner_recyclerview.getLayoutParams().height = (gInstance.height * 25) / 100;
                holder.playlist_cat.setText("Most popular playlists");

                if (color_flag % 2 == 0) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background2));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background1));
                    color_flag = color_flag + 1;
                }
                holder.view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent view_allpopular = new Intent(mContext, Playlist_All.class);
                        view_allpopular.putExtra("from_playlist", "mostpopularlist");
                        view_allpopular.putExtra("name", "Most popular playlists");
                        mContext.startActivity(view_allpopular);

                    }
                });

            } else if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("Mood")) {
                holder.playlist_cat.setText("Moods");
                holder.view_all.setVisibility(View.GONE);
                if (color_flag % 2 == 0) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background2));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background1));
                    color_flag = color_flag + 1;
                }

            } else if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("trending")) {
                holder.inner_recyclerview.getLayoutParams().height = (gInstance.height * 25) / 100;
                holder.playlist_cat.setText("Trending playlists");

                if (color_flag % 2 == 1) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background1));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background2));
                    color_flag = color_flag + 1;
                }
                holder.view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent view_all = new Intent(mContext, Playlist_All.class);
                        view_all.putExtra("from_playlist", "latestplaylist");
                        view_all.putExtra("name", "Trending playlists");
                        mContext.startActivity(view_all);

                    }
                });
            } else if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("event")) {

                holder.inner_recyclerview.getLayoutParams().height = (gInstance.height * 25) / 100;
                holder.playlist_cat.setText(event);
                if (color_flag % 2 == 0) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background2));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background1));
                    color_flag = color_flag + 1;
                }
                holder.view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent view_all_event = new Intent(mContext, Playlist_All.class);
                        view_all_event.putExtra("from_playlist", "eventplaylist");
                        view_all_event.putExtra("name", "Event playlists");
                        mContext.startActivity(view_all_event);

                    }
                });
            } else if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("party")) {
                holder.inner_recyclerview.getLayoutParams().height = (gInstance.height * 25) / 100;
                holder.playlist_cat.setText("Party playlists");
                if (color_flag % 2 == 1) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background1));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background2));
                    color_flag = color_flag + 1;
                }
                holder.view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent view_all_party = new Intent(mContext, Playlist_All.class);
                        view_all_party.putExtra("from_playlist", "partyplaylist");
                        view_all_party.putExtra("name", "Party playlists");
                        mContext.startActivity(view_all_party);

                    }
                });
            } else if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("people")) {
                holder.inner_recyclerview.getLayoutParams().height = (gInstance.height * 25) / 100;
                holder.playlist_cat.setText("People you may know");
                if (color_flag % 2 == 0) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background2));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background1));
                    color_flag = color_flag + 1;
                }

                holder.view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, List_of_Followers.class);
                        i.putExtra("name", "People you may know");
                        mContext.startActivity(i);
                    }
                });

            } else if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("recently")) {
                holder.playlist_cat.setText("Recently played");
                if (color_flag % 2 == 0) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background));
                    color_flag = color_flag + 1;
                }
                holder.view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, RecommendedActivity.class);
                        i.putExtra("name", "Recently played");
                        i.putExtra("id", "0");
                        i.putExtra("header", RecentImageUrl);
                        i.putExtra("recent_play", (Serializable) recent_play);
                        mContext.startActivity(i);
                    }
                });

            } else if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("forYou")) {
                holder.inner_recyclerview.getLayoutParams().height = (gInstance.height * 25) / 100;
                holder.playlist_cat.setText("Only for you");
                if (color_flag % 2 == 0) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background2));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background1));
                    color_flag = color_flag + 1;
                }
            } else if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("otherUser")) {
                // The other-user row spans the full screen width and has no title bar.
                holder.inner_recyclerview.getLayoutParams().width = (gInstance.width * 100) / 100;
                holder.title_layout.setVisibility(View.GONE);
                if (color_flag % 2 == 0) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background2));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background1));
                    color_flag = color_flag + 1;
                }
            } else if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("advertisement")) {
                holder.playlist_cat.setVisibility(View.GONE);

                if (color_flag % 2 == 0) {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background2));
                    color_flag = color_flag + 1;
                } else {
                    holder.root.setBackgroundColor(getResources().getColor(R.color.playlist_background1));
                    color_flag = color_flag + 1;
                }
                holder.view_all.setVisibility(View.GONE);
            }

            if (palylist_Arr2.get(i).get("array").size() > 0) {

                // The section at index 2 uses a two-column grid unless it is the other-user card,
                // which stays a horizontal strip. All other sections scroll horizontally.
                if (i == 2) {
                    if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("otherUser")) {
                        holder.inner_recyclerview.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                    } else {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
                        holder.inner_recyclerview.setLayoutManager(gridLayoutManager);
                    }
                } else {
                    holder.inner_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                }

                // Ad sections page one card at a time through PagerSnapHelper, with a dot
                // indicator attached to the inner list.
                if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("advertisement")) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    holder.inner_recyclerview.setLayoutManager(layoutManager);
                    holder.recyclerViewIndicator.setRecyclerView(holder.inner_recyclerview);
                    holder.recyclerViewIndicator.setVisibility(View.VISIBLE);
                    SnapHelper snapHelper = new PagerSnapHelper();
                    holder.inner_recyclerview.setLayoutManager(layoutManager);
                    snapHelper.attachToRecyclerView(holder.inner_recyclerview);
                }

                // Each bind makes a new inner adapter that receives the section's type. adapty
                // ends up pointing at the last one created, which update_people_u_may_follow
                // refreshes.
                adapty = new Nested_Recylerview_Adapter(Home_Activity.this, palylist_Arr2.get(i).get("array"), holder.inner_recyclerview, palylist_Arr2.get(i).get("array").get(0).get("type"));
                holder.inner_recyclerview.setAdapter(adapty);

                // Scrolls the Mood row to the stored mood, "Relax" by default, because the tags
                // were shuffled.
                if (palylist_Arr2.get(i).get("array").get(0).get("type").equals("Mood")) {
                    String moodValue = mContext.getSharedPreferences("ACTIVITY_MODE", MODE_PRIVATE).getString("MOOD", null);
                    if (moodValue == null) {
                        moodValue = "Relax";
                    }
                    for (int ii = 0; ii < palylist_Arr2.get(i).get("array").size(); ii++) {
                        if (palylist_Arr2.get(i).get("array").get(ii).get("tag").equals(moodValue)) {
                            holder.inner_recyclerview.smoothScrollToPosition(ii);
                            break;
                        }

                    }
                }
                if (down_flag == 1) {
                    down_flag = 0;
                    recyler_view.getLayoutManager().scrollToPosition(4);
                }
            }
        }

        /**
         * Row count equals the number of sections.
         */
        @Override
        public int getItemCount() {
            if (palylist_Arr2 != null) {
                return palylist_Arr2.size();
            }
            return 0;
        }
    }

    /**
     * Turns the server's recommended playlists into maps with name, image, song count and id for
     * the two-column grid set up in onCreate. Errors are ignored and leave the previous adapter in
     * place.
     */
    public void Recomendead() {
        try {
            Recommended = new ArrayList<HashMap<String, String>>();
            for (int k = 0; k < flutinPlalists.size(); k++) {

                HashMap<String, String> trivia = new HashMap<String, String>();

                trivia.put("Playlistname", flutinPlalists.get(k).getName());
                trivia.put("Imagepram", flutinPlalists.get(k).getImageUrl());
                trivia.put("Songscount", flutinPlalists.get(k).getSongscount());
                trivia.put("id", flutinPlalists.get(k).getId());
                Recommended.add(trivia);
            }


            recommended_home_adapter = new Recommended_home_Adapter(this, Recommended);
            recommended_recycle.setAdapter(recommended_home_adapter);


        } catch (Exception e) {

        }
    }

    /**
     * Reattaches a new outer adapter when a launched screen returns, so the sections redraw.
     * Before a channel response, responseobj is null and the exception is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            adapterr = new Adapter_Select(this, responseobj.getEventplaylisttitle());
            recyler_view.setAdapter(adapterr);
            adapterr.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }


    /**
     * Downloads the vote banner artwork in the background to check that it decodes. These two
     * fields are separate from the activity fields of the same names.
     */
    private class image_load extends AsyncTask<String, Void, Void> {
        Bitmap imagee;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                url = new URL(banner_arturl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {

                URLConnection connection = url.openConnection();
                InputStream INstream = connection.getInputStream();
                imagee = BitmapFactory.decodeStream(INstream);


            } catch (Exception e) {

                e.printStackTrace();

            }
            return null;
        }

        /**
         * When the download decoded to a bitmap, Picasso loads the same URL into the banner.
         * Otherwise the default banner drawable is shown.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            if (imagee != null) {
                Picasso.with(Home_Activity.this).load(banner_arturl).placeholder(R.drawable.banner).into(vote);

            } else {
                vote.setImageResource(R.drawable.banner);
            }

        }
    }

    /**
     * Fetches the user's mood tags, removing "#" before parsing, and appends them with status "1"
     * only for the stored mood ("Relax" if none). The result is also kept in the static
     * res_tag_artist for later instances. The list is shuffled even when errcode is not "100", and
     * the dashboard is rebuilt if the channel data has already arrived.
     */
    private void user_mood() {
        if (userid != null) {
            if (!userid.equals("0")) {
                RetrofitClientString.getInstance().getApi().Userartitstagsretrun(gInstance.appversion, gInstance.device_id, "Android", "browse", userid, "YOUR_API_AUTH_KEY").enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {
                            try {
                                String JSONstr = response.body().replace("#", "");
                                Gson gson = new Gson();
                                res_tag_artist = gson.fromJson(JSONstr, Response_User_Artist_Tag.class);
                                if (res_tag_artist != null) {
                                    if (res_tag_artist.getErrcode().equals("100")) {
                                        int size = res_tag_artist.getArtitslist().size();
                                        for (int i = 0; i < size; i++) {
                                            HashMap<String, String> hashMap2 = new HashMap<String, String>();
                                            String moodvalue = res_tag_artist.getArtitslist().get(i).getTag();
                                            hashMap2.put("tag", moodvalue);
                                            hashMap2.put("unsel_img", res_tag_artist.getArtitslist().get(i).getUnselected_img());
                                            hashMap2.put("sel_img", res_tag_artist.getArtitslist().get(i).getSelected_img());
                                            SharedPreferences sharedPreferences = getSharedPreferences("ACTIVITY_MODE", MODE_PRIVATE);
                                            mood_server = sharedPreferences.getString("MOOD", null);
                                            if (mood_server == null) {
                                                mood_server = "Relax";
                                            }
                                            if (!mood_server.equals(moodvalue)) {
                                                hashMap2.put("status", "0");
                                            } else {
                                                hashMap2.put("status", "1");
                                            }

                                            gInstance.TAGS.add(hashMap2);
                                        }
                                    }
                                }
                                Collections.shuffle(gInstance.TAGS);
                                if (mashup_playlist != null) {
                                    SetAllDashBord();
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
        }

    }

    /**
     * Looks up the device's country, city, region and coordinates by IP. Values are applied only
     * when status is "success" and the country is non-empty. They go into the singleton and are
     * saved in "USER_DETAILS", with latitude and longitude stored as text.
     */
    private void IP_Location() {
        RetrofitIpRequest.getInstance().getApi().getIp("json?key=YOUR_IP_API_KEY").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String jsonResponce = response.body();
                        Gson gson = new Gson();
                        location_obj = gson.fromJson(jsonResponce, Response_Loction_API.class);
                        if (location_obj != null) {
                            if (location_obj.getStatus().equals("success")) {
                                if (location_obj.getCountry() != null && !location_obj.getCountry().isEmpty()) {
                                    String userip = location_obj.getQuery();
                                    gInstance.user_country = location_obj.getCountry();
                                    gInstance.city = location_obj.getCity();
                                    gInstance.regionName = location_obj.getRegionName();
                                    gInstance.curr_lat = "" + location_obj.getLat();
                                    gInstance.curr_lon = "" + location_obj.getLon();

                                    SharedPreferences.Editor preferences = getSharedPreferences("USER_DETAILS", MODE_PRIVATE).edit();
                                    preferences.putString("USERIP", userip);
                                    preferences.putString("COUNTRY", gInstance.user_country);
                                    preferences.putString("CITY", gInstance.city);
                                    preferences.putString("REGION", gInstance.regionName);
                                    preferences.putString("LAT", gInstance.curr_lat);
                                    preferences.putString("LONG", gInstance.curr_lon);
                                    preferences.apply();


                                }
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
}
