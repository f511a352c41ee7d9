/*
 * Builds one shared Retrofit instance lazily, with Gson conversion. getClient rebuilds it whenever
 * BASE_URL differs from the built base, so BASE_URL must be set before the first request.
 */
package com.torritra.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the event server's address. ChatApplication sets it from the base_url setting; images are
 * served from the same host.
 */
public class ApiClient {
    public static String BASE_URL = "";
    public static String IMAGE_BASE_URL = "";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
