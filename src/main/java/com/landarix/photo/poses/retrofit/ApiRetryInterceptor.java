package com.landarix.photo.poses.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiRetryInterceptor implements Interceptor {
    private static final int MAX_RETRY_COUNT = 3;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // retries are counted per request
        int retryCount = 0;
        // A failed response triggers up to MAX_RETRY_COUNT more calls, so one request reaches the
        // server at most 4 times. A POST is sent once: the server may have acted on it already.
        while (!response.isSuccessful() && retryCount < MAX_RETRY_COUNT && !request.method().equals("POST")) {
            retryCount++;
            response.close();
            response = chain.proceed(request);
        }

        return response;
    }
}
