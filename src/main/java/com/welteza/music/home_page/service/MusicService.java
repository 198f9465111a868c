/*
 * Plays the app's music in a background service: an ExoPlayer instance plays the entry at
 * gInstance.songindex of the shared song list, and a foreground notification with play, pause,
 * next, previous and delete buttons mirrors it. Intents reach onStartCommand, which hands off to
 * the process*Request methods, and most of these end in playNextSong, which releases and rebuilds
 * the player, saves the song's details to preferences, refreshes the on-screen player and logs
 * analytics. A Handler runs update() about once a second to advance counters and send play,
 * promotion and drop reports over Retrofit, while ComponentListener chooses the next index when a
 * track ends. State is shared through the globalsMusic singleton, above all play_pause_flag
 * ("play", "pause" or "stop"), which most methods check in place of mState.
 */
package com.welteza.music.home_page.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.Audio_ad;
import com.welteza.music.home_page.Home_Activity;
import com.welteza.music.home_page.model.Response_Audio_ad;
import com.welteza.music.home_page.musicplayer.Utilities;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.home_page.util.UtilFunctions;
import com.welteza.music.urls.RetrofitClientString;
import com.welteza.music.urls.RetrofitSongString;
import com.welteza.music.urls.RetrofitSuportString;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives audio focus changes through the MusicFocusable callbacks onGainedAudioFocus and
 * onLostAudioFocus, and the end of the background song retrieval through onMusicRetrieverPrepared.
 */
public class MusicService extends Service implements MusicFocusable, PrepareMusicRetrieverTask.MusicRetrieverPreparedListener {

    /**
     * Shared singleton that holds the song list, the current index, the play/pause flag, counters
     * and a reference to the player screen; onCreate and createMediaPlayerIfNeeded both fetch it.
     */
    globalsMusic gInstance;


    /**
     * Holds the soundcloud_id of each song whose AutomaticPindrop request came back with errcode
     * "100"; update() checks it so such a song is not dropped again. Because the field is static,
     * its contents outlive a single service instance for as long as the process runs.
     */
    public static ArrayList<String> automatic_pindrop_song_list = new ArrayList<String>();

    /**
     * mState starts as Retrieving and moves to Stopped in onMusicRetrieverPrepared;
     * processPlayRequest and processPauseRequest compare it only against Retrieving.
     */
    enum State {

        Retrieving, // retrieving the music list
        Stopped,    // the player is stopped
        Preparing, // the MediaPlayer is preparing
        Playing,    // the MediaPlayer is playing

        Paused     // the MediaPlayer is paused
    };

    enum PauseReason {

        UserRequest,  // paused by user request
        FocusLoss,   // paused by lost of audio focus
    };

    /**
     * configAndStartMediaPlayer turns each value into an action: pause, play at DUCK_VOLUME, or
     * play at full volume.
     */
    enum AudioFocus {
        NoFocusNoDuck,    // no focus, cannot duck
        NoFocusCanDuck,   // no focus, may play at low volume
        Focused           // we hold the audio focus
    };

    // Title of current song
    String mSongTitle;

    // Whether the song we are playing is streaming from the network
    boolean mIsStreaming;

    /**
     * Every startForeground call passes this same id, so each new notification replaces the one
     * already shown instead of adding another.
     */
    final int NOTIFICATION_ID = 1;

    String responseMenu;



    boolean isServiceRunning = false;

    // if in Retrieving mode, this flag indicates whether we should start
    // playing immediately
    // when we are ready or not.
    boolean mStartPlayingAfterRetrieve = false;
    // if mStartPlayingAfterRetrieve is true, this variable
    // indicates the URL that we should
    // start playing when we are ready.
    Uri mWhatToPlayAfterRetrieve = null;

    // indicates the state our service:
    State mState = State.Retrieving;

    // if in Paused state, this indicates the reason for that
    PauseReason mPauseReason = PauseReason.UserRequest;

    // audio focus type
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

    // Wifi lock for streaming
    // allows you to enter high-performance mode for the Wi-Fi radio
    WifiManager.WifiLock mWifiLock;

    // Volume used while ducking.
    public final float DUCK_VOLUME = 0.1f;

    // Drives the once-a-second update of the player state.
    private Handler mHandler = new Handler();

    // Keeps the CPU running while the service lives.
    PowerManager.WakeLock wakelock;

    // The tag we put on debug messages
    final String TAG = "Flutin";

    // AudioFocusHelper object, if it's available (it's available on SDK level >= 8)
    // If not available, this will be null. Always check for null before using!
    AudioFocusHelper mAudioFocusHelper = null;

    /**
     * Null until createMediaPlayerIfNeeded builds it and set back to null by relaxResources(true);
     * because playNextSong releases first, each song is played by a fresh instance.
     */
    public SimpleExoPlayer mPlayer = null;

    // MediaRetriever operates on background thread. it's the class which retrieve Song in background, the complete list of songs
    MusicRetriever mRetriever;

    /**
     * Preferences opened by AutomaticPindrop to read the stored "lat" and "long" values into lati
     * and longi.
     */
    SharedPreferences lat_long;
    /**
     * Reposts itself 1000 ms after each run, so update() keeps running about once a second until
     * setuphandler or onDestroy removes it. The Handler is created when the service object is
     * built, so these runs happen on the service's main thread.
     */
    private Runnable sendUpdateUi = new Runnable() {
        public void run() {
            update();
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Used in update() to turn the current and total positions into the integer progress
     * percentage.
     */
    Utilities utils;

    String userid, locationuserid;
    Typeface typeface;
    /**
     * Width of the default display, read once in onCreate.
     */
    int widthS;
    /**
     * Set once in onCreate from the "dd MMM yyyy" pattern (two-digit day, short month name,
     * four-digit year) and sent along with Song_promotion reports.
     */
    String listendate;
    /**
     * adrs takes the city when it is known and the country otherwise; update() sends an automatic
     * drop only when adrs is not null.
     */
    String adrs, addre, country;
    /**
     * typeee is set to the text "true" for an advert and "false" otherwise before it is passed to
     * JSON_Song_Count as the promoted-song marker.
     */
    String titlee, usernamee, imgurl, typeee, soundcloud_id;
    String songPath, genre, tag_list, artistname;
    NotificationManager mNotificationManager;
    String playlist_name;
    String Favsongid;
    /**
     * Last errcode read from an AutomaticPindrop response; only "100" has an effect.
     */
    String responsecode = "";
    String JSONstr;
    //Params for flurry.
    Map<String, String> flurry_song_param = new HashMap<String, String>();
    /**
     * Reset to 0 by playNextSong for each new song and set to 1 by update() once a play count is
     * sent, so each song is counted at most once.
     */
    int song_count_flag;
    /**
     * Filled by update() at the 15-second mark of an advert and read by Song_promotion.
     */
    String promotion_songid, promotion_songposition, promotion_type;
    // variables holds the current window index and playback position
    // for later use.
    private int currentWindow;
    private long playbackPosition;
    /**
     * Set by onPlayerError and cleared each time playNextSong prepares a new source.
     */
    public boolean inErrorState;
    /**
     * currentDuration and totalDuration are in milliseconds as returned by the player. crt holds
     * gInstance.song_duration at the start of playNextSong, which is the progress percentage
     * update() last stored for the song being left.
     */
    long currentDuration, totalDuration, crt;
    /**
     * Values read from the list at the 50% mark of a song and then used to build the
     * AutomaticPindrop URL.
     */
    String sid, soundcloud_id_, stream_url, playlist_id, title_pin;
    AudioManager mAudioManager;
    ComponentName mMediaButtonReceiverComponent;
    /**
     * Holds the relative drop URL assembled by AutomaticPindrop.
     */
    String url = "";
    /**
     * Bundle copy of flurry_song_param for the AppEventsLogger; update() reuses it when it logs an
     * automatic drop, so it carries the title of the song playing.
     */
    Bundle parameters;
    String temp;
    AppEventsLogger logger;
    /**
     * Promotion id of the advert being left, copied in playNextSong and sent by JSON_Skip_Song.
     */
    String advertiseid;

    // All the action for broadcast which  we used to call different method.

    public final String NOTIFY_PREVIOUS = "com.welteza.music.previous";
    /**
     * Notification buttons carry these actions; setListeners wraps each one in a broadcast to
     * MusicIntentReceiver.
     */
    public final String NOTIFY_DELETE = "com.welteza.music.delete";
    public final String NOTIFY_PAUSE = "com.welteza.music.pause";
    public final String NOTIFY_PLAY = "com.welteza.music.play";
    public final String NOTIFY_NEXT = "com.welteza.music.next";

    // All the action which we used to handle the song. For different action we called different method.
    public final String ACTION_TOGGLE_PLAYBACK = "com.welteza.music.action.TOGGLE_PLAYBACK";
    public final String ACTION_PLAY = "com.welteza.music.action.PLAY";
    public final String ACTION_PAUSE = "com.welteza.music.action.PAUSE";
    public final String ACTION_STOP = "com.welteza.music.action.STOP";
    public final String ACTION_SKIP = "com.welteza.music.action.SKIP";
    public final String ACTION_REWIND = "com.welteza.music.action.REWIND";
    /**
     * onStartCommand matches on these values; this action only builds the player and does not
     * start a song. They must stay final with literal values, because a switch on a String needs
     * constant case labels.
     */
    public final String ACTION_INITIALIZE_PLAYER = "com.welteza.music.action.STARTPLAYER";

    /**
     * soundcloudid is read at the 50% mark and is the key stored in automatic_pindrop_song_list.
     */
    String songid, soundcloudid;
    String lati, longi;
    /**
     * Null until the first newNotification finishes its background step; the toggle and pause
     * paths check it before they edit its views and post it again.
     */
    public Notification notification;
    /////For bigger notification
    private boolean currentVersionSupportBigNotification = false;
    /**
     * Set by playNextSong from the current entry's "song_from"; JSON_Song_Count uses it to choose
     * between gInstance.mood and "0".
     */
    String song_from;
    Notification.Builder mNotificationBuilder = null;
    /**
     * Every use is guarded by a null check before the playback state is set.
     */
    RemoteControlClientCompat mRemoteControlClientCompat;


    /**
     * Builds the player only when none exists, using default renderers, track selector and load
     * control. It then attaches the shared componentListener, records this service in gInstance
     * and binds the player to the on-screen PlayerView. Any exception is swallowed; if one occurs
     * after the build, for example because gInstance.activity is null, mPlayer stays set but is
     * not attached to the view.
     */
    public void createMediaPlayerIfNeeded() {
        if (mPlayer == null) {
            try {

                mPlayer = new SimpleExoPlayer.Builder(getApplicationContext(),
                        new DefaultRenderersFactory(getApplicationContext()))
                        .setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();
                // componentListener is created in onCreate, so onCreate must have run before this
                // method.
                mPlayer.addListener(componentListener);
                gInstance = globalsMusic.getInstance(getApplicationContext());
                gInstance.service = MusicService.this;
                // Once bound, the screen's player controls drive this instance; with hide-on-touch
                // turned off, touching the view leaves the controls showing.
                gInstance.activity.playerView.setPlayer(mPlayer);
                gInstance.activity.playerView.setControllerHideOnTouch(false);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Saves the position and window index, then detaches the listener so that the STATE_ENDED
     * event of a player being released cannot start another song through playNextSong.
     * relaxResources calls it just before release, and only after checking that mPlayer is not
     * null.
     */
    public void releasePlayer() {
        playbackPosition = mPlayer.getCurrentPosition();
        currentWindow = mPlayer.getCurrentWindowIndex();
        mPlayer.removeListener(componentListener);
    }

    /**
     * Sets up the service: locks, user details, listen date, audio focus helper
     * and the retriever of the song list.
     */
    @Override
    public void onCreate() {
        // Create the Wifi lock (this does not acquire the lock, this just
        // creates it)
        //Declare objects
        gInstance = globalsMusic.getInstance(getApplicationContext());
        // Event logger that receives the same play and drop events as Flurry.
        logger = AppEventsLogger.newLogger(this);
        WindowManager wm = (WindowManager) MusicService.this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        widthS = display.getWidth();
        // Built before any player exists so that createMediaPlayerIfNeeded and releasePlayer can
        // add and remove one shared instance.
        componentListener = new ComponentListener();
        // Only creates the lock; playNextSong acquires it for http or https streams and
        // relaxResources releases it.
        mWifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

        utils = new Utilities();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Partial wake lock that keeps the CPU running while the screen is off; taken here and
        // released only in onDestroy.
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakelock.acquire();

        // userid may be null; update() sends drops only when it is neither null nor "0".
        SharedPreferences pref_user_id = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        locationuserid = pref_user_id.getString("LOCATION", null); // getting String

        userid = pref_user_id.getString("USERID", null); // getting String
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        // permitAll is applied below to this thread's StrictMode policy, which turns off its
        // checks, including those for network access on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        SimpleDateFormat dateformat = new SimpleDateFormat();
        dateformat.applyPattern("dd MMM yyyy");
        //getting date for listen history
        StringBuilder nowdate = new StringBuilder(dateformat.format(Calendar.getInstance().getTime()));
        listendate = nowdate.toString();
        StrictMode.setThreadPolicy(policy);
        mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Decides throughout the service whether the expanded notification layout is also set and
        // updated.
        currentVersionSupportBigNotification = UtilFunctions.currentVersionSupportBigNotification();
        //After initialization we creates our media retriever class object
        mRetriever = new MusicRetriever(gInstance.music_songs_arr_global);
        new PrepareMusicRetrieverTask(mRetriever, this).execute();

        //Make sure the audio focus in our favor
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            mAudioFocus = AudioFocus.Focused; // no focus feature, so we always "have" // audio focus
        }

        // Component that names MusicIntentReceiver as the target for media buttons.
        mMediaButtonReceiverComponent = new ComponentName(this, MusicIntentReceiver.class);
    }

    // Whenever the service called.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //If the intent is not null
        if (intent != null) {
            // Each action is matched against the ACTION_ constants, and an action that matches
            // none of them does nothing.
            String action = intent.getAction();
            switch (action) {
                case ACTION_TOGGLE_PLAYBACK:
                    processTogglePlaybackRequest();
                    break;
                case ACTION_PLAY:
                    processPlayRequest();
                    break;
                case ACTION_PAUSE:
                    processPauseRequest();
                    break;
                case ACTION_SKIP:
                    processSkipRequest();
                    break;
                case ACTION_STOP:
                    processStopRequest();
                    break;
                case ACTION_REWIND:
                    processRewindRequest();
                    break;
                case ACTION_INITIALIZE_PLAYER:
                    // Lets a caller prepare the player and bind it to the view ahead of the first
                    // song.
                    createMediaPlayerIfNeeded();
                    break;
            }
        }
        // The service is not restarted automatically when killed.
        return START_NOT_STICKY;
    }

    // Pauses the player when it plays, resumes it when it is paused or stopped.
    void processTogglePlaybackRequest() {
        // A flag of "pause" or "stop" resumes playback through isPaused; any other value pauses.
        // Each branch also reports the new state to the remote control client when a notification
        // exists.
        if (mPlayer==null) {
            //Do nothing if it is null.
        } else if (gInstance.play_pause_flag.equals("pause") || gInstance.play_pause_flag.equals("stop")) {
            isPaused();
            if (notification != null && mRemoteControlClientCompat != null) {
                mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
        } else {
            processPauseRequest();
            if (notification != null && mRemoteControlClientCompat != null) {
                mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
            }
        }
    }

    /**
     * Resumes playback rather than testing for a pause: it sets the flag to "play", sets
     * playWhenReady on the current player, and swaps the notification buttons so that pause shows
     * and play is hidden. It then posts the notification again so the view change reaches the
     * shade, and shows the pause image on the screen's button.
     */
    void isPaused() {
        gInstance.play_pause_flag = "play";
        if (mPlayer != null)
            mPlayer.setPlayWhenReady(true);

        if (notification != null) {
            notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);

            if (currentVersionSupportBigNotification) {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
            }
            // Calling startForeground again with the same id posts the changed RemoteViews without
            // creating a second notification.
            startForeground(NOTIFICATION_ID, notification);
        }

        // A non-null songTitleLabel is taken as the sign that the screen's views exist before
        // btnPlay is changed.
        if (gInstance.activity != null && gInstance.activity.songTitleLabel != null) {
            gInstance.activity.btnPlay.setImageResource(R.drawable.pausepb);

        }
    }

    /**
     * Sets the flag to "stop" and releases the player and foreground state first. During retrieval
     * it only records that playback should begin once the list is ready. Otherwise it takes audio
     * focus and plays the entry at songindex; since the flag was set to "stop" at the start, the
     * first branch below is the one that runs.
     */
    public void processPlayRequest() {
        gInstance.play_pause_flag = "stop";
        // The player is released here, so playNextSong builds a new one.
        relaxResources(true);
        if (mState == State.Retrieving) {
            // If we are still retrieving media, just set the flag to start
            // playing when we're ready
            mWhatToPlayAfterRetrieve = null;
            mStartPlayingAfterRetrieve = true;
            return;
        }

        tryToGetAudioFocus();

        if (gInstance.play_pause_flag.equals("stop")) {
            playNextSong(null);
        } else if (gInstance.play_pause_flag.equals("pause")) {
            playNextSong(null);
            if (notification != null) {
                setUpAsForeground(mSongTitle + " (playing)");
            }
        } else if (gInstance.play_pause_flag.equals("play")) {
            tryToGetAudioFocus();
            playNextSong(null);
        }
        if (mRemoteControlClientCompat != null) {
            mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
    }

    /**
     * While the list is still being retrieved it only cancels the pending start. Otherwise it acts
     * only when the flag is "play": it stores Paused, sets the flag to "pause", stops the player
     * and shows the play button in the notification and on screen. When the flag is "pause" or
     * "stop", nothing happens.
     */
    void processPauseRequest() {
        if (mState == State.Retrieving) {
            // If we are still retrieving media, just clear the flag so we
            // don't start playing when we're ready
            mStartPlayingAfterRetrieve = false;
            return;
        }
        if (gInstance.play_pause_flag.equals("play")) {
            mState = State.Paused;
            gInstance.play_pause_flag = "pause";
            if (mPlayer != null && mPlayer.getPlayWhenReady() == true) {
                mPlayer.setPlayWhenReady(false);
            }
            if (notification != null) {
                if (gInstance.play_pause_flag.equals("pause")) {
                    notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
                    notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);

                    if (currentVersionSupportBigNotification) {
                        notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                        notification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
                    }

                    // Both play controls on the screen show their play images so they match the
                    // notification.
                    if (gInstance.activity != null) {
                        gInstance.activity.play_player.setImageResource(R.drawable.play_pressed);
                        gInstance.activity.btnPlay.setImageResource(R.drawable.playerp);
                    }
                }

                // Posts the changed notification again so the shade shows the play button.
                startForeground(NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * Jumps back to the start of the song that is loaded, but only when the flag shows a song is
     * playing or paused.
     */
    void processRewindRequest() {
        if (gInstance.play_pause_flag.equals("play") || gInstance.play_pause_flag.equals("pause"))
            mPlayer.seekTo(0);
    }

    //Start next song for next action. As the notification's next, on the last song nothing happens.
    void processSkipRequest() {
        // Example: with 5 songs and songindex 3, 4 < 5 holds, so the index becomes 4 and that song
        // starts; at index 4, 5 < 5 fails and nothing happens. A flag of "stop" also blocks the
        // skip.
        if ((gInstance.play_pause_flag.equals("play") || gInstance.play_pause_flag.equals("pause"))
                && gInstance.songindex + 1 < gInstance.music_songs_arr_global.size()) {
            gInstance.songindex++;
            tryToGetAudioFocus();
            playNextSong(null);
        }
    }

    //Stop for stopping the player
    void processStopRequest() {
        processStopRequest(false);
    }

    /**
     * force lets a caller stop even when the flag is already "stop". stopSelf ends the service,
     * and onDestroy then stops the update loop and releases the wake lock.
     */
    void processStopRequest(boolean force) {
        if (gInstance.play_pause_flag.equals("play") || gInstance.play_pause_flag.equals("pause") || force) {
            // The flag is set before resources are released, so the other request handlers see the
            // stopped state from this point on.
            gInstance.play_pause_flag = "stop";

            relaxResources(true);
            giveUpAudioFocus();
            if (mRemoteControlClientCompat != null) {
                mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
            }
            //Stop itself
            stopSelf();
        }
    }

    /**
     * Releases resources used by the service for playback. This includes the
     * "foreground service" status and notification, the Wifi lock and possibly
     * the player.
     *
     * @param releaseMediaPlayer Indicates whether the Media Player should also
     *                           be released or not
     */
    //This method called when either stop or destroy play called.

    void relaxResources(boolean releaseMediaPlayer) {
        // stop being a foreground service
        stopForeground(true);

        // stop and release the Media Player, if it's available
        if (releaseMediaPlayer && mPlayer != null) {
            // The position is saved and the listener removed before release, and mPlayer is
            // cleared so the next createMediaPlayerIfNeeded builds a new instance.
            releasePlayer();
            mPlayer.release();
            mPlayer = null;
        }

        // we can also release the Wifi lock, if we're holding it
        if (mWifiLock.isHeld())
            mWifiLock.release();
    }

    // Abandons the audio focus if we hold it.
    void giveUpAudioFocus() {
        // The state changes only when focus was held and the helper reports that it gave it up.
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.abandonFocus())
            mAudioFocus = AudioFocus.NoFocusNoDuck;
    }

    /**
     * Created once in onCreate, attached to each new player in createMediaPlayerIfNeeded and
     * removed in releasePlayer.
     */
    public ComponentListener componentListener;

    /**
     * Reconfigures the player according to the audio focus and starts it.
     * Without focus and without ducking the player is paused. Without focus
     * but with ducking it keeps playing at a low volume. With focus it plays
     * at full volume.
     */
    void configAndStartMediaPlayer() {
        // The no-focus branch returns without touching the volume, so a volume of 0.1 left by an
        // earlier duck stays in place until focus returns and full volume is set again.
        if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
            //If we don't have audio focus and can't duck we have to pause, even if mState
            //is State.Playing. But we stay in the Playing state so that we know we have
            // playing
            //as soon as we get audio focus back.
            if (mPlayer.getPlayWhenReady() == true)
                mPlayer.setPlayWhenReady(false);
            return;
        } else if (mAudioFocus == AudioFocus.NoFocusCanDuck) {
            // 0.1 plays the song at one tenth of full volume while another app holds focus.
            mPlayer.setVolume(DUCK_VOLUME); // we'll be relatively quiet
        } else {
            if (mPlayer != null)
                mPlayer.setVolume(1.0f); // we can be loud
        }

        if (mPlayer != null)
            if (mPlayer.getPlayWhenReady() == false)
                mPlayer.setPlayWhenReady(true);
    }

    /**
     * Asks for focus only when it is not already held, and marks it held only if the helper's
     * request succeeds. When the request fails the state is left unchanged, and playNextSong still
     * starts playback.
     */
    void tryToGetAudioFocus() {
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.requestFocus())
            mAudioFocus = AudioFocus.Focused;
    }

    /**********************************************************
     *
     * ***************Important Method of service**********
     * This method called when a new song start playing.   ****
     **********************************************************
     *
     * @param item
     */
    void playNextSong(String item) {

        // Entries whose "404_flag" is "1" are skipped by moving forward and calling this method
        // again, one nested call for each flagged entry. Example: with 3 songs, index 1 flagged
        // and index 2 not, the index becomes 2 and that song plays. If the flagged entry is the
        // last one, only a log line is written and nothing plays.
        if(gInstance.songindex < gInstance.music_songs_arr_global.size() && gInstance.music_songs_arr_global.get(gInstance.songindex).get("404_flag") != null && gInstance.music_songs_arr_global.get(gInstance.songindex).get("404_flag").equals("1")){
            if (gInstance.songindex == gInstance.music_songs_arr_global.size() - 1) {
                Log.e(TAG, "last song");
            } else {
                gInstance.songindex++;
                playNextSong(null);
            }
        }else{
            // Resets the counters that update() uses so the new song is counted once.
            song_count_flag = 0;
            playcount_flag = "0";
            crt = gInstance.song_duration;
            if (gInstance.type!=null) {
                // gInstance.type was set by update() from the entry that was playing. If it was an
                // advert and had played less than 25 percent, a skip is reported for its promotion
                // id; the type is cleared so the report is sent only once.
                if (gInstance.type.equals("advert")) {
                    advertiseid = gInstance.advrt_id;
                    gInstance.type = null;
                    if(crt < 25)
                    JSON_Skip_Song();
                }
            }
            // A position above zero means a song had been playing, so its skip is reported with
            // the gInstance fields update() filled each second; those fields still describe the
            // song being left, not the new one.
            if (gInstance.current_song_duration > 0)
                SkipSongPindrop();
            // Once 600 playing seconds have been counted (update adds one per tick while the
            // player is set to play) and an ad list is loaded, the player is released and the
            // Audio_ad screen opens in place of the next song.
            if (gInstance.no_of_second_song_play >= 600 && gInstance.obj_resp_audio_ad!=null) {
                gInstance.play_pause_flag = "stop";
                relaxResources(true);
                Intent in = new Intent(getApplicationContext(), Audio_ad.class);
                in.putExtra("pause", gInstance.flag_pause);
                globalsMusic.context.startActivity(in);
            } else {
                gInstance.play_pause_flag = "stop";
                relaxResources(true);

                // A client id saved by the server takes precedence over gInstance.clientid when
                // the stream URL is rewritten.
                SharedPreferences pref_severid = getSharedPreferences("Severid_soundcloud", MODE_PRIVATE);
                String server_soundcloud_id_ = pref_severid.getString("server_soundcloud_id", null); // getting String

                try {
                    mIsStreaming = false;
                    //This method just create our player if  players does not exist with  new instance of the song. if we start for the first time or last time.
                    createMediaPlayerIfNeeded();
                    //This method is used to create an audio stream for player.
                    mPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MUSIC).build(), false); // music
                    if (gInstance.songindex < gInstance.music_songs_arr_global.size()) {
                        //Adding Flurry code
                        song_from = (gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_from"));
                        if (song_from != null && song_from.equals("pindrop_channel")) {
                            FlurryAgent.logEvent("Toatl_song_played_from_pindrop_channel");
                            logger.logEvent("Toatl_song_played_from_pindrop_channel");

                        }

                        //Getting the songPath of the song. gInstance.music_songs_arr_global this complete arraylist of songs. We take the particular song and get streamurl from it.
                        songPath = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                        // Only http and https paths count as streaming, and only those acquire the
                        // Wi-Fi lock below.
                        mIsStreaming = songPath.startsWith("http:") || songPath.startsWith("https:");

                        //Add client id to stream url
                        if (server_soundcloud_id_ != null) {
                            // Everything after the first "?" is replaced: "path?x=1&y=2" becomes
                            // "path?client_id=" followed by the id. A path without "?" is left as
                            // it is.
                            int index_stream = songPath.indexOf("?");
                            if (index_stream != -1) {
                                songPath = songPath.substring(0, index_stream + 1) + "client_id=" + server_soundcloud_id_;
                            }
                        } else {
                            int index_stream = songPath.indexOf("?");
                            if (index_stream != -1) {
                                songPath = songPath.substring(0, index_stream + 1) + "client_id=" + gInstance.clientid;
                            }
                        }

                        // playWhenReady is set before prepare so playback starts as soon as enough
                        // is buffered.
                        mPlayer.setPlayWhenReady(true);
                        //Exoplayer keep track of queue using datasourcce. So inorder to play the particular song. We use this.
                        MediaSource mediaSource = buildMediaSource(Uri.parse(songPath));
                        //It prepare the media for the player.
                        mPlayer.prepare(mediaSource, true, false);
                        inErrorState = false;
                        // The flag becomes "play" only after a source was prepared.
                        // setUpAsForeground builds the notification, and setuphandler restarts the
                        // once-a-second loop for this song.
                        gInstance.play_pause_flag = "play";
                        setUpAsForeground(mSongTitle + " (loading)");
                        setuphandler();
                    }
                    // Each field of the current entry is copied into SONG_DETAILS; apply writes
                    // them to disk asynchronously.
                    if (gInstance.songindex < gInstance.music_songs_arr_global.size()) {

                        /**
                         * For storing the songpath to shared preference which
                         * used for suggesting songs on web
                         **/


                        mSongTitle = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                        imgurl = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                        songPath = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");

                        String genre = gInstance.music_songs_arr_global.get(gInstance.songindex).get("genre");
                        String username = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                        String soundcloud_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");
                        type = gInstance.music_songs_arr_global.get(gInstance.songindex).get("type");
                        String soundcloud_id_ = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");
                        String song_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_id");
                        String tag_list = gInstance.music_songs_arr_global.get(gInstance.songindex).get("tags");
                        String playlist_name = gInstance.music_songs_arr_global.get(gInstance.songindex).get("playlist_name");
                        String playlist_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("playlist_id");
                        String songscounts = gInstance.music_songs_arr_global.get(gInstance.songindex).get("songscount");
                        String imgheader = gInstance.music_songs_arr_global.get(gInstance.songindex).get("imgheader");
                        String pro_image = gInstance.music_songs_arr_global.get(gInstance.songindex).get("user_profile_image");
                        String namee = gInstance.music_songs_arr_global.get(gInstance.songindex).get("name");
                        String subs_state = gInstance.music_songs_arr_global.get(gInstance.songindex).get("subs_state");
                        String playscount = gInstance.music_songs_arr_global.get(gInstance.songindex).get("plays_count");
                        String subscribercount = gInstance.music_songs_arr_global.get(gInstance.songindex).get("subscriber_count");
                        String Favid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("Favsongid");
                        String KCSsongIsFromSoundCloud= gInstance.music_songs_arr_global.get(gInstance.songindex).get("KCSsongIsFromSoundCloud");

                        String duration = gInstance.music_songs_arr_global.get(gInstance.songindex).get("duration");


                        String artistname = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                        String artist_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artist_id");
                        String listeners = gInstance.music_songs_arr_global.get(gInstance.songindex).get("listeners");
                        String fb_link = gInstance.music_songs_arr_global.get(gInstance.songindex).get("fb_link");
                        String youtube_link = gInstance.music_songs_arr_global.get(gInstance.songindex).get("youtube_link");
                        String artist_img = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artist_img");
                        SharedPreferences prefs = this.getSharedPreferences("SONG_DETAILS", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("mSongTitle", mSongTitle);  //song title
                        editor.putString("imgurl", imgurl);        // song image url
                        editor.putString("songPath", songPath);     // song streaming url
                        editor.putString("genre", genre);     // song genre
                        editor.putString("username", username);     // song artistname
                        editor.putString("soundcloud_id", soundcloud_id);
                        editor.putString("type", type);
                        editor.putString("sound_id", soundcloud_id_);
                        editor.putString("song_id", song_id);     // song id
                        editor.putString("tags", tag_list);     // song tags
                        editor.putString("play_name", playlist_name);     // current playing song from
                        editor.putString("playlist_id", playlist_id);     // playlist id
                        editor.putString("songcounts", songscounts);     // songcounts
                        editor.putString("imgheader", imgheader);     // imgheader
                        editor.putString("pro_image", pro_image);     // pro_image
                        editor.putString("namee", namee);     //namee
                        editor.putString("subs_state", subs_state);     //subs_state
                        editor.putString("playscount", playscount);     //playscount
                        editor.putString("subscribercount", subscribercount);     //subscribercount
                        editor.putString("Favid", Favid);     // favorite_id
                        editor.putString("KCSsongIsFromSoundCloud", KCSsongIsFromSoundCloud);     // song drop check
                        editor.putString("duration", duration);     //duration

                        editor.putString("artistname", artistname);     //artistname
                        editor.putString("artist_id", artist_id);     //artist_id
                        editor.putString("listeners", listeners);     //Listeners
                        editor.putString("fb_link", fb_link);     //fb_link
                        editor.putString("artist_img", artist_img);     //artist image
                        editor.putString("youtube_link", youtube_link);     //youtube_link
                        editor.apply();
                        // The map is cleared and filled again for each song; the same map and
                        // bundle are logged later in update() for an automatic drop.
                        flurry_song_param.clear();
                        flurry_song_param.put("SongTitle", mSongTitle);
                        flurry_song_param.put("kUserId", userid);
                        flurry_song_param.put("deviceId", gInstance.device_id);
                        FlurryAgent.logEvent("Total_song_played_count", flurry_song_param);
                        parameters = new Bundle();
                        parameters.putString("SongTitle", mSongTitle);
                        parameters.putString("kUserId", userid);
                        parameters.putString("deviceId", gInstance.device_id);
                        logger.logEvent("Total_song_played_count",parameters);

                    }
                    // The lock is taken for network streams; for a local path a lock still held
                    // from an earlier song is released.
                    if (mIsStreaming)
                        mWifiLock.acquire();
                    else if (mWifiLock.isHeld())
                        mWifiLock.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Per-song guards for the two kinds of automatic drop, reset so update() can send
                // each of them once for this song.
                flag = "0";
                flag1 = "0";
                addre = gInstance.city;
                country = gInstance.user_country;
                if (addre != null) {
                    adrs = addre;
                } else {
                    adrs = country;
                }
                if (gInstance.music_songs_arr_global.size() > gInstance.songindex) {
                    titlee = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");     //song title
                    usernamee = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");     //usernamee
                    Favsongid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("Favsongid");
                    imgurl = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                    playlist_name = gInstance.music_songs_arr_global.get(gInstance.songindex).get("playlist_name");
                    if (gInstance.activity != null) {
                    if (imgurl != null) {
                        if (imgurl.length() > 0) {
                            // The size marker "large" in the artwork URL is replaced with
                            // "t300x300" before Picasso loads it into the player image.
                            imgurl = imgurl.replace("large", "t300x300");
                            Picasso.with(gInstance.activity.getActivity()).load(imgurl).into(gInstance.activity.img_player);
                        }
                    } else
                        gInstance.activity.img_player.setImageResource(R.drawable.placeholder);
                    if (titlee != null) {
                        // The labels and pager are updated only when the screen's current title
                        // does not already contain the new one. Example: if the screen shows "Song
                        // A (Live)" and the new title is "Song A", nothing changes.
                        if (!gInstance.activity.Newtitle.contains(titlee)) {
                            gInstance.activity.Newtitle = titlee;
                            gInstance.activity.songTitleLabel.setText(titlee + "      ");
                            gInstance.activity.songTitleLabel.setTypeface(typeface);
                            gInstance.activity.singer_player.setText(titlee + "      ");
                            gInstance.activity.singer_player.setTypeface(typeface);
                            gInstance.activity.img_similer_playlist.setCurrentItem(gInstance.songindex);
                        }
                    }
                    // Names of 25 characters or more are cut to their first 25 characters plus
                    // "..."; a 30-character name becomes 28 characters.
                    if (usernamee != null)
                        if (usernamee.length() >= 25)
                            usernamee = usernamee.substring(0, 25) + "...";
                    gInstance.activity.user_player.setText(usernamee);
                    gInstance.activity.songUserLabel.setText(usernamee);
                    gInstance.activity.user_player.setTypeface(typeface);
                    gInstance.activity.songUserLabel.setTypeface(typeface);
                    }
                }

                // The buy button shows only for stream paths that contain "pdmsdn".
                if (gInstance.activity != null && songPath != null && songPath.contains("pdmsdn"))
                    gInstance.activity.buy_img.setVisibility(View.VISIBLE);
                else if (gInstance.activity != null)
                    gInstance.activity.buy_img.setVisibility(View.GONE);
                // With a playlist name, the playlist label is filled in, and the "play from" row
                // is hidden when the name is empty. Without a playlist name, the playlist layout
                // becomes invisible.
                if (gInstance.activity != null && playlist_name != null) {
                    if (gInstance.activity.playlist_name != null) {
                        if (playlist_name.length() == 0)
                            gInstance.activity.playfrom.setVisibility(View.GONE);
                        else
                            gInstance.activity.playfrom.setVisibility(View.VISIBLE);
                        gInstance.activity.playlist_name.setText(playlist_name);
                        if (gInstance.activity.playlist_name_lay != null)
                            gInstance.activity.playlist_name_lay.setVisibility(View.VISIBLE);
                    } else {
                        if (gInstance.activity.playlist_name_lay != null)
                            gInstance.activity.playlist_name_lay.setVisibility(View.INVISIBLE);
                    }
                } else if (gInstance.activity != null && gInstance.activity.playlist_name_lay != null)
                    gInstance.activity.playlist_name_lay.setVisibility(View.INVISIBLE);
                // Only the values "Yes" and "No" change the like icon; any other value leaves it
                // as it is.
                if(Favsongid!=null && gInstance.activity != null){
                    if (Favsongid.equals("Yes"))
                        gInstance.activity.btnFav.setImageResource(R.drawable.likeselected);
                    if (Favsongid.equals("No"))
                        gInstance.activity.btnFav.setImageResource(R.drawable.likenew);
                }

                // Requests the ad list while none is cached; the 600-second check above depends on
                // it being loaded.
                if (gInstance.obj_resp_audio_ad==null)
                    Json_Load_ad();

            }
        }
    }


    /**
     * Builds a single-file progressive source read through an HTTP data source with the user agent
     * "ua" and the default extractors.
     */
    public  MediaSource buildMediaSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("ua"), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
    }

    String type;
    String song_id;

    // Called every second: updates the progress, the play counters and the player UI.
    public void update() {
        // Play the next song when requested
        if (gInstance.flag_add == 1) {
            // Other code sets flag_add to 1 to ask for the next song; it is reset first so the
            // request is handled once.
            gInstance.flag_add = 0;
            playNextSong(null);
        }
        //Check if player is being playing
        if (mPlayer != null && mPlayer.getPlayWhenReady()) {
            // Count the seconds of playback
            gInstance.no_of_second_song_play++;
            if (gInstance.music_songs_arr_global.size() > 0) {

                if (gInstance.music_songs_arr_global.size() > gInstance.songindex) {
                    // These gInstance fields copy the current entry each tick; SkipSongPindrop
                    // reads them when the next song begins.
                    gInstance.atwkurl = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                    gInstance.ttille = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");     //song title
                    gInstance.art_name = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");     //Artist name
                    // songPath is overwritten here with the raw stream_url, without the client_id
                    // that playNextSong added.
                    gInstance.strmurl = songPath = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");     //Stream url
                    gInstance.scloudid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");     //Soundcloud id
                    gInstance.typee = gInstance.music_songs_arr_global.get(gInstance.songindex).get("type");     //Song type
                    gInstance.song_iidd = gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_id");


                    Favsongid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("Favsongid");
                    song_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_id");
                    String type_e = gInstance.music_songs_arr_global.get(gInstance.songindex).get("type");
                    String promostionid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("promostionid");
                    String song_from = (gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_from"));
                    String advertid = (gInstance.music_songs_arr_global.get(gInstance.songindex).get("advertid"));
                    sid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");

                    // playNextSong reads these two values to report an advert skip.
                    gInstance.type = type_e;
                    gInstance.advrt_id = promostionid;
                    if(type_e!=null) {

                        // For an advert, the total length comes from the entry's "duration" value
                        // instead of the player, so the progress percentage uses that length.
                        if (type_e.equals("advert")) {
                            String advertDuration = gInstance.music_songs_arr_global.get(gInstance.songindex).get("duration");
                            if (advertDuration != null)
                                totalDuration = Long.parseLong(advertDuration);
                        } else
                            totalDuration = mPlayer.getDuration();
                    }else
                        totalDuration = mPlayer.getDuration();
                    // gInstance.totalDuration always takes the player's duration, even for an
                    // advert.
                    gInstance.totalDuration = mPlayer.getDuration();
                    currentDuration = mPlayer.getCurrentPosition();
                    gInstance.current_song_duration = currentDuration;



                    // Songs from "pindrop_channel" send one count marked "true" for an advert and
                    // "false" otherwise. When the entry has no type, the guard is still set but
                    // nothing is sent.
                    if (song_from != null && song_from.equals("pindrop_channel")) {

                        if (song_count_flag == 0) {
                            song_count_flag = 1;
                            if(type_e!=null) {
                                if (type_e.equals("advert")) {
                                    typeee = "true";
                                } else {
                                    typeee = "false";
                                }

                                JSON_Song_Count(typeee);
                            }
                        }
                    }

                    // Stream paths containing "pdmsdn" send one count marked "false"; because both
                    // checks share song_count_flag, a song that meets both sends only one.
                    if (songPath.contains("pdmsdn")) {
                        if (song_count_flag == 0) {
                            song_count_flag = 1;
                            JSON_Song_Count("false");
                        }
                    }
                    // The result is an integer percentage; it is stored in gInstance.song_duration
                    // and compared with 50 below.
                    int process = utils.getProgressPercentage(currentDuration, totalDuration);
                    gInstance.song_duration = process;
                    if(Favsongid!=null && gInstance.activity != null){
                        if (Favsongid.equals("Yes"))
                            gInstance.activity.btnFav.setImageResource(R.drawable.likeselected);
                        if (Favsongid.equals("No"))
                            gInstance.activity.btnFav.setImageResource(R.drawable.likenew);
                    }

                    // Integer division makes this true for every tick whose position is from 15000
                    // to 15999 ms; 15400 ms gives 15.
                    if (currentDuration/1000 == 15) {
                        promotion_type = gInstance.music_songs_arr_global.get(gInstance.songindex).get("type");
                        if (promotion_type != null) {
                            if (promotion_type.equals("advert")) {
                                promotion_songid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("promostionid");

                                promotion_songposition = gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_position");

                                Song_promotion();
                            }
                        }
                    }

                    // This block runs on each tick while progress reads 50, which can be several
                    // ticks for a long song; flag and flag1 keep each drop to one per song.
                    if (process == 50) {

                        artistname = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");     //artistname
                        if (artistname != null) {
                            try {
                                // URLEncoder turns spaces into "+", so the later space replacement
                                // in AutomaticPindrop does not touch this value.
                                artistname = URLEncoder.encode(artistname, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        soundcloudid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");     //soundcloud_id
                        playlist_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("playlist_id");     //playlistid
                        song_id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_id");     //songid
                        title_pin = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");     //title
                        if (title_pin != null) {
                            try {
                                title_pin = URLEncoder.encode(title_pin, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        stream_url = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");     //streamurl
                        imgurl = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");     //img url
                        genre = gInstance.music_songs_arr_global.get(gInstance.songindex).get("genre");     //genre
                        if (genre != null) {
                            try {
                                genre = URLEncoder.encode(genre, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        tag_list = gInstance.music_songs_arr_global.get(gInstance.songindex).get("tags");     //tag_list
                        if (tag_list != null) {
                            try {
                                tag_list = URLEncoder.encode(tag_list, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        String KCSsongIsFromSoundCloud= gInstance.music_songs_arr_global.get(gInstance.songindex).get("KCSsongIsFromSoundCloud");

                        // Drops are sent only for a signed-in user (userid not null and not "0"),
                        // a song longer than 120000 ms and a known address.
                        if (userid != null && !userid.equals("0") && totalDuration > 120000 && adrs != null) {

                            // A song whose KCSsongIsFromSoundCloud is "1" and whose id is not yet
                            // in the list is logged and dropped once per play, guarded by flag1.
                            if (KCSsongIsFromSoundCloud!=null && KCSsongIsFromSoundCloud.equals("1") && !automatic_pindrop_song_list.contains(soundcloudid) && flag1.equals("0")){
                                flag1 ="1";
                                FlurryAgent.logEvent("Song_IS_Automatic_Dropped", flurry_song_param);
                                logger.logEvent("Song_IS_Automatic_Dropped", parameters);
                                AutomaticPindrop();
                            }


                            // A song from a playlist whose id is not yet in the list is dropped
                            // once per play, guarded by flag.
                            if (playlist_id != null && !automatic_pindrop_song_list.contains(soundcloudid) && flag.equals("0")) {
                                flag ="1";

                                AutomaticPindrop();
                            }
                        }
                    }
                    // The totals and progress are written to "Music" preferences on every tick;
                    // commit writes synchronously on this thread.
                    SharedPreferences prefs = this.getSharedPreferences("Music", MODE_PRIVATE);
                    //Editor to edit and store the edited data into.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("total", totalDuration);
                    editor.putLong("current", currentDuration);
                    editor.putInt("process", process);
                    editor.commit();

                 }
            }
        }
    }



    /**
     * Configures service as a foreground service. A foreground service is a
     * service that's doing something the user is actively aware of (such as
     * playing music), and must appear to the user as a notification. That's why
     * we create the notification here.
     */
    void setUpAsForeground(String text) {
        // The notification is built only while songindex points inside the list; its title and
        // artist come from the list entry, not from the text argument.
        if (gInstance.songindex < gInstance.music_songs_arr_global.size()) {
            newNotification();
        }

    }

    @Override
    public IBinder onBind(Intent arg0) {

        // Returning null means the service can be started but not bound.
        return null;
    }

    /**
     * Called when MediaRetriever is ready
     */
    @Override
    public void onMusicRetrieverPrepared() {
        // Done retrieving!
        mState = State.Stopped;

        // If the flag indicates we should start playing after retrieving,
        // let's do that now.
        if (mStartPlayingAfterRetrieve) {
            // processPlayRequest always leaves mWhatToPlayAfterRetrieve null, and playNextSong
            // reads songindex instead of its argument.
            tryToGetAudioFocus();
            playNextSong(mWhatToPlayAfterRetrieve == null ? null : mWhatToPlayAfterRetrieve
                    .toString());
        }
    }

    @Override
    public void onDestroy() {
        // Service is being killed, so make sure we release our resources
        mState = State.Stopped;
        // The player and Wi-Fi lock are released first, then the update loop is stopped, then the
        // wake lock taken in onCreate is released and audio focus is given up.
        relaxResources(true);
        mHandler.removeCallbacks(sendUpdateUi);
        wakelock.release();
        giveUpAudioFocus();
    }

    private void newNotification() {
        // Title, artist and artwork URL are read on the calling thread, so the notification shows
        // the song that was current at this call even if songindex changes while the download
        // runs. Each call starts its own task, and the notification from whichever task finishes
        // last is the one that stays shown.
        final String songName = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
        final String albumName = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");

        final String imgurl   =  gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
        // A one-element array lets the anonymous task store the bitmap in the background step and
        // read it in onPostExecute.
        final Bitmap image[] = new Bitmap[1];
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                //Creating bitmap from url
                if (imgurl!=null && !imgurl.equals("null") && imgurl.length()>0) {
                    URL url = null;
                    try {
                        // A malformed URL leaves url null; openConnection then throws, the broad
                        // catch below handles it, and the placeholder image is used.
                        url = new URL(imgurl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    try {
                        InputStream in = url.openConnection().getInputStream();
                        try {
                            // decodeStream returns null for data it cannot decode, which also
                            // leads to the placeholder.
                            image[0] = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.custom_notification);
                RemoteViews expandedView = new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.big_notification);
                Intent notificationIntent = new Intent(getApplicationContext(), Home_Activity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // On Android 8 and later the channel must exist before the notification is posted;
                // creating it again with the same id does not add a second channel, and low
                // importance keeps it silent.
                final String CHANNEL_ID = "com.welteza.music";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    CharSequence channelName = "PindropMusic";
                    NotificationChannel notificationchannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                    notificationchannel.enableLights(true);
                    notificationchannel.setLightColor(Color.RED);
                    notificationchannel.setShowBadge(true);
                    notificationchannel.enableVibration(false);
                    notificationchannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    NotificationManager mNotifyManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyManager.createNotificationChannel(notificationchannel);
                }

                notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setChannelId(CHANNEL_ID)
                        .setCustomContentView(simpleContentView)
                        .setCustomBigContentView(expandedView)
                        .setContentTitle(songName).build();
                // Both layouts get the same five button broadcasts.
                setListeners(simpleContentView);
                setListeners(expandedView);
                // The toggle and pause paths later change these same RemoteViews and post the
                // notification again.
                notification.contentView = simpleContentView;
                if (currentVersionSupportBigNotification) {
                    notification.bigContentView = expandedView;
                }
                try {
                    if (image[0] != null) {
                        // If the image was downloaded also set this bitmap
                        notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt, image[0]);
                        if (currentVersionSupportBigNotification) {
                            notification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt, image[0]);
                        }
                    } else {
                        // The image was not downloaded, so set the placeholder
                        notification.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.placeholder);
                        if (currentVersionSupportBigNotification) {
                            notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.placeholder);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                notification.contentView.setTextViewText(R.id.textSongName, songName);
                notification.contentView.setTextViewText(R.id.textAlbumName, albumName);
                if (currentVersionSupportBigNotification) {
                    notification.bigContentView.setTextViewText(R.id.textSongName, songName);
                    notification.bigContentView.setTextViewText(R.id.textAlbumName, albumName);
                }

                // The ongoing flag keeps the user from swiping the notification away.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                // The service becomes a foreground service only here, after the artwork download
                // has finished or failed.
                startForeground(NOTIFICATION_ID, notification);

            }
        }.execute();
    }

    /**
     * Wraps one broadcast per button, all aimed at MusicIntentReceiver. They share request code 0
     * but carry different actions, so the system treats them as five separate PendingIntents
     * instead of overwriting one with another.
     */
    public void setListeners(RemoteViews view) {

        Intent previous = new Intent(NOTIFY_PREVIOUS);
        previous.setClass(MusicService.this, MusicIntentReceiver.class);
        Intent delete = new Intent(NOTIFY_DELETE);
        delete.setClass(MusicService.this, MusicIntentReceiver.class);
        Intent pause = new Intent(NOTIFY_PAUSE);
        pause.setClass(MusicService.this, MusicIntentReceiver.class);
        Intent next = new Intent(NOTIFY_NEXT);
        next.setClass(MusicService.this, MusicIntentReceiver.class);
        Intent play = new Intent(NOTIFY_PLAY);
        play.setClass(MusicService.this, MusicIntentReceiver.class);


        PendingIntent pendPrevious = PendingIntent.getBroadcast(getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPrevious, pendPrevious);

        PendingIntent pendDelete = PendingIntent.getBroadcast(getApplicationContext(), 0, delete, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnDelete, pendDelete);

        PendingIntent pendPause = PendingIntent.getBroadcast(getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPause, pendPause);

        PendingIntent pendNext = PendingIntent.getBroadcast(getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnNext, pendNext);

        PendingIntent pendPlay = PendingIntent.getBroadcast(getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPlay, pendPlay);
    }

    // Restarts the once-a-second update of the player state.
    public void setuphandler() {
        // Removing before posting keeps exactly one loop running even though each new song calls
        // this method.
        mHandler.removeCallbacks(sendUpdateUi);
        mHandler.postDelayed(sendUpdateUi, 1000);
    }

    /**
     * "0" or "1" guards, reset for each song, for the playlist drop (flag) and the automatic drop
     * (flag1).
     */
    String flag;
    String flag1;
    String playcount_flag = "0";


    private void Song_promotion() {
        // Reports an advert view with its promotion id and position, the user's location, device
        // and listen date; the response is not used.
        RetrofitSongString.getInstance().getApi().GetArstistsMGM(gInstance.appversion,promotion_songid,gInstance.user_country,  gInstance.city,gInstance.device_id,"Android","add",promotion_songposition,"advert",userid,listendate,"SECURITY_CODE_PLACEHOLDER").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){

                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * The drop URL is relative to the client's base. Artist, title, genre and tags were
     * URL-encoded in update() and the stream and artwork URLs are encoded here; the other values
     * are added as they are, and only spaces are escaped at the end. A playlist gives type 5,
     * otherwise type 3.
     */
    private void AutomaticPindrop() {

        lat_long = getSharedPreferences("LAT_LONG", MODE_PRIVATE);
        lati = lat_long.getString("lat", null); // getting String
        longi = lat_long.getString("long", null); // getting String
        //Constructing the url for to get the automatic pindrop
        url = "json_pinlocations.php?" +
                "interface=Android" + "&mode=add"+"&appversion="+gInstance.appversion +  "&artistname=" +artistname   +  "&deviceId=" +  gInstance.device_id
                + "&timeZone="+ gInstance.timezone+"&title=" + title_pin  +
                "&userid=" + userid + "&stream_url=" + Uri.encode(stream_url) + "&soundcloud_id=" + soundcloudid;
        // gInstance.mood is appended without encoding, and a null mood becomes the text "null"
        // through string concatenation.
        url+="&tag_list="+ gInstance.mood;
        // Both null and the literal text "null" leave out the optional address, artwork, date and
        // genre parts.
        if (adrs != null && !adrs.equals("null"))
            url += "&address=" + adrs;
        if (imgurl != null && !imgurl.equals("null"))
            url += "&artwork_url=" + Uri.encode(imgurl);
        if (gInstance.date != null && !gInstance.date.equals("null"))
            url += "&date=" +  gInstance.date;
        if (genre != null && !genre.equals("null"))
            url += "&genre=" + genre;

        if (song_id != null)
            url += "&songid=" + song_id;
        // A playlist id adds the playlist and type 5; without one the request is sent as type 3.
        if (playlist_id != null)
            url += "&playlistid=" + playlist_id + "&type=5";
        //type to identify it is from player and song drop
        else
            url += "&type=3";
        url += "&securitycode=" + gInstance.securitycode;
        // replaceAll treats " " as a regex that matches a single space, so "Old Town" becomes
        // "Old%20Town"; the "+" signs from URLEncoder are kept.
        url = url.replaceAll(" ", "%20");

        RetrofitClientString.getInstance().getApi().getAll(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body();
                        if (resp != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(resp);
                                // getString throws when "errcode" is missing, and the catch below
                                // handles that.
                                responsecode = jsonObject.getString("errcode");
                                if (responsecode != null) {
                                    // Recording the id makes update() skip this song for drops in
                                    // later plays as well.
                                    if (responsecode.equals("100"))
                                        automatic_pindrop_song_list.add(soundcloudid);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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
     * Called when we gain the audio focus; restarts the player if it should be playing.
     */
    @Override
    public void onGainedAudioFocus() {
        // The player is restarted at full volume only when the flag says a song should be playing.
        mAudioFocus = AudioFocus.Focused;

        // restart media player with new focus settings
        if (gInstance.play_pause_flag.equals("play"))
            configAndStartMediaPlayer();
    }

    /**
     * This method is called when we loss the audiofocus but we are not permanent loss the audio focus
     * if audiofocus canduc is true then just make the player volume low and if we are unable to get the focus then
     *
     * @param canDuck
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        // With ducking allowed the song goes on at DUCK_VOLUME; without it
        // configAndStartMediaPlayer pauses. A player that is already paused is left alone.
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;

        // start/restart/pause media player with new focus settings
        if (mPlayer != null && mPlayer.getPlayWhenReady())
            configAndStartMediaPlayer();
    }

    /***************
     ******Json for advertisement
     */

    private void Json_Load_ad() {
        String url=  gInstance.Sponsor_URL+"admin/api/?adlist=true"+"&appversion="+
                gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface="+"Android";
        String country = gInstance.user_country!=null?gInstance.user_country:"";
        String city    = gInstance.city!=null?gInstance.city:"";
        url.replace(" ","%20");
        // Requests the ad list with country and city defaulting to empty text and parses the reply
        // into Response_Audio_ad with Gson. An errcode of -1 clears the result, so playNextSong
        // asks again with the next song and the 600-second ad branch stays closed.
        RetrofitSongString.getInstance().getApi().getadmin("true",gInstance.appversion,gInstance.device_id,"Android",country,city).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    try{
                        String resp = response.body();
                        Gson gson = new Gson();
                        gInstance.obj_resp_audio_ad = gson.fromJson(resp, Response_Audio_ad.class);
                        if (gInstance.obj_resp_audio_ad != null && gInstance.obj_resp_audio_ad.getErrcode() == -1)
                            gInstance.obj_resp_audio_ad = null;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });

    }


    ////////Json for skip
    private void JSON_Skip_Song() {
        // Reports the skip of the advert in advertiseid, with country and city defaulting to empty
        // text; the response is not used.
        String country = gInstance.user_country!=null?gInstance.user_country:"";
        String city    = gInstance.city!=null?gInstance.city:"";
        url = url.replace(" ", "%20");
        RetrofitSongString.getInstance().getApi().songsSkips("skip",gInstance.appversion,gInstance.device_id,"Android",advertiseid,country,city).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    /**
     * Reports one play of the song whose soundcloud_id is in sid, sent as both songid and sid,
     * with the promoted marker passed in. The mood is gInstance.mood for "pindrop_channel" songs
     * and "0" for all others; country and city are added only when known, and spaces become %20.
     */
    private void JSON_Song_Count(String typaaaa) {
        String str  = gInstance.mood.replace(" "," ");
        String mood="";

        if (song_from != null && song_from.equals("pindrop_channel"))
            mood = str ;
        else
            mood = "0";
        String url =
                "admin/api/web_songsplaycoutt.php?" + "&appversion="+
                        gInstance.appversion +"&deviceId="+gInstance.device_id+ "&interface=Android" + "&mode=add" +"&userid=" + userid+"&songid="+ sid
                        + "&mood="+mood+"&isPromotedSong="+ typaaaa +"&sid="+ sid;
        if (gInstance.user_country != null )
            url += "&country="+gInstance.user_country;
        if (gInstance.city != null )
            url += "&city="+ gInstance.city;
        url = url.replace(" ","%20");

        RetrofitSuportString.getInstance().getApi().getAll(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
    /**
     * Reports the song being left with mode=skip: its played and total durations in milliseconds
     * and its ids, taken from the gInstance fields update() filled. Apart from the space
     * replacement below, the values are sent without encoding.
     */
    private void SkipSongPindrop() {
        String url_Send_Play_Count = "web_songsdurationcounts.php?" +
                "songid=" + gInstance.song_iidd+  "&type=" +  gInstance.typee +"&location="+ gInstance.city+
                "&activity="+gInstance.mood +"&played_duration="+ gInstance.current_song_duration +
                "&total_duration="+ gInstance.totalDuration + "&appversion="+gInstance.appversion +"&artistname="+
                gInstance.art_name + "&deviceId="+
                gInstance.device_id+ "&interface=Android" + "&mode=skip" +
                "&title="+gInstance.ttille+"&userid=" +  userid + "&soundcloud_id="+ gInstance.scloudid +
                "&stream_url="+ gInstance.strmurl +"&artwork_url="+ gInstance.atwkurl+
                "&securitycode="+gInstance.securitycode;

        url_Send_Play_Count = url_Send_Play_Count.replaceAll(" ", "%20");

        RetrofitClientString.getInstance().getApi().getAll_token(url_Send_Play_Count).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body();
                        Gson gson = new Gson();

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
     * Negative content positions are clamped to 0 before they are stored.
     */
    private void updateResumePosition() {
        currentWindow = mPlayer.getCurrentWindowIndex();
        playbackPosition = Math.max(0, mPlayer.getContentPosition());
    }


    /*
    * Listener of the player states. When a song ends, the next one is chosen
    * according to the repeat and shuffle settings.
    * */

    private class ComponentListener implements ExoPlayer.EventListener {


        @Override
        public void onTimelineChanged(Timeline timeline, Object o, int i) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

        }

        @Override
        public void onLoadingChanged(boolean b) {

        }

        /*
        * Every time when we change playing state, this method will be called.
        * */

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only STATE_ENDED changes anything. Repeat comes first, then shuffle, then moving
            // forward with a wrap to the start; with 5 songs, index 4 ends and index 0 plays next.
            // The skip request stops at the last song, but a natural end wraps around.
            String stateString;
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    stateString = "ExoPlayer.STATE_IDLE";
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    stateString = "ExoPlayer.STATE_BUFFERING";
                    break;
                case ExoPlayer.STATE_READY:
                    stateString = "ExoPlayer.STATE_READY";
                    break;
                case ExoPlayer.STATE_ENDED:
                    stateString = "ExoPlayer.STATE_ENDED";

                    if (gInstance.isRepeat){
                        // The index stays the same, so playNextSong rebuilds the player and plays
                        // the same song again.
                        playNextSong(null);
                    }else if (gInstance.isShuffle) {
                        if (gInstance.music_songs_arr_global.size()>1) {
                            Random r = new Random();
                            // nextInt(size) returns 0 to size - 1, so any song of the list can
                            // come next, the one that just ended included.
                            gInstance.songindex = r.nextInt(gInstance.music_songs_arr_global.size());
                            playNextSong(null);
                        }else{
                            // A single-song list in shuffle mode simply plays index 0 again.
                            gInstance.songindex=0;
                            playNextSong(null);
                        }
                    }
                    else if (gInstance.songindex < gInstance.music_songs_arr_global.size() - 1) {
                        gInstance.songindex++;
                        playNextSong(null);
                    }else {
                        gInstance.songindex=0;
                        playNextSong(null);
                    }
                    break;
                default:
                    stateString = "UNKNOWN_STATE";
                    break;
            }
            // Logs each state change with an empty tag and the playWhenReady value.
            Log.d("", "changed state to " + stateString
                    + " playWhenReady: " + playWhenReady);
        }

        @Override
        public void onRepeatModeChanged(int i) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean b) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The flag stays set until playNextSong prepares the next source.
            inErrorState = true;
        }

        public void onPositionDiscontinuity() {
            // Only after an error does this save the resume position from the player.
            if (inErrorState) {
                // We encountered an error, and ExoPlayer has re-prepared the player.
                updateResumePosition();
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }


        @Override
        public void onPositionDiscontinuity(int reason) {

        }
    }
}
