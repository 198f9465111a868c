/*
 * Plays the quiz end to end, from the home's play button through Play_Quiz_Activity, with
 * simulated time. Robolectric plays no media, so every sound is given a 2 s length and the
 * wait-screen video's end is fired by hand. play() then steps the main looper's clock until the
 * screen reaches the next state. The tests cover four paths: a win that spends a life, a loss by
 * timeout, a bought life that Paytm leaves unpaid, and a paid one. Each is checked through the
 * server's request log and its store.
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
import android.widget.VideoView;

import com.paytm.pgsdk.PaytmPGService;
import com.welteza.music.AppTestSupport;
import com.welteza.music.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** Playing the quiz from the quiz home, against the stand-in server and the Paytm stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuizPlayTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        server.reset();
        // Robolectric decodes no media: every sound (tones, the audio question) "plays" for 2 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        // A paid answer left here would turn the next test's unpaid purchase into a paid one.
        PaytmPGService.testAnswer = null;
    }

    private Store store() {
        return server.store();
    }

    /** Runs the main looper, moving the clock on in steps, until the condition holds (or 5 simulated minutes). */
    private static boolean play(BooleanSupplier condition) throws InterruptedException {
        // At most 1200 steps of 250 ms, which is 300 s of simulated time; the condition is checked
        // after each step.
        for (int i = 0; i < 1200; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean()) {
                return true;
            }
            // idleFor moves only the looper's clock, so the short real sleep lets network threads
            // finish and post their results.
            Thread.sleep(5);
        }
        return false;
    }

    private static boolean shown(Play_Quiz_Activity a, int id) {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        return a.findViewById(id).isShown();
    }

    private static String question(Play_Quiz_Activity a) {
        return ((TextView) a.findViewById(R.id.id_question)).getText().toString();
    }

    /** Clicks the visible view under root that shows the text (buttons without ids). */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertTrue("no visible \"" + text + "\"", v != null);
        assertTrue(v.performClick());
    }

    private static View find(View v, String text) {
        // Skips hidden subtrees, so a label such as "OK" or "PAY" is matched only in the popup now
        // on screen.
        if (!v.isShown()) {
            return null;
        }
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

    /** Opens the quiz home as the given user, taps play and starts Play_Quiz_Activity with what it sent; the wait video ends. */
    private Play_Quiz_Activity startQuiz(String userId, String name) throws Exception {
        AppTestSupport.signIn(userId, name);
        Quiz_Main_Activity home = Robolectric.buildActivity(Quiz_Main_Activity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() ->
                "Play Now".contentEquals(((TextView) home.findViewById(R.id.id_quiz_time)).getText())));
        home.findViewById(R.id.id_play).performClick();
        Intent intent = AppTestSupport.nextStarted();
        assertEquals(Play_Quiz_Activity.class.getName(), intent.getComponent().getClassName());
        // The home starts the game for quiz "11".
        assertEquals("11", intent.getStringExtra("quiz_id"));
        Play_Quiz_Activity a = Robolectric.buildActivity(Play_Quiz_Activity.class, intent).setup().get();
        VideoView video = a.findViewById(R.id.id_video_player);
        assertTrue("wait video", AppTestSupport.waitFor(() -> shadowOf(video).getVideoURIString() != null));
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.wait_screen));
        // VideoView plays nothing under Robolectric, so the test fires the completion listener
        // itself to let the game begin.
        shadowOf(video).getOnCompletionListener().onCompletion(null); // the wait-screen video ends
        assertTrue(play(() -> question(a).startsWith("Q1)")));
        assertEquals("Sitar", ((TextView) a.findViewById(R.id.id_option2)).getText().toString());
        return a;
    }

    @Test
    public void rightAnswersAndAUsedLifeWinTheQuiz() throws Exception {
        Play_Quiz_Activity a = startQuiz("1", "Demo User");
        // User 1 starts with 2 lives.
        assertEquals("  X 2", ((TextView) a.findViewById(R.id.id_life_no)).getText().toString());
        a.findViewById(R.id.id_option2).performClick();                       // right
        assertTrue("audio question", play(() -> question(a).startsWith("Q2)")));
        a.findViewById(R.id.id_option3).performClick();                       // wrong
        assertTrue("use-life offer", play(() -> shown(a, R.id.id_use_life)));
        click(a.findViewById(R.id.id_use_life), "USE LIFE");
        assertTrue("image question", play(() -> question(a).startsWith("Q3)")));
        // Using a life brings user 1's stored lives from 2 down to 1.
        assertEquals(1, store().user("1").quizlife);
        a.findViewById(R.id.id_option4).performClick();                       // right
        assertTrue("Voila popup", play(() -> shown(a, R.id.id_won_game)));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("mode=finalquiz") && r.contains("status=1")
                && r.contains("lifesqs=1")));
        assertEquals("1", store().quizHistory.get("1").get(0).get("result").getAsString());
        // The win amount stored for user 1 after the game is "60".
        assertEquals("60", store().user("1").winamount);
        click(a.findViewById(R.id.id_won_game), "SHARE");                     // Branch sheet: its server is out of reach
    }

    @Test
    public void timeoutEndsTheGameAsLost() throws Exception {
        Play_Quiz_Activity a = startQuiz("1", "Demo User");
        // No answer within the 10 s a question allows ends the game.
        assertTrue("out of the game", play(() -> shown(a, R.id.id_lost_game)));   // no answer in 10 s
        click(a.findViewById(R.id.id_lost_game), "OK");
        assertTrue(AppTestSupport.waitFor(a::isFinishing));
        // A lost game is still reported (finalquiz, status=0) and saved in the history with result
        // "0".
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("mode=finalquiz") && r.contains("status=0")));
        assertEquals("0", store().quizHistory.get("1").get(0).get("result").getAsString());
    }

    private void buyLife(Play_Quiz_Activity a) throws Exception {
        // The player has no lives, so a wrong answer offers to buy one instead of using one.
        a.findViewById(R.id.id_option1).performClick();                       // wrong, and no lives
        assertTrue("buy-life offer", play(() -> shown(a, R.id.id_buy_life)));
        a.findViewById(R.id.id_buy_lyf).performClick();
        ((EditText) a.findViewById(R.id.id_email)).setText("ravi@mail.com");
        ((EditText) a.findViewById(R.id.id_phone_number)).setText("9876543210");
        // Searching only inside the buy-life detail view picks the PAY button there and not any
        // other PAY in the window.
        click(a.findViewById(R.id.id_buy_life_detail), "PAY");
    }

    @Test
    public void wrongAnswerWithoutLivesBuysALifeThatPaytmLeavesUnpaid() throws Exception {
        Play_Quiz_Activity a = startQuiz("3", "Ravi Kumar");
        assertEquals("BUY LIFE (Rs. 10)", ((TextView) a.findViewById(R.id.id_buy_lyf)).getText().toString());
        buyLife(a);
        // No Paytm answer was set, so the purchase fails and the player is out.
        assertTrue("out after unpaid", play(() -> shown(a, R.id.id_lost_game)));
        assertEquals("Payment is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("generateChecksum.php") && r.contains("TXN_AMOUNT=10")));
        assertTrue(AppTestSupport.waitFor(() -> server.requests().stream()
                .anyMatch(r -> r.contains("mode=newbuylife") && r.contains("status=0"))));
        // The unpaid attempt is reported with status=0 and user 3 keeps 0 lives.
        assertEquals(0, store().user("3").quizlife);
    }

    @Test
    public void paidLifeKeepsThePlayerInTheGame() throws Exception {
        Bundle paid = new Bundle();
        paid.putString("RESPCODE", "01");
        paid.putString("STATUS", "TXN_SUCCESS");
        paid.putString("RESPMSG", "Txn Success");
        // Set before the game starts, so the purchase made during play sees a successful
        // transaction.
        PaytmPGService.testAnswer = paid;
        Play_Quiz_Activity a = startQuiz("3", "Ravi Kumar");
        buyLife(a);
        assertTrue("next question", play(() -> question(a).startsWith("Q2)")));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("mode=newbuylife") && r.contains("status=1")));
        // The server gets both the paid life (newbuylife, status=1) and a points request with
        // type=1.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("mode=points") && r.contains("type=1")));
        assertEquals(0, store().user("3").quizlife);                            // bought and spent on this question
    }
}
