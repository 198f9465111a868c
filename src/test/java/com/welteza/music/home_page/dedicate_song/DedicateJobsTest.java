/*
 * Drives the three dedicate-a-song screens with native graphics, so pixel reads show what was
 * really drawn. The screens pass pictures through the shared globalsMusic singleton rather than
 * through intents. Screen 1 leaves the cropped picture in dedicate_bitmap1. Screen 2 reads it and
 * leaves its edited copy in both dedicate_bitmap2 and dedicate_bitmap3. Screen 3 draws its card
 * from dedicate_bitmap3 and stores the result back there. Each test seeds the globals it needs, so
 * the screens can be tested one at a time, and buttons are found by their visible text through a
 * depth-first search of the window.
 */
package com.welteza.music.home_page.dedicate_song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.home_page.PopUpOptionActivity;
import com.welteza.music.home_page.model.NavDrawerItem;
import com.welteza.music.home_page.singletonclass.global_methods;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import standin.Store;

/** Dedicate a song: Dedicate_screen1 (pick + crop), 2 (rotate/flip, caption), 3 (the card and its share). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DedicateJobsTest {

    /**
     * The shared globals; tests write input bitmaps into it and read each screen's result back
     * from it.
     */
    globalsMusic g;
    Store.Song song;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startApp().reset();
        AppTestSupport.signIn("1", "Demo User");
        g = globalsMusic.getInstance(AppTestSupport.context());
        g.flag_dedicate = 0;
        // A link left by an earlier test would make the first SHARE in
        // screen3DrawsTheCardAndSharesItsPng succeed, but that test needs the first click to fail.
        global_methods.getInstance(AppTestSupport.context()).short_url = null;
        song = standin.StandInServer.instance().store().song("4");
    }

    /** The extras PopUpOptionActivity.dedicate_song (and each screen after it) sends. */
    Intent extras(Class<?> screen) {
        // Every extra comes from song "4" of the server store, so assertions can compare against
        // the same fields; the screen 3 test adds "caption" on top.
        return new Intent(AppTestSupport.context(), screen)
                .putExtra("title", song.title).putExtra("stream_url", song.stream_url)
                .putExtra("artwork_url", song.artwork_url).putExtra("soundcloud_id", song.soundcloud_id)
                .putExtra("username", song.artistname);
    }

    /**
     * Depth-first, children in index order, returning the first TextView whose text matches
     * exactly, hidden or not; contentEquals compares the characters whatever CharSequence type the
     * view holds. Returns null when nothing matches.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Activity a, String text) {
        // If no view shows the text, withText returns null and this throws NullPointerException,
        // which fails the test.
        withText(a.getWindow().getDecorView(), text).performClick();
    }

    /** A square picture: top half red, bottom half blue. */
    static Bitmap halves(int w, int h) {
        // Works for any size despite the doc comment: blue fills the whole bitmap, then red covers
        // rows [0, h/2). For 600x400 that is rows 0 to 199. One red half and one blue half let
        // rotations and flips be told apart by which side is red.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        android.graphics.Paint p = new android.graphics.Paint();
        p.setColor(Color.RED);
        c.drawRect(0, 0, w, h / 2f, p);
        return b;
    }

    @Test
    public void screen1GalleryPictureIsCroppedToASquare() throws Exception {
        // the player's song options ("music"), "Dedicate this song"
        Intent options = new Intent(AppTestSupport.context(), PopUpOptionActivity.class).putExtra("MyVal", "music")
                .putExtra("Img", song.artwork_url).putExtra("title", song.title).putExtra("stream_url", song.stream_url)
                .putExtra("genre", song.genre).putExtra("username", song.artistname).putExtra("soundcloud_id", song.soundcloud_id);
        PopUpOptionActivity popup = Robolectric.buildActivity(PopUpOptionActivity.class, options).setup().get();
        ListView list = popup.findViewById(R.id.listoption);
        // Clicks every item titled "Dedicate this song"; getView builds a fresh row just to pass
        // to performItemClick. If no title matches, nothing starts and the next assertion fails on
        // a null intent.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if ("Dedicate this song".equals(((NavDrawerItem) list.getAdapter().getItem(p)).getTitle())) {
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
            }
        }
        Intent opened = AppTestSupport.nextStarted();
        assertEquals(Dedicate_screen1.class.getName(), opened.getComponent().getClassName());
        assertEquals(song.stream_url, opened.getStringExtra("stream_url"));
        assertEquals(song.artistname, opened.getStringExtra("username"));
        Dedicate_screen1 s1 = Robolectric.buildActivity(Dedicate_screen1.class, opened).setup().get();
        RecyclerView tiles = s1.findViewById(R.id.id_recylerview);
        tiles.getChildAt(1).performClick();                                    // the gallery tile
        ShadowActivity shadow = shadowOf(s1);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request but never answers it, so the test delivers
        // the grant itself with request code 1.
        s1.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});                 // the system's answer
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // the gallery hands back a landscape photo (600x400)
        Uri photo = Uri.parse("content://media/external/images/media/42");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        halves(600, 400).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Makes the content resolver return these PNG bytes for the photo Uri, so screen 1 can
        // decode a 600x400 picture from it.
        shadowOf(s1.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picker's answer to screen 1 as if the chooser returned RESULT_OK with the
        // photo Uri.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(View.VISIBLE, s1.findViewById(R.id.id_rel).getVisibility());
        click(s1, "CROP");
        assertEquals(View.GONE, s1.findViewById(R.id.id_rel).getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) s1.findViewById(R.id.id_center_img)).getDrawable()).getBitmap();
        // The landscape 600x400 input still comes out as a square whose side is g.width.
        assertEquals(g.width, shown.getWidth());
        assertEquals(g.width, shown.getHeight());
        s1.findViewById(R.id.id_next).performClick();
        Intent next = AppTestSupport.nextStarted();
        assertEquals(Dedicate_screen2.class.getName(), next.getComponent().getClassName());
        assertEquals(song.title, next.getStringExtra("title"));
        assertEquals(song.stream_url, next.getStringExtra("stream_url"));
        // Bitmap does not override equals, so this checks that the bitmap left in dedicate_bitmap1
        // is the very object shown on screen.
        assertEquals(shown, g.dedicate_bitmap1);
    }

    @Test
    public void screen2RotatesFlipsAndTakesACaption() {
        // Red fills the top half, rows [0, w/2), blue the bottom; each step below is judged by the
        // colour near the left and right edges on the middle row.
        g.dedicate_bitmap1 = halves(g.width, g.width);
        Dedicate_screen2 s2 = Robolectric.buildActivity(Dedicate_screen2.class, extras(Dedicate_screen2.class)).setup().get();
        int w = g.width;
        click(s2, "Rotate");                       // a quarter turn to the left: the red top goes left
        // After a quarter turn left, the red top half becomes the left half, so column 10 is red
        // and column w - 10 is blue.
        assertEquals(Color.RED, g.dedicate_bitmap2.getPixel(10, w / 2));
        assertEquals(Color.BLUE, g.dedicate_bitmap2.getPixel(w - 10, w / 2));
        click(s2, "Flip horizontal");
        // Mirroring columns moves the red half to the right.
        assertEquals(Color.RED, g.dedicate_bitmap2.getPixel(w - 10, w / 2));
        click(s2, "Flip vertical");
        // Mirroring rows leaves the left/right split alone, so the right side stays red.
        assertEquals(Color.RED, g.dedicate_bitmap2.getPixel(w - 10, w / 2));
        assertEquals(Color.RED, g.dedicate_bitmap1.getPixel(10, 10));       // the picked picture stays as it was
        ((EditText) s2.findViewById(R.id.id_caption)).setText("For you");
        click(s2, "NEXT");
        Intent next = AppTestSupport.nextStarted();
        assertEquals(Dedicate_screen3.class.getName(), next.getComponent().getClassName());
        assertEquals("For you", next.getStringExtra("caption"));
        assertEquals(song.soundcloud_id, next.getStringExtra("soundcloud_id"));
        // The same object, not a copy: screen 2 hands its edited bitmap to screen 3 through both
        // globals.
        assertEquals(g.dedicate_bitmap2, g.dedicate_bitmap3);
    }

    @Test
    public void screen3DrawsTheCardAndSharesItsPng() throws Exception {
        int w = g.width;
        // An even dark green with no white, so any white pixel found later was drawn by screen 3.
        Bitmap plain = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.rgb(0, 80, 0));
        g.dedicate_bitmap3 = plain;
        Dedicate_screen3 s3 = Robolectric.buildActivity(Dedicate_screen3.class,
                extras(Dedicate_screen3.class).putExtra("caption", "For you")).setup().get();
        Bitmap card = g.dedicate_bitmap3;
        // Identity check: screen 3 replaced dedicate_bitmap3 with a new card bitmap instead of
        // leaving the plain one.
        assertNotEquals(plain, card);
        // white text on the caption line (centre), the "... dedicated song card to you" line and the title line
        assertTrue(whiteIn(card, w / 2 - w / 20, w / 2 + w / 20));
        // Row bands are offsets from the centre; with w = 720 this band is rows 72 to 126 (360 -
        // 252 - 36 and 360 - 252 + 18), and the next is rows 144 to 198.
        assertTrue(whiteIn(card, w / 2 - (int) (w * 0.35) - w / 20, w / 2 - (int) (w * 0.35) + w / 40));
        assertTrue(whiteIn(card, w / 2 - (int) (w * 0.25) - w / 20, w / 2 - (int) (w * 0.25) + w / 40));
        // The background colour is sampled at the left edge within the logo's rows, where nothing
        // should be drawn.
        int background = card.getPixel(5, w - 70);
        // The logo must change some pixel in x [w/2 - 90, w/2 + 40), y [w - 90, w - 50), and the
        // next check needs every pixel to its left in those rows to match the background. Both
        // need w of at least 180 so no coordinate is negative.
        assertTrue(otherThan(card, background, w / 2 - 90, w - 90, w / 2 + 40, w - 50));   // the logo
        assertTrue(!otherThan(card, background, 0, w - 90, w / 2 - 90, w - 50));
        // Branch's short link never comes (its server is out of reach): the share asks to try again
        click(s3, "SHARE");
        assertEquals("Something went wrong! Please try again", ShadowToast.getTextOfLatestToast());
        // With no short link the share only shows the toast and starts nothing.
        assertNull(AppTestSupport.nextStarted());
        // the link as Branch's onLinkCreate would hand it over
        global_methods.getInstance(s3).short_url = "https://songshare.app.link/dedicate4";
        click(s3, "SHARE");
        Intent chooser = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://songshare.app.link/dedicate4", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content Uri's path matches the file in the cache directory that is read back next.
        assertEquals("content://com.welteza.music.provider/images/image.png", stream.toString());
        byte[] bytes = Files.readAllBytes(new File(s3.getCacheDir(), "images/image.png").toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(png);
        assertEquals(w, png.getWidth());
        // sameAs compares pixels, not identity; PNG is lossless, so the shared file decodes to
        // exactly the card drawn on screen.
        assertTrue(png.sameAs(card));
    }

    /** Whether some pixel in [x0, x1) x [y0, y1) is not of this colour. */
    static boolean otherThan(Bitmap b, int color, int x0, int y0, int x1, int y1) {
        // Ranges are half-open and the scan stops at the first differing pixel; an empty range
        // returns false.
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (b.getPixel(x, y) != color) return true;
            }
        }
        return false;
    }

    /** Whether some pixel in rows [top, bottom) is white. */
    static boolean whiteIn(Bitmap b, int top, int bottom) {
        // Only rows are clamped to the bitmap, so negative tops are safe, while every column is
        // scanned. The match must be exactly Color.WHITE, so only fully white text pixels count.
        for (int y = Math.max(0, top); y < Math.min(b.getHeight(), bottom); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == Color.WHITE) return true;
            }
        }
        return false;
    }
}
