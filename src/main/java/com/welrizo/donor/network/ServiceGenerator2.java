/*
 * Builds Retrofit service proxies. Each createService call builds a new Gson converter,
 * error-handling call adapter, logging OkHttp client and Retrofit instance, so no client is shared
 * between services.
 */
package com.welrizo.donor.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrizo.donor.network.retrofit.ErrorHandlingAdapter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator2 {

    public static final String API_BASE_URL2_RELEASE = "https://api.donor.example/";
    public static final String API_BASE_URL2_DEBUG = "https://api.donor.example/";

    public static final String API_BASE_URL_AVATAR2_RELEASE = "https://api.donor.example";
    public static final String API_BASE_URL_AVATAR2_DEBUG = "https://api.donor.example";

    public static Retrofit.Builder builder2 = null;

    public static Retrofit.Builder getRetrofitBuilder() {
        // Uses the release URL unless the setting donor.api.url names another server; replaces builder2 on every call.
        return builder2 = new Retrofit.Builder().baseUrl(System.getProperty("donor.api.url", API_BASE_URL2_RELEASE));
    }

    public static <S> S createService(final Class<S> serviceClass) {
        // Dates are read and written in ISO form with a numeric zone offset, for example
        // 2000-01-31T12:00:00+0300.
        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();


        // The error-handling call adapter factory makes Retrofit accept interface methods that
        // return MyCall, such as DonorCodeAPI.addDonorCode.
        Retrofit.Builder builder = ServiceGenerator2.getRetrofitBuilder().addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(new ErrorHandlingAdapter.ErrorHandlingCallAdapterFactory());

        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Reads and connects each time out after 60 seconds. BASIC logging records the request
        // line and the response code, size and timing.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).addInterceptor(httpLoggingInterceptor).build();

        final Retrofit retrofit = builder.client(okHttpClient).build();
        return retrofit.create(serviceClass);
    }
}
