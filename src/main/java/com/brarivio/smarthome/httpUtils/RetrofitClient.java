package com.brarivio.smarthome.httpUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services. The server comes from the system property smarthome.server,
 * read on every call; the Retrofit instance is rebuilt only when that value changes.
 */
public class RetrofitClient {
    private static final String SERVER_PROPERTY = "smarthome.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    private static final OkHttpClient client = new OkHttpClient();
    private static Retrofit retrofit;
    private static String baseUrl;

    public static <T> T createService(Class<T> service) {
        return getRetrofit().create(service);
    }

    private static synchronized Retrofit getRetrofit() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
