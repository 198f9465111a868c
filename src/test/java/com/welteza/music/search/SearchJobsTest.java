/*
 * Robolectric tests that drive the search screen and the artist page against the local server that
 * AppTestSupport starts. Most tests open Main_Search through search(), wait until its pending
 * count reaches zero, and then check its static result lists (ary for songs, arry for artists,
 * play_list_value for playlists) along with the adapters of the three tab fragments. Row taps are
 * checked through the intents they start: services are read with startedService and activities
 * with AppTestSupport.nextStarted. setUp empties the shared globalsMusic queue and the records of
 * started services, so each test sees only what its own taps start.
 */
package com.welteza.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.artist.Artist_detail;
import com.welteza.music.artist.Webview_Profile;
import com.welteza.music.artist.artist_fragment;
import com.welteza.music.home_page.PopUpOptionActivity;
import com.welteza.music.home_page.music_fragment;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** Search (Main_Search with its three tabs, recent queries) and the artist page (Artist_detail) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        // The store is reset before the playlist tag is edited at the end of this method, so every
        // test starts from the same data plus that one tag.
        server.reset();
        // A device creates the manifest's recent-query provider; Robolectric does not.
        Robolectric.setupContentProvider(SimpleSearchSuggestionsProvider.class, SimpleSearchSuggestionsProvider.AUTHORITY);
        AppTestSupport.signIn("1", "Demo User");
        globalsMusic g = globalsMusic.getInstance(AppTestSupport.context());
        g.music_songs_arr_global.clear();
        // songindex goes back to 0 with the emptied queue, so the play checks below start from a
        // known position.
        g.songindex = 0;
        // Services and activities started during app start-up are dropped here, so startedService
        // and nextStarted return only what a test's own clicks start.
        AppTestSupport.dropStarted();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // "Sunday Calm" (playlist 1, public, songs of Nila Ray) is tagged with her name so one query fills all tabs.
        server.store().playlist("1").tag_list = "Relax,Chill,Nila Ray";
    }

    /** Opens the screen as the home search field does and submits a query in its SearchView. */
    private Main_Search search(String query) {
        // setup() runs the activity through create, start and resume, so the SearchView exists
        // before it is looked up.
        Main_Search s = Robolectric.buildActivity(Main_Search.class,
                new Intent(AppTestSupport.context(), Main_Search.class)).setup().get();
        SearchView box = s.findViewById(R.id.id_main_searchview);
        // Passing true submits the query, as pressing search on the keyboard does, which is what
        // sends the requests.
        box.setQuery(query, true);
        return s;
    }

    /**
     * Reads the suggest_text_1 column of each row that getRecentSuggestions returns for the typed
     * prefix; a null cursor gives an empty list, and try-with-resources closes a non-null cursor.
     */
    private static List<String> recent(Main_Search s, String typed) {
        List<String> out = new ArrayList<>();
        try (Cursor c = s.getRecentSuggestions(typed)) {
            while (c != null && c.moveToNext()) out.add(c.getString(c.getColumnIndex("suggest_text_1")));
        }
        return out;
    }

    /** The next service the app started (the Facebook SDK's ad-id look-up, a Play services service, is skipped). */
    private static Intent startedService() {
        // Intents without a component are skipped until one with a component turns up; null is
        // returned once none are left.
        Intent is;
        do {
            is = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (is != null && is.getComponent() == null);
        return is;
    }

    private static View row(RecyclerView list, int i) {
        // A RecyclerView creates its row views after layout, so this waits until more than i
        // children exist before getChildAt(i) is read.
        AppTestSupport.waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    @Test
    public void queryFillsThreeTabsFromServerAndIsKeptAsRecent() {
        Main_Search s = search("Nila");
        // pending counts the search requests still open; zero means every tab has its answer.
        assertTrue(AppTestSupport.waitFor(() -> s.pending == 0));
        // songs: the three Nila Ray tracks; artists: the app's own artist, then Last.fm's; playlists: Sunday Calm
        assertEquals(3, Main_Search.ary.size());
        assertEquals(3, music_fragment.list_music.getAdapter().getItemCount());
        // The order is fixed: the app's own artist ("pindrop") comes first and the Last.fm one
        // second.
        assertEquals("pindrop", Main_Search.arry.get(0).get("type"));
        assertEquals("lastfm", Main_Search.arry.get(1).get("type"));
        assertEquals(2, artist_fragment.artistlist.getAdapter().getCount());
        assertEquals("Sunday Calm", Main_Search.play_list_value.get(0).get("Playlistname"));
        assertEquals(1, search_playlist_fragment.search_playlist_listview.getAdapter().getItemCount());
        // The recent query is saved without blocking, so the exact-list check waits for it first;
        // "Ni" works as a prefix of the saved query.
        AppTestSupport.waitFor(() -> recent(s, "Ni").contains("Nila"));
        assertEquals(List.of("Nila"), recent(s, "Ni"));

        // an empty query is not searched nor kept
        int asked = server.requests().size();
        ((SearchView) s.findViewById(R.id.id_main_searchview)).setQuery("   ", true);
        // settle gives any request from the blank query time to reach the server before the count
        // is compared.
        AppTestSupport.settle(500);
        assertEquals(asked, server.requests().size());
        // The earlier results stay, and an empty prefix still lists only the first query, so the
        // blank query was not saved.
        assertEquals(3, Main_Search.ary.size());
        assertEquals(List.of("Nila"), recent(s, ""));
    }

    @Test
    public void songRowPlaysItAndDotsOpenOptions() {
        Main_Search s = search("Nila");
        assertTrue(AppTestSupport.waitFor(() -> s.pending == 0));
        // The title is read before the tap, so the queue and the options screen can be matched
        // against it.
        String title = Main_Search.ary.get(1).get("title");
        row(music_fragment.list_music, 1).performClick();
        Intent play = startedService();
        assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
        assertEquals("com.welteza.music.action.PLAY", play.getAction());
        globalsMusic g = globalsMusic.getInstance(s);
        // Tapping a song row queues only that song, not the whole result list.
        assertEquals(1, g.music_songs_arr_global.size());
        assertEquals(title, g.music_songs_arr_global.get(0).get("title"));

        row(music_fragment.list_music, 1).findViewById(R.id.dotsimage).performClick();
        Intent options = AppTestSupport.nextStarted();
        assertEquals(PopUpOptionActivity.class.getName(), options.getComponent().getClassName());
        assertEquals(title, options.getStringExtra("title"));
        assertEquals("search", options.getStringExtra("MyVal"));
    }

    @Test
    public void artistRowOpensArtistDetailAndShares() {
        Main_Search s = search("Nila");
        assertTrue(AppTestSupport.waitFor(() -> s.pending == 0));
        ListView artists = artist_fragment.artistlist;
        // getView builds a new row that is not attached to the list; the same view is passed to
        // the click and used for the share tap below.
        View first = artists.getAdapter().getView(0, null, artists);
        artists.performItemClick(first, 0, 0);
        Intent detail = AppTestSupport.nextStarted();
        assertEquals(Artist_detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Nila Ray", detail.getStringExtra("artistname"));
        assertEquals("501", detail.getStringExtra("artist_id"));
        // The app's own artist is sent with a listener count of "0".
        assertEquals("0", detail.getStringExtra("listeners"));
        assertEquals("https://www.facebook.com/nilaray", detail.getStringExtra("fb_link"));

        // share: Artist_share asks Branch for the link; Branch is out of reach (not set up), and its
        // callback into the app (onLinkCreate with an error) shows the app's toast
        first.findViewById(R.id.id_share).performClick();
        // The toast comes from a callback that runs later, so the test waits for one to appear
        // before checking its text.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Oops! something went wrong!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playlistRowOpensPlaylistAndPlayAllPlaysIt() {
        Main_Search s = search("Nila");
        assertTrue(AppTestSupport.waitFor(() -> s.pending == 0));
        RecyclerView list = search_playlist_fragment.search_playlist_listview;
        // The row itself opens the playlist screen, while its subscribe_image plays the whole
        // playlist, as tested further down.
        row(list, 0).performClick();
        Intent open = AppTestSupport.nextStarted();
        assertEquals(suggested_playlist_screen2.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("playlistid"));
        assertEquals("Sunday Calm", open.getStringExtra("playlist_name"));
        assertEquals("fromsearch", open.getStringExtra("from"));
        assertEquals("Asha Menon", open.getStringExtra("name"));
        assertEquals(StandInServer.BASE + "avatars/u2.png", open.getStringExtra("user_profile_image"));

        globalsMusic g = globalsMusic.getInstance(s);
        row(list, 0).findViewById(R.id.subscribe_image).performClick();
        // The queue fills only after the playlist's songs are loaded, so the wait is for more than
        // one entry.
        assertTrue(AppTestSupport.waitFor(() -> g.music_songs_arr_global.size() > 1));
        assertEquals("com.welteza.music.action.PLAY", startedService().getAction());
        List<String> titles = new ArrayList<>();
        // The expected titles follow the stored order of the playlist's songs; the queue must
        // match that order exactly and start at index 0.
        for (String id : server.store().playlist("1").songs) titles.add(server.store().song(id).title);
        List<String> queued = new ArrayList<>();
        for (HashMap<String, String> m : g.music_songs_arr_global) queued.add(m.get("title"));
        assertEquals(titles, queued);
        assertEquals(0, g.songindex);
        // The first queued song carries the same avatar URL that the open intent was given.
        assertEquals(StandInServer.BASE + "avatars/u2.png", g.music_songs_arr_global.get(0).get("user_profile_image"));
    }

    @Test
    public void artistDetailListsTracksRowPlaysAndSoundCloudLinkOpens() {
        Store.Song soundcloud = server.store().song("19");
        // The SoundCloud song's stream URL is pointed at the local server, so playing it needs no
        // outside request.
        soundcloud.stream_url = StandInServer.BASE + "soundcloud/tracks/" + soundcloud.soundcloud_id + "/stream";
        // the extras artist_fragment sends for the app's own artist
        Intent in = new Intent(AppTestSupport.context(), Artist_detail.class)
                .putExtra("Imgurl", "").putExtra("listeners", "0").putExtra("artistname", "Nila Ray")
                .putExtra("artist_id", "501").putExtra("fb_link", "https://www.facebook.com/nilaray")
                .putExtra("youtube_link", "https://www.twitter.com/nilaray").putExtra("type", "pindrop");
        // The intent is built by hand with the same extras that a tap on an artist row sends, so
        // the page can be opened on its own.
        Artist_detail a = Robolectric.buildActivity(Artist_detail.class, in).setup().get();
        RecyclerView songs = a.findViewById(R.id.id_artist_songs);
        assertTrue(AppTestSupport.waitFor(() -> songs.getAdapter() != null));
        assertEquals(3, songs.getAdapter().getItemCount());
        // For the "pindrop" type the listeners field shows a label instead of a count; compare
        // "41000 Listeners" for the Last.fm artist at the end of this file.
        assertEquals("Pindrop Artist", ((android.widget.TextView) a.findViewById(R.id.id_artist_listeners)).getText().toString());

        row(songs, 0).performClick();
        assertEquals("com.welteza.music.action.PLAY", startedService().getAction());
        globalsMusic g = globalsMusic.getInstance(a);
        assertEquals(1, g.music_songs_arr_global.size());
        assertEquals("Morning Light", g.music_songs_arr_global.get(0).get("title"));

        // the app's own track has no SoundCloud page; the SoundCloud one opens its permanent link
        row(songs, 0).findViewById(R.id.cloudimg).performClick();
        // Row 0 is the app's own track, so its cloud icon starts nothing, while row 2 holds song
        // 19.
        assertNull(AppTestSupport.nextStarted());
        row(songs, 2).findViewById(R.id.cloudimg).performClick();
        Intent web = AppTestSupport.nextStarted();
        assertNotNull(web);
        assertEquals(Webview_Profile.class.getName(), web.getComponent().getClassName());
        assertEquals("soundcloud", web.getStringExtra("name_val"));
        // The web page opens the song's permanent link on the server, not the stream URL that was
        // set above.
        assertEquals(StandInServer.BASE + "songs/19", web.getStringExtra("url"));
    }

    @Test
    public void newerQueryDropsOlderAnswersAndNoMatchLeavesTabEmpty() {
        // The second query is submitted at once, before the first one's answers arrive.
        Main_Search s = search("Nila");
        // a second query before the first one's answers are in
        ((SearchView) s.findViewById(R.id.id_main_searchview)).setQuery("Monsoon", true);
        assertTrue(AppTestSupport.waitFor(() -> s.pending == 0));
        // After pending reaches zero, settle leaves time for late answers to the first query; they
        // must not replace the second query's results.
        AppTestSupport.settle(300);
        assertEquals(2, Main_Search.ary.size());
        for (HashMap<String, String> m : Main_Search.ary) assertEquals("The Monsoon Collective", m.get("artistname"));
        for (HashMap<String, String> m : Main_Search.arry) assertEquals("The Monsoon Collective", m.get("name"));
        // no playlist matches: the playlists tab has no rows
        assertTrue(Main_Search.play_list_value.isEmpty());
        // With no matching playlist the list gets no adapter at all, not an empty one.
        assertNull(search_playlist_fragment.search_playlist_listview.getAdapter());
    }

    @Test
    public void artistWithoutTracksShowsEmptyLine() {
        // a Last.fm artist (listeners count, no id) that has no tracks in the app
        Intent in = new Intent(AppTestSupport.context(), Artist_detail.class)
                .putExtra("Imgurl", "").putExtra("listeners", "41000").putExtra("artistname", "Luna Ferris").putExtra("type", "lastfm");
        Artist_detail a = Robolectric.buildActivity(Artist_detail.class, in).setup().get();
        // The progress view turning GONE marks the end of loading; the empty line and the missing
        // adapter are checked only after that.
        assertTrue(AppTestSupport.waitFor(() -> a.findViewById(R.id.id_artist_progress).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_artist_empty).getVisibility());
        assertNull(((RecyclerView) a.findViewById(R.id.id_artist_songs)).getAdapter());
        assertEquals("41000 Listeners", ((android.widget.TextView) a.findViewById(R.id.id_artist_listeners)).getText().toString());
    }
}
