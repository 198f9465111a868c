/*
 * Robolectric tests for the settings list and the screens its rows open, run against the local
 * server. setUp starts the app, resets the server, signs in user 1 and seeds the USER_DETAILS
 * preferences. tapRow builds a fresh Settings activity, clicks a row by position and returns the
 * intent it started; the tests then build the target activity from that intent. Results are
 * checked in three places: the server's Store, the app's SharedPreferences and the latest toast.
 */
package com.welteza.music.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.artist.Artist_search_collection;
import com.welteza.music.artist.Webview_Profile;
import com.welteza.music.basicactivity.EditProfile;
import com.welteza.music.basicactivity.LoginActivity;
import com.welteza.music.home_page.Feedback;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.profile.Edit_Artist_Collection;
import com.welteza.music.profile.favorite_fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** The settings menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsJobsTest {

    StandInServer server;
    /**
     * store holds the server's data, kept in a field for direct reads and for seeding before a
     * screen opens.
     */
    Store store;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        server.reset();
        store = server.store();
        // Fav_value is static, so it is cleared here to keep entries from an earlier test out of
        // this one.
        favorite_fragment.Fav_value.clear();
        AppTestSupport.signIn("1", "Demo User");
        // EMAIL and LOCATION are seeded so the edit-profile tests can check later whether they
        // changed or stayed.
        prefs().edit().putString("EMAIL", "demo@welteza.example").putString("LOCATION", "Bengaluru").apply();
    }

    static SharedPreferences prefs() {
        return AppTestSupport.context().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
    }

    /**
     * Asserts that the next started activity is of class c and returns its intent; when nothing
     * was started the failure message names the expected class.
     */
    static Intent started(Class<?> c) {
        Intent i = AppTestSupport.nextStarted();
        assertNotNull("nothing started, expected " + c.getSimpleName(), i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Taps the settings row at position and returns the screen it starts. */
    static Intent tapRow(int position) {
        // A new Settings activity is built on every call, so the loop in the terms test taps each
        // row on a fresh screen.
        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        ListView list = s.findViewById(R.id.list_setting);
        // getView builds an unattached row for the position, and the position is passed again as
        // the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppTestSupport.nextStarted();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void editProfileSendsTheChangeAndKeepsIt() {
        // The date of birth is stored before the screen opens; it is not retyped, so the check at
        // the end shows it survives the save.
        prefs().edit().putString("DATE_OF_BIRTH", "12/5/1995").apply();
        Intent open = tapRow(1);
        assertEquals(EditProfile.class.getName(), open.getComponent().getClassName());
        EditProfile e = Robolectric.buildActivity(EditProfile.class, open).setup().get();
        assertEquals("Demo User", ((EditText) e.findViewById(R.id.name)).getText().toString());
        ((EditText) e.findViewById(R.id.name)).setText("Demo Renamed");
        ((EditText) e.findViewById(R.id.city)).setText("Mysuru");
        // the stored date of birth is shown and kept when it is not retyped
        e.findViewById(R.id.done).performClick();
        // Finishing is taken as the sign that the update request succeeded.
        assertTrue(AppTestSupport.waitFor(e::isFinishing));
        assertEquals("Demo Renamed", store.user("1").name);
        assertEquals("Mysuru", store.user("1").location);
        assertEquals("Demo Renamed", prefs().getString("NAME", null));
        assertEquals("Mysuru", prefs().getString("LOCATION", null));
        assertEquals("12/5/1995", prefs().getString("DATE_OF_BIRTH", null));
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileRejectsEmptyNameAndAnEmailInUse() {
        EditProfile e = Robolectric.buildActivity(EditProfile.class).setup().get();
        // the app's own check: no request without a name
        ((EditText) e.findViewById(R.id.name)).setText("  ");
        e.findViewById(R.id.done).performClick();
        assertEquals("Please fill all the mandatory fields!!", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(500);
        assertFalse(server.requests().toString().contains("json_updateprofile.php"));
        // the server's check: another user's email; the screen and the stored profile stay
        ((EditText) e.findViewById(R.id.name)).setText("Demo User");
        ((EditText) e.findViewById(R.id.email)).setText("asha@welteza.example");
        e.findViewById(R.id.done).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(e.isFinishing());
        assertEquals("demo@welteza.example", store.user("1").email);
        assertEquals("demo@welteza.example", prefs().getString("EMAIL", null));
    }

    @Test
    public void editArtistsRemoveSearchAndSave() {
        synchronized (store) {
            List<Store.SavedArtist> mine = store.savedArtists.get("1");
            // User 1 already has four saved artists, so these two bring the list to the six that
            // the wait below expects.
            mine.add(store.savedArtist("", "Kaveri Blue", store.artistImage("Kaveri Blue", "extralarge"), null));
            mine.add(store.savedArtist("", "Deep Harbour", store.artistImage("Deep Harbour", "extralarge"), null));
        }
        Intent open = tapRow(2);
        assertEquals(Edit_Artist_Collection.class.getName(), open.getComponent().getClassName());
        Edit_Artist_Collection a = Robolectric.buildActivity(Edit_Artist_Collection.class, open).setup().get();
        RecyclerView saved = a.findViewById(R.id.id_horizontal_recylerview);
        RecyclerView grid = a.findViewById(R.id.id_vertical_recyler_view);
        assertTrue(AppTestSupport.waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 6));
        // the similar-artist grid fills from the saved ones, without them
        assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0));
        // aryList_artist backs the suggestion grid, and a saved artist's name must not appear in
        // it.
        assertFalse(a.aryList_artist.toString().contains("Nila Ray"));

        // remove one saved artist (6 saved), then the minimum of 5 holds
        saved.getChildAt(0).findViewById(R.id.id_remove_artist_cross).performClick();
        assertTrue(AppTestSupport.waitFor(() -> store.savedArtists.get("1").size() == 5 && saved.getAdapter().getItemCount() == 5));
        // With five artists left, the second remove is refused locally with a toast; settle lets
        // any request arrive before the stored count is checked again.
        saved.getChildAt(0).findViewById(R.id.id_remove_artist_cross).performClick();
        assertEquals("Unable to delete. Minimum 5 artist required!!! ", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(500);
        assertEquals(5, store.savedArtists.get("1").size());

        // pick one from the grid and one through the search screen, then save
        View cell = grid.getChildAt(0);
        // The grid cell's name is read before the tap, so the final save can be checked for it.
        String picked = ((TextView) cell.findViewById(R.id.id_text)).getText().toString();
        cell.performClick();
        clickLabelled(a, "Search artist");
        // The search screen is opened for a result, so its intent is taken from the
        // started-for-result record and the activity is built by hand.
        Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
        Artist_search_collection sc = Robolectric.buildActivity(Artist_search_collection.class, search).setup().get();
        ((SearchView) sc.findViewById(R.id.search_artis)).setQuery("Tarang", true);
        ListView results = sc.findViewById(R.id.id_parallaxListView);
        assertTrue(AppTestSupport.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0));
        // Picking a result finishes the search screen with a result, which is passed back by hand
        // using the same request intent.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(sc.isFinishing());
        shadowOf(a).receiveResult(search, shadowOf(sc).getResultCode(), shadowOf(sc).getResultIntent());
        clickLabelled(a, "Done");
        assertTrue(AppTestSupport.waitFor(a::isFinishing));
        List<String> names = new ArrayList<>();
        String tarangType = null;
        for (Store.SavedArtist s : store.savedArtists.get("1")) {
            names.add(s.PC_Artist_Name);
            if (s.PC_Artist_Name.equals("MC Tarang")) tarangType = s.type;
        }
        // Only membership is checked, not order; the saved names are put in the failure message.
        assertTrue(names.toString(), names.containsAll(List.of(picked, "MC Tarang")));
        assertEquals("Pindrop", tarangType);   // the artist hub's own picture marks it
    }

    /** Clicks the view showing the text (or described by it). */
    static void clickLabelled(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matches on the shown text or on the content description; exactly one match is required,
        // so an ambiguous label fails instead of clicking the wrong view.
        a.getWindow().getDecorView().findViewsWithText(found, label,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals("views labelled " + label, 1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void rateOpensTheStoreListing() {
        Intent open = tapRow(4);
        // With name_val "RateUs", Webview_Profile starts a view intent for the store listing and
        // finishes instead of showing a page.
        assertEquals("RateUs", open.getStringExtra("name_val"));
        Webview_Profile w = Robolectric.buildActivity(Webview_Profile.class, open).setup().get();
        // This local store is the started intent and hides the Store field inside this method.
        Intent store = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.welteza.music", store.getDataString());
        assertTrue(w.isFinishing());
    }

    @Test
    public void feedbackOpensTheMailChooserWithTheText() {
        Intent open = tapRow(5);
        assertEquals(Feedback.class.getName(), open.getComponent().getClassName());
        Feedback f = Robolectric.buildActivity(Feedback.class, open).setup().get();
        f.findViewById(R.id.txt_feedback).performClick();
        // Sending with an empty box gives this toast and starts no chooser.
        assertEquals("Please fill some message in text box", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.edittext_feedback)).setText("Love the moods");
        // 486 is 500 less the 14 characters of the typed text.
        assertEquals("486/500", ((TextView) f.findViewById(R.id.testlimit)).getText().toString());
        f.findViewById(R.id.txt_feedback).performClick();
        Intent chooser = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in EXTRA_INTENT, so its action, scheme and body
        // are read from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.endsWith("---\nLove the moods"));
        assertTrue(body, body.contains("Device id: "));
    }

    @Test
    public void termsPrivacyFacebookAndTwitterOpenInTheWebPage() {
        // Each entry gives the settings row position, the title the page shows and the URL its
        // WebView must load.
        String[][] pages = {{"7", "Terms & Conditions", "http://musicapp.example/terms/"},
                {"8", "Privacy Policy", "http://musicapp.example/privacy/"},
                {"10", "Facebook", "https://www.facebook.com/SampleMusicPage"},
                {"11", "Twitter", "https://www.twitter.com/ExampleMusicApp"}};
        for (String[] p : pages) {
            Intent open = tapRow(Integer.parseInt(p[0]));
            assertEquals(Webview_Profile.class.getName(), open.getComponent().getClassName());
            Webview_Profile w = Robolectric.buildActivity(Webview_Profile.class, open).setup().get();
            assertEquals(p[1], ((TextView) w.findViewById(R.id.txt_name_profile)).getText().toString());
            // The shadow WebView records the last URL passed to loadUrl, which is compared here.
            assertEquals(p[2], shadowOf((WebView) w.findViewById(R.id.webview_profile)).getLastLoadedUrl());
        }
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        // Logout is its own view, not one of the list rows, so it is clicked directly.
        s.findViewById(R.id.logout).performClick();
        started(LoginActivity.class);
        assertTrue(s.isFinishing());
        // The fields are set to empty strings, not removed; with null as the default, a removed
        // key would fail these checks.
        assertEquals("", prefs().getString("USERID", null));
        assertEquals("", prefs().getString("NAME", null));
        assertEquals("", prefs().getString("EMAIL", null));
        Context c = AppTestSupport.context();
        // Logout also writes fixed values into three other preference files, checked here by file
        // and key.
        assertEquals("0", c.getSharedPreferences("ARTIST_SELECT", 0).getString("ARTIST_FLAG", null));
        assertEquals("Relax", c.getSharedPreferences("ACTIVITY_MODE", 0).getString("MOOD", null));
        assertEquals(-11, c.getSharedPreferences("USER_REWARD_DETAILS", 0).getInt("reward_point", 0));
    }
}
