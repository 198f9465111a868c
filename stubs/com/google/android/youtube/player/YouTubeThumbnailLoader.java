// Stand-in for the YouTube Android Player API's thumbnail loader
// (com.google.android.youtube.player.YouTubeThumbnailLoader; the API jar is not served).
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    enum ErrorReason {
        NETWORK_ERROR,
        VIDEO_NOT_FOUND
    }
}
