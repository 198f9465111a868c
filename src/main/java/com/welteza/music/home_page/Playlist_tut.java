/*
 * Full-screen tutorial image for suggested playlists; a tap records that it was seen and closes
 * the screen.
 */
package com.welteza.music.home_page;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;

public class Playlist_tut extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pindrop_tut_activity);

        ImageView lay=(ImageView)findViewById(R.id.lay);
        lay.setImageResource(R.drawable.suggestedplaylist_tut1x);

        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences(
                        "TUTORIAL", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Setting 1 stops Playlist_fragment from launching this screen again, since it
                // opens it only while the value is 0.
                editor.putInt("suggested_playlist_tut", 1);
                editor.apply();
                finish();
            }
        });
    }

}
