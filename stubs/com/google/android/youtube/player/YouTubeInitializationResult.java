// Stand-in for the YouTube Android Player API's initialization result
// (com.google.android.youtube.player.YouTubeInitializationResult; the API jar is not served).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}
