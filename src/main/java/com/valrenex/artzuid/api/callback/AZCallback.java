package com.valrenex.artzuid.api.callback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Cancelable callback for the XML feeds, kept by AZApiRequestManager under its tag. Once cancel()
 * is called, neither success(T) nor failure(RetrofitError) reaches the subclass.
 */
public abstract class AZCallback<T> implements Callback<T> {
    private boolean canceled = false;
    private String tag;

    public AZCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void success(T t, Response response) {
        if (!isCanceled()) {
            success(t);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (!isCanceled()) {
            onFailure(error);
        }
    }

    public abstract void success(T t);

    public abstract void onFailure(RetrofitError error);

    public String getTag() {
        return tag;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        this.canceled = true;
    }
}
