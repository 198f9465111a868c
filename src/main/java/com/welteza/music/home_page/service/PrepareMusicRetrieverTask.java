package com.welteza.music.home_page.service;

import android.os.AsyncTask;

/**
 * Task that will prepare a MusicRetriever by calling its prepare() method.
 */
public class PrepareMusicRetrieverTask extends AsyncTask<Void, Void, Void> {
    MusicRetriever mRetriever;
    MusicRetrieverPreparedListener mListener;

    public PrepareMusicRetrieverTask(MusicRetriever retriever, MusicRetrieverPreparedListener listener) {
        mRetriever = retriever;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // Runs off the UI thread, so prepare() must not touch views.
        mRetriever.prepare();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Called on the UI thread after prepare() returns; the listener must not be null.
        mListener.onMusicRetrieverPrepared();
    }

    /** Called when the retriever has been prepared */
    public interface MusicRetrieverPreparedListener {
        void onMusicRetrieverPrepared();
    }
}
