/*
 * Builds one process-wide Retrofit RestAdapter from string resources and creates service
 * implementations from it. init must run before createService or getRestAdapter. It reads the base
 * URL, API secret and date pattern, then sets up an OkHttp client with fixed timeouts and optional
 * certificate pinning, a Gson converter and a log level. The result is stored in a static field.
 */
package com.valrenex.library.networking.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valrenex.library.networking.R;
import com.valrenex.library.networking.api.interceptor.AuthenticationRequestInterceptor;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class RestClient {

    /**
     * Timeouts for the OkHttp client: 15000 ms to connect and 20000 ms to read.
     */
    static final int CONNECT_TIMEOUT_MILLIS = 15 * 1000;
    static final int READ_TIMEOUT_MILLIS = 20 * 1000;

    /**
     * Null until init runs; each later init replaces it, while services already created stay bound
     * to the adapter they came from.
     */
    private static RestAdapter restAdapter;

    /**
     * Same as the three-argument init with no certificate pinning.
     */
    public static void init(Context context, boolean isDebugEnabled) {
        init(context, isDebugEnabled, null);
    }

    public static void init(Context context, boolean isDebugEnabled, CertificatePinner certificatePinner) {

        // An empty secret is allowed and only means no authentication interceptor is added below.
        String authenticationKey = context.getString(R.string.ne_api_secret);

        String endPointBase = context.getString(R.string.ne_api_base_url);

        // An empty base URL stops init before any adapter is built, leaving any earlier adapter in
        // place.
        if( TextUtils.isEmpty(endPointBase) ) {
            throw new RuntimeException("Api base url not set, specify one in the resource file.");
        }

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endPointBase)
                .setConverter(getConvertor(context))
                .setClient(getClient(certificatePinner));

        // FULL logs request and response headers and bodies; NONE logs nothing.
        if (isDebugEnabled) {
            builder.setLogLevel(RestAdapter.LogLevel.FULL);
        } else {
            builder.setLogLevel(RestAdapter.LogLevel.NONE);
        }
        
        if (!TextUtils.isEmpty(authenticationKey)) {
            builder.setRequestInterceptor(new AuthenticationRequestInterceptor(authenticationKey));
        }
        
        restAdapter = builder.build();
    }
    
    public static RestAdapter getRestAdapter() {
        return restAdapter;
    }
    
    public static <T> T createService(Class<T> service) {
        
        // Throws NullPointerException if init has not run, since restAdapter is still null.
        return restAdapter.create(service);
    }

    private static Client getClient(CertificatePinner certificatePinner) {
        OkHttpClient okHttpClient = new OkHttpClient();

        okHttpClient.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

        // Without a pinner, the client keeps OkHttp's default certificate checks.
        if (certificatePinner != null) {
            okHttpClient.setCertificatePinner(certificatePinner);
        }

        return new OkClient(okHttpClient);
    }
    
    private static Converter getConvertor(Context context) {

        String dateTimeFormat = context.getString(R.string.ne_api_dateformat);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // With no pattern given, Gson's default date handling is used.
        if(!TextUtils.isEmpty(dateTimeFormat)) {
            gsonBuilder.setDateFormat(dateTimeFormat);
        }

        return new GsonConverter(gsonBuilder.create());
    }
}
