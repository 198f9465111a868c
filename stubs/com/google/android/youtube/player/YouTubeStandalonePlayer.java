// Stand-in for the YouTube Android Player API's standalone player
// (com.google.android.youtube.player.YouTubeStandalonePlayer; the API jar is not served):
// the intent opens the video's page (YouTube app or browser).
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {
    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }
}
