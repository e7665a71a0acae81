/*
 * Retrofit consults ErrorHandlingCallAdapterFactory for each service method's return type. For
 * MyCall methods it builds an ErrorHandlingCallAdapter, which wraps each Call in a MyCallAdapter.
 * MyCallAdapter.enqueue sorts every reply by status code or failure type and runs the matching
 * MyCallback method through deliver. execute and clone pass straight to the wrapped call.
 */
package com.welrizo.donor.network.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return {@link MyCall}: the reply goes to the one {@link MyCallback} method
 * that fits it (success, 401, other 4xx, 5xx, network failure or anything else). Methods that
 * return a plain Call are left to Retrofit's own adapter.
 */
public class ErrorHandlingAdapter {

    public static class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != MyCall.class) {
                // Returning null makes Retrofit try the next factory, so plain Call methods are
                // unaffected.
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                // A raw MyCall gives no body type for the converter to target.
                throw new IllegalStateException("MyCall must have a generic type (e.g., MyCall<ResponseBody>)");
            }
            // For MyCall<List<Station>> this yields List<Station>; for MyCall<? extends Foo> it
            // yields Foo.
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // The executor may be null, in which case deliver runs callbacks inline.
            return new ErrorHandlingCallAdapter<>(responseType, retrofit.callbackExecutor());
        }
    }

    private static final class ErrorHandlingCallAdapter<R> implements CallAdapter<R, MyCall<R>> {

        private final Type responseType;
        private final Executor callbackExecutor;

        ErrorHandlingCallAdapter(Type responseType, Executor callbackExecutor) {
            this.responseType = responseType;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public Type responseType() {
            // The type Retrofit's converter decodes the body into.
            return responseType;
        }

        @Override
        public MyCall<R> adapt(Call<R> call) {
            return new MyCallAdapter<>(call, callbackExecutor);
        }
    }

    /**
     * Wraps a Retrofit call; callbacks run on the callback executor (the main thread on Android),
     * or on OkHttp's thread when Retrofit has none.
     */
    static class MyCallAdapter<T> implements MyCall<T> {

        private final Call<T> call;
        private final Executor callbackExecutor;

        MyCallAdapter(Call<T> call, Executor callbackExecutor) {
            this.call = call;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public void enqueue(final MyCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            // The order matters: 401 is tested before the 4xx range, so it reaches
                            // unAuthenticated and not clientError. 404 goes to clientError, 503 to
                            // serverError, and 304 to unexpectedError.
                            int code = response.code();
                            if (code >= 200 && code < 300) {
                                callback.success(response);
                            } else if (code == 401) {
                                callback.unAuthenticated(response);
                            } else if (code >= 400 && code < 500) {
                                callback.clientError(response);
                            } else if (code >= 500 && code < 600) {
                                callback.serverError(response);
                            } else {
                                callback.unexpectedError(new RuntimeException("Unexpected response " + response));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            // An IOException (no connection, timeout) counts as a network error;
                            // any other throwable goes to unexpectedError.
                            if (t instanceof IOException) {
                                callback.networkError((IOException) t);
                            } else {
                                callback.unexpectedError(t);
                            }
                        }
                    });
                }
            });
        }

        private void deliver(Runnable runnable) {
            // Hops to the executor's thread when there is one, otherwise runs on the thread that
            // got the reply.
            if (callbackExecutor != null) {
                callbackExecutor.execute(runnable);
            } else {
                runnable.run();
            }
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }

        @Override
        public Response<T> execute() throws IOException {
            // The synchronous path returns the raw Response without the status sorting that
            // enqueue does.
            return call.execute();
        }

        @Override
        public MyCall<T> clone() {
            // The wrapped call is cloned too, so the copy can be enqueued again with the same
            // executor.
            return new MyCallAdapter<>(call.clone(), callbackExecutor);
        }
    }
}
