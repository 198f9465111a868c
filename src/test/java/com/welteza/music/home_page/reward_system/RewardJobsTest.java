/*
 * Tests the reward points screens under Robolectric: Reward_Point_Activity's credit, level, badges
 * and Paytm_popup redeem, the earn-more list and the paged points history. It also holds the
 * static view helpers that ProductRedeemJobsTest imports. reward() opens the reward screen with
 * the extras New_Profile_Fragment's banner sends and waits for reward_obj, so each test starts
 * after the awards reply. Paged lists are driven with dragUp() followed by waitBriefly(). Results
 * are checked through adapter counts, the server's recorded request strings, and the Store's
 * credits and creditHistory.
 */
package com.welteza.music.home_page.reward_system;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import standin.Store;

/** Reward points (points, earn more, history, Paytm redeem) and the product redeem. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    private StandInServer server;
    private globalsMusic g;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        server.reset();
        g = globalsMusic.getInstance(AppTestSupport.context());
        g.buy_product = 0;
        g.userid = "1";                       // Home_Activity sets it from USER_DETAILS on the way in
    }

    private Store store() {
        return server.store();
    }

    /**
     * Casts the view to TextView; an id not in the layout throws a NullPointerException, and a
     * view that is not a TextView throws a ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first over children in order; returns the first TextView whose whole text equals the
     * string, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // performClick() returns true only when a click listener ran, so the assertion fails both
        // on a missing view and on a view that does nothing.
        assertTrue("no \"" + text + "\"", v != null && v.performClick());
    }

    /** A finger drag up the list (arms the screens' "user scrolled" flag), its fling, then the 1 s delay of the next page. */
    static void dragUp(RecyclerView rv) {
        long t = SystemClock.uptimeMillis();
        // The finger starts 5 px above the bottom and ends 5 px from the top in 10 moves, 10 ms
        // apart. With a height of 600 it moves from 595 to 5 in steps of 59 px.
        float x = rv.getWidth() / 2f, from = rv.getHeight() - 5, to = 5;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
        // Idles the main looper 50 ms at a time, up to 200 times (10 s of simulated time), until
        // the fling stops.
        for (int i = 0; i < 200 && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // 1100 ms covers the screens' 1 s delay before the next page, with margin.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Like AppTestSupport.waitFor, for 3 s. */
    static void waitBriefly(java.util.function.BooleanSupplier condition) {
        // The condition is joined with a 3 s wall-clock deadline, so the wait ends even when the
        // condition never holds; callers assert the count afterwards.
        long end = System.currentTimeMillis() + 3000;
        AppTestSupport.waitFor(() -> condition.getAsBoolean() || System.currentTimeMillis() > end);
    }

    static int count(RecyclerView rv) {
        // Returns 0 before an adapter is set, so paging loops can compare counts safely.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The reward screen as New_Profile_Fragment's banner opens it, after the awards reply. */
    private ActivityController<Reward_Point_Activity> reward(String userId, String name, int credit) {
        AppTestSupport.signIn(userId, name);
        Intent intent = new Intent(AppTestSupport.context(), Reward_Point_Activity.class)
                .putExtra("data", "yes").putExtra("user_credit", credit);
        ActivityController<Reward_Point_Activity> c = Robolectric.buildActivity(Reward_Point_Activity.class, intent).setup();
        assertTrue(AppTestSupport.waitFor(() -> c.get().reward_obj != null));
        return c;
    }

    @Test
    public void pointsShowCreditsLevelBadgesAndThePaytmThreshold() {
        Reward_Point_Activity a = reward("1", "Demo User", 1500).get();
        assertEquals("1500", text(a, R.id.id_user_credit));
        assertEquals("Level 3", text(a, R.id.id_level));                    // 1500 reaches 50, 200 and 1000
        RecyclerView badges = a.findViewById(R.id.id_badge_recylerview);
        assertTrue(AppTestSupport.waitFor(() -> badges.getChildCount() > 0));
        // The 4 badges come from the server; the third badge must use its unlocked image and the
        // fourth its locked one at 1500 credits.
        assertEquals(4, count(badges));
        assertEquals("Listener", text(badges.getChildAt(0), R.id.id_badge_no));
        assertEquals("50 pts", text(badges.getChildAt(0), R.id.id_badge_points));
        assertTrue(a.badge_list.get(2).endsWith("badge-3.png") && a.badge_list.get(3).endsWith("badge-4-locked.png"));
        // The active button drawable opens Paytm_popup with the user's credit as a float and a
        // credit_constant of 10.
        assertEquals(R.drawable.paytmbtn, shadowOf(((ImageView) a.findViewById(R.id.id_paytm_button)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.id_paytm_button).performClick();
        Intent paytm = AppTestSupport.nextStarted();
        assertEquals(Paytm_popup.class.getName(), paytm.getComponent().getClassName());
        assertEquals(1500f, paytm.getFloatExtra("usercredit", 0), 0);
        assertEquals(10, paytm.getIntExtra("credit_constant", 0));

        Reward_Point_Activity low = reward("3", "Ravi Kumar", 80).get();   // 80 points = Rs 8, under Rs 20
        assertEquals("Level 1", text(low, R.id.id_level));
        assertEquals("You need atleast 500 points to redeem", text(low, R.id.id_note));
        // At 80 points the button uses the inactive drawable, and tapping it starts nothing.
        assertEquals(R.drawable.paytm_btn_inactive, shadowOf(((ImageView) low.findViewById(R.id.id_paytm_button)).getDrawable()).getCreatedFromResId());
        low.findViewById(R.id.id_paytm_button).performClick();
        assertNull(AppTestSupport.nextStarted());
    }

    @Test
    public void earnMoreListsTheServersWaysToEarn() {
        Reward_Point_Activity a = reward("1", "Demo User", 1500).get();
        click(a, "EARN MORE POINTS");
        Earn_More_Point_Activity e = Robolectric.buildActivity(Earn_More_Point_Activity.class, AppTestSupport.nextStarted()).setup().get();
        RecyclerView list = e.findViewById(R.id.id_point_recyclerview);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 0));
        // The earn-more screen lists the server's 4 ways to earn, in server order.
        assertEquals(4, count(list));
        assertEquals("Create a playlist", text(list.getChildAt(0), R.id.id_title));
        assertEquals("Every new playlist", text(list.getChildAt(0), R.id.id_subtitle));
    }

    @Test
    public void pointHistoryLoadsPagesOfEightOnScroll() {
        synchronized (store()) {
            for (int i = 1; i <= 8; i++) {
                // Each entry adds 5 credits, which is why the screen is opened with 1500 + 8 × 5 =
                // 1540.
                store().addCredits("1", 5, "Shared song " + i);               // 3 seeded + 8 = 11 entries
            }
        }
        Reward_Point_Activity a = reward("1", "Demo User", 1540).get();
        click(a, "History");
        Points_History_Activity h = Robolectric.buildActivity(Points_History_Activity.class, AppTestSupport.nextStarted()).setup().get();
        RecyclerView list = h.findViewById(R.id.id_point_recyclerview);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 0));
        // The first page holds 8 entries, newest first, so the last entry added is on top.
        assertEquals(8, count(list));
        assertEquals("Shared song 8", text(list.getChildAt(0), R.id.id_title));
        // Up to 5 drags while only the first page is loaded; the second page must bring 11 - 8 = 3
        // entries and send startidx=8.
        for (int i = 0; i < 5 && count(list) == 8; i++) {
            dragUp(list);
            waitBriefly(() -> count(list) > 8);
        }
        assertEquals(11, count(list));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("mode=histry") && r.contains("startidx=8")));
    }

    @Test
    public void paytmRedeemDeductsThePointsAndTheScreenRefetches() {
        Reward_Point_Activity a = reward("2", "Asha Menon", 320).get();     // Rs 32
        assertEquals("320", text(a, R.id.id_user_credit));
        a.findViewById(R.id.id_paytm_button).performClick();
        Intent intent = AppTestSupport.nextStarted();
        Paytm_popup p = Robolectric.buildActivity(Paytm_popup.class, intent).setup().get();
        // 320 points at 10 points per rupee gives Rs 32.0.
        assertTrue(text(p, R.id.id_msg).startsWith("You will get Rs 32.0 for 320.0"));
        ((EditText) p.findViewById(R.id.id_email)).setText("asha@mail.com");
        ((EditText) p.findViewById(R.id.id_phone_number)).setText("9876543210");
        click(p, "OK");
        assertTrue(AppTestSupport.waitFor(p::isFinishing));
        assertEquals("Transaction completed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // Redeeming all 320 points leaves 0 credits and adds a history entry of -320 at the front.
        assertEquals(0, store().user("2").credits);
        assertEquals("-320", store().creditHistory.get("2").get(0).get("points").getAsString());

        // Delivering the popup's RESULT_OK to the reward screen makes it fetch again, so the
        // credit reads 0 and the note switches to the minimum message.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertTrue(AppTestSupport.waitFor(() -> "You need atleast 500 points to redeem".equals(text(a, R.id.id_note))));
        assertEquals("0", text(a, R.id.id_user_credit));
    }
}
