package com.welrizo.donor.network.retrofit;

import java.io.IOException;

import retrofit2.Response;

/**
 * Callback for {@link MyCall}. Splits failure callbacks into separate methods.
 */
public interface MyCallback<T> {
    /** Successful HTTP response. */
    void success(Response<T> response);

    /** Unauthenticated HTTP response. */
    void unAuthenticated(Response<?> response);

    /** Client-side error. */
    void clientError(Response<?> response);

    /** Server-side error. */
    void serverError(Response<?> response);

    /** Unexpected error. */
    void unexpectedError(Throwable t);

    /** Network error. */
    void networkError(IOException e);
}
