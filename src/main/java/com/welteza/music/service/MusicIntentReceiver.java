/*
 * Turns system and custom broadcasts into start-service intents for MusicService, so this receiver
 * never touches playback directly. Unplugged headphones show a toast and send PAUSE. Media-button
 * key presses map to toggle, play, stop, skip or rewind. Custom play and pause both send
 * TOGGLE_PLAYBACK. Custom next and previous first move AppPlaybackState.currentIndex within the
 * list bounds and then send PLAY, while the custom delete action opens the exit screen.
 */
package com.welteza.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.welteza.music.AppPlaybackState;
import com.welteza.music.Exit;

public class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if ( intent.getAction().equals(
                android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY) ) {
            // tell the service to pause playback
            Toast.makeText(context,"Headphones disconnected.",Toast.LENGTH_SHORT).show();
            Intent i = new Intent(context, MusicService.class);
            i.setAction("com.example.android.musicplayer.action.PAUSE");
            context.startService(i);
            intent.getAction();
        }
        else if (intent.getAction().equals(
                Intent.ACTION_MEDIA_BUTTON)) {

            KeyEvent keyEvent = (KeyEvent) intent
                    .getExtras().get(Intent.EXTRA_KEY_EVENT);

            // Each press sends both a down and an up event, so only ACTION_DOWN is handled, giving
            // one service call per press.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (keyEvent.getKeyCode()) {
                // The headset hook key falls through to play/pause, so both toggle playback.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // These media-button intents name MusicService, like the other branches.
                    context.startService(
                            new Intent("com.example.android.musicplayer.action.TOGGLE_PLAYBACK").setClass(context, MusicService.class));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    context.startService(
                            new Intent("com.example.android.musicplayer.action.PLAY").setClass(context, MusicService.class));
                    break;

                case KeyEvent.KEYCODE_MEDIA_STOP:
                    context.startService(
                            new Intent("com.example.android.musicplayer.action.STOP").setClass(context, MusicService.class));
                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    context.startService(
                            new Intent("com.example.android.musicplayer.action.SKIP").setClass(context, MusicService.class));
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    context.startService(
                            new Intent("com.example.android.musicplayer.action.REWIND").setClass(context, MusicService.class));
                    break;
            }
        } else if ( intent.getAction().equals(
                "com.tutorialsface.audioplayer.play") ) {
            Intent i = new Intent(context, MusicService.class);
            i.setAction("com.example.android.musicplayer.action.TOGGLE_PLAYBACK");
            context.startService(i);
        }else if ( intent.getAction().equals(
                "com.tutorialsface.audioplayer.pause") ) {
            Intent i = new Intent(context, MusicService.class);
            i.setAction("com.example.android.musicplayer.action.TOGGLE_PLAYBACK");
            context.startService(i);
        }else if ( intent.getAction().equals(
                "com.tutorialsface.audioplayer.next") ) {
            // Next stops at the last song and does not wrap. With 5 songs, index 3 moves to 4 and
            // plays, but at index 4 nothing happens.
            if(AppPlaybackState.currentIndex <AppPlaybackState.songs.size() - 1){

                AppPlaybackState.currentIndex=AppPlaybackState.currentIndex+1;
                Intent i = new Intent(context, MusicService.class);
                i.setAction("com.example.android.musicplayer.action.PLAY");
                context.startService(i);

            }
        }else if ( intent.getAction().equals(
                "com.tutorialsface.audioplayer.delete") ) {

            Exit.startExitScreen(
                    context);

        }
        else if ( intent.getAction().equals(
                "com.tutorialsface.audioplayer.previous") ) {

            // Previous stops at the first song: at index 0 neither the index nor the service is
            // touched.
            if(AppPlaybackState.currentIndex >0) {
                AppPlaybackState.currentIndex = AppPlaybackState.currentIndex - 1;
                Intent i = new Intent(context, MusicService.class);
                i.setAction("com.example.android.musicplayer.action.PLAY");
                context.startService(i);


            }
        }


    }
}
