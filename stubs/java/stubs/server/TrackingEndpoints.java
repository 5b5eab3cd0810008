// Part of the stand-in for the SDK maker's server: SDK logs, install and heartbeat logs, push tokens, attribution rewards, third-party sign-in and binding.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.User;

public class TrackingEndpoints {
    private static final Map<StubServer, TrackingEndpoints> OF = Collections.synchronizedMap(new WeakHashMap<>());

    /** What the log service received, in order: SDK events, installs, heartbeats. */
    public final List<JsonObject> sdkLogs = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> installs = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> heartbeats = Collections.synchronizedList(new ArrayList<>());
    /** Push token by user id. */
    public final Map<String, String> pushTokens = Collections.synchronizedMap(new HashMap<>());
    /** Attribution rewards granted, each the request with its user id. */
    public final List<JsonObject> rewards = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> usedCodes = new HashSet<>();
    private final StubServer server;

    private TrackingEndpoints(StubServer server) {
        this.server = server;
    }

    public static TrackingEndpoints of(StubServer server) {
        return OF.get(server);
    }

    static void register(StubServer s) {
        TrackingEndpoints t = new TrackingEndpoints(s);
        OF.put(s, t);
        s.route("log/sdk", req -> t.log(req, t.sdkLogs));
        s.route("log/install", req -> t.log(req, t.installs));
        s.route("log/heartbeat", req -> t.log(req, t.heartbeats));
        s.route("user/push-token", t::pushToken);
        s.route("attribution/reward", t::reward);
        s.route("user/login/third", req -> t.signIn(req, req.str("type"), req.str("openId"), req.str("openUserInfo")));
        s.route("user/login/bind-third", req -> {
            String code = JsonParser.parseString(req.str("jsonInfo")).getAsJsonObject().get("code").getAsString();
            return t.signIn(req, req.str("type"), t.exchange(req.str("type"), code), "");
        });
        s.route("user/bind/third", t::bind);
    }

    /** The log service answers only at /sdkhblog/v1/ and only requests with the SDK's secret. */
    private Object log(Req req, List<JsonObject> into) {
        if (!req.exchange.getRequestURI().getPath().startsWith("/sdkhblog/v1/")) {
            throw new Fail(1404, "Logs go to the log service");
        }
        if (req.header("gtsecret").isEmpty()) {
            throw new Fail(1403, "Missing secret");
        }
        into.add(req.body);
        return null;
    }

    private Object pushToken(Req req) {
        User user = req.user();
        if (!user.userId.equals(req.str("userId")) || req.str("token").isEmpty()) {
            throw new Fail(1400, "Token of another user, or no token");
        }
        pushTokens.put(user.userId, req.str("token"));
        return null;
    }

    /** One reward per role, for an install a KOL brought. */
    private Object reward(Req req) {
        User user = req.user();
        String network;
        try {
            network = JsonParser.parseString(req.str("attribution")).getAsJsonObject().get("network").getAsString();
        } catch (Exception e) {
            network = "";
        }
        if (!network.toLowerCase().startsWith("kol")) {
            throw new Fail(1400, "Not a KOL install");
        }
        synchronized (rewards) {
            for (JsonObject r : rewards) {
                if (r.get("serverId").equals(req.body.get("serverId")) && r.get("roleId").equals(req.body.get("roleId"))) {
                    throw new Fail(1409, "This role already got its reward");
                }
            }
            JsonObject granted = req.body.deepCopy();
            granted.addProperty("userId", user.userId);
            rewards.add(granted);
        }
        return null;
    }

    /** The player a Play Games code names; each code is used once. */
    private String exchange(String type, String code) {
        String[] parts;
        try {
            parts = new String(Base64.getUrlDecoder().decode(code), StandardCharsets.UTF_8).split(":");
        } catch (IllegalArgumentException e) {
            throw new Fail(1401, "Invalid code");
        }
        synchronized (usedCodes) {
            if (!"pgs".equals(type) || parts.length != 3 || !parts[0].equals("pgs") || !usedCodes.add(code)) {
                throw new Fail(1401, "Invalid or used code");
            }
        }
        return parts[1];
    }

    /** The user of this third-party identity, made on its first sign-in. */
    private Object signIn(Req req, String type, String openId, String openUserInfo) {
        if (type.isEmpty() || openId.isEmpty()) {
            throw new Fail(1400, "No third-party identity");
        }
        User user;
        boolean created = false;
        synchronized (server) {
            user = server.findUser("third_" + type, openId);
            if (user == null) {
                user = server.newUser(type);
                user.data.put("third_" + type, openId);
                user.bindList.add(type);
                user.nick = nameIn(openUserInfo, type + user.userId);
                created = true;
            }
        }
        return server.accounts.signIn(req, user, created);
    }

    /** Binds the identity to the signed-in user, unless another user has it. */
    private Object bind(Req req) {
        User user = req.user();
        String type = req.str("type");
        String openId = "pgs".equals(type) ? exchange(type, req.str("code")) : req.str("openId");
        if (type.isEmpty() || openId.isEmpty()) {
            throw new Fail(1400, "No third-party identity");
        }
        synchronized (server) {
            User owner = server.findUser("third_" + type, openId);
            if (owner != null && owner != user) {
                throw new Fail(1008, "This " + type + " account is bound to another user");
            }
            if (owner == null && user.data.containsKey("third_" + type)) {
                throw new Fail(1009, "This user already has another " + type + " account");
            }
            user.data.put("third_" + type, openId);
            if (!user.bindList.contains(type)) {
                user.bindList.add(type);
            }
        }
        return server.session(user, false);
    }

    private static String nameIn(String openUserInfo, String otherwise) {
        try {
            return JsonParser.parseString(openUserInfo).getAsJsonObject().get("name").getAsString();
        } catch (Exception e) {
            return otherwise;
        }
    }
}
