/*
 * Runs the app's playlist screens under Robolectric against the server AppTestSupport starts, and
 * checks both what the screens show and what that server's Store holds afterwards. setUp resets
 * the server, signs in user "1", and clears static lists and counters on globalsMusic and the
 * playlist screens, so no test inherits another's queue or cached playlists. A test opens each
 * next screen from the Intent the previous screen started, fetched with started or await, and
 * polls with until because server replies reach the UI through the main looper only as it is
 * idled. The helpers and seeding blocks hold the store's monitor while they read or change the
 * Store.
 */
package com.welteza.music.home_page;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welteza.music.AppTestSupport;
import com.welteza.music.Playlist_Settings;
import com.welteza.music.R;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.welteza.music.profile.New_Profile_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** Playlist jobs: each through its screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest {

    /**
     * Rebuilt by setUp before every test: the server, the Store the server answers from, and the
     * app's globalsMusic singleton whose play queue several tests inspect.
     */
    private StandInServer server;
    private Store store;
    private globalsMusic g;

    @Before
    public void setUp() throws Exception {
        // reset comes before store() so every test reads the Store after it is reset, and starts
        // from the same playlists the assertions count on, such as Demo Mix (id 7) with three
        // songs and Weekend Beats (id 8).
        server = AppTestSupport.startApp();
        server.reset();
        store = server.store();
        // The signed-in userid "1" is the one the tests later look for in follows, admins and
        // subscriber lists.
        AppTestSupport.signIn("1", "Demo User");
        // what the dashboard's IP lookup leaves, and tutorials already seen
        g = globalsMusic.getInstance(AppTestSupport.context());
        g.user_country = "India";
        g.city = "Bengaluru";
        // These are static and live across tests in one JVM, so an earlier test's play queue, song
        // index or cached playlist rows would otherwise change the sizes and counts asserted here.
        g.music_songs_arr_global.clear();
        g.songindex = 0;
        my_playlist_fragment.play_list_value.clear();
        my_playlist_screen_2.count = 1;                                 // its every-third-opening note
        followed_playlist_fragment.f_play_list_value.clear();
        // commit writes synchronously, so the flags are stored before any activity built later in
        // the test reads them.
        AppTestSupport.context().getSharedPreferences("TUTORIAL", 0).edit().putInt("admin_tut", 1)
                .putInt("suggested_detail_tut", 1).putInt("suggested_player_tut", 1).commit();
        // Without this reset, toast() could return a toast left over from an earlier test and make
        // a toast assertion pass or fail for the wrong reason.
        ShadowToast.reset();
        AppTestSupport.dropStarted();
    }

    /* ---------- helpers ---------- */

    private static boolean until(BooleanSupplier c) {
        // Polls for up to 15 seconds of wall time: each round advances the main looper by 20 ms so
        // posted work and callbacks run, tests the condition, then sleeps 20 ms of real time so
        // the server can answer. It returns false on timeout or interrupt, which is why callers
        // wrap it in assertTrue.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (c.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Returning false here makes the caller's assertTrue fail at once instead of the
                // loop running on.
                return false;
            }
        }
        return false;
    }

    /**
     * setup takes the activity through create, start and resume and only the activity is returned,
     * so tests that later pause, stop or restart a screen call buildActivity themselves and keep
     * the controller.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent i) {
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The next started Activity of this class (others started before it are passed over). */
    private static Intent started(Class<?> cls) {
        // Each Intent taken from the queue is consumed, matched or not, so skipped ones are gone
        // for later calls. For example in the first test the dots click queues the PopupPlaylist
        // Intent, started(PopupPlaylist.class) takes it, and the later chooser is still there for
        // shared(). Returns null once the queue is empty.
        for (Intent i; (i = AppTestSupport.nextStarted()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    /** Waits for the app to start an Activity of this class. */
    private static Intent await(Class<?> cls) {
        // The one-element array lets the lambda hand back the matched Intent; it stays null if
        // until times out, which callers check with assertNotNull.
        Intent[] found = new Intent[1];
        until(() -> (found[0] = started(cls)) != null);
        return found[0];
    }

    /** The view showing exactly this text, under root. */
    private static View text(View root, String s) {
        // Depth-first and exact: contentEquals compares the whole text case-sensitively, so "Play
        // all" never matches a view reading "PLAY ALL", and the first match in child order wins.
        if (root instanceof TextView && s.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View v = text(((ViewGroup) root).getChildAt(k), s);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The view with this content description, under root. */
    private static View described(View root, String d) {
        // String.valueOf turns a missing description into the text "null", so a view without a
        // description never matches a real description.
        if (d.contentEquals(String.valueOf(root.getContentDescription()))) return root;
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View v = described(((ViewGroup) root).getChildAt(k), d);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Only the activity's own window is searched, so views inside a Dialog, which has its own
     * window, are reached through ShadowDialog as in the edit test.
     */
    private static View text(Activity a, String s) {
        return text(a.getWindow().getDecorView(), s);
    }

    /** The RecyclerView row holding this text. */
    private static View row(RecyclerView rv, String s) {
        // Only attached children are checked, so a row not yet bound or laid out is not found;
        // callers poll with until. The row's root is returned so callers can find controls inside
        // it, such as dotsimage or follow_icon.
        for (int k = 0; k < rv.getChildCount(); k++) {
            if (text(rv.getChildAt(k), s) != null) return rv.getChildAt(k);
        }
        return null;
    }

    private static void click(ListView list, int pos) {
        // A fresh row view is built with no convertView and pos is passed as both position and id,
        // so the click reaches the list's item click listener just as a tap on that row would.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /**
     * Returns null when no playlist has that id, which is how the delete is confirmed.
     */
    private Store.Playlist playlist(String id) {
        synchronized (store) {
            return store.playlist(id);
        }
    }

    /**
     * Replaces the songs with n ids cycling "1" to "20": k % 20 + 1 gives 1..20 then 1, 2 for n =
     * 22, and n = 0 leaves the playlist empty. The list is changed in place inside the lock.
     */
    private void setSongs(String id, int n) {
        synchronized (store) {
            List<String> songs = store.playlist(id).songs;
            songs.clear();
            for (int k = 0; k < n; k++) songs.add(String.valueOf(k % 20 + 1));
        }
    }

    /** The PLAY request the app sent to the music service. */
    private static Intent played() {
        // Drains the started-service queue until a PLAY action turns up, so each PLAY is seen
        // once; a second call returns null unless the app sent another, which the empty-playlist
        // test relies on.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if ("com.welteza.music.action.PLAY".equals(i.getAction())) return i;
        }
        return null;
    }

    private static String toast() {
        // Text of the latest toast since setUp's reset, or null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the profile's tabs show: tab 1 my playlists, tab 2 subscribed playlists. */
    private ActivityController<New_Profile_Fragment> profileTab(int tab) {
        // The controller is returned rather than the activity so callers can pause and resume it
        // to make the screen reload its list, as the delete and rename tests do.
        ActivityController<New_Profile_Fragment> c = Robolectric.buildActivity(New_Profile_Fragment.class).setup();
        ((TabLayout) c.get().findViewById(R.id.tabLayout)).getTabAt(tab).select();
        return c;
    }

    /** Taps a row of my playlists (profile tab 1) and opens the detail screen with the extras it sends. */
    private my_playlist_screen_2 detailFromList(String name) {
        // Uses started rather than await, so it counts on the row click starting the detail screen
        // before performClick returns.
        ActivityController<New_Profile_Fragment> c = profileTab(1);
        RecyclerView rv = c.get().findViewById(R.id.parallaxListView);
        assertTrue(until(() -> row(rv, name) != null));
        row(rv, name).performClick();
        // Opening with the Intent the row sent gives the detail screen exactly the extras the list
        // chose, not ones built by the test.
        return open(my_playlist_screen_2.class, started(my_playlist_screen_2.class));
    }

    /** The text a share chooser started last carries. */
    private static String shared() {
        // Consumes queued Intents like started(); a chooser carries the real share Intent under
        // EXTRA_INTENT, and that Intent's EXTRA_TEXT is returned, or null when no chooser was
        // started.
        for (Intent i; (i = AppTestSupport.nextStarted()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                return ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            }
        }
        return null;
    }

    /** The song options the player opens (MyVal "music") for song 5, Iron Hour. */
    private Intent songOptions() {
        // Built by hand with song 5's fields; the soundcloud_id given here is the value
        // addSongScreen later expects to be passed on to AddSongToPlaylist.
        return new Intent(AppTestSupport.context(), PopUpOptionActivity.class)
                .putExtra("Img", "http://127.0.0.1:18080/art/song5-large.png").putExtra("title", "Iron Hour")
                .putExtra("MyVal", "music").putExtra("stream_url", "http://127.0.0.1:18080/pdmsdn/audio/5.wav")
                .putExtra("genre", "Electronic").putExtra("username", "Arjun Vale").putExtra("soundcloud_id", "7100005")
                .putExtra("tags", "Workout").putExtra("KCSsongIsFromSoundCloud", "0").putExtra("artist_id", "503");
    }

    /* ---------- my playlists; delete and share one ---------- */

    @Test
    public void myPlaylistsShowAndDeleteOrShareOne() {
        // Two rows, one per playlist of user "1"; the request check shows the list was fetched
        // from its first page.
        ActivityController<New_Profile_Fragment> c = profileTab(1);
        RecyclerView rv = c.get().findViewById(R.id.parallaxListView);
        assertTrue(until(() -> rv.getChildCount() == 2));
        assertNotNull(row(rv, "Weekend Beats"));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("mode=playlistbrowse") && r.contains("startidx=0")));

        // The dots on the Demo Mix row open PopupPlaylist with the playlist id "7"; the popup is
        // then opened with that Intent so it acts on that playlist.
        row(rv, "Demo Mix").findViewById(R.id.dotsimage).performClick();
        Intent popup = started(PopupPlaylist.class);
        assertEquals("7", popup.getStringExtra("id"));
        PopupPlaylist pp = open(PopupPlaylist.class, popup);
        click(pp.findViewById(R.id.listoption), 0);                     // share
        assertTrue(shared().contains("Demo Mix"));
        click(pp.findViewById(R.id.listoption), 1);                     // delete
        assertTrue(until(pp::isFinishing));
        assertEquals(null, playlist("7"));
        // A pause and resume make the profile reload, and only Weekend Beats should remain once
        // the deleted playlist is gone from the server.
        c.pause().resume();
        assertTrue(until(() -> rv.getChildCount() == 1));
        assertNotNull(row(rv, "Weekend Beats"));
    }

    @Test
    public void playAllOnAnEmptyPlaylistKeepsTheQueue() {
        // Weekend Beats is emptied so its play-all brings back no songs, while Demo Mix keeps its
        // three.
        setSongs("8", 0);
        ActivityController<New_Profile_Fragment> c = profileTab(1);
        RecyclerView rv = c.get().findViewById(R.id.parallaxListView);
        assertTrue(until(() -> rv.getChildCount() == 2));
        row(rv, "Demo Mix").findViewById(R.id.playall_playlist_main).performClick();
        assertTrue(until(() -> g.music_songs_arr_global.size() == 3));
        // played() consumes Demo Mix's PLAY request here, so the null expected at the end means
        // the empty playlist sent no new one.
        assertNotNull(played());
        row(rv, "Weekend Beats").findViewById(R.id.playall_playlist_main).performClick();
        assertTrue(until(() -> server.requests().stream().anyMatch(r -> r.contains("mode=browsesongs") && r.contains("playlistid=8"))));
        // The settle gives the empty reply time to be handled; the queue must still hold Demo
        // Mix's three songs in the same order.
        AppTestSupport.settle(500);
        assertEquals(3, g.music_songs_arr_global.size());
        assertEquals("Morning Light", g.music_songs_arr_global.get(0).get("title"));
        assertEquals(null, played());
    }

    /* ---------- create a playlist from "add new playlist" ---------- */

    @Test
    public void createPlaylistWithTheSong() {
        AddSongToPlaylist add = addSongScreen();
        add.findViewById(R.id.add_new_playlist).performClick();
        Intent ci = started(CreatePlaylistActivity.class);
        // The add-new-playlist button passes a non-empty bitmap as bytes to the create screen.
        assertTrue(ci.getByteArrayExtra("Bitmap").length > 0);
        CreatePlaylistActivity create = open(CreatePlaylistActivity.class, ci);
        EditText name = create.findViewById(R.id.playlist_name);
        TextView tags = create.findViewById(R.id.tag_group);
        // The trailing space and single space between words are expected to come out as
        // "Chill,Focus" in the stored tag_list.
        tags.setText("Chill Focus ");
        name.setText("   ");                                            // the harmless mistake
        create.findViewById(R.id.btn_create_playlist).performClick();
        assertEquals("Name of playlist can not be empty", toast());

        name.setText("Evening Drive");
        create.findViewById(R.id.btn_create_playlist).performClick();
        // await, not started, because the detail screen is launched only after the create request
        // is answered.
        Intent di = await(my_playlist_screen_2.class);
        assertNotNull(di);
        Store.Playlist p = playlist(di.getStringExtra("playlistid"));
        assertEquals("Evening Drive", p.playlistname);
        assertEquals("Chill,Focus", p.tag_list);
        // The new playlist holds just song "5", the song whose options screen started this path.
        assertEquals(Arrays.asList("5"), p.songs);
        my_playlist_screen_2 detail = open(my_playlist_screen_2.class, di);
        Intent credit = started(Credit_pop_up_activity.class);
        // Opening the new playlist's detail starts the credit popup, and this test expects a
        // difference of 20 there.
        assertEquals(20, credit.getIntExtra("difference", 0));
        RecyclerView rv = detail.findViewById(R.id.design_bottom_sheet);
        assertTrue(until(() -> row(rv, "Iron Hour") != null));
        assertEquals("Evening Drive", ((TextView) detail.findViewById(R.id.artist_name_play_song)).getText().toString());
    }

    /** Song options ("music") → "Add to Playlist" → AddSongToPlaylist, its playlists loaded. */
    private AddSongToPlaylist addSongScreen() {
        PopUpOptionActivity options = open(PopUpOptionActivity.class, songOptions());
        // Option 0 is "Add to Playlist"; it must pass the song's soundcloud_id to
        // AddSongToPlaylist.
        click(options.findViewById(R.id.listoption), 0);
        Intent ai = started(AddSongToPlaylist.class);
        assertNotNull(ai);
        assertEquals("7100005", ai.getStringExtra("soundcloud_id"));
        AddSongToPlaylist add = open(AddSongToPlaylist.class, ai);
        ListView list = add.findViewById(R.id.list_playlist);
        // Two entries means both playlists of user "1" have loaded, so callers can click by
        // position.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        return add;
    }

    /* ---------- add a song to an existing playlist ---------- */

    @Test
    public void addSongToExistingPlaylist() {
        setSongs("8", 40);                                              // Weekend Beats is full
        synchronized (store) {                                          // Demo Mix: 12 songs, not Iron Hour
            playlist("7").songs.clear();
            for (int k = 6; k <= 17; k++) playlist("7").songs.add(String.valueOf(k));
        }
        // Demo Mix now holds ids 6 to 17, twelve songs, so adding song 5 brings it to 13.
        AddSongToPlaylist add = addSongScreen();
        ListView list = add.findViewById(R.id.list_playlist);
        click(list, 0);                                                 // Weekend Beats (newest first)
        // The full playlist is refused with a toast and, as checked below, keeps its 40 songs.
        assertEquals("This playlist reached its max limit. Please add the song to another playlist.", toast());
        click(list, 1);                                                 // Demo Mix
        assertTrue(until(() -> playlist("7").songs.contains("5")));
        // After the add the app opens Demo Mix's detail screen, and the toast names the playlist.
        Intent di = await(my_playlist_screen_2.class);
        assertEquals("7", di.getStringExtra("playlistid"));
        assertEquals("Song added to Demo Mix", toast());
        assertEquals(40, playlist("8").songs.size());
        // the playlist opens with the count it holds now, enough to make it public
        my_playlist_screen_2 detail = open(my_playlist_screen_2.class, di);
        // 12 songs plus song 5 gives the "13" shown, at least the 10 the public checkbox needs, so
        // the confirm dialog appears and the playlist turns public.
        assertEquals("13", ((TextView) detail.findViewById(R.id.plays_count)).getText().toString());
        detail.findViewById(R.id.check_box).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> "1".equals(playlist("7").isPublic)));
    }

    /* ---------- my playlist detail ---------- */

    @Test
    public void detailShowsSongsPlaysAllAndShares() {
        setSongs("7", 22);
        my_playlist_screen_2 detail = detailFromList("Demo Mix");
        RecyclerView rv = detail.findViewById(R.id.design_bottom_sheet);
        // setSongs gave 22 songs but only the first page of 20 is loaded into the list.
        assertTrue(until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 20));   // first page
        text(detail, "Play all").performClick();
        // Play all sends its PLAY to MusicService and fills the shared queue with the 20 loaded
        // songs, song id 1 first.
        assertEquals(MusicService.class.getName(), played().getComponent().getClassName());
        assertEquals(20, g.music_songs_arr_global.size());
        assertEquals("Morning Light", g.music_songs_arr_global.get(0).get("title"));

        // The subscriber count opens List_of_subscriber for this playlist id.
        detail.findViewById(R.id.subscriber).performClick();
        assertEquals("7", started(List_of_subscriber.class).getStringExtra("playlistid"));
        // The share control is found by its content description rather than by text.
        described(detail.getWindow().getDecorView(), "Share playlist").performClick();
        assertTrue(shared().contains("Demo Mix"));
    }

    @Test
    public void detailSuggestionPlusAddsTheSong() {
        my_playlist_screen_2 detail = detailFromList("Demo Mix");
        ViewGroup tiles = detail.findViewById(R.id.similer_artist_song);
        // Suggestions load from the server; Iron Hour must not be offered since nothing in it
        // resembles the playlist's songs.
        assertTrue(until(() -> text(tiles, "Paper Boats") != null));   // The Monsoon Collective, as Monsoon Letters
        assertEquals(null, text(tiles, "Iron Hour"));                  // nothing like the playlist's songs
        // each tile a third of the screen wide, titles on one line: about three show, the rest scroll into view
        AppTestSupport.settle(300);
        // Integer division: with a 1080 px wide screen each tile must be exactly 360 px wide, and
        // the strip must still scroll right to show the rest.
        int third = detail.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(third, tiles.getChildAt(0).getWidth());
        assertEquals(1, ((TextView) text(tiles, "Paper Boats")).getLineCount());
        assertTrue(((View) tiles.getParent()).canScrollHorizontally(1));
        ViewGroup tile = (ViewGroup) text(tiles, "Paper Boats").getParent();
        // The tile's first child is the "+"; tapping it adds song 4 to Demo Mix on the server.
        tile.getChildAt(0).performClick();                              // the "+"
        assertTrue(until(() -> playlist("7").songs.contains("4")));
        Intent again = await(my_playlist_screen_2.class);
        // The detail screen restarts itself with the new count: three songs plus song 4 gives "4",
        // and the old screen finishes.
        assertEquals("4", again.getStringExtra("song_count"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailPublicCheckboxNeedsTenSongsThenGivesCredits() {
        my_playlist_screen_2 detail = detailFromList("Demo Mix");
        CheckBox box = detail.findViewById(R.id.check_box);
        assertFalse(box.isChecked());                                   // Demo Mix is private
        // With three songs the screen refuses locally: a toast, the box stays unchecked and the
        // server still has isPublic "0".
        box.performClick();                                             // 3 songs: the app's own check
        assertEquals("kindly add atleast 10 songs to make it public", toast());
        assertFalse(box.isChecked());
        assertEquals("0", playlist("7").isPublic);

        // Twelve songs meet the minimum of 10, and a fresh detail screen is opened so it reads the
        // new count.
        setSongs("7", 12);
        my_playlist_fragment.play_list_value.clear();                   // as the app's add-song screens do
        detail = detailFromList("Demo Mix");
        box = detail.findViewById(R.id.check_box);
        box.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog sends the public change; the server flag turns "1", the box ends
        // checked and a credit popup is started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> "1".equals(playlist("7").isPublic)));
        Intent credit = await(Credit_pop_up_activity.class);
        assertNotNull(credit);
        // Going public is expected to give a difference of 30, which the popup then shows in its
        // message.
        assertEquals(30, credit.getIntExtra("difference", 0));
        assertTrue(box.isChecked());
        Credit_pop_up_activity popup = open(Credit_pop_up_activity.class, credit);
        assertTrue(((TextView) popup.findViewById(R.id.id_earn_pont_message)).getText().toString().contains("30 points"));
    }

    /* ---------- edit name and tags ---------- */

    @Test
    public void editRenamesInListAndDetail() {
        ActivityController<New_Profile_Fragment> c = profileTab(1);
        RecyclerView rv = c.get().findViewById(R.id.parallaxListView);
        assertTrue(until(() -> row(rv, "Demo Mix") != null));
        row(rv, "Demo Mix").performClick();                            // row 1
        // The controller is kept so the detail screen can be stopped and restarted after the edit
        // and must show the new name.
        ActivityController<my_playlist_screen_2> dc =
                Robolectric.buildActivity(my_playlist_screen_2.class, started(my_playlist_screen_2.class)).setup();
        my_playlist_screen_2 detail = dc.get();
        RecyclerView songs = detail.findViewById(R.id.design_bottom_sheet);
        assertTrue(until(() -> songs.getAdapter() != null));
        text(detail, "Play all").performClick();                        // a song is playing
        // The manage button opens a Dialog sheet whose dedicated_d item starts the edit screen
        // with the current name and tags filled in.
        detail.findViewById(R.id.id_manag_admin).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dedicated_d).performClick();            // edit
        Intent ei = started(Create_Playlist_Edit.class);
        assertNotNull(ei);
        Create_Playlist_Edit edit = open(Create_Playlist_Edit.class, ei);
        EditText name = edit.findViewById(R.id.playlist_name);
        assertEquals("Demo Mix", name.getText().toString());
        TextView tags = edit.findViewById(R.id.tag_group);
        assertTrue(tags.getText().toString().contains("Relax") && tags.getText().toString().contains("Travel"));
        // Only the name changes; the tags are left as loaded and must be saved again as
        // "Relax,Travel".
        name.setText("Demo Mix Two");
        edit.findViewById(R.id.btn_create_playlist).performClick();
        assertTrue(until(() -> "Demo Mix Two".equals(playlist("7").playlistname)));
        assertEquals("Relax,Travel", playlist("7").tag_list);
        assertTrue(until(edit::isFinishing));

        // A full stop and restart cycle, not just pause and resume, is what the detail screen is
        // expected to reload its header on.
        dc.pause().stop().restart().start().resume();
        assertEquals("Demo Mix Two", ((TextView) detail.findViewById(R.id.artist_name_play_song)).getText().toString());
        // Reloading the list must rename only row 1; row 0 keeps its name and the old name is
        // gone.
        c.pause().resume();
        assertTrue(until(() -> row(rv, "Demo Mix Two") != null));
        assertNotNull(row(rv, "Weekend Beats"));                        // row 0 keeps its name
        assertEquals(null, row(rv, "Demo Mix"));
    }

    /* ---------- admins ---------- */

    @Test
    public void adminsAddAndRemove() {
        my_playlist_screen_2 detail = detailFromList("Demo Mix");
        // The admin count opens Playlist_Settings for playlist "7".
        detail.findViewById(R.id.admin_count).performClick();
        Intent si = started(Playlist_Settings.class);
        assertEquals("7", si.getStringExtra("playlistid"));
        Playlist_Settings settings = open(Playlist_Settings.class, si);
        ListView admins = settings.findViewById(R.id.admin_list);
        // Two entries: Asha, the one admin, plus the add row; the adapter holds the admins plus
        // one add row while fewer than five admins exist.
        assertTrue(until(() -> admins.getAdapter() != null && admins.getAdapter().getCount() == 2));
        assertEquals("Asha Menon", Playlist_Settings.admin_Arr.get(0).get("admin_name"));

        text(settings, "+ Add admin").performClick();
        Combine_list_follow_follwer people = open(Combine_list_follow_follwer.class, started(Combine_list_follow_follwer.class));
        RecyclerView rv = people.findViewById(R.id.combine_list);
        assertTrue(until(() -> row(rv, "Ravi Kumar") != null));
        // The follow icon in the people list makes Ravi Kumar, userid "3", an admin of Demo Mix.
        row(rv, "Ravi Kumar").findViewById(R.id.follow_icon).performClick();
        assertTrue(until(() -> playlist("7").admins.contains("3")));
        assertTrue(until(() -> "Added Successfully!!".equals(toast())));

        // Position 0 is Asha, userid "2"; a fresh row view is built and its image clicked to
        // remove her.
        View asha = admins.getAdapter().getView(0, null, admins);
        asha.findViewById(R.id.imageView).performClick();               // remove
        assertTrue(until(() -> !playlist("7").admins.contains("2")));
    }

    @Test
    public void atMostFiveAdmins() {
        synchronized (store) {
            // Users "5" and "6" are added and followed by user "1" so they show in the people list
            // the add-admin screen offers.
            for (int k = 5; k <= 6; k++) {
                Store.User u = new Store.User();
                u.userid = String.valueOf(k);
                u.name = "User " + k;
                u.avatar = "";
                store.users.add(u);
                store.follows.add(new String[]{"1", u.userid});
            }
            // The settings screen is opened straight from an Intent carrying the extras it needs,
            // not through the detail screen.
            store.playlist("7").admins.addAll(Arrays.asList("3", "4", "5"));   // with Asha: 4 admins
        }
        Intent si = new Intent(AppTestSupport.context(), Playlist_Settings.class).putExtra("playlistid", "7")
                .putExtra("playlistname", "Demo Mix").putExtra("name", "Demo User");
        ActivityController<Playlist_Settings> sc = Robolectric.buildActivity(Playlist_Settings.class, si).setup();
        ListView admins = sc.get().findViewById(R.id.admin_list);
        // Four admins plus the add row make five entries.
        assertTrue(until(() -> admins.getAdapter() != null && admins.getAdapter().getCount() == 5));
        text(sc.get(), "+ Add admin").performClick();
        Combine_list_follow_follwer people = open(Combine_list_follow_follwer.class, started(Combine_list_follow_follwer.class));
        RecyclerView rv = people.findViewById(R.id.combine_list);
        assertTrue(until(() -> row(rv, "User 6") != null));
        row(rv, "User 6").findViewById(R.id.follow_icon).performClick();
        assertTrue(until(() -> playlist("7").admins.contains("6")));    // the fifth admin
        assertTrue(until(() -> "Added Successfully!!".equals(toast())));   // once the reply is read

        // A full stop and restart makes the screen fetch the admin list again now that it holds
        // five admins.
        sc.pause().stop().restart().start().resume();
        AppTestSupport.settle(1000);                                     // the list is fetched again on start
        // Five entries are now all admins: the add row is dropped at five, so adding is refused
        // with a toast and no people screen is started.
        assertEquals(5, admins.getAdapter().getCount());                 // no add row now
        text(sc.get(), "+ Add admin").performClick();
        assertEquals("Oops! you can add maximum 5 admins", toast());
        assertEquals(null, started(Combine_list_follow_follwer.class));
    }

    /* ---------- subscribers ---------- */

    @Test
    public void subscribersListAndFollowOne() {
        // Opens the subscribers of Weekend Beats directly with only the playlist id.
        List_of_subscriber subs = open(List_of_subscriber.class,
                new Intent(AppTestSupport.context(), List_of_subscriber.class).putExtra("playlistid", "8"));
        RecyclerView rv = subs.findViewById(R.id.follow_listview);
        assertTrue(until(() -> row(rv, "Meera Iyer") != null));
        // Meera Iyer is userid "4"; the follow must reach the server, checked after the toast.
        assertFalse(store.follows("1", "4"));
        row(rv, "Meera Iyer").findViewById(R.id.follow_icon).performClick();
        assertTrue(until(() -> "User successfully followed!".equals(toast())));
        assertTrue(store.follows("1", "4"));
    }

    /* ---------- subscribed playlists; a server playlist ---------- */

    /** Profile tab 2 (subscribed playlists): taps one and opens suggested_playlist_screen2 with its extras. */
    private suggested_playlist_screen2 subscribedPlaylist(String name) {
        ActivityController<New_Profile_Fragment> c = profileTab(2);
        RecyclerView rv = c.get().findViewById(R.id.follow_playlist_listview);
        // Both subscribed rows must be present before the tap, so the list has finished loading
        // whichever one the caller asks for.
        assertTrue(until(() -> row(rv, "Sunday Calm") != null && row(rv, "Gym Fuel") != null));
        row(rv, name).performClick();
        return open(suggested_playlist_screen2.class, started(suggested_playlist_screen2.class));
    }

    private static int drawable(View image) {
        // Reads the resource id the ImageView's drawable was created from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void subscribedPlaylistOpensAndUnsubscribes() {
        // Gym Fuel is playlist "2", to which user "1" is subscribed, so the icon starts as
        // subscribed once enabled.
        suggested_playlist_screen2 screen = subscribedPlaylist("Gym Fuel");
        View icon = screen.findViewById(R.id.subs_icon);
        assertTrue(until(icon::isEnabled));                             // the status check answered
        assertEquals(R.drawable.subscribed2x, drawable(icon));
        // Unsubscribing removes user "1" from the server's subscribers, shows the toast and swaps
        // the icon to the unsubscribed drawable.
        icon.performClick();
        assertTrue(until(() -> !playlist("2").subscribers.contains("1")));
        assertTrue(until(() -> "Unsubscribed from Gym Fuel".equals(toast())));   // once the reply is read
        assertEquals(R.drawable.unsubscribe2x, drawable(icon));
    }

    @Test
    public void noSubscribedPlaylistsSaysSo() {
        synchronized (store) {
            // Removing user "1" from every playlist leaves the subscribed tab with nothing to
            // show.
            for (Store.Playlist p : store.playlists) p.subscribers.remove("1");
        }
        ActivityController<New_Profile_Fragment> c = profileTab(2);
        assertTrue(until(() -> "Oops!! You didn't subscribed any playlist".equals(toast())));
        // The list's parent SwipeRefreshLayout must have stopped refreshing after the empty reply.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
                c.get().findViewById(R.id.follow_playlist_listview).getParent()).isRefreshing());
    }

    @Test
    public void serverPlaylistSongsWithAdvertPlayAllAndShare() {
        // Sunday Calm (id 1) gets 22 songs, and one advert entry is added to the seed's promotions
        // before the screen is opened.
        setSongs("1", 22);
        synchronized (store) {
            com.google.gson.JsonObject ad = com.google.gson.JsonParser.parseString("{\"title\":\"Summer Jingle\","
                    + "\"artwork_url\":\"art/song5-large.png\",\"stream_url\":\"pdmsdn/audio/5.wav\",\"tag_list\":\"Party\","
                    + "\"type\":\"advert\",\"soundcloud_id\":\"7100005\",\"promostionid\":\"9\",\"songpostion\":\"1\","
                    + "\"duration\":\"30000\",\"songId\":\"5\",\"streamFrom\":\"server\",\"user\":{\"id\":503,"
                    + "\"name\":\"Arjun Vale\",\"imageUrl\":\"\",\"fbLink\":\"\",\"twitterLink\":\"\"}}").getAsJsonObject();
            store.seed.getAsJsonObject("promotions").getAsJsonArray("adverts").add(ad);
        }
        suggested_playlist_screen2 screen = subscribedPlaylist("Sunday Calm");
        RecyclerView rv = screen.findViewById(R.id.design_bottom_sheet);
        // 21 rows: the advert plus a first page of 20 songs; only the advert row shows the sponsor
        // badge.
        assertTrue(until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 21));   // advert + a page of 20
        assertTrue(until(() -> row(rv, "Summer Jingle") != null));
        assertEquals(View.VISIBLE, row(rv, "Summer Jingle").findViewById(R.id.id_sponsor).getVisibility());
        assertEquals(View.GONE, row(rv, "Morning Light").findViewById(R.id.id_sponsor).getVisibility());

        // Play all queues all 21 rows with the advert first, matching its place in the list.
        text(screen, "PLAY ALL").performClick();
        assertNotNull(played());
        assertEquals(21, g.music_songs_arr_global.size());
        assertEquals("Summer Jingle", g.music_songs_arr_global.get(0).get("title"));
        screen.findViewById(R.id.subscriber).performClick();
        assertEquals("1", started(List_of_subscriber.class).getStringExtra("playlistid"));
        ((ViewGroup) screen.findViewById(R.id.share_dot).getParent()).getChildAt(2).performClick();   // share icon
        assertTrue(shared().contains("Sunday Calm"));
    }

    /** A launch that carries only the id ("notification") reads the header from getUserplaylist. */
    @Test
    public void serverPlaylistHeaderFromServer() {
        // Only the id and the "notification" source are passed, so every header field below must
        // come from the server's reply.
        suggested_playlist_screen2 screen = open(suggested_playlist_screen2.class,
                new Intent(AppTestSupport.context(), suggested_playlist_screen2.class)
                        .putExtra("playlistid", "3").putExtra("from", "notification"));
        // The name is polled because it appears only after the reply; the owner, song count and
        // subscriber count are read once it has arrived.
        assertTrue(until(() -> "House Party".contentEquals(((TextView) screen.findViewById(R.id.playlistname)).getText())));
        assertEquals("Meera Iyer", ((TextView) screen.findViewById(R.id.user_name)).getText().toString());
        assertEquals("6", ((TextView) screen.findViewById(R.id.songscount)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.subscriber_count)).getText().toString());
    }
}
