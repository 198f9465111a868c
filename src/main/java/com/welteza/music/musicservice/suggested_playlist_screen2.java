/*
 * Shows one suggested playlist: a collapsing header with owner, counts and artwork, a paged list
 * of songs led by sponsored advert rows, a subscribe toggle, share actions and a sliding player
 * hosted as a fragment. onCreate reads the playlist fields from the intent extras and starts the
 * subscribe status check; for notification launches it also starts a detail fetch that rewrites
 * the header. It then runs the Sponsor_song task, whose onPostExecute requests the first page of
 * songs. Advert maps and each page of song maps pile up in palylist_Arr, which
 * Detail_play_list_value points to after the first accepted page. Each page that adds rows gets a
 * fresh adapter and a re-registered scroll listener that asks for the next page once the last row
 * is visible. Play all replaces the shared queue in gInstance and starts MusicService.
 */
package com.welteza.music.musicservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.paytm.pgsdk.Log;
import com.welteza.music.R;
import com.welteza.music.home_page.Detail_sugg_play_tut;
import com.welteza.music.home_page.Home_Activity;
import com.welteza.music.home_page.List_of_subscriber;
import com.welteza.music.home_page.PlayerSugetion;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.home_page.adapter.Adapter_server_playlist_scren2;
import com.welteza.music.home_page.followed_playlist_fragment;
import com.welteza.music.home_page.model.Response_Sponser_song;
import com.welteza.music.home_page.model.Response_Subscribe_status_check;
import com.welteza.music.home_page.model.Response_my_playlist_screen_2;
import com.welteza.music.home_page.model.Response_playlist_detail;
import com.welteza.music.home_page.model.Response_subscribe;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.profile.Profile_User;
import com.welteza.music.urls.RetrofitClientString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only the profile row is routed through onClick here; the other actions are public methods that
 * take a View: playallWork, subscribe, playlist_share, dot and back.
 */
public class suggested_playlist_screen2 extends AppCompatActivity implements View.OnClickListener {
    public SlidingUpPanelLayout mLayout;
    public int width;
    /**
     * Scratch values for the scroll listener, overwritten on every onScrolled call.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    List<Response_Sponser_song.AdvertsBean> list_spon_song;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView share_dot;
    /**
     * Stays 0 until the panel slide launches the player tutorial, then becomes 1, so that tutorial
     * opens at most once per instance of this screen.
     */
    int count = 0;
    /**
     * MusicService intent last started by playallWork. It is null until then and lets a later tap
     * stop that service before starting it again.
     */
    Intent is;
    ImageView back, image_profile;
    ImageView header;
    RecyclerView recyclerView;
    MusicPlayerActivity play;
    /**
     * userScrolled is set only by a touch drag and cleared when a page is requested. isLoading is
     * true from that request until its response or failure, so only one page request is in flight.
     */
    boolean userScrolled = false;
    boolean isLoading = false;
    private RecyclerView.OnScrollListener playlistScrollListener;
    String urls;
    globalsMusic gInstance;
    Adapter_server_playlist_scren2 itemAdapter;
    public List<Response_my_playlist_screen_2.PlaylistsBean> list_playlist_song;
    Response_playlist_detail playlist_detail_obj;
    /**
     * Starts as its own empty list. After the first accepted page it is the same object as
     * palylist_Arr, so it holds the advert rows as well as the songs, and adapters and play all
     * read it.
     */
    public ArrayList<HashMap<String, String>> Detail_play_list_value = new ArrayList<>();
    Response_my_playlist_screen_2 res_playlist_obj;
    /**
     * Advert maps are appended first and song maps from every page after them. Nothing in this
     * class ever clears this list.
     */
    ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<HashMap<String, String>>();
    TextView songs_count, playlistname, user_name, subscriber_count, plays_count, subscriber;
    String JSONstr, S3URL;
    Response_Sponser_song spon_song_obj;
    /**
     * userid starts as the logged-in id and user_id copies it. PlayList_Song_Json later overwrites
     * userid with a non-empty playlist owner id, while user_id keeps the logged-in id for the
     * subscribe and status calls.
     */
    String pla_count, u_name, subs_count, playlist_name, userid, user_id, playlistid, playlist_userid, songscount, from;
    String imgheader, pro_image, followers, taglist, titles, genre, art_url, stream_url, username, types, sound_id, song_id, deeplink;
    String soundcloud_id, login_username, mood_server;
    private Response_subscribe res_subscribe;
    /**
     * flag is "1" when subscribed and "0" when not, and stays null until the status check
     * succeeds. totalItemCounts is the start index string of the latest page request.
     */
    String flag, totalItemCounts;
    ProgressDialog progressDialog, progressDialog1;
    HashMap<String, String> hashMap_sponser_song;
    LinearLayout profile_layout;
    Response_Subscribe_status_check subs_check_obj;
    ImageView subs_icon;
    LinearLayoutManager mLayoutManager;
    /**
     * i is the row count before a page request and j the count after it. They start unequal so the
     * first request shows the dialog. Equal values mean the last page added nothing, so the list
     * is not rebuilt and the next request skips the progress dialog.
     */
    int i = 0, j = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggested_playlist_screen2);
        // Replaces this thread's policy with one that permits every operation, so StrictMode
        // reports nothing on it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        FlurryAgent.setLogEnabled(false);
        // init Flurry
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        progressDialog = new ProgressDialog(this);
        progressDialog1 = new ProgressDialog(this);
        gInstance = globalsMusic.getInstance(this);
        Intent intent = getIntent();
        mLayout = findViewById(R.id.sliding_layout);
        // The player fragment goes into the footer. The panel listener below reaches into its
        // fields main, down_layout, mini_player and bottomSheetBehavior.
        play = new MusicPlayerActivity();
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();
        header = findViewById(R.id.header);
        songs_count = findViewById(R.id.songscount);
        playlistname = findViewById(R.id.playlistname);
        back = findViewById(R.id.back);
        share_dot = findViewById(R.id.share_dot);
        recyclerView = findViewById(R.id.design_bottom_sheet);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        image_profile = findViewById(R.id.image_profile);
        user_name = findViewById(R.id.user_name);
        subscriber_count = findViewById(R.id.subscriber_count);
        plays_count = findViewById(R.id.plays_count);
        subs_icon = findViewById(R.id.subs_icon);
        subscriber = findViewById(R.id.subscriber);
        profile_layout = findViewById(R.id.profile_layout);
        // Stays disabled until Subscribe_Status_Json gets errcode 100, so the subscribe button
        // cannot be used before the flag is known.
        subs_icon.setEnabled(false);
        profile_layout.setOnClickListener(this);

        // to get actual width of the device
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        // login user detail
        SharedPreferences pref = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = pref.getString("USERID", null);
        login_username = pref.getString("NAME", null);
        // to get mood detail
        SharedPreferences pre = getSharedPreferences("ACTIVITY_MODE", Context.MODE_PRIVATE);
        mood_server = pre.getString("MOOD", null);
        // to set share icon width percentage
        share_dot.getLayoutParams().width = gInstance.width * 8 / 100;
        // for set default mood
        if (mood_server == null) {
            mood_server = "Trending Music";
            gInstance.mood = mood_server;
            gInstance.activties = "'" + gInstance.mood + "'";
            // to save default mood
            SharedPreferences settings = getSharedPreferences("ACTIVITY_MODE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("MOOD", gInstance.mood);
            editor.putString("Activity", gInstance.activties);
            editor.apply();
        } else
            gInstance.mood = mood_server;
        // user_id keeps the logged-in id even after userid is replaced by the owner id.
        user_id = userid;


        appBarLayout = findViewById(R.id.appbar);
        // Missing extras fall back to empty strings. An imgheader of "No" selects the placeholder
        // header, and a null pro_image selects the placeholder avatar.
        Bundle b = intent.getExtras();
        playlist_name = b.getString("playlist_name", "");
        playlist_userid = b.getString("playlist_userid", "");
        songscount = b.getString("songscount", "");
        playlistid = b.getString("playlistid", "");
        from = b.getString("from", "");
        imgheader = b.getString("imgheader", "No");
        u_name = b.getString("name", "");
        pro_image = b.getString("user_profile_image", null);
        subs_count = b.getString("subscriber_count", "");
        pla_count = b.getString("plays_count", "");
        followers = b.getString("followers", "");
        taglist = b.getString("tag_list", "");
        deeplink = b.getString("deeplink");

        // A notification launch must carry a playlistid, and an empty one closes the screen at
        // once. Otherwise the detail fetch runs alongside the values set below and overwrites them
        // when it returns.
        if (from != null) {
            if (from.equals("notification")) {
                if (playlistid.equals("")) {
                    finish();
                    return;
                }
                Playlist_detail_Json();
            }
        }
        // to check subscribe status for this playlist when app is loading
        Subscribe_Status_Json();
        // clear old data
        if (Detail_play_list_value != null)
            Detail_play_list_value.clear();
        // to set image and heading
        if (pro_image != null) {
            if (pro_image.length() > 0)
                Picasso.with(this).load(pro_image).placeholder(R.drawable.userplaceholder).into(image_profile);
            else
                image_profile.setImageResource(R.drawable.userplaceholder);
        } else
            image_profile.setImageResource(R.drawable.userplaceholder);
        user_name.setText(u_name);
        subscriber_count.setText(subs_count);

        // An owner looking at their own playlist gets no subscribe icon. A null logged-in id
        // leaves the icon in place.
        if (user_id != null) {
            if (user_id.equals(playlist_userid))
                subs_icon.setVisibility(View.GONE);
        }
        plays_count.setText(pla_count);
        // for tutorial
        SharedPreferences preferences = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
        // A missing or zero flag opens the detail tutorial. This class never sets that flag.
        if (preferences.getInt("suggested_detail_tut", 0) == 0) {
            Intent inten = new Intent(this, Detail_sugg_play_tut.class);
            startActivity(inten);
        }
        // The first song page is requested from this task's onPostExecute, so every advert row is
        // already in palylist_Arr when the first songs are appended behind them.
        Sponsor_song sponsor_song = new Sponsor_song();
        sponsor_song.execute();

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        collapsingToolbar.setCollapsedTitleTypeface(typeface);

        // While the bar is expanded, the title is empty and drawn transparent.
        if (collapsingToolbar.isTitleEnabled()) {
            collapsingToolbar.setTitle("");
            collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
            collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(android.R.color.transparent));
        }
        // scrollRange is read once on the first offset change. With a range of 400, an offset of
        // -400 (fully collapsed) shows the playlist name in white. The next offset of any other
        // value clears the title once, and isShow stops it being cleared again on every later
        // offset.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
                    collapsingToolbar.setTitle(playlist_name);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
                    collapsingToolbar.setTitle("");
                    isShow = false;
                }
            }
        });

        songs_count.setText(songscount);
        playlistname.setText(playlist_name);
        collapsingToolbar.setTitle(playlist_name);
        // An imgheader of "No" selects the placeholder. Any exception from loading the image is
        // ignored and leaves the header as it is.
        try {
            if (imgheader.equals("No")) {
                header.setImageResource(R.drawable.artistplaceholder);
            } else
                Picasso.with(this).load(imgheader).into(header);
        } catch (Exception e) {

        }

        // The count and its label both open the same subscriber list.
        subscriber_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subs_list();
            }
        });
        subscriber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subs_list();
            }
        });
        /**
         * for miniplayer on click
         */
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // An empty shared queue turns off touch on the panel and forces it collapsed, so
                // the full player cannot be opened with nothing to play.
                if (gInstance.music_songs_arr_global.size() == 0) {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mLayout.setTouchEnabled(true);
                }
                // The ranges overlap. At an offset of 0.5, main is hidden by this branch and
                // down_layout is shown by the next one. Below 0.1 the mini player takes over.
                if (slideOffset <= 0.9) {
                    if (play.main != null)
                        play.main.setVisibility(View.GONE);

                    // to check tutorial
                    SharedPreferences pref1 = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                    // The player tutorial opens when its flag is missing or zero, and count limits
                    // it to one launch per instance of this screen.
                    if (pref1.getInt("suggested_player_tut", 0) == 0 && count == 0) {
                        Intent intent = new Intent(suggested_playlist_screen2.this, PlayerSugetion.class);
                        startActivity(intent);
                        count = 1;
                    }
                }
                if (slideOffset >= 0.1) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }
                // Near the bottom the mini player returns and the fragment's bottom sheet is
                // collapsed.
                if (slideOffset < 0.1) {
                    play.down_layout.setVisibility(View.GONE);
                    play.mini_player.setVisibility(View.VISIBLE);
                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
    }

    /**
     * update mini player &  change state of player on touch
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity flips the panel between COLLAPSED and EXPANDED.
        // Other panel states are left as they are.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        // isSlidingEnabled always returns true, so this returns true and the superclass handler is
        // never called.
        return isSlidingEnabled() || super.onTouchEvent(event);
    }

    /**
     * Collapses the player first; when opened from a deeplink, goes back to the home page.
     */
    @Override
    public void onBackPressed() {
        // for mini player
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            // While the panel is open, the first back press only collapses it.
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            // A deeplink value of "1" opens the home page before closing this screen. Any other
            // value, or none, just closes it.
            if (deeplink != null)
                if (deeplink.equals("1")) {
                    Intent i = new Intent(suggested_playlist_screen2.this, Home_Activity.class);
                    startActivity(i);
                    finish();
                }
                else {
                    finish();
                }
            else {
                finish();
            }
        }
    }

    /**
     * Opens the list of subscribers of this playlist
     */
    private void subs_list() {
        // Any exception from starting the subscriber screen is swallowed.
        try {
            Intent inte = new Intent(suggested_playlist_screen2.this, List_of_subscriber.class);
            inte.putExtra("playlistid", playlistid);
            startActivity(inte);
        } catch (Exception ignored) {
        }
    }

    /**
     * Plays all songs of this playlist
     */
    public void playallWork(View v) {
        //**************** Flurry Analytics **************************
        FlurryAgent.logEvent("Song_Played_From_Playlist_Songs_screen_PlayAllBtn");
        AppEventsLogger.newLogger(globalsMusic.context).logEvent("Song_Played_From_Playlist_Songs_screen_PlayAllBtn", gInstance.parameters);
        // After the first accepted page this list also holds the advert rows, so they go into the
        // queue in their list positions.
        if (Detail_play_list_value != null) {
            // Stops the service started by an earlier play all on this screen before starting it
            // again with the new queue.
            if (is != null)
                stopService(is);
            // The shared queue is replaced, not extended, and playback index 0 is the list's first
            // row.
            gInstance.music_songs_arr_global.clear();
            gInstance.songindex = 0;

            gInstance.music_songs_arr_global.addAll(Detail_play_list_value);
            is = new Intent(suggested_playlist_screen2.this, MusicService.class);
            is.setAction(gInstance.service.ACTION_PLAY);
            startService(is);
            // Redraws the rows so the adapter can reflect the new queue.
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * if not guest user  when user subscribe or unsubscribe when only call this subscribe button
     */
    public void subscribe(View v) {
        if (user_id != null) {
            // A logged-in id of "0" marks a guest, who gets the guest popup instead of a subscribe
            // request. A null id does nothing.
            if (user_id.equals("0")) {
                Intent intent = new Intent(globalsMusic.context, PopUpGuestUser.class);
                globalsMusic.context.startActivity(intent);
            } else {
                // A null flag means the status check has not succeeded yet, so the tap is ignored.
                if (flag != null) {
                    // The icon and flag flip before the request is sent. For example, flag "0"
                    // becomes "1" with the subscribed icon, and undoSubscribeToggle puts back "0"
                    // if the server does not accept the change.
                    if (flag.equals("0")) {
                        subs_icon.setImageResource(R.drawable.subscribed2x);
                        flag = "1";
                    } else {
                        subs_icon.setImageResource(R.drawable.unsubscribe2x);
                        flag = "0";
                    }
                    Subscribe_Json();
                }
            }

        }

    }

    /**
     * This method is used to implement recyclerView's Scroll Listener to fetch further
     * playlists on scroll of the recyclerview.
     */
    public void implementPlaylistScrollListener() {
        // This method runs after every page that adds rows. Removing the old listener first keeps
        // a single listener, so one scroll cannot fire several page requests.
        if (playlistScrollListener != null) {
            recyclerView.removeOnScrollListener(playlistScrollListener);
        }
        recyclerView.addOnScrollListener(playlistScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This AbsListView constant has the same value, 1, as RecyclerView's dragging
                // state, so only a finger drag marks the scroll as user driven.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // to manange first time loading
                if (!isLoading && userScrolled && (visibleItemCount + firstVisibleItem) == totalItemCount) {
                    userScrolled = false;
                    isLoading = true;
                    // The server counts songs only, so advert rows are taken off the adapter
                    // count. With 22 rows, 2 of them adverts, the next request starts at "20".
                    updateListView(String.valueOf(totalItemCount - advertRowCount()));
                }
            }
        });
    }

    /**
     * Loads the next page of songs after a short delay
     */
    private void updateListView(final String count) {
        // The handler is tied to the thread that calls this method, the main thread from
        // onScrolled. isLoading is already true, so no second request starts during the 1000 ms
        // wait.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                PlayList_Song_Json(count);
            }
        }, 1000);
    }

    /**
     * Whane user tap on Share icon at top right then call this function to share the playlist
     */
    public void playlist_share(View view) {
        // Builds a single map in the shape gInstance.share_playlist takes. userid here is the
        // owner id, and imagepram can still be "No" when no header image was passed or fetched.
        ArrayList<HashMap<String, String>> arr_data = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", playlistid);
        map.put("followers", followers);
        map.put("imagepram", imgheader);
        map.put("name", u_name);
        map.put("playlistname", playlist_name);
        map.put("songscount", songscount);
        map.put("subscribers", subs_count);
        map.put("tag_list", taglist);
        map.put("totallisten", pla_count);
        map.put("type", "playlist");
        map.put("userid", playlist_userid);
        map.put("userimage", pro_image);
        arr_data.add(map);
        gInstance.share_playlist(arr_data, this);
    }

    /**
     * Whane user tap on drop down icon at top right then call this function to open window
     */
    public void dot(View v) {
        // Create a new BottomSheetDialog.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this, R.style.DialogCustomTheme);
        // Inflated without a parent, so the dialog's content view sets its layout.
        View sheetView = getLayoutInflater().inflate(R.layout.share_layout_only, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        // The window background is set after show, making the sheet's backdrop the newtransparen
        // colour.
        mBottomSheetDialog.getWindow().setBackgroundDrawableResource(R.color.newtransparen);
        // to get layut and cancel id button
        LinearLayout share_d = sheetView.findViewById(R.id.share_d);
        TextView cancel_d = sheetView.findViewById(R.id.cancel_d);
        ImageView im = sheetView.findViewById(R.id.icon);
        TextView title = sheetView.findViewById(R.id.title);
        // image and Heading for sheet
        try {
            // Load errors show the user placeholder, and any exception from Picasso is ignored.
            Picasso.with(this).load(pro_image).error(R.drawable.userplaceholder).into(im);
        } catch (Exception e) {
        }
        title.setText(playlist_name);
        // on cancel button
        cancel_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        //on share tap
        share_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same share map as playlist_share, after which the sheet is dismissed.
                ArrayList<HashMap<String, String>> arr_data = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> map = new HashMap<>();
                map.put("id", playlistid);
                map.put("followers", followers);
                map.put("imagepram", imgheader);
                map.put("name", u_name);
                map.put("playlistname", playlist_name);
                map.put("songscount", songscount);
                map.put("subscribers", subs_count);
                map.put("tag_list", taglist);
                map.put("totallisten", pla_count);
                map.put("type", "playlist");
                map.put("userid", playlist_userid);
                map.put("userimage", pro_image);
                arr_data.add(map);
                gInstance.share_playlist(arr_data, suggested_playlist_screen2.this);
                mBottomSheetDialog.dismiss();
            }
        });
    }


    /**
     * Closes the screen directly, without the panel collapse or deeplink handling of
     * onBackPressed.
     */
    public void back(View v) {
        finish();
    }

    /**
     * This method is used to get top capsule data detail of playlist like playlist name,song count,
     * play count,user profile and header image of playlist
     */
    private void Playlist_detail_Json() {
        // Sent with the logged-in id, since userid may not yet hold the owner id at this point.
        Call<String> call = RetrofitClientString.getInstance().getApi().getUserplaylist(
                gInstance.appversion,
                gInstance.device_id,
                "Android",
                "serechplaylist",
                user_id,
                playlistid,
                "YOUR_SECURITY_CODE"
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String reponseCode = response.body();
                        Gson gson = new Gson();
                        playlist_detail_obj = gson.fromJson(reponseCode, Response_playlist_detail.class);
                        // Only the first returned playlist is used. An empty list changes nothing.
                        if (playlist_detail_obj.getPlaylists().size() > 0) {
                            /**
                             *to set user avatar image and name
                             */
                            if (playlist_detail_obj.getPlaylists().get(0).getAvatar() != null) {
                                if (playlist_detail_obj.getPlaylists().get(0).getAvatar().length() > 0) {
                                    // The avatar is a relative path joined to
                                    // gInstance.profileURL. An empty or null avatar gets the
                                    // placeholder.
                                    Picasso.with(suggested_playlist_screen2.this).load(gInstance.profileURL + playlist_detail_obj.getPlaylists().get(0).getAvatar()).into(image_profile);
                                } else
                                    image_profile.setImageResource(R.drawable.userplaceholder);
                            } else
                                image_profile.setImageResource(R.drawable.userplaceholder);
                            user_name.setText(playlist_detail_obj.getPlaylists().get(0).getName());
                            subscriber_count.setText(playlist_detail_obj.getPlaylists().get(0).getSubscribers());
                            // if this playlist is mine then own user not in subscriber
                            if (playlist_detail_obj.getPlaylists().get(0).getUserid().equals(user_id))
                                subs_icon.setVisibility(View.GONE);
                            plays_count.setText(playlist_detail_obj.getPlaylists().get(0).getTotallisten());

                            /**
                             *to set song count
                             */
                            songs_count.setText(playlist_detail_obj.getPlaylists().get(0).getSongscount());
                            /**
                             *to set playlist name
                             */
                            playlistname.setText(playlist_detail_obj.getPlaylists().get(0).getPlaylistname());
                            collapsingToolbar.setTitle(playlist_detail_obj.getPlaylists().get(0).getPlaylistname());

                            /**
                             *to set header image
                             */

                            imgheader = playlist_detail_obj.getPlaylists().get(0).getImagepram();
                            if (imgheader != null) {
                                if (imgheader.length() > 0) {
                                    // The first non-empty comma-separated entry is used, with
                                    // "large" changed to "t300x300": "a-large.jpg,b-large.jpg"
                                    // loads "a-t300x300.jpg". If every entry is empty, the header
                                    // keeps its current image.
                                    List<String> imageArr = Arrays.asList(imgheader.split(","));
                                    for (int k = 0; k < imageArr.size(); k++) {
                                        if (imageArr.get(k).length() > 0) {
                                            String imgeurl300X300 = imageArr.get(k).replace("large", "t300x300");
                                            Picasso.with(suggested_playlist_screen2.this).load(imgeurl300X300).into(header);
                                            // Returns from onResponse as soon as one image is
                                            // requested, so later entries are never loaded.
                                            return;
                                        }
                                    }
                                } else
                                    header.setImageResource(R.drawable.artistplaceholder);
                            } else
                                header.setImageResource(R.drawable.artistplaceholder);
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, and onFailure below does nothing, so the
                        // values from the intent stay on screen.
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
     * This method is used to get the songs of this playlist, page by page
     */
    private void PlayList_Song_Json(String counts) {
        // Shows the dialog on the first request, and afterwards only if the previous page added
        // rows.
        if (i != j) {
            if (progressDialog != null && progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.progressdialog);
            }
        }
        if (Detail_play_list_value != null) {
            // Snapshot of the row count before this page, compared with j in the response to
            // decide whether to rebuild.
            i = Detail_play_list_value.size();
        }
        // A null start index means the first page and is sent as "0". Later calls pass the
        // adapter's item count less the advert rows. With 2 adverts and 20 songs, the next
        // request uses startidx 20.
        totalItemCounts = counts;
        if (totalItemCounts == null)
            totalItemCounts = "0";
        // Page requests use the owner's id when one was passed. The overwrite lasts, so the
        // profile row also opens the owner.
        if (playlist_userid != null) {
            if (playlist_userid.length() != 0)
                userid = playlist_userid;
        }
        // Logs the request parameters with the same values passed to the call below.
        Log.e("dsfhgds", "web_suggestionplayliast.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=browsesongs" + "&playlistid=" +
                playlistid + "&recordsonpage=20" + "&startidx=" + totalItemCounts + "&userid=" + userid);
        Call<String> call = RetrofitClientString.getInstance().getApi().Suggestionplayliast(
                gInstance.appversion,
                gInstance.device_id,
                "Android",
                "browsesongs",
                playlistid,
                "20",
                totalItemCounts,
                userid,
                "YOUR_SECURITY_CODE"
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Cleared on every response, accepted or not, so the next scroll to the end can
                // request again.
                isLoading = false;
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                if (response.isSuccessful()) {
                    try {
                        String reponseCode = response.body();
                        Gson gson = new Gson();
                        res_playlist_obj = gson.fromJson(reponseCode, Response_my_playlist_screen_2.class);
                        /**
                         * to add data in arraylist here
                         */
                        if (res_playlist_obj != null) {
                            // Only errcode 100 adds rows. Any other code leaves the list as it
                            // was, so j equals i and nothing is rebuilt.
                            if (res_playlist_obj.getErrcode() == 100) {
                                list_playlist_song = res_playlist_obj.getPlaylists();
                                // convertToHashMap appends to palylist_Arr and returns it, so this
                                // field now refers to the whole accumulated list, adverts
                                // included.
                                Detail_play_list_value = convertToHashMap(list_playlist_song);
                            }
                        }
                        /**
                         * to add data in recycler view to set  here
                         */
                        if (Detail_play_list_value != null) {
                            if (Detail_play_list_value.size() > 0) {
                                j = Detail_play_list_value.size();
                                // Only a page that grew the list gets a new adapter and scroll
                                // listener.
                                if (i != j) {
                                    itemAdapter = new Adapter_server_playlist_scren2(suggested_playlist_screen2.this, Detail_play_list_value, recyclerView, true, songscount, playlistid);
                                    recyclerView.setAdapter(itemAdapter);
                                    // A new adapter starts at the top, so this jumps back to the
                                    // last row shown before the load. With 22 rows before the
                                    // load, the list is put at position 21.
                                    recyclerView.getLayoutManager().scrollToPosition(i - 1);
                                    implementPlaylistScrollListener();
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
                isLoading = false;
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * This method converts the playlist songs to HashMaps and appends them to the full list set in the adapter
     */
    public ArrayList<HashMap<String, String>> convertToHashMap(List<Response_my_playlist_screen_2.PlaylistsBean> data) {
        // Builds one map per song. The class fields titles, genre and the rest are used only as
        // scratch while filling it.
        for (int k = 0; k < data.size(); k++) {
            HashMap<String, String> map = new HashMap<>();
            titles = data.get(k).getTitle();
            genre = data.get(k).getGenre();
            art_url = data.get(k).getArtwork_url();
            stream_url = data.get(k).getStream_url();
            username = data.get(k).getArtistname();
            soundcloud_id = data.get(k).getSoundcloud_id();
            types = data.get(k).getType();
            sound_id = data.get(k).getSoundcloud_id();
            song_id = data.get(k).getId();
            String tageList = data.get(k).getTag_list();
            // Song rows are always marked "0" here and never carry an advertid key, which is how
            // advertRowCount tells them from adverts.
            map.put("KCSsongIsFromSoundCloud", "0");
            map.put("genre", genre);
            map.put("artwork_url", art_url);
            map.put("stream_url", stream_url);
            map.put("title", titles);
            map.put("artistname", username);
            map.put("soundcloud_id", soundcloud_id);
            map.put("types", types);
            // type and types hold the same value, and sound_id repeats soundcloud_id, so readers
            // of either key get the same data.
            map.put("type", types);
            map.put("sound_id", sound_id);
            map.put("song_id", song_id);
            map.put("tags", tageList);
            map.put("Favsongid", "No");
            // The playlist's header values are copied into every row, so a row carries its
            // playlist context on its own.
            map.put("playlist_name", playlist_name);
            map.put("playlist_id", playlistid);
            map.put("playlist_userid", playlist_userid);
            map.put("songscount", songscount);
            map.put("imgheader", imgheader);
            map.put("name", u_name);
            map.put("user_profile_image", pro_image);
            map.put("plays_count", pla_count);
            map.put("subscriber_count", subs_count);
            map.put("404_flag", data.get(k).getS404_flag());
            // Appends to the shared list, which is never cleared.
            palylist_Arr.add(map);
        }
        // Returns the whole accumulated list, not just this page: 2 adverts and a first page of 20
        // give 22 entries, and a second page of 20 gives 42.
        return palylist_Arr;
    }

    /**
     * This is to suscribe or unsuscribe api call
     */
    private void Subscribe_Json() {
        // Uses progressDialog1, the same dialog as the status check.
        if (progressDialog1 != null && progressDialog1.getWindow() != null) {
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog1.show();
            progressDialog1.setCancelable(false);
            progressDialog1.setContentView(R.layout.progressdialog);
        }
        // The same "subscribe" mode is sent whether subscribing or unsubscribing, and the local
        // flag is not part of the request.
        Call<String> call = RetrofitClientString.getInstance().getApi().getPlayliastsubscribe(
                gInstance.appversion,
                gInstance.device_id,
                "Android",
                "subscribe",
                user_id,
                playlistid,
                playlist_userid,
                login_username,
                playlist_name,
                "YOUR_SECURITY_CODE"
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog1 != null) {
                    if (progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                }

                if (response.isSuccessful()) {
                    try {
                        String reponseCode = response.body();
                        Gson gson = new Gson();
                        res_subscribe = gson.fromJson(reponseCode, Response_subscribe.class);
                        if (res_subscribe != null) {
                            // Errcode 100 counts as success and the server's errstr is shown. The
                            // statically held followed-playlist list is cleared.
                            if (res_subscribe.getErrcode() == 100) {
                                if (followed_playlist_fragment.f_play_list_value != null)
                                    followed_playlist_fragment.f_play_list_value.clear();
                                Toast.makeText(suggested_playlist_screen2.this, res_subscribe.getErrstr(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(suggested_playlist_screen2.this, "Unfortunately Failed!!", Toast.LENGTH_SHORT).show();
                                undoSubscribeToggle();
                            }
                        } else {
                            Toast.makeText(suggested_playlist_screen2.this, "Unfortunately Failed!!", Toast.LENGTH_SHORT).show();
                            undoSubscribeToggle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog1 != null) {
                    if (progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                }
                // A network failure also reverts the optimistic toggle.
                undoSubscribeToggle();
            }
        });
    }

    /** Flips the subscribe icon and flag back after the server did not take the change. */
    private void undoSubscribeToggle() {
        // Runs only after subscribe has set flag, so flag is not null here. It flips "1" back to
        // "0" and "0" back to "1" along with the icon.
        if (flag.equals("1")) {
            subs_icon.setImageResource(R.drawable.unsubscribe2x);
            flag = "0";
        } else {
            subs_icon.setImageResource(R.drawable.subscribed2x);
            flag = "1";
        }
    }

    /**
     * THis method is used to check whether
     * the user subscribes this playlist or not
     */
    private void Subscribe_Status_Json() {
        if (progressDialog1 != null && progressDialog1.getWindow() != null) {
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog1.show();
            progressDialog1.setCancelable(false);
            progressDialog1.setContentView(R.layout.progressdialog);
        }
        // Drops any earlier result before the new check.
        if (subs_check_obj != null)
            subs_check_obj = null;
        Log.e("fbf", "web_sucribestatuscheck.php?" + "appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android" + "&mode=checkstatus" + "&userid=" + user_id + "&playlistid=" + playlistid);

        Call<String> call = RetrofitClientString.getInstance().getApi().Sucribestatuscheck(
                gInstance.appversion,
                gInstance.device_id,
                "Android",
                "checkstatus",
                user_id,
                playlistid,
                "YOUR_SECURITY_CODE"
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog1 != null) {
                    if (progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                }

                if (response.isSuccessful()) {
                    try {
                        String reponseCode = response.body();
                        Gson gson = new Gson();
                        subs_check_obj = gson.fromJson(reponseCode, Response_Subscribe_status_check.class);
                        if (subs_check_obj != null) {
                            // Only errcode 100 enables the icon and sets flag. A scribeid of "Yes"
                            // means subscribed, any other value means not. Other codes leave the
                            // icon disabled and flag null.
                            if (subs_check_obj.getErrcode() == 100) {
                                subs_icon.setEnabled(true);
                                if (subs_check_obj.getScribeid().equals("Yes")) {
                                    subs_icon.setImageResource(R.drawable.subscribed2x);
                                    flag = "1";
                                } else {
                                    subs_icon.setImageResource(R.drawable.unsubscribe2x);
                                    flag = "0";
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
                if (progressDialog1 != null) {
                    if (progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                }
            }
        });
    }

    /**
     * This method is to get sponser song data from url : urls
     */
    private class Sponsor_song extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Falls back to a fixed base URL when the shared one is unset.
            if (gInstance.Sponsor_URL == null) {
                gInstance.Sponsor_URL = "https://admin.musicapp.example/";
            }
            // Built by hand with a fixed appversion. userid still holds the logged-in id here,
            // because the first page request, which overwrites it, runs only in onPostExecute.
            urls = gInstance.Sponsor_URL + "admin/api/web_songspromotions.php?appversion=5.0&deviceId="
                    + gInstance.device_id + "&interface=Android" + "&mode=advert&userid=" + userid + "&isPlaylist=true";
            // The tag list is URI-encoded and sent as the activity.
            if (taglist != null) {
                urls = urls + "&activity=" + Uri.encode(taglist);
            }
            // The country is added without encoding, and its spaces are handled by the replace
            // below.
            if (gInstance.user_country != null) {
                urls = urls + "&country=" + gInstance.user_country;
            }
            // The same city value is sent twice, under city and actualcity.
            if (gInstance.city != null) {
                urls = urls + "&city=" + Uri.encode(gInstance.city);
            }
            if (gInstance.city != null) {
                urls = urls + "&actualcity=" + Uri.encode(gInstance.city);
            }
            urls = urls + "&securitycode=" + gInstance.securitycode;
            // Remaining spaces are encoded. An activity tag "Happy Songs" is sent as "Happy%20Songs".
            urls = urls.replace(" ", "%20");
            try {
                // A blocking request, made here on the task's background thread. Any exception
                // from it or from parsing is printed and leaves palylist_Arr without adverts.
                JSONstr = gInstance.okhttp_request(urls, suggested_playlist_screen2.this);
                Gson gson = new Gson();
                spon_song_obj = gson.fromJson(JSONstr, Response_Sponser_song.class);
                if (spon_song_obj != null) {
                    list_spon_song = spon_song_obj.getAdverts();
                    S3URL = spon_song_obj.getS3URL();
                    for (int i = 0; i < list_spon_song.size(); i++) {
                        // one map per advert
                        hashMap_sponser_song = new HashMap<String, String>();
                        String title = list_spon_song.get(i).getTitle();
                        String artwork_url = list_spon_song.get(i).getArtwork_url();
                        String stream_url = list_spon_song.get(i).getStream_url();
                        String artitstname = list_spon_song.get(i).getUser().getName();
                        String tag_list = list_spon_song.get(i).getTag_list();
                        String type = list_spon_song.get(i).getType();
                        String soundcloud_id = list_spon_song.get(i).getSoundcloud_id();
                        String promotionid = list_spon_song.get(i).getPromostionid();
                        String songpostion = list_spon_song.get(i).getSongpostion();
                        String duration = list_spon_song.get(i).getDuration();
                        String song_id = list_spon_song.get(i).getSongId();
                        String streamFrom = list_spon_song.get(i).getStreamFrom();
                        String fb_link = list_spon_song.get(i).getUser().getFbLink();
                        String artist_img = list_spon_song.get(i).getUser().getImageUrl();
                        String youtu = list_spon_song.get(i).getUser().getTwitterLink();
                        int artist_id = list_spon_song.get(i).getUser().getId();

                        hashMap_sponser_song.put("KCSsongIsFromSoundCloud", "0");
                        // soundCloud adverts keep their URLs as given, and any other source has
                        // S3URL put in front of the artwork and stream paths. A null streamFrom
                        // leaves both URL keys out of the map.
                        if (streamFrom != null) {
                            if (streamFrom.equals("soundCloud")) {
                                hashMap_sponser_song.put("artwork_url", artwork_url);
                                hashMap_sponser_song.put("stream_url", stream_url);
                            } else {
                                hashMap_sponser_song.put("artwork_url", S3URL + artwork_url);
                                hashMap_sponser_song.put("stream_url", S3URL + stream_url);
                            }
                        }
                        hashMap_sponser_song.put("title", title);
                        hashMap_sponser_song.put("soundcloud_id", soundcloud_id);
                        hashMap_sponser_song.put("tags", tag_list);
                        hashMap_sponser_song.put("Favsongid", "No");
                        hashMap_sponser_song.put("types", type);
                        hashMap_sponser_song.put("sound_id", soundcloud_id);
                        hashMap_sponser_song.put("promostionid", promotionid);
                        hashMap_sponser_song.put("song_position", songpostion);
                        hashMap_sponser_song.put("duration", duration);
                        // The advertid key marks this map as an advert row for advertRowCount.
                        // song_id below holds the soundcloud id, not the advert's song id.
                        hashMap_sponser_song.put("advertid", song_id);
                        hashMap_sponser_song.put("song_from", "pindrop_channel");
                        hashMap_sponser_song.put("song_id", soundcloud_id);
                        hashMap_sponser_song.put("server", streamFrom);
                        hashMap_sponser_song.put("type", type);
                        hashMap_sponser_song.put("artistname", artitstname);
                        hashMap_sponser_song.put("artist_id", String.valueOf(artist_id));
                        hashMap_sponser_song.put("listeners","0");
                        hashMap_sponser_song.put("fb_link", fb_link);
                        hashMap_sponser_song.put("artist_img", artist_img);
                        hashMap_sponser_song.put("youtube_link", youtu);
                        // Advert rows go into palylist_Arr before any song page, so they lead the
                        // list.
                        palylist_Arr.add(hashMap_sponser_song);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Requests the first page after the adverts are in place. totalItemCounts is still
            // null here, so the start index sent is "0".
            PlayList_Song_Json(totalItemCounts);
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the profile with both follower counts set to 0. The profile image is passed as
        // both imageurl and Avatar.
        if (view.getId() == R.id.profile_layout) {
            Intent intent = new Intent(suggested_playlist_screen2.this, Profile_User.class);
            intent.putExtra("imageurl", pro_image);
            intent.putExtra("count_follower", 0);
            intent.putExtra("count_following", 0);
            intent.putExtra("name", u_name);
            //for data change Avatar in Image
            intent.putExtra("Avatar", pro_image);
            // After the first page, userid holds the playlist owner's id, so the profile opened is
            // the owner's. The owner's profile image is passed as the avatar.
            intent.putExtra("created_by_id", userid);
            // for User id
            intent.putExtra("userid", userid);
            intent.putExtra("from", "Play_list");
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records which screen currently hosts the player.
        gInstance.player_onscreen = "suggested_playlist";
        // Builds a new adapter on every start. On the first start the list is still empty, and on
        // a return it shows every row loaded so far.
        if (Detail_play_list_value != null) {
            itemAdapter = new Adapter_server_playlist_scren2(suggested_playlist_screen2.this, Detail_play_list_value, recyclerView, true, songscount, playlistid);
            recyclerView.setAdapter(itemAdapter);
        }
        if (itemAdapter != null)
            itemAdapter.notifyDataSetChanged();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }


    @Override
    public void onStop() {
        super.onStop();
        // end Flurry session
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses both dialogs and drops them. After this, every later call fails its null check
        // and shows no progress dialog.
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
        progressDialog = null;
        progressDialog1 = null;
    }

    /**
     * Always true, which makes onTouchEvent always consume the event.
     */
    private boolean isSlidingEnabled() {
        return true;
    }

    /**
     * Counts the rows that carry an advertid key, which only advert maps have. With 2 adverts and
     * 40 songs in palylist_Arr this returns 2.
     */
    private int advertRowCount() {
        int n = 0;
        for (HashMap<String, String> row : palylist_Arr) {
            if (row.containsKey("advertid"))
                n++;
        }
        return n;
    }
}
