// Stand-in for the SDK maker's server, which can't be had: a small in-memory HTTP server on
// 127.0.0.1 with the endpoints the SDK calls. Tests and the example start it on a free port and
// point the SDK at it through UNION_DOMAIN_FORMAT.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    public static final Gson GSON = new Gson();

    /** A failure answered in the envelope with its code and message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its headers, its JSON body and the user its token names, if any. */
    public static class Req {
        public final HttpExchange exchange;
        public final JsonObject body;
        public final User user;

        Req(HttpExchange exchange, JsonObject body, User user) {
            this.exchange = exchange;
            this.body = body;
            this.user = user;
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        public String str(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        public int integer(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        }

        /** The signed-in user, or a failure when the token is missing or revoked. */
        public User user() {
            if (user == null) {
                throw new Fail(1001, "Please sign in again");
            }
            return user;
        }
    }

    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    /** An account on the server. */
    public static class User {
        public String userId;
        public String username = "";
        public String password = "";
        public String email = "";
        public String nick = "";
        public String avatar = "";
        public String level = "0";
        public String userType = "visitor";
        public final List<String> bindList = new ArrayList<>();
        public final Map<String, Object> data = new HashMap<>();
    }

    private final String gameKey;
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    public AccountEndpoints accounts;
    public final Map<String, User> users = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    /** Every request's path, in order. */
    public final List<String> requests = new ArrayList<>();
    /** The last request's headers. */
    public volatile Headers lastHeaders;
    private int nextUserId = 10000;

    /**
     * @param gameKey the key the server checks each request's sign with
     */
    public StubServer(String gameKey) throws IOException {
        this.gameKey = gameKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        AccountEndpoints.register(this);
        UserCenterEndpoints.register(this);
        TrackingEndpoints.register(this);
        BillingEndpoints.register(this);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The SDK's UNION_DOMAIN_FORMAT for this server. */
    public String domainFormat() {
        return baseUrl() + "/%s/%s";
    }

    /** Answers POST /<service>/<path> with the endpoint; service is e.g. "api" or "sdkhblog/v1". */
    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public synchronized User newUser(String userType) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.userType = userType;
        users.put(user.userId, user);
        return user;
    }

    public synchronized User findUser(String field, String value) {
        for (User user : users.values()) {
            if ("username".equals(field) ? value.equalsIgnoreCase(user.username) : value.equals(user.data.get(field))) {
                return user;
            }
        }
        return null;
    }

    /** Signs the user in: a new token, and the user as the SDK reads it. */
    public synchronized JsonObject session(User user, boolean created) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        JsonObject json = userJson(user);
        long timestamp = System.currentTimeMillis() / 1000;
        json.addProperty("token", token);
        json.addProperty("sourceToken", token);
        json.addProperty("timestamp", timestamp);
        json.addProperty("sign", hmac(user.userId + ":" + timestamp));
        json.addProperty("create", created);
        return json;
    }

    public JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.userId);
        json.addProperty("username", user.username);
        json.addProperty("email", user.email);
        json.addProperty("nick", user.nick);
        json.addProperty("avatar", user.avatar);
        json.addProperty("userType", user.userType);
        json.addProperty("aliasId", Integer.parseInt(user.userId));
        json.add("bindList", GSON.toJsonTree(user.bindList));
        return json;
    }

    public synchronized void revokeTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    /** Reads a data file that ships beside the server. */
    public static JsonElement data(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/stubs/server/" + name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                requests.add(path);
            }
            lastHeaders = exchange.getRequestHeaders();
            String sign = exchange.getRequestHeaders().getFirst("sign");
            String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
            if (sign == null || !sign.equals(hmac(exchange.getRequestMethod() + "\n" + path + "\n"
                    + (timestamp == null ? "" : timestamp) + "\n" + body))) {
                throw new Fail(1401, "Bad sign");
            }
            Endpoint endpoint = endpoints.get(path.replaceFirst("^/(api|sdkhblog/v1)/", ""));
            if (endpoint == null) {
                throw new Fail(1404, "No such API: " + path);
            }
            JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            User user;
            synchronized (this) {
                String userId = tokens.get(exchange.getRequestHeaders().getFirst("authorization"));
                user = userId == null ? null : users.get(userId);
            }
            Object data = endpoint.handle(new Req(exchange, json, user));
            envelope.addProperty("code", 0);
            envelope.addProperty("message", "success");
            envelope.add("data", data == null ? new JsonObject() : GSON.toJsonTree(data));
        } catch (Fail fail) {
            envelope.addProperty("code", fail.code);
            envelope.addProperty("message", fail.getMessage());
        } catch (Exception e) {
            envelope.addProperty("code", 1500);
            envelope.addProperty("message", String.valueOf(e));
        }
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public String hmac(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(gameKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
