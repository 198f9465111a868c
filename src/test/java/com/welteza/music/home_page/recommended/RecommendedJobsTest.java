/*
 * Drives RecommendedActivity under Robolectric for each list id the home screen sends: 0 gets its
 * songs from a "recent_play" extra, 1 and 2 need no extra, and 3 takes a playlist id in
 * "id_titale". Each test checks the rows shown, the play queue and index left in the globalsMusic
 * singleton, and the intents the taps start. setUp empties the shared queue and every record of
 * started activities and services, so each test reads only what its own taps leave behind. Most
 * list tests go through rowPlayAllAndDots, whose taps must come in its order because queued() and
 * playStarted() read state that each tap overwrites or uses up.
 */
package com.welteza.music.home_page.recommended;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.home_page.PopUpOptionActivity;
import com.welteza.music.home_page.model.Response_Playlist_Channel;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.StandInServer;

/** RecommendedActivity, ids 0-3, opened with the extras its callers on the home screen send. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedJobsTest {

    private StandInServer server;
    /**
     * The singleton outlives activities, so tests both reset it and read the queue and index from
     * it.
     */
    private globalsMusic g;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        // Expected title lists come from the server's seeded data, so the store must start from
        // the same state in every test.
        server.reset();
        AppTestSupport.signIn("1", "Demo User");
        g = globalsMusic.getInstance(AppTestSupport.context());
        // Without this, a queue left by an earlier test could already equal the expected list and
        // hide a screen that never queued anything.
        g.music_songs_arr_global.clear();
        g.songindex = 0;
        // Clears recorded activity starts and service starts so nextStarted() and
        // getNextStartedService() return only intents from this test.
        AppTestSupport.dropStarted();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    /**
     * Sets name, id and an empty header, then merges the caller's extras last, so a caller's key
     * replaces the default of the same name; setup() runs the activity through create, start and
     * resume.
     */
    private RecommendedActivity open(String id, String name, Intent extras) {
        Intent in = new Intent(AppTestSupport.context(), RecommendedActivity.class)
                .putExtra("name", name).putExtra("id", id).putExtra("header", "").putExtras(extras);
        return Robolectric.buildActivity(RecommendedActivity.class, in).setup().get();
    }

    /**
     * Maps song ids to store titles in the given order, so the expected list has the order the
     * screen should show.
     */
    private List<String> titles(String... songIds) {
        List<String> out = new ArrayList<>();
        for (String id : songIds) out.add(server.store().song(id).title);
        return out;
    }

    /**
     * Reads titles from the shared queue in queue order; an entry without a "title" key adds null.
     */
    private List<String> queued() {
        List<String> out = new ArrayList<>();
        for (HashMap<String, String> m : g.music_songs_arr_global) out.add(m.get("title"));
        return out;
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null; clicking a null result fails the test with a NullPointerException.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Each call uses up started-service intents, so every tap that should play needs its own
     * start. If none is left, is becomes null and the next line throws, which fails the test.
     */
    private static Intent playStarted() {
        // (the Facebook SDK's ad-id look-up may start a Play services service on the way; skipped)
        Intent is;
        do {
            is = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (is != null && is.getComponent() == null);
        assertEquals(MusicService.class.getName(), is.getComponent().getClassName());
        assertEquals("com.welteza.music.action.PLAY", is.getAction());
        return is;
    }

    /** The list shows the expected songs; a row plays the list from that row, play-all plays it all, dots open options. */
    private void rowPlayAllAndDots(RecommendedActivity a, List<String> expected) {
        RecyclerView list = a.findViewById(R.id.design_bottom_sheet);
        // The row tap below uses child 1, so at least two rows must be laid out, not just the
        // adapter set.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() >= 2));
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        // Child index 1 equals adapter position 1 only while the list is still at the top, which
        // holds right after the screen opens.
        assertEquals(expected.get(1), ((TextView) list.getChildAt(1).findViewById(R.id.track_title)).getText().toString());

        // A row tap must queue the whole list and point the index at that row (1), not queue only
        // the tapped song.
        list.getChildAt(1).findViewById(R.id.manlayout).performClick();
        playStarted();
        assertEquals(expected, queued());
        assertEquals(1, g.songindex);

        for (int tap = 0; tap < 2; tap++) {   // a second tap plays the list once, not twice
            find(a.getWindow().getDecorView(), "PLAY ALL").performClick();
            playStarted();
            assertEquals(expected, queued());
            assertEquals(0, g.songindex);
        }
        // The first queued stream URL must end with the client_id query built from g.clientid.
        assertTrue(g.music_songs_arr_global.get(0).get("stream_url").endsWith("?client_id=" + g.clientid));

        // Dots on row 0 start PopUpOptionActivity carrying that row's title.
        list.getChildAt(0).findViewById(R.id.dotsimage).performClick();
        Intent options = AppTestSupport.nextStarted();
        assertEquals(PopUpOptionActivity.class.getName(), options.getComponent().getClassName());
        assertEquals(expected.get(0), options.getStringExtra("title"));
    }

    /**
     * Fetches the recent list through the same Retrofit API and Gson model the home screen uses,
     * then passes it as a Serializable extra; the expected order 3, 5, 9, 1, 14, 7, 11 is the
     * order the list must keep.
     */
    @Test
    public void id0RecentlyPlayedPassedInTheIntent() throws Exception {
        // as Home_Activity gets it: the channel details' "recent" list, passed on as a Serializable extra
        String body = RetrofitClientString.getInstance().getApi().getRecent(g.appversion, g.device_id, "Android",
                "browseplaylist", "1", g.mood, "new", "YOUR_API_AUTH_KEY", "").execute().body();
        List<Response_Playlist_Channel.RecentPlayList> recent = new Gson().fromJson(body, Response_Playlist_Channel.class).getRecent();
        RecommendedActivity a = open("0", "Recently played", new Intent().putExtra("recent_play", (Serializable) recent));
        rowPlayAllAndDots(a, titles("3", "5", "9", "1", "14", "7", "11"));
    }

    @Test
    public void id1OnlyForYou() {
        // the songs of the user's saved artists that the user has not played lately
        rowPlayAllAndDots(open("1", "Only for you", new Intent()), titles("2", "6", "10", "13", "19", "20"));
    }

    @Test
    public void id2OtherUserListens() {
        rowPlayAllAndDots(open("2", "Other User Listens", new Intent()), titles("1", "2"));
    }

    @Test
    public void id3PlaylistSongs() {
        // The expected titles are built from playlist 1's song ids in the store's order, so the
        // test follows the seeded playlist instead of a fixed list.
        RecommendedActivity a = open("3", "Sunday Calm", new Intent().putExtra("id_titale", "1"));
        List<String> songs = new ArrayList<>();
        for (String id : server.store().playlist("1").songs) songs.add(server.store().song(id).title);
        rowPlayAllAndDots(a, songs);
    }

    @Test
    public void guestDotsOpenGuestPopup() {
        // A user id of "0" is the guest sign-in; for a guest, dots must start PopUpGuestUser
        // instead of the options popup.
        AppTestSupport.signIn("0", "");
        RecommendedActivity a = open("2", "Other User Listens", new Intent());
        RecyclerView list = a.findViewById(R.id.design_bottom_sheet);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.dotsimage).performClick();
        assertEquals(PopUpGuestUser.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void unknownPlaylistShowsNoRowsAndClosesSpinner() {
        // With an unknown playlist id, the test waits for the progress dialog to close and expects
        // no adapter at all, which means no rows.
        RecommendedActivity a = open("3", "Gone", new Intent().putExtra("id_titale", "999"));
        assertTrue(AppTestSupport.waitFor(() -> !a.progressDialog.isShowing()));
        assertEquals(null, ((RecyclerView) a.findViewById(R.id.design_bottom_sheet)).getAdapter());
    }
}
