/*
 * Tests the profile screens under Robolectric with a fixed w360dp-h640dp configuration: the own
 * profile (New_Profile_Fragment, built as an Activity), another user's profile (Profile_User) with
 * follow, unfollow and public playlists, the follower, following and suggestion lists, paging of
 * favourites and followers, and the guest profile. setUp resets the server, signs in user 1, and
 * clears the static lists held by favorite_fragment, my_playlist_fragment and
 * followed_playlist_fragment, since statics outlive each test's activities. Screen text is read
 * with texts() and drawables by resource id with icon() and tabIcons(). Side effects are checked
 * in the Store (follows, followerCount) and in the server's request log. Waits use
 * AppTestSupport.waitFor(), or waitClock() where image loading needs the simulated clock to move.
 */
package com.welteza.music.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.basicactivity.LoginActivity;
import com.welteza.music.follower_following.List_of_Followers;
import com.welteza.music.follower_following.List_of_Following;
import com.welteza.music.home_page.followed_playlist_fragment;
import com.welteza.music.home_page.my_playlist_fragment;
import com.welteza.music.home_page.reward_system.Reward_Point_Activity;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.welteza.music.setting.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** The own profile, another user's profile, the follower/following lists and the guest profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileJobsTest {

    StandInServer server;
    Store store;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        server.reset();
        store = server.store();
        favorite_fragment.Fav_value.clear();
        // my_playlist_fragment's list may still be null, so it is cleared only when it exists; the
        // other two lists are cleared directly.
        if (my_playlist_fragment.play_list_value != null) my_playlist_fragment.play_list_value.clear();
        followed_playlist_fragment.f_play_list_value.clear();
        AppTestSupport.signIn("1", "Demo User");
    }

    /**
     * Like AppTestSupport.waitFor, but lets the simulated clock run: Picasso hands its images to the
     * main thread after a delay on its own thread, which only passes when the clock moves.
     */
    static boolean waitClock(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 50 ms simulated idle, a check, and a 10 ms real sleep that lets
        // background threads run. That is at most 15 s of simulated time; returns false if the
        // condition never holds, and the caller asserts.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts shown under a view. */
    static List<String> texts(View v) {
        // Depth-first in child order, including empty strings from empty TextViews.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The icon each tab shows (the visible one of its selected / unselected views). */
    static List<Integer> tabIcons(TabLayout tabs) {
        List<Integer> out = new ArrayList<>();
        for (int t = 0; t < tabs.getTabCount(); t++) {
            ViewGroup custom = (ViewGroup) tabs.getTabAt(t).getCustomView();
            // Only visible children are counted, so the expected three-item lists assume exactly
            // one visible view per tab: two visible views add two ids, and none adds nothing.
            for (int i = 0; i < custom.getChildCount(); i++) {
                View v = custom.getChildAt(i);
                if (v.getVisibility() == View.VISIBLE) out.add(shadowOf(v.findViewById(R.id.icon).getBackground()).getCreatedFromResId());
            }
        }
        return out;
    }

    /** Whether MusicService was started with the PLAY action (other SDKs start services too). */
    static boolean playStarted() {
        // Scans every started service without using any up, skipping intents with no component, so
        // a test can call it at any point.
        for (Intent i : shadowOf((Application) AppTestSupport.context()).getAllStartedServices()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MusicService.class.getName())
                    && "com.welteza.music.action.PLAY".equals(i.getAction())) return true;
        }
        return false;
    }

    /** The next started Activity, checked to be of the class. */
    static Intent started(Class<?> c) {
        // Takes the next started activity, failing with the expected class name when nothing was
        // started.
        Intent i = AppTestSupport.nextStarted();
        assertNotNull("nothing started, expected " + c.getSimpleName(), i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void ownProfileHeaderBadgeBannerAndSettings() throws Exception {
        New_Profile_Fragment p = Robolectric.buildActivity(New_Profile_Fragment.class).setup().get();
        // Waits for both follower count and points, since they can arrive in separate replies.
        assertTrue(AppTestSupport.waitFor(() -> text(p, R.id.follower_count).equals("2") && text(p, R.id.id_point).equals("1500")));
        assertEquals("1", text(p, R.id.following_count));
        assertEquals("Demo User", text(p, R.id.Name));
        assertEquals("Bengaluru", text(p, R.id.adress));
        // 1500 credits reach the 1000-credit award: its unlocked badge is loaded
        assertTrue(waitClock(() -> ((ImageView) p.findViewById(R.id.id_badge)).getDrawable() != null));
        assertTrue(server.requests().toString().contains("img/badge-3.png"));

        p.findViewById(R.id.id_rel_lay_reward_banner).performClick();
        Intent reward = started(Reward_Point_Activity.class);
        // The banner passes "data" = "yes" and the user's credit as an int, the same extras
        // RewardJobsTest's reward() sends.
        assertEquals("yes", reward.getStringExtra("data"));
        assertEquals(1500, reward.getIntExtra("user_credit", 0));
        p.findViewById(R.id.setting).performClick();
        started(Settings.class);
        p.findViewById(R.id.follower).performClick();
        assertEquals("1", started(List_of_Followers.class).getStringExtra("created_by_id"));
        ArrayList<View> artists = new ArrayList<>();
        // Finds views by their "Your artists" text and taps the first match.
        p.findViewById(R.id.l_layout).findViewsWithText(artists, "Your artists", View.FIND_VIEWS_WITH_TEXT);
        artists.get(0).performClick();
        started(Edit_Artist_Collection.class);
    }

    @Test
    public void ownProfileTabsFavouritesPlaylistsSubscribed() {
        New_Profile_Fragment p = Robolectric.buildActivity(New_Profile_Fragment.class).setup().get();
        ViewPager pager = p.findViewById(R.id.viewPager);
        TabLayout tabs = p.findViewById(R.id.tabLayout);
        // favourites first, newest first
        assertTrue(AppTestSupport.waitFor(() -> texts(pager).containsAll(List.of("Neon Bazaar", "Slow Tide"))));
        // On open only the favourites tab shows its selected icon; each later select moves the
        // selected icon to that tab.
        assertEquals(List.of(R.drawable.fav_selected2x, R.drawable.my_playlist_unselected2x, R.drawable.subscribed_unselected2x), tabIcons(tabs));
        tabs.getTabAt(1).select();
        assertTrue(AppTestSupport.waitFor(() -> texts(pager).containsAll(List.of("Demo Mix", "Weekend Beats"))));
        assertEquals(List.of(R.drawable.fav_unselected2x, R.drawable.my_playlist_selected2x, R.drawable.subscribed_unselected2x), tabIcons(tabs));
        tabs.getTabAt(2).select();
        assertTrue(AppTestSupport.waitFor(() -> texts(pager).containsAll(List.of("Sunday Calm", "Gym Fuel"))));

        // a favourite row plays the whole list from that row
        tabs.getTabAt(0).select();
        // Switching back to tab 0 needs a short settle so the favourites rows are laid out before
        // child 1 is tapped.
        AppTestSupport.settle(300);
        list(p, R.id.favorite_listview).getChildAt(1).performClick();
        globalsMusic g = globalsMusic.getInstance(p);
        // Tapping row 1 queues both favourites with index 1, so playback starts at the tapped
        // song.
        assertEquals(2, g.music_songs_arr_global.size());
        assertEquals(1, g.songindex);
        assertEquals("Slow Tide", g.music_songs_arr_global.get(1).get("title"));
        assertTrue(playStarted());
    }

    /** Profile_User as a people row opens it (Adapter_follower_detail's extras). */
    Profile_User openProfile(String userId, String followers) {
        // The follower count passed here is "0", but the screen must show the server's count, so
        // the assertions below test the fetched value and not the extra.
        Intent i = new Intent(AppTestSupport.context(), Profile_User.class)
                .putExtra("imageurl", "").putExtra("count_follower", followers).putExtra("count_following", "0")
                .putExtra("name", "").putExtra("address", " ").putExtra("following_status", "No")
                .putExtra("created_by_id", userId).putExtra("userid", "1").putExtra("Avatar", "")
                .putExtra("from", "sugested_playlist");
        return Robolectric.buildActivity(Profile_User.class, i).setup().get();
    }

    @Test
    public void otherProfileFollowAndUnfollow() {
        Profile_User p = openProfile("3", "0");
        ImageView follow = p.findViewById(R.id.follow_icon);
        // follow_icon is enabled only after the profile has loaded, so the test waits for both
        // that and the name.
        assertTrue(AppTestSupport.waitFor(() -> follow.isEnabled() && text(p, R.id.Name).equals("Ravi Kumar")));
        assertEquals("Chennai", text(p, R.id.address));
        assertEquals("1", text(p, R.id.follower_count));
        assertEquals(R.drawable.follow2, icon(follow));

        // Following raises the shown count from 1 to 2, stores the follow and swaps the icon; the
        // second tap reverses all three.
        follow.performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(p, R.id.follower_count).equals("2")));
        assertTrue(store.follows("1", "3"));
        assertEquals(R.drawable.following2x, icon(follow));

        follow.performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(p, R.id.follower_count).equals("1")));
        assertFalse(store.follows("1", "3"));
        assertEquals(R.drawable.follow2, icon(follow));

        // opened again while following: the server's count includes this user
        follow.performClick();
        assertTrue(AppTestSupport.waitFor(() -> store.follows("1", "3")));
        Profile_User again = openProfile("3", "0");
        ImageView unfollow = again.findViewById(R.id.follow_icon);
        // Reopened with an extra of "0" while following, the screen must show 2 and the following
        // icon.
        assertTrue(AppTestSupport.waitFor(() -> unfollow.isEnabled() && text(again, R.id.follower_count).equals("2")));
        assertEquals(R.drawable.following2x, icon(unfollow));
        unfollow.performClick();
        assertTrue(AppTestSupport.waitFor(() -> !store.follows("1", "3")));
        assertTrue(AppTestSupport.waitFor(() -> text(again, R.id.follower_count).equals("1")));
    }

    @Test
    public void guestTappingFollowGetsTheSignUpPopup() {
        AppTestSupport.signIn("0", "");
        Intent i = new Intent(AppTestSupport.context(), Profile_User.class)
                .putExtra("count_follower", "1").putExtra("count_following", "1").putExtra("name", "Ravi Kumar")
                .putExtra("created_by_id", "3").putExtra("userid", "0").putExtra("Avatar", "");
        Profile_User p = Robolectric.buildActivity(Profile_User.class, i).setup().get();
        ImageView follow = p.findViewById(R.id.follow_icon);
        assertTrue(AppTestSupport.waitFor(follow::isEnabled));
        follow.performClick();
        started(com.welteza.music.home_page.PopUpGuestUser.class);
        // After a short settle, no follow request may have reached the server and user 3's
        // follower count stays 1.
        AppTestSupport.settle(500);
        assertFalse(server.requests().toString().contains("json_UserFollower.php"));
        assertEquals(1, store.followerCount("3"));
    }

    @Test
    public void otherProfilePublicPlaylistsOpenAndPlayAll() {
        Profile_User p = openProfile("2", "2");
        RecyclerView rows = list(p, R.id.list);
        // Asha's two public playlists (Sunday Calm, Road Trip); the first row is on screen
        assertTrue(AppTestSupport.waitFor(() -> texts(rows).contains("Sunday Calm")));
        // Only the first row is tapped, so the test needs it to be on screen; the adapter must
        // hold exactly the user's 2 public playlists.
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        Intent detail = started(suggested_playlist_screen2.class);
        assertEquals("1", detail.getStringExtra("playlistid"));
        assertEquals("Sunday Calm", detail.getStringExtra("playlist_name"));
        assertEquals("Asha Menon", detail.getStringExtra("name"));
        // the owner header opens the owner's profile
        suggested_playlist_screen2 screen = Robolectric.buildActivity(suggested_playlist_screen2.class, detail).setup().get();
        RecyclerView songs = list(screen, R.id.design_bottom_sheet);
        // The owner header is tapped only after at least 6 songs are listed, so the screen has
        // finished loading.
        assertTrue(AppTestSupport.waitFor(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() >= 6));
        screen.findViewById(R.id.profile_layout).performClick();
        assertEquals("2", started(Profile_User.class).getStringExtra("created_by_id"));

        // Play all on the row fetches the playlist's 6 songs, tags each with playlist_id 1 and
        // starts at index 0.
        rows.getChildAt(0).findViewById(R.id.playall).performClick();
        globalsMusic g = globalsMusic.getInstance(p);
        assertTrue(AppTestSupport.waitFor(() -> g.music_songs_arr_global.size() == 6));
        assertEquals("Morning Light", g.music_songs_arr_global.get(0).get("title"));
        assertEquals("1", g.music_songs_arr_global.get(0).get("playlist_id"));
        assertEquals(0, g.songindex);
        assertTrue(playStarted());
    }

    @Test
    public void followersFollowingAndPeopleYouMayKnow() {
        // followers of user 1: Asha (followed back) and Ravi (not followed)
        List_of_Followers f = Robolectric.buildActivity(List_of_Followers.class,
                new Intent().putExtra("created_by_id", "1")).setup().get();
        RecyclerView rows = list(f, R.id.follow_listview);
        assertTrue(AppTestSupport.waitFor(() -> texts(rows).containsAll(List.of("Asha Menon", "Ravi Kumar"))));
        View ravi = rows.getChildAt(texts(rows).indexOf("Ravi Kumar"));
        ImageView follow = ravi.findViewById(R.id.follow_icon);
        assertEquals(R.drawable.follow2, icon(follow));
        // Following from a followers row stores the follow and swaps that row's icon; tapping the
        // row opens the profile with both the viewed and the signed-in user ids.
        follow.performClick();
        assertTrue(AppTestSupport.waitFor(() -> store.follows("1", "3")));
        assertEquals(R.drawable.following2x, icon(follow));
        ravi.performClick();
        Intent profile = started(Profile_User.class);
        assertEquals("3", profile.getStringExtra("created_by_id"));
        assertEquals("1", profile.getStringExtra("userid"));

        List_of_Following g = Robolectric.buildActivity(List_of_Following.class,
                new Intent().putExtra("created_by_id", "1")).setup().get();
        RecyclerView following = list(g, R.id.follow_listview);
        assertTrue(AppTestSupport.waitFor(() -> texts(following).containsAll(List.of("Asha Menon", "Ravi Kumar"))));

        // Opened with no created_by_id and only the name "People you may know", the list shows
        // suggestions under that header and leaves out a user whom user 1 already follows.
        List_of_Followers people = Robolectric.buildActivity(List_of_Followers.class,
                new Intent().putExtra("name", "People you may know")).setup().get();
        RecyclerView suggestions = list(people, R.id.follow_listview);
        assertTrue(AppTestSupport.waitFor(() -> texts(suggestions).contains("Meera Iyer")));
        assertEquals("People you may know", text(people, R.id.header));
        assertFalse(texts(suggestions).contains("Asha Menon"));
    }

    /** A finger drag at the end of a list: the screen's scroll listener asks for the next page. */
    static void dragAtEnd(RecyclerView rv) {
        // Scrolls to the last item and settles 200 ms, then drags from the middle in six 8 px
        // moves 10 ms apart, 48 px in all over 80 ms. The looper is not idled here; callers wait
        // with waitClock().
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppTestSupport.settle(200);
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f, y = rv.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 8, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y + 48, 0));
    }

    @Test
    public void favouritesAndFollowersLoadTheirNextPage() throws Exception {
        synchronized (store) {
            // Each of 25 rounds adds a favourite at the front, with song ids cycling 1 to 20 (n =
            // 20 gives song 1 again), and a new user "9" + n (ids "90" to "924") who follows user
            // 1.
            for (int n = 0; n < 25; n++) {
                Store.Fav f = new Store.Fav();
                f.favsongid = store.newId();
                f.userid = "1";
                f.songid = String.valueOf(1 + n % 20);
                f.type = "1";
                store.favourites.add(0, f);
                Store.User u = new Store.User();
                u.userid = "9" + n;
                u.name = "Fan " + n;
                u.avatar = "u9.png";
                store.users.add(u);
                store.follows.add(new String[]{u.userid, "1"});
            }
        }
        // 27 favourites: pages of 25
        New_Profile_Fragment p = Robolectric.buildActivity(New_Profile_Fragment.class).setup().get();
        RecyclerView favs = list(p, R.id.favorite_listview);
        // Favourites come in pages of 25: 25 at first, then 27 after the drag, with a request for
        // startidx=25.
        assertTrue(AppTestSupport.waitFor(() -> favs.getAdapter() != null && favs.getAdapter().getItemCount() == 25));
        dragAtEnd(favs);
        assertTrue(waitClock(() -> favs.getAdapter().getItemCount() == 27));
        assertTrue(server.requests().toString().contains("mode=browse&recordsonpage=25&userid=1&startidx=25"));

        // 27 followers: pages of 20
        List_of_Followers f = Robolectric.buildActivity(List_of_Followers.class,
                new Intent().putExtra("created_by_id", "1")).setup().get();
        RecyclerView rows = list(f, R.id.follow_listview);
        // Followers come in pages of 20: 20 at first, then 27 after the drag, with a request for
        // startidx=20.
        assertTrue(AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20));
        dragAtEnd(rows);
        assertTrue(waitClock(() -> rows.getAdapter().getItemCount() == 27));
        assertTrue(server.requests().toString().contains("mode=follower&recordsonpage=20&startidx=20"));
    }

    @Test
    public void guestProfileSignUpOpensLogin() {
        Guest_profile g = Robolectric.buildActivity(Guest_profile.class).setup().get();
        // The guest screen's sign-up text (id textView3) must open LoginActivity.
        g.findViewById(R.id.textView3).performClick();
        started(LoginActivity.class);
    }
}
