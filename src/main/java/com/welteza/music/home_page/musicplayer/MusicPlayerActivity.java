/*
 * Drives the player screen that sits in the app's footer. It reflects the shared playback state in
 * globalsMusic (the song list, the current index, the repeat and shuffle flags) and passes user
 * actions on to MusicService and its player. onCreateView restores the last song from preferences
 * when the shared list is empty, wires the controls and starts update(). update() re-reads the
 * current song and the player position once per second until onDestroyView clears its handler.
 * Track changes go through gInstance.songindex: the forward and back buttons and pager swipes move
 * it, then start MusicService with ACTION_PLAY or call processPlayRequest, and the next update()
 * tick brings the labels and the pager in line. Favourite changes go through AddToFavsongPlayList
 * and RemoveToFavsongPlayList, and the drawer helpers enable, disable, expand or collapse the
 * mLayout panel of the host activity that player_onscreen names.
 */
package com.welteza.music.home_page.musicplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.navdrawer.SimpleSideDrawer;
import com.welteza.music.R;
import com.welteza.music.artist.Artist_detail;
import com.welteza.music.artist.Webview_Profile;
import com.welteza.music.follower_following.List_of_Followers;
import com.welteza.music.follower_following.List_of_Following;
import com.welteza.music.home_page.Combine_list_follow_follwer;
import com.welteza.music.home_page.Home_Activity;
import com.welteza.music.home_page.Playlist_All;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.home_page.PopUpOptionActivity;
import com.welteza.music.home_page.RecyclerAdapter;
import com.welteza.music.home_page.RecyclerAdapterHorizontal;
import com.welteza.music.home_page.dedicate_song.Dedicate_screen1;
import com.welteza.music.home_page.model.Response_remove_fav_song;
import com.welteza.music.home_page.my_playlist_screen_2;
import com.welteza.music.home_page.newwork.ViewPagerAdapter;
import com.welteza.music.home_page.pindrop_channel.PindropChannel_Fragment;
import com.welteza.music.home_page.recommended.RecommendedActivity;
import com.welteza.music.home_page.reward_system.Earn_More_Point_Activity;
import com.welteza.music.home_page.reward_system.Otp_Activity;
import com.welteza.music.home_page.reward_system.Points_History_Activity;
import com.welteza.music.home_page.reward_system.Product_Details_Activity;
import com.welteza.music.home_page.reward_system.Reward_Point_Activity;
import com.welteza.music.home_page.reward_system.User_Info_Activity;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.single_methods.Event_log_to_server;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.welteza.music.profile.New_Profile_Fragment;
import com.welteza.music.profile.Profile_User;
import com.welteza.music.profile.favorite_fragment;
import com.welteza.music.search.Main_Search;
import com.welteza.music.urls.RetrofitClientString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that is looked up in its activity under R.id.footer. It keeps no song list of its own:
 * it reads and writes the list and index held in gInstance, so a change another screen makes to
 * gInstance.songindex is picked up by the next update() tick.
 */
public class MusicPlayerActivity extends Fragment {

    /**
     * These views are public, and gInstance.activity is pointed at this fragment, so code holding
     * that reference can reach them.
     */
    public ImageButton btnPlay;
    public ImageButton btnForward;
    public ImageButton btnBackward;
    public ImageButton btnRepeat;
    public ImageButton btnShuffle;
    public ToggleButton tbUpDown, tbUpDown1;
    public SeekBar songProgressBar;
    public TextView songTitleLabel,user_player,singer_player;
    public LinearLayout img_textlay;
    public LinearLayout swipelayout;
    public TextView songUserLabel;
    public TextView songCurrentDurationLabel;
    public TextView songTotalDurationLabel;
    public RecyclerView songlist;
    public ViewPagerAdapter pagerAdapter;
    Typeface typeface;
    public RecyclerAdapter adapter;
    public RecyclerAdapterHorizontal RecyclerAdapterHorizontal;
    LinearLayout repeat_lay, shuffle_lay;
    /**
     * Song type of the current entry. The favourite handler fills it from "type" or, when that is
     * null, from "KCSsongIsFromSoundCloud". AddToFavsongPlayList and RemoveToFavsongPlayList both
     * choose their request URL from it.
     */
    String type = "";

    public ProgressBar progress;
    private ConstraintLayout linearLayoutBSheet;
    public BottomSheetBehavior bottomSheetBehavior;
    public ProgressBar big_progress;

    public LinearLayout playlist_name_lay, main, footlay;
    public LinearLayout timerDisplay;
    public LinearLayout close_similar_song_list;
    public TextView playlist_name, playfrom;
    RelativeLayout hid_shw, animated;

    /* VARIABLE/CLASS DECLARATION */
    Utilities utils;
    Activity activity;
    SimpleSideDrawer right_slide;
    globalsMusic gInstance;
    /**
     * Counts pager scroll-state changes since the last reset. On the last page, onPageScrolled
     * shows the end-of-list toast once this exceeds 3, then puts it back to 0.
     */
    int co = 0;
    int timerValue;
    public int i, j;
    ProgressDialog progressDialog, progressDialog1;
    public ImageView img_similer_playlist_song, buy_img, img_player;
    public ViewPager img_similer_playlist;
    /**
     * Last value update() got from utils.getProgressPercentage. play() treats 99 or 100 as the
     * song having reached its end.
     */
    int progresss = 0;
    String weather, mood, activityweather, temp;
    View parentView;
    /**
     * Durations stored by update(), taken from the player or, for adverts, from the song map.
     * play() reads currentDuration from the last tick to decide whether to restart the track.
     */
    long totalDuration, currentDuration;
    public boolean isfav = false;
    public RelativeLayout down_layout;
    LinearLayout down_btn;
    public LinearLayout player_footer_bg;
    public LinearLayout mini_player;
    /**
     * Intents sent by the last forward and back taps. They are kept so the next tap can pass them
     * to stopService() before starting a new request.
     */
    Intent Intent_btnforward, Intent_btnbackward;
    public LinearLayout playerLayout;
    public PlayerView playerView;
    /**
     * Title last shown on the labels. update() compares the current title against it so the labels
     * are rewritten and the pager re-centred only when the song changes.
     */
    public String Newtitle = "";
    public LinearLayout header_rl1, add_dev_rl;
    public ImageButton dots, dedicate, share, btnFav;
    public ImageView dotsplayer, play_player, downbtn, cloud1, cloud2,pindropbtn,downslide;
    LinearLayout sharelayout;
    public ImageView addtoplaylist;
    /**
     * Stays 0, so the first fill of the song fields in onCreateView reads the first entry of the
     * list rather than the entry at songindex.
     */
    int index = 0;
    /**
     * Separates user swipes from pager moves made by code. onPageScrolled sets "0", and
     * onPageSelected starts the selected song only while it is "0", then sets it back to "1". Code
     * that moves the pager itself sets "1" first.
     */
    String PlayerNewId = "1";
    /**
     * Parsed replies of the add and remove favourite calls. A getErrstr() of 100 counts as
     * success.
     */
    Response_remove_fav_song res_fav, res_unfav;
    /**
     * Per-song strings copied out of the current map entry by the handlers. The favourite handler
     * stores title, artistname, genre, imgurl and stream_url URL-encoded, and AddToFavsongPlayList
     * builds its query from these fields, so they must be set before that call.
     */
    String title, imgurl, genre, username, stream_url, soundcloud_id = "", tag, Favsongid, tags, userid = "", login_username, thumb, sound_id, title_short,advertid,artistname,artist_id,song_id,playid,strm,KCSsongIsFromSoundCloud;

    int width, height;
    Window window;
    ShareDialog shareDialog;
    /**
     * A single handler for the life of the view, so onDestroyView can cancel the pending update()
     * tick with removeCallbacksAndMessages(null).
     */
    private final Handler updateLoopHandler = new Handler();


    /**
     * Inflates the player layout, binds the views, restores the saved progress and the last song,
     * and, when the root view has no width yet, wires the listeners and starts the update() loop.
     * The inflated view is returned in both branches.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        parentView = inflater.inflate(R.layout.playertestdesign, container, false);

        down_layout = (RelativeLayout) parentView.findViewById(R.id.down_layout);
        down_btn = (LinearLayout) parentView.findViewById(R.id.down_btn);
        animated = (RelativeLayout) parentView.findViewById(R.id.animated);
        mini_player = (LinearLayout) parentView.findViewById(R.id.mini_player);
        playerLayout = (LinearLayout) parentView.findViewById(R.id.playerLayout);
        footlay = (LinearLayout) parentView.findViewById(R.id.footlay);
        img_textlay = (LinearLayout) parentView.findViewById(R.id.img_textlay);
        timerDisplay = (LinearLayout) parentView.findViewById(R.id.timerDisplay);
        hid_shw = (RelativeLayout) parentView.findViewById(R.id.hid_shw);

        // Shared singleton that holds the song list, the current index, the player service, the
        // screen size and the flags used throughout this class. It is fetched again further down
        // with the same call.
        gInstance = globalsMusic.getInstance(getActivity());
        playerView = (PlayerView) parentView.findViewById(R.id.player_view);
        shareDialog = new ShareDialog(getActivity());
        // Registers the fragment found under R.id.footer as gInstance.activity. The later
        // assignment of this replaces it, so this fragment is what ends up registered.
        gInstance.activity = (MusicPlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.footer);

        /* INITIALIZE VARIABLES */
        player_footer_bg = (LinearLayout) parentView.findViewById(R.id.player_footer_bg);
        shuffle_lay = (LinearLayout) parentView.findViewById(R.id.id_shuffle_lay);
        repeat_lay = (LinearLayout) parentView.findViewById(R.id.id_repeat_lay);
        img_player = (ImageView) parentView.findViewById(R.id.img_player);
        play_player = (ImageView) parentView.findViewById(R.id.play_player);
        downbtn = (ImageView) parentView.findViewById(R.id.id_downbtn);
        cloud1 = (ImageView) parentView.findViewById(R.id.id_cloud1);
        cloud2 = (ImageView) parentView.findViewById(R.id.id_cloud2);
        progress = (ProgressBar) parentView.findViewById(R.id.progress);
        big_progress = (ProgressBar) parentView.findViewById(R.id.big_progress);

        playlist_name_lay = (LinearLayout) parentView.findViewById(R.id.playlist_name_lay);
        addtoplaylist = (ImageView) parentView.findViewById(R.id.addtoplaylist);
        buy_img = (ImageView) parentView.findViewById(R.id.id_buy_img);


        dotsplayer = (ImageView) parentView.findViewById(R.id.dotsplayer);
        singer_player = (TextView) parentView.findViewById(R.id.singer_player);
        user_player = (TextView) parentView.findViewById(R.id.user_player);
        playlist_name = (TextView) parentView.findViewById(R.id.playlist_name);
        playfrom = (TextView) parentView.findViewById(R.id.playfrom);
        downslide= (ImageView) parentView.findViewById(R.id.downslide);

        // Sizes the options button to 6% of the stored screen width, using integer math: a width
        // of 1080 gives 6480 / 100 = 64 px.
        dotsplayer.getLayoutParams().width = gInstance.width * 6 / 100;

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "proximanovasoft_regular.otf");
        gInstance = globalsMusic.getInstance(getActivity());

        img_similer_playlist = (ViewPager) parentView.findViewById(R.id.img_music_player);
        swipelayout = (LinearLayout) parentView.findViewById(R.id.swipelayout);
        img_similer_playlist_song = (ImageView) parentView.findViewById(R.id.playlist_list);


        // Points the shared reference at this fragment and replaces whatever the footer lookup
        // above stored.
        gInstance.activity = this;

        // Utilities supplies the milliSecondsToTimer, getProgressPercentage and progressToTimer
        // calls behind the duration labels and the seek bar.
        utils = new Utilities();
        btnPlay = (ImageButton) parentView.findViewById(R.id.btnplay);
        main = (LinearLayout) parentView.findViewById(R.id.main_similersong);
        btnForward = (ImageButton) parentView.findViewById(R.id.btn_forward);
        btnBackward = (ImageButton) parentView.findViewById(R.id.btn_backward);
        btnRepeat = (ImageButton) parentView.findViewById(R.id.btn_repeat);
        btnShuffle = (ImageButton) parentView.findViewById(R.id.btn_suffle);
        btnFav = (ImageButton) parentView.findViewById(R.id.btnfav);
        share = (ImageButton) parentView.findViewById(R.id.share);
        sharelayout = (LinearLayout) parentView.findViewById(R.id.sharelayout);

        dedicate = (ImageButton) parentView.findViewById(R.id.id_dedicate);
        songProgressBar = (SeekBar) parentView.findViewById(R.id.songProgressBar);
        songTitleLabel = (TextView) parentView.findViewById(R.id.songTitle);
        songUserLabel = (TextView) parentView.findViewById(R.id.songArtist);
        songCurrentDurationLabel = (TextView) parentView.findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) parentView.findViewById(R.id.songTotalDurationLabel);
        songlist = (RecyclerView) parentView.findViewById(R.id.similer_song_list);
        header_rl1 = (LinearLayout) parentView.findViewById(R.id.linearLayout2);
        // A TextView has to be selected for a marquee set in the layout to scroll, so both title
        // views are selected here.
        songTitleLabel.setSelected(true);
        singer_player.setSelected(true);
        // The similar-song list stacks vertically. Nested scrolling is turned off so it does not
        // start nested scrolls with the layout around it.
        songlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        songlist.setNestedScrollingEnabled(false);
        LinearLayoutManager slaManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        // The touch listener returns false, so the touch is not consumed and the click listener
        // below still fires. The touch rebuilds the pager and turns the host panel's touch back
        // on, and the click that follows rebuilds the pager again and opens the panel.
        down_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Marks the pager move below as made by code, so onPageSelected does not restart
                // the song.
                PlayerNewId = "1";
                // A fresh adapter over the shared list picks up songs added or removed since the
                // last build. setCurrentItem then jumps to the playing song.
                pagerAdapter = new ViewPagerAdapter(getContext(), gInstance.music_songs_arr_global);
                img_similer_playlist.setAdapter(pagerAdapter);
                img_similer_playlist.setCurrentItem(gInstance.songindex);
                co = 0;
                // With an empty list there is nothing to show, so the host panel is left as it is.
                if (gInstance.music_songs_arr_global.size() != 0) {
                    drawelabuleUnCheck();
                }

                return false;
            }
        });
        down_btn.setOnClickListener(new
                                            View.OnClickListener() {
                                                public void onClick(View view) {
                                                    PlayerNewId = "1";
                                                    pagerAdapter = new ViewPagerAdapter(getContext(), gInstance.music_songs_arr_global);
                                                    img_similer_playlist.setAdapter(pagerAdapter);
                                                    img_similer_playlist.setCurrentItem(gInstance.songindex);
                                                    co = 0;
                                                    if (gInstance.music_songs_arr_global.size() != 0) {
                                                        // Expands the host activity's sliding panel; see
                                                        // openDrawer for how the host is chosen.
                                                        openDrawer();
                                                    }

                                                }
                                            });
        // Collapses the host panel through CloseDrawer.
        downslide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseDrawer();
            }
        });

        // The adapter wraps the live shared list. The bottom-sheet handlers below rebuild it, so
        // changes made to the list since then are shown.
        adapter = new RecyclerAdapter(getActivity(), gInstance.music_songs_arr_global, songlist);
        songlist.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        close_similar_song_list = (LinearLayout) parentView.findViewById(R.id.close_similar_song_list);
        window = getActivity().getWindow();
        activity = getActivity();

        // Root of the window's content. Its width decides below whether the listeners get wired.
        View rootView = getActivity().findViewById(android.R.id.content).getRootView();
        // Restores the last saved position from the "Music" preferences. "total" and "current" are
        // passed to milliSecondsToTimer for the labels, and "process" is the seek-bar progress.
        // All three default to 0.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("Music", Context.MODE_PRIVATE);
        long songPosition = sharedpreferences.getLong("total", 0);
        long songPosition1 = sharedpreferences.getLong("current", 0);
        int songPosition2 = sharedpreferences.getInt("process", 0);
        // Screen size in pixels from the default Display. These fields are kept, while the layout
        // math further down uses gInstance.width and gInstance.height.
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // Mood, activity, temperature and weather come from the ACTIVITY_MODE preferences and may
        // be null. The add-favourite request appends weather when it is present.
        SharedPreferences sharedpreferencess = getActivity().getSharedPreferences("ACTIVITY_MODE", Context.MODE_PRIVATE);
        mood = sharedpreferencess.getString("MOOD", null);
        activityweather = sharedpreferencess.getString("ACTIVITY", null);

        // userid drives the guest checks. btnFav treats null or "0" as a guest. dotplay treats "0"
        // or an empty id as a guest and does nothing at all for null. thumb joins profileURL with
        // the saved image name; when IMAGE is absent, the concatenation appends the text null.
        SharedPreferences sharedpreferences1 = getActivity().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = sharedpreferences1.getString("USERID", null);
        login_username = sharedpreferences1.getString("NAME", null);
        thumb = gInstance.profileURL + sharedpreferences1.getString("IMAGE", null);

        temp = sharedpreferencess.getString("Temp", null);
        weather = sharedpreferencess.getString("Weather", null);
        // Two separate dialogs, one for adding and one for removing a favourite, so each request
        // closes only its own.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog1 = new ProgressDialog(getActivity());
        // 15% of the stored screen width: 1080 px gives 162 px.
        addtoplaylist.getLayoutParams().width = gInstance.width * 15 / 100;


        /* RESTORE THE LAST SAVED SONG WHEN THE SONG LIST IS EMPTY */
        SharedPreferences preferences = getActivity().getSharedPreferences("SONG_DETAILS", Context.MODE_PRIVATE);

        // The saved song is restored only when a title was stored and the shared list is empty, so
        // a list already filled by another screen is left as it is.
        if (preferences.getString("mSongTitle", null) != null) {
            if (gInstance.music_songs_arr_global.size() == 0) {
                HashMap<String, String> data = new HashMap<String, String>();

                data.put("title", preferences.getString("mSongTitle", null));
                data.put("artwork_url", preferences.getString("imgurl", null));
                data.put("stream_url", preferences.getString("songPath", null));
                data.put("genre", preferences.getString("genre", null));
                // Preference keys and map keys differ in places: the saved "username" becomes the
                // map's "artistname", and the saved "artistname" goes under "partistname". A key
                // that was never saved is put in the map as a null value.
                data.put("artistname", preferences.getString("username", null));
                data.put("soundcloud_id", preferences.getString("soundcloud_id", null));
                data.put("type", preferences.getString("type", null));
                data.put("sound_id", preferences.getString("sound_id", null));
                data.put("song_id", preferences.getString("song_id", null));
                data.put("tags", preferences.getString("tags", null));
                data.put("playlist_name", preferences.getString("play_name", null));
                data.put("playlist_id", preferences.getString("playlist_id", null));
                data.put("songscount", preferences.getString("songcounts", null));
                data.put("imgheader", preferences.getString("imgheader", null));
                data.put("name", preferences.getString("namee", null));
                data.put("user_profile_image", preferences.getString("pro_image", null));
                data.put("subs_state", preferences.getString("subs_state", null));
                data.put("plays_count", preferences.getString("playscount", null));
                data.put("subscriber_count", preferences.getString("subscribercount", null));
                data.put("Favsongid", preferences.getString("Favid", null));
                data.put("KCSsongIsFromSoundCloud", preferences.getString("KCSsongIsFromSoundCloud", null));

                data.put("partistname",preferences.getString("artistname", null));
                data.put("artist_id",preferences.getString("artist_id", null));
                data.put("fb_link",preferences.getString("fb_link", null));
                data.put("listeners",preferences.getString("listeners", null));
                data.put("artist_img",preferences.getString("artist_img", null));
                data.put("youtube_link",preferences.getString("youtube_link", null));

                // Inserted at position 0. Since the list was empty, this is its only entry, and it
                // lines up with a songindex of 0.
                gInstance.music_songs_arr_global.add(0, data);
            }
        }


        // A saved total of 0 means no position was stored, so the labels and the bar keep their
        // layout defaults.
        if (songPosition != 0) {
            songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(songPosition));
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(songPosition1));
            songProgressBar.setProgress(songPosition2);
        }


        // The first branch is empty. Everything below runs only when the root view reports a width
        // of 0 or less at this point: the listener wiring, the pager adapter and the first
        // update() call.
        if (rootView.getWidth() > 0) {
        } else {

            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                }
            });

            timerDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timerValue = 10;

                }
            });
            player_footer_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timerValue = 10;
                }
            });

            // Opens the playlist screen for the current song's playlist. An empty playlist name
            // skips it. A null name throws inside the try, the exception is swallowed, and nothing
            // opens either.
            playlist_name_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With songindex past the end of the shared list the tap does nothing, because
                    // the reads below would throw.
                    if (gInstance.music_songs_arr_global.size() > gInstance.songindex) {
                        playid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("playlist_id");
                        String p_name = gInstance.music_songs_arr_global.get(gInstance.songindex).get("playlist_name");
                        String sn_c = gInstance.music_songs_arr_global.get(gInstance.songindex).get("songscount");
                        // The playlist's header image is read into the song_id field and sent as
                        // "imgheader". The favourite handler re-reads song_id from the map before
                        // it uses it.
                        song_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("imgheader");
                        String n_e = gInstance.music_songs_arr_global.get(gInstance.songindex).get("name");
                        String pr_image = gInstance.music_songs_arr_global.get(gInstance.songindex).get("user_profile_image");
                        String subs_state = gInstance.music_songs_arr_global.get(gInstance.songindex).get("subs_state");
                        String plays_count = gInstance.music_songs_arr_global.get(gInstance.songindex).get("plays_count");
                        String subscriber_count = gInstance.music_songs_arr_global.get(gInstance.songindex).get("subscriber_count");
                        String playlist_userid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("playlist_userid");
                        try {
                            if (p_name.length() != 0) {
                                Intent intent = new Intent(getActivity(), suggested_playlist_screen2.class);
                                intent.putExtra("playlistid", playid);
                                intent.putExtra("playlist_name", p_name);
                                intent.putExtra("songscount", sn_c);
                                intent.putExtra("imgheader", song_id);
                                intent.putExtra("user_profile_image", pr_image);
                                intent.putExtra("name", n_e);
                                intent.putExtra("subscriber_count", subscriber_count);
                                intent.putExtra("plays_count", plays_count);
                                intent.putExtra("subs_state", subs_state);
                                intent.putExtra("playlist_userid", playlist_userid);
                                startActivity(intent);
                            }
                        }catch (Exception e){

                        }
                    }
                }
            });
            // Bottom sheet holding the similar-song list. It is set to start collapsed.
            linearLayoutBSheet = (ConstraintLayout) parentView.findViewById(R.id.bottomSheet);
            LinearLayout layoutfull = (LinearLayout) parentView.findViewById(R.id.layoutfull);
            // (height * 100) / 100 equals gInstance.height, so the full layout is one stored
            // screen height tall, for example 2000 px.
            layoutfull.getLayoutParams().height = (gInstance.height * 100) / 100;

            bottomSheetBehavior = BottomSheetBehavior.from(linearLayoutBSheet);

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            ImageView slideimage = (ImageView) parentView.findViewById(R.id.slideimage);
            LinearLayout drag = (LinearLayout) parentView.findViewById(R.id.drag);
            LinearLayout backgrounddrawebule = (LinearLayout) parentView.findViewById(R.id.linearLayout2);
            // Artwork pager over the shared list. A user swipe sets PlayerNewId to "0" in
            // onPageScrolled. onPageSelected then makes the new page the current song and asks the
            // service to play it.
            img_similer_playlist.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // Every scroll callback marks the move as made by the user. Code that moves
                    // the pager sets "1" so that onPageSelected skips playback.
                    PlayerNewId = "0";
                    // Index of the last page, for example 4 for five songs. When more than three
                    // scroll-state changes (co above 3) are counted while on it, the end-of-list
                    // toast appears and the count restarts.
                    int lastitemIndex = img_similer_playlist.getAdapter().getCount() - 1;
                    if (i == lastitemIndex && (co > 3)) {

                        Toast.makeText(getActivity().getApplicationContext(), "there is no other song in the playlist", Toast.LENGTH_SHORT).show();
                        co = 0;
                    }
                }

                @Override
                public void onPageSelected(int i) {

                    // Only a move marked "0" plays. The index jumps to the selected page, the
                    // labels show 0:00 and processPlayRequest starts that song. Setting
                    // PlayerNewId back to "1" and co to 0 makes the next move made by code leave
                    // playback alone.
                    if (PlayerNewId.contains("0")) {

                        songCurrentDurationLabel.setText("0:00");
                        songProgressBar.setProgress(0);
                        // The page index is used directly as the song index, because the pager
                        // adapter is built over the same list.
                        gInstance.songindex = i;
                        // Playback is requested on the service object held in gInstance, not
                        // through an intent as the forward button does.
                        gInstance.service.processPlayRequest();
                        PlayerNewId = "1";
                        co = 0;


                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    // Counts each reported state change (dragging, settling, idle) for the
                    // end-of-list check in onPageScrolled.
                    co++;

                }
            });

            // A tap on the sheet hides the collapsed header, reloads the list from the shared
            // songs, expands the sheet and turns off touch on the host panel through
            // drawelabuleCheck.
            linearLayoutBSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is the linearLayout2 view, also bound as header_rl1.
                    backgrounddrawebule.setVisibility(View.GONE);


                    try {
                        adapter = new RecyclerAdapter(getActivity(), gInstance.music_songs_arr_global, songlist);
                        songlist.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }

                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    drawelabuleCheck();
                }
            });
            // Runs on each sheet state change. The adapter is rebuilt first, whatever the state.
            // DRAGGING and EXPANDED then turn off the host panel's touch, and COLLAPSED shows the
            // header again and turns it back on.
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Hidden on every change. Only the COLLAPSED branch below makes it visible
                    // again.
                    backgrounddrawebule.setVisibility(View.GONE);
                    try {
                        adapter = new RecyclerAdapter(getActivity(), gInstance.music_songs_arr_global, songlist);
                        songlist.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                    if (BottomSheetBehavior.STATE_DRAGGING == newState) {


                        // As the sheet starts to move, the pager is put back on the playing song
                        // and the pager flag is set to "1".
                        img_similer_playlist.setCurrentItem(gInstance.songindex);

                        PlayerNewId = "1";
                        drag.setVisibility(View.VISIBLE);


                        slideimage.setVisibility(View.GONE);
                        drawelabuleCheck();
                    } else if (BottomSheetBehavior.STATE_EXPANDED == newState) {

                        // When fully open, the drag strip hides and the slide arrow shows.
                        drag.setVisibility(View.GONE);


                        slideimage.setVisibility(View.VISIBLE);
                        drawelabuleCheck();
                    } else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                        // Collapsed: the header row comes back and drawelabuleUnCheck gives touch
                        // back to the host panel.
                        backgrounddrawebule.setVisibility(View.VISIBLE);
                        drag.setVisibility(View.GONE);
                        slideimage.setVisibility(View.VISIBLE);
                        drawelabuleUnCheck();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });

            // Slides in the similar-song panel and turns off touch on the host activity's panel,
            // chosen by the player_onscreen name. Each case casts getActivity() to that screen's
            // class. Only the playlist_all case wraps its cast in a try.
            hid_shw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    main.setVisibility(View.VISIBLE);
                    Animation right_to_left_side = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left);
                    main.startAnimation(right_to_left_side);

                    /* PANEL STATE ACCORDING VISIBILITY */
                    switch (gInstance.player_onscreen) {
                        // Each case acts only when the host's panel is visible. A name with no
                        // case changes nothing.
                        case "home":
                            Home_Activity home_activity = (Home_Activity) getActivity();
                            if (home_activity.mLayout.getVisibility() == View.VISIBLE) {
                                home_activity.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "search":
                            Main_Search serach_page = (Main_Search) getActivity();
                            if (serach_page.mLayout.getVisibility() == View.VISIBLE) {
                                serach_page.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "my_playlist":
                            my_playlist_screen_2 myplaylist_screen2 = (my_playlist_screen_2) getActivity();
                            if (myplaylist_screen2.mLayout.getVisibility() == View.VISIBLE) {
                                myplaylist_screen2.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "suggested_playlist":
                            suggested_playlist_screen2 suggested_playlist_page = (suggested_playlist_screen2) getActivity();
                            if (suggested_playlist_page.mLayout.getVisibility() == View.VISIBLE) {
                                suggested_playlist_page.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "profile_user":
                            Profile_User profile_userr = (Profile_User) getActivity();
                            if (profile_userr.mLayout.getVisibility() == View.VISIBLE) {
                                profile_userr.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "artist_detail":
                            Artist_detail artist_detail = (Artist_detail) getActivity();
                            if (artist_detail.mLayout.getVisibility() == View.VISIBLE) {
                                artist_detail.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "follower":
                            List_of_Followers list_of_followers = (List_of_Followers) getActivity();
                            if (list_of_followers.mLayout.getVisibility() == View.VISIBLE) {
                                list_of_followers.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "following":
                            List_of_Following list_of_following = (List_of_Following) getActivity();
                            if (list_of_following.mLayout.getVisibility() == View.VISIBLE) {
                                list_of_following.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "profile":
                            New_Profile_Fragment new_profile_fragment = (New_Profile_Fragment) getActivity();
                            if (new_profile_fragment.mLayout.getVisibility() == View.VISIBLE) {
                                new_profile_fragment.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "combine_follow_follower":
                            Combine_list_follow_follwer combine_list_follow_follwer = (Combine_list_follow_follwer) getActivity();
                            if (combine_list_follow_follwer.mLayout.getVisibility() == View.VISIBLE) {
                                combine_list_follow_follwer.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "playlist_all":
                            try {
                                Playlist_All playlist_all = (Playlist_All) getActivity();
                                if (playlist_all.mLayout.getVisibility() == View.VISIBLE) {
                                    playlist_all.mLayout.setTouchEnabled(false);
                                }
                            }catch (Exception e){

                            }
                            break;

                        case "reward":
                            Reward_Point_Activity reward_activity = (Reward_Point_Activity) getActivity();
                            if (reward_activity.mLayout.getVisibility() == View.VISIBLE) {
                                reward_activity.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "user_info":
                            User_Info_Activity user_info_activity = (User_Info_Activity) getActivity();
                            if (user_info_activity.mLayout.getVisibility() == View.VISIBLE) {
                                user_info_activity.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "otp":
                            Otp_Activity otp_activity = (Otp_Activity) getActivity();
                            if (otp_activity.mLayout.getVisibility() == View.VISIBLE) {
                                otp_activity.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "earn_point":
                            Earn_More_Point_Activity earn_more_point_activity = (Earn_More_Point_Activity) getActivity();
                            if (earn_more_point_activity.mLayout.getVisibility() == View.VISIBLE) {
                                earn_more_point_activity.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "product_detail":
                            Product_Details_Activity product_details_activity = (Product_Details_Activity) getActivity();
                            if (product_details_activity.mLayout.getVisibility() == View.VISIBLE) {
                                product_details_activity.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "pindrop_channel":
                            PindropChannel_Fragment pindropChannel_fragment = (PindropChannel_Fragment) getActivity();
                            if (pindropChannel_fragment.mLayout.getVisibility() == View.VISIBLE) {
                                pindropChannel_fragment.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "point_history":
                            Points_History_Activity points_history_activity = (Points_History_Activity) getActivity();
                            if (points_history_activity.mLayout.getVisibility() == View.VISIBLE) {
                                points_history_activity.mLayout.setTouchEnabled(false);
                            }
                            break;

                        case "recomendead":
                            RecommendedActivity recommendedActivity = (RecommendedActivity) getActivity();
                            if (recommendedActivity.mLayout.getVisibility() == View.VISIBLE) {
                                recommendedActivity.mLayout.setTouchEnabled(false);
                            }
                            break;

                    }
                }
            });

            // Slides the similar-song panel out and turns touch on the host panel back on. The
            // host is found in two steps: the name maps to a number, then the number picks the
            // cast. A name with no case leaves -1, which matches no case below.
            close_similar_song_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation right_to_left_side = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
                    main.startAnimation(right_to_left_side);
                    main.setVisibility(View.GONE);

                    /* PANEL STATE ACCORDING VISIBILITY */
                    int panelState = -1;
                    // The numbers 0 to 18 follow the same order of names as the switch in the
                    // hid_shw handler.
                    switch (gInstance.player_onscreen) {
                        case "home":
                            panelState = 0;
                            break;

                        case "search":
                            panelState = 1;
                            break;

                        case "my_playlist":
                            panelState = 2;
                            break;

                        case "suggested_playlist":
                            panelState = 3;
                            break;

                        case "profile_user":
                            panelState = 4;
                            break;

                        case "artist_detail":
                            panelState = 5;
                            break;

                        case "follower":
                            panelState = 6;
                            break;

                        case "following":
                            panelState = 7;
                            break;

                        case "profile":
                            panelState = 8;
                            break;

                        case "combine_follow_follower":
                            panelState = 9;
                            break;

                        case "playlist_all":
                            panelState = 10;
                            break;

                        case "reward":
                            panelState = 11;
                            break;

                        case "user_info":
                            panelState = 12;
                            break;

                        case "otp":
                            panelState = 13;
                            break;

                        case "earn_point":
                            panelState = 14;
                            break;

                        case "product_detail":
                            panelState = 15;
                            break;

                        case "pindrop_channel":
                            panelState = 16;
                            break;

                        case "point_history":
                            panelState = 17;
                            break;

                        case "recomendead":
                            panelState = 18;
                            break;

                    }

                    // Each number casts to the matching screen class and turns touch back on if
                    // that screen's panel is visible. Only case 10 guards its cast with a try.
                    switch (panelState) {
                        case 0:
                            Home_Activity home_activity = (Home_Activity) getActivity();
                            if (home_activity.mLayout.getVisibility() == View.VISIBLE) {
                                home_activity.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 1:
                            Main_Search serach_page = (Main_Search) getActivity();
                            if (serach_page.mLayout.getVisibility() == View.VISIBLE) {
                                serach_page.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 2:
                            my_playlist_screen_2 myplaylist_screen2 = (my_playlist_screen_2) getActivity();
                            if (myplaylist_screen2.mLayout.getVisibility() == View.VISIBLE) {
                                myplaylist_screen2.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 3:
                            suggested_playlist_screen2 suggested_playlist_page = (suggested_playlist_screen2) getActivity();
                            if (suggested_playlist_page.mLayout.getVisibility() == View.VISIBLE) {
                                suggested_playlist_page.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 4:
                            Profile_User profileUser = (Profile_User) getActivity();
                            if (profileUser.mLayout.getVisibility() == View.VISIBLE) {
                                profileUser.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 5:
                            Artist_detail artistDetail = (Artist_detail) getActivity();
                            if (artistDetail.mLayout.getVisibility() == View.VISIBLE) {
                                artistDetail.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 6:
                            List_of_Followers listOfFollowers = (List_of_Followers) getActivity();
                            if (listOfFollowers.mLayout.getVisibility() == View.VISIBLE) {
                                listOfFollowers.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 7:
                            List_of_Following list_of_following = (List_of_Following) getActivity();
                            if (list_of_following.mLayout.getVisibility() == View.VISIBLE) {
                                list_of_following.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 8:
                            New_Profile_Fragment new_profile_fragment = (New_Profile_Fragment) getActivity();
                            if (new_profile_fragment.mLayout.getVisibility() == View.VISIBLE) {
                                new_profile_fragment.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 9:
                            Combine_list_follow_follwer combine_list_follow_follwer = (Combine_list_follow_follwer) getActivity();
                            if (combine_list_follow_follwer.mLayout.getVisibility() == View.VISIBLE) {
                                combine_list_follow_follwer.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 10:
                            try {
                                Playlist_All playlist_all = (Playlist_All) getActivity();
                                if (playlist_all.mLayout.getVisibility() == View.VISIBLE) {
                                    playlist_all.mLayout.setTouchEnabled(true);
                                }
                            }catch (Exception e){

                            }
                            break;

                        case 11:
                            Reward_Point_Activity reward_activity = (Reward_Point_Activity) getActivity();
                            if (reward_activity.mLayout.getVisibility() == View.VISIBLE) {
                                reward_activity.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 12:
                            User_Info_Activity user_info_activity = (User_Info_Activity) getActivity();
                            if (user_info_activity.mLayout.getVisibility() == View.VISIBLE) {
                                user_info_activity.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 13:
                            Otp_Activity otp_activity = (Otp_Activity) getActivity();
                            if (otp_activity.mLayout.getVisibility() == View.VISIBLE) {
                                otp_activity.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 14:
                            Earn_More_Point_Activity earn_more_point_activity = (Earn_More_Point_Activity) getActivity();
                            if (earn_more_point_activity.mLayout.getVisibility() == View.VISIBLE) {
                                earn_more_point_activity.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 15:
                            Product_Details_Activity product_details_activity = (Product_Details_Activity) getActivity();
                            if (product_details_activity.mLayout.getVisibility() == View.VISIBLE) {
                                product_details_activity.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 16:
                            PindropChannel_Fragment pindropChannel_fragment = (PindropChannel_Fragment) getActivity();
                            if (pindropChannel_fragment.mLayout.getVisibility() == View.VISIBLE) {
                                pindropChannel_fragment.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 17:
                            Points_History_Activity points_history_activity = (Points_History_Activity) getActivity();
                            if (points_history_activity.mLayout.getVisibility() == View.VISIBLE) {
                                points_history_activity.mLayout.setTouchEnabled(true);
                            }
                            break;

                        case 18:
                            RecommendedActivity recommendedActivity = (RecommendedActivity) getActivity();
                            if (recommendedActivity.mLayout.getVisibility() == View.VISIBLE) {
                                recommendedActivity.mLayout.setTouchEnabled(true);
                            }
                            break;

                    }
                }
            });

            // The options button and the add-to-playlist icon both open the options popup through
            // dotplay().
            dotsplayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dotplay();

                }
            });

            // Tapping the artist name opens Artist_detail, but only for songs that have an
            // artist_id and a stream URL containing "pdmsdn". update() disables this label for
            // other songs.
            songUserLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gInstance.music_songs_arr_global.size() > gInstance.songindex) {
                        String p_d = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artist_id");
                        String p_d1 = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                        // Both values must be present. A song missing either one is ignored by the
                        // tap.
                        if (p_d != null && p_d1 != null) {
                            if (p_d1.contains("pdmsdn")) {
                                String artist_name = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                                String artist_img = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artist_img");
                                String fb_link = gInstance.music_songs_arr_global.get(gInstance.songindex).get("fb_link");
                                String youtube_link = gInstance.music_songs_arr_global.get(gInstance.songindex).get("youtube_link");
                                String type = gInstance.music_songs_arr_global.get(gInstance.songindex).get("type");

                                Intent intent = new Intent(getActivity(), Artist_detail.class);
                                intent.putExtra("Imgurl", artist_img);
                                 // The listener count is always sent as "0" from this screen.
                                 intent.putExtra("listeners", "0");
                                intent.putExtra("artistname", artist_name);
                                intent.putExtra("artist_id", p_d);
                                intent.putExtra("fb_link", fb_link);
                                intent.putExtra("youtube_link", youtube_link);
                                intent.putExtra("type", type);

                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            // Opens the song's youtube_link in Webview_Profile. It repeats the same test that
            // update() uses to decide whether this icon is visible.
            buy_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gInstance.music_songs_arr_global.size() > gInstance.songindex) {
                        String p_d = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artist_id");
                        String p_d1 = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                        String youtube_link = gInstance.music_songs_arr_global.get(gInstance.songindex).get("youtube_link");

                        if (p_d != null && p_d1 != null && p_d1.contains("pdmsdn") && youtube_link != null && !youtube_link.isEmpty()) {

                            Intent intent = new Intent(getContext(), Webview_Profile.class);
                            intent.putExtra("name_val", "webview");
                            intent.putExtra("url", youtube_link);
                            startActivity(intent);
                        }
                    }
                }
            });

            // Shares the options popup with the options button.
            addtoplaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dotplay();
                }
            });

            /* FOR SHUFFLE AND REPEAT IMAGE CHANGE */
            if (gInstance.isRepeat)
                btnRepeat.setImageResource(R.drawable.repeat);

            // As with repeat above, only the on state changes the icon here. The off icon comes
            // from the layout.
            if (gInstance.isShuffle)
                btnShuffle.setImageResource(R.drawable.suffleactive);

            if (gInstance.music_songs_arr_global.size() > 0) {
                if (gInstance.music_songs_arr_global.size() > gInstance.songindex) {
                    // Reads from entry index, which is 0, while the guard above tests songindex
                    // against the list size.
                    imgurl = gInstance.music_songs_arr_global.get(index).get("artwork_url");
                    title = gInstance.music_songs_arr_global.get(index).get("title");
                    username = gInstance.music_songs_arr_global.get(index).get("artistname");
                    stream_url = gInstance.music_songs_arr_global.get(index).get("stream_url");
                    genre = gInstance.music_songs_arr_global.get(index).get("genre");
                    soundcloud_id = gInstance.music_songs_arr_global.get(index).get("soundcloud_id");
                    // A title of 30 or more characters is cut to its first 30 plus "...". For
                    // example, 42 characters become 33, and a title of exactly 30 characters also
                    // gains the dots.
                    if (title.length() >= 30) {
                        title_short = title.substring(0, 30) + "...";
                    }
                }
            }

            // Matches the play button to the service player at creation. When the player is set to
            // play, the pause icon shows. Otherwise the player is stopped and the play icon shows.
            // A null player leaves the layout's icon.
            if (gInstance.service.mPlayer != null) {
                if (gInstance.service.mPlayer.getPlayWhenReady()) {
                    gInstance.service.mPlayer.setPlayWhenReady(true);
                    btnPlay.setImageResource(R.drawable.pausepb);
                }
            }

            if (gInstance.service.mPlayer != null) {
                if (!gInstance.service.mPlayer.getPlayWhenReady()) {
                    gInstance.service.mPlayer.stop();
                    btnPlay.setImageResource(R.drawable.playerp);
                }
            }

            /* PLAY/PAUSE BUTTON ON PLAYER ACTIVITY */
            btnPlay.setOnClickListener(new View.OnClickListener() {
                // Both play controls go through play(), which toggles the player and may also
                // restart the track.
                @Override
                public void onClick(View v) {
                    play();

                }
            });

            // The small play control also rebuilds the song list, so its rows redraw after the
            // toggle.
            play_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    play();
                    try
                    {
                        adapter = new RecyclerAdapter(getActivity(), gInstance.music_songs_arr_global, songlist);
                        songlist.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){

                    }
                }
            });

            btnForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the service started by the previous forward tap before starting
                    // another (only when there is a next song to start).
                    if (Intent_btnforward != null && gInstance.songindex + 1 < gInstance.music_songs_arr_global.size()) {
                        getActivity().stopService(Intent_btnforward);
                    }
                    // A 0:00 position appears at once. Loading indicators appear only when a
                    // request is sent below. update() restores the buttons only once the player
                    // reports a position above 0 while set to play.


                    songCurrentDurationLabel.setText("0:00");
                    songProgressBar.setProgress(0);

                    // Moves forward only while a next entry exists. With songindex 3 and five
                    // songs, the index becomes 4. At index 4 nothing starts, and only the labels
                    // reset.
                    if (gInstance.songindex + 1 < gInstance.music_songs_arr_global.size()) {
                        big_progress.setVisibility(View.VISIBLE);
                        btnPlay.setVisibility(View.INVISIBLE);
                        progress.setVisibility(View.VISIBLE);
                        play_player.setVisibility(View.INVISIBLE);

                        // The index is advanced before the start intent is sent, so gInstance
                        // already holds the new index when ACTION_PLAY goes out.
                        gInstance.songindex = gInstance.songindex + 1;
                        Intent_btnforward = new Intent(getActivity(), MusicService.class);
                        Intent_btnforward.setAction(gInstance.service.ACTION_PLAY);
                        activity.startService(Intent_btnforward);
                    }

                }
            });

            // Mirror of the forward button. The previous intent is stopped only when there is an
            // earlier song to go to.
            btnBackward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Intent_btnbackward != null && gInstance.songindex > 0)
                        getActivity().stopService(Intent_btnbackward);

                    // At index 0 this gives -1, so nothing starts and only the labels reset to
                    // 0:00. At index 2 the index becomes 1 and ACTION_PLAY is sent.
                    int songIndex = gInstance.songindex - 1;

                    songCurrentDurationLabel.setText("0:00");
                    songProgressBar.setProgress(0);

                    if (songIndex >= 0) {
                        big_progress.setVisibility(View.VISIBLE);
                        btnPlay.setVisibility(View.INVISIBLE);
                        progress.setVisibility(View.VISIBLE);
                        play_player.setVisibility(View.INVISIBLE);

                        gInstance.songindex = gInstance.songindex - 1;
                        Intent_btnbackward = new Intent(getActivity(), MusicService.class);
                        Intent_btnbackward.setAction(gInstance.service.ACTION_PLAY);
                        activity.startService(Intent_btnbackward);

                    }
                }
            });

            // Builds the artwork pager over the shared list and opens it at the current song. co
            // is reset so the end-of-list count starts afresh.
            pagerAdapter = new ViewPagerAdapter(getContext(), gInstance.music_songs_arr_global);
            img_similer_playlist.setAdapter(pagerAdapter);
            img_similer_playlist.setCurrentItem(gInstance.songindex);
            co = 0;


            // Shuffle and repeat exclude each other. Switching shuffle on also clears isRepeat and
            // shows the loop icon. Switching it off leaves repeat as it is.
            shuffle_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gInstance.isShuffle) {
                        gInstance.isShuffle = false;
                        Toast.makeText(getActivity().getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
                        btnShuffle.setImageResource(R.drawable.suffle);
                    } else {
                        gInstance.isShuffle = true;
                        Toast.makeText(getActivity().getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
                        gInstance.isRepeat = false;
                        btnShuffle.setImageResource(R.drawable.suffleactive);
                        btnRepeat.setImageResource(R.drawable.loop);
                    }
                }
            });


            /* CONDITION FOR SHUFFLE BUTTON */
            btnShuffle.setOnClickListener(new View.OnClickListener() {
                // Same toggle as the shuffle row above, bound to the button itself.
                @Override
                public void onClick(View v) {
                    if (gInstance.isShuffle) {
                        gInstance.isShuffle = false;
                        Toast.makeText(getActivity().getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
                        btnShuffle.setImageResource(R.drawable.suffle);
                    } else {
                        gInstance.isShuffle = true;
                        Toast.makeText(getActivity().getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
                        gInstance.isRepeat = false;
                        btnShuffle.setImageResource(R.drawable.suffleactive);
                        btnRepeat.setImageResource(R.drawable.loop);
                    }
                }
            });

            // Switching repeat on clears isShuffle and resets the shuffle icon. Switching it off
            // does not touch shuffle.
            repeat_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gInstance.isRepeat) {
                        gInstance.isRepeat = false;
                        Toast.makeText(getActivity().getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
                        btnRepeat.setImageResource(R.drawable.loop);
                    } else {
                        gInstance.isRepeat = true;
                        Toast.makeText(getActivity().getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();

                        gInstance.isShuffle = false;
                        btnRepeat.setImageResource(R.drawable.repeat);
                        btnShuffle.setImageResource(R.drawable.suffle);
                    }
                }
            });

            /* CONDITION FOR REPEAT BUTTON */
            btnRepeat.setOnClickListener(new View.OnClickListener() {
                // Same toggle as the repeat row, bound to the button itself.
                @Override
                public void onClick(View v) {
                    if (gInstance.isRepeat) {
                        gInstance.isRepeat = false;
                        Toast.makeText(getActivity().getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
                        btnRepeat.setImageResource(R.drawable.loop);
                    } else {
                        gInstance.isRepeat = true;
                        Toast.makeText(getActivity().getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();

                        gInstance.isShuffle = false;
                        btnRepeat.setImageResource(R.drawable.repeat);
                        btnShuffle.setImageResource(R.drawable.suffle);
                    }
                }
            });

            /* CONDITION FOR FAVORITES SONG BUTTON */
            btnFav.setOnClickListener(new View.OnClickListener() {
                // Favourite toggle. Guests (userid null or "0") get the guest popup. Otherwise the
                // song's values are copied into the class fields, and the stored Favsongid
                // decides: "Yes" removes the song, "No" encodes the fields and adds it. A null or
                // any other value does nothing.
                @Override
                public void onClick(View v) {

                    // The guest popup is started through the static globalsMusic.context, not
                    // through this fragment's activity.
                    if (userid == null || userid.equals("0")) {
                        Intent in = new Intent(globalsMusic.context, PopUpGuestUser.class);
                        globalsMusic.context.startActivity(in);


                    } else {
                        // When songindex is past the end, these fields keep the values from an
                        // earlier tap, and both request checks below also fail their size test.
                        if (gInstance.music_songs_arr_global.size() > gInstance.songindex) {
                            song_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_id");
                            soundcloud_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");
                            sound_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("sound_id");
                            type = gInstance.music_songs_arr_global.get(gInstance.songindex).get("type");
                            KCSsongIsFromSoundCloud = gInstance.music_songs_arr_global.get(gInstance.songindex).get("KCSsongIsFromSoundCloud");
                            strm = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                            Favsongid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("Favsongid");
                            artist_id=gInstance.music_songs_arr_global.get(gInstance.songindex).get("artist_id");
                            // When the map has no "type", it falls back to the
                            // KCSsongIsFromSoundCloud value, so the add and remove requests can
                            // still pick a branch.
                            if(type!=null){
                                type = gInstance.music_songs_arr_global.get(gInstance.songindex).get("type");

                            }
                            if(type==null){
                                type = gInstance.music_songs_arr_global.get(gInstance.songindex).get("KCSsongIsFromSoundCloud");

                            }

                        }
                        // The map is set to "No" at once, before any reply. The Favsongid field
                        // still holds "Yes" from above, so the add check below stays false, and a
                        // tap sends only one request.
                        if (gInstance.music_songs_arr_global.size() > gInstance.songindex && (Favsongid != null && Favsongid.equals("Yes"))) {
                            RemoveToFavsongPlayList();
                            gInstance.music_songs_arr_global.get(gInstance.songindex).put("Favsongid", "No");
                        }

                        // Marks the song as a favourite before the request. AddToFavsongPlayList
                        // puts "No" back when the reply parses to null or carries an errstr other
                        // than 100.
                        if (gInstance.music_songs_arr_global.size() > gInstance.songindex && (Favsongid != null && Favsongid.equals("No"))) {
                            gInstance.music_songs_arr_global.get(gInstance.songindex).put("Favsongid", "Yes");
                            advertid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("advertid");
                            // Entries without an advertid use song_id as that value.
                            if(advertid==null) {
                                advertid = song_id;
                            }
                            // Uri.encode percent-encodes the artwork and stream URLs (':' becomes
                            // %3A and '/' becomes %2F), so each travels as a single query value.
                            imgurl = Uri.encode(gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url"));
                            stream_url = Uri.encode(gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url"));
                            tags = gInstance.music_songs_arr_global.get(gInstance.songindex).get("KCSsongSoundCloudTags");
                            // A non-empty tag gets mood and the activity field appended after
                            // commas and is then URL-encoded. An empty tag becomes just those two
                            // values, without encoding. A null tag stays null.
                            tag = gInstance.music_songs_arr_global.get(gInstance.songindex).get("tags");
                            if (tag != null) {
                                if (tag.length() > 0) {
                                    tag = tag + "," + mood + "," + activity;
                                    try {
                                        tag = URLEncoder.encode(tag, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    tag = mood + "," + activity;
                                }
                            }

                            genre = gInstance.music_songs_arr_global.get(gInstance.songindex).get("genre");
                            // genre, title and artistname are percent-encoded here, as imgurl and
                            // stream_url are above, because AddToFavsongPlayList puts them
                            // straight into the query string.
                            if (genre != null) {
                                try {
                                    genre = URLEncoder.encode(genre, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            title = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                            if (title != null) {
                                try {
                                    title = URLEncoder.encode(title, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            artistname = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                            if (artistname != null) {
                                try {
                                    artistname = URLEncoder.encode(artistname, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Runs with the fields just set. The request URL is built from them.
                            AddToFavsongPlayList();

                        }
                    }

                }


            });

            /* CONDITION FOR DEDICATED SONG BUTTON */
            dedicate.setOnClickListener(new View.OnClickListener() {
                // Logs the dedicate-start event with gInstance.parameters, then opens
                // Dedicate_screen1 with the current song. Titles of 30 or more characters are cut
                // to 30 plus "...", as in onCreateView.
                @Override
                public void onClick(View v) {
                    AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
                    logger.logEvent("Dedicate_Song_start", gInstance.parameters);
                    // The local copy is used only for the size check. The reads below use
                    // gInstance.songindex directly.
                    int songindex = gInstance.songindex;
                    String title;
                    if (gInstance.music_songs_arr_global.size() > songindex) {
                        title = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                        if (title != null) {
                            if (title.length() >= 30) {
                                title = title.substring(0, 30) + "...";
                            }
                        }

                        // The extras carry the possibly shortened title along with the stream,
                        // artwork, soundcloud id and artist name.
                        Intent in = new Intent(getActivity(), Dedicate_screen1.class);
                        in.putExtra("title", title);
                        in.putExtra("stream_url", gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url"));
                        in.putExtra("artwork_url", gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url"));
                        in.putExtra("soundcloud_id", gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id"));
                        in.putExtra("username", gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname"));

                        startActivity(in);

                    }
                }
            });

            /*CONDITION FOR SHARE BUTTON START***/
            share.setOnClickListener(new View.OnClickListener() {
                // Opens a bottom sheet with share, dedicate and cancel rows for the current song.
                // The rows read the song again when tapped, so they follow a song change made
                // while the sheet is open.
                @Override
                public void onClick(View view) {
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.DialogCustomTheme);
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.share_layout, null);
                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();

                mBottomSheetDialog.getWindow().setBackgroundDrawableResource(R.color.newtransparen);

                LinearLayout sh = (LinearLayout) sheetView.findViewById(R.id.share_d);
                LinearLayout de = (LinearLayout) sheetView.findViewById(R.id.dedicated_d);
                TextView ca = (TextView) sheetView.findViewById(R.id.cancel_d);
                ImageView im = (ImageView) sheetView.findViewById(R.id.icon);
                TextView ti = (TextView) sheetView.findViewById(R.id.title);
                String title = "";
                // An index past the end throws here. The catch dismisses the sheet, the title view
                // is then set to the empty title, and the row listeners are still attached.
                try {
                    title = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                    String image = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                    Picasso.with(getActivity()).load(image).error(R.drawable.placeholder).into(im);

                } catch (Exception e) {
                    mBottomSheetDialog.dismiss();
                }
                ti.setText(title);
                ca.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mBottomSheetDialog.dismiss();
                    }
                });
                // Dedicate from the sheet passes the full title, without the 30-character cut used
                // by the dedicate button.
                de.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String artwork_ =gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                        String title_=gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                        String artistname_=gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                        String streamurl_=gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                        String soundcloudid_ =gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");

                        Intent in = new Intent(getActivity(), Dedicate_screen1.class);
                        in.putExtra("title", title_);
                        in.putExtra("stream_url", streamurl_);
                        in.putExtra("artwork_url", artwork_);
                        in.putExtra("soundcloud_id",soundcloudid_);
                        in.putExtra("username",artistname_);
                        startActivity(in);
                    }
                });
                sh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                                int songindex = gInstance.songindex;
                                String title = null;
                                String stream_url = null;
                                String name = null;
                                String artwork_url = null;
                                String soundcloud_id = null;
                                String fullurlshare = null;
                        // Nothing is shared when songindex is past the end of the list.
                        if (gInstance.music_songs_arr_global.size() > songindex) {
                            artwork_url = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                            title = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                            name = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                            stream_url = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                            soundcloud_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");
                            // The share start is logged before the sheet opens. The completion
                            // event is logged in onChannelSelected.
                            AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
                            logger.logEvent("Share_Song_start", gInstance.parameters);
                            String id = "";

                            // For streams without "pdmsdn", the track id comes from the URL: the
                            // SoundCloud tracks prefix is removed and the text before the first
                            // '/' is kept, so a remainder of "123456/stream" gives "123456". A
                            // remainder with no '/' makes substring throw. For "pdmsdn" streams,
                            // the whole stream URL is the id.
                            if (!stream_url.contains("pdmsdn")) {
                                String url = stream_url.replace("https://api.soundcloud.com/tracks/", "");
                                id = url.substring(0, url.indexOf("/"));
                            } else {
                                id = stream_url;
                            }

                            // Artist name and song title are percent-encoded. Spaces in the other
                            // values are escaped as %20.
                            fullurlshare = gInstance.profileURL + "?id=" + id + "&artistname=" + Uri.encode(name) + "&songtitle=" + Uri.encode(title) + "&artwork_url=" + artwork_url + "&userid=" + userid;
                            fullurlshare = fullurlshare.replaceAll(" ", "%20");

                            // Branch content object. The share link carries the song's title,
                            // stream, artist, artwork, user id and soundcloud id as metadata.
                            BranchUniversalObject buo = new BranchUniversalObject()
                                    .setCanonicalIdentifier("Song/share")
                                    .setTitle("Flutin")
                                    .setContentDescription(title)
                                    .setContentImageUrl(artwork_url)
                                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                                    .addContentMetadata("title", title)
                                    .addContentMetadata("stream_url", stream_url)
                                    .addContentMetadata("artistname", name)
                                    .addContentMetadata("artwork_url", artwork_url)
                                    .addContentMetadata("userid", userid)
                                    .addContentMetadata("soundcloud_id", soundcloud_id);

                            // The same redirect URL is set for desktop, iOS and Android.
                            LinkProperties lp = new LinkProperties()
                                    .setChannel("facebook")
                                    .setFeature("sharing")
                                    .addControlParameter("$desktop_url", fullurlshare)
                                    .addControlParameter("$ios_url", fullurlshare)
                                    .addControlParameter("$android_url", fullurlshare);

                            // Share-sheet look: copy and more-options entries with system icons,
                            // three preferred targets and a full-width style.
                            ShareSheetStyle ss = new ShareSheetStyle(getActivity(), "Check this out!", "Listening to super amazing song!")
                                    .setCopyUrlStyle(getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                                    .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP)
                                    .setAsFullWidthStyle(true)
                                    .setSharingTitle("Share With");

                            // Opens Branch's share sheet with the link properties and style above.
                            // Of the callbacks, only the channel-selected one does anything.
                            buo.showShareSheet(getActivity(), lp,
                                    ss,
                                    new Branch.BranchLinkShareListener() {
                                        @Override
                                        public void onShareLinkDialogLaunched() {
                                        }

                                        @Override
                                        public void onShareLinkDialogDismissed() {
                                        }

                                        @Override
                                        public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                                        }

                                        @Override
                                        public void onChannelSelected(String channelName) {
                                            AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
                                            logger.logEvent("Share_Song_complete", gInstance.parameters);
                                        }
                                    });
                        }



                            }

            });
                }
            });
            /*CONDITION FOR SHARE BUTTON END***/

            sharelayout.setOnClickListener(new View.OnClickListener() {
                // Same sheet as the share button, opened from the surrounding share row. The
                // handler body is a copy, so a change to one needs the same change in the other.
                @Override
                public void onClick(View view) {
                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.DialogCustomTheme);
                    View sheetView = getActivity().getLayoutInflater().inflate(R.layout.share_layout, null);
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.show();

                    mBottomSheetDialog.getWindow().setBackgroundDrawableResource(R.color.newtransparen);

                    LinearLayout sh = (LinearLayout) sheetView.findViewById(R.id.share_d);
                    LinearLayout de = (LinearLayout) sheetView.findViewById(R.id.dedicated_d);
                    TextView ca = (TextView) sheetView.findViewById(R.id.cancel_d);
                    ImageView im = (ImageView) sheetView.findViewById(R.id.icon);
                    TextView ti = (TextView) sheetView.findViewById(R.id.title);
                    String title = "";
                    try {
                        title = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                        String image = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                        Picasso.with(getActivity()).load(image).error(R.drawable.placeholder).into(im);

                    } catch (Exception e) {
                        mBottomSheetDialog.dismiss();
                    }
                    ti.setText(title);
                    ca.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mBottomSheetDialog.dismiss();
                        }
                    });
                    de.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String artwork_ =gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                            String title_=gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                            String artistname_=gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                            String streamurl_=gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                            String soundcloudid_ =gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");

                            Intent in = new Intent(getActivity(), Dedicate_screen1.class);
                            in.putExtra("title", title_);
                            in.putExtra("stream_url", streamurl_);
                            in.putExtra("artwork_url", artwork_);
                            in.putExtra("soundcloud_id",soundcloudid_);
                            in.putExtra("username",artistname_);
                            startActivity(in);
                        }
                    });
                    sh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int songindex = gInstance.songindex;
                            String title = null;
                            String stream_url = null;
                            String name = null;
                            String artwork_url = null;
                            String soundcloud_id = null;
                            String fullurlshare = null;
                            if (gInstance.music_songs_arr_global.size() > songindex) {
                                artwork_url = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                                title = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                                name = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                                stream_url = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                                soundcloud_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");
                                AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
                                logger.logEvent("Share_Song_start", gInstance.parameters);
                                String id = "";

                                // Same id rule as the share button: the track id is taken from the
                                // URL unless the stream contains "pdmsdn".
                                if (!stream_url.contains("pdmsdn")) {
                                    String url = stream_url.replace("https://api.soundcloud.com/tracks/", "");
                                    id = url.substring(0, url.indexOf("/"));
                                } else {
                                    id = stream_url;
                                }

                                // Same share URL as in the share button handler. Only the title
                                // and the artist are encoded, and spaces elsewhere become %20 on
                                // the next line.
                                fullurlshare = gInstance.profileURL + "?id=" + id + "&artistname=" + Uri.encode(name) + "&songtitle=" + Uri.encode(title) + "&artwork_url=" + artwork_url + "&userid=" + userid;
                                fullurlshare = fullurlshare.replaceAll(" ", "%20");

                                BranchUniversalObject buo = new BranchUniversalObject()
                                        .setCanonicalIdentifier("Song/share")
                                        .setTitle("Flutin")
                                        .setContentDescription(title)
                                        .setContentImageUrl(artwork_url)
                                        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                                        .addContentMetadata("title", title)
                                        .addContentMetadata("stream_url", stream_url)
                                        .addContentMetadata("artistname", name)
                                        .addContentMetadata("artwork_url", artwork_url)
                                        .addContentMetadata("userid", userid)
                                        .addContentMetadata("soundcloud_id", soundcloud_id);

                                LinkProperties lp = new LinkProperties()
                                        .setChannel("facebook")
                                        .setFeature("sharing")
                                        .addControlParameter("$desktop_url", fullurlshare)
                                        .addControlParameter("$ios_url", fullurlshare)
                                        .addControlParameter("$android_url", fullurlshare);

                                ShareSheetStyle ss = new ShareSheetStyle(getActivity(), "Check this out!", "Listening to super amazing song!")
                                        .setCopyUrlStyle(getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                                        .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP)
                                        .setAsFullWidthStyle(true)
                                        .setSharingTitle("Share With");

                                buo.showShareSheet(getActivity(), lp,
                                        ss,
                                        new Branch.BranchLinkShareListener() {
                                            @Override
                                            public void onShareLinkDialogLaunched() {
                                            }

                                            @Override
                                            public void onShareLinkDialogDismissed() {
                                            }

                                            @Override
                                            public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                                            }

                                            @Override
                                            public void onChannelSelected(String channelName) {
                                                AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
                                                logger.logEvent("Share_Song_complete", gInstance.parameters);
                                            }
                                        });
                            }




                        }

                    });
                }
            });
            /*CONDITION FOR SHARE BUTTON END***/

            playerLayout.getLayoutParams().height = (gInstance.height * 76) / 100;
            // Heights are shares of the stored screen height. With 2000 px, the player layout
            // above gets 1520 px (76%) and the pager 1860 px (93%).
            img_similer_playlist.getLayoutParams().height = (gInstance.height * 93) / 100;

            // Starts the once-a-second refresh. Each run re-posts itself, so it is called once
            // here and stopped in onDestroyView.
            update();

        }


        // When the root view already had a width, the views are bound but no listener is set and
        // update() never starts.
        return parentView;
    }

    /**
     * Turns touch back on for the host activity's mLayout panel, chosen by
     * gInstance.player_onscreen, when that panel is visible. Each case wraps its cast in a try and
     * ignores failures, except "otp", whose cast or null failure reaches the caller. It is called
     * on bottom-sheet collapse and on a down_btn touch.
     */
    public void drawelabuleUnCheck() {

        // A screen name with no case leaves the panel unchanged.
        switch (gInstance.player_onscreen) {
            case "home":
                try {
                    Home_Activity home_activity = (Home_Activity) getActivity();
                    if (home_activity.mLayout.getVisibility() == View.VISIBLE) {
                        home_activity.mLayout.setTouchEnabled(true);
                    }
                }catch (Exception e){

                }

                break;

            case "search":
                try {
                Main_Search serach_page = (Main_Search) getActivity();
                if (serach_page.mLayout.getVisibility() == View.VISIBLE) {
                    serach_page.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "my_playlist":
                try {
                my_playlist_screen_2 myplaylist_screen2 = (my_playlist_screen_2) getActivity();
                if (myplaylist_screen2.mLayout.getVisibility() == View.VISIBLE) {
                    myplaylist_screen2.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "suggested_playlist":
                try {
                suggested_playlist_screen2 suggested_playlist_page = (suggested_playlist_screen2) getActivity();
                if (suggested_playlist_page.mLayout.getVisibility() == View.VISIBLE) {
                    suggested_playlist_page.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "profile_user":
                try {
                Profile_User profile_userr = (Profile_User) getActivity();
                if (profile_userr.mLayout.getVisibility() == View.VISIBLE) {
                    profile_userr.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "artist_detail":
                try {
                Artist_detail artist_detail = (Artist_detail) getActivity();
                if (artist_detail.mLayout.getVisibility() == View.VISIBLE) {
                    artist_detail.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "follower":
                try {
                List_of_Followers list_of_followers = (List_of_Followers) getActivity();
                if (list_of_followers.mLayout.getVisibility() == View.VISIBLE) {
                    list_of_followers.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "following":
                try {
                List_of_Following list_of_following = (List_of_Following) getActivity();
                if (list_of_following.mLayout.getVisibility() == View.VISIBLE) {
                    list_of_following.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "profile":
                try {
                New_Profile_Fragment new_profile_fragment = (New_Profile_Fragment) getActivity();
                if (new_profile_fragment.mLayout.getVisibility() == View.VISIBLE) {
                    new_profile_fragment.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "combine_follow_follower":
                try {
                Combine_list_follow_follwer combine_list_follow_follwer = (Combine_list_follow_follwer) getActivity();
                if (combine_list_follow_follwer.mLayout.getVisibility() == View.VISIBLE) {
                    combine_list_follow_follwer.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "playlist_all":
                try {
                Playlist_All playlist_all = (Playlist_All) getActivity();
                if (playlist_all.mLayout.getVisibility() == View.VISIBLE) {
                    playlist_all.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "reward":
                try {
                Reward_Point_Activity reward_activity = (Reward_Point_Activity) getActivity();
                if (reward_activity.mLayout.getVisibility() == View.VISIBLE) {
                    reward_activity.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "user_info":
                try {
                User_Info_Activity user_info_activity = (User_Info_Activity) getActivity();
                if (user_info_activity.mLayout.getVisibility() == View.VISIBLE) {
                    user_info_activity.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            // Unlike the other cases, this one has no try around the cast.
            case "otp":

                Otp_Activity otp_activity = (Otp_Activity) getActivity();
                if (otp_activity.mLayout.getVisibility() == View.VISIBLE) {
                    otp_activity.mLayout.setTouchEnabled(true);
                }
                break;

            case "earn_point":
                try {
                Earn_More_Point_Activity earn_more_point_activity = (Earn_More_Point_Activity) getActivity();
                if (earn_more_point_activity.mLayout.getVisibility() == View.VISIBLE) {
                    earn_more_point_activity.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "product_detail":
                try {
                Product_Details_Activity product_details_activity = (Product_Details_Activity) getActivity();
                if (product_details_activity.mLayout.getVisibility() == View.VISIBLE) {
                    product_details_activity.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "pindrop_channel":
                try {
                PindropChannel_Fragment pindropChannel_fragment = (PindropChannel_Fragment) getActivity();
                if (pindropChannel_fragment.mLayout.getVisibility() == View.VISIBLE) {
                    pindropChannel_fragment.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "point_history":
                try {
                Points_History_Activity points_history_activity = (Points_History_Activity) getActivity();
                if (points_history_activity.mLayout.getVisibility() == View.VISIBLE) {
                    points_history_activity.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

            case "recomendead":
                try {
                RecommendedActivity recommendedActivity = (RecommendedActivity) getActivity();
                if (recommendedActivity.mLayout.getVisibility() == View.VISIBLE) {
                    recommendedActivity.mLayout.setTouchEnabled(true);
                }
            }catch (Exception e){

        }
                break;

        }
    }

    /**
     * Opposite of drawelabuleUnCheck: it turns touch off on the host panel, using the same
     * dispatch by player_onscreen and the same failure handling, including the unguarded "otp"
     * case. It is called when the bottom sheet is tapped, dragged or expanded.
     */
    public void drawelabuleCheck() {

        switch (gInstance.player_onscreen) {
            case "home":
                try {
                    Home_Activity home_activity = (Home_Activity) getActivity();
                    if (home_activity.mLayout.getVisibility() == View.VISIBLE) {
                        home_activity.mLayout.setTouchEnabled(false);
                    }
                }catch (Exception e){

                }

                break;

            case "search":
                try {
                Main_Search serach_page = (Main_Search) getActivity();
                if (serach_page.mLayout.getVisibility() == View.VISIBLE) {
                    serach_page.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "my_playlist":
                try {
                my_playlist_screen_2 myplaylist_screen2 = (my_playlist_screen_2) getActivity();
                if (myplaylist_screen2.mLayout.getVisibility() == View.VISIBLE) {
                    myplaylist_screen2.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "suggested_playlist":
                try {
                suggested_playlist_screen2 suggested_playlist_page = (suggested_playlist_screen2) getActivity();
                if (suggested_playlist_page.mLayout.getVisibility() == View.VISIBLE) {
                    suggested_playlist_page.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "profile_user":
                try {
                Profile_User profile_userr = (Profile_User) getActivity();
                if (profile_userr.mLayout.getVisibility() == View.VISIBLE) {
                    profile_userr.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "artist_detail":
                try {
                Artist_detail artist_detail = (Artist_detail) getActivity();
                if (artist_detail.mLayout.getVisibility() == View.VISIBLE) {
                    artist_detail.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "follower":
                try {
                List_of_Followers list_of_followers = (List_of_Followers) getActivity();
                if (list_of_followers.mLayout.getVisibility() == View.VISIBLE) {
                    list_of_followers.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "following":
                try {
                List_of_Following list_of_following = (List_of_Following) getActivity();
                if (list_of_following.mLayout.getVisibility() == View.VISIBLE) {
                    list_of_following.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "profile":
                try {
                New_Profile_Fragment new_profile_fragment = (New_Profile_Fragment) getActivity();
                if (new_profile_fragment.mLayout.getVisibility() == View.VISIBLE) {
                    new_profile_fragment.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "combine_follow_follower":
                try {
                Combine_list_follow_follwer combine_list_follow_follwer = (Combine_list_follow_follwer) getActivity();
                if (combine_list_follow_follwer.mLayout.getVisibility() == View.VISIBLE) {
                    combine_list_follow_follwer.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "playlist_all":
                try {
                Playlist_All playlist_all = (Playlist_All) getActivity();
                if (playlist_all.mLayout.getVisibility() == View.VISIBLE) {
                    playlist_all.mLayout.setTouchEnabled(false);
                }

            }catch (Exception e){

        }

                break;

            case "reward":
                try {
                Reward_Point_Activity reward_activity = (Reward_Point_Activity) getActivity();
                if (reward_activity.mLayout.getVisibility() == View.VISIBLE) {
                    reward_activity.mLayout.setTouchEnabled(false);
                }

            }catch (Exception e){

        }
                break;

            case "user_info":
                try {
                User_Info_Activity user_info_activity = (User_Info_Activity) getActivity();
                if (user_info_activity.mLayout.getVisibility() == View.VISIBLE) {
                    user_info_activity.mLayout.setTouchEnabled(false);
                }

            }catch (Exception e){

        }
                break;

            // This case is not inside a try, so a wrong activity type throws here.
            case "otp":

                Otp_Activity otp_activity = (Otp_Activity) getActivity();
                if (otp_activity.mLayout.getVisibility() == View.VISIBLE) {
                    otp_activity.mLayout.setTouchEnabled(false);
                }
                break;

            case "earn_point":
                try {
                Earn_More_Point_Activity earn_more_point_activity = (Earn_More_Point_Activity) getActivity();
                if (earn_more_point_activity.mLayout.getVisibility() == View.VISIBLE) {
                    earn_more_point_activity.mLayout.setTouchEnabled(false);
                }

            }catch (Exception e){

        }
                break;

            case "product_detail":
                try {
                Product_Details_Activity product_details_activity = (Product_Details_Activity) getActivity();
                if (product_details_activity.mLayout.getVisibility() == View.VISIBLE) {
                    product_details_activity.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "pindrop_channel":
                try {
                PindropChannel_Fragment pindropChannel_fragment = (PindropChannel_Fragment) getActivity();
                if (pindropChannel_fragment.mLayout.getVisibility() == View.VISIBLE) {
                    pindropChannel_fragment.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "point_history":
                try {
                Points_History_Activity points_history_activity = (Points_History_Activity) getActivity();
                if (points_history_activity.mLayout.getVisibility() == View.VISIBLE) {
                    points_history_activity.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

            case "recomendead":
                try {
                RecommendedActivity recommendedActivity = (RecommendedActivity) getActivity();
                if (recommendedActivity.mLayout.getVisibility() == View.VISIBLE) {
                    recommendedActivity.mLayout.setTouchEnabled(false);
                }
            }catch (Exception e){

        }
                break;

        }
    }

    /**
     * Refreshes the player UI from shared state and the service player, then schedules itself
     * again 1000 ms later on updateLoopHandler. Each run posts one new callback, so one call
     * starts one loop. onDestroyView ends the loop by clearing the handler.
     */
    public void update() {

        final Handler updateHandler = updateLoopHandler;
        // Song details are refreshed only while songindex points inside the list. Otherwise the
        // labels keep their last values.
        if (gInstance.music_songs_arr_global.size() > gInstance.songindex) {

            // Stored in the field that the playlist tap handler also writes.
            playid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("playlist_id");
            String playist_name = gInstance.music_songs_arr_global.get(gInstance.songindex).get("playlist_name");
            String mCurrentSongImgURL = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
            final String mCurrentSongTitle = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
            String mCurrentSongUsername = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
            String stream_url = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");


            // Streams containing "pdmsdn" get the two logo images, an enabled artist link and,
            // when there is a YouTube link, the buy icon. Other streams get the other logo in both
            // slots, no buy icon and a disabled artist label.
            if (stream_url != null && stream_url.contains("pdmsdn")) {
                cloud1.setBackgroundResource(R.drawable.flutin_l);
                cloud2.setBackgroundResource(R.drawable.pindroplogosmall_2x);

                // Logo sizes scale with the stored screen width. At 1080 px, cloud1 is 86 x 43 and
                // cloud2 is 108 x 54.
                cloud1.getLayoutParams().width = (gInstance.width * 8) / 100;
                cloud1.getLayoutParams().height = (gInstance.width * 4) / 100;

                cloud2.getLayoutParams().width = (gInstance.width * 10) / 100;
                cloud2.getLayoutParams().height = (gInstance.width * 5) / 100;


                String artist_id=gInstance.music_songs_arr_global.get(gInstance.songindex).get("artist_id");
                String stream_url1=gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                String youtube_link=gInstance.music_songs_arr_global.get(gInstance.songindex).get("youtube_link");

                // Same test as the buy_img click handler, so the icon shows exactly when a tap
                // would open the link.
                if( artist_id!=null && stream_url1!=null && stream_url1.contains("pdmsdn") && youtube_link!=null && !youtube_link.isEmpty()){
                    buy_img.setVisibility(View.VISIBLE);
                }else{
                    buy_img.setVisibility(View.GONE);
                }

                songUserLabel.setEnabled(true);
            } else {
                cloud1.setBackgroundResource(R.drawable.soundcloudimag);
                cloud2.setBackgroundResource(R.drawable.soundcloudimag);


                // At 1080 px both logos are 64 x 43, since 1080 * 6 / 100 = 64 after integer
                // division.
                cloud1.getLayoutParams().width = (gInstance.width * 6) / 100;
                cloud1.getLayoutParams().height = (gInstance.width * 4) / 100;

                cloud2.getLayoutParams().width = (gInstance.width * 6) / 100;
                cloud2.getLayoutParams().height = (gInstance.width * 4) / 100;

                buy_img.setVisibility(View.GONE);
                songUserLabel.setEnabled(false);

            }

            if (songTitleLabel != null) {
                // The labels change only when the title is not contained in the last shown title.
                // A new title that is part of the previous one, such as "Song" after "Song
                // (Live)", leaves the labels as they were.
                if (mCurrentSongTitle != null && !Newtitle.contains(mCurrentSongTitle)) {
                    Newtitle = mCurrentSongTitle;
                    // Six trailing spaces are appended to both title views.
                    songTitleLabel.setText(mCurrentSongTitle + "      ");
                    singer_player.setText(mCurrentSongTitle + "      ");
                    // Keeps the pager on the playing song after the service changes track.
                    // PlayerNewId is set to "1" first so this move does not restart playback.
                    PlayerNewId = "1";
                    img_similer_playlist.setCurrentItem(gInstance.songindex);

                }
                // The artist labels are rewritten on every tick that passes the index check, even
                // when the title did not change.
                songUserLabel.setText(mCurrentSongUsername);
                user_player.setText(mCurrentSongUsername);
            }

            // With a playlist id, playfrom shows only for a non-empty name. Without one, it hides
            // only for a null name, so an empty name still shows it. The name row stays visible in
            // both cases.
            if (playid != null) {
                if (playist_name == null || playist_name.length() == 0) {
                    playfrom.setVisibility(View.GONE);
                } else {
                    playfrom.setVisibility(View.VISIBLE);
                }
                playlist_name.setText(playist_name);
                playlist_name_lay.setVisibility(View.VISIBLE);
            } else {
                if (playist_name == null) {
                    playfrom.setVisibility(View.GONE);
                    playlist_name.setText("");
                } else {
                    playfrom.setVisibility(View.VISIBLE);
                    playlist_name.setText(playist_name);
                }
                playlist_name_lay.setVisibility(View.VISIBLE);
            }
            // The text "null", an empty string and a missing URL all count as no artwork and show
            // the placeholder.
            if (mCurrentSongImgURL != null) {
                if (mCurrentSongImgURL.equals("null") || mCurrentSongImgURL.length() == 0) {

                    if (img_similer_playlist != null) {
                        img_player.setImageResource(R.drawable.placeholder);
                    }
                } else {
                    if (img_similer_playlist != null) {
                        String image = mCurrentSongImgURL.replace("large", "t300x300");
                        Picasso.with(getActivity()).load(mCurrentSongImgURL).into(img_player);
                    }

                }
            } else {
                if (img_similer_playlist != null) {
                    img_player.setImageResource(R.drawable.placeholder);
                }
            }

        }
        // Playback section, which needs a player. When the player is set to play and the index is
        // valid, the durations, the seek bar, the loading indicators and the favourite icon are
        // refreshed. When it is not set to play, only the play icons are set.
        if (gInstance.service.mPlayer != null) {
            if (gInstance.service.mPlayer.getPlayWhenReady()) {
                if (gInstance.music_songs_arr_global.size() > 0) {
                    if (gInstance.music_songs_arr_global.size() > gInstance.songindex) {
                        String favaurite = gInstance.music_songs_arr_global.get(gInstance.songindex).get("Favsongid");
                        // Advert entries carry their own "duration" string, parsed as a long. An
                        // advert with no duration keeps the previous totalDuration. Other entries,
                        // and entries with no type, take the duration from the player.
                        String type = gInstance.music_songs_arr_global.get(gInstance.songindex).get("type");
                        if (type!=null) {
                            if(type.equals("advert")) {
                                String d = gInstance.music_songs_arr_global.get(gInstance.songindex).get("duration");
                                if(d!=null){
                                    totalDuration = Long.parseLong(d);
                                }
                            }else{
                                totalDuration = gInstance.service.mPlayer.getDuration();
                            }
                        }else{
                            totalDuration = gInstance.service.mPlayer.getDuration();
                        }
                        // The position always comes from the player, adverts included.
                        currentDuration = gInstance.service.mPlayer.getCurrentPosition();

                        // The current and total durations go to utils.getProgressPercentage. The
                        // result feeds the seek bar and is what play() later checks for 99 or 100.
                        progresss = utils.getProgressPercentage(currentDuration, totalDuration);

                        songProgressBar.setProgress(progresss);
                        // A total of 0 or less is shown as 0:00 rather than formatted.
                        if (totalDuration > 0) {
                            songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
                        } else {
                            songTotalDurationLabel.setText("0:00");
                        }
                        songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
                        // Position 0 while set to play counts as loading: both play controls hide
                        // and both spinners show. This applies to any song start, not just taps on
                        // forward and back.
                        if (gInstance.service.mPlayer.getPlayWhenReady() && currentDuration == 0) {
                            play_player.setVisibility(View.INVISIBLE);
                            progress.setVisibility(View.VISIBLE);
                            big_progress.setVisibility(View.VISIBLE);
                            btnPlay.setVisibility(View.INVISIBLE);
                        }
                        // The first tick with a position above 0 reverses the loading state and
                        // brings the controls back.
                        if (gInstance.service.mPlayer.getPlayWhenReady() && currentDuration > 0) {
                            progress.setVisibility(View.INVISIBLE);
                            play_player.setVisibility(View.VISIBLE);
                            big_progress.setVisibility(View.INVISIBLE);
                            btnPlay.setVisibility(View.VISIBLE);
                        }
                        if (gInstance.service.mPlayer != null) {
                            if (gInstance.service.mPlayer.getPlayWhenReady()) {
                                btnPlay.setImageResource(R.drawable.pausepb);
                                play_player.setImageResource(R.drawable.pause_pressed);
                            }
                        }

                        // Only the exact values "Yes" and "No" change the heart icon. Any other
                        // value leaves it as it is.
                        if (favaurite != null) {
                            if (favaurite.equals("Yes")) {
                                btnFav.setImageResource(R.drawable.likeselected);
                            }
                            if (favaurite.equals("No")) {
                                btnFav.setImageResource(R.drawable.likenew);
                            }
                        }

                        // A new listener replaces the old one on each tick. Seeking happens when
                        // the finger lifts: the bar's progress is turned into a position with
                        // utils.progressToTimer against the player's duration.
                        songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                songProgressBar.setProgress(progress);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                // Checked again at release time, because the player can stop or go
                                // away between the tick that set the listener and the drag.
                                if ((gInstance.service.mPlayer != null) && gInstance.service.mPlayer.getPlayWhenReady()) {
                                    int songDur = (int) gInstance.service.mPlayer.getDuration();
                                    int currentPostion = utils.progressToTimer(seekBar.getProgress(), songDur);

                                    gInstance.service.mPlayer.seekTo(currentPostion);

                                }
                            }
                        });
                    }
                }

            } else {
                // Not set to play: both controls show the play icon, and the durations and the bar
                // are not refreshed on this tick.
                btnPlay.setImageResource(R.drawable.playerp);
                play_player.setImageResource(R.drawable.play_pressed);
            }
        }

        // Rescheduled even when nothing above ran, for example with an empty list, so the loop
        // keeps polling until the view is destroyed.
        updateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, 1000);

    }

    /**
     * Opens the options popup for the current song. A null userid does nothing, "0" or an empty id
     * opens the guest popup, and an index past the end of the list does nothing.
     */
    public void dotplay() {
        if (userid != null) {
            if (userid.equals("0") || userid.equals("")) {

                startActivity(new Intent(getActivity(), PopUpGuestUser.class));


            } else {
                int songindex = gInstance.songindex;
                if (gInstance.music_songs_arr_global.size() > songindex) {
                    String imgurl = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                    String title = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                    String username = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                    String stream_url = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                    String genre = gInstance.music_songs_arr_global.get(gInstance.songindex).get("genre");
                    String soundcloud_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");
                    String tags = gInstance.music_songs_arr_global.get(gInstance.songindex).get("tags");
                    String KCSsongIsFromSoundCloud = gInstance.music_songs_arr_global.get(gInstance.songindex).get("KCSsongIsFromSoundCloud");
                    String artist_id=gInstance.music_songs_arr_global.get(gInstance.songindex).get("artist_id");

                    Intent intent = new Intent(getActivity(), PopUpOptionActivity.class);
                    intent.putExtra("Img", imgurl);
                    intent.putExtra("title", title);
                    intent.putExtra("MyVal", "music");
                    intent.putExtra("stream_url", stream_url);
                    intent.putExtra("genre", genre);
                    intent.putExtra("username", username);
                    intent.putExtra("soundcloud_id", soundcloud_id);
                    intent.putExtra("tags", tags);
                    intent.putExtra("KCSsongIsFromSoundCloud", KCSsongIsFromSoundCloud);
                    intent.putExtra("artist_id",artist_id);
                    // Songs whose KCSsongIsFromSoundCloud is "1" also get FromMusicPlayer set to
                    // "fromsoundcloud".
                    if (KCSsongIsFromSoundCloud != null && KCSsongIsFromSoundCloud.equals("1")) {
                        intent.putExtra("FromMusicPlayer", "fromsoundcloud");
                    }
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Toggles the service player and records the new state in play_pause_flag ("pause" after
     * starting, "play" after pausing). It then sends ACTION_TOGGLE_PLAYBACK to MusicService when
     * the index is valid, and may also restart the track through the steps at the end.
     */
    public void play() {

        // A null mPlayer skips the toggle, leaving the icons and the flag unchanged.
        if (gInstance.service.mPlayer != null) {
            if (!gInstance.service.mPlayer.getPlayWhenReady()) {
                gInstance.service.mPlayer.setPlayWhenReady(true);
                gInstance.play_pause_flag = "pause";
                btnPlay.setImageResource(R.drawable.pausepb);
                play_player.setImageResource(R.drawable.pause_pressed);
            } else {
                gInstance.service.mPlayer.setPlayWhenReady(false);
                gInstance.play_pause_flag = "play";
                btnPlay.setImageResource(R.drawable.playerp);
                play_player.setImageResource(R.drawable.play_pressed);
            }
        }

        // The toggle intent is sent even when mPlayer was null above, as long as songindex is
        // inside the list.
        int songindex = gInstance.songindex;
        if (gInstance.music_songs_arr_global.size() > songindex) {
            Intent intent = new Intent(getActivity(), MusicService.class);
            intent.setAction(gInstance.service.ACTION_TOGGLE_PLAYBACK);
            activity.startService(intent);
        }


        // Restart rule for a non-empty list. When a non-zero position is known and the progress is
        // neither 99 nor 100, the method ends here. Otherwise ACTION_PLAY is sent and a loading
        // toast is shown.
        if (gInstance.music_songs_arr_global.size() > 0) {
            // currentDuration and progresss are the values stored by the last update() tick, not
            // read fresh from the player.
            if (currentDuration != 0 && (progresss != 99 && progresss != 100)) {
                return;
            }

            // At 99 or 100 the index steps back by one, but not below 0, before ACTION_PLAY is
            // sent. Index 3 becomes 2, and index 0 stays 0.
            if ((progresss == 99 || progresss == 100)) {
                if (gInstance.songindex >= 1) gInstance.songindex = gInstance.songindex - 1;
            }

            Intent intent = new Intent(getActivity(), MusicService.class);
            intent.setAction(gInstance.service.ACTION_PLAY);
            activity.startService(intent);
            // The toast appears each time ACTION_PLAY is sent from here.
            Toast.makeText(getActivity(), "Loading... please wait", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the add-favourite request for the current song. It reads the class fields the btnFav
     * handler fills (type, title, artistname, genre, imgurl, stream_url, soundcloud_id, sound_id
     * and advertid), so it must run right after that handler sets them. A reply of 100 confirms
     * the heart icon, and a null or rejected reply puts the entry back to "No".
     */
    private void AddToFavsongPlayList() {

        // The dialog gets a transparent window and a custom content view, and it cannot be
        // cancelled, so it stays up until the reply or the failure callback closes it.
        if (progressDialog != null && progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);

        }
        String url = "";

        // Keeps a reference to the map itself, not to the index, so the revert on failure reaches
        // the song that was tapped even if the index moved while the request ran.
        final HashMap<String, String> favSong = gInstance.music_songs_arr_global.get(gInstance.songindex);
        // Tags are read straight from the map and URL-encoded here.
        String songtags = gInstance.music_songs_arr_global.get(gInstance.songindex).get("tags");
        if (songtags != null) {
            try {
                songtags = URLEncoder.encode(songtags, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        // Types "1", "3" and "5" share one URL, and all of them send type=1 with mode addtofav.
        // Optional parameters are appended only when present and not the text "null".
        if ("1".equals(type) || "3".equals(type) || "5".equals(type)) {
            url = "json_songs_favs.php?" + "appversion=" + gInstance.appversion + "&artistname=" + artistname + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=addtofav&soundcloud_id=" + soundcloud_id + "&stream_url=" + stream_url + "&title=" + title + "&type=" + 1 + "&userid=" + userid;
            if (imgurl != null  && !imgurl.equals("null")) {
                url = url + "&artwork_url="+ imgurl;
            }

            if (genre != null  && !genre.equals("null")) {
                url = url + "&genre=" + genre;
            }
            if (songtags != null  && !songtags.equals("null")) {
                url = url + "&tag_list=" + songtags;
            }

            // Weather is appended without encoding. The space replacement at the end turns its
            // spaces into %20.
            if (weather != null) {
                url = url + "&weather_conditions=" + weather;
            }
            // The security code is the last parameter in each branch.
            url=url+"&securitycode=" +gInstance.securitycode;

        }

        // Adverts use mode adverttofav, with advertid, and sound_id in place of soundcloud_id.
        if ("advert".equals(type)) {
            url = "json_songs_favs.php?" + "advertid=" + advertid + "&appversion=" + gInstance.appversion + "&artistname=" + artistname + "&deviceId=" + gInstance.device_id  + "&interface=Android&mode=adverttofav&soundcloud_id=" + sound_id + "&stream_url=" + stream_url + "&title=" + title + "&type=" + "advert" + "&userid=" + userid;

            if (imgurl != null  && !imgurl.equals("null")) {
                url = url + "&artwork_url="+ imgurl;
            }
            if (genre != null  && !genre.equals("null")) {
                url = url + "&genre=" + genre;
            }
            if (songtags != null  && !songtags.equals("null")) {
                url = url + "&tag_list=" + songtags;
            }
            if (weather != null) {
                url = url + "&weather_conditions=" + weather;
            }
            url=url+"&securitycode=" +gInstance.securitycode;



        }

        // Type "0" also uses mode adverttofav and sound_id, but sends neither a type nor an
        // advertid.
        if ("0".equals(type)) {
            url = "json_songs_favs.php?" + "appversion=" + gInstance.appversion + "&artistname=" + artistname + "&deviceId=" + gInstance.device_id  + "&interface=Android&mode=adverttofav&soundcloud_id=" + sound_id + "&stream_url=" + stream_url + "&title=" + title + "&userid=" + userid;
            if (imgurl != null  && !imgurl.equals("null")) {
                url = url + "&artwork_url="+ imgurl;
            }
            if (genre != null  && !genre.equals("null")) {
                url = url + "&genre=" + genre;
            }
            if (songtags != null  && !songtags.equals("null")) {
                url = url + "&tag_list=" + songtags;
            }
            if (weather != null) {
                url = url + "&weather_conditions=" + weather;
            }
            url=url+"&securitycode=" +gInstance.securitycode;



        }

        // Turns any remaining spaces, for example from weather, into %20. Other characters are
        // left as they are.
        url=url.replaceAll(" ","%20");
        // Sent through RetrofitClientString and read back as a plain String. Retrofit delivers the
        // callbacks on Android's main thread, so they can touch the views.
        Call<String> call1 = RetrofitClientString.getInstance().getApi().getAll_token(url);
        call1.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> res2) {

                // The dialog closes first in both callbacks, whatever the outcome.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // A non-successful HTTP status only closes the dialog. The entry stays "Yes" and
                // the icon is unchanged.
                if (res2.isSuccessful()) {
                    try {
                        String responsedata = res2.body();
                        Gson gson = new Gson();
                        // The body is parsed with Gson into Response_remove_fav_song, and an
                        // errstr of 100 means success. A parse exception falls to the catch below.
                        res_fav = gson.fromJson(responsedata, Response_remove_fav_song.class);
                        if (res_fav != null) {
                            if (res_fav.getErrstr() == 100) {
                                // The favourite event is logged to the server only when the song
                                // has an artist_id.
                                if(artist_id!=null) {
                                    new Event_log_to_server().send_to_server(getActivity(), "favorite", String.valueOf(soundcloud_id), artist_id,
                                            userid, thumb, login_username);
                                }

                                btnFav.setImageResource(R.drawable.likeselected);
                                Toast.makeText(getActivity(), "Song added to your Favorites succcessfully", Toast.LENGTH_SHORT).show();

                                // With fav_status 1, the cached favourites list is cleared and
                                // New_Profile_Fragment is started as an activity. Otherwise the
                                // cache is only cleared.
                                if (gInstance.fav_status == 1) {
                                    if (favorite_fragment.Fav_value != null) {
                                        favorite_fragment.Fav_value.clear();
                                    }

                                    Intent in = new Intent(getActivity(), New_Profile_Fragment.class);
                                    startActivity(in);
                                } else {
                                    if (favorite_fragment.Fav_value != null) {
                                        favorite_fragment.Fav_value.clear();
                                    }
                                }
                            } else {
                                // A reply other than 100 puts the empty heart back and sets the
                                // captured entry to "No" again.
                                Toast.makeText(getActivity(), "Failed Unfortunately", Toast.LENGTH_SHORT).show();
                                btnFav.setImageResource(R.drawable.likenew);
                                favSong.put("Favsongid", "No");

                            }

                        } else {

                            // A body that parses to null is handled the same way as a rejected
                            // reply.
                            Toast.makeText(getActivity(), "Failed Unfortunately", Toast.LENGTH_SHORT).show();
                            btnFav.setImageResource(R.drawable.likenew);
                            favSong.put("Favsongid", "No");


                        }
                    } catch (Exception e) {
                        // Exceptions here are printed, and the entry keeps whatever value it held
                        // when the exception was thrown.
                        e.printStackTrace();
                    }

                }
            }

            // A network failure only closes the dialog. The entry keeps the "Yes" set before the
            // call.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

            }
        });


    }


    /**
     * Sends the remove-favourite request. The caller has already set the entry to "No". On errstr
     * 100 the icon changes and the cached favourites are cleared, and no outcome here puts "Yes"
     * back.
     */
    private void RemoveToFavsongPlayList() {

        // Uses the second dialog, so a running add request keeps its own.
        if (progressDialog1 != null && progressDialog1.getWindow() != null) {
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog1.show();
            progressDialog1.setCancelable(false);
            progressDialog1.setContentView(R.layout.progressdialog);
        }

        String url = "";
        // Adverts use mode addremovefromfav with advertid, sound_id and the type. Other types use
        // mode removefromfav, keyed by soundcloud_id.
        if (type != null) {
            if (type.equals("advert")) {
                url = "json_songs_favs.php?advertid=" + advertid + "&appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=addremovefromfav&soundcloud_id=" + sound_id + "&type=" + type + "&userid=" + userid+"&securitycode=" +gInstance.securitycode;
            } else {
                url = "json_songs_favs.php?&appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=removefromfav&soundcloud_id=" + soundcloud_id + "&userid=" + userid+"&securitycode=" +gInstance.securitycode;

            }
        }
        // Same client and String call as the add request.
        Call<String> call1 = RetrofitClientString.getInstance().getApi().getAll_token(url);
        call1.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> res2) {
                if (progressDialog1 != null && progressDialog1.isShowing())
                    progressDialog1.dismiss();
                if (res2.isSuccessful()) {

                    try {
                        String responsedata = res2.body();
                        Gson gson = new Gson();
                        res_unfav = gson.fromJson(responsedata, Response_remove_fav_song.class);
                        if (res_unfav != null) {
                            if (res_unfav.getErrstr() == 100) {
                                // Success shows the like drawable. The next update() tick while
                                // the player is set to play shows likenew instead, because the
                                // entry now holds "No".
                                btnFav.setImageResource(R.drawable.like);
                                Toast.makeText(getActivity(), "Song remove from your favourite list successfully!", Toast.LENGTH_SHORT).show();
                                // Same cache handling as after a successful add: with fav_status 1
                                // the profile screen is also started.
                                if (gInstance.fav_status == 1) {
                                    if (favorite_fragment.Fav_value != null) {
                                        favorite_fragment.Fav_value.clear();
                                    }
                                    Intent in = new Intent(getActivity(), New_Profile_Fragment.class);
                                    startActivity(in);
                                } else {
                                    if (favorite_fragment.Fav_value != null) {
                                        favorite_fragment.Fav_value.clear();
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
                if (progressDialog1 != null && progressDialog1.isShowing())
                    progressDialog1.dismiss();
            }
        });


    }


    /**
     * Records the pause in gInstance.flag_pause as "1". onResume sets it back to "0".
     */
    @Override
    public void onPause() {
        super.onPause();
        gInstance.flag_pause = "1";
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Removes the pending update() callback before super, so the loop stops touching views
        // that are being torn down.
        updateLoopHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Closes whichever favourite dialog is still showing, so it does not outlive the fragment.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (progressDialog1 != null && progressDialog1.isShowing())
            progressDialog1.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        gInstance.flag_pause = "0";
    }

    /**
     * Attaches the service's player to the PlayerView each time the fragment starts and keeps its
     * controller up: hide-on-touch is off and showController() displays it now.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Binds whatever player the service holds at this moment. A later replacement of mPlayer
        // needs another setPlayer call.
        playerView.setPlayer(gInstance.service.mPlayer);
        playerView.setControllerHideOnTouch(false);
        playerView.showController();

    }

    /**
     * Expands the host activity's sliding panel, chosen by player_onscreen, when that panel is
     * visible. Every case catches its own failures, so a wrong cast or a null panel is ignored. It
     * is called from the down_btn click.
     */
    public void openDrawer() {
        switch (gInstance.player_onscreen) {

            /* PANEL STATE ACCORDING VISIBILITY */
            case "home":
                try {
                    Home_Activity home_activity = (Home_Activity) getActivity();
                    if (home_activity.mLayout.getVisibility() == View.VISIBLE) {
                        // Expanded through the panel's PanelState API.
                        home_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                }catch (Exception e){

                }

                break;

            case "search":
                try {
                Main_Search serach_page = (Main_Search) getActivity();
                if (serach_page.mLayout.getVisibility() == View.VISIBLE) {
                    serach_page.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "my_playlist":
                try {
                my_playlist_screen_2 myplaylist_screen2 = (my_playlist_screen_2) getActivity();
                if (myplaylist_screen2.mLayout.getVisibility() == View.VISIBLE) {
                    myplaylist_screen2.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "suggested_playlist":
                try {
                suggested_playlist_screen2 suggested_playlist_page = (suggested_playlist_screen2) getActivity();
                if (suggested_playlist_page.mLayout.getVisibility() == View.VISIBLE) {
                    suggested_playlist_page.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "profile_user":
                try {
                Profile_User profileUser = (Profile_User) getActivity();
                if (profileUser.mLayout.getVisibility() == View.VISIBLE) {
                    profileUser.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "artist_detail":
                try {
                Artist_detail artistDetail = (Artist_detail) getActivity();
                if (artistDetail.mLayout.getVisibility() == View.VISIBLE) {
                    artistDetail.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "follower":
                try {
                List_of_Followers listOfFollowers = (List_of_Followers) getActivity();
                if (listOfFollowers.mLayout.getVisibility() == View.VISIBLE) {
                    listOfFollowers.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "following":
                try {
                List_of_Following list_of_following = (List_of_Following) getActivity();
                if (list_of_following.mLayout.getVisibility() == View.VISIBLE) {
                    list_of_following.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "profile":
                try {
                New_Profile_Fragment new_profile_fragment = (New_Profile_Fragment) getActivity();
                if (new_profile_fragment.mLayout.getVisibility() == View.VISIBLE) {
                    new_profile_fragment.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "combine_follow_follower":
                try {
                Combine_list_follow_follwer combine_list_follow_follwer = (Combine_list_follow_follwer) getActivity();
                if (combine_list_follow_follwer.mLayout.getVisibility() == View.VISIBLE) {
                    combine_list_follow_follwer.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "playlist_all":
                try {
                Playlist_All playlist_all = (Playlist_All) getActivity();
                if (playlist_all.mLayout.getVisibility() == View.VISIBLE) {
                    playlist_all.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "reward":
                try {
                Reward_Point_Activity reward_activity = (Reward_Point_Activity) getActivity();
                if (reward_activity.mLayout.getVisibility() == View.VISIBLE) {
                    reward_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "user_info":
                try {
                User_Info_Activity user_info_activity = (User_Info_Activity) getActivity();
                if (user_info_activity.mLayout.getVisibility() == View.VISIBLE) {
                    user_info_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "otp":
                try {
                Otp_Activity otp_activity = (Otp_Activity) getActivity();
                if (otp_activity.mLayout.getVisibility() == View.VISIBLE) {
                    otp_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "earn_point":
                try {
                Earn_More_Point_Activity earn_more_point_activity = (Earn_More_Point_Activity) getActivity();
                if (earn_more_point_activity.mLayout.getVisibility() == View.VISIBLE) {
                    earn_more_point_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "product_detail":
                try {
                Product_Details_Activity product_details_activity = (Product_Details_Activity) getActivity();
                if (product_details_activity.mLayout.getVisibility() == View.VISIBLE) {
                    product_details_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "pindrop_channel":
                try {
                PindropChannel_Fragment pindropChannel_fragment = (PindropChannel_Fragment) getActivity();
                if (pindropChannel_fragment.mLayout.getVisibility() == View.VISIBLE) {
                    pindropChannel_fragment.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "point_history":
                try {
                Points_History_Activity points_history_activity = (Points_History_Activity) getActivity();
                if (points_history_activity.mLayout.getVisibility() == View.VISIBLE) {
                    points_history_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

            case "recomendead":
                try {
                RecommendedActivity recommendedActivity = (RecommendedActivity) getActivity();
                if (recommendedActivity.mLayout.getVisibility() == View.VISIBLE) {
                    recommendedActivity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }catch (Exception e){

        }
                break;

        }
    }

    /**
     * Collapses the host panel under the same rules as openDrawer, with every case guarded by a
     * try. It is called from the downslide arrow.
     */
    public void CloseDrawer() {
        switch (gInstance.player_onscreen) {
            /* PANEL STATE ACCORDING VISIBILITY */
            case "home":
                try {
                Home_Activity home_activity = (Home_Activity) getActivity();
                if (home_activity.mLayout.getVisibility() == View.VISIBLE) {
                    home_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "search":
                try {
                Main_Search serach_page = (Main_Search) getActivity();
                if (serach_page.mLayout.getVisibility() == View.VISIBLE) {
                    serach_page.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "my_playlist":
                try {
                my_playlist_screen_2 myplaylist_screen2 = (my_playlist_screen_2) getActivity();
                if (myplaylist_screen2.mLayout.getVisibility() == View.VISIBLE) {
                    myplaylist_screen2.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "suggested_playlist":
                try {
                suggested_playlist_screen2 suggested_playlist_page = (suggested_playlist_screen2) getActivity();
                if (suggested_playlist_page.mLayout.getVisibility() == View.VISIBLE) {
                    suggested_playlist_page.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "profile_user":
                try {
                Profile_User profileUser = (Profile_User) getActivity();
                if (profileUser.mLayout.getVisibility() == View.VISIBLE) {
                    profileUser.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "artist_detail":
                try {
                Artist_detail artistDetail = (Artist_detail) getActivity();
                if (artistDetail.mLayout.getVisibility() == View.VISIBLE) {
                    artistDetail.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "follower":
                try {
                List_of_Followers listOfFollowers = (List_of_Followers) getActivity();
                if (listOfFollowers.mLayout.getVisibility() == View.VISIBLE) {
                    listOfFollowers.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "following":
                try {
                List_of_Following list_of_following = (List_of_Following) getActivity();
                if (list_of_following.mLayout.getVisibility() == View.VISIBLE) {
                    list_of_following.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "profile":
                try {
                New_Profile_Fragment new_profile_fragment = (New_Profile_Fragment) getActivity();
                if (new_profile_fragment.mLayout.getVisibility() == View.VISIBLE) {
                    new_profile_fragment.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "combine_follow_follower":
                try {
                Combine_list_follow_follwer combine_list_follow_follwer = (Combine_list_follow_follwer) getActivity();
                if (combine_list_follow_follwer.mLayout.getVisibility() == View.VISIBLE) {
                    combine_list_follow_follwer.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "playlist_all":
                try {
                Playlist_All playlist_all = (Playlist_All) getActivity();
                if (playlist_all.mLayout.getVisibility() == View.VISIBLE) {
                    playlist_all.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "reward":
                try {
                Reward_Point_Activity reward_activity = (Reward_Point_Activity) getActivity();
                if (reward_activity.mLayout.getVisibility() == View.VISIBLE) {
                    reward_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "user_info":
                try {
                User_Info_Activity user_info_activity = (User_Info_Activity) getActivity();
                if (user_info_activity.mLayout.getVisibility() == View.VISIBLE) {
                    user_info_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "otp":
                try {
                Otp_Activity otp_activity = (Otp_Activity) getActivity();
                if (otp_activity.mLayout.getVisibility() == View.VISIBLE) {
                    otp_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "earn_point":
                try {
                Earn_More_Point_Activity earn_more_point_activity = (Earn_More_Point_Activity) getActivity();
                if (earn_more_point_activity.mLayout.getVisibility() == View.VISIBLE) {
                    earn_more_point_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "product_detail":
                try {
                Product_Details_Activity product_details_activity = (Product_Details_Activity) getActivity();
                if (product_details_activity.mLayout.getVisibility() == View.VISIBLE) {
                    product_details_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "pindrop_channel":
                try {
                PindropChannel_Fragment pindropChannel_fragment = (PindropChannel_Fragment) getActivity();
                if (pindropChannel_fragment.mLayout.getVisibility() == View.VISIBLE) {
                    pindropChannel_fragment.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "point_history":
                try {
                Points_History_Activity points_history_activity = (Points_History_Activity) getActivity();
                if (points_history_activity.mLayout.getVisibility() == View.VISIBLE) {
                    points_history_activity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

            case "recomendead":
                try {
                RecommendedActivity recommendedActivity = (RecommendedActivity) getActivity();
                if (recommendedActivity.mLayout.getVisibility() == View.VISIBLE) {
                    recommendedActivity.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }catch (Exception e){

        }
                break;

        }
    }
}
