/*
 * Turns headphone, media button and app player broadcasts into intents that start MusicService
 * with one of its action strings. Unplugged headphones send a pause. Media button key-down events
 * map to toggle, play, stop, skip or rewind, and the app's own play and pause actions both send a
 * toggle. Next and previous first move globalsMusic.songindex within the song list bounds and then
 * send a play request. Delete exits the app through Exit. Every startService call swallows its
 * exception, so a start that fails is dropped without notice.
 */
package com.welteza.music.home_page.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.welteza.music.home_page.Exit;
import com.welteza.music.home_page.singletonclass.globalsMusic;

/**
 * Receives headphone, media button and notification broadcasts and
 * forwards them to MusicService.
 */
public class MusicIntentReceiver extends BroadcastReceiver {

    globalsMusic gInstance;
    /**
     * Used only to read the service's action strings when building intents.
     */
    MusicService service = new MusicService();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Fetched on each broadcast, so next and previous work on the current song index and list.
        gInstance = globalsMusic.getInstance(context);

        if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            Toast.makeText(context, "Headphones disconnected.", Toast.LENGTH_SHORT).show();
            // send an intent to our MusicService telling it to pause the audio
            Intent serviceIntent = new Intent(context,MusicService.class);
                serviceIntent.setAction(service.ACTION_PAUSE);
                try {
                    context.startService(serviceIntent);
                } catch (Exception e) {
                }
            intent.getAction();


        } else if (intent.getAction().equals(android.content.Intent.ACTION_MEDIA_BUTTON)) {

            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Only key-down is handled, so one button press sends one command rather than one for
            // down and one for up.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (keyEvent.getKeyCode()) {
                // The headset hook button and play/pause both toggle playback.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    try {
                        context.startService(new Intent(service.ACTION_TOGGLE_PLAYBACK).setClass(context, MusicService.class));
                    } catch (Exception e) {
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:

                        try {
                            context.startService(new Intent(service.ACTION_PLAY).setClass(context, MusicService.class));
                        } catch (Exception e) {
                        }
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:

                        try {
                            context.startService(new Intent(service.ACTION_STOP).setClass(context, MusicService.class));
                        } catch (Exception e) {
                        }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                        try {
                            context.startService(new Intent(service.ACTION_SKIP).setClass(context, MusicService.class));
                        } catch (Exception e) {
                        }
                    break;
                // The previous-track button sends the rewind action, not a move to the previous
                // song.
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        try {
                            context.startService(new Intent(service.ACTION_REWIND).setClass(context, MusicService.class));
                        } catch (Exception e) {
                        }
            }
        } else if(intent.getAction().equals("com.welteza.music.play")){

            Intent serviceIntent = new Intent(context,MusicService.class);
            serviceIntent.setAction(service.ACTION_TOGGLE_PLAYBACK);
            serviceIntent.setClass(context, MusicService.class);
            try {
                context.startService(serviceIntent);
            } catch (Exception e) {
            }
        }else if(intent.getAction().equals("com.welteza.music.pause")){

            Intent serviceIntent = new Intent(context,MusicService.class);
            serviceIntent.setAction(service.ACTION_TOGGLE_PLAYBACK);
            serviceIntent.setClass(context, MusicService.class);
            try {
                context.startService(serviceIntent);
            } catch (Exception e) {
            }

        }else if(intent.getAction().equals("com.welteza.music.next")){
            // Stops at the end of the list: with 5 songs at index 3, the index moves to 4 and play
            // is sent; at index 4, 4 + 1 < 5 is false and nothing happens.
            if(gInstance.songindex + 1 < gInstance.music_songs_arr_global.size() ) {
                gInstance.songindex++;
                Intent serviceIntent = new Intent(context, MusicService.class);
                serviceIntent.setAction(service.ACTION_PLAY);
                serviceIntent.setClass(context, MusicService.class);
                try {
                    context.startService(serviceIntent);
                } catch (Exception e) {
                }
            }

        }else if(intent.getAction().equals("com.welteza.music.delete")){

            new Exit();
            Exit.exitApplication(context);

        }
        else if(intent.getAction().equals("com.welteza.music.previous")){

            // At index 0 there is no earlier song, so nothing is sent.
            if(gInstance.songindex > 0) {
                gInstance.songindex--;
                Intent serviceIntent = new Intent(context, MusicService.class);
                serviceIntent.setAction(service.ACTION_PLAY);
                serviceIntent.setClass(context, MusicService.class);
                try {
                    context.startService(serviceIntent);
                } catch (Exception e) {
                }
            }
        }
    }
}
