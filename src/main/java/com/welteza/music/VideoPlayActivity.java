/*
 * Plays the bundled launch video from res/raw through an android.resource URI, with a skip label
 * in the asset font. Separate listener classes, each receiving this activity, handle video
 * completion, taps on the skip label, and runnables posted 4000 ms after onCreate and after each
 * onResume.
 */
package com.welteza.music;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * VideoPlayActivity plays the launch video and offers a skip option.
 */

public class VideoPlayActivity extends Activity {



    VideoView videoView;
    TextView skipLabel;
    Typeface typeface;
    /**
     * Opacity ramps from fully transparent to fully opaque, and from opaque back to transparent.
     */
    protected AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
    protected AlphaAnimation fadeOut = new AlphaAnimation( 1.0f , 0.0f ) ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        com.d.a.a_2.a(false);

        typeface = Typeface.createFromAsset(getAssets(), "proximanovareg.ttf");

        skipLabel=(TextView)findViewById(R.id.skip);
        skipLabel.setTypeface(typeface);
        videoView =(VideoView) findViewById(R.id.video_player_view);
        String launchVideoPath = "android.resource://" + getPackageName() + "/" + R.raw.launch_video;
        videoView.setVideoURI(Uri.parse(launchVideoPath));
        videoView.start();

        videoView.setOnCompletionListener(new VideoCompletionListener(this));

        // The skip handler runs 4000 ms after launch, on the label's UI thread.
        skipLabel.postDelayed(new SkipDelayHandler(this), 4000);

        skipLabel.setOnClickListener(new SkipClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts playback when the screen returns to the front. onResume also follows onCreate
        // on first launch, so start() and the 4000 ms post both run there as well.
        videoView.start();
        skipLabel.postDelayed(new SkipResumeHandler(this), 4000);
    }
}
