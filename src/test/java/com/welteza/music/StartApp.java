package com.welteza.music;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start command (README), not a test of the suite: runs the launcher with the stand-in server up, follows
 * its routing to the screen it opens, prints what that screen shows and saves a PNG.
 *   mvn -q test -Dtest=StartApp [-Dstart.userid=1] [-Dscreenshot=target/screenshots/start.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startApp();
        String userId = System.getProperty("start.userid", "");
        if (!userId.isEmpty()) {
            AppTestSupport.signIn(userId, "Returning user");
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.show(splash, "target/screenshots/splash.png");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = AppTestSupport.nextStarted();
        System.out.println("== the launcher opens " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // let the screen's requests to the stand-in server come back
        AppTestSupport.settle(3000);
        AppTestSupport.show(activity, System.getProperty("screenshot", "target/screenshots/start.png"));
    }
}
