package com.androidnetworking.error;

/**
 * Stand-in for Fast Android Networking's error: the HTTP code (0 when no answer came) and a
 * message.
 */
public class ANError extends Exception {
    private final int errorCode;

    public ANError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
