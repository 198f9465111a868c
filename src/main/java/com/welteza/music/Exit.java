/*
 * Shuts the app down by stopping MusicService and ending this activity. On API 21 and later it
 * uses finishAndRemoveTask, which also removes the task from recents; on older versions it uses
 * finish. startExitScreen opens this screen from any Context in a fresh, cleared task.
 */
package com.welteza.music;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.welteza.music.service.MusicService;

public class Exit extends android.support.v7.a.u {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_exit);

	    if(Build.VERSION.SDK_INT >= 21){
	        finishAndRemoveTask();

	        // Stopping the MusicService
	        Intent sintent = new Intent(this, MusicService.class);
	        sintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        stopService(sintent);

	    }else {
	        // Stopping the MusicService
	        Intent sintent = new Intent(this, MusicService.class);
	        sintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        stopService(sintent);

	        finish();
	    }
	}

	public static void startExitScreen(Context context){
	    Intent exitPage = new Intent(context, Exit.class);
	    // NEW_TASK lets a Context that is not an activity start this screen. CLEAR_TASK removes
	    // every activity already in that task, so finishing Exit leaves nothing behind it.
	    exitPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	    context.startActivity(exitPage);
	}

}
