/*
 * Drives the song-options screen (PopUpOptionActivity) under Robolectric. Each test builds the
 * intent a caller would send, or captures it by tapping a row's dots in a real song list. It then
 * taps one option row by its title and checks the shared globalsMusic queue, the next started
 * activity, the latest toast or the server's store. setUp resets the server, signs in user 1 and
 * empties the singleton's queue, index and keyword list so no test sees another's state. Queue
 * rows and intents are built from the server's seeded songs, so expected values come from the same
 * store the app talks to.
 */
package com.welteza.music.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.home_page.song_report.Report_Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.branch.referral.Branch;

import standin.StandInServer;
import standin.Store;

/** Song options (PopUpOptionActivity) opened with the extras its callers send, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SongOptionsJobsTest {

    /**
     * Started by AppTestSupport.startApp; its store holds the songs, playlists, reports and
     * pindrops that the assertions read.
     */
    StandInServer server;
    /**
     * The app-wide singleton that the activities read and write, so tests can seed and inspect the
     * queue directly.
     */
    globalsMusic g;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        // Clears reports, playlist edits and pindrops made by earlier tests.
        server.reset();
        AppTestSupport.signIn("1", "Demo User");
        g = globalsMusic.getInstance(AppTestSupport.context());
        // The singleton outlives each test, so the queue, current index and keyword list are reset
        // by hand.
        g.music_songs_arr_global.clear();
        g.songindex = 0;
        g.venus_server_song_list = null;
    }

    Store store() {
        return server.store();
    }

    /** A queue row the way the player holds it. */
    HashMap<String, String> row(String id) {
        Store.Song s = store().song(id);
        HashMap<String, String> m = new HashMap<>();
        m.put("title", s.title);
        m.put("artistname", s.artistname);
        m.put("genre", s.genre);
        m.put("artwork_url", s.artwork_url);
        m.put("stream_url", s.stream_url);
        m.put("soundcloud_id", s.soundcloud_id);
        m.put("tags", s.tag_list);
        // Marks the row as a non-SoundCloud queue entry; options() sends "1" instead only for
        // "search" callers.
        m.put("KCSsongIsFromSoundCloud", "0");
        return m;
    }

    /** The intent a caller sends for one song (Music_Adapt "search", the player "music", ...). */
    Intent options(String myVal, String songId) {
        HashMap<String, String> r = row(songId);
        Intent i = new Intent(AppTestSupport.context(), PopUpOptionActivity.class);
        i.putExtra("Img", r.get("artwork_url"));
        i.putExtra("title", r.get("title"));
        i.putExtra("MyVal", myVal);
        i.putExtra("stream_url", r.get("stream_url"));
        i.putExtra("genre", r.get("genre"));
        i.putExtra("username", r.get("artistname"));
        i.putExtra("soundcloud_id", r.get("soundcloud_id"));
        i.putExtra("tags", r.get("tags"));
        i.putExtra("KCSsongIsFromSoundCloud", "search".equals(myVal) ? "1" : "0");
        return i;
    }

    PopUpOptionActivity open(Intent i) {
        // setup() runs the create, start and resume steps, so the option list is filled before any
        // tap.
        return Robolectric.buildActivity(PopUpOptionActivity.class, i).setup().get();
    }

    /** Taps the option row with this text. */
    static void tap(PopUpOptionActivity a, String option) {
        ListView list = a.findViewById(R.id.listoption);
        // Uses the adapter position p as an index into listval, so it relies on listval matching
        // the adapter's order.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (option.equals(a.listval.get(p).getTitle())) {
                // Builds the row view because performItemClick needs one; the position is also
                // passed as the item id.
                View v = list.getAdapter().getView(p, null, list);
                list.performItemClick(v, p, p);
                return;
            }
        }
        // A missing option fails the test instead of passing silently.
        throw new AssertionError("no option " + option);
    }

    @Test
    public void addToQueueFromSearch() {
        g.music_songs_arr_global.add(row("1"));
        g.music_songs_arr_global.add(row("2"));
        PopUpOptionActivity a = open(options("search", "9"));
        tap(a, "Add to Queue");
        // The two seeded rows plus the added song give 3.
        assertEquals(3, g.music_songs_arr_global.size());
        HashMap<String, String> added = g.music_songs_arr_global.get(2);
        assertEquals("Neon Bazaar", added.get("title"));
        // The queued copy gets "?client_id=" plus g.clientid appended to the stored stream URL, so
        // it differs from the store's value.
        assertEquals(store().song("9").stream_url + "?client_id=" + g.clientid, added.get("stream_url"));
        assertEquals("song added to your queue!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void playSimilarAddsMatchingSongsExceptExcluded() {
        g.music_songs_arr_global.add(row("2"));
        // the keyword list Home_Activity takes from web_taglists.php
        g.venus_server_song_list = store().seed.get("keywords").getAsString().split(",");
        PopUpOptionActivity a = open(options("music", "2"));   // Nila Ray, Ambient
        tap(a, "Play similar Songs");
        // The similar songs arrive asynchronously, so this waits until the queue grows past its
        // one seeded row.
        assertTrue(AppTestSupport.waitFor(() -> g.music_songs_arr_global.size() > 1));
        // appended after the queue; Morning Light (Nila Ray) is on the server's keyword list, so it is skipped
        assertEquals(List.of("Slow Tide", "Slow Tide", "Quiet Orbit"), titles(g.music_songs_arr_global));
        // Index 1 is the first appended row, and appended rows carry "1", unlike rows made by
        // row().
        assertEquals("1", g.music_songs_arr_global.get(1).get("KCSsongIsFromSoundCloud"));
    }

    @Test
    public void reportSongIsStoredAndNeedsAReason() {
        PopUpOptionActivity a = open(options("music", "5"));
        tap(a, "Report this song");
        // Returns the intent the options screen started, which should target Report_Song.
        Intent next = AppTestSupport.nextStarted();
        assertEquals(Report_Song.class.getName(), next.getComponent().getClassName());
        Report_Song report = Robolectric.buildActivity(Report_Song.class, next).setup().get();
        // Sending with no reason checked must be refused with a toast; the wait below is what
        // shows a report is stored only after a reason is chosen.
        report.findViewById(R.id.id_report_send).performClick();
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        ((RadioButton) report.findViewById(R.id.id_report_reason_copyright)).setChecked(true);
        report.findViewById(R.id.id_report_send).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !store().reports.isEmpty()));
        // The reported id is song 5's soundcloud_id, the same value the playlist test reads from
        // the extra.
        assertEquals("7100005", store().reports.get(0).get("songid").getAsString());
        assertEquals("Copyright infringement", store().reports.get(0).get("reason").getAsString());
        // The report screen closes itself only after the send goes through, so this also waits.
        assertTrue(AppTestSupport.waitFor(report::isFinishing));
    }

    @Test
    public void addToPlaylistOpensPickerWithTheSong() {
        PopUpOptionActivity a = open(options("music", "5"));
        tap(a, "Add to Playlist");
        Intent next = AppTestSupport.nextStarted();
        assertNotNull("AddSongToPlaylist not started", next);
        assertEquals(AddSongToPlaylist.class.getName(), next.getComponent().getClassName());
        assertEquals("7100005", next.getStringExtra("soundcloud_id"));
        assertEquals("Workout", next.getStringExtra("tags"));
        // Checks only that a Bitmap byte array is present, not what it holds.
        assertNotNull(next.getByteArrayExtra("Bitmap"));
    }

    /** Taps the dots of one row of a song list, as the user opens that song's options; the options' intent. */
    static Intent optionsOf(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out. The width is
        // fixed at 720 and the height may grow to 4000, so the requested row exists; otherwise
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.dotsimage).performClick();
        // Drains started intents and skips any other activity, returning the first one aimed at
        // PopUpOptionActivity.
        for (Intent i = AppTestSupport.nextStarted(); i != null; i = AppTestSupport.nextStarted()) {
            if (PopUpOptionActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("the options did not open");
    }

    @Test
    public void removeFromQueueInThePlayer() {
        g.music_songs_arr_global.add(row("1"));
        g.music_songs_arr_global.add(row("3"));
        g.music_songs_arr_global.add(row("3"));     // twice in a row: both copies go
        g.music_songs_arr_global.add(row("11"));
        // Index 3 is song 11, the last row.
        g.songindex = 3;                                            // Harbour Lights is the current song
        Robolectric.buildActivity(Home_Activity.class).setup();     // hosts the player and its queue list
        // Gives the player time to bind its queue list before the row is tapped.
        AppTestSupport.settle(1000);
        // Position 1 is the first of the two copies of song 3.
        Intent i = optionsOf(g.activity.songlist, 1);
        assertEquals("remove", i.getStringExtra("MyVal"));
        tap(open(i), "Remove this song");
        // Both copies of song 3 go, leaving songs 1 and 11 in order.
        assertEquals(List.of("Morning Light", "Harbour Lights"), titles(g.music_songs_arr_global));
        assertEquals(2, g.activity.songlist.getAdapter().getItemCount());
        // The two removed rows came before the current one, so the index moves from 3 to 3 - 2 =
        // 1.
        assertEquals(1, g.songindex);                               // still on Harbour Lights
    }

    @Test
    public void deleteFromMyPlaylist() {
        // my playlist "Demo Mix" (songs 1, 3, 11), opened the way my_playlist_fragment opens it
        Intent open = new Intent(AppTestSupport.context(), my_playlist_screen_2.class)
                .putExtra("playlistname", "Demo Mix").putExtra("playlistid", "7").putExtra("song_count", "3")
                .putExtra("public_status", "1").putExtra("super_admin_id", "1").putExtra("position", 0)
                .putExtra("Imgurl", store().song("1").artwork_url);
        my_playlist_screen_2 screen = Robolectric.buildActivity(my_playlist_screen_2.class, open).setup().get();
        // detail_play_list_value is a static field filled asynchronously from the server; the wait
        // lasts until all three songs are in it.
        assertTrue(AppTestSupport.waitFor(() -> my_playlist_screen_2.detail_play_list_value != null
                && my_playlist_screen_2.detail_play_list_value.size() == 3));
        AppTestSupport.settle(300);
        // The view with this id is the playlist's RecyclerView; position 1 is song 3.
        Intent i = optionsOf(screen.findViewById(R.id.design_bottom_sheet), 1);
        assertEquals("playlistdetail", i.getStringExtra("MyVal"));
        PopUpOptionActivity a = open(i);
        tap(a, "Delete song from playlist");
        assertTrue(AppTestSupport.waitFor(a::isFinishing));
        // The server's playlist loses song 3 and keeps the others in order.
        assertEquals(List.of("1", "11"), store().playlist("7").songs);
        assertEquals(List.of("Morning Light", "Harbour Lights"), titles(my_playlist_screen_2.detail_play_list_value));
        // The count is held as a string and drops from "3" to "2".
        assertEquals("2", g.playlist_song_count);
    }

    @Test
    public void adminDeletesASongOthersAreNotOffered() {
        PopUpOptionActivity a = open(options("search", "4"));
        // For user 1 the list ends with "Dedicate this song", so no "Delete Song" row is offered.
        assertEquals("Dedicate this song", a.listval.get(a.listval.size() - 1).getTitle());   // no "Delete Song" for user 1
        AppTestSupport.signIn("27", "Admin");
        // User 27's pindrops are seeded with song 4's id; deleting the song must empty that list.
        store().pindrops.put("27", new ArrayList<>(List.of("7100004")));
        tap(open(options("search", "4")), "Delete Song");
        assertTrue(AppTestSupport.waitFor(() -> store().pindrops.get("27").isEmpty()));
        AppTestSupport.settle(200);
        // The pause lets the toast posted after the server reply appear.
        assertEquals("Song deleted successfully.. slide down to refresh", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareShowsBranchSheetAndAChannelClosesTheOptions() {
        // The Branch instance must exist before Share builds its sheet.
        Branch.getInstance(AppTestSupport.context());     // as Home_Activity.onStart creates it
        PopUpOptionActivity a = open(options("search", "4"));
        tap(a, "Share");
        AppTestSupport.settle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView channels = findList(sheet.getWindow().getDecorView());
        // Takes the last row of the sheet's channel list, which must be the Copy entry; the view's
        // toString is the failure message.
        View copy = channels.getChildAt(channels.getChildCount() - 1);
        assertTrue(copy.toString(), copy instanceof TextView && ((TextView) copy).getText().toString().contains("Copy"));
        int p = channels.getPositionForView(copy);
        // Picking any channel, here Copy, must close the options screen.
        channels.performItemClick(copy, p, channels.getItemIdAtPosition(p));
        assertTrue(a.isFinishing());
    }

    /**
     * Keeps order and duplicates; a row without "title" adds null.
     */
    static List<String> titles(List<HashMap<String, String>> rows) {
        List<String> t = new ArrayList<>();
        for (HashMap<String, String> m : rows) t.add(m.get("title"));
        return t;
    }

    /**
     * Searches depth-first and returns the first ListView in child order, or null if there is
     * none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        // The instanceof check in the loop condition makes a leaf view skip the loop and return
        // null.
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            ListView l = findList(((ViewGroup) v).getChildAt(k));
            if (l != null) return l;
        }
        return null;
    }
}
