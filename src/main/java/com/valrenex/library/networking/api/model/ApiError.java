package com.valrenex.library.networking.api.model;

import retrofit.RetrofitError;

/**
 * An error reported by the API, either from a response body or from the transport. Read by Gson
 * from an error body, so message and code are plain fields.
 */
public class ApiError {
    private String message;
    private int code;
    private transient RetrofitError retrofitError;

    public ApiError(String message) {
        this.message = message;
    }

    public ApiError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public RetrofitError getRetrofitError() {
        return retrofitError;
    }

    public void setRetrofitError(RetrofitError retrofitError) {
        this.retrofitError = retrofitError;
    }
}
