package com.welteza.music.urls;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the app's server (server_url) whose replies Gson turns into model objects (the recommended lists).
 * The base address is read from settings.xml through globalsMusic.context, so globalsMusic must
 * have been given a context first. Callbacks run on the main thread.
 */
public class RetrofitClient {

    private static RetrofitClient mInstance;
    private Retrofit retrofit;

    private RetrofitClient() {
        Context context = globalsMusic.context.getApplicationContext();
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    public Api getApi() {
        return retrofit.create(Api.class);
    }
}
