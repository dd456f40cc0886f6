/*
 * An OkHttp interceptor that logs each request at debug level before it is sent. It then logs the
 * status at info, or the IOException at warn, both with the elapsed milliseconds. The exception is
 * rethrown, so the call fails just as it would without logging.
 */
package com.telmezo.data.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs every HTTP call with its status and duration.
 */
public class LoggingInterceptor implements Interceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger("com.telmezo.android.http");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // nanoTime is monotonic, so wall-clock changes don't distort the duration.
        long start = System.nanoTime();

        LOGGER.debug("--> " + request.method() + " " + request.url());

        try {
            Response response = chain.proceed(request);
            LOGGER.info("<-- " + response.code() + " " + request.method() + " " + request.url() + " (" + _elapsed(start) + " ms)");
            return response;
        } catch (IOException e) {
            LOGGER.warn("<-- FAILED " + request.method() + " " + request.url() + " (" + _elapsed(start) + " ms): " + e.getMessage());
            throw e;
        }
    }

    private static long _elapsed(long start) {
        // The division truncates: 2,500,000 ns / 1,000,000 gives 2 ms.
        return (System.nanoTime() - start) / 1000000L;
    }
}
