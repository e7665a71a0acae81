/*
 * Call contract for Retrofit services: enqueue reports through MyCallback, while execute blocks
 * and returns the raw Response.
 */
package com.welrizo.donor.network.retrofit;

import java.io.IOException;

import retrofit2.Response;

public interface MyCall<T> {
    void cancel();
    void enqueue(MyCallback<T> callback);
    boolean isExecuted();
    Response<T> execute() throws IOException;
    MyCall<T> clone();
}
