/*
 * Checks where SplashActivity routes. Each routedTo() builds a new splash screen, lets its delayed
 * routing fire and returns the class of the activity it starts. No saved user and user "0" both go
 * to LoginActivity, while saved user "1" goes to Home_Activity.
 */
package com.welteza.music;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.welteza.music.basicactivity.LoginActivity;
import com.welteza.music.home_page.Home_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        AppTestSupport.startApp();
    }

    private String routedTo() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // One second on the looper clock is enough for the splash screen's delayed post to start
        // the next screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppTestSupport.nextStarted().getComponent().getClassName();
    }

    @Test
    public void newUserAndGuestGoToLogin() {
        assertEquals(LoginActivity.class.getName(), routedTo());
        AppTestSupport.signIn("0", "");
        assertEquals(LoginActivity.class.getName(), routedTo());
    }

    @Test
    public void returningUserGoesHome() {
        AppTestSupport.signIn("1", "Demo");
        assertEquals(Home_Activity.class.getName(), routedTo());
    }
}
