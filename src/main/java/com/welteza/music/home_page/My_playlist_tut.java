/*
 * Shows one tutorial image full screen. Tapping the image stores admin_tut = 1 in the TUTORIAL
 * preferences and closes the screen.
 */
package com.welteza.music.home_page;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;

public class My_playlist_tut extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pindrop_tut_activity);
        ImageView i = (ImageView)findViewById(R.id.lay);
        i.setImageResource(R.drawable.edit_paylist_tut);
        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences("TUTORIAL",MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("admin_tut",1);
                // apply writes to disk in the background, so finish runs straight away without
                // waiting for the write to complete.
                editor.apply();
                My_playlist_tut.this.finish();
            }
        });

    }
}
