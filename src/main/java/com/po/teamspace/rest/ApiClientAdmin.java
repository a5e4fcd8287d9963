package com.po.teamspace.rest;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Retrofit for the user validation call (getUSerValidate). It serves from the same base-URL
 * setting as ApiClient.
 */
public class ApiClientAdmin {

    public static Retrofit getClient(Context context) {
        return ApiClient.getClient(context);
    }
}
