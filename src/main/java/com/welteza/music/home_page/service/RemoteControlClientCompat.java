/*
 * Builds one RemoteControlClient from the media-button PendingIntent and passes each playback
 * state straight to it; construct it before any setPlaybackState call.
 */
package com.welteza.music.home_page.service;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * Thin wrapper over android.media.RemoteControlClient (lock-screen controls).
 */
public class RemoteControlClientCompat {

    RemoteControlClient mActualRemoteControlClient;

    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        mActualRemoteControlClient = new RemoteControlClient(mediaButtonIntent);
    }

    /** One of the RemoteControlClient.PLAYSTATE_* values. */
    public void setPlaybackState(int state) {
        // There is no check or caching here; the value is forwarded as given.
        mActualRemoteControlClient.setPlaybackState(state);
    }
}
