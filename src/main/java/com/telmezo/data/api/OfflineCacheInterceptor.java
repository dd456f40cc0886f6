package com.telmezo.data.api;

import com.telmezo.data.util.MD5Util;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores the successful GET responses on disk and answers with them when the network is down
 * (the call fails with an IOException before any response).
 */
public class OfflineCacheInterceptor implements Interceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(OfflineCacheInterceptor.class);

    private final File _dir;

    public OfflineCacheInterceptor(File offlineCacheDir) {
        _dir = offlineCacheDir;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (!"GET".equals(request.method())) {
            return chain.proceed(request);
        }

        // The URL and the credentials name an entry, so one user's answers never reach another
        File file = new File(_dir, MD5Util.generateHash(request.url() + "|" + request.header("Authorization")));
        Response response;

        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (!file.isFile()) {
                throw e;
            }

            LOGGER.info("Network unavailable, answering " + request.url() + " from the offline cache");

            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                return new Response.Builder()
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .body(ResponseBody.create(null, source.readByteArray()))
                        .build();
            }
        }

        if (!response.isSuccessful()) {
            return response;
        }

        // Buffer the body once: store it, then hand an equal body to the caller
        MediaType type = response.body().contentType();
        byte[] bytes = response.body().bytes();
        _dir.mkdirs();

        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.write(bytes);
        } catch (IOException e) {
            LOGGER.warn("Unable to store " + file + ": " + e.getMessage());
        }

        return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
    }
}
