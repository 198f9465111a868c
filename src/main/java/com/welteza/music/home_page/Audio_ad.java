/*
 * Plays an audio advertisement full screen: onCreate resets the shared ad counters in the
 * globalsMusic instance and starts JSON_Audio_ad, which downloads the ad's stream image in the
 * background. Only if that image decodes does onPostExecute show it through Picasso and start
 * streaming the ad audio with a MediaPlayer. Skip controls appear after 15 seconds. Skipping,
 * finishing playback or a player error each set flag_add to 1, zero no_of_second_song_play and
 * close the activity. Skipping and completion also call fun_ad_credit_cut when the player reports
 * it is still playing.
 */
package com.welteza.music.home_page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Audio_ad extends AppCompatActivity {

    webAccessLib webAccessLibObj;
    globalsMusic gInstance;
    ImageView ad_image, img_skip;
    MediaPlayer mAudioPlayer;
    TextView tv_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_ad);
        Audio_ad.this.ad_image = (ImageView) findViewById(R.id.ad_image);
        Audio_ad.this.img_skip = (ImageView) findViewById(R.id.img_skip);
        Audio_ad.this.tv_skip = (TextView) findViewById(R.id.id_skip);

        gInstance = globalsMusic.getInstance(this);
        webAccessLibObj = new webAccessLib(this);

        String pause_music = getIntent().getStringExtra("pause");
        // When the caller passes "1" the whole task is sent to the background, and onCreate still
        // goes on to load and play the ad.
        if (pause_music.equals("1")) {
            moveTaskToBack(true);
        }

        // flag_add stays 0 while the ad is showing and becomes 1 on each skip, completion and
        // error path below.
        gInstance.no_of_second_song_play = 0;
        Audio_ad.this.gInstance.flag_add = 0;

        new JSON_Audio_ad().execute();

        // Skip controls appear after 15 seconds
        int timer_count = 15000;
        // The Handler is created in onCreate, so it is bound to the main thread and the delayed
        // views are changed on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                img_skip.setVisibility(View.VISIBLE);
                tv_skip.setVisibility(View.VISIBLE);
            }
        }, timer_count);

        Audio_ad.this.img_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The credit call is made only while the audio is actually playing, so a skip
                // before the player exists or after it stopped charges nothing.
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    gInstance.fun_ad_credit_cut();
                }

                gInstance.flag_add = 1;
                gInstance.no_of_second_song_play = 0;
                // mAudioPlayer is null until the image download succeeds, so a skip can come
                // before any player exists.
                if (mAudioPlayer != null)
                    mAudioPlayer.stop();
                Audio_ad.this.finish();
            }
        });

        Audio_ad.this.tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    gInstance.fun_ad_credit_cut();
                }
                gInstance.flag_add = 1;
                gInstance.no_of_second_song_play = 0;
                if (mAudioPlayer != null)
                    mAudioPlayer.stop();
                Audio_ad.this.finish();
            }
        });
    }

    /**
     * Back presses are ignored, so the ad can only be left through the skip controls, completion
     * or an error.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Releases the player's resources, and the null assignment makes the listeners' null
        // checks skip it afterwards.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches and decodes the ad image off the main thread. The decoded bTmp only serves to show
     * that the image is reachable, since onPostExecute loads the same URL again through Picasso.
     */
    private class JSON_Audio_ad extends AsyncTask<Void, Void, Void> {
        private String urlimg;
        Bitmap bTmp = null;
        URL url = null;
        private String JSONstr, urls;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // With no ad response in the singleton nothing is fetched, bTmp stays null, and no
                // ad is shown or played.
                if (gInstance.obj_resp_audio_ad != null) {
                    urlimg = gInstance.obj_resp_audio_ad.getData().getStreamImage();
                    try {
                        // If the URL is malformed, url stays null, the open below throws into the
                        // catch, and bTmp remains null.
                        url = new URL(urlimg);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    try {
                        InputStream in = url.openConnection().getInputStream();
                        try {
                            bTmp = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A missing or undecodable image also suppresses the audio, so the activity stays open
            // until the skip controls are used.
            if (bTmp != null) {
                Picasso.with(Audio_ad.this).load(urlimg).into(ad_image);
                try {
                    mAudioPlayer = new MediaPlayer();
                    mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    // The prepared listener is registered before prepareAsync, so playback starts
                    // as soon as the asynchronous preparation ends.
                    mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {

                            mp.start();

                        }
                    });
                    mAudioPlayer.setDataSource(gInstance.obj_resp_audio_ad.getData().getStreamFile());
                    mAudioPlayer.prepareAsync();
                    mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                                gInstance.fun_ad_credit_cut();
                            }
                            mediaPlayer.stop();
                            gInstance.flag_add = 1;
                            gInstance.no_of_second_song_play = 0;
                            Audio_ad.this.finish();

                        }
                    });

                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            mediaPlayer.stop();
                            Audio_ad.this.finish();
                            gInstance.flag_add = 1;
                            gInstance.no_of_second_song_play = 0;
                            return true;
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }
}
