/*
 * Builds a request signature from the method, the encoded path, the timestamp header and the UTF-8
 * body. It is keyed with the game key read from the app's metadata. It reads a fully built OkHttp
 * Request without changing it. A missing key and a MAC failure both surface as IOException.
 */
package com.dalrevex.sdk.http.utils;

import android.content.Context;

import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okio.Buffer;

/**
 * Signs a request with the game key: hex HMAC-SHA256 of "METHOD\npath\ntimestamp\nbody".
 */
public class SignatureFactory {

    public static String generateSign(Request request) throws IOException {
        Context context = LifecycleCallback.CREATE.getApplicationContext();
        // With no application context the key stays empty, and the check below then throws instead
        // of signing.
        String gameKey = context == null ? "" : MetaData.getInstance(context).getGameKey();
        String body = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        // A missing timestamp header signs as an empty line, so the header has to be set before
        // signing for the time to be covered.
        String timestamp = request.header("timestamp");
        String content = request.method() + "\n" + request.url().encodedPath() + "\n"
                + (timestamp == null ? "" : timestamp) + "\n" + body;
        if (gameKey.isEmpty()) {
            throw new IOException("UNION_GAME_KEY is not set");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(gameKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte: the 32-byte HMAC-SHA256 result becomes a
                // 64-character sign.
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (Exception e) {
            // Any MAC setup or key failure is rethrown as IOException, the only checked exception
            // callers handle.
            throw new IOException(e);
        }
    }
}
