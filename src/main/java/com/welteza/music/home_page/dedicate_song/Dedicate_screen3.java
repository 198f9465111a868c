/*
 * Builds a shareable dedication card from the bitmap held in the shared globalsMusic instance and
 * shares it. onCreate reads the sender's name from preferences and the song details from the
 * intent extras. process_the_image then stamps the caption, heading, song title and logo onto the
 * card in four passes, and each pass replaces gInstance.dedicate_bitmap3 with a new bitmap.
 * onCreate also asks global_methods for a short URL. click_share needs that URL to be non-null
 * before it writes the card to the cache and opens a share chooser.
 */
package com.welteza.music.home_page.dedicate_song;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.appevents.AppEventsLogger;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.global_methods;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Single screen that draws and shares the card; it reads and overwrites the shared
 * gInstance.dedicate_bitmap3 rather than keeping its own copy.
 */
public class Dedicate_screen3 extends AppCompatActivity{
    ImageView center_img;
    globalsMusic gInstance;
    global_methods gintsmethod;
    /**
     * Song fields and caption come from the intent extras, u_name and userid come from
     * USER_DETAILS preferences, and all of them are later passed to the short URL request.
     */
    String u_name,title,stream_url,artwork_url,soundcloud_id,username,userid,caption;
    SharedPreferences userid_shared;
    /**
     * Each ProcessingBitmap call recomputes size_text and margin from the smaller bitmap side;
     * process_the_image sets dp to 10 density-scaled pixels.
     */
    int size_text,dp,margin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dedicate_screen3);
        center_img=(ImageView)findViewById(R.id.id_center_img);
        gInstance=globalsMusic.getInstance(this);
        gintsmethod=global_methods.getInstance(this);
        userid_shared=getSharedPreferences("USER_DETAILS",MODE_PRIVATE);
        u_name=userid_shared.getString("NAME",null);
        // Shows the unprocessed card first; process_the_image replaces it with the finished one.
        center_img.setImageBitmap(gInstance.dedicate_bitmap3);
        // A missing name, an empty name or the literal text "null" all become "Someone", so the
        // heading never reads "null dedicated ...".
        if(u_name==null || u_name.equals("null") || u_name.equals("") ){
            u_name="Someone";
        }
        userid=getSharedPreferences("USER_DETAILS",MODE_PRIVATE).getString("USERID",null);
        // The launching intent must carry extras, because getExtras returns null when there are
        // none and the next line would then throw.
        Bundle extras=getIntent().getExtras();
        title=extras.getString("title");
        stream_url=extras.getString("stream_url");
        artwork_url=extras.getString("artwork_url");
        soundcloud_id=extras.getString("soundcloud_id");
        username=extras.getString("username");
        caption=extras.getString("caption");

        // Must run after caption and u_name are set, since the drawing passes read both fields.
        process_the_image();
        try {
            // Any exception from the short URL request is dropped so the card still shows;
            // click_share sends the request again if short_url is still null.
            gintsmethod.branch_short_url(this,title, stream_url, artwork_url, soundcloud_id, username, userid);
        }catch (Exception e){

        }
        // The view is sized from the shared width value, with height 40 pixels less than width.
        center_img.getLayoutParams().height=gInstance.width-40;
        center_img.getLayoutParams().width=gInstance.width;


    }
    /**
     * Closes this screen and returns to the previous one.
     */
    public void click_back(View view){
        finish();
    }

    /**
     * Runs the four passes in a fixed order, each drawing onto the result of the pass before. Pass
     * 1 covers the whole image with a translucent dark layer, so it must come first; text drawn
     * before it would be dimmed as well.
     */
    public void process_the_image() {
        int bitmap_width=gInstance.dedicate_bitmap3.getWidth();
        int bitmap_height=gInstance.dedicate_bitmap3.getHeight();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // For example, a density of 2.0 gives dp = 20.
        dp = (int) (10 * metrics.density);
        gInstance.dedicate_bitmap3= ProcessingBitmap("1","Edit_text");
        gInstance.dedicate_bitmap3= ProcessingBitmap("2",u_name+" dedicated song card to you");
        gInstance.dedicate_bitmap3= ProcessingBitmap("3",title);
        gInstance.dedicate_bitmap3=ProcessingBitmap("4","dedicate_logo");
        center_img.setImageBitmap(gInstance.dedicate_bitmap3);
    }
    /**
     * Copies the current shared bitmap into a new mutable bitmap, draws one element chosen by
     * call_from ("1" caption, "2" heading, "3" title, "4" logo) and returns the copy; the caller
     * stores it. Pass "1" draws the caption field and ignores text.
     */
    private Bitmap ProcessingBitmap(String call_from,String text)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        int min_ht_wd;
        if(gInstance.dedicate_bitmap3.getHeight()<gInstance.dedicate_bitmap3.getWidth()){
            min_ht_wd=gInstance.dedicate_bitmap3.getHeight();
        }else{
            min_ht_wd=gInstance.dedicate_bitmap3.getWidth();
        }
        // Example: a 1080x960 bitmap gives min_ht_wd 960, margin 21 and size_text 40, so text size
        // follows the smaller side.
        margin=min_ht_wd/44;
        size_text=min_ht_wd/24;

        Bitmap.Config bitmapConfig = gInstance.dedicate_bitmap3.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are immutable,
        // so we need to convert it to mutable one
        Bitmap bitmap = Bitmap.createBitmap(gInstance.dedicate_bitmap3.getWidth(),
                gInstance.dedicate_bitmap3.getHeight(), bitmapConfig);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(gInstance.dedicate_bitmap3, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // text size in pixels
        paint.setTextSize(size_text);

        if(call_from.equals("1")) { //Editable text message
            // Quotes are added only to a non-empty caption, and the field itself is changed, so
            // running pass 1 twice would quote it twice. Caption must not be null.
            if(caption.length()>0) {
                caption = "\"" + caption + "\"";
            }
            int del_factor=caption.length()/2;
            // Text is centred by estimate: half the character count times margin. A 20-character
            // caption with margin 21 gives xPos = width/2 - 210.
            int xPos = (canvas.getWidth() / 2)-(del_factor*margin);
            Paint pnt = new Paint();
            pnt.setColor(getResources().getColor(R.color.black_30opacity));
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // text size in pixels
            paint.setTextSize(size_text);
            // Ascent is negative, so subtracting the average of descent and ascent moves the
            // baseline down and centres the glyphs vertically on the canvas.
            int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2)) ;
            // Fills the whole card with the black_30opacity colour to dim the picture behind the
            // caption.
            canvas.drawRect(0.0f, 0.0f,gInstance.dedicate_bitmap3.getWidth(),gInstance.dedicate_bitmap3.getHeight(), pnt);
            canvas.drawText(caption, xPos, yPos, paint);

        }

        if(call_from.equals("2")) { //Heading Type message
            double canvas_width=canvas.getWidth();
            int del_factor=text.length()/2;
            int xPos = (canvas.getWidth() / 2)-(del_factor*margin);
            //It is position of the call_from text.
            int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2)- (int)(canvas_width*3.5/10.0));
            canvas.drawText(text, xPos, yPos, paint);
        }

        if(call_from.equals("3")) { //Song title
            double canvas_width=canvas.getWidth();
            int del_factor=text.length()/2;
            int xPos = (canvas.getWidth() / 2)-(del_factor*margin);
            //It is position of the call_from text.
            int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2)-(int)(canvas_width*2.5/10.0));
            paint.setTextSize(size_text);
            canvas.drawText(text, xPos, yPos, paint);
        }


        //-----------------BOTTOM LOGO ---------------------

        if(call_from.equals("4")) { //add Bottom logo
            // The logo is scaled to a fixed 130x40 pixels. Both offsets come from the bitmap
            // width; for width 1080 the logo is drawn at x 450, y 990.
            int xPos = gInstance.dedicate_bitmap3.getWidth()/2-90;
            int yPos = gInstance.dedicate_bitmap3.getWidth()-90;
            int width = 130;
            int height = 40;
            Bitmap logo = BitmapFactory.decodeResource(getResources(),R.drawable.pindrop_dedicate_logo);
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(logo, width, height, false);
            // Replaces the copy made above with a fresh one, so the logo pass returns only the
            // current card plus the logo.
            bitmap = Bitmap.createBitmap(gInstance.dedicate_bitmap3.getWidth(), gInstance.dedicate_bitmap3.getHeight(), gInstance.dedicate_bitmap3.getConfig());
            Canvas canvas1 = new Canvas(bitmap);
            canvas1.drawBitmap(gInstance.dedicate_bitmap3, 0, 0, null);
            canvas1.drawBitmap(resizedBitmap, xPos, yPos, null);

        }

        // Returns the new bitmap; the shared bitmap passed in is left unchanged.
        return bitmap;
    }

    /**
     * Logs a completion event, then shares only when a short URL exists. Otherwise it shows an
     * error toast and requests the URL again, so a later tap can succeed.
     */
    public void click_share(View view){
        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
        logger.logEvent("Dedicate_Song_complete",gInstance.parameters);
        if(gintsmethod.short_url!=null) {
            FileOutputStream out = null;
            try {
                File imagesFolder = new File(getCacheDir(), "images");
                imagesFolder.mkdirs();
                // The file is always cache/images/image.png, so each share overwrites the previous
                // card.
                out = new FileOutputStream(imagesFolder + "/image.png");
                gInstance.dedicate_bitmap3.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,"Something went wrong! Please try again",Toast.LENGTH_SHORT).show();
                return;
            }
            File imagePath = new File(getCacheDir(), "images");
            // The authority must match a FileProvider configured for this app; getUriForFile
            // throws if the file's folder is not covered by that provider's paths.
            Uri uri1 = FileProvider.getUriForFile(this, "com.welteza.music.provider", new File(imagePath, "image.png"));
            if (uri1 != null) {
                Intent i1 = new Intent();
                i1.setAction(Intent.ACTION_SEND);
                // Lets the receiving app read the content URI without any storage permission.
                i1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i1.setDataAndType(uri1, getContentResolver().getType(uri1));
                // The short URL goes as the share text and the PNG as the stream, so the receiving
                // app gets both.
                i1.putExtra(Intent.EXTRA_TEXT, gintsmethod.short_url);
                i1.putExtra(Intent.EXTRA_STREAM, uri1);
                startActivity(Intent.createChooser(i1, "Choose an app"));
            }
        }else{
            Toast.makeText(this,"Something went wrong! Please try again",Toast.LENGTH_SHORT).show();
            gintsmethod.branch_short_url(this,title, stream_url, artwork_url, soundcloud_id, username, userid);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Closes the screen whenever the shared flag_dedicate equals 1 as it starts or returns to
        // the foreground.
        if (gInstance.flag_dedicate==1){
            finish();
        }
    }
}
