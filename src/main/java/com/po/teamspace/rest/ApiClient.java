package com.po.teamspace.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.po.teamspace.preferences.POPreferences;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.Executor;

/**
 * Retrofit for every backend call. The base is the base-URL setting plus "/"; the instance is
 * kept only while that setting stays the same.
 */
public class ApiClient {
    private static Retrofit retrofit;
    private static String baseUrl;

    public static Retrofit getClient(Context context) {
        String url = POPreferences.getUrl(context) + "/";
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers go to the main thread, as Retrofit does by itself only on Dalvik.
                    .callbackExecutor(new Executor() {
                        final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
