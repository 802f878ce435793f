package com.valrenex.library.networking.api.callback;

import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.library.networking.api.model.ApiResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base for API callbacks that can be cancelled. Once cancel() is called, neither success(T) nor
 * failure(ApiError) is called.
 */
public abstract class ApiCallback<T extends ApiResponse> implements Callback<T> {
    private boolean canceled = false;
    private String tag;

    public ApiCallback(String tag) {
        this.tag = tag;
    }

    public ApiCallback() {
        this(null);
    }

    @Override
    public void success(T t, Response response) {
        if (!isCanceled()) {
            // An HTTP success whose body reports no result goes to failure(ApiError), built from
            // the body's own error message and code.
            if (t.isResult()) {
                success(t);
            } else {
                ApiError error = new ApiError(t.getErrorMessage(), t.getErrorCode());
                failure(error);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (!isCanceled()) {
            // Tries to read the error body as an ApiError. If there is no such body, or it is not
            // an ApiError (an HTML error page, say), it falls back to the transport error's message.
            ApiError restError = null;
            try {
                restError = (ApiError) error.getBodyAs(ApiError.class);
            } catch (RuntimeException e) {
                // Not an ApiError body; the fallback below applies.
            }
            if (restError == null) {
                restError = new ApiError(error.getMessage());
            }

            // The original RetrofitError stays attached so handlers can still reach the raw
            // response.
            restError.setRetrofitError(error);
            failure(restError);
        }
    }

    public abstract void success(T t);

    public abstract void failure(ApiError error);

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        this.canceled = true;
    }
}
