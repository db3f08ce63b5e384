/*
 * Common outcome holder that every result class here extends: a success flag, a flag for a failed
 * HTTP call, and an error message.
 */
package com.weltavex.base.utils.results;

/**
 * 基础返回结果类
 */

public class BaseResult {
    /**
     * With these defaults, a fresh result reads as a failure with no HTTP error and an empty
     * message, so producers must set success explicitly.
     */
    private boolean isSuccess = false;
    private boolean isCallHTTPError = false;
    private String errorMessage = "";

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public boolean isCallHTTPError() {
        return isCallHTTPError;
    }

    public void setCallHTTPError(boolean callHTTPError) {
        isCallHTTPError = callHTTPError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
