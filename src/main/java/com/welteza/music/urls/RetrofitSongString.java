package com.welteza.music.urls;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Client of the song promotion / advert API (song_url); replies are handed over as the raw String.
 * The base address is read from settings.xml through globalsMusic.context, so globalsMusic must
 * have been given a context first. Callbacks run on the main thread.
 */
public class RetrofitSongString {

    private static RetrofitSongString mInstance;
    private Retrofit retrofit;

    private RetrofitSongString() {
        Context context = globalsMusic.context.getApplicationContext();
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.song_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }

    public static synchronized RetrofitSongString getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitSongString();
        }
        return mInstance;
    }

    public Api getApi() {
        return retrofit.create(Api.class);
    }
}
