/*
 * Exercises Home_Activity and the screens it opens in Robolectric against the StandInServer,
 * checking what the dashboard draws from the server's data and what each tap sends or starts.
 * setUp clears the app's statics, starts and resets the server, keeps its Store for seeding and
 * checks, and signs in user "1". A test seeds the store under its lock, builds the screen with
 * home(), and reaches views by section type and adapter position. Started activities and services
 * are drained from Robolectric's queues by started, startedView and lastService. waitFor, settle
 * and waitUpTo run the main looper so that network replies and delayed posts land.
 */
package com.welteza.music.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.artist.Webview_Profile;
import com.welteza.music.home_page.pindrop_channel.PindropChannel_Fragment;
import com.welteza.music.home_page.quiz.Quiz_Main_Activity;
import com.welteza.music.home_page.recommended.RecommendedActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.welteza.music.notification.Notification_Activity;
import com.welteza.music.profile.Edit_Artist_Collection;
import com.welteza.music.profile.Guest_profile;
import com.welteza.music.profile.New_Profile_Fragment;
import com.welteza.music.search.Main_Search;

import io.branch.referral.Branch.BranchReferralInitListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** Home dashboard jobs: Home_Activity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    /**
     * Reset by setUp for each test; the request log is read to check which calls or image paths
     * the app sent.
     */
    StandInServer server;
    /**
     * The server's data, seeded by tests inside synchronized blocks and read back to check what
     * the app saved.
     */
    Store store;

    @Before
    public void setUp() throws Exception {
        globalsMusic.gInstance = null;
        globalsMusic.context = null;
        // Home_Activity keeps res_tag_artist and update_i in static fields, which would otherwise
        // carry from one test to the next in the same class.
        Home_Activity.res_tag_artist = null;
        Home_Activity.update_i = 0;
        server = AppTestSupport.startApp();
        server.reset();
        store = server.store();
        AppTestSupport.signIn("1", "Demo User");
    }

    @Test
    public void dashboardShowsEverySectionFromGetRecent() {
        // home() has already waited for getRecent and the mood tags, so every section below is
        // bound.
        Home_Activity home = home();
        assertEquals(List.of("Moods", "Recently played", "Featured", "Trending playlists", "Most popular playlists",
                "Weekend Events", "Party playlists"), sectionTitles(home));
        // Sections are found by the type of their first item, so these counts hold whatever order
        // the server returns the sections in.
        assertEquals(6, section(home, "recently").getAdapter().getItemCount());
        assertEquals(2, section(home, "advertisement").getAdapter().getItemCount());
        assertNotNull(section(home, "otherUser"));
        RecyclerView grid = home.findViewById(R.id.recommended_recycle);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.recommended).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.flutin_first).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_artist).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.id_tv_quiz_money)).getText().toString().contains("Rs 5000"));
        assertEquals(View.GONE, home.findViewById(R.id.id_progress_bar1).getVisibility());
        // a configuration change recreates the dashboard in the same process
        Robolectric.buildActivity(Home_Activity.class).setup().recreate();
        // Recreating the dashboard must not end the app's own process.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void deviceTokenGoesToServerAndNewerVersionShowsTheNag() throws Exception {
        // a device that got its push token earlier finds it in Firebase's cache
        firebaseToken("fcm-token-1");
        // Like every seeding step in this class, the change to the store is made while holding its
        // monitor.
        synchronized (store) {
            // A version newer than the app's own is what makes Home show the update nag.
            store.seed.getAsJsonObject("version").addProperty("Andriodappversion", "6.0");
        }
        Home_Activity home = home();
        View nag = home.findViewById(R.id.update_notify_layout);
        assertTrue(AppTestSupport.waitFor(() -> nag.getVisibility() == View.VISIBLE));
        // The token read from Firebase's cache is sent to the server and recorded on user 1.
        assertEquals("fcm-token-1", store.user("1").devicetoken);
        ((ViewGroup) nag).getChildAt(1).performClick();
        assertEquals("market://details?id=com.welteza.music", startedView().getDataString());
        home.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, nag.getVisibility());
        // Removing the cached token keeps it from reaching later tests in this class.
        firebaseToken(null);
    }

    @Test
    public void unknownCountryIsLookedUpByIp() {
        Home_Activity home = home();
        SharedPreferences user = prefs("USER_DETAILS");
        // With no COUNTRY saved, Home looks the location up by IP and stores the country, city,
        // region and coordinates in USER_DETAILS.
        assertTrue(AppTestSupport.waitFor(() -> user.getString("COUNTRY", null) != null));
        assertEquals("India", home.gInstance.user_country);
        assertEquals("Bengaluru", user.getString("CITY", null));
        assertEquals("Karnataka", user.getString("REGION", null));
        assertEquals("12.9716", user.getString("LAT", null));
        assertEquals("77.5946", user.getString("LONG", null));
    }

    @Test
    public void tagListsAndMoodTagsFillTheLists() {
        Home_Activity home = home();
        // The tag-list reply fills venus_server_song_list, so waiting for it also waits for
        // playlist_tags_array.
        assertTrue(AppTestSupport.waitFor(() -> home.gInstance.venus_server_song_list != null));
        assertEquals(List.of("Relax", "Workout", "Party", "Travel", "Work", "Bed", "Chill", "Indie", "Romance", "Focus"),
                home.gInstance.playlist_tags_array);
        assertEquals("Morning Light", home.gInstance.venus_server_song_list[0]);
        // six built-in moods and six others that the server returns for this user, each once, each with its image
        RecyclerView moods = section(home, "Mood");
        assertEquals(12, moods.getAdapter().getItemCount());
        // Twelve distinct tags against twelve adapter rows shows that no tag was added twice.
        assertEquals(12, home.gInstance.TAGS.stream().map(t -> t.get("tag")).distinct().count());
        for (int n = 0; n < 12; n++) {
            // item() scrolls each tile into view. Its image loads asynchronously, so each tile
            // gets up to 5 s.
            ImageView tile = (ImageView) item(moods, n, R.id.id_mood_image);
            assertTrue(waitUpTo(() -> tile.getDrawable() != null, 5000));
        }
        // The log holds the image paths of the server's own moods, which shows they were fetched
        // from the server.
        assertTrue(server.requests().contains("GET modes/non_party.png"));
        assertTrue(server.requests().contains("GET modes/non_chill.png"));
    }

    @Test
    public void artistsYouMayLikeLikeDislikeAndViewAll() {
        Home_Activity home = home();
        RecyclerView cards = home.findViewById(R.id.id_artsit_recyler_view);
        // Cards arrive in a later reply than the dashboard, so their count is awaited.
        assertTrue(AppTestSupport.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 1));
        // The section is shown only after the cards load, so the screen is given time before its
        // visibility is checked.
        AppTestSupport.settle(1500);
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_artsit_layout).getVisibility());
        int before = cards.getAdapter().getItemCount();
        String liked = ((TextView) item(cards, 0, R.id.id_artist_name)).getText().toString();
        // Like saves the artist on the server and removes the card when the reply arrives, so the
        // count is awaited rather than read at once.
        item(cards, 0, R.id.id_like_artist).performClick();
        assertTrue(AppTestSupport.waitFor(() -> cards.getAdapter().getItemCount() == before - 1));
        assertTrue(store.savedArtists.get("1").stream().anyMatch(a -> a.PC_Artist_Name.equals(liked)));
        int saved = store.savedArtists.get("1").size();
        // Dislike removes the next card at once and sends nothing, so the count drops to before -
        // 2 and the saved total is unchanged.
        item(cards, 0, R.id.id_dislike_artist).performClick();
        assertEquals(before - 2, cards.getAdapter().getItemCount());
        assertEquals(saved, store.savedArtists.get("1").size());
        home.findViewById(R.id.id_view_all_artist_like).performClick();
        started(Edit_Artist_Collection.class);
    }

    @Test
    public void rewardPointsAndNotificationsWithPaging() {
        synchronized (store) {
            // Twenty-five follow notifications for user 1 are added to the two the store already
            // holds.
            for (int n = 0; n < 25; n++) store.notify("1", "3", "follow", "liked your playlist " + n, "1", "0");
        }
        Home_Activity home = home();
        // The reward reply stores 1500 points in USER_REWARD_DETAILS.
        assertTrue(AppTestSupport.waitFor(() -> prefs("USER_REWARD_DETAILS").getInt("reward_point", 0) == 1500));
        View dot = home.findViewById(R.id.id_noti_indicator);
        assertTrue(AppTestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE));
        ((ViewGroup) dot.getParent()).getChildAt(0).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        Intent open = started(Notification_Activity.class);
        Activity screen = Robolectric.buildActivity(Notification_Activity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.id_rv_notification);
        // The first page holds 20 of the 27 notifications.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20));
        assertTrue(((TextView) item(list, 0, R.id.id_notification_title)).getText().toString().startsWith("Ravi Kumar liked"));
        // Each drag runs from 90% to 10% of the list's height, scrolling toward the end and asking
        // for the next page. It tries at most six times and stops once the count grows past 20.
        for (int n = 0; n < 6 && list.getAdapter().getItemCount() == 20; n++) {
            drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            waitUpTo(() -> list.getAdapter().getItemCount() > 20, 2500);
        }
        // 27 = 25 seeded here + 2 already in the store, all on two pages.
        assertEquals(27, list.getAdapter().getItemCount());
        // all were seen: the next home screen shows no dot
        Home_Activity again = home();
        AppTestSupport.settle(500);
        assertEquals(View.GONE, again.findViewById(R.id.id_noti_indicator).getVisibility());
    }

    @Test
    public void notificationRowsOpenThePlaylistOrTheFollower() {
        synchronized (store) {
            // Notifications for playlist 8 and user 3; the list shows the newest first.
            store.notify("1", "3", "subscribe", "subscribed to your playlist Weekend Beats", "8", "8");
            store.notify("1", "3", "follow", "started following you", "3", "0");
        }
        Notification_Activity screen = Robolectric.buildActivity(Notification_Activity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.id_rv_notification);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2));   // with the seed's two
        // newest first: the follow row, then the subscribe row
        item(list, 1, R.id.id_notification_title);
        // The follow row opens Profile_User with the follower's id, "3", in created_by_id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("3", started(com.welteza.music.profile.Profile_User.class).getStringExtra("created_by_id"));
        // The subscribe row opens the playlist screen with "notification" as its from extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = started(suggested_playlist_screen2.class);
        assertEquals("notification", open.getStringExtra("from"));
        suggested_playlist_screen2 playlist = Robolectric.buildActivity(suggested_playlist_screen2.class, open).setup().get();
        int songs = store.playlist("8").songs.size();
        RecyclerView rows = playlist.findViewById(R.id.design_bottom_sheet);
        // The title and songs both come from the playlist request, so both are awaited. The count
        // text must then equal the number of songs in the store.
        assertTrue(AppTestSupport.waitFor(() -> ((TextView) playlist.findViewById(R.id.playlistname)).getText().toString().equals("Weekend Beats")
                && rows.getAdapter() != null && rows.getAdapter().getItemCount() >= songs));
        assertEquals(String.valueOf(songs), ((TextView) playlist.findViewById(R.id.songscount)).getText().toString());
    }

    @Test
    public void viewAllListsPagesAndRefreshes() throws Exception {
        synchronized (store) {
            // Twenty public playlists of user 2, each in the popular list with one song, make that
            // list longer than one page.
            for (int n = 0; n < 20; n++) {
                Store.Playlist p = new Store.Playlist();
                p.id = String.valueOf(100 + n);
                p.playlistname = "Extra " + n;
                p.userid = "2";
                p.isPublic = "1";
                p.lists.add("popular");
                p.songs.add("1");
                store.playlists.add(p);
            }
        }
        Home_Activity home = home();
        RecyclerView rows = home.findViewById(R.id.id_recyler_view);
        // The popular section's index is found from the type of its first item, because the order
        // of sections comes from the server.
        int popular = home.palylist_Arr2.indexOf(home.palylist_Arr2.stream()
                .filter(r -> r.get("array").get(0).get("type").equals("popular")).findFirst().get());
        // That section's View all opens Playlist_All with from_playlist "mostpopularlist".
        rows.findViewHolderForAdapterPosition(popular).itemView.findViewById(R.id.id_view_all).performClick();
        Intent open = started(Playlist_All.class);
        assertEquals("mostpopularlist", open.getStringExtra("from_playlist"));
        Playlist_All all = Robolectric.buildActivity(Playlist_All.class, open).setup().get();
        assertEquals("Most popular playlists", ((TextView) all.findViewById(R.id.id_activity_title)).getText().toString());
        RecyclerView list = all.findViewById(R.id.playlist_listview);
        // The first page shows 18 playlists.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 18));
        assertEquals("Sunday Calm", all.f_play_list_value.get(0).get("Playlistname"));
        // Drags load further pages, up to eight tries, stopping once the count passes 18. Paging
        // ends at 23.
        for (int n = 0; n < 8 && list.getAdapter().getItemCount() == 18; n++) {
            drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            waitUpTo(() -> list.getAdapter().getItemCount() > 18, 1500);
        }
        assertEquals(23, list.getAdapter().getItemCount());
        View swipe = all.findViewById(R.id.swipeContainer);
        // The list must be at its top before a downward pull can start a refresh.
        list.scrollToPosition(0);
        AppTestSupport.settle(200);
        // A pull from y=50 down to 80% of the height is what SwipeRefreshLayout takes as a refresh
        // gesture.
        drag(swipe, 50, swipe.getHeight() * 0.8f);
        assertTrue(((SwipeRefreshLayout) swipe).isRefreshing());
        // the pull starts the spinner; its end-of-animation call to the app's listener needs drawn frames,
        // which Robolectric does not run, so the app's OnRefreshListener is called here
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh reloads only the first page, so the count goes from 23 back to 18.
        assertTrue(waitUpTo(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 18, 5000));
    }

    @Test
    public void moodTapStoresMoodOpensChannelAndRebuildsOnResult() {
        // The controller is kept so the test can drive pause, stop, restart and resume around the
        // result.
        ActivityController<Home_Activity> controller =
                Robolectric.buildActivity(Home_Activity.class).setup();
        Home_Activity home = controller.get();
        RecyclerView rows = home.findViewById(R.id.id_recyler_view);
        assertTrue(AppTestSupport.waitFor(() -> rows.getAdapter() != null && home.gInstance.TAGS.size() > 6));
        AppTestSupport.settle(300);
        RecyclerView moods = section(home, "Mood");
        // Chill's position is searched for because the order of the tags comes from the server
        // reply.
        int chill = -1;
        for (int n = 0; n < home.gInstance.TAGS.size() && chill < 0; n++) {
            if (home.gInstance.TAGS.get(n).get("tag").equals("Chill")) chill = n;
        }
        // A mood tap stores the mood in ACTIVITY_MODE and starts PindropChannel_Fragment for a
        // result, with the tag as an extra.
        item(moods, chill, R.id.id_mood_image).performClick();
        assertEquals("Chill", prefs("ACTIVITY_MODE").getString("MOOD", null));
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PindropChannel_Fragment.class.getName(),
                forResult.intent.getComponent().getClassName());
        assertEquals("Chill", forResult.intent.getStringExtra("tag"));
        RecyclerView.Adapter<?> before = rows.getAdapter();
        // The result is delivered while Home is stopped, as when the channel screen returns on a
        // device. Restart and resume then let Home rebuild its rows, so the adapter is a new one.
        controller.pause().stop();
        shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        AppTestSupport.settle(300);
        assertNotSame(before, rows.getAdapter());
        assertEquals("Chill", home.gInstance.mood);
        // the rebuilt mood row marks the stored mood as the selected one
        assertEquals("Chill", home.gInstance.TAGS.get(((Nested_Recylerview_Adapter) section(home, "Mood").getAdapter()).sel_pos).get("tag"));
    }

    @Test
    public void playlistImageAndPlayAllOpenTheDetailAndReplaceTheQueue() {
        Home_Activity home = home();
        RecyclerView popular = section(home, "popular");
        // The image of the first popular playlist opens the detail screen. Its extras carry the
        // playlist's id, name, owner, owner's name and song count, and "suggested_playlist" as the
        // source.
        item(popular, 0, R.id.id_back_img).performClick();
        Intent detail = started(suggested_playlist_screen2.class);
        assertEquals("1", detail.getStringExtra("playlistid"));
        assertEquals("Sunday Calm", detail.getStringExtra("playlist_name"));
        assertEquals("2", detail.getStringExtra("playlist_userid"));
        assertEquals("Asha Menon", detail.getStringExtra("name"));
        assertEquals(String.valueOf(store.playlist("1").songs.size()), detail.getStringExtra("songscount"));
        assertEquals("suggested_playlist", detail.getStringExtra("from"));
        // Drains the services started so far, so the later lastService() sees only what play all
        // starts.
        lastService();
        // With the queue emptied first, a non-empty queue can only come from play all.
        home.gInstance.music_songs_arr_global.clear();
        // Play all fetches the playlist's songs, replaces the queue with them in store order
        // starting at index 0, and sends the PLAY action to the music service.
        item(popular, 0, R.id.id_playall_playlist).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !home.gInstance.music_songs_arr_global.isEmpty()));
        List<String> titles = new ArrayList<>();
        for (String id : store.playlist("1").songs) titles.add(store.song(id).title);
        List<String> queued = new ArrayList<>();
        home.gInstance.music_songs_arr_global.forEach(m -> queued.add(m.get("title")));
        assertEquals(titles, queued);
        assertEquals(0, home.gInstance.songindex);
        assertEquals("com.welteza.music.action.PLAY", lastService().getAction());
    }

    /**
     * No code of the app fills a "people" section (Home_Activity only draws one and removes rows at index 5), so the
     * rows the nested adapter reads are put at index 5 here; follow and cancel then run through the app's code.
     */
    @Test
    public void peopleYouMayKnowFollowOrCancel() {
        Home_Activity home = home();
        ArrayList<HashMap<String, String>> people = new ArrayList<>(List.of(person(store.user("3")), person(store.user("2"))));
        HashMap<String, ArrayList<HashMap<String, String>>> row = new HashMap<>();
        row.put("array", people);
        // The section must sit at index 5 for Home's own removal of it to act on it.
        home.palylist_Arr2.add(5, row);
        RecyclerView rows = home.findViewById(R.id.id_recyler_view);
        // Notifying the outer adapter binds the new row, and settling lets it lay out before the
        // titles are read.
        rows.getAdapter().notifyDataSetChanged();
        AppTestSupport.settle(300);
        assertTrue(sectionTitles(home).contains("People you may know"));
        // User 3 is not followed yet, so the server follows and the card is removed after the
        // reply, leaving one.
        item(section(home, "people"), 0, R.id.id_follow).performClick();
        assertTrue(AppTestSupport.waitFor(() -> people.size() == 1));
        assertTrue(store.follows("1", "3"));
        // Asha is followed already: the server unfollows, and only "User successfully followed!" removes a card
        item(section(home, "people"), 0, R.id.id_follow).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "User unfollowed!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, people.size());
        assertFalse(store.follows("1", "2"));
        // Cancel removes the whole section, so its title is no longer shown.
        item(section(home, "people"), 0, R.id.id_cancel).performClick();
        AppTestSupport.settle(300);
        assertFalse(sectionTitles(home).contains("People you may know"));
    }

    @Test
    public void youtubeItemCountsThePlayAndOpensTheVideo() {
        synchronized (store) {
            // A youtube-type song added to the featured list shows up as the last item of the
            // mashup section.
            Store.Song s = new Store.Song();
            s.id = "901";
            s.title = "Live at the Ghats";
            s.artistname = "Sitara";
            s.soundcloud_id = "yt-901";
            s.stream_url = "Xy12AbCdEfG";
            s.artwork_url = StandInServer.BASE + "art/yt-901.png";
            s.type = "youtube";
            store.songs.add(s);
            store.seed.getAsJsonArray("featured").add("901");
        }
        Home_Activity home = home();
        RecyclerView featured = section(home, "mashup");
        int last = featured.getAdapter().getItemCount() - 1;
        assertEquals("Live at the Ghats", ((TextView) item(featured, last, R.id.id_mashup_title)).getText().toString());
        // Its tap opens YouTube's watch page built from stream_url, and also reports a play, which
        // the store counts.
        item(featured, last, R.id.id_back_imgg).performClick();
        assertEquals("https://www.youtube.com/watch?v=Xy12AbCdEfG", startedView().getDataString());
        assertTrue(AppTestSupport.waitFor(() -> store.song("901").plays == 1));
    }

    @Test
    public void bannersOpenTheirTargets() {
        Home_Activity home = home();
        // The two banners open their web pages through ACTION_VIEW intents.
        home.findViewById(R.id.flutin_first).performClick();
        assertEquals("http://127.0.0.1:18080/promo/summer.html", startedView().getDataString());
        home.findViewById(R.id.id_vote).performClick();
        assertEquals("http://127.0.0.1:18080/promo/vote.html", startedView().getDataString());
        RecyclerView ads = section(home, "advertisement");
        // The first ad opens its page in Webview_Profile, while the second opens
        // RecommendedActivity with "3" as both id and id_titale.
        item(ads, 0, R.id.id_mood_image).performClick();
        Intent web = started(Webview_Profile.class);
        assertEquals("http://127.0.0.1:18080/promo/festival.html", web.getStringExtra("url"));
        item(ads, 1, R.id.id_mood_image).performClick();
        Intent listing = started(RecommendedActivity.class);
        assertEquals("3", listing.getStringExtra("id"));
        assertEquals("3", listing.getStringExtra("id_titale"));
        // The channel entry opens the same listing screen with id "1".
        home.findViewById(R.id.id_pindrop_channel).performClick();
        assertEquals("1", started(RecommendedActivity.class).getStringExtra("id"));
    }

    @Test
    public void profileSearchAndQuizNavigation() {
        Home_Activity home = home();
        home.findViewById(R.id.id_image_profile).performClick();
        started(New_Profile_Fragment.class);
        home.findViewById(R.id.search).performClick();
        started(Main_Search.class);
        home.findViewById(R.id.id_quiz_banner).performClick();
        started(Quiz_Main_Activity.class);
        // With user id "0" a new Home sends the profile tap to Guest_profile instead of the
        // profile screen.
        AppTestSupport.signIn("0", "");
        Home_Activity guest = Robolectric.buildActivity(Home_Activity.class).setup().get();
        guest.findViewById(R.id.id_image_profile).performClick();
        started(Guest_profile.class);
    }

    @Test
    public void deepLinksPlayTheSongOpenThePlaylistAndRewardTheSharer() throws Exception {
        Home_Activity home = home();
        // The sharer's credits are read before the links, so the rewards can be checked as
        // differences.
        int sharer = store.user("2").credits;
        // Drains earlier services, so the check below sees the PLAY the link starts.
        lastService();
        // A song link replaces the queue with that one song and sends PLAY. The user in userid, as
        // the sharer, is credited 5.
        branchListener(home).onInitFinished(new JSONObject().put("stream_url", "http://127.0.0.1:18080/pdmsdn/audio/3.wav")
                .put("title", "Monsoon Letters").put("artistname", "The Monsoon Collective").put("soundcloud_id", "7100003")
                .put("userid", "2").put("~referring_link", "https://welteza.app.link/abc"), null);
        assertEquals("Monsoon Letters", home.gInstance.music_songs_arr_global.get(0).get("title"));
        assertEquals(1, home.gInstance.music_songs_arr_global.size());
        assertEquals("com.welteza.music.action.PLAY", lastService().getAction());
        assertTrue(AppTestSupport.waitFor(() -> store.user("2").credits == sharer + 5));
        // A playlist link opens the detail screen with deeplink "1" and credits the sharer 10
        // more, 15 in all.
        branchListener(home).onInitFinished(new JSONObject().put("playlistname", "Sunday Calm").put("id", "1")
                .put("userid", "2").put("songscount", "4").put("~referring_link", "https://welteza.app.link/def"), null);
        Intent detail = started(suggested_playlist_screen2.class);
        assertEquals("1", detail.getStringExtra("playlistid"));
        assertEquals("1", detail.getStringExtra("deeplink"));
        assertTrue(AppTestSupport.waitFor(() -> store.user("2").credits == sharer + 15));
        // an artist link without its source opens nothing
        branchListener(home).onInitFinished(new JSONObject().put("artistid", "5").put("name", "Kaveri Blue"), null);
        assertNull(AppTestSupport.nextStarted());
    }

    @Test
    public void backCollapsesThePlayerThenAsksForASecondPress() {
        Home_Activity home = home();
        // a song in the queue (the player shows it), so the panel may open
        home.gInstance.music_songs_arr_global.add(new HashMap<>(Map.of("title", "Morning Light")));
        ((ViewPager) home.findViewById(R.id.img_music_player)).getAdapter().notifyDataSetChanged();
        SlidingUpPanelLayout panel = home.mLayout;
        // The panel slides as frames are drawn, so frames() draws 40 of them before the state is
        // checked.
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        frames(home);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        // The first back press only collapses the open panel and shows no toast.
        home.onBackPressed();
        frames(home);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertNull(ShadowToast.getTextOfLatestToast());
        // With the panel collapsed, back shows the exit prompt and does not finish the activity.
        home.onBackPressed();
        assertEquals("Press again to close the app", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    /* ======================= helpers ======================= */

    /** Builds the home screen and waits until getRecent and the mood tags have filled it. */
    Home_Activity home() {
        // Ready when every section is laid out as a child, and more than the six built-in moods
        // are present, meaning the mood reply has arrived.
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.id_recyler_view);
        assertTrue("dashboard", AppTestSupport.waitFor(() -> rows.getAdapter() != null
                && home.gInstance.TAGS.size() > 6 && rows.getChildCount() == rows.getAdapter().getItemCount()));
        // Short replies that were sent as the dashboard filled are given 300 ms to land.
        AppTestSupport.settle(300);
        return home;
    }

    /** The inner list of the home section whose rows are of this type. */
    static RecyclerView section(Home_Activity home, String type) {
        // Returns the inner list of the first section whose first item has this type, or null if
        // there is none. The row must be laid out, since a position with no holder throws here.
        RecyclerView rows = home.findViewById(R.id.id_recyler_view);
        for (int i = 0; i < home.palylist_Arr2.size(); i++) {
            if (type.equals(home.palylist_Arr2.get(i).get("array").get(0).get("type"))) {
                return rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.id_inner_recyclerview);
            }
        }
        return null;
    }

    /**
     * Scrolls, then measures and lays out at the list's current size. In Robolectric the scroll
     * alone does not create the holder for that position.
     */
    static View item(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Reads only the rows laid out as children, not every adapter item. A title counts only when
     * both its text and its title bar are visible, which leaves out sections whose header is
     * hidden.
     */
    static List<String> sectionTitles(Home_Activity home) {
        RecyclerView rows = home.findViewById(R.id.id_recyler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.id_playlist_cat);
            View bar = rows.getChildAt(i).findViewById(R.id.title_layout);
            if (t.getVisibility() == View.VISIBLE && bar.getVisibility() == View.VISIBLE) titles.add(t.getText().toString());
        }
        return titles;
    }

    /**
     * Takes started intents until one names this screen, dropping the ones before it. It throws if
     * the queue runs out first.
     */
    static Intent started(Class<? extends Activity> screen) {
        Intent i;
        while ((i = AppTestSupport.nextStarted()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /**
     * Like started(), but matches the first ACTION_VIEW intent, such as a web page or store link.
     */
    static Intent startedView() {
        Intent i;
        while ((i = AppTestSupport.nextStarted()) != null) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        }
        throw new AssertionError("no ACTION_VIEW intent");
    }

    /**
     * Drains the queue of started services and returns the last one, or null. Each call thus also
     * clears the queue for the next check.
     */
    static Intent lastService() {
        Intent last = null;
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            last = i;
        }
        return last;
    }

    static SharedPreferences prefs(String name) {
        return AppTestSupport.context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Unlike waitFor, which only idles, each round moves the looper clock 50 ms, so postDelayed
     * steps run. It then checks the condition once more, so the result holds even if time ran out
     * just as the condition became true.
     */
    static boolean waitUpTo(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // the main looper's clock moves on too, for the app's delayed posts (Handler.postDelayed)
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppTestSupport.settle(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * Sends a down, ten evenly spaced moves 16 ms apart, and an up at 400 ms, all at the view's
     * horizontal centre. For example, 90% to 10% of a 1000 px list steps 80 px per move.
     */
    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Lets the screen draw frames for a while (the panel's slide runs as the views are drawn). */
    static void frames(Activity screen) {
        // Draws into an offscreen 720x1280 bitmap; 40 frames of 16 ms move the clock 640 ms.
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        for (int n = 0; n < 40; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /** Puts a push token in Firebase's own token cache (null removes it), as a device that got one earlier has it. */
    static void firebaseToken(String token) throws Exception {
        // Called first so the static store field has been set up before reflection reads it.
        FirebaseInstanceId.getInstance();
        Field f = FirebaseInstanceId.class.getDeclaredField("store");
        f.setAccessible(true);
        Object cache = f.get(null);
        Class<?> s = String.class;
        // saveToken takes five strings and deleteToken three. Both calls start with the same three
        // arguments, so a null token removes what an earlier call saved.
        Method m = token != null ? cache.getClass().getMethod("saveToken", s, s, s, s, s)
                : cache.getClass().getMethod("deleteToken", s, s, s);
        m.setAccessible(true);
        if (token != null) m.invoke(cache, "", "100000000000", "*", token, "1");
        else m.invoke(cache, "", "100000000000", "*");
    }

    /** Branch's server is out of reach: its answer enters at the app's own BranchReferralInitListener (from onStart). */
    static BranchReferralInitListener branchListener(Home_Activity home) throws Exception {
        // Anonymous inner classes are named Home_Activity$1, $2 and so on. Numbers 1 to 49 are
        // tried, and the first class that implements the listener is built with home as its
        // enclosing instance.
        for (int n = 1; n < 50; n++) {
            try {
                Class<?> c = Class.forName(Home_Activity.class.getName() + "$" + n);
                if (BranchReferralInitListener.class.isAssignableFrom(c)) {
                    Constructor<?> k = c.getDeclaredConstructors()[0];
                    k.setAccessible(true);
                    return (BranchReferralInitListener) k.newInstance(home);
                }
            } catch (ClassNotFoundException ignored) {
                // not an inner class number in use
            }
        }
        // Reached only if no numbered inner class up to 49 implements the listener.
        throw new AssertionError("no Branch listener in Home_Activity");
    }

    /**
     * A people card built from a store user. Location gets ", India" added, followers is fixed at
     * "1", and the image is served from the server's avatars path.
     */
    static HashMap<String, String> person(Store.User u) {
        HashMap<String, String> row = new HashMap<>();
        row.put("type", "people");
        row.put("user_id", u.userid);
        row.put("username", u.name);
        row.put("location", u.location + ", India");
        row.put("followers", "1");
        row.put("back_img", StandInServer.BASE + "avatars/" + u.avatar);
        return row;
    }
}
