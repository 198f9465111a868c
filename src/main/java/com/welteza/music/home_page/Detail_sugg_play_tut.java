/*
 * Shows one full-screen tutorial image. Tapping it stores suggested_detail_tut = 1 in the
 * "TUTORIAL" preferences and closes the screen, so code that reads that flag can tell the tutorial
 * was seen.
 */
package com.welteza.music.home_page;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;

public class Detail_sugg_play_tut extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pindrop_tut_activity);

        ImageView img_lay = (ImageView)findViewById(R.id.lay);
        img_lay.setImageResource(R.drawable.subsccribe_tut1x);
        img_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences shr = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                SharedPreferences.Editor edt = shr.edit();
                edt.putInt("suggested_detail_tut", 1);
                // apply writes the preference asynchronously, so finish does not wait for the disk
                // write.
                edt.apply();
                finish();
            }
        });

    }
}
