/*
 * Shows the bitmap that Dedicate_screen1 left in the shared globalsMusic instance and lets the
 * user rotate it by 90 degrees counter-clockwise or mirror it, then enter a caption. Each edit
 * builds a new bitmap from gInstance.dedicate_bitmap2 and stores it back there, so edits add up.
 * dedicate_bitmap2 starts as dedicate_bitmap1 each time the screen is created. Next copies the
 * result to dedicate_bitmap3 and sends the song extras plus the caption to Dedicate_screen3, and
 * onStart closes the screen while flag_dedicate is 1.
 */
package com.welteza.music.home_page.dedicate_song;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

public class Dedicate_screen2 extends AppCompatActivity
{

    ImageView center_img;
    EditText caption;

    globalsMusic gInstance;

    String title,stream_url,artwork_url,soundcloud_id,username;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dedicated_screen2);

        gInstance=globalsMusic.getInstance(this);

        center_img=(ImageView)findViewById(R.id.id_center_img);
        caption=(EditText)findViewById(R.id.id_caption);


        center_img.setImageBitmap(gInstance.dedicate_bitmap1);
        // Reset on each creation, so a fresh visit from Dedicate_screen1 starts from the unedited
        // image.
        gInstance.dedicate_bitmap2=gInstance.dedicate_bitmap1;

        Bundle bundle = getIntent().getExtras();
        title=bundle.getString("title");
        stream_url=bundle.getString("stream_url");
        artwork_url=bundle.getString("artwork_url");
        soundcloud_id=bundle.getString("soundcloud_id");
        username=bundle.getString("username");

        center_img.getLayoutParams().height=((gInstance.width)-40);
        center_img.getLayoutParams().width=gInstance.width;

    }

    public void click_rotate_by_90(View Vw)
    {
        Matrix matrix = new Matrix();

        // A negative angle turns counter-clockwise, and width and height swap. For example,
        // 1080x1440 becomes 1440x1080.
        matrix.postRotate(-90);

        // Builds a new transformed bitmap with filtering and stores it back, so the next rotate or
        // flip works on this result.
        gInstance.dedicate_bitmap2=Bitmap.createBitmap(gInstance.dedicate_bitmap2, 0, 0, gInstance.dedicate_bitmap2.getWidth(), gInstance.dedicate_bitmap2.getHeight(), matrix, true);

        center_img.setImageBitmap(gInstance.dedicate_bitmap2);

    }

    public void click_flip_vertical(View Vw)
    {

        Matrix matrix = new Matrix();

        // A y scale of -1 mirrors the image top to bottom and keeps its size.
        matrix.preScale(1.0f, -1.0f);

        gInstance.dedicate_bitmap2=Bitmap.createBitmap(gInstance.dedicate_bitmap2, 0, 0, gInstance.dedicate_bitmap2.getWidth(), gInstance.dedicate_bitmap2.getHeight(), matrix, true);

        center_img.setImageBitmap(gInstance.dedicate_bitmap2);
    }


    public void click_flip_horizonatal(View Vw)
    {

        Matrix matrix = new Matrix();

        // An x scale of -1 mirrors the image left to right.
        matrix.preScale(-1.0f, 1.0f);

        gInstance.dedicate_bitmap2=Bitmap.createBitmap(gInstance.dedicate_bitmap2, 0, 0, gInstance.dedicate_bitmap2.getWidth(), gInstance.dedicate_bitmap2.getHeight(), matrix, true);

        center_img.setImageBitmap(gInstance.dedicate_bitmap2);
    }


    public void click_back(View Vw)
    {
        finish();
    }

    public void click_next(View Vw)
    {
        String cap_text=caption.getText().toString();
        // The edited bitmap travels to Dedicate_screen3 through the singleton, and only the text
        // goes in the intent.
        gInstance.dedicate_bitmap3=gInstance.dedicate_bitmap2;

        Intent intent = new Intent(Dedicate_screen2.this,Dedicate_screen3.class);

        intent.putExtra("title",title);
        intent.putExtra("stream_url",stream_url);
        intent.putExtra("artwork_url",artwork_url);
        intent.putExtra("soundcloud_id",soundcloud_id);
        intent.putExtra("username",username);
        intent.putExtra("caption",cap_text);
        startActivity(intent);
    }


    @Override
    public void onStart() {
        super.onStart();

        // The flag is not cleared here, so Dedicate_screen1 still sees it when it restarts and
        // clears it there.
        if(gInstance.flag_dedicate==1){
            finish();
        }
    }
}
