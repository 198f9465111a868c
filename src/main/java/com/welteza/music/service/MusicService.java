/*
 * Plays music in a background Android service through one static MediaPlayer, for either the track
 * at AppPlaybackState.currentIndex in the shared song list or a URI carried by an intent.
 * onStartCommand maps action strings to commands, and most commands check playbackState before
 * acting. startPlayback resets the player, sets its data source and calls prepareAsync. onPrepared
 * then sets the Playing state and starts the player through updatePlaybackVolume, which follows
 * the audio focus state. While a track loads, the service pushes title, artist and artwork into
 * static views of several screens, posts a foreground notification and feeds a remote control
 * client. Play requests made while songs are still being retrieved wait in pendingPlay and
 * pendingUri until onRetrievalComplete.
 */
package com.welteza.music.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.b.ay;
import android.support.v4.b.cl;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.f.a.af;
import com.welteza.music.PlaylistDetailShow;
import com.welteza.music.R;
import com.welteza.music.ShowDetailPlay;
import com.welteza.music.HomeFragment;
import com.welteza.music.artist_playSong;
import com.welteza.music.PlaylistScreen;
import com.welteza.music.AlbumScreen;
import com.welteza.music.AppPlaybackState;
import com.welteza.music.AppConstants;
import com.welteza.music.musicplayer.MusicPlayerActivity;
import com.welteza.music.musicplayer.TimeFormatter;
import com.welteza.music.FeatureFlags;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;

/**
 * The service passes itself as this to all four MediaPlayer listeners in prepareMediaPlayer, and
 * to AudioFocusHelper, LoadSongsTask and ProgressUpdater, so their callbacks arrive on the methods
 * declared here.
 */
public class MusicService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        ay, PlaybackControls, RetrievalListener {

    /**
     * Static so that resumePlayback and pausePlayback can switch the play and pause buttons on the
     * last notification built by updateNotification. It stays null until updateNotification first
     * runs.
     */
    public static Notification notification;

    /**
     * whether the expanded notification layout is used
     **/
    private static boolean useBigNotification = false;

    /**
     * whether lock screen controls are enabled
     **/
    private static boolean lockScreenControls = false;

    /**
     * Created lazily by prepareMediaPlayer and set back to null only by releasePlayer(true).
     * updatePlaybackVolume, resumePlayback, pausePlayback and rewind call it without a null check,
     * so they need an earlier startPlayback to have created it.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Dependencies
     **/
    TimeFormatter timeFormatter;
    /**
     * Partial CPU wake lock, acquired once in onCreate and released in onDestroy, so it is held
     * for the whole life of the service rather than per track.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Created in onCreate but not acquired there. startPlayback acquires it for http or https
     * sources and releases it for local ones, and releasePlayer also releases it whenever it is
     * held.
     */
    WifiManager.WifiLock wifiLock;
    /**
     * Holds the blurred artwork sent to the remote control metadata. Because it is a field, a
     * failed download leaves the previous value in place.
     */
    Bitmap albumArtBitmap;
    /**
     * Constructed during field initialisation, so it binds to the looper of the thread that
     * creates the service, and the posted progress runnable runs there.
     */
    Handler handler = new Handler();
    /**
     * scheduleProgressUpdate removes any pending copy before posting this runnable again, so at
     * most one copy waits on the handler at a time.
     */
    private Runnable progressUpdater = new ProgressUpdater(this);
    /**
     * Created on the first startPlayback that gets past the empty-queue check. It is null before
     * that, which is why togglePlayback, play and endPlayback test it before use.
     */
    RemoteControlWrapper remoteControlClient;
    /**
     * Points at MusicIntentReceiver. It is used both to register for media button events and as
     * the target of the remote control client's ACTION_MEDIA_BUTTON PendingIntent.
     */
    ComponentName mediaButtonComponent;
    AudioManager audioManager;
    NotificationManager notificationManager;
    /**
     * Built from the shared song list in onCreate and filled by LoadSongsTask. startPlayback uses
     * getNextTrack only to detect an empty queue and to supply remote control metadata, while the
     * audio source itself comes from the song list entry at currentIndex.
     */
    SongQueue songQueue;
    /**
     * Stays null when the device's API level is below Froyo. requestAudioFocus and
     * abandonAudioFocus check for null and then leave audioFocusState unchanged.
     */
    AudioFocusHelper audioFocusHelper = null;
    /**
     * State variables
     **/
    PlayerState playbackState = PlayerState.Retrieving;
    /**
     * Set when play is requested during Retrieving and cleared by pausePlayback in that same
     * state. onRetrievalComplete reads it to decide whether to start playing at once.
     */
    boolean pendingPlay = false;
    /**
     * A null value means the pending request plays from the song list; otherwise the stored URI is
     * played directly.
     */
    Uri pendingUri = null;
    PlaybackReason lastChangeReason = PlaybackReason.UserRequest;
    /**
     * Starts as NoFocusNoDuck. If onPrepared ran before focus was gained, updatePlaybackVolume
     * would pause instead of starting, which is why every path into startPlayback requests focus
     * first.
     */
    AudioFocusState audioFocusState = AudioFocusState.NoFocusNoDuck;
    /**
     * Holds the title of the entry being prepared. The text passed on to showNotificationTitle is
     * not displayed, because the notification reads its title from the song list again.
     */
    String currentTitle = "";
    /**
     * Decides in startPlayback whether the Wifi lock is acquired or released. It is true only for
     * sources whose text starts with http: or https:.
     */
    boolean isStreaming = false;
    /**
     * Every startForeground call uses this same id, so each new notification replaces the previous
     * one instead of adding another.
     */
    final int notificationId = 1;
    boolean isStarted = false;
    Notification.Builder notificationBuilder = null;

    /**
     * Builds and posts the foreground notification for the song list entry at currentIndex, so
     * that index must be in range. The artwork is downloaded synchronously on the calling thread
     * and scaled to a fixed height with the aspect ratio kept. The notification gets two custom
     * layouts whose buttons send broadcasts. Called through showNotificationTitle while
     * startPlayback prepares a track.
     */
    @TargetApi(16)
    private void updateNotification() {
        // details of the current song
        final String songName = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("title");
        // The artist name is shown in the view with the textAlbumName id.
        String album = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("artistname");
        String imageView = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("artwork_url");

        // The activity receives the current index as the IndexSong extra so it can show the
        // playing entry.
        final Intent intent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
        intent.putExtra("IndexSong", AppPlaybackState.currentIndex);
        // set the pending intent
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses the same PendingIntent and
        // replaces its IndexSong extra with the current index.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // create the RemoteViews objects for our notification
        RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification);
        // The expanded layout is inflated and wired even when useBigNotification is false; it is
        // attached only when the flag is on.
        RemoteViews expandedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);

        // Load album art if its URL is available
        Bitmap artworkBitmap = null;
        // An artwork field holding the text "null" or an empty string skips the download, leaving
        // artworkBitmap null so that the placeholder image is used below.
        if (!imageView.equals("null") && imageView.length() > 0) {
            URL url = null;

            try {
                url = new URL(imageView);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // Any failure while opening, decoding or scaling is caught by the Exception handler,
            // so the notification is still posted. artworkBitmap then holds whatever was last
            // assigned, or null.
            try {
                InputStream artworkStream = url.openConnection().getInputStream();
                // Closing in finally releases the connection stream even when decoding throws.
                try {
                    artworkBitmap = BitmapFactory.decodeStream(artworkStream);
                } finally {
                    artworkStream.close();
                }
                // Scaling fixes the height and derives the width with integer arithmetic to keep
                // the aspect ratio. On a screen wider than 750, a 1000x500 image becomes 1400x700;
                // otherwise a 300x600 image becomes 200x400.
                int W = artworkBitmap.getWidth();
                int H = artworkBitmap.getHeight();
                if (HomeFragment.screenWidth > 750) {
                    artworkBitmap = Bitmap.createScaledBitmap(artworkBitmap, W * 700 / H, 700, true);
                } else {
                    artworkBitmap = Bitmap.createScaledBitmap(artworkBitmap, W * 400 / H, 400, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        cl builder = new cl(getApplicationContext());
        // The built notification is stored in the static field that resumePlayback and
        // pausePlayback later edit in place.
        notification = builder.a(R.drawable.favicon).a(contentIntent).a(songName).a();
        // Both layouts receive the same five button PendingIntents, so buttons in either view send
        // the same broadcasts.
        setupNotificationButtons(simpleContentView);
        setupNotificationButtons(expandedView);

        //Associating custom views
        notification.contentView = simpleContentView;
        // bigContentView is assigned only under this flag, and every later bigContentView access
        // in this class checks the same flag first.
        if (useBigNotification)
          notification.bigContentView = expandedView;


        // When artwork is missing or failed, the placeholder drawable fills the image slot so the
        // layout never shows a blank area.
        try {
            //Check for bitmap image
            if (artworkBitmap != null) {
                notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt, artworkBitmap);
                if (useBigNotification)
                  notification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt, artworkBitmap);
            } else {
                notification.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.placeholder);
                if (useBigNotification)
                  notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.placeholder);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Setting up text for song and artist
        notification.contentView.setTextViewText(R.id.textSongName, songName);
        notification.contentView.setTextViewText(R.id.textAlbumName, album);

        if (useBigNotification) {
          notification.bigContentView.setTextViewText(R.id.textSongName, songName);
          notification.bigContentView.setTextViewText(R.id.textAlbumName, album);
        }

        // The ongoing flag stops the user from swiping the notification away. The following
        // startForeground posts it under notificationId and keeps the service in the foreground
        // until releasePlayer calls stopForeground.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        // Send the notification
        startForeground(notificationId, notification);
    }



  /**
   * Returns a blurred copy of the bitmap, or null for null input, which lets startPlayback pass an
   * undecodable download straight through. A RenderScript context is created and destroyed on
   * every call. Element.U8_4 expects four 8-bit channels per pixel, and the radius of 5 lies
   * inside the 0 to 25 range that the blur intrinsic accepts. Needs API 17.
   */
  @TargetApi(17)
  public Bitmap blurBitmap (Bitmap bitmap){
    if(bitmap == null) {
        return null;
    }
    //Copy of the bitmap that receives the blurred result
    Bitmap outBitmap = Bitmap.createBitmap(bitmap);

    //Instantiate a new Renderscript
    RenderScript rs = RenderScript.create(this);

    //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
    Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
    // The output allocation is backed by outBitmap, so the blur result lands in it through copyTo.
    Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

    //Create an Intrinsic Blur Script using the Renderscript
    ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

    //Set the radius of the blur
    blurScript.setRadius(5.f);

    //Perform the Renderscript
    blurScript.setInput(allIn);
    // forEach applies the blur to every pixel of the input and writes the result into allOut.
    blurScript.forEach(allOut);

    //Copy the final bitmap created by the out Allocation to the outBitmap
    allOut.copyTo(outBitmap);
    // The context is destroyed only after copyTo, because the copy needs the allocations to still
    // be alive.
    rs.destroy();

    return outBitmap;


  }

    /**
     * Routes a stop request from the PlaybackControls side to stop(), which ends playback only
     * when it is playing or paused.
     */
    @Override
    public void onStopRequested() {
        stop();
    }

    /**
     * Start playback from an intent
     *
     * @param intent
     */
    void playFromIntent(Intent intent) {
        // While songs are still being retrieved, the intent's URI is stored and played later by
        // onRetrievalComplete. In Playing, Paused or Stopped it plays at once. In Preparing
        // neither branch matches, so the request is dropped.
        if (playbackState == PlayerState.Retrieving) {
            // we are retrieving sounds, so remember that we have a pending play request
            pendingUri = intent.getData();
            pendingPlay = true;
        } else if (playbackState == PlayerState.Playing || playbackState == PlayerState.Paused || playbackState == PlayerState.Stopped) {
            // we aren't retrieving sounds, so try to play it
            Log.i("PinDropMusic", "Playing from URL/path: " + intent.getData().toString());
            // Focus is requested before startPlayback so that onPrepared finds the Focused state
            // and starts the player instead of pausing it.
            requestAudioFocus();
            startPlayback(intent.getData().toString());
        }
    }

  /**
   * Wires the previous, delete, pause, next and play buttons of one notification layout to
   * broadcasts with distinct actions. Because the actions differ, the five PendingIntents stay
   * separate even though all of them use request code 0.
   */
  public  void setupNotificationButtons(RemoteViews contentView){
    Intent previous = new Intent("com.tutorialsface.audioplayer.previous");
    Intent delete = new Intent("com.tutorialsface.audioplayer.delete");
    Intent pause = new Intent("com.tutorialsface.audioplayer.pause");
    Intent next = new Intent("com.tutorialsface.audioplayer.next");
    Intent play = new Intent("com.tutorialsface.audioplayer.play");

    contentView.setOnClickPendingIntent(R.id.btnPrevious,
        PendingIntent.getBroadcast(getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT));

    contentView.setOnClickPendingIntent(R.id.btnDelete,
        PendingIntent.getBroadcast(getApplicationContext(), 0, delete, PendingIntent.FLAG_UPDATE_CURRENT));

    contentView.setOnClickPendingIntent(R.id.btnPause,
        PendingIntent.getBroadcast(getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT));

    contentView.setOnClickPendingIntent(R.id.btnNext,
        PendingIntent.getBroadcast(getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT));

    contentView.setOnClickPendingIntent(R.id.btnPlay,
        PendingIntent.getBroadcast(getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT));

  }

    /**
     * Start playing
     */
    void startPlayback(String uri) {

        // The state is set to Stopped before any work so that an early return or an IOException
        // leaves it Stopped. It becomes Preparing only after a data source has been set.
        playbackState = PlayerState.Stopped;

        // leave the foreground and release the Wifi lock, keeping the player
        releasePlayer(false);

        // Only IOException, as thrown by setDataSource, is caught here; other exceptions leave
        // this method.
        try {
            PlaybackTrack nextTrack;

            // A non-null URI bypasses the song queue. The song list is still read further down for
            // artwork, so a valid currentIndex is needed on this path too.
            if (uri != null) {
                // Attempt to play a URI directly.
                prepareMediaPlayer();

                // The stream type has to be set before preparation so the player uses the music
                // stream.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(uri);

                isStreaming = uri.startsWith("http:") || uri.startsWith("https:");
                // The track built here carries the URI in its third argument and null in the
                // second and fourth; it feeds only the remote control metadata below.
                nextTrack = new PlaybackTrack(0, null, uri, null);
                playbackState = PlayerState.Preparing;
                mediaPlayer.prepareAsync();
            } else {
                isStreaming = false;
                // The returned track is used only for the empty check and the remote control
                // metadata; the audio source is read from the song list.
                nextTrack = songQueue.getNextTrack();
                // An empty queue shows a toast and calls endPlayback(true). The forced flag stops
                // the service even though no track was playing.
                if (nextTrack == null) {
                    Toast.makeText(this, "No available music to play. "
                            + "Place some music on your external storage "
                            + "device (e.g. your SD card) and try again.",
                            Toast.LENGTH_LONG).show();
                    endPlayback(true);
                    return; // earlier exit!
                } else {
                    prepareMediaPlayer();

                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The data source is the stream_url of the song list entry at currentIndex.
                    if (AppPlaybackState.currentIndex < AppPlaybackState.songList.size()) {
                        currentTitle = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("title");
                        String path = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("stream_url");
                        // A client_id query parameter is appended only when the URL does not
                        // already contain one.
                        if (path.contains("client_id")) {
                            mediaPlayer.setDataSource(path);
                        } else {
                            path = path + "?client_id=YOUR_CLIENT_ID";
                            mediaPlayer.setDataSource(path);
                        }
                        // The streaming flag is recomputed from the final path so that the Wifi
                        // lock follows the actual source.
                        isStreaming = path.startsWith("http:") || path.startsWith("https:");
                    }

                    playbackState = PlayerState.Preparing;
                    // This builds and posts the foreground notification, which includes the
                    // synchronous artwork download, before preparation begins.
                    showNotificationTitle(currentTitle + " (loading)");


                    String mTitle = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("title");
                    String mArtistName = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("artistname");
                    String mImageView = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("artwork_url");
                    // Titles of 15 characters or more are cut to their first 15 characters plus
                    // "...". Example: "Bohemian Rhapsody" (17 characters) becomes "Bohemian
                    // Rhapso...", and a title of exactly 15 characters also gets the suffix.
                    if (mTitle.length() >= 15) {
                        mTitle = mTitle.substring(0, 15) + "...";
                    }
                    // The same "null" or empty test as in updateNotification chooses between the
                    // placeholder drawable and loading from the URL. Each screen's static view is
                    // updated only when it is non-null.
                    if (mImageView.equals("null") || mImageView.length() == 0) {
                        if (AlbumScreen.albumArt != null) {
                            AlbumScreen.albumArt.setImageResource(R.drawable.placeholder);
                        }
                        if (HomeFragment.albumArt != null) {
                            HomeFragment.albumArt.setImageResource(R.drawable.placeholder);
                        }
                        if (PlaylistScreen.albumArt != null) {
                            PlaylistScreen.albumArt.setImageResource(R.drawable.placeholder);
                        }
                      if (com.welteza.music.FavoritesFragment.albumArt != null) {
                        com.welteza.music.FavoritesFragment.albumArt.setImageResource(R.drawable.placeholder);
                      }

                      if (AppConstants.albumArt != null) {
                        AppConstants.albumArt.setImageResource(R.drawable.placeholder);
                      }
                      if (artist_playSong.albumArt != null) {
                        artist_playSong.albumArt.setImageResource(R.drawable.placeholder);
                      }
                      if (ShowDetailPlay.albumArt != null){
                        ShowDetailPlay.albumArt.setImageResource(R.drawable.placeholder);
                      }
                      if (MusicPlayerActivity.albumArt != null) {
                        MusicPlayerActivity.albumArt.setImageResource(R.drawable.placeholder);
                        // The background view is set inside the albumArt check, so it is assumed
                        // to exist whenever albumArt does.
                        MusicPlayerActivity.albumArtBackground.setImageResource(R.drawable.placeholder);
                        }
                    } else {


                        // The same set of screen views as in the placeholder branch, each given
                        // mImageView instead.
                        if (AlbumScreen.albumArt != null) {
                          af.a(getApplicationContext()).a(mImageView).a(AlbumScreen.albumArt);
                        }
                        if (HomeFragment.albumArt != null) {
                          af.a(getApplicationContext()).a(mImageView).a(HomeFragment.albumArt);
                        }
                        if (PlaylistScreen.albumArt != null) {
                          af.a(getApplicationContext()).a(mImageView).a(PlaylistScreen.albumArt);
                        }
                        if (com.welteza.music.FavoritesFragment.albumArt != null) {
                          af.a(getApplicationContext()).a(mImageView).a(com.welteza.music.FavoritesFragment.albumArt);
                        }
                        if(AppConstants.albumArt != null){
                          af.a(getApplicationContext()).a(mImageView).a(AppConstants.albumArt);
                        }
                        if(artist_playSong.albumArt != null){
                          af.a(getApplicationContext()).a(mImageView).a(artist_playSong.albumArt);
                        }
                        if(ShowDetailPlay.albumArt != null){
                          af.a(getApplicationContext()).a(mImageView).a(ShowDetailPlay.albumArt);
                        }
                      if (MusicPlayerActivity.albumArt != null) {

                          af.a(getApplicationContext()).a(mImageView).a(MusicPlayerActivity.albumArt);
                          af.a(getApplicationContext()).a(mImageView).a(MusicPlayerActivity.albumArtBackground);
                      }
                    }


                    // For MusicPlayerActivity the guard tests songTitle; for the other screens it
                    // tests songArtist. Each guard then writes both paired views.
                    if (MusicPlayerActivity.songTitle != null) {
                        MusicPlayerActivity.songTitle.setText(mTitle);
                        MusicPlayerActivity.songArtist.setText(mArtistName);
                    }

                    if (AlbumScreen.songArtist != null) {
                        AlbumScreen.songTitle.setText(mTitle);
                        AlbumScreen.songArtist.setText(mArtistName);
                    }

                    if (HomeFragment.songArtist != null) {
                        HomeFragment.songTitle.setText(mTitle);
                        HomeFragment.songArtist.setText(mArtistName);
                    }
                    if (PlaylistScreen.songArtist != null) {
                        PlaylistScreen.songTitle.setText(mTitle);
                        PlaylistScreen.songArtist.setText(mArtistName);
                    }

                    if (com.welteza.music.FavoritesFragment.songArtist != null) {
                        com.welteza.music.FavoritesFragment.songTitle.setText(mTitle);
                        com.welteza.music.FavoritesFragment.songArtist.setText(mArtistName);
                    }

                    if (AppConstants.songArtist != null) {
                        AppConstants.songTitle.setText(mTitle);
                        AppConstants.songArtist.setText(mArtistName);
                    }
                    if (artist_playSong.songArtist != null) {
                      artist_playSong.songTitle.setText(mTitle);
                      artist_playSong.songArtist.setText(mArtistName);
                    }
                    if (ShowDetailPlay.songArtist != null) {
                      ShowDetailPlay.songTitle.setText(mTitle);
                      ShowDetailPlay.songArtist.setText(mArtistName);
                    }
                    // prepareAsync returns at once. onPrepared later sets the Playing state and
                    // starts the player through updatePlaybackVolume.
                    mediaPlayer.prepareAsync();

                    // Progress polling is scheduled only on the song-list path, not when a URI is
                    // played directly.
                    scheduleProgressUpdate();
                }
            }

            // Register the media button receiver with the AudioManager.
            CloseButtonClick.registerMediaButtonEventReceiver(audioManager, mediaButtonComponent);

      // build the PendingIntent for the remote control client
      if (remoteControlClient == null) {
        // The remote control client is built and registered with AudioManager once per service
        // instance. Its PendingIntent sends ACTION_MEDIA_BUTTON to mediaButtonComponent.
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonComponent);
        remoteControlClient = new RemoteControlWrapper(PendingIntent.getBroadcast(
            this /*context*/, 0 /*requestCode, ignored*/, mediaButtonIntent /*intent*/, 0 /*flags*/));

        // Register the remote control client with the AudioManager.
        RemoteControlRegistrar.registerRemoteControlClient(audioManager, remoteControlClient);
      }

      // Have the client update its state:
      remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

      // Request the transport controls that we want to support.
      remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
              RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
              RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
              RemoteControlClient.FLAG_KEY_MEDIA_STOP |
              RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
              RemoteControlClient.FLAG_KEY_MEDIA_PAUSE);

            // The artwork is read again, this time for the lock screen metadata; both source paths
            // read the song list entry at currentIndex here.
            String imageView = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("artwork_url");

            // The downloaded artwork is blurred. On any failure the field keeps its earlier value,
            // so the metadata may carry the previous track's artwork.
            if (!imageView.equals("null") && imageView.length() > 0) {
                URL url = null;

                try {
                    url = new URL(imageView);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                try {
                    InputStream albumArtStream = url.openConnection().getInputStream();
                    try {
                        albumArtBitmap = BitmapFactory.decodeStream(albumArtStream);
                    } finally {
                        albumArtStream.close();
                    }

                    // If decoding failed, blurBitmap returns null and the metadata gets no
                    // artwork.
                    albumArtBitmap = blurBitmap(albumArtBitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a URL the placeholder is sent unblurred. The editMetadata(true) that
                // follows starts from empty metadata before adding artist, album, title and
                // artwork.
                albumArtBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);
            }

      // Update the client with the current track's metadata.
      remoteControlClient.editMetadata(true)
        .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, nextTrack.getArtist())
        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, nextTrack.getAlbum())
        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, nextTrack.getTitle())
        .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, albumArtBitmap)
        .apply();

            // If we are streaming from the internet, we want to hold a
            // Wifi lock, which prevents the Wifi radio from going to
            // sleep while the song is playing. If, on the other hand,
            // we are *not* streaming, we want to release the lock if
            // we were holding it before.
            if (isStreaming) {
                // The Wifi lock is held only while streaming and is released for local sources, so
                // the radio is not kept awake for local playback.
                wifiLock.acquire();
            } else if (wifiLock.isHeld()) {
                wifiLock.release();
            }

        } catch (IOException ex) {
            // If setDataSource failed, playbackState is still Stopped, so a later play() starts
            // this track again from the beginning.
            Log.e("MusicService", "IOException playing next song: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Losing focus with ducking allowed lowers the volume to 0.1. Without ducking,
     * updatePlaybackVolume pauses the player but leaves playbackState at Playing, which is what
     * lets onAudioFocusGained resume it.
     */
    @Override
    public void onAudioFocusLost(boolean canDuck) {
        audioFocusState = canDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;

        // Start/restart/pause media player with new focus settings
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            updatePlaybackVolume();
        }
    }

    /**
     * A resume happens only when playbackState is Playing. A track paused by focus loss therefore
     * restarts, while one the user paused stays paused.
     */
    @Override
    public void onAudioFocusGained() {
        audioFocusState = AudioFocusState.Focused;

        // Restart media player with new focus settings
        if (playbackState == PlayerState.Playing) {
            updatePlaybackVolume();
        }
    }

  /**
   * Returning null makes this a started-only service that clients cannot bind to.
   */
  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }


    /**
     * The songTitle argument is not used. The call rebuilds the whole notification from the song
     * list at currentIndex.
     */
    @TargetApi(16)
    void showNotificationTitle(String songTitle) {

        updateNotification();

    }


    /**
     * Shut everything down and stop the service
     *
     * @param notifyMessage also stop when neither playing nor paused
     */
    void endPlayback(boolean notifyMessage) {
        // Set state
        if (playbackState == PlayerState.Playing || playbackState == PlayerState.Paused || notifyMessage) {
            // The body runs only when playing, paused or forced. stop() in Stopped, Preparing or
            // Retrieving therefore does nothing, while the empty-queue path forces shutdown.
            playbackState = PlayerState.Stopped;
            // A full release sets mediaPlayer to null, so the next prepareMediaPlayer creates a
            // new player.
            releasePlayer(true);

            // release the audio focus
            abandonAudioFocus();

            // Stop notifying the UI
      if (remoteControlClient != null) {
        remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
      }

            // stopSelf ends the service. onDestroy then runs releasePlayer again and releases the
            // CPU wake lock.
            stopSelf();
        }
    }

    /**
     * Create a player and set all the listeners, or reset the existing one
     */
    void prepareMediaPlayer() {
        // The first call creates the player and registers the listeners and wake mode. Later calls
        // use reset, which keeps those listeners and returns the player to the idle state where
        // setDataSource is allowed.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            // With this wake mode the player holds a partial wake lock while it plays.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        } else {
            mediaPlayer.reset();
        }
    }

    /**
     * Release the player
     */
    void releasePlayer(boolean full) {
        // stopForeground(true) also removes the notification. With full set to false the player is
        // kept, so the next prepareMediaPlayer only resets it.
        stopForeground(true);

        if (full && mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Toggle playback
     */
    void togglePlayback() {
        // Stopped goes through play(), which starts the current track from scratch.
        // remoteControlClient is created only in startPlayback, so it may still be null.
        if (playbackState == PlayerState.Stopped) {
            play();
        } else if (playbackState == PlayerState.Paused) {
            // Paused resumes in place. Every other state, including Preparing and Retrieving, goes
            // to pausePlayback, which acts only on Retrieving and Playing.
            resumePlayback();
          if (remoteControlClient != null)
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        } else {
            pausePlayback();
          if (remoteControlClient != null)
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    /**
     * Starts the player directly, without checking audio focus, then shows pause and hides play on
     * the stored notification and posts it again under the same id. Needs an existing player.
     */
    @TargetApi(16)
    void resumePlayback() {
        playbackState = PlayerState.Playing;
        mediaPlayer.start();


        if (notification != null) {
          notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
          notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);

          if (useBigNotification) {
            notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
          }

        }
        startForeground(notificationId, notification);




        // The play/pause icon switches to the pause image on each screen whose guarding view is
        // non-null.
        if (MusicPlayerActivity.songTitle != null) {

          MusicPlayerActivity.playPauseButton.setImageResource(R.drawable.pause_pressed);
        }

        if (AlbumScreen.songArtist != null) {
            AlbumScreen.playPauseButton.setImageResource(R.drawable.pause_pressed);
        }

        if (HomeFragment.songArtist != null) {
            HomeFragment.playPauseButton.setImageResource(R.drawable.pause_pressed);

        }

        if (PlaylistScreen.songArtist != null) {
            PlaylistScreen.playPauseButton.setImageResource(R.drawable.pause_pressed);

        }

    if (com.welteza.music.FavoritesFragment.songArtist != null) {
      com.welteza.music.FavoritesFragment.playPauseButton.setImageResource(R.drawable.pause_pressed);
    }

    if (AppConstants.songArtist != null) {
      AppConstants.playPauseButton.setImageResource(R.drawable.pause_pressed);
    }
    if (artist_playSong.songArtist != null) {
      artist_playSong.playPauseButton.setImageResource(R.drawable.pause_pressed);
    }
    if (ShowDetailPlay.songArtist != null) {
      ShowDetailPlay.playPauseButton.setImageResource(R.drawable.pause_pressed);
    }

  }

    /**
     * Play
     */
    void play() {

        // A request made during retrieval is stored with a null URI, so onRetrievalComplete plays
        // from the song list.
        if (playbackState == PlayerState.Retrieving) {
            // we are retrieving songs, so remember that we have a pending play request
            pendingUri = null;
            pendingPlay = true;
        } else {
            // we are not retrieving songs, so we can play it now
            requestAudioFocus();

            // Stopped starts the entry at currentIndex. Paused resumes through
            // updatePlaybackVolume. Playing restarts the current entry from the beginning.
            // Preparing only updates the remote control state.
            if (playbackState == PlayerState.Stopped) {
                // start the playback
                startPlayback(null);
            } else if (playbackState == PlayerState.Paused) {
                // resume playback
                playbackState = PlayerState.Playing;
                // The notification is rebuilt before updatePlaybackVolume restarts the player, and
                // that restart happens only when audio focus allows it.
                showNotificationTitle(currentTitle + " (playing)");
                updatePlaybackVolume();
            } else if (playbackState == PlayerState.Playing) {
                // request audio focus and start the playback again
                requestAudioFocus();
                startPlayback(null);
            }
            // Tell any remote controls that our playback state is 'playing'.
      if (remoteControlClient != null) {
        remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
      }
        }


    }

    /**
     * Pause playback
     */
    @TargetApi(16)
    void pausePlayback() {
        // Check if we are retrieving a song
        if (playbackState == PlayerState.Retrieving) {
            // Pausing during retrieval cancels the pending play, so onRetrievalComplete will not
            // start playback.
            pendingPlay = false;
        } else if (playbackState == PlayerState.Playing) {
            // Only a Playing player is paused. In Preparing, Paused or Stopped this method does
            // nothing.
            playbackState = PlayerState.Paused;
            mediaPlayer.pause();
            if (MusicPlayerActivity.songTitle != null) {
                MusicPlayerActivity.playPauseButton.setImageResource(R.drawable.play_pressed);
            }

            if (AlbumScreen.songArtist != null) {
                AlbumScreen.playPauseButton.setImageResource(R.drawable.play_pressed);
            }

            if (HomeFragment.songArtist != null) {
                HomeFragment.playPauseButton.setImageResource(R.drawable.play_pressed);

            }

            if (PlaylistScreen.songArtist != null) {
                PlaylistScreen.playPauseButton.setImageResource(R.drawable.play_pressed);

            }

      if (com.welteza.music.FavoritesFragment.songArtist != null) {
        com.welteza.music.FavoritesFragment.playPauseButton.setImageResource(R.drawable.play_pressed);
      }

      if (AppConstants.songArtist != null) {
        AppConstants.playPauseButton.setImageResource(R.drawable.play_pressed);
      }
      if (artist_playSong.songArtist != null) {
        artist_playSong.playPauseButton.setImageResource(R.drawable.play_pressed);
      }
      if (ShowDetailPlay.songArtist != null) {
        ShowDetailPlay.playPauseButton.setImageResource(R.drawable.play_pressed);
      }

      // Hides pause and shows play on the stored notification, which the following startForeground
      // posts again so the change becomes visible.
      if (notification != null && playbackState == PlayerState.Paused) {
        notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
        notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);

        if (useBigNotification) {
          notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
          notification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
        }

      }
      startForeground(notificationId, notification);
    }
    }



    /**
     * Rewind playback
     */
    void rewind() {
        // Seeking back to zero is allowed only once the player is prepared, that is when Playing
        // or Paused.
        if (playbackState == PlayerState.Playing || playbackState == PlayerState.Paused) {
            mediaPlayer.seekTo(0);
        }
    }

    /**
     * Skip a track
     */
    void skipTrack() {
        // startPlayback(null) plays the entry at AppPlaybackState.currentIndex, so which track
        // plays depends on that index as the caller left it.
        if (playbackState == PlayerState.Playing || playbackState == PlayerState.Paused) {
            requestAudioFocus();
            startPlayback(null);
        }
    }

    /**
     * Stop playing
     */
    void stop() {
        // The unforced call means nothing happens unless the state is Playing or Paused.
        endPlayback(false);
    }

    /**
     * Abandon audio focus
     */
    void abandonAudioFocus() {
        // The state changes only when focus was held and the helper reports success; otherwise it
        // stays as it was.
        if (audioFocusState == AudioFocusState.Focused && audioFocusHelper != null && audioFocusHelper.abandonFocus()) {
            audioFocusState = AudioFocusState.NoFocusNoDuck;
        }
    }

    /**
     * With repeat on, the same index plays again. With shuffle on, a random index is chosen.
     * Otherwise the index moves forward and wraps back to the first entry after the last one.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (AppPlaybackState.repeat) {

            startPlayback(null);


        } else if (AppPlaybackState.shuffle) {
            Random rand = new Random();

            // The bound works out to the list size, giving an index from 0 to size minus 1; for
            // example, 5 songs give 0 to 4, and the current song can be chosen again. nextInt
            // needs a positive bound, so this path needs a non-empty list.
            AppPlaybackState.currentIndex = rand.nextInt((AppPlaybackState.songList.size() - 1) - 0 + 1) + 0;
            String imageView = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("artwork_url");
            final String mTitle = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("title");
            final String mArtist = (String) ((HashMap) AppPlaybackState.songList.get(AppPlaybackState.currentIndex)).get("artistname");

            // Only the player screen is updated here before startPlayback, which then refreshes
            // every screen itself.
            if (MusicPlayerActivity.albumArt != null && (imageView.equals("null") || imageView.length() == 0)) {
                MusicPlayerActivity.albumArt.setImageResource(R.drawable.placeholder);
                MusicPlayerActivity.albumArtBackground.setImageResource(R.drawable.placeholder);
            } else if (MusicPlayerActivity.albumArt != null) {
              af.a(getApplicationContext()).a(imageView).a(MusicPlayerActivity.albumArtBackground);
              af.a(getApplicationContext()).a(imageView).a(MusicPlayerActivity.albumArt);
            }

            String titles = mTitle;
            if (titles.length() >= 15) {
                titles = titles.substring(0, 15) + "...";
            }

            if (MusicPlayerActivity.songTitle != null) {
                MusicPlayerActivity.songTitle.setText(titles);
                MusicPlayerActivity.songArtist.setText(mArtist);
            }


            startPlayback(null);

        } else {
            // Example with 3 songs: index 1 moves to 2, and index 2 wraps back to 0.
            if (AppPlaybackState.currentIndex < AppPlaybackState.songList.size() - 1) {
                AppPlaybackState.currentIndex = AppPlaybackState.currentIndex + 1;

                startPlayback(null);
            } else {
                AppPlaybackState.currentIndex = 0;
                startPlayback(null);
            }
        }

    }

    /**
     * Removing before posting keeps a single pending progress update, one second from the latest
     * call.
     */
    public void scheduleProgressUpdate() {
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 1000);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        // Buffering progress is shown only while the player is actually playing.
        if (mediaPlayer.isPlaying()) {
            if (MusicPlayerActivity.seekBar != null) {
                // percent runs from 0 to 100. Dividing by 100f rather than 100 avoids integer
                // division, which would give 0 for anything below 100. Example: a 240000 ms track
                // at 50% gives 120000 ms. The secondary progress takes the percent, like the progress.
                int position = (int) (mp.getDuration() * (percent / 100f));
                MusicPlayerActivity.seekBar.setSecondaryProgress(percent);

            }
        }
    }

    /**
     * Creates the Wifi lock, the wake lock and the system managers, reads the notification flags,
     * and starts LoadSongsTask while playbackState is still Retrieving. Media buttons are then
     * routed to MusicIntentReceiver.
     */
    @Override
    public void onCreate() {
        Log.i("PinDropMusic", "debug: Creating service");
        // create the Wifi lock (this does not acquire the lock, this just
        // creates it)
        wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

        timeFormatter = new TimeFormatter();
        // Hold on the CPU to play music
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        // The wake lock is acquired here and released only in onDestroy.
        wakeLock.acquire();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        useBigNotification = FeatureFlags.isBigNotificationEnabled();
        lockScreenControls = FeatureFlags.isLockScreenControlsEnabled();

        songQueue = new SongQueue(AppPlaybackState.songList);
        // Songs load in the background. Until onRetrievalComplete, play requests are stored
        // instead of run.
        new LoadSongsTask(songQueue, this).execute();

        // Audio focus exists from Froyo on. On older devices the state is simply set to Focused so
        // updatePlaybackVolume starts playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            // no focus feature, so we always "have" audio focus
            audioFocusState = AudioFocusState.Focused;
        }

        // Component that receives the media button events
        mediaButtonComponent = new ComponentName(this, MusicIntentReceiver.class);

    }

    /**
     * Runs after stopSelf or when the system destroys the service. It releases the player fully,
     * the wake lock, and audio focus.
     */
    @Override
    public void onDestroy() {
        playbackState = PlayerState.Stopped;
        releasePlayer(true);

        // release the CPU wake lock
        wakeLock.release();

        // and release audio focus
        abandonAudioFocus();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion and advance the song list. The player is kept, and the next prepareMediaPlayer
     * resets it.
     */
    @Override
    public boolean onError(MediaPlayer arg0, int what, int extra) {
        Log.e("PinDropMusic", "Error: what=" + String.valueOf(what) + ", extra=" + String.valueOf(extra));
        playbackState = PlayerState.Stopped;
        releasePlayer(false);

        // and release audio focus
        abandonAudioFocus();

        return true;
    }

    /**
     * The player can start only after preparation. updatePlaybackVolume starts it at a volume
     * matching the focus state, or pauses it without focus.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        playbackState = PlayerState.Playing;
        updatePlaybackVolume();
    }

    /**
     * A null intent arrives when the system restarts this sticky service, and is ignored. Actions
     * that match none of the branches are ignored as well.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }

        // let's parse the intent to figure out what the user wants us to do
        String action = intent.getAction();
        if (action.equals("com.example.android.musicplayer.action.TOGGLE_PLAYBACK")) {
            togglePlayback();
        } else if (action.equals("com.example.android.musicplayer.action.PLAY")) {
            play();
        } else if (action.equals("com.example.android.musicplayer.action.PAUSE")) {
            pausePlayback();
        } else if (action.equals("com.example.android.musicplayer.action.SKIP")) {
            skipTrack();
        } else if (action.equals("com.example.android.musicplayer.action.STOP")) {
            stop();
        } else if (action.equals("com.example.android.musicplayer.action.REWIND")) {
            rewind();
        } else if (action.equals("com.example.android.musicplayer.action.URL")) {
            playFromIntent(intent);
        }

        return START_STICKY;

    }

    /**
     * Without focus the player is paused. With ducking allowed the volume is 0.1 on both channels,
     * and with focus it is 1.0. The player is then started if it is not already playing. Needs a
     * non-null player.
     */
    void updatePlaybackVolume() {
        // we do need to be respectful of the audio focus state
        if (audioFocusState == AudioFocusState.NoFocusNoDuck) {
            // we have no focus: stop (well, pause) playback
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
            return; // can't do anything else
        } else if (audioFocusState == AudioFocusState.NoFocusCanDuck) {
            // we can just play quietly: set the values on 0.1
            mediaPlayer.setVolume(0.1f, 0.1f);
        } else {
            // we have full focus: max volume!
            mediaPlayer.setVolume(1.0f, 1.0f);
        }

        // finally, if we're not playing, start it
        if (!mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    /**
     * Asks the helper only when focus is not already held, and marks the state Focused when the
     * helper grants it.
     */
    void requestAudioFocus() {
        if (audioFocusState != AudioFocusState.Focused && audioFocusHelper != null && audioFocusHelper.requestFocus()) {
            audioFocusState = AudioFocusState.Focused;
        }
    }

    /**
     * Leaving Retrieving for Stopped lets a stored request run startPlayback, with the saved URI
     * or from the song list when no URI was saved.
     */
    @Override
    public void onRetrievalComplete() {
        playbackState = PlayerState.Stopped;

        // are we in a pending play?
        if (pendingPlay) {
            requestAudioFocus();
            startPlayback(pendingUri == null ? null : pendingUri.toString());
        }
    }

    /**
     * Runs only while the player is playing. It updates the time labels and progress bars, saves
     * the total time, current time and percent to shared preferences, and sets the play/pause
     * icons to pause on the screens that exist.
     */
    public void updateProgress() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            long allTime = mediaPlayer.getDuration();
            long currentTime = mediaPlayer.getCurrentPosition();
            // Update the time labels of the player screen
            if (MusicPlayerActivity.totalTimeText != null) {
                MusicPlayerActivity.totalTimeText.setText("" + timeFormatter.formatTime(allTime));
                MusicPlayerActivity.currentTimeText.setText("" + timeFormatter.formatTime(currentTime));
            }

            // Save the progress
            int percent = timeFormatter.getProgressPercentage(currentTime, allTime);
            // Mode 0 is MODE_PRIVATE. commit writes synchronously on the handler's thread, once
            // for each call.
            final String SETTING_INFOS = "Music";
            SharedPreferences settings = getSharedPreferences(SETTING_INFOS, 0);
            SharedPreferences.Editor editor = settings.edit();

            editor.putLong("total", allTime);
            editor.putLong("current", currentTime);
            editor.putInt("process", percent);
            editor.commit();

            if (MusicPlayerActivity.seekBar != null) {
                // Update progress status
                MusicPlayerActivity.seekBar.setProgress(percent);
            }

            if (AlbumScreen.progressBar != null) {
                // Update progress status
                AlbumScreen.progressBar.setProgress(percent);
            }

            if (com.welteza.music.FavoritesFragment.progressBar != null) {
          // Update progress status
          com.welteza.music.FavoritesFragment.progressBar.setProgress(percent);
        }

            if (HomeFragment.progressBar != null) {
                // Update progress status
                HomeFragment.progressBar.setProgress(percent);
            }

            if (PlaylistScreen.progressBar != null) {
                // Update progress status
                PlaylistScreen.progressBar.setProgress(percent);
            }

            if (PlaylistDetailShow.progressBar != null) {
                // Update progress status
                PlaylistDetailShow.progressBar.setProgress(percent);
            }
            if (ShowDetailPlay.progressBar != null) {
                // Update progress status
                ShowDetailPlay.progressBar.setProgress(percent);
            }

            if (AppConstants.progressBar != null) {
                // Update progress status
                AppConstants.progressBar.setProgress(percent);
            }


            if (artist_playSong.progressBar != null) {
              // Update progress status
              artist_playSong.progressBar.setProgress(percent);
            }


            if (MusicPlayerActivity.songTitle != null) {

                MusicPlayerActivity.playPauseButton.setImageResource(R.drawable.pause_pressed);
            }

            if (MusicPlayerActivity.playPauseButton != null) {
                MusicPlayerActivity.playPauseButton.setImageResource(R.drawable.pause_pressed);
            }

            if (AlbumScreen.songArtist != null) {
                AlbumScreen.playPauseButton.setImageResource(R.drawable.pause_pressed);
            }

            if (HomeFragment.songArtist != null) {
                HomeFragment.playPauseButton.setImageResource(R.drawable.pause_pressed);

            }

            if (PlaylistScreen.songArtist != null) {
                PlaylistScreen.playPauseButton.setImageResource(R.drawable.pause_pressed);

            }
            if (com.welteza.music.FavoritesFragment.songArtist != null) {
              com.welteza.music.FavoritesFragment.playPauseButton.setImageResource(R.drawable.pause_pressed);
            }
            if (AppConstants.songArtist != null) {
              AppConstants.playPauseButton.setImageResource(R.drawable.pause_pressed);
            }
            if (artist_playSong.songArtist != null) {
              artist_playSong.playPauseButton.setImageResource(R.drawable.pause_pressed);
            }
            if (ShowDetailPlay.songArtist != null) {
              ShowDetailPlay.playPauseButton.setImageResource(R.drawable.pause_pressed);
            }




            // getDuration can be non-positive while the length is unknown. A new SeekBarListener
            // is attached on each call once the duration is positive, replacing the previous
            // listener.
            if (allTime > 0 && MusicPlayerActivity.seekBar != null) {
                MusicPlayerActivity.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            }
        }
    }

}
