package com.welrizo.donor.data;

/**
 * Envelope of an api/* answer: the success flag, the server's message and the payload. Filled by
 * Gson only.
 */
public class ServerResponse<T> {

    private boolean isSuccess;

    private String message;

    private T data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
