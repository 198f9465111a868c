/*
 * Drives artist onboarding in Robolectric against the StandInServer. Each test resets the server
 * and the app's shared globalsMusic selections, clears the Facebook token and signs in user "4".
 * It then builds Artist_Collection, follows the intent it starts into Artist_Select, and checks
 * the artist grid, the requests the server logged, and what Done or Skip saves on the server and
 * in preferences. The first test takes the path with no Facebook token and no saved names, where
 * the top artists for a country fill the grid and a search pick comes back through an activity
 * result. The second test seeds ARTIST_LIST so that similar artists are requested instead.
 */
package com.welteza.music;

import static com.welteza.music.AccountJobsTest.click;
import static com.welteza.music.AccountJobsTest.open;
import static com.welteza.music.AccountJobsTest.prefs;
import static com.welteza.music.AccountJobsTest.started;
import static com.welteza.music.AppTestSupport.dropStarted;
import static com.welteza.music.AppTestSupport.nextStarted;
import static android.os.Looper.getMainLooper;
import static com.welteza.music.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.welteza.music.artist.Artist_Collection;
import com.welteza.music.artist.Artist_Select;
import com.welteza.music.artist.Artist_search_collection;
import com.welteza.music.home_page.Home_Activity;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** Artist onboarding: Artist_Collection -> Artist_Select, search, Done and Skip. */
@RunWith(RobolectricTestRunner.class)
public class ArtistOnboardingTest {

    /**
     * Started anew in each setUp; the assertions read its request log and its store.
     */
    private StandInServer server;
    /**
     * The app-wide singleton that the screens also use; the tests read the selections the app
     * writes into it, such as sel_artst and phone_artist.
     */
    private globalsMusic g;

    @Before
    public void setUp() throws Exception {
        // startApp clears gInstance, so the getInstance call below builds the same fresh instance
        // the screens will get.
        server = AppTestSupport.startApp();
        // Reset runs before any screen is built, so every request this test makes reaches a server
        // in its starting state.
        server.reset();
        // Intents queued by earlier tests would otherwise be returned by the nextStarted() calls
        // that check this test's routing.
        dropStarted();
        // With no current token, Artist_Collection shows its Facebook permission panel, which the
        // first test expects.
        AccessToken.setCurrentAccessToken(null);
        g = globalsMusic.getInstance(AppTestSupport.context());
        // Emptying both name lists and zeroing every sel_artst flag lets the assertions on them
        // start from a known state.
        g.phone_artist.clear();
        g.facebbok_artist.clear();
        Arrays.fill(g.sel_artst, 0);
        // a newly signed-up user whose interests are "0"
        AppTestSupport.signIn("4", "Meera Iyer");
    }

    /** Builds Artist_Collection and runs its 100 ms delayed step (the storage permission request it makes first is dropped). */
    private static Artist_Collection collect() {
        // setup() runs create, start and resume; the permission request is the first activity
        // started, and it is consumed here so later nextStarted() calls see only the routing.
        Artist_Collection collection = Robolectric.buildActivity(Artist_Collection.class).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        // Moving the looper clock 200 ms runs the screen's 100 ms delayed step, which decides
        // which screen opens next.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        return collection;
    }

    /**
     * Artist names in the order of aryList_artist, which the tests use to check position, for
     * example that a search pick lands first.
     */
    private static List<String> names(Artist_Select select) {
        List<String> out = new ArrayList<>();
        for (HashMap<String, String> row : select.aryList_artist) out.add(row.get("artist_name"));
        return out;
    }

    /**
     * Robolectric gives the grid no real size, so it is measured and laid out at 1080x1920 to
     * create view holders. performClick returns true only if the item has a click listener.
     */
    private static void clickGridItem(Artist_Select select, int position) {
        RecyclerView grid = select.findViewById(R.id.id_recyler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertTrue(grid.findViewHolderForAdapterPosition(position).itemView.performClick());
    }

    @Test
    public void topArtistsSelectSearchAddAndDoneSavesThemAndOpensHome() {
        Artist_Collection collection = collect();
        // no Facebook token and no saved names: the Facebook panel; "Cancel" goes on without it
        assertEquals(View.VISIBLE, collection.findViewById(R.id.id_facebook_permission).getVisibility());
        click(collection, "Cancel");

        g.user_country = "United States";   // what the IP lookup on Home fills in
        Artist_Select select = open(Artist_Select.class, nextStarted());
        // The top-artists reply lands on the main looper, which waitFor keeps running until rows
        // arrive.
        assertTrue(waitFor(() -> select.aryList_artist.size() > 0));
        assertEquals("Luna Ferris", names(select).get(0));
        // The country set above goes into the request URL, with its space encoded as %20.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("geo.getTopArtists") && r.contains("country=United%20States")));

        // Tapping grid position 0 sets sel_artst[0] to 1, and one selection is enough to show
        // Done.
        clickGridItem(select, 0);
        assertEquals(1, g.sel_artst[0]);
        assertEquals(View.VISIBLE, select.findViewById(R.id.id_done).getVisibility());

        click(select, "Search artist");
        // The search button uses startActivityForResult, so its intent is taken from the result
        // queue rather than from nextStarted().
        ShadowActivity.IntentForResult forResult = shadowOf(select).getNextStartedActivityForResult();
        Artist_search_collection search = open(Artist_search_collection.class, forResult.intent);
        ((SearchView) search.findViewById(R.id.search_artis)).setQuery("Sitara", true);
        ListView rows = search.findViewById(R.id.id_parallaxListView);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        // Tapping the first result finishes the search screen with result code 2 and the chosen
        // artist.
        rows.performItemClick(null, 0, 0);
        assertEquals(2, shadowOf(search).getResultCode());
        // Robolectric does not deliver results on its own, so this passes it back by hand. The
        // chosen artist is put at index 0 and selected, and the earlier pick moves to index 1 with
        // its flag kept.
        shadowOf(select).receiveResult(forResult.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(Arrays.asList("Sitara", "Luna Ferris"), names(select).subList(0, 2));
        assertEquals(1, g.sel_artst[0]);
        assertEquals(1, g.sel_artst[1]);

        dropStarted(); // the search screen's own ACTION_SEARCH intent
        click(select, R.id.id_done);
        assertEquals(Home_Activity.class.getName(), started().getComponent().getClassName());
        // Done marks onboarding as finished by storing ARTIST_FLAG "1".
        assertEquals("1", prefs("ARTIST_SELECT").getString("ARTIST_FLAG", null));
        List<String> saved = new ArrayList<>();
        // Both picks must be among user 4's saved artists in the store, and the user's interests
        // go from "0" to "1".
        for (Store.SavedArtist a : server.store().savedArtists.get("4")) saved.add(a.PC_Artist_Name);
        assertTrue(saved.toString(), saved.containsAll(Arrays.asList("Sitara", "Luna Ferris")));
        assertEquals("1", server.store().user("4").interests);
    }

    @Test
    public void savedNamesGiveSimilarArtistsOnceAndSkipGoesHome() {
        List<String> mine = Arrays.asList("Nila Ray", "The Monsoon Collective", "Arjun Vale", "Kaveri Blue",
                "Static Lanterns", "Deep Harbour");
        // Six names saved as array_0 to array_5 in ARTIST_LIST make the delayed step route
        // straight to Artist_Select without the Facebook panel.
        SharedPreferences.Editor list = prefs("ARTIST_LIST").edit();
        for (int i = 0; i < mine.size(); i++) list.putString("array_" + i, mine.get(i));
        list.apply();

        collect();
        Intent next = nextStarted();
        assertEquals(Artist_Select.class.getName(), next.getComponent().getClassName());
        // A second started intent here would mean the delayed step routed more than once.
        assertNull("Artist_Select opened more than once", nextStarted());
        assertEquals(mine, g.phone_artist);

        Artist_Select select = open(Artist_Select.class, next);
        assertTrue(waitFor(() -> select.aryList_artist.size() > 0));
        // With saved names only the similar-artists method is requested; the country top list must
        // not be requested.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("artist.getsimilar")));
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("geo.getTopArtists")));
        // Collects every similar name the store holds for the saved artists, so each shown name
        // can be traced to one of them.
        List<String> similar = new ArrayList<>();
        for (String name : mine) {
            for (com.google.gson.JsonElement e : server.store().lastfmArtist(name).getAsJsonArray("similar")) {
                similar.add(e.getAsString());
            }
        }
        assertTrue(names(select).toString(), similar.containsAll(names(select)));

        assertEquals(View.VISIBLE, select.findViewById(R.id.id_skiip).getVisibility());
        // Skip saves no picks but still sets ARTIST_FLAG "1" and opens Home.
        click(select, R.id.id_skiip);
        assertEquals(Home_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", prefs("ARTIST_SELECT").getString("ARTIST_FLAG", null));
    }
}
