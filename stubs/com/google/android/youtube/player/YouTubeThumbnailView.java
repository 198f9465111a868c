// Stand-in for the YouTube Android Player API's thumbnail view
// (com.google.android.youtube.player.YouTubeThumbnailView; the API jar is not served).
// initialize() hands over a loader that shows the video's thumbnail image through Picasso.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The developer key is not needed by this stand-in; the listener is answered on the main looper. */
    public void initialize(String developerKey, final OnInitializedListener listener) {
        final YouTubeThumbnailLoader loader = new ThumbnailLoader(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubeThumbnailView.this, loader);
            }
        });
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    /** Loads https://img.youtube.com/vi/<id>/0.jpg into the view, then tells the listener. */
    private static class ThumbnailLoader implements YouTubeThumbnailLoader {
        private final YouTubeThumbnailView view;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private OnThumbnailLoadedListener listener;

        ThumbnailLoader(YouTubeThumbnailView view) {
            this.view = view;
        }

        @Override
        public void setVideo(final String videoId) {
            if (videoId == null || videoId.trim().isEmpty()) {
                deliver(videoId, ErrorReason.VIDEO_NOT_FOUND);
                return;
            }
            Picasso.with(view.getContext())
                    .load("https://img.youtube.com/vi/" + videoId.trim() + "/0.jpg")
                    .into(view, new Callback() {
                        @Override
                        public void onSuccess() {
                            deliver(videoId, null);
                        }

                        @Override
                        public void onError() {
                            deliver(videoId, ErrorReason.NETWORK_ERROR);
                        }
                    });
        }

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            this.listener = listener;
        }

        // Posted, so a listener set right after setVideo still hears of a load served from cache.
        private void deliver(final String videoId, final ErrorReason error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (error == null) {
                        listener.onThumbnailLoaded(view, videoId);
                    } else {
                        listener.onThumbnailError(view, error);
                    }
                }
            });
        }
    }
}
