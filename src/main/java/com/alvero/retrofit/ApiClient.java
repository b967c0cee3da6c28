/*
 * Lazily builds one shared Retrofit instance whose Gson converter turns JSON bodies into the data
 * models.
 */
package com.alvero.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Retrofit requires a base URL that ends with a slash.
     */
    public static final String BASE_URL = "http://localhost:8765/";
    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        if (retrofit == null)
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit;
    }
}
