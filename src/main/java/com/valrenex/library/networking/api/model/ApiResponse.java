package com.valrenex.library.networking.api.model;

/**
 * Base of every JSON response: result tells success; on false the body carries an error message
 * and code.
 */
public class ApiResponse {
    private boolean result;
    private String errorMessage;
    private int errorCode;

    public boolean isResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
