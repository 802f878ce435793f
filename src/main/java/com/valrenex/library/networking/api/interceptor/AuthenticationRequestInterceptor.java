/*
 * Retrofit request interceptor that adds the secret passed to the constructor as the "secret"
 * query parameter on each request it intercepts.
 */
package com.valrenex.library.networking.api.interceptor;

import retrofit.RequestInterceptor;

public class AuthenticationRequestInterceptor implements RequestInterceptor {
    private static final String QUERY_PARAM_SECRET = "secret";

    private String mSecret;

    public AuthenticationRequestInterceptor(String secret) {
        mSecret = secret;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addQueryParam(QUERY_PARAM_SECRET, mSecret);
    }
}
