/*
 * Shuts the app down. exitApplication starts this activity in a fresh task, and onCreate stops
 * MusicService and then finishes itself.
 */
package com.welteza.music.home_page;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;
import com.welteza.music.home_page.service.MusicService;

public class Exit extends AppCompatActivity {

    public static void exitApplication(Context context) {
        Intent intent = new Intent(context, Exit.class);
        // NEW_TASK with CLEAR_TASK clears the task's other activities before Exit starts,
        // EXCLUDE_FROM_RECENTS keeps it out of recents, and NO_ANIMATION skips the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // From API 21 on, finishAndRemoveTask also removes the task from recents; older versions
        // can only finish the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
            Intent i = new Intent(Exit.this, MusicService.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            stopService(i);
        }
        else{
            Intent i = new Intent(Exit.this, MusicService.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            stopService(i);
            Exit.this.finish();
        }

    }
}
