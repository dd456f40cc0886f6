package com.telmezo.data.api;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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

    public static final String HEADER_OFFLINE = "X-Offline-Cache";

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

        File file = new File(_dir, _key(request));
        Response response;

        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (!file.isFile()) {
                throw e;
            }

            LOGGER.info("Network unavailable, answering " + request.url() + " from the offline cache");
            return _read(request, file);
        }

        if (!response.isSuccessful() || response.body() == null) {
            return response;
        }

        // Buffer the body once: store it, then hand an equal body to the caller
        MediaType type = response.body().contentType();
        byte[] bytes = response.body().bytes();
        _write(file, type, bytes);

        return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
    }

    private void _write(File file, MediaType type, byte[] bytes) {
        if (!_dir.isDirectory() && !_dir.mkdirs()) {
            return;
        }

        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeUtf8(type != null ? type.toString() : "").writeUtf8("\n");
            sink.write(bytes);
        } catch (IOException e) {
            LOGGER.warn("Unable to store " + file + ": " + e.getMessage());
        }
    }

    private Response _read(Request request, File file) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            String type = source.readUtf8LineStrict();
            byte[] bytes = source.readByteArray();

            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .header(HEADER_OFFLINE, "true")
                    .body(ResponseBody.create(type.isEmpty() ? null : MediaType.parse(type), bytes))
                    .build();
        }
    }

    /**
     * The URL and the credentials name an entry, so one user's answers never reach another.
     */
    private static String _key(Request request) {
        String auth = request.header("Authorization");
        String source = request.url() + "|" + (auth != null ? auth : "");

        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(source.hashCode());
        }
    }
}
