/*
 * Shows the full-screen player for one song from the shared AppPlaybackState.songs list, chosen by
 * the "IndexSong" intent extra. onCreate finds every view and puts many of them in public static
 * fields so other classes can reach them. It restores the last saved progress from the "Music"
 * preferences and fills the title, artist and artwork both here and in the Album, Favorites and
 * Home screens when their static views exist. It then hands each control to its own listener
 * class. Touches pass through TouchHandler first, which reports swipes back through onPanelAction
 * to close the player or slide the similar-songs panel in and out.
 */
package com.welteza.music.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.f.a.af;
import com.welteza.music.ActivityHelper;
import com.welteza.music.AlbumScreen;
import com.welteza.music.AppPlaybackState;
import com.welteza.music.FavoritesFragment;
import com.welteza.music.HomeFragment;
import com.welteza.music.R;
import com.welteza.music.SongListAdapter;
import com.welteza.music.service.MusicService;

import java.util.HashMap;

public class MusicPlayerActivity extends Activity implements PanelActionListener {
    /**
     * Static view references are overwritten by each onCreate, so they always point at the views
     * of the most recently created player.
     */
    public static TextView songTitle, songArtist, currentDurationLabel, totalDurationLabel;
    public static ImageButton forwardButton, backwardButton, repeatButton, shuffleButton, settingButton;
    static public ImageButton playButton, favButton;
    public static LinearLayout similarSongsLayout;
    static public SeekBar progressBar;
    public static ImageView musicPlayerImage, playlistBackImage, playlistListImage, pindropButton, downButton;
    public static boolean isPlayerOpen = false;
    Typeface typeface;
    Window window;
    String shortTitle, soundcloudId = "", genre;
    String streamUrl;
    RelativeLayout animatedLayout;
    Bitmap blurredBackground;
    TimeFormatter timeFormatter;
    ActivityHelper navigationHelper;
    RecyclerView similarSongList;
    String lastSongId="";
    SongListAdapter songListAdapter;
    //flag to know if current song is liked
    public boolean isLiked=false;
    // variable to hold the index of current song in songs arraylist
    int songIndex=0;
    String userId = "";

    String artistName;
    String artworkUrl;
    String title;
    String lastImageUrl;
    String playlistName;
    String description;
    // 2: close the player, 3: show similar songs, 4: hide similar songs
    @Override
    public void onPanelAction(int action) {
        // Any other action code falls through the switch and does nothing.
        switch (action) {
            case 2:
                // Closing is refused while the similar-songs panel is open, so a close gesture
                // over the panel leaves the player in place.
                if(similarSongsLayout.getVisibility() != View.VISIBLE) {
                    finish();
                    overridePendingTransition(R.anim.blank, R.anim.slide_down);
                }
                break;
            case 3:
                // The view is made visible before its animation starts; the slide-in would not be
                // seen on a GONE view.
                similarSongsLayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this,R.anim.right_to_left);
                similarSongsLayout.startAnimation(animation);
                break;
            case 4:
                // The guard stops the slide-out animation from replaying when the panel is already
                // hidden.
                if(similarSongsLayout.getVisibility() == View.VISIBLE) {
                    Animation animation1 = AnimationUtils.loadAnimation(this,R.anim.left_to_right);
                    similarSongsLayout.startAnimation(animation1);
                    // GONE is set right after the animation starts, so the view's animation plays
                    // on a view that is already marked hidden.
                    similarSongsLayout.setVisibility(View.GONE);
                }

                break;
        }
    }

    private TouchHandler touchHandler;



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch reaches TouchHandler before normal dispatch, so gesture detection runs even
        // over buttons and the list. The handler's result does not change what super returns.
        touchHandler.handleTouch(event);
        return super.dispatchTouchEvent(event);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        typeface = Typeface.createFromAsset(getAssets(),"proximanovareg.ttf");
        pindropButton = (ImageView) findViewById(R.id.pindrop_btn);
        downButton=(ImageView) findViewById(R.id.downbtn);
        musicPlayerImage= (ImageView) findViewById(R.id.img_music_player);
        playlistBackImage=(ImageView)findViewById(R.id.back_image_playlist);
        playlistListImage=(ImageView)findViewById(R.id.playlist_list);
        // Keeps the display awake for as long as this window is showing.
        getWindow ( ).addFlags ( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        animatedLayout=(RelativeLayout)findViewById ( R.id.animated );

        navigationHelper=new ActivityHelper ( MusicPlayerActivity.this );
        timeFormatter =new TimeFormatter ();

        playButton = (ImageButton) findViewById(R.id.btnplay);
        similarSongsLayout = (LinearLayout) findViewById(R.id.main_similersong);
        forwardButton = (ImageButton) findViewById(R.id.btn_forward);
        backwardButton = (ImageButton) findViewById(R.id.btn_backward);
        repeatButton = (ImageButton) findViewById(R.id.btn_repeat);
        settingButton = (ImageButton) findViewById(R.id.btn_setting);
        shuffleButton = (ImageButton) findViewById(R.id.btn_suffle);
        favButton = (ImageButton) findViewById(R.id.btnfav);
        progressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songTitle = (TextView) findViewById(R.id.songTitle);
        songArtist = (TextView) findViewById(R.id.songArtist);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        similarSongList = (RecyclerView) findViewById(R.id.similer_song_list);
        //initialize the adapter
        songListAdapter = new SongListAdapter(MusicPlayerActivity.this, AppPlaybackState.songs,similarSongList);
        //set the adapter
        similarSongList.setAdapter(songListAdapter);
        similarSongList.setLayoutManager(new LinearLayoutManager(MusicPlayerActivity.this));
        // The touch handler must exist before the first touch arrives, because dispatchTouchEvent
        // calls it without a null check.
        touchHandler = new TouchHandler(MusicPlayerActivity.this, this);
        window = this.getWindow();

        songIndex = getIntent().getExtras().getInt("IndexSong",0);
        View backgroundContainer = findViewById(android.R.id.content).getRootView();

        // Restores the last saved playback position so the labels and seek bar are filled before
        // the player reports again.
        SharedPreferences preferences = getSharedPreferences("Music",Context.MODE_PRIVATE);
        long totalDuration = preferences.getLong("total",0);
        long currentDuration = preferences.getLong("current",0);
        int progress = preferences.getInt("process",0);

        // A zero total means nothing was saved yet, so the labels and progress keep their layout
        // defaults.
        if(totalDuration != 0 ) {
            totalDurationLabel.setText(""+timeFormatter.format(totalDuration));
            currentDurationLabel.setText(""+timeFormatter.format(currentDuration));
            progressBar.setProgress(progress);
        }
        // A width above zero means the root view is already measured and can be blurred at once.
        // Otherwise a global-layout listener is registered and all the remaining setup runs in
        // this branch.
        if (backgroundContainer.getWidth() > 0){
            blurredBackground = BlurHelper.blur(backgroundContainer);
        } else {
            backgroundContainer.getViewTreeObserver().addOnGlobalLayoutListener(new CloseButtonClick(this,backgroundContainer));
            SharedPreferences sharedPreferences = this.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
            // getString returns null when no "USERID" entry has been saved.
            userId  = sharedPreferences.getString("USERID", null);

            downButton.setOnClickListener(new DownButtonClick(this));
            playlistListImage.setOnClickListener(new PlaylistButtonClick(this));

            settingButton.setOnClickListener(new SettingButtonClick(this));

            // The repeat and shuffle icons are set from the shared flags so the player matches the
            // state left by other screens. They are only switched to their active icons here,
            // never reset.
            if(AppPlaybackState.isRepeat ==true){
                repeatButton.setImageResource(R.drawable.repeat);
            }

            if(AppPlaybackState.isShuffle == true){
                shuffleButton.setImageResource(R.drawable.suffleactive);
            }

            //getting thumbnail, artist name, song title and generating short song title from the title
            //if title length is 15 or more

            artworkUrl = (String) ((HashMap) AppPlaybackState.songs.get(songIndex)).get("artwork_url");
            // Each song is a HashMap keyed by field name, and every value is read as a String.
            title = (String) ((HashMap) AppPlaybackState.songs.get(songIndex)).get("title");
            artistName = (String) ((HashMap) AppPlaybackState.songs.get(songIndex)).get("artistname");
            streamUrl = (String) ((HashMap) AppPlaybackState.songs.get(songIndex)).get("stream_url");
            genre = (String) ((HashMap) AppPlaybackState.songs.get(songIndex)).get("genre");
            soundcloudId = (String) ((HashMap) AppPlaybackState.songs.get(songIndex)).get("soundcloud_id");
            // A title of 15 characters or more is cut to its first 15 characters plus "...". For
            // example, "Bohemian Rhapsody Live" (22 characters) becomes "Bohemian Rhapso...",
            // while a 14-character title is shown as it is.
            if(title.length() >= 15){
                shortTitle = title.substring(0,15)+"...";
            } else {
                shortTitle = title;
            }



            //Showing the artwork, or a placeholder when there is none

            if(artworkUrl.equals("null") || artworkUrl.length()==0){
                musicPlayerImage.setImageResource(R.drawable.placeholder);
                playlistBackImage.setImageResource(R.drawable.placeholder);
                if(AlbumScreen.ImageAlbum!= null)
                    AlbumScreen.ImageAlbum.setImageResource(R.drawable.placeholder);
                if(FavoritesFragment.ImageFavorite!= null)
                    FavoritesFragment.ImageFavorite.setImageResource(R.drawable.placeholder);
                if(HomeFragment.ImageHome!= null)
                    HomeFragment.ImageHome.setImageResource(R.drawable.placeholder);

            }
            else{
                // Otherwise the same artwork URL goes through the af call chain once for each
                // target view, with the same null checks on the other screens' views.
                af.a(this).a(artworkUrl).a(musicPlayerImage);
                af.a(this).a(artworkUrl).a(playlistBackImage);
                if(AlbumScreen.ImageAlbum!= null)
                    af.a(this).a(artworkUrl).a(AlbumScreen.ImageAlbum);
                if(FavoritesFragment.ImageFavorite!= null)
                    af.a(this).a(artworkUrl).a(FavoritesFragment.ImageFavorite);
                if(HomeFragment.ImageHome!= null)
                    af.a(this).a(artworkUrl).a(HomeFragment.ImageHome);

            }
            songArtist.setText(artistName);
            songArtist.setTypeface(typeface);
            songTitle.setText(shortTitle);
            songTitle.setTypeface(typeface);
            // Only the artist views are null-checked; the title views of the same screen are
            // assumed to exist whenever the artist view does.
            if(AlbumScreen.ArtistAlbum!= null){
                AlbumScreen.ArtistAlbum.setText(artistName);
                AlbumScreen.ArtistAlbum.setTypeface(typeface);
                AlbumScreen.TitleAlbum.setText(shortTitle);
                AlbumScreen.TitleAlbum.setTypeface(typeface);
            }if(FavoritesFragment.ArtistFavorite!= null){
                FavoritesFragment.ArtistFavorite.setText(artistName);
                FavoritesFragment.ArtistFavorite.setTypeface(typeface);
                FavoritesFragment.TitleFavorite.setText(shortTitle);
                FavoritesFragment.TitleFavorite.setTypeface(typeface);
            }if(HomeFragment.ArtistHome!= null){
                HomeFragment.ArtistHome.setText(artistName);
                HomeFragment.ArtistHome.setTypeface(typeface);
                HomeFragment.TitleHome.setText(shortTitle);
                HomeFragment.TitleHome.setTypeface(typeface);
            }
            // When the shared player is already playing, the play button shows the pause icon; in
            // every other case the button keeps its layout image.
            if(MusicService.mediaPlayer != null) {
                if(MusicService.mediaPlayer.isPlaying()){
                    MusicService.mediaPlayer.start();
                    playButton.setImageResource(R.drawable.pause_pressed);
                }
            }
            // Each listener receives this activity so it can use its fields and views.
            pindropButton.setOnClickListener ( new PindropButtonClick (this) );
            playButton.setOnClickListener(new PlayButtonClick(this));
            forwardButton.setOnClickListener(new ForwardButtonClick(this));
            backwardButton.setOnClickListener(new BackwardButtonClick(this));
            repeatButton.setOnClickListener(new RepeatButtonClick(this));
            shuffleButton.setOnClickListener(new ShuffleButtonClick(this));
            favButton.setOnClickListener(new FavButtonClick(this));
        }


    }
}
