/*
 * Shows one playlist: a collapsing header with the owner, counts and artwork, a paged song list, a
 * strip of suggested tracks and a sliding mini player. onCreate reads the launch extras and stored
 * preferences, wires the controls, then asks PlayList_Song_Json for the first page of 20 rows.
 * Each response with code 100 is appended to palylist_Arr, the adapter is rebuilt, and a scroll
 * listener is installed that requests the next page through updateListView. The first page also
 * fills the tag string that Similersong sends for suggestions, and a suggestion can be played or
 * added through AddSongToPlaylistJsonSuggest, which relaunches this screen on success. Playback
 * goes through the shared queue in globalsMusic and MusicService, and several static fields, plus
 * my_playlist_fragment's list, carry state between screens.
 */
package com.welteza.music.home_page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.welteza.music.Playlist_Settings;
import com.welteza.music.R;
import com.welteza.music.Response_make_public_playlist;
import com.welteza.music.home_page.adapter.Adapter_my_playlist_screen_2;
import com.welteza.music.home_page.model.BlurBuilder;
import com.welteza.music.home_page.model.Response;
import com.welteza.music.home_page.model.Response_my_playlist_screen_2;
import com.welteza.music.home_page.model.Response_similar_song_add_to_playlist;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.welteza.music.urls.RetrofitSoundCloudString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Keeps the screen's state in instance fields that the network callbacks and click handlers share.
 * The static fields belong to the class, so their values outlive any one instance of this
 * activity.
 */
public class my_playlist_screen_2 extends AppCompatActivity {
    Typeface typeface;
    TextView listen_txt;
    TextView count_admin;
    TextView add;
    TextView add_admin_tv1;
    public TextView txt_pins;
    TextView tag_value;
    RecyclerView recyclerView;
    RelativeLayout playlist_note;
    ImageView back;
    ImageView manag_admin;
    ImageView header;
    ImageView info;
    TextView artistnm_txt;
    CheckBox checkbox;
    CollapsingToolbarLayout collapsingToolbar;
    String url_playlist;
    AlertDialog.Builder adb;
    ProgressDialog progressDialog;
    ProgressDialog progressDialog1;
    ProgressDialog progressDialog2;
    ArrayList<HashMap<String, String>> ary;
    HashMap<String, String> myHashMap;
    Gson gson;
    /**
     * Static, and assigned only when the launch extra is non-null. A later instance started
     * without super_admin_id, such as the relaunch after adding a song, keeps the value from
     * before.
     */
    public static String sup_admin_id;
    LinearLayout similer_artist_song, check_lay;
    String temp, weather;
    /**
     * Collects "artist,genre," pieces from every page loaded by this instance. Only Similersong
     * reads it, as the tags query value.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Holds the suggested tracks from the last Similersong response. Tile click handlers use a
     * tile's id as the index into this list.
     */
    public static List<Response> list;
    boolean userScrolled = false;
    Map<String, String> flurry_userid_deviceid = new HashMap<>();
    String public_status;
    /**
     * Static, so every instance of this screen shares one value.
     */
    public static int position;
    Adapter_my_playlist_screen_2 itemAdapter;
    /**
     * i holds the row count before a fetch and j the count after it. Their differing start values
     * make the first fetch show the progress dialog. After a fetch that adds nothing they become
     * equal, so later fetches show no dialog and do not rebuild the adapter.
     */
    int i = 0, j = 1;
    String mood;
    Response[] responseobj;
    Response_my_playlist_screen_2 res_playlist_obj;
    String pro_image;
    BlurBuilder blur;
    BlurBuilder blur_obj;
    Response_make_public_playlist res_pub;
    Bitmap image_screen;
    webAccessLib webAccessLibObj;
    /**
     * Holds the beans from the latest page only. PlayList_Song_Json clears it before each request
     * and replaces it on success.
     */
    public static List<Response_my_playlist_screen_2.PlaylistsBean> list_playlist_screen_2;
    public static String tag_list;
    static String username;
    Intent is;
    String pla_count;
    /**
     * Holds every row loaded so far, as built by convertToHashMap. It is both the adapter's data
     * and the queue that playall starts.
     */
    public static ArrayList<HashMap<String, String>> detail_play_list_value = new ArrayList<>();
    MusicPlayerActivity play;
    String Imgurl;
    String soundcloud_id;
    String types;
    String sound_id;
    public static String imgw;
    int visibleItemCount;          //number of visible items on screen
    int totalItemCount;            //number of items in arraylist
    int firstVisibleItem;          //position of first visible item
    String totalItemCounts;
    String artistname;
    int id;
    String titlesimiler;
    String followers;
    String title;
    String art_url;
    String song_id;
    int myNum;
    String flag;
    String stream_url;
    String genre;
    String u_name;
    String super_admin_id;
    TextView subscriber_count;
    TextView song_count;
    TextView subscriber_txt;
    String subs_count;
    String tag_lists;
    Response_similar_song_add_to_playlist response_obj;
    String admin_array_size;
    public int width;
    ImageView image_profile;
    globalsMusic gInstance;
    String playlistid;
    TextView user_name;
    LinearLayoutManager mLayoutManager;
    /**
     * Never cleared in this class, so each page's rows are appended. The list returned by
     * convertToHashMap is therefore the whole playlist loaded so far, in server order.
     */
    ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<>();
    String imgurl;
    String soundcloudid;
    String tag_listw;
    /**
     * Static counter shared by all instances, starting at 1. onCreate uses it to show the playlist
     * note on every third qualifying visit.
     */
    static int count = 1;
    String userid;
    String userr_name;
    /**
     * Kept so that a rebuild can remove the old listener before adding a new one. Without this,
     * each page would stack another listener and fire duplicate page requests.
     */
    private RecyclerView.OnScrollListener playlistScrollListener;
    /**
     * Set to true when a page is requested and reset by either callback. While it is true, the
     * scroll listener will not request again.
     */
    boolean loading = false;
    public SlidingUpPanelLayout mLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_playlist_screen_2);
        // Lifts every thread-policy check for this thread, so disk or network work on the main
        // thread raises no StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        gInstance = globalsMusic.getInstance(my_playlist_screen_2.this);
        Intent intent = getIntent();
        blur = new BlurBuilder();
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        progressDialog = new ProgressDialog(my_playlist_screen_2.this);
        progressDialog1 = new ProgressDialog(my_playlist_screen_2.this);
        progressDialog2 = new ProgressDialog(my_playlist_screen_2.this);
        FlurryAgent.setLogEnabled(false);
        // The same key is passed to onStartSession in onStart, and that session is paired with
        // onEndSession in onStop.
        FlurryAgent.init(my_playlist_screen_2.this, "YOUR_FLURRY_API_KEY");
        webAccessLibObj = new webAccessLib(this);
        // The player fragment is kept in a field because the panel slide listener reaches into its
        // views (main, down_layout, mini_player, bottomSheetBehavior).
        play = new MusicPlayerActivity();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.footer,
                        play).commit();
        blur_obj = new BlurBuilder();
        similer_artist_song = (LinearLayout) this.findViewById(R.id.similer_artist_song);
        recyclerView = (RecyclerView) this.findViewById(R.id.design_bottom_sheet);
        mLayoutManager = new LinearLayoutManager(my_playlist_screen_2.this);
        recyclerView.setLayoutManager(mLayoutManager);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        header = (ImageView) findViewById(R.id.header);
        listen_txt = (TextView) findViewById(R.id.songscount);
        artistnm_txt = (TextView) findViewById(R.id.artist_name_play_song);
        checkbox = (CheckBox) findViewById(R.id.check_box);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        listen_txt.setTypeface(typeface);
        artistnm_txt.setTypeface(typeface);
        // Screen width in pixels. Similersong divides it by three to size the suggestion tiles.
        width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        SharedPreferences user_pref = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        userid = user_pref.getString("USERID", null);
        userr_name = user_pref.getString("NAME", null);
        image_profile = (ImageView) findViewById(R.id.image_profile);
        user_name = (TextView) findViewById(R.id.user_name);
        subscriber_count = (TextView) findViewById(R.id.subscriber_count);
        song_count = (TextView) findViewById(R.id.plays_count);
        back = (ImageView) findViewById(R.id.back);
        Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        add = (TextView) findViewById(R.id.add);
        count_admin = (TextView) findViewById(R.id.admin_count);
        manag_admin = (ImageView) findViewById(R.id.id_manag_admin);
        check_lay = (LinearLayout) findViewById(R.id.check_lay);
        subscriber_txt = (TextView) findViewById(R.id.subscriber);
        playlist_note = (RelativeLayout) findViewById(R.id.playlist_note);
        info = (ImageView) findViewById(R.id.info);
        // Analytics parameters sent with each FlurryAgent event from this screen. A null userid is
        // stored as a null value.
        flurry_userid_deviceid.put("kUserId", userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);
        // Sets the admin button to 8% of the global width, e.g. 1080 * 8 / 100 = 86 px with
        // integer division.
        manag_admin.getLayoutParams().width = (gInstance.width * 8) / 100;
        // Grabs a blurred copy of the whole window for the edit screen. If the root view has no
        // width yet, it has not been laid out, so the capture is deferred to the first layout
        // pass.
        final View content = findViewById(android.R.id.content).getRootView();
        if (content.getWidth() > 0) {
            image_screen = blur_obj.screen_blur(content);
        } else {
            // The listener is never removed, so image_screen is recaptured on every later layout
            // pass. Until the first pass it stays null.
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    image_screen = blur_obj.screen_blur(content);
                }
            });

        }
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        collapsingToolbar.setCollapsedTitleTypeface(typeface);
        // The local named weather shadows the field of the same name, so the field has to be
        // reached as this.weather.
        SharedPreferences weather = getSharedPreferences("ACTIVITY_MODE", MODE_PRIVATE);
        mood = weather.getString("MOOD", null);
        temp = weather.getString("Temp", "");
        this.weather = weather.getString("Weather", "");

        // The screen depends on these extras. song_count must parse as an integer (see below) and
        // playlistid drives every request.
        Bundle bundle = intent.getExtras();
        Imgurl = bundle.getString("Imgurl");
        gInstance.playlist_name = bundle.getString("playlistname");
        playlistid = bundle.getString("playlistid");
        followers = bundle.getString("followers");
        gInstance.playlist_song_count = bundle.getString("song_count");
        public_status = bundle.getString("public_status");
        u_name = bundle.getString("name");
        pro_image = bundle.getString("user_profile_image");
        subs_count = bundle.getString("subscriber_count");
        pla_count = bundle.getString("plays_count");
        // getInt yields 0 when the extra is absent. The public-status update later writes to this
        // row of my_playlist_fragment.play_list_value.
        position = bundle.getInt("position");
        admin_array_size = bundle.getString("admin_array_size");
        super_admin_id = bundle.getString("super_admin_id");
        gInstance.playlist_tags = bundle.getString("tag_list");
        flag = bundle.getString("flag");
        // Overwrites the static admin id only when the caller supplied one.
        if (super_admin_id != null) {
            sup_admin_id = super_admin_id;
        }
        // Shows the extra admins, e.g. "3" becomes "+3 others". A null value or "0" leaves the
        // layout's default text.
        if (admin_array_size != null) {
            if (!admin_array_size.equals("0")) {
                count_admin.setText("+" + admin_array_size + " others");
            }
        }
        // A non-empty URL is loaded with the user placeholder shown during loading and on error. A
        // null or empty value gets the artist placeholder.
        if (pro_image != null) {
            if (pro_image.length() > 0) {
                Picasso.with(my_playlist_screen_2.this).load(pro_image).placeholder(R.drawable.userplaceholder).error(R.drawable.userplaceholder).into(image_profile);
            } else {
                image_profile.setImageResource(R.drawable.artistplaceholder);
            }
        } else {
            image_profile.setImageResource(R.drawable.artistplaceholder);
        }
        user_name.setText(u_name);
        subscriber_count.setText(subs_count);
        song_count.setText(gInstance.playlist_song_count);
        // Integer.parseInt throws on a null or non-numeric count, and nothing here catches it.
        // myNum is also read later as the 40-song limit check for suggestions.
        myNum = Integer.parseInt(gInstance.playlist_song_count);
        // Shows the note when the playlist has fewer than 10 songs, the viewer is the super admin,
        // and count is a multiple of 3. Since count starts at 1 and rises on most visits, the note
        // appears on the visits where count is 3, 6, 9 and so on.
        if (myNum < 10 && count % 3 == 0 && userid.equals(sup_admin_id)) {
            playlist_note.setVisibility(View.VISIBLE);
            count = count + 1;
        } else if (flag != null) {
            if (flag.equals("1")) {
                playlist_note.setVisibility(View.VISIBLE);
                count = count + 1;
                String val = bundle.getString("new_playlist_reward");
                // The reward extra must parse as an integer. Values of 5 or more are added to the
                // stored reward_point, e.g. 20 stored + 5 = 25, and the credit popup opens with
                // the difference.
                int update_rew = Integer.parseInt(val);
                if (update_rew >= 5) {
                    SharedPreferences user_reward = getSharedPreferences("USER_REWARD_DETAILS", Context.MODE_PRIVATE);
                    int rewVal = user_reward.getInt("reward_point", 0);
                    SharedPreferences.Editor user_reward_edit = user_reward.edit();
                    user_reward_edit.putInt("reward_point", rewVal + update_rew);
                    user_reward_edit.apply();
                    Intent intent1 = new Intent(my_playlist_screen_2.this, Credit_pop_up_activity.class);
                    intent1.putExtra("difference", update_rew);
                    intent1.putExtra("reward", "reward");
                    startActivity(intent1);
                }
            }
        } else {
            playlist_note.setVisibility(View.GONE);
            count = count + 1;
        }
        // "0" means public: the box is checked for "0" and cleared for any other value. A null
        // status leaves the box as the layout set it.
        if (public_status != null) {
            if (public_status.equals("0")) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
        }
        // imgw is static, so a launch without Imgurl keeps the header image from the previous
        // launch.
        if (Imgurl != null) {
            imgw = Imgurl;
        }
        // Empties the shared row list before the first fetch, so PlayList_Song_Json starts with i
        // = 0.
        if (detail_play_list_value != null) {
            detail_play_list_value.clear();
        }

        // As long as admin_tut is still 0, the note is hidden and the tutorial screen opens on
        // top. This class never writes that key.
        SharedPreferences settings = getSharedPreferences("TUTORIAL", Context.MODE_PRIVATE);
        int fetch = settings.getInt("admin_tut", 0);
        if (fetch == 0) {
            playlist_note.setVisibility(View.GONE);
            //my playlist tutorial
            Intent myIntent = new Intent(my_playlist_screen_2.this, My_playlist_tut.class);
            startActivity(myIntent);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // loading the playlist songs
        PlayList_Song_Json(totalItemCounts);
        // "No" stands for a playlist with no image and gets the placeholder. Any other non-null
        // value is loaded by Picasso without a placeholder.
        if (imgw != null) {
            if (imgw.equals("No")) {
                header.setImageResource(R.drawable.artistplaceholder);
            } else {
                Picasso.with(my_playlist_screen_2.this).load(imgw).into(header);
            }
        }

        // Viewers who are not the super admin cannot open admin management from the count, and the
        // public checkbox row is hidden but keeps its space.
        if (!userid.equals(sup_admin_id)) {
            count_admin.setEnabled(false);
            check_lay.setVisibility(View.INVISIBLE);
        }

        // Starts with an empty, transparent title. The offset listener below shows it only when
        // the bar is fully collapsed.
        if (collapsingToolbar.isTitleEnabled()) {
            collapsingToolbar.setTitle("");
            collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
            collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(android.R.color.transparent));
        }
        // isShow and scrollRange live in the anonymous listener, so they keep their values between
        // offset callbacks.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Reads the scroll range once, on the first callback, after layout has produced a
                // real value.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 (expanded) down to minus the range. With a range of 400,
                // an offset of -400 gives 0, which means fully collapsed, so the playlist name is
                // shown. The first move away from that point clears the title once.
                if ((scrollRange + verticalOffset) == 0) {
                    collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
                    collapsingToolbar.setTitle(gInstance.playlist_name);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
                    collapsingToolbar.setTitle("");
                    isShow = false;
                }
            }
        });
        listen_txt.setText(pla_count);
        // tag_list is a static field. Each comma gets two spaces after it for display, e.g.
        // "rock,pop" becomes "rock,  pop".
        if (tag_list != null) {
            tag_list = tag_list.replace(",", ",  ");
            tag_value.setText(tag_list);
        }
        artistnm_txt.setText(gInstance.playlist_name);
        collapsingToolbar.setTitle(gInstance.playlist_name);
        //add partner/admin functions
        count_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the super admin reaches settings; everyone else gets a toast (see
                // add_admin_func).
                add_admin_func();
            }
        });
        // manage admin
        manag_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh bottom sheet on each tap. Its header shows the song now playing,
                // and its rows lead to share, edit and admin management.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(my_playlist_screen_2.this, R.style.DialogCustomTheme);
                View sheetView = getLayoutInflater().inflate(R.layout.share_layout_myplaylist, null);
                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
                mBottomSheetDialog.getWindow().setBackgroundDrawableResource(R.color.newtransparen);
                LinearLayout sharelay = (LinearLayout) sheetView.findViewById(R.id.share_d);
                LinearLayout sharedelete = (LinearLayout) sheetView.findViewById(R.id.dedicated_d);
                LinearLayout sharetime = (LinearLayout) sheetView.findViewById(R.id.manage_admin);
                TextView canceltxt = (TextView) sheetView.findViewById(R.id.cancel_d);
                ImageView icon = (ImageView) sheetView.findViewById(R.id.icon);
                TextView title = (TextView) sheetView.findViewById(R.id.title);
                // Reads the current queue entry when songindex lies within the queue.
                String songtitl = null;
                String img = null;
                if (gInstance.songindex >= 0 && gInstance.songindex < gInstance.music_songs_arr_global.size()) {
                    songtitl = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                    img = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                }
                try {
                    Picasso.with(my_playlist_screen_2.this).load(img).error(R.drawable.placeholder).into(icon);
                } catch (Exception e) {

                }
                title.setText(songtitl);
                canceltxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });
                sharedelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the blurred screenshot to the edit screen as PNG bytes, where the
                        // quality value is ignored because PNG is lossless. If the capture has not
                        // happened yet, compress throws and the catch means nothing opens.
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            image_screen.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] imgbyte = baos.toByteArray();
                            Intent editIntent = new Intent(my_playlist_screen_2.this, Create_Playlist_Edit.class);
                            editIntent.putExtra("playlistid", playlistid);
                            editIntent.putExtra("playlistname", gInstance.playlist_name);
                            editIntent.putExtra("playlist_tags", gInstance.playlist_tags);
                            editIntent.putExtra("Bitmap", imgbyte);
                            startActivity(editIntent);
                        } catch (Exception e) {

                        }
                    }
                });
                sharetime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        add_admin_func();
                    }
                });
                sharelay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the same one-entry share map as share_playlist, so the share
                        // helper gets the same keys from either entry point.
                        ArrayList<HashMap<String, String>> myplay = new ArrayList<>();
                        HashMap<String, String> shareplay = new HashMap<>();
                        shareplay.put("id", playlistid);
                        shareplay.put("followers", followers);
                        shareplay.put("imagepram", Imgurl);
                        shareplay.put("name", u_name);
                        shareplay.put("playlistname", gInstance.playlist_name);
                        shareplay.put("songscount", gInstance.playlist_song_count);
                        shareplay.put("subscribers", subs_count);
                        shareplay.put("tag_list", gInstance.playlist_tags);
                        shareplay.put("totallisten", pla_count);
                        shareplay.put("type", "playlist");
                        shareplay.put("userid", userid);
                        shareplay.put("userimage", pro_image);
                        myplay.add(shareplay);
                        gInstance.share_playlist(myplay, my_playlist_screen_2.this);
                    }
                });
            }
        });
        // The count and its label both open the subscriber list for this playlist.
        subscriber_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subs_list();
            }
        });
        subscriber_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subs_list();
            }
        });
        // Brings the playlist note back after hide_playlist_note has hidden it.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlist_note.setVisibility(View.VISIBLE);
            }
        });

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // With an empty shared queue, the panel is locked and snapped back collapsed, so
                // the full player cannot be opened with nothing to play.
                if (gInstance.music_songs_arr_global.size() == 0) {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mLayout.setTouchEnabled(true);
                }
                // main is null-checked but down_layout and mini_player are not, so the fragment's
                // views must exist before the panel can slide.
                if (slideOffset <= 0.9) {
                    if (play.main != null) {
                        play.main.setVisibility(View.GONE);
                    }
                }
                // Above 10% open, the full-player area is shown and the mini player hidden. Below
                // 10%, the reverse happens and the player's own bottom sheet is collapsed. Between
                // 0.1 and 0.9, main stays hidden.
                if (slideOffset >= 0.1) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }
                if (slideOffset < 0.1) {
                    play.down_layout.setVisibility(View.GONE);
                    play.mini_player.setVisibility(View.VISIBLE);
                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {

            }
        });

    }

    /**
     * Any touch that reaches the activity toggles the panel between collapsed and expanded. Other
     * states, such as hidden or anchored, are left as they are.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {//user touching the screen(used for sliding up and down the panel)
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // isSlidingEnabled always returns true, so the event is always consumed and the superclass
        // handler is never reached.
        return isSlidingEnabled() ? true : super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open panel. Only a press with the panel collapsed clears
        // the shared static lists and closes the screen, and onCreate's null check on
        // detail_play_list_value allows for this nulling.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            detail_play_list_value = null;
            list_playlist_screen_2 = null;
            list = null;
            my_playlist_screen_2.this.finish();
        }
    }

    private boolean isSlidingEnabled() {
        return true;
    }

    /**
     * Only the playlist id is passed; the subscriber screen loads the rest itself.
     */
    public void subs_list() {
        Intent intent = new Intent(my_playlist_screen_2.this, List_of_subscriber.class);
        intent.putExtra("playlistid", playlistid);
        startActivity(intent);
    }

    /**
     * Replaces the whole shared queue with the rows loaded so far and starts from the first one.
     * Rows on pages not yet fetched are not part of the queue.
     */
    public void playall(View view) {
        FlurryAgent.logEvent("Song_Played_From_Playlist_Songs_screen_PlayAllBtn", flurry_userid_deviceid);
        AppEventsLogger.newLogger(this).logEvent("Song_Played_From_Playlist_Songs_screen_PlayAllBtn", gInstance.parameters);
        if (detail_play_list_value != null) {
            if (is != null) {
                stopService(is);
            }
            // The order matters: stop the previous service intent, clear the queue, reset the
            // index to 0, then fill it, so the service started after that sees the new queue from
            // its start.
            gInstance.music_songs_arr_global.clear();
            gInstance.songindex = 0;
            gInstance.music_songs_arr_global.addAll(detail_play_list_value);
            is = new Intent(my_playlist_screen_2.this, MusicService.class);
            is.setAction(gInstance.service.ACTION_PLAY);
            startService(is);
            // Refreshes the list so the adapter can redraw against the new queue.
            if (itemAdapter != null) {
                itemAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Handles the public checkbox. A playlist needs at least 10 songs before the request is
     * offered; otherwise the box is forced unchecked.
     */
    public void checkbox(View view) {
        FlurryAgent.logEvent("Public_Playlist_Action", flurry_userid_deviceid);
        AppEventsLogger.newLogger(this).logEvent("Public_Playlist_Action", gInstance.parameters);
        // This local shadows the myNum field and is re-parsed from the shared count, so songs
        // added since onCreate are counted.
        int myNum = Integer.parseInt(gInstance.playlist_song_count);
        if (myNum < 10) {
            Toast.makeText(my_playlist_screen_2.this, "kindly add atleast 10 songs to make it public",
                    Toast.LENGTH_SHORT).show();
            checkbox.setChecked(false);
        } else {
            adb = new AlertDialog.Builder(this);
            adb.setCancelable(false);
            // The title states the opposite of the current status: "0" (public) asks about going
            // private. A null status leaves the dialog with no title.
            if (public_status != null) {

                if (public_status.equals("0")) {
                    adb.setTitle("Are you sure. you want to make this playlist private?");
                } else {
                    adb.setTitle("Are you sure. you want to make this playlist public?");
                }
            }
            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request flips the status on the server. The checkbox is settled in the
                    // response handler, not here.
                    Make_Public_Playlist_JSon();
                }
            });
            adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel restores the box to the state matching public_status, undoing the
                    // tick the user just made.
                    if (public_status != null) {
                        if (public_status.equals("0")) {
                            checkbox.setChecked(true);
                        } else {
                            checkbox.setChecked(false);
                        }
                    }
                }
            });
            adb.show();
        }
    }

    /**
     * Replaces any earlier listener rather than adding another one. It is called after each
     * adapter rebuild.
     */
    public void implementPlaylistScrollListener() {
        if (playlistScrollListener != null) {
            recyclerView.removeOnScrollListener(playlistScrollListener);
        }
        recyclerView.addOnScrollListener(playlistScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // RecyclerView's dragging state has the same value as SCROLL_STATE_TOUCH_SCROLL,
                // so this marks a finger-driven scroll.
                super.onScrollStateChanged(recyclerView, newState);
                //marks that the user started scrolling the list by touch
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //here we find the current item number
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                //if scrolled,then go for json parsing in order to do pagination
                if (userScrolled && !loading && (visibleItemCount + firstVisibleItem == totalItemCount)) {
                    // Both flags are set before the request so further scroll callbacks in the
                    // next second cannot trigger a second request.
                    userScrolled = false;
                    loading = true;
                    // The current row count becomes the next startidx, so a page of 20 is followed
                    // by a request starting at index 20.
                    updateListView(String.valueOf(totalItemCount));
                }
            }
        });
    }

    /**
     * Waits one second on the main thread's Handler, then fetches from the given start index.
     * loading stays true during the wait.
     */
    private void updateListView(final String count) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayList_Song_Json(count);
            }
        }, 1000);
    }

    /**
     * Only the super admin opens playlist settings; the playlist image and owner details go with
     * the id.
     */
    void add_admin_func() {
        if (userid.equals(sup_admin_id)) {
            Intent intent = new Intent(my_playlist_screen_2.this, Playlist_Settings.class);
            intent.putExtra("playlistid", playlistid);
            intent.putExtra("playlist_image", Imgurl);
            intent.putExtra("user_profile_image", pro_image);
            intent.putExtra("name", u_name);
            intent.putExtra("playlistname", gInstance.playlist_name);
            intent.putExtra("tag_list", gInstance.playlist_name);//actually playlist name
            startActivity(intent);
        } else {

            Toast.makeText(my_playlist_screen_2.this, "Oops! you are not Superadmin", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Bound by name from the layout; it hides the note until info is tapped again.
     */
    public void hide_playlist_note(View view) {
        playlist_note.setVisibility(View.GONE);
    }

    /**
     * Same payload as the bottom sheet's share row: a one-entry list describing this playlist,
     * passed to the global share helper.
     */
    public void share_playlist(View view) {
        ArrayList<HashMap<String, String>> myplay = new ArrayList<>();
        HashMap<String, String> shareplay = new HashMap<>();
        shareplay.put("id", playlistid);
        shareplay.put("followers", followers);
        shareplay.put("imagepram", Imgurl);
        shareplay.put("name", u_name);
        shareplay.put("playlistname", gInstance.playlist_name);
        shareplay.put("songscount", gInstance.playlist_song_count);
        shareplay.put("subscribers", subs_count);
        shareplay.put("tag_list", gInstance.playlist_tags);
        shareplay.put("totallisten", pla_count);
        shareplay.put("type", "playlist");
        shareplay.put("userid", userid);
        shareplay.put("userimage", pro_image);
        myplay.add(shareplay);
        gInstance.share_playlist(myplay, my_playlist_screen_2.this);
    }


    /**
     * Fetches up to 20 rows starting at dynamicscrollcount, where null means "0". On code 100 the
     * rows are appended, the display list is rebuilt, and the adapter and scroll listener are
     * replaced if the count changed.
     */
    private void PlayList_Song_Json(String dynamicscrollcount) {
        // Shows the dialog only when the last fetch changed the row count (see the fields i and
        // j). After a fetch that returned nothing new, later calls run without it.
        if (i != j) {
            if (progressDialog != null) {
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    progressDialog.setContentView(R.layout.progressdialog);
                }
            }
        }
        // Records the count before this fetch; the response stores the count after it in j for
        // comparison.
        if (detail_play_list_value != null) {
            i = detail_play_list_value.size();
        }
        // Empties the previous page's beans. Rows already merged into palylist_Arr are not
        // affected.
        if (list_playlist_screen_2 != null) {
            if (list_playlist_screen_2.size() > 0) {
                list_playlist_screen_2.clear();
            }
        }
        totalItemCounts = dynamicscrollcount;
        if (totalItemCounts == null) {
            totalItemCounts = "0";
        }
        // The query is concatenated as-is, e.g. startidx=20&recordsonpage=20 for the second page.
        // playlistid, userid and the other values are not URL-encoded.
        url_playlist = "web_suggestionplayliast.php?" +
                "appversion=" + gInstance.appversion +
                "&deviceId=" + gInstance.device_id +
                "&interface=Android" +
                "&mode=browsesongs" +
                "&playlistid=" + playlistid +
                "&recordsonpage=" + 20 +
                "&startidx=" + totalItemCounts +
                "&userid=" + userid +
                "&securitycode=" + gInstance.securitycode;

        Call<String> repos = RetrofitClientString.getInstance()
                .getApi().getAll_token(url_playlist);

        // enqueue runs the callbacks on the main thread, which is why they can touch views and the
        // shared lists directly.
        repos.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // Cleared for every outcome, so a failed page can be requested again by scrolling.
                loading = false;
                try {
                    // A non-2xx response dismisses the dialog and shows a toast. The success block
                    // below is skipped.
                    if (!response.isSuccessful()) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        Toast.makeText(my_playlist_screen_2.this, "Try again!!", Toast.LENGTH_SHORT).show();
                    }
                    if (response.isSuccessful()) {
                        String repos = response.body();
                        gson = new Gson();
                        res_playlist_obj = gson.fromJson(repos, Response_my_playlist_screen_2.class);
                        if (res_playlist_obj != null) {
                            // Only code 100 replaces the rows. Any other code leaves
                            // detail_play_list_value as it was, so j equals i below and nothing is
                            // rebuilt.
                            if (res_playlist_obj.getErrcode() == 100) {
                                list_playlist_screen_2 = res_playlist_obj.getPlaylists();
                                detail_play_list_value = convertToHashMap(list_playlist_screen_2);

                            }
                        }

                        // ary is rebuilt from every loaded row, not just the new page, so it stays
                        // index-aligned with detail_play_list_value for the adapter.
                        ary = new ArrayList<>();

                        if (detail_play_list_value != null) {
                            if (detail_play_list_value.size() > 0) {
                                // This loop's i is a local that shadows the field i, so the
                                // page-tracking count is not changed here.
                                for (int i = 0; i < detail_play_list_value.size(); i++) {
                                    myHashMap = new HashMap<>();
                                    title = detail_play_list_value.get(i).get("title");
                                    genre = detail_play_list_value.get(i).get("genre");
                                    art_url = detail_play_list_value.get(i).get("artwork_url");
                                    stream_url = detail_play_list_value.get(i).get("stream_url");
                                    username = detail_play_list_value.get(i).get("artistname");
                                    soundcloud_id = detail_play_list_value.get(i).get("soundcloud_id");
                                    types = detail_play_list_value.get(i).get("types");
                                    sound_id = detail_play_list_value.get(i).get("soundcloud_id");
                                    song_id = detail_play_list_value.get(i).get("song_id");
                                    String tags = detail_play_list_value.get(i).get("tags");
                                    String id = detail_play_list_value.get(i).get("playlist_id");

                                    // The artist name is URL-encoded before it is used both as a
                                    // suggestion tag and as the row's artistname, e.g. "The Band"
                                    // becomes "The+Band".
                                    if (username != null) {
                                        try {
                                            username = URLEncoder.encode(username, "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Appends non-empty artist and genre values, e.g.
                                    // "The+Band,rock,". This string is sent by Similersong, which
                                    // runs only on the first page (startidx "0").
                                    if (username != null && !username.equals("")) {
                                        sb.append(username).append(",");
                                    }
                                    if (genre != null && !genre.equals("")) {
                                        sb.append(genre).append(",");
                                    }
                                    // These keys match those written by convertToHashMap, so the
                                    // player and adapter can read either list the same way.
                                    myHashMap.put("KCSsongIsFromSoundCloud", "0");
                                    myHashMap.put("genre", genre);
                                    myHashMap.put("artwork_url", art_url);
                                    myHashMap.put("stream_url", stream_url);
                                    myHashMap.put("title", title);
                                    myHashMap.put("artistname", username);
                                    myHashMap.put("soundcloud_id", soundcloud_id);
                                    myHashMap.put("types", types);
                                    myHashMap.put("sound_id", sound_id);
                                    myHashMap.put("song_id", song_id);
                                    myHashMap.put("tags", tags);
                                    myHashMap.put("Favsongid", "No");
                                    myHashMap.put("playlist_name", gInstance.playlist_name);
                                    myHashMap.put("playlist_id", id);
                                    myHashMap.put("playlist_userid", userid);
                                    myHashMap.put("songscount", gInstance.playlist_song_count);
                                    myHashMap.put("imgheader", Imgurl);
                                    myHashMap.put("name", u_name);
                                    myHashMap.put("user_profile_image", pro_image);
                                    myHashMap.put("subs_state", "No");  //static value so would be no
                                    myHashMap.put("plays_count", pla_count);
                                    myHashMap.put("subscriber_count", subs_count);
                                    myHashMap.put("404_flag", detail_play_list_value.get(i).get("404_flag"));
                                    ary.add(myHashMap);
                                }
                            }
                        }
                        //To find similar songs, once the first page has filled sb
                        if (totalItemCounts.equals("0")) Similersong();

                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // j takes the new count. When it differs from i, a new adapter replaces
                        // the old one, the list jumps to the row before the old end (e.g. startidx
                        // 20 scrolls to row 19), and the scroll listener is reinstalled.
                        if (detail_play_list_value != null) {
                            if (detail_play_list_value.size() > 0) {
                                j = detail_play_list_value.size();
                                if (i != j) {
                                    itemAdapter = new Adapter_my_playlist_screen_2(my_playlist_screen_2.this, detail_play_list_value, ary, recyclerView, true, gInstance.playlist_song_count, playlistid);
                                    recyclerView.setAdapter(itemAdapter);

                                    //scrolling to that position as on previous count
                                    recyclerView.getLayoutManager().scrollToPosition(Integer.parseInt(totalItemCounts) - 1);

                                    //calling for pagination
                                    implementPlaylistScrollListener();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing or binding, such as a non-numeric
                    // startidx, is logged. The dialog may then stay open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Clears the in-flight flag and the dialog so that scrolling can retry the page.
                loading = false;
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                Toast.makeText(my_playlist_screen_2.this, "Try again!!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Dismisses any showing dialog before the window goes away, so no dialog outlives the
     * activity's window.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (progressDialog1 != null) {
            if (progressDialog1.isShowing()) {
                progressDialog1.dismiss();
            }
        }
        if (progressDialog2 != null) {
            if (progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
        }

        super.onDestroy();
    }

    //converting a list to hashmap
    public ArrayList<HashMap<String, String>> convertToHashMap(List<Response_my_playlist_screen_2.PlaylistsBean> playArr) {
        // Maps each bean to a row, adds the screen's owner and count details, and appends it to
        // palylist_Arr. An empty page returns the list unchanged, which keeps j equal to i.
        for (int i = 0; i < playArr.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            title = playArr.get(i).getTitle();
            genre = playArr.get(i).getGenre();
            art_url = playArr.get(i).getArtwork_url();
            stream_url = playArr.get(i).getStream_url();
            username = playArr.get(i).getArtistname();
            soundcloud_id = playArr.get(i).getSoundcloud_id();
            types = playArr.get(i).getType();
            sound_id = playArr.get(i).getSoundcloud_id();
            // The bean's id is stored as song_id, and its soundcloud id goes to both soundcloud_id
            // and sound_id.
            song_id = playArr.get(i).getId();
            String tags = playArr.get(i).getTag_list();
            String id = playArr.get(i).getPlaylistid();
            map.put("KCSsongIsFromSoundCloud", "0");
            map.put("genre", genre);
            map.put("artwork_url", art_url);
            map.put("stream_url", stream_url);
            map.put("title", title);
            map.put("artistname", username);
            map.put("soundcloud_id", soundcloud_id);
            map.put("types", types);
            map.put("sound_id", sound_id);
            map.put("song_id", song_id);
            map.put("tags", tags);
            map.put("Favsongid", "No");
            map.put("playlist_name", gInstance.playlist_name);
            map.put("playlist_id", id);
            map.put("playlist_userid", userid);
            map.put("songscount", gInstance.playlist_song_count);
            map.put("imgheader", Imgurl);
            map.put("name", u_name);
            map.put("user_profile_image", pro_image);
            map.put("subs_state", "No");  //static value so would be no
            map.put("plays_count", pla_count);
            map.put("subscriber_count", subs_count);
            // A null playArr throws here; the caller only passes the value from a code-100
            // response.
            map.put("404_flag", playArr.get(i).getS404_flag());
            palylist_Arr.add(map);
        }
        return palylist_Arr;
    }

    /**
     * Requests up to 20 public, streamable original tracks whose tags match the first page's
     * artists and genres. A tile is built for each result in similer_artist_song.
     */
    private void Similersong() {
        String URL = "tracks.json?" +
                "client_id=" +
                gInstance.clientid +
                "&filter=public&" +
                "&limit=" + 20 +
                "&offset=" + 0 +
                "&streamable=true" + "&tags=" +
                sb +
                "&track_type=original";
        // Escapes spaces the query still contains after concatenation, e.g. from the client id or
        // an unencoded genre.
        URL = URL.replaceAll(" ", "%20");
        Call<String> repos = RetrofitSoundCloudString.getInstance()
                .getApi().getAll_token(URL);

        repos.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        String repos = response.body();
                        Gson gson = new Gson();
                        // A JSON array response is required here. A null body or an object makes
                        // Gson throw or return null, and the catch logs either case.
                        responseobj = gson.fromJson(repos, Response[].class);
                        list = new ArrayList<>(Arrays.asList(responseobj)); // Convert array to List
                        if (list != null) {
                            if (list.size() == 0) {
                                Toast.makeText(my_playlist_screen_2.this, "oops there is no suggested songs for this playlist", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (list != null) {
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    String title = list.get(i).getTitle();
                                    String image = list.get(i).getArtwork_url();
                                    // Titles of 16 or more characters are cut to their first 16,
                                    // e.g. "Some Very Long Song Title" becomes "Some Very Long
                                    // S..".
                                    if (title.length() >= 16) {
                                        title = title.substring(0, 16) + "..";
                                    }
                                    // All sizes come from one third of the screen width. For 1080
                                    // px that is a 360 px tile, a 72 px plus icon, a 258 px title
                                    // area (360 - 72 - 30) and a 36 px right margin.
                                    int rela_size = width / 3;
                                    LinearLayout.LayoutParams params_side = new LinearLayout.LayoutParams(rela_size, rela_size);
                                    int smal_rela_size = (rela_size * 20) / 100;
                                    int artist_song_title_base_height_linear_layout = rela_size - smal_rela_size - 30;
                                    LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, artist_song_title_base_height_linear_layout);
                                    params_title.setMargins(30, 0, 0, 0);
                                    LinearLayout.LayoutParams params_pls = new LinearLayout.LayoutParams(smal_rela_size, smal_rela_size);
                                    LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    LinearLayout.LayoutParams params_pins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    int margin_r = (rela_size * 10) / 100;
                                    params_pls.setMargins(0, 15, margin_r, 10);
                                    params_pins.setMargins(0, 5, margin_r, 10);
                                    LinearLayout.LayoutParams paramsz = new LinearLayout.LayoutParams(rela_size, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    LinearLayout.LayoutParams paramsy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                    RelativeLayout.LayoutParams paramsx = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    LinearLayout root_sub = new LinearLayout(my_playlist_screen_2.this);
                                    // Every view in a tile gets the result index as its id. The
                                    // click handlers read root_sub's id to find the track in list,
                                    // so ids repeat across the views of one tile.
                                    root_sub.setId(i);
                                    root_sub.setLayoutParams(paramsy);
                                    RelativeLayout RL = new RelativeLayout(my_playlist_screen_2.this);
                                    RL.setId(i);
                                    RL.setLayoutParams(paramsx);
                                    ImageView artwork_similar = new ImageView(my_playlist_screen_2.this);
                                    artwork_similar.setId(i);
                                    artwork_similar.setLayoutParams(params_side);
                                    ImageView logo = new ImageView(my_playlist_screen_2.this);
                                    logo.setId(i);
                                    logo.setLayoutParams(params_side);
                                    logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    logo.setImageResource(R.drawable.sonnamebg);
                                    ImageView name_bg = new ImageView(my_playlist_screen_2.this);
                                    name_bg.setId(i);
                                    name_bg.setLayoutParams(params_side);
                                    name_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    // Each tile stacks the artwork, a name background and a
                                    // semi-transparent black overlay in one RelativeLayout, with
                                    // the icon and title column on top.
                                    name_bg.setBackgroundColor(Color.parseColor("#99000000"));
                                    // An empty non-null artwork URL leaves the image blank; only a
                                    // null URL gets the placeholder.
                                    if (image != null) {
                                        if (image.length() > 0) {
                                            Picasso.with(my_playlist_screen_2.this).load(image).into(artwork_similar);
                                        }
                                    } else {
                                        artwork_similar.setImageResource(R.drawable.placeholder);
                                    }
                                    RL.addView(artwork_similar);
                                    RL.addView(logo);
                                    RL.addView(name_bg);
                                    LinearLayout LL_show = new LinearLayout(my_playlist_screen_2.this);
                                    LL_show.setOrientation(LinearLayout.VERTICAL);
                                    LL_show.setId(i);
                                    LL_show.setGravity(Gravity.BOTTOM);
                                    LL_show.setLayoutParams(paramsz);
                                    ImageView pls_img = new ImageView(my_playlist_screen_2.this);
                                    pls_img.setId(i);
                                    LL_show.setGravity(Gravity.RIGHT);
                                    pls_img.setLayoutParams(params_pls);
                                    pls_img.setImageResource(R.drawable.plus); //+ icon

                                    txt_pins = new TextView(my_playlist_screen_2.this);
                                    txt_pins.setId(i);
                                    txt_pins.setTextColor(Color.parseColor("#808080"));
                                    txt_pins.setLayoutParams(params_text);
                                    txt_pins.setText("");//pin count
                                    // The pin count and pin icon are created but kept hidden, so
                                    // they take no space.
                                    txt_pins.setVisibility(View.GONE);

                                    ImageView inactive_pin = new ImageView(my_playlist_screen_2.this);
                                    inactive_pin.setId(i);
                                    inactive_pin.setLayoutParams(params_pins);
                                    inactive_pin.setImageResource(R.drawable.downarrowinactive); //gray pin left drawable
                                    inactive_pin.setVisibility(View.GONE);

                                    TextView title_similar = new TextView(my_playlist_screen_2.this);
                                    title_similar.setId(i);//Artist and song name
                                    title_similar.setText(title);
                                    title_similar.setTextSize(10);
                                    title_similar.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                    title_similar.setLayoutParams(params_title);
                                    int val = Color.parseColor("#ffffff");
                                    title_similar.setTextColor(val);

                                    LL_show.addView(pls_img);
                                    LL_show.addView(txt_pins);
                                    LL_show.addView(inactive_pin);
                                    LL_show.addView(title_similar);
                                    RL.addView(LL_show);
                                    root_sub.addView(RL);
                                    // Tiles are added to the strip in response order; nothing here
                                    // removes tiles from an earlier call.
                                    similer_artist_song.addView(root_sub);
                                    root_sub.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int id = root_sub.getId();
                                            String artwork_url = list.get(id).getArtwork_url();
                                            String user_name = list.get(id).getUser().getUsername();
                                        }
                                    });

                                    // Tapping the artwork plays just that track. It becomes a
                                    // one-entry queue whose stream URL has the client id appended,
                                    // with empty strings for the playlist fields.
                                    artwork_similar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            id = root_sub.getId();
                                            ary = new ArrayList<>();
                                            myHashMap = new HashMap<>();
                                            myHashMap.put("KCSsongIsFromSoundCloud", "0");
                                            myHashMap.put("genre", "");
                                            myHashMap.put("artwork_url", list.get(id).getArtwork_url());
                                            String play_url = list.get(id).getStream_url() + "?client_id=" + gInstance.clientid;
                                            myHashMap.put("stream_url", play_url);
                                            myHashMap.put("title", list.get(id).getTitle());
                                            myHashMap.put("artistname", list.get(id).getUser().getUsername());
                                            myHashMap.put("soundcloud_id", "");
                                            myHashMap.put("types", "");
                                            myHashMap.put("sound_id", "");
                                            myHashMap.put("song_id", list.get(id).getId());
                                            myHashMap.put("tags", "");
                                            myHashMap.put("Favsongid", "No");  //static value so would be no
                                            myHashMap.put("playlist_id", "");
                                            myHashMap.put("playlist_name", "");
                                            myHashMap.put("playlist_userid", "");
                                            myHashMap.put("songscount", "");
                                            myHashMap.put("imgheader", list.get(id).getArtwork_url());
                                            myHashMap.put("name", "");
                                            myHashMap.put("user_profile_image", "");
                                            myHashMap.put("plays_count", "");
                                            myHashMap.put("subscriber_count", "");
                                            myHashMap.put("404_flag", "");
                                            ary.add(myHashMap);
                                            // play the selected suggestion

                                            if (is != null) {
                                                stopService(is);
                                            }
                                            // Shows the global player's loading indicators before
                                            // the service starts; activity is the player held by
                                            // globalsMusic.
                                            gInstance.activity.progress.setVisibility(View.VISIBLE);
                                            gInstance.activity.play_player.setVisibility(View.INVISIBLE);
                                            gInstance.activity.big_progress.setVisibility(View.VISIBLE);
                                            gInstance.activity.btnPlay.setVisibility(View.INVISIBLE);
                                            // Replacing the shared queue before startService means
                                            // MusicService plays the suggestion, not the playlist.
                                            gInstance.music_songs_arr_global.clear();
                                            gInstance.music_songs_arr_global.addAll(ary);
                                            is = new Intent(getApplicationContext(), MusicService.class);
                                            is.setAction(gInstance.service.ACTION_PLAY);
                                            startService(is);

                                        }

                                    });

                                    // Copies the chosen track into fields that
                                    // AddSongToPlaylistJsonSuggest reads, encoding the title,
                                    // genre, artist and tags first.
                                    pls_img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            FlurryAgent.logEvent("Song_Added_To_Playlist_From_Suggestions", flurry_userid_deviceid);
                                            AppEventsLogger.newLogger(my_playlist_screen_2.this).logEvent("Song_Added_To_Playlist_From_Suggestions", gInstance.parameters);
                                            id = root_sub.getId();
                                            titlesimiler = list.get(id).getTitle();

                                            if (titlesimiler != null) {
                                                try {
                                                    titlesimiler = URLEncoder.encode(titlesimiler, "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            genre = list.get(id).getGenre();
                                            if (genre != null) {
                                                try {
                                                    genre = URLEncoder.encode(genre, "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            imgurl = list.get(id).getArtwork_url();
                                            artistname = list.get(id).getUser().getUsername();
                                            if (artistname != null) {
                                                try {
                                                    artistname = URLEncoder.encode(artistname, "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            tag_lists = list.get(id).getTag_list();
                                            if (tag_lists != null) {
                                                try {
                                                    tag_lists = URLEncoder.encode(tag_lists, "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // The track's id becomes the soundcloud_id parameter
                                            // of the add request.
                                            soundcloudid = list.get(id).getId();
                                            stream_url = list.get(id).getStream_url() + "?client_id=" + gInstance.clientid;
                                            // myNum is the count parsed in onCreate. A playlist of
                                            // 40 or more songs at launch refuses additions with a
                                            // toast.
                                            if (myNum < 40) {
                                                AddSongToPlaylistJsonSuggest();   //for add song to playlist
                                            } else {
                                                Toast.makeText(my_playlist_screen_2.this, "This playlist reached its max limit. Please add the song to another playlist.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the track chosen in the suggestion strip to the playlist. On code 100 it raises the
     * shared song count and reopens this screen so the list reloads from the start.
     */
    private void AddSongToPlaylistJsonSuggest() {
        if (progressDialog1 != null) {
            if (progressDialog1.getWindow() != null) {
                progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog1.show();
                progressDialog1.setCancelable(false);
                progressDialog1.setContentView(R.layout.progressdialog);
            }
        }
        // title, artistname and genre arrive already URL-encoded, while stream_url, artwork_url
        // and name are encoded here with Uri.encode.
        String URL = "web_songsMGM.php?" +
                "appversion=" + gInstance.appversion +
                "&deviceId=" + gInstance.device_id +
                "&interface=Android" +
                "&mode=addsong" +
                "&playlistid=" + playlistid +
                "&userid=" + userid +
                "&artistname=" + artistname +
                "&stream_url=" + Uri.encode(stream_url) +
                "&soundcloud_id=" + soundcloudid +
                "&title=" + titlesimiler;
        // Optional values are left out when they are null or the literal text "null", which can be
        // what string conversion of a missing value produced.
        if (tag_lists != null && !tag_lists.equals("null")) {
            URL += "&tag_list=" + tag_lists;
        }
        if (gInstance.city != null && !gInstance.city.equals("null")) {
            URL += "&address=" + gInstance.city;
        }
        if (imgurl != null && !imgurl.equals("null")) {
            URL += "&artwork_url=" + Uri.encode(imgurl);
        }
        if (gInstance.date != null && !gInstance.date.equals("null")) {
            URL += "&date=" + gInstance.date;
        }
        if (genre != null && !genre.equals("null")) {
            URL += "&genre=" + genre;
        }
        URL += "&name=" + Uri.encode(userr_name);
        URL += "&securitycode=" + gInstance.securitycode;
        // Values such as city and date are appended unencoded, so at least their
        // spaces are escaped before sending.
        URL = URL.replaceAll(" ", "%20");
        Call<String> repos = RetrofitClientString.getInstance().getApi().getAll_token(URL);
        repos.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        String res = response.body();
                        Gson gson = new Gson();
                        // The dialog is dismissed only on a 2xx response and on failure. A non-2xx
                        // response leaves it showing.
                        response_obj = gson.fromJson(res, Response_similar_song_add_to_playlist.class);
                        if (progressDialog1 != null) {
                            if (progressDialog1.isShowing()) {
                                progressDialog1.dismiss();
                            }
                        }
                        if (response_obj != null) {
                            if (response_obj.getErrcode() == 100) {
                                // The count shown here and in the playlist list is raised by one
                                // when the song is added. The list row at my_playlist_fragment.posi
                                // is updated too, so it matches on return.
                                int getcount = Integer.parseInt(gInstance.playlist_song_count) + 1;
                                gInstance.playlist_song_count = String.valueOf(getcount);
                                if (my_playlist_fragment.play_list_value.size() > 0) {
                                    my_playlist_fragment.play_list_value.get(my_playlist_fragment.posi).put("getSongscount", gInstance.playlist_song_count);
                                }
                                Toast.makeText(my_playlist_screen_2.this, response_obj.getErrstr(), Toast.LENGTH_SHORT).show();
                                // The relaunch carries the updated count and the current details
                                // but not flag or super_admin_id. The new instance keeps
                                // sup_admin_id from the static field and takes the path for a null
                                // flag in its note logic.
                                Intent intent = new Intent(my_playlist_screen_2.this, my_playlist_screen_2.class);
                                intent.putExtra("song_count", gInstance.playlist_song_count);
                                intent.putExtra("playlistname", gInstance.playlist_name);
                                intent.putExtra("tag_list", tag_list);
                                intent.putExtra("playlistid", playlistid);
                                intent.putExtra("public_status", public_status);
                                intent.putExtra("Imgurl", Imgurl);
                                intent.putExtra("plays_count", pla_count);
                                intent.putExtra("subscriber_count", subs_count);
                                intent.putExtra("admin_array_size", admin_array_size);
                                intent.putExtra("name", u_name);
                                intent.putExtra("user_profile_image", pro_image);
                                intent.putExtra("position", position);
                                startActivity(intent);
                                finish();

                            } else if (response_obj.getErrcode() == 102) {
                                // Code 102 shows the server's own message. Any other code, or an
                                // unparsable body, shows a generic retry toast.
                                Toast.makeText(my_playlist_screen_2.this, response_obj.getErrstr(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(my_playlist_screen_2.this, "Try again!!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(my_playlist_screen_2.this, "Try again!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Covers parse errors and a non-numeric song count.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog1 != null) {
                    if (progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                }
                Toast.makeText(my_playlist_screen_2.this, "Try again!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to toggle the playlist's public state. The checkbox and public_status change
     * only from the response, and becoming public can grant credits.
     */
    private void Make_Public_Playlist_JSon() {

        if (progressDialog2 != null) {
            if (progressDialog2.getWindow() != null) {
                progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog2.show();
                progressDialog2.setCancelable(false);
                progressDialog2.setContentView(R.layout.progressdialog);
            }
        }
        // name is encoded with Uri.encode; the ids and security code are sent as they are.
        String URL = "json_userplaylistMGM.php?" +
                "appversion=" + gInstance.appversion +
                "&deviceId=" + gInstance.device_id +
                "&interface=Android" +
                "&mode=public" +
                "&playlistid=" + playlistid +
                "&userid=" + userid +
                "&name=" + Uri.encode(u_name) +
                "&securitycode=" + gInstance.securitycode;

        Call<String> repos = RetrofitClientString.getInstance()
                .getApi().getAll_token(URL);
        repos.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        String repos = response.body();
                        Gson gson = new Gson();
                        res_pub = gson.fromJson(repos, Response_make_public_playlist.class);
                        if (progressDialog2 != null) {
                            if (progressDialog2.isShowing()) {
                                progressDialog2.dismiss();
                            }
                        }
                        if (res_pub != null) {
                            // On success the status flips, e.g. "1" becomes "0" (public). The list
                            // row in my_playlist_fragment at position receives the new PublicX
                            // value.
                            if (res_pub.getErrcode() == 100) {
                                Toast.makeText(my_playlist_screen_2.this, res_pub.getErrstr(), Toast.LENGTH_SHORT).show();
                                if (public_status != null) {
                                    if (public_status.equals("0")) {
                                        checkbox.setChecked(false);
                                        public_status = "1";
                                        if (my_playlist_fragment.play_list_value.size() > 0) {
                                            my_playlist_fragment.play_list_value.get(position).put("PublicX", public_status);
                                        }
                                    } else {
                                        checkbox.setChecked(true);
                                        public_status = "0";
                                        if (my_playlist_fragment.play_list_value.size() > 0) {
                                            my_playlist_fragment.play_list_value.get(position).put("PublicX", public_status);
                                        }
                                        // Only the change to public reads credits. A value of 5 or
                                        // more sends the new-playlist push, adds the credits to
                                        // the stored reward_point and opens the credit popup.
                                        if (res_pub.getCredits() != null) {
                                            int val = Integer.parseInt(res_pub.getCredits());
                                            if (val >= 5) {
                                                playlist_push();
                                                SharedPreferences user_reward = getSharedPreferences("USER_REWARD_DETAILS", Context.MODE_PRIVATE);
                                                int rewVal = user_reward.getInt("reward_point", 0);
                                                SharedPreferences.Editor user_reward_edit = user_reward.edit();
                                                user_reward_edit.putInt("reward_point", rewVal + Integer.parseInt(res_pub.getCredits()));
                                                user_reward_edit.apply();
                                                Intent intent = new Intent(my_playlist_screen_2.this, Credit_pop_up_activity.class);
                                                intent.putExtra("difference", Integer.parseInt(res_pub.getCredits()));
                                                intent.putExtra("reward", "reward");
                                                startActivity(intent);
                                            }
                                        }

                                    }
                                }

                            }
                            // Code -1 shows the server message and re-applies the current status
                            // to the box. Because this is a separate if, the else below also runs
                            // after code 100 and re-applies the already flipped status, which
                            // keeps the box and public_status in step.
                            if (res_pub.getErrcode() == -1) {
                                Toast.makeText(my_playlist_screen_2.this, res_pub.getErrstr(), Toast.LENGTH_SHORT).show();
                                if (public_status != null) {
                                    if (public_status.equals("0")) {
                                        checkbox.setChecked(true);
                                        public_status = "0";
                                    } else {
                                        checkbox.setChecked(false);
                                        public_status = "1";
                                    }
                                }
                            } else {
                                if (public_status != null) {
                                    if (public_status.equals("0")) {
                                        checkbox.setChecked(true);
                                        public_status = "0";
                                    } else {
                                        checkbox.setChecked(false);
                                        public_status = "1";
                                    }
                                }
                            }
                        } else {
                            // A body that parses to null resets the box to the unchanged status.
                            if (public_status != null) {
                                if (public_status.equals("0")) {
                                    checkbox.setChecked(true);
                                    public_status = "0";
                                } else {
                                    checkbox.setChecked(false);
                                    public_status = "1";
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog2 != null) {
                    if (progressDialog2.isShowing()) {
                        progressDialog2.dismiss();
                    }
                }
                // On a network failure, the box is reset to the unchanged status: checked only for
                // "0".
                if (public_status != null) {
                    checkbox.setChecked(public_status.equals("0"));
                }
                Toast.makeText(my_playlist_screen_2.this, "Try again!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Tells the server about a newly public playlist. The response is read and then discarded, and
     * failures are ignored.
     */
    private void playlist_push() {
        String URL = "newplaylistpush.php?" +
                "appversion=" + gInstance.appversion +
                "&deviceId=" + gInstance.device_id +
                "&interface=Android" +
                "&playlistid=" + playlistid +
                "&userid=" + userid +
                "&name=" + Uri.encode(userr_name) +
                "&playlistname=" + Uri.encode(gInstance.playlist_name) +
                "&securitycode=" + gInstance.securitycode;
        Call<String> repos = RetrofitClientString.getInstance().getApi().getAll_token(URL);
        repos.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                try {
                    if (response.isSuccessful()) {
                        String res = response.body();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Runs on each return to the screen, so values changed in settings or edit screens show up:
     * the admin count and the playlist name come from globalsMusic.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Tells the shared player which screen is in front.
        gInstance.player_onscreen = "my_playlist";
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // admin_siz is kept in globalsMusic; a value of 0 leaves the label from onCreate.
        if (gInstance.admin_siz != 0) {
            count_admin.setText("+" + gInstance.admin_siz + " others");
        }
        if (gInstance.playlist_name != null) {
            artistnm_txt.setText(gInstance.playlist_name);
            collapsingToolbar.setTitle(gInstance.playlist_name);

        }
    }

    /**
     * After the first page has loaded, a new adapter is built over the shared rows on each resume,
     * so changes made by other screens show. The song count is refreshed from the shared value as
     * well.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (itemAdapter != null) {
            if (detail_play_list_value != null) {
                if (detail_play_list_value.size() > 0) {
                    itemAdapter = new Adapter_my_playlist_screen_2(my_playlist_screen_2.this, detail_play_list_value, ary, recyclerView, true, gInstance.playlist_song_count, playlistid);
                    recyclerView.setAdapter(itemAdapter);
                }
            }
        }
        if (gInstance.playlist_song_count != null) {
            song_count.setText(gInstance.playlist_song_count);
        }
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the analytics session that onStart opened.
     */
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
