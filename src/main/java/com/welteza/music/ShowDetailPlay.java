/*
 * Shows a detail screen for one artist or playlist, with a blurred header image, a song count,
 * tags and a mini player bar. onCreate reads the song, artistname, tags and id extras and blurs
 * AppConstants.defaultArtwork for the header. While MusicService.mediaPlayer is playing, it fills
 * the mini player from the entry at WeatherStore.currentIndex in WeatherStore.songDetailsList.
 * Clicks on the music layout, dots, next, play and artist image go to separate listener classes,
 * each of which receives this activity. LoadSongsTask starts as the last step of onCreate.
 */
package com.welteza.music;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welteza.music.service.MusicService;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowDetailPlay extends android.support.v7.a.u {

    /**
     * These are static, so they stay reachable without a reference to this activity. Each onCreate
     * rebinds them to the newest layout.
     */
    public static TextView playerSingerLabel, playerUserLabel;
    public static ImageView playerPlayButtonView, playerNextButtonView, playerImageView, playerDotsView;
    public static ProgressBar progressBar;
    /**
     * Created once per process, so its contents outlive any single instance of this screen.
     */
    public static ArrayList songList = new ArrayList<>();
    boolean isExpanded = false;
    LocationHelper musicHelper;
    ArrayList songTypes = new ArrayList<>(), genreList = new ArrayList<>(), songs = new ArrayList<>(), artworkList;
    String[] songStrUrl = new String[9];
    String tags, artistName, userId, songUrl, songId, genre;
    ImageView headerImage, artistImage;
    ProgressDialog loadingDialog;
    LinearLayout musicLayout;
    WeatherStore appState;
    /**
     * Holds a color resource id, not a resolved color value.
     */
    int toolbarColor = R.color.coloractionbar;
    TextView songTitleView, listenersView, tagListView;
    Typeface typeface;
    CollapsingToolbarLayout collapsingToolbar;
    RecyclerView bottomSheetList;


    /**
     * Returns null for null input. Otherwise it runs RenderScript's intrinsic blur at radius 25f,
     * the largest that script accepts, from the source bitmap into a bitmap made with
     * Bitmap.createBitmap, and returns that bitmap. Element.U8_4 describes four 8-bit channels per
     * pixel, which matches ARGB_8888 bitmaps.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurBitmap(Bitmap bitmap) {

        Bitmap final_bitmap;


        if (bitmap == null) {

            final_bitmap = null;
        } else {
            final_bitmap = Bitmap.createBitmap(bitmap);
            final RenderScript rs = RenderScript.create(this);
            final Allocation input = Allocation.createFromBitmap(rs, bitmap);
            final Allocation output = Allocation.createFromBitmap(rs, final_bitmap);
            final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(25f);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(final_bitmap);
            // Each RenderScript object holds native resources, so all four are destroyed once the
            // blurred pixels are copied out.
            input.destroy();
            output.destroy();
            script.destroy();
            rs.destroy();

        }

        return final_bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_detail_show);

        typeface = Typeface.createFromAsset(getAssets(), "proximanovareg.ttf");
        musicHelper = new LocationHelper(this);
        appState = new WeatherStore(this);
        Intent intent = getIntent();

        bottomSheetList = (RecyclerView) findViewById(R.id.design_bottom_sheet);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        musicLayout = (LinearLayout) findViewById(R.id.music_layout);
        headerImage = (ImageView) findViewById(R.id.header);
        artistImage = (ImageView) findViewById(R.id.playall_artist);
        listenersView = (TextView) findViewById(R.id.artist_listeners);
        tagListView = (TextView) findViewById(R.id.tag_list_details);
        songTitleView = (TextView) findViewById(R.id.artist_name_play_song);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        playerImageView = (ImageView) findViewById(R.id.img_player);
        playerPlayButtonView = (ImageView) findViewById(R.id.play_player);
        playerNextButtonView = (ImageView) findViewById(R.id.next_player);
        playerDotsView = (ImageView) findViewById(R.id.dotsplayer);
        playerSingerLabel = (TextView) findViewById(R.id.singer_player);
        playerUserLabel = (TextView) findViewById(R.id.user_player);

        listenersView.setTypeface(typeface);
        tagListView.setTypeface(typeface);
        songTitleView.setTypeface(typeface);
        playerSingerLabel.setTypeface(typeface);
        playerUserLabel.setTypeface(typeface);

        SharedPreferences userDetails = getSharedPreferences("USER_DETAILS", 0);
        // The value is null when no user id was ever stored under USERID.
        userId = userDetails.getString("USERID", null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        a(toolbar);
        g().a(true);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        Bundle bundle = intent.getExtras();

        // The "song" extra holds the number that is shown below as "N Songs".
        String listeners = bundle.getString("song");
        artistName = bundle.getString("artistname");
        tags = bundle.getString("tags");
        songId = bundle.getString("id");


        // The header always starts from the blurred default artwork, whatever song is playing.
        Bitmap bitmap = blurBitmap(AppConstants.defaultArtwork);
        headerImage.setImageBitmap(bitmap);

        if (collapsingToolbar.a()) {
            collapsingToolbar.a("");
            // Transparent title colors hide the toolbar title in both the expanded and the
            // collapsed state.
            collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
            collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(android.R.color.transparent));
        }


        appBarLayout.a(new AppBarOffsetListener2(this));

        musicLayout.setOnClickListener(new MusicLayoutClickListener(this));

        playerDotsView.setOnClickListener(new DotsClickListener(this));


        // The mini player is filled only while a song is actually playing; otherwise it keeps its
        // layout defaults.
        if (MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying()) {

            String songTitle = (String) ((HashMap) WeatherStore.songDetailsList.get(WeatherStore.currentIndex)).get("title");
            genre = (String) ((HashMap) WeatherStore.songDetailsList.get(WeatherStore.currentIndex)).get("genre");
            // This local shadows the field, so the title text and toolbar label set later still
            // use the artistname extra.
            String artistName = (String) ((HashMap) WeatherStore.songDetailsList.get(WeatherStore.currentIndex)).get("artistname");
            String artwork = (String) ((HashMap) WeatherStore.songDetailsList.get(WeatherStore.currentIndex)).get("artwork_url");

            // Titles of 15 or more characters are cut to their first 15 characters plus "...". A
            // 20-character title becomes 15 characters and "...", and a title of exactly 15
            // characters also gains "...".
            if (songTitle.length() >= 15)
                songTitle = songTitle.substring(0, 15) + "...";

            // The artwork value can be the literal text "null" as well as empty; both cases fall
            // back to the placeholder drawable.
            if (!artwork.equals("null") && artwork.length() != 0) {

                com.f.a.af.a(this).a(artwork).a(playerImageView);
            } else {

                playerImageView.setImageResource(R.drawable.placeholder);
            }

            // The pause icon is shown because this branch only runs while playback is active.
            playerPlayButtonView.setImageResource(R.drawable.pause_pressed);
            playerSingerLabel.setText(songTitle);
            playerUserLabel.setText(artistName);
        }

        // A count such as "12" becomes "12 Songs"; an empty value stays empty rather than showing
        // " Songs".
        if (listeners.length() > 0)
            listenersView.setText(listeners + " Songs");
        else
            listenersView.setText(listeners);

        tagListView.setText(tags);
        songTitleView.setText(artistName);

        collapsingToolbar.a(artistName);

        ShowDetailPlay.playerNextButtonView.setOnClickListener(new NextClickListener(this));

        ShowDetailPlay.playerPlayButtonView.setOnClickListener(new PlayClickListener(this));


        artistImage.setOnClickListener(new PlayAllClickListener(this));


        // Started after every view and listener above has been bound.
        new LoadSongsTask(this).execute(songUrl);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
