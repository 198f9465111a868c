/*
 * Drives the playlist screen's player and MusicService through user-level jobs under Robolectric,
 * checking the globalsMusic queue state, the service's player and notification, saved preferences,
 * and what the local server logged or stored. Every wait goes through loop, which alternates pump
 * with a run of the main looper. pump turns the app's queued startService and stopService intents
 * into calls on one ServiceController. The looper is either idled without moving its clock (until)
 * or advanced 200 ms a step (tickUntil). Tests share g, svc, startId and serviceStopped: setUp
 * restarts the app and server and signs in user 1, and tearDown destroys any service still held.
 */
package com.welteza.music.home_page;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.artist.Artist_detail;
import com.welteza.music.home_page.dedicate_song.Dedicate_screen1;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.pindrop_channel.PindropChannel_Fragment;
import com.welteza.music.home_page.service.MusicIntentReceiver;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.welteza.music.profile.New_Profile_Fragment;
import com.welteza.music.profile.favorite_fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/**
 * The player fragment (in suggested_playlist_screen2's footer) and MusicService, against the stand-in server.
 * The test plays the part of the system for the service: each startService / stopService the app makes for
 * MusicService is handed to one ServiceController. Under Robolectric ExoPlayer decodes the WAVs, but playback
 * only moves when the looper clock is advanced, and then in jumps (see README), so the steps that need a steady
 * song only idle the looper; songs 1 and 7 are the long ones (data.json "seconds").
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /**
     * The Robolectric application; its shadow queues the started services and activities that pump
     * and the checks read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * The globalsMusic singleton for whichever screen the test opened, holding the queue, index,
     * play flag and player fragment; each open of a screen fetches it again.
     */
    private globalsMusic g;
    /**
     * Null until pump delivers the first MusicService start intent; set back to null when a stop
     * intent arrives or a test ends the process itself.
     */
    private ServiceController<MusicService> svc;
    /**
     * Pre-incremented for each delivered intent, so start ids run 1, 2, 3 within one test; JUnit
     * builds a new instance per test, so it restarts at 0.
     */
    private int startId;
    /**
     * Set only by pump when a MusicService stop intent destroys the controller; the exit test
     * waits on it.
     */
    private boolean serviceStopped;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        server.reset();
        // User id "1" is the account that isFavourite and the pindrop check look up.
        AppTestSupport.signIn("1", "Demo User");
        // a fresh process: the static lists (startApp drops the singleton)
        MusicService.automatic_pindrop_song_list.clear();
        favorite_fragment.Fav_value.clear();
    }

    @After
    public void tearDown() {
        // svc is already null if the service never started, was stopped through pump, or the
        // restart test destroyed it.
        if (svc != null) svc.destroy();
    }

    /* ---------------- jobs ---------------- */

    @Test
    public void tappingASongPlaysTheQueue() {
        suggested_playlist_screen2 screen = openPlaylist();
        // Row 5 is the last of playlist 1's six songs, so the whole list becomes the queue and the
        // index is 5.
        tapRow(screen, 5);
        assertEquals(6, g.music_songs_arr_global.size());
        assertEquals(5, g.songindex);
        // peek leaves the intent queued, so the pump inside the next until still delivers it and
        // creates the service.
        Intent start = shadowOf(app).peekNextStartedService();
        assertEquals(MusicService.class.getName(), start.getComponent().getClassName());
        assertEquals("com.welteza.music.action.PLAY", start.getAction());

        assertTrue(until(this::ready));
        MusicPlayerActivity p = g.activity;
        assertEquals("Blue Veranda", p.singer_player.getText().toString().trim());
        assertEquals("Kaveri Blue", p.user_player.getText().toString());
        // The foreground notification can come after the player is ready, so it has its own wait.
        assertTrue(until(() -> svc.get().notification != null));
        assertEquals("Blue Veranda", shadowOf(svc.get()).getLastForegroundNotification().extras.getCharSequence("android.title").toString());
        // These preferences keep the current song's path and playlist name; the restart test reads
        // the same keys back.
        assertEquals("http://127.0.0.1:18080/pdmsdn/audio/7.wav",
                app.getSharedPreferences("SONG_DETAILS", 0).getString("songPath", null));
        assertEquals("Sunday Calm", app.getSharedPreferences("SONG_DETAILS", 0).getString("play_name", null));
        // the 1 s ticks: the position and the bar move
        assertTrue(tickUntil(() -> p.songProgressBar.getProgress() > 0 && !p.songCurrentDurationLabel.getText().toString().equals("0:00")));
        assertEquals("3:00", p.songTotalDurationLabel.getText().toString());   // the WAV's length: decoded
    }

    @Test
    public void playPausePreviousNextAndSeek() {
        suggested_playlist_screen2 screen = openPlaylist();
        tapRow(screen, 5);
        MusicPlayerActivity p = g.activity;
        p.btnRepeat.performClick();   // so the 4 s tone of the previous song stays current (README)
        assertTrue(until(this::ready));
        // The clock must move the position off 0:00 before the buttons are used.
        assertTrue(tickUntil(() -> !p.songCurrentDurationLabel.getText().toString().equals("0:00")));

        // One click pauses (flag "pause", playWhenReady false); the next restores both.
        p.btnPlay.performClick();
        assertTrue(until(() -> "pause".equals(g.play_pause_flag)));
        assertFalse(svc.get().mPlayer.getPlayWhenReady());
        p.btnPlay.performClick();
        assertTrue(until(() -> "play".equals(g.play_pause_flag) && svc.get().mPlayer.getPlayWhenReady()));

        // the seek bar: released at 50 % seeks to 1:30 of 3:00
        SeekBar bar = p.songProgressBar;
        // Calling onStopTrackingTouch directly acts as the finger lifting; the position is read at
        // once. With a 0–100 bar, 50 of 180 000 ms gives 90 000.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(90_000, svc.get().mPlayer.getCurrentPosition());

        // Back from index 5 to 4, then forward to 5 again; each wait also checks the title, so it
        // sees the new song and not the old one still set to play.
        p.btnBackward.performClick();
        assertTrue(until(() -> ready() && g.songindex == 4 && p.singer_player.getText().toString().startsWith("Courtyard Song")));
        p.btnForward.performClick();
        assertTrue(until(() -> ready() && g.songindex == 5 && p.singer_player.getText().toString().startsWith("Blue Veranda")));
        // The player object is kept so the checks below can show no new song was loaded.
        Object last = svc.get().mPlayer;
        p.btnForward.performClick();   // the last song: no wrap, nothing new starts
        // Settling and then pumping lets any start intent the click queued reach the service
        // before the checks.
        AppTestSupport.settle(300);
        pump();
        assertEquals(5, g.songindex);
        assertEquals(last, svc.get().mPlayer);
    }

    @Test
    public void repeatShuffleAndPagerSwipeChooseTheSong() {
        // Playlist 2 has five songs; row 1 is the second.
        suggested_playlist_screen2 screen = openPlaylist("2", "Gym Fuel", "3", "5");
        tapRow(screen, 1);
        MusicPlayerActivity p = g.activity;
        assertTrue(until(this::ready));

        // The asserts show repeat and shuffle exclude each other: turning one on clears the other.
        p.btnRepeat.performClick();
        assertTrue(g.isRepeat);
        p.btnShuffle.performClick();
        assertTrue(g.isShuffle);
        assertFalse(g.isRepeat);
        p.btnRepeat.performClick();
        assertTrue(g.isRepeat);
        assertFalse(g.isShuffle);
        // repeat: each end of the 4 s tone starts the same song again
        Set<Object> players = new HashSet<>();
        // add is true only for a player object not seen before, so this holds once a fourth
        // distinct player appears. That means three restarts while the index stays 1.
        assertTrue(tickUntil(() -> players.add(svc.get().mPlayer) && players.size() > 3));
        assertEquals(1, g.songindex);

        // shuffle: every song of the queue, the last one too, can come next
        p.btnShuffle.performClick();
        Set<Integer> seen = new HashSet<>();
        // Holds only once all five indices 0–4 have been seen, the last included.
        assertTrue(tickUntil(() -> seen.add(g.songindex) && seen.size() == 5));

        // the full player's artwork pager: a swipe to the next page plays that song
        p.btnShuffle.performClick();
        // This third shuffle click turns shuffle off again before the swipe.
        p.getView().findViewById(R.id.down_btn).performClick();
        int from = g.songindex;
        // The pager must be measured and laid out before a fake drag can scroll it.
        p.img_similer_playlist.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        p.img_similer_playlist.layout(0, 0, 1080, 1000);
        // From the last index, 4, the only neighbour is 3; otherwise the next page is chosen.
        int to = from == 4 ? 3 : from + 1;
        p.img_similer_playlist.beginFakeDrag();
        // A negative x offset scrolls toward the next page and a positive one toward the previous;
        // 700 px is more than half of the 1080 px page.
        p.img_similer_playlist.fakeDragBy(to > from ? -700 : 700);
        p.img_similer_playlist.endFakeDrag();
        assertTrue(until(() -> ready() && g.songindex == to));
    }

    @Test
    public void favouriteOnAndOff() {
        suggested_playlist_screen2 screen = openPlaylist();
        tapRow(screen, 0);   // Morning Light, song 1: not yet a favourite of user 1
        MusicPlayerActivity p = g.activity;
        assertTrue(until(this::ready));

        p.btnFav.performClick();
        // The server's favourites change only after the request the click sends, so this waits on
        // the store.
        assertTrue(until(() -> isFavourite("1")));
        assertTrue(until(() -> "Song added to your Favorites succcessfully".equals(ShadowToast.getTextOfLatestToast())));
        // The resource id the drawable was created from shows which heart image is set.
        assertEquals(R.drawable.likeselected, shadowOf(p.btnFav.getDrawable()).getCreatedFromResId());
        // lastRequest gives the newest logged request for that path.
        assertTrue(lastRequest("json_songs_favs.php").contains("mode=addtofav"));

        // Building the profile screen fills favorite_fragment.Fav_value; setUp empties that static
        // list, so an earlier test cannot satisfy this check.
        New_Profile_Fragment profile = Robolectric.buildActivity(New_Profile_Fragment.class).setup().get();
        assertTrue(until(() -> favorite_fragment.Fav_value.stream().anyMatch(m -> "Morning Light".equals(m.get("title")))));
        profile.finish();

        // A second click on the now-selected heart removes the favourite.
        p.btnFav.performClick();
        assertTrue(until(() -> !isFavourite("1")));
        assertTrue(until(() -> "Song remove from your favourite list successfully!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.like, shadowOf(p.btnFav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void guestsGetTheSignInPopupInsteadOfAFavourite() {
        // Id "0" with an empty name signs in as a guest for this test.
        AppTestSupport.signIn("0", "");
        suggested_playlist_screen2 screen = openPlaylist();
        tapRow(screen, 0);
        assertTrue(until(this::ready));
        // Cleared so nextStarted sees only what the heart click starts.
        shadowOf(app).clearNextStartedActivities();
        g.activity.btnFav.performClick();
        assertEquals(PopUpGuestUser.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
        // After half a second, no favourites request is logged (lastRequest gives "" when none),
        // and the song's flag is still "No".
        AppTestSupport.settle(500);
        assertEquals("", lastRequest("json_songs_favs.php"));
        assertEquals("No", g.music_songs_arr_global.get(0).get("Favsongid"));
    }

    @Test
    public void playerPanelOpensItsScreens() {
        suggested_playlist_screen2 screen = openPlaylist();
        tapRow(screen, 0);
        MusicPlayerActivity p = g.activity;
        assertTrue(until(this::ready));
        shadowOf(app).clearNextStartedActivities();

        // This click shows the queue panel, whose list holds the six queued songs.
        p.getView().findViewById(R.id.hid_shw).performClick();
        assertEquals(View.VISIBLE, p.main.getVisibility());
        assertEquals(6, p.songlist.getAdapter().getItemCount());

        // Each click starts one activity, and nextStarted takes them in order, so each block reads
        // the intent of the click just before it.
        p.dotsplayer.performClick();
        Intent options = AppTestSupport.nextStarted();
        assertEquals(PopUpOptionActivity.class.getName(), options.getComponent().getClassName());
        assertEquals("music", options.getStringExtra("MyVal"));
        assertEquals("Morning Light", options.getStringExtra("title"));
        assertEquals("7100001", options.getStringExtra("soundcloud_id"));
        assertEquals("Nila Ray", options.getStringExtra("username"));

        p.dedicate.performClick();
        Intent dedicate = AppTestSupport.nextStarted();
        assertEquals(Dedicate_screen1.class.getName(), dedicate.getComponent().getClassName());
        assertEquals("Morning Light", dedicate.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/pdmsdn/audio/1.wav", dedicate.getStringExtra("stream_url"));

        // The playlist label reopens its playlist with the same extras openPlaylist sends, owner
        // "2" included.
        p.playlist_name_lay.performClick();
        Intent playlist = AppTestSupport.nextStarted();
        assertEquals(suggested_playlist_screen2.class.getName(), playlist.getComponent().getClassName());
        assertEquals("1", playlist.getStringExtra("playlistid"));
        assertEquals("Sunday Calm", playlist.getStringExtra("playlist_name"));
        assertEquals("2", playlist.getStringExtra("playlist_userid"));
    }

    @Test
    public void artistLabelOfACatalogueSongOpensTheArtist() {
        PindropChannel_Fragment channel = Robolectric.buildActivity(PindropChannel_Fragment.class,
                new Intent(app, PindropChannel_Fragment.class).putExtra("tag", "Workout")).setup().get();
        // g is fetched for the channel screen, since its play button fills the queue.
        g = globalsMusic.getInstance(channel);
        assertTrue(until(() -> channel.channel_songs.size() > 0));
        channel.findViewById(R.id.id_channel_play).performClick();
        assertTrue(until(this::ready));
        MusicPlayerActivity p = g.activity;
        assertEquals("Iron Hour", p.songTitleLabel.getText().toString().trim());
        shadowOf(app).clearNextStartedActivities();

        // The artist label passes the song's artist name, id and social link to Artist_detail.
        p.songUserLabel.performClick();
        Intent artist = AppTestSupport.nextStarted();
        assertEquals(Artist_detail.class.getName(), artist.getComponent().getClassName());
        assertEquals("Arjun Vale", artist.getStringExtra("artistname"));
        assertEquals("503", artist.getStringExtra("artist_id"));
        assertEquals("https://www.facebook.com/arjunvale", artist.getStringExtra("fb_link"));
    }

    @Test
    public void playReportsReachTheServer() {
        Store store = server.store();
        // The store is seeded under its lock, as every store read in this class is. This adds one
        // advert for song 7 at position "1", with promotion id 31.
        synchronized (store) {
            store.seed.add("promotions", JsonParser.parseString("{\"S3URL\": \"http://127.0.0.1:18080/\", \"adverts\": [{"
                    + "\"title\": \"Blue Veranda (promoted)\", \"artwork_url\": \"art/song7-large.png\", \"stream_url\": \"pdmsdn/audio/7.wav\","
                    + "\"tag_list\": \"Relax\", \"type\": \"advert\", \"soundcloud_id\": \"7100007\", \"promostionid\": \"31\","
                    + "\"songpostion\": \"1\", \"duration\": \"180000\", \"songId\": \"7\", \"streamFrom\": \"s3\","
                    + "\"user\": {\"id\": 504, \"name\": \"Kaveri Blue\", \"fbLink\": \"\", \"imageUrl\": \"\", \"twitterLink\": \"\"}}]}"));
        }
        suggested_playlist_screen2 screen = openPlaylist();
        RecyclerView rows = screen.findViewById(R.id.design_bottom_sheet);
        // Six songs plus the advert give 7 rows, so row 0 is the advert.
        assertTrue(until(() -> rows.getAdapter().getItemCount() == 7));   // the advert leads the list
        g.city = "Bengaluru";   // what Home_Activity's location lookup sets
        tapRow(screen, 0);
        assertTrue(until(this::ready));
        MusicService service = svc.get();

        // the play count of the advert (first tick), its 15-second report, then a skip before a quarter
        assertTrue(tickUntil(() -> store.song("7").plays == 1));
        assertTrue(lastRequest("web_songsplaycoutt.php").contains("isPromotedSong=true"));
        // Seeking to 15 s and calling update runs the service's position check at once, without 15
        // s of ticks.
        service.mPlayer.seekTo(15_000);
        service.update();
        assertTrue(until(() -> event("web_arstistsMGM.php") != null));
        assertEquals("31", event("web_arstistsMGM.php").get("promotionid").getAsString());
        // A forward click before a quarter of the song is reported as a skip naming advert 31. The
        // wait also needs a second play count for song 7.
        g.activity.btnForward.performClick();
        assertTrue(until(() -> event("web_songsskips.php") != null && store.song("7").plays == 2));
        assertEquals("31", event("web_songsskips.php").get("advertid").getAsString());

        // half-way through a song of more than two minutes: the automatic pindrop, counted for the playlist
        assertTrue(until(() -> ready() && "Morning Light".equals(g.music_songs_arr_global.get(g.songindex).get("title"))
                && svc.get().mPlayer.getDuration() == 200_000));
        // Read before the seek, so the later +1 shows that the pindrop also counted one listen.
        int listens = store.playlist("1").totallisten;
        service = svc.get();
        // 100 000 is half of 200 000.
        service.mPlayer.seekTo(100_000);
        service.update();
        // Pindrops are keyed by user "1" and hold the soundcloud id of song 1.
        assertTrue(until(() -> store.pindrops.get("1").contains("7100001")));
        assertEquals(listens + 1, store.playlist("1").totallisten);
    }

    @Test
    public void aRecentSongFromTheDashboardCarriesItsIdToTheReports() {
        Store store = server.store();
        synchronized (store) {
            // User 1's recent songs are 3, 5 and 9.
            store.recent.put("1", new java.util.ArrayList<>(List.of("3", "5", "9")));   // six or fewer
        }
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        g = globalsMusic.getInstance(home);
        RecyclerView rows = home.findViewById(R.id.id_recyler_view);
        // The wait lasts until every adapter row is laid out as a child and the "recently" section
        // exists.
        assertTrue(until(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount()
                && HomeJobsTest.section(home, "recently") != null));
        HomeJobsTest.item(HomeJobsTest.section(home, "recently"), 0, R.id.id_popular_layout).performClick();
        assertEquals("3", g.music_songs_arr_global.get(0).get("song_id"));
        assertTrue(until(this::ready));
        // After 2 s of play, a forward click sends the duration count. The trailing "&" stops
        // "songid=3" from matching an id such as 30.
        svc.get().mPlayer.seekTo(2_000);
        svc.get().update();
        g.activity.btnForward.performClick();
        assertTrue(until(() -> lastRequest("web_songsdurationcounts.php").contains("songid=3&")));
    }

    @Test
    public void audioAdAfterThePlayCountThenPlaybackResumes() {
        String adFile = "http://127.0.0.1:18080/pdmsdn/audio/ad-1.wav";
        Store store = server.store();
        synchronized (store) {
            // errcode 100 with a stream file and image is the ad payload the app reads into
            // g.obj_resp_audio_ad.
            store.seed.add("audioAd", JsonParser.parseString("{\"errcode\": 100, \"data\": {\"streamImage\": "
                    + "\"http://127.0.0.1:18080/art/audio-ad.png\", \"streamFile\": \"" + adFile + "\"}}"));
        }
        // Robolectric's MediaPlayer plays a source only when told its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(adFile), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        suggested_playlist_screen2 screen = openPlaylist();
        tapRow(screen, 0);
        assertTrue(until(() -> ready() && g.obj_resp_audio_ad != null));   // the ad list is asked for at the song start
        shadowOf(app).clearNextStartedActivities();

        // nearly ten minutes of play already counted: the ticks pass 600, and the next song start opens the ad
        g.no_of_second_song_play = 590;
        // A one-element array lets the lambda keep the intent it found. Once set, later calls
        // return true without reading the activity queue again.
        Intent[] adIntent = new Intent[1];
        BooleanSupplier adStarted = () -> adIntent[0] != null || ((adIntent[0] = AppTestSupport.nextStarted()) != null
                && adIntent[0].getComponent().getClassName().equals(Audio_ad.class.getName()));
        // Stops when the count reaches 600 or the ad has already opened.
        assertTrue(tickUntil(() -> g.no_of_second_song_play >= 600 || adStarted.getAsBoolean()));
        // If the count passed 600 without an ad, a forward click gives the next song start that
        // opens it.
        if (!adStarted.getAsBoolean()) g.activity.btnForward.performClick();
        assertTrue(until(adStarted));
        assertTrue(g.no_of_second_song_play >= 600);
        // While the ad plays, the service holds no player and the flag is "stop".
        assertNull(svc.get().mPlayer);
        assertEquals("stop", g.play_pause_flag);

        // The ad screen is built from the captured intent, because Robolectric does not launch
        // started activities.
        Audio_ad ad = Robolectric.buildActivity(Audio_ad.class, adIntent[0]).setup().get();
        assertTrue(until(() -> ad.mAudioPlayer != null && ad.mAudioPlayer.isPlaying()));
        assertEquals(View.GONE, ad.img_skip.getVisibility());
        // The skip button stays hidden until 15 s of looper time have passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, ad.img_skip.getVisibility());
        // Skipping finishes the ad screen and logs an ad credit cut on the server.
        ad.img_skip.performClick();
        assertTrue(ad.isFinishing());
        assertTrue(until(() -> event("web_adcreditcut.php") != null));

        // Ticks continue until the service creates a player again and the flag is back to "play".
        assertTrue(tickUntil(() -> svc.get().mPlayer != null && "play".equals(g.play_pause_flag)));
        assertTrue(svc.get().mPlayer.getPlayWhenReady());
    }

    @Test
    public void notificationAndHeadsetDriveTheService() {
        suggested_playlist_screen2 screen = openPlaylist();
        tapRow(screen, 1);
        g.activity.btnRepeat.performClick();   // so the 4 s tones stay current (README)
        assertTrue(until(this::ready));
        assertTrue(until(() -> svc.get().notification != null));
        assertNotNull(shadowOf(svc.get()).getLastForegroundNotification());
        // onReceive is called directly with the intents that notification buttons and system
        // broadcasts carry.
        MusicIntentReceiver receiver = new MusicIntentReceiver();

        receiver.onReceive(app, button("com.welteza.music.pause"));
        assertTrue(until(() -> "pause".equals(g.play_pause_flag) && !svc.get().mPlayer.getPlayWhenReady()));
        receiver.onReceive(app, button("com.welteza.music.play"));
        assertTrue(until(() -> "play".equals(g.play_pause_flag) && svc.get().mPlayer.getPlayWhenReady()));
        receiver.onReceive(app, button("com.welteza.music.next"));
        // From row 1, next plays row 2; previous then returns to row 1.
        assertTrue(until(() -> ready() && g.activity.singer_player.getText().toString().startsWith("Monsoon Letters")));
        receiver.onReceive(app, button("com.welteza.music.previous"));
        assertTrue(until(() -> ready() && g.activity.singer_player.getText().toString().startsWith("Slow Tide")));
        // the headset's hook and the media keys
        receiver.onReceive(app, mediaKey(KeyEvent.KEYCODE_HEADSETHOOK));
        assertTrue(until(() -> "pause".equals(g.play_pause_flag) && !svc.get().mPlayer.getPlayWhenReady()));
        // A second hook press resumes play.
        receiver.onReceive(app, mediaKey(KeyEvent.KEYCODE_HEADSETHOOK));
        assertTrue(until(this::ready));
        receiver.onReceive(app, mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT));
        assertTrue(until(() -> ready() && g.activity.singer_player.getText().toString().startsWith("Monsoon Letters")));

        // The noisy broadcast, sent when audio output changes, pauses like the pause button.
        receiver.onReceive(app, new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue(until(() -> "pause".equals(g.play_pause_flag) && !svc.get().mPlayer.getPlayWhenReady()));

        // Delete starts Exit. Building Exit makes the app stop the service, which pump sees as a
        // stop intent.
        receiver.onReceive(app, button("com.welteza.music.delete"));
        Intent exit = AppTestSupport.nextStarted();
        assertEquals(Exit.class.getName(), exit.getComponent().getClassName());
        Robolectric.buildActivity(Exit.class, exit).setup();
        assertTrue(until(() -> serviceStopped));
    }

    @Test
    public void afterARestartThePlayerShowsTheLastSong() {
        suggested_playlist_screen2 screen = openPlaylist();
        tapRow(screen, 0);
        assertTrue(until(this::ready));
        // the process ends: service, screen and memory go; the preferences stay
        svc.destroy();
        svc = null;
        screen.finish();
        // Both static fields are cleared, so getInstance builds a fresh singleton for
        // Home_Activity.
        globalsMusic.gInstance = null;
        globalsMusic.context = null;

        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        g = globalsMusic.getInstance(home);
        MusicPlayerActivity p = g.activity;
        // The queue rebuilt after the restart holds only the saved song, typed "1".
        assertEquals(1, g.music_songs_arr_global.size());
        assertEquals("Morning Light", p.singer_player.getText().toString().trim());
        assertEquals("Nila Ray", p.user_player.getText().toString());
        assertEquals("1", g.music_songs_arr_global.get(0).get("type"));

        p.play_player.performClick();   // nothing has played yet: the saved song starts
        assertTrue(until(this::ready));
        assertEquals("http://127.0.0.1:18080/pdmsdn/audio/1.wav", app.getSharedPreferences("SONG_DETAILS", 0).getString("songPath", null));
        assertEquals("Morning Light", p.singer_player.getText().toString().trim());
    }

    /* ---------------- helpers ---------------- */

    private suggested_playlist_screen2 openPlaylist() {
        // Playlist 1, named Sunday Calm, owned by user 2, with six songs.
        return openPlaylist("1", "Sunday Calm", "2", "6");
    }

    /** The playlist screen with the extras the player's playlist label sends; waits for its song rows. */
    private suggested_playlist_screen2 openPlaylist(String id, String name, String owner, String count) {
        // count must parse as an int; it is the least number of rows to wait for.
        Intent in = new Intent(app, suggested_playlist_screen2.class).putExtra("playlistid", id)
                .putExtra("playlist_name", name).putExtra("playlist_userid", owner).putExtra("songscount", count);
        suggested_playlist_screen2 screen = Robolectric.buildActivity(suggested_playlist_screen2.class, in).setup().get();
        g = globalsMusic.getInstance(screen);
        RecyclerView rows = screen.findViewById(R.id.design_bottom_sheet);
        // ">=" allows extra rows, such as the advert row that makes seven.
        assertTrue(until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= Integer.parseInt(count)));
        return screen;
    }

    /**
     * Robolectric lays nothing out by itself. A 3000 px tall layout gives the tapped row a view
     * holder, since findViewHolderForAdapterPosition returns null for rows not laid out.
     */
    private void tapRow(suggested_playlist_screen2 screen, int row) {
        RecyclerView rows = screen.findViewById(R.id.design_bottom_sheet);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 3000);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static Intent button(String action) {
        // An explicit class makes the intent name the receiver, as notification button intents do.
        return new Intent(action).setClass(RuntimeEnvironment.getApplication(), MusicIntentReceiver.class);
    }

    private static Intent mediaKey(int code) {
        // Only a key-down event is sent.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** The service is running and has started its player on a song (set to play). */
    private boolean ready() {
        // All four must hold: a service exists, it has a player, the player is set to play, and
        // the app's flag says "play".
        return svc != null && svc.get().mPlayer != null && svc.get().mPlayer.getPlayWhenReady() && "play".equals(g.play_pause_flag);
    }

    private boolean isFavourite(String songId) {
        Store store = server.store();
        synchronized (store) {
            // Always checks user "1", the account setUp signs in.
            return store.favourites.stream().anyMatch(f -> f.userid.equals("1") && f.songid.equals(songId));
        }
    }

    private String lastRequest(String path) {
        List<String> log = server.requests();
        // The log is scanned from the newest entry. "" means no request matched, which callers
        // compare against or call contains on.
        for (int i = log.size() - 1; i >= 0; i--) if (log.get(i).contains(path)) return log.get(i);
        return "";
    }

    private com.google.gson.JsonObject event(String path) {
        Store store = server.store();
        synchronized (store) {
            // Returns the oldest event whose path ends with the given path, or null if none has
            // arrived.
            for (com.google.gson.JsonObject e : store.events) if (e.get("path").getAsString().endsWith(path)) return e;
        }
        return null;
    }

    /** What the system does with the app's startService / stopService calls for MusicService. */
    private void pump() {
        // Stop intents are handled before start intents, so a stop followed by a start in one
        // batch leaves a newly created service.
        Intent i;
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            if (isMusicService(i) && svc != null) {
                svc.destroy();
                svc = null;
                serviceStopped = true;
            }
        }
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (!isMusicService(i)) continue;
            // The controller is created once; later start intents go to the same instance as new
            // startCommand calls, as the system would deliver them.
            if (svc == null) svc = Robolectric.buildService(MusicService.class, i).create();
            svc.withIntent(i).startCommand(0, ++startId);
        }
    }

    private static boolean isMusicService(Intent i) {
        return i.getComponent() != null && MusicService.class.getName().equals(i.getComponent().getClassName());
    }

    /** Runs the looper without moving its clock (the current song hardly moves) until the condition holds. */
    private boolean until(BooleanSupplier condition) {
        return loop(condition, 0, 15_000);
    }

    /** Moves the looper clock 200 ms a step: the service's and the player's 1 s ticks run, and songs play. */
    private boolean tickUntil(BooleanSupplier condition) {
        return loop(condition, 200, 15_000);
    }

    /**
     * realMillis is a wall-clock budget of 15 s, not looper time.
     */
    private boolean loop(BooleanSupplier condition, long stepMillis, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            // Pumping before and after the looper run delivers service intents that were queued
            // during it before the condition is read.
            pump();
            if (stepMillis > 0) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            else shadowOf(getMainLooper()).idle();
            pump();
            if (condition.getAsBoolean()) return true;
            try {
                // The short real sleep lets background threads, such as network calls to the
                // server, make progress between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait reports failure.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
