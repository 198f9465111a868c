/*
 * Exercises the quiz home and the screens it opens, except the game itself, against the server
 * from AppTestSupport.startApp, which is reset before each test. The tests read the server's store
 * to check what requests changed, such as lives and win amounts. They also edit the store under
 * its lock, such as the quiz start time, the played map and win amounts, then cycle the activity
 * through pause and resume and wait for the labels to show the new data. Anything fed by the
 * network is awaited with AppTestSupport.waitFor rather than read at once. Any Paytm answer a test
 * sets in PaytmPGService.testAnswer is cleared afterwards, so payments in the next test go
 * unanswered unless that test sets one.
 */
package com.welteza.music.home_page.quiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.pgsdk.PaytmPGService;
import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.home_page.reward_system.Paytm_popup;
import com.welteza.music.profile.Guest_profile;

import org.junit.After;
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

/** The quiz home, referral, extra life, how to play, history and withdraw (play: QuizPlayTest). */
@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        server.reset();
    }

    @After
    public void tearDown() {
        // A paid answer left over from one test would make the next test's purchase succeed.
        PaytmPGService.testAnswer = null;
    }

    private Store store() {
        return server.store();
    }

    /**
     * Throws ClassCastException if the id belongs to something other than a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; unlike
     * QuizPlayTest.find it also looks inside hidden views.
     */
    private static View find(View v, String text) {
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

    /** Clicks the view showing the text (the buttons have no ids). */
    private static void click(android.app.Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // performClick returns true only when a click listener ran, so this fails both when the
        // text is missing and when the view ignores clicks.
        assertTrue("no \"" + text + "\"", v != null && v.performClick());
    }

    private ActivityController<Quiz_Main_Activity> home(String userId, String name) {
        AppTestSupport.signIn(userId, name);
        ActivityController<Quiz_Main_Activity> c = Robolectric.buildActivity(Quiz_Main_Activity.class).setup();
        // The referral code label fills only once the home's server data has arrived, so it serves
        // as the signal that loading finished.
        assertTrue(AppTestSupport.waitFor(() -> !text(c.get(), R.id.id_refer_code).isEmpty()));
        return c;
    }

    private void moveQuizStart(long secondsFromNow) {
        synchronized (store()) {
            // The start time is in milliseconds; positive values put the quiz in the future. The
            // write holds the store's monitor like every other store edit in these tests.
            store().quizStart = System.currentTimeMillis() + secondsFromNow * 1000;
        }
    }

    private static void refetch(ActivityController<Quiz_Main_Activity> c, String quizTimeStart) {
        // Cycles the home through pause and resume, then waits until the quiz time label starts
        // with the given prefix; the tests rely on this to pick up store edits.
        c.pause().resume();
        assertTrue(AppTestSupport.waitFor(() -> text(c.get(), R.id.id_quiz_time).startsWith(quizTimeStart)));
    }

    @Test
    public void quizHomeShowsUserInfoQuizAndCountdown() {
        ActivityController<Quiz_Main_Activity> c = home("1", "Demo User");
        Quiz_Main_Activity a = c.get();
        assertEquals("2", text(a, R.id.id_lives));
        assertEquals("Rs. 40", text(a, R.id.id_points));
        assertEquals("DEMO15", text(a, R.id.id_refer_code));
        String info = text(a, R.id.id_info);
        assertTrue(info, info.contains("WIN UPTO") && info.contains("5000") && info.contains("GAME STARTS AT") && info.contains("9:00 PM"));
        assertEquals("Play Now", text(a, R.id.id_quiz_time));                 // started 30 s ago, 600 s to play

        // 3725 s is 1 h 2 min 5 s, so the countdown starts "Play in 1:2:". Only the prefix is
        // checked because the seconds keep ticking.
        moveQuizStart(3725);
        refetch(c, "Play in 1:2:");
        moveQuizStart(125);
        // 125 s is 2 min 5 s, so the prefix has only minutes.
        refetch(c, "Play in 2:");
        a.findViewById(R.id.id_play).performClick();                          // not yet: nothing opens
        assertEquals(null, AppTestSupport.nextStarted());
        // Advancing the looper 130 s passes the 125 s start without a refetch, so the switch to
        // "Play Now" comes from the countdown running on the main looper.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(130));
        assertEquals("Play Now", text(a, R.id.id_quiz_time));
        // Started 700 s ago, past the 600 s play window, so the home shows "Coming soon".
        moveQuizStart(-700);
        refetch(c, "Coming soon");                                           // play time is over

        moveQuizStart(-30);
        synchronized (store()) {
            // A played entry in the store makes the play button answer with the already-played
            // toast instead of opening the game, even though the quiz is open again.
            store().quizPlayed.put("11:1", "1");
        }
        refetch(c, "Play Now");
        a.findViewById(R.id.id_play).performClick();
        assertEquals("You’ve already played the Quiz. Please come back tomorrow to win more.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestIsSentToGuestProfile() {
        AppTestSupport.signIn("0", "");
        Quiz_Main_Activity a = Robolectric.buildActivity(Quiz_Main_Activity.class).setup().get();
        // Nothing on screen marks loading as done for a guest, so the test just lets 500 ms pass.
        AppTestSupport.settle(500);
        a.findViewById(R.id.id_play).performClick();
        assertEquals(Guest_profile.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void referralCodeGivesALifeAndTheHomeRefetches() {
        ActivityController<Quiz_Main_Activity> c = home("2", "Asha Menon");
        Quiz_Main_Activity home = c.get();
        assertEquals("1", text(home, R.id.id_lives));
        assertTrue(home.findViewById(R.id.id_refer_image).isShown());
        home.findViewById(R.id.id_refer_image).performClick();
        Intent intent = AppTestSupport.nextStarted();
        assertEquals("2", intent.getStringExtra("userid"));
        Referal_code_Activity enter = Robolectric.buildActivity(Referal_code_Activity.class, intent).setup().get();
        ((EditText) enter.findViewById(R.id.id_refer)).setText("demo15");
        click(enter, "REDEEM");
        assertTrue(AppTestSupport.waitFor(enter::isFinishing));
        assertEquals("Referral code applied, you got 1 extra life", ShadowToast.getTextOfLatestToast());
        // The code's owner, user 1, goes from 2 lives to 3.
        assertEquals(3, store().user("1").quizlife);                          // the code's owner gets one too
        c.pause().resume();
        // User 2 goes from 1 life to 2, and the refer image hides once a code has been used.
        assertTrue(AppTestSupport.waitFor(() -> "2".equals(text(home, R.id.id_lives))));
        assertEquals(View.GONE, home.findViewById(R.id.id_refer_image).getVisibility());

        // the inline panel: the user's own code is refused here, another goes to the server, which refuses a 2nd one
        ((EditText) home.findViewById(R.id.id_referal_code)).setText("ASHA26");
        click(home, "SUBMIT");
        // The refusal of the user's own code appears after only running the looper, with no wait
        // for the network.
        shadowOf(getMainLooper()).idle();
        assertTrue(find(home.getWindow().getDecorView(), "Please enter valid referal code") != null);
        ((EditText) home.findViewById(R.id.id_referal_code)).setText("RAVI31");
        click(home, "SUBMIT");
        // A code other than the user's own reaches the server, which refuses it because this user
        // already redeemed one.
        assertTrue(AppTestSupport.waitFor(() -> "You have already used a referral code".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void extraLifeBuyGoesUnpaidUnlessPaytmPays() {
        Quiz_Main_Activity home = home("1", "Demo User").get();
        home.findViewById(R.id.id_get_more_life).performClick();
        Intent intent = AppTestSupport.nextStarted();
        Get_more_life_Activity a = Robolectric.buildActivity(Get_more_life_Activity.class, intent).setup().get();
        assertEquals("DEMO15", text(a, R.id.id_refer_code));                  // the code that SHARE CODE sends
        assertEquals("BUY LIFE (Rs. 10)", text(a, R.id.id_buylife));
        // Only checks that the button takes the click; the share sheet cannot load its link here.
        click(a, "SHARE CODE");                                              // Branch's sheet: its server is out of reach
        a.findViewById(R.id.id_buylife).performClick();
        ((EditText) a.findViewById(R.id.id_email)).setText("demo@mail.com");
        ((EditText) a.findViewById(R.id.id_phone_number)).setText("9876543210");
        click(a, "PAY");
        assertTrue(AppTestSupport.waitFor(() -> server.requests().stream()
                .anyMatch(r -> r.contains("mode=newbuylife") && r.contains("status=0") && r.contains("type=0"))));
        assertEquals("Payment is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("generateChecksum.php") && r.contains("TXN_AMOUNT=10")));
        // The unpaid attempt leaves user 1 at 2 lives.
        assertEquals(2, store().user("1").quizlife);

        Bundle paid = new Bundle();
        paid.putString("RESPCODE", "01");
        paid.putString("STATUS", "TXN_SUCCESS");
        PaytmPGService.testAnswer = paid;
        a.findViewById(R.id.id_buylife).performClick();
        click(a, "PAY");
        // With a successful Paytm answer the count goes from 2 to 3.
        assertTrue(AppTestSupport.waitFor(() -> "Life added, you now have 3".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void howToPlayListsTheServersRules() {
        AppTestSupport.signIn("1", "Demo User");
        How_to_play_quiz_Activity a = Robolectric.buildActivity(How_to_play_quiz_Activity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.id_how_to_play);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0));
        // The rules come from the server: four in all.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Join on time", ((TextView) list.getChildAt(0).findViewById(R.id.id_title)).getText().toString());
        assertEquals("Every question has 4 options and 10 seconds.",
                ((TextView) list.getChildAt(1).findViewById(R.id.id_subtitle)).getText().toString());
    }

    @Test
    public void historyListsPastGamesAndWithdrawNeedsTheMaximum() {
        Quiz_Main_Activity home = home("1", "Demo User").get();
        home.findViewById(R.id.id_points).performClick();
        Intent intent = AppTestSupport.nextStarted();
        // Tapping the points label opens the history with a withdraw limit of 100.
        assertEquals(100, intent.getIntExtra("withdraw_limit", 0));
        ActivityController<Quiz_point_History> c = Robolectric.buildActivity(Quiz_point_History.class, intent).setup();
        Quiz_point_History a = c.get();
        RecyclerView list = a.findViewById(R.id.id_recylerview);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 2));
        String won = ((TextView) list.getChildAt(0).findViewById(R.id.id_title)).getText().toString();
        assertTrue(won, won.startsWith("Congrats! You won the contest") && won.contains("1 out of 1 players won"));
        assertEquals("20 MAY 2024", ((TextView) list.getChildAt(0).findViewById(R.id.id_date)).getText().toString());
        assertEquals("Rs.20", ((TextView) list.getChildAt(0).findViewById(R.id.id_amount)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.id_title)).getText().toString()
                .startsWith("Sorry! You lost the contest"));
        assertEquals("Rs. 40", text(a, R.id.id_user_point));
        click(a, "WITHDRAW");
        // The balance shown is Rs. 40, below the 100 limit, so WITHDRAW only shows the toast.
        assertEquals("Minimum Rs. 100 can be redeem", ShadowToast.getTextOfLatestToast());

        synchronized (store()) {
            store().user("1").winamount = "120";
        }
        c.pause().resume();
        // Raising the stored win amount to 120 and refetching lifts the balance above the limit.
        assertTrue(AppTestSupport.waitFor(() -> "Rs. 120".equals(text(a, R.id.id_user_point))));
        click(a, "WITHDRAW");
        Intent redeem = AppTestSupport.nextStarted();
        assertEquals(Paytm_popup.class.getName(), redeem.getComponent().getClassName());
        Paytm_popup p = Robolectric.buildActivity(Paytm_popup.class, redeem).setup().get();
        // The popup formats the amount as a decimal, 120.0.
        assertEquals("You can redeem Rs 120.0 with paytm", text(p, R.id.id_msg));
        ((EditText) p.findViewById(R.id.id_email)).setText("demo@mail.com");
        ((EditText) p.findViewById(R.id.id_phone_number)).setText("9876543210");
        click(p, "OK");
        assertTrue(AppTestSupport.waitFor(p::isFinishing));
        assertEquals("Transaction completed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("paygrat.php") && r.contains("redeemtype=quiz")));
        // A completed redeem request sets the user's stored win amount to "0".
        assertEquals("0", store().user("1").winamount);
    }
}
