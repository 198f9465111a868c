/*
 * Shows a player tutorial screen that closes either from the OK text or from the back button. Both
 * paths store suggested_player_tut = 1 in the TUTORIAL preferences, after which Playlist_All stops
 * launching it when its player panel is dragged.
 */
package com.welteza.music.home_page;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;

public class PlayerSugetion extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sugetion_tut_activity);
        TextView ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences settings = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("suggested_player_tut",1);
                // commit writes synchronously, so the flag is on disk before the activity closes.
                editor.commit();
                PlayerSugetion.this.finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The back press also marks the tutorial as seen, and super is not called, so finish is
        // the only thing that closes the screen.
        SharedPreferences settings = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("suggested_player_tut",1);
        editor.commit();
        PlayerSugetion.this.finish();
    }
}
