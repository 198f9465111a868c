package com.welteza.music;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What every test and the start command share: the stand-in server, the providers a device would create, waiting. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server and the content providers that Robolectric does not create from the manifest,
     * with the app-wide state of a fresh process (Robolectric keeps statics from one test class to the next).
     */
    public static StandInServer startApp() {
        globalsMusic.gInstance = null;
        globalsMusic.context = null;
        try {
            // Branch's singleton would keep the previous test's share sheet and activity
            java.lang.reflect.Field branch = io.branch.referral.Branch.class.getDeclaredField("branchReferral_");
            branch.setAccessible(true);
            branch.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StandInServer server = StandInServer.start();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.welteza.music.firebaseinitprovider");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.welteza.music.FacebookInitProvider");
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a user in the way the app stores it (USER_DETAILS). */
    public static void signIn(String userId, String name) {
        context().getSharedPreferences("USER_DETAILS", 0).edit()
                .putString("USERID", userId).putString("NAME", name).putString("IMAGE", "")
                .putString("EMAIL", "").putString("LOCATION", "").apply();
    }

    /** Runs the main looper (where the app's network callbacks land) until the condition holds or 15 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 15000);
    }

    /** Runs the main looper for a while, letting network replies come back. */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                settle(300);   // a reply the server has just acted on is then read by the app too
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next Activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drops the Activities started so far (earlier tests' or a screen's own), so nextStarted() sees only new ones. */
    public static void dropStarted() {
        while (nextStarted() != null) {
        }
    }

    /** Prints what the screen shows (the visible view tree with its texts) and saves a PNG of it. */
    public static File show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " " + root.getWidth() + "x" + root.getHeight());
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(png).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out);
        return out;
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
