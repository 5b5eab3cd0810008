// Part of the stand-in for the SDK maker's server: configuration, version check, accounts,
// mails with captcha codes, roles, cloud data, announcements, share messages and IP info.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.User;

public class AccountEndpoints {
    /** Mails sent, each {email, scene, code}. */
    public final List<String[]> outbox = new ArrayList<>();
    public final Set<String> bannedDevices = new HashSet<>();
    private final Set<String> seenDevices = new HashSet<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Random random = new Random();
    private final StubServer server;
    private final JsonObject config = StubServer.data("config.json").getAsJsonObject();
    private final JsonArray announcements = StubServer.data("announcements.json").getAsJsonArray();

    private AccountEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer s) {
        AccountEndpoints a = new AccountEndpoints(s);
        s.accounts = a;
        s.route("config", a::config);
        s.route("app/version", a::version);
        s.route("user/new", req -> {
            JsonObject json = new JsonObject();
            json.addProperty("new", !a.seenDevices.contains(req.header("deviceId")));
            return json;
        });
        s.route("user/login/visitor", a::visitor);
        s.route("user/login/token", req -> a.signIn(req, req.user(), false));
        s.route("user/login/account", a::account);
        s.route("user/logout", req -> {
            req.user();
            synchronized (s) {
                s.tokens.remove(req.header("authorization"));
            }
            return null;
        });
        s.route("user/captcha", a::captcha);
        s.route("user/bind/account", a::bindAccount);
        s.route("user/password/forgot", a::forgotPassword);
        s.route("user/password/change", a::changePassword);
        s.route("user/cloud-data", req -> {
            req.user().data.put("cloud", req.str("info"));
            return null;
        });
        s.route("cs/unread", req -> {
            JsonObject json = new JsonObject();
            Object count = req.user().data.getOrDefault("csUnread", 0);
            json.addProperty("unread", (Integer) count > 0);
            json.addProperty("count", (Integer) count);
            return json;
        });
        s.route("role/upload", a::uploadRole);
        s.route("announcement", req -> a.announcements.get(0));
        s.route("announcement/list", a::announcementList);
        s.route("announcement/detail", a::announcementDetail);
        s.route("share/message", a::shareMessage);
        s.route("ip/info", a::ipInfo);
    }

    /** Customer service leaves a reply for the user; cs/unread counts the replies. */
    public void csReply(String userId) {
        synchronized (server) {
            server.users.get(userId).data.merge("csUnread", 1, (a, b) -> (Integer) a + (Integer) b);
        }
    }

    /** Signs the user in from this request's device. */
    JsonObject signIn(Req req, User user, boolean created) {
        synchronized (server) {
            seenDevices.add(req.header("deviceId"));
        }
        return server.session(user, created);
    }

    private Object config(Req req) {
        JsonObject json = new JsonObject();
        json.addProperty("csUrl", server.baseUrl() + config.get("csPath").getAsString());
        json.addProperty("gtPyUrl", server.baseUrl() + config.get("payPath").getAsString());
        json.add("canRecharge", config.get("canRecharge"));
        json.add("events", config.get("events"));
        json.add("specialEvents", config.get("specialEvents"));
        return json;
    }

    /** Sets the version codes the version check compares the app's with (a test's hook). */
    public void setVersion(int latest, int minimum) {
        config.getAsJsonObject("version").addProperty("latest", latest);
        config.getAsJsonObject("version").addProperty("minimum", minimum);
    }

    /** updateType 2 below the minimum version code, 1 below the latest, else 0. */
    private Object version(Req req) {
        JsonObject latest = config.getAsJsonObject("version");
        int code = Integer.parseInt(req.str("version"));
        JsonObject json = latest.deepCopy();
        json.addProperty("updateType", code < latest.get("minimum").getAsInt() ? 2 : code < latest.get("latest").getAsInt() ? 1 : 0);
        return json;
    }

    private Object visitor(Req req) {
        String deviceId = req.header("deviceId");
        if (deviceId.isEmpty()) {
            throw new Fail(1400, "No device id");
        }
        if (bannedDevices.contains(deviceId)) {
            throw new Fail(1023, "This device is banned");
        }
        User user = server.findUser("deviceId", deviceId);
        if (user != null) {
            return signIn(req, user, false);
        }
        user = server.newUser("visitor");
        user.data.put("deviceId", deviceId);
        user.nick = "Guest" + user.userId;
        return signIn(req, user, true);
    }

    private Object account(Req req) {
        User user = server.findUser("username", req.str("username"));
        if (user == null || !user.password.equals(req.str("pwd"))) {
            throw new Fail(1002, "Wrong username or password");
        }
        return signIn(req, user, false);
    }

    private Object captcha(Req req) {
        String email = req.str("email");
        if (!email.contains("@")) {
            throw new Fail(1400, "Invalid email");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (server) {
            captchas.put(email.toLowerCase(), code);
            outbox.add(new String[]{email, req.str("scene"), code});
        }
        return null;
    }

    /** Uses up the code mailed to the email, or fails when it is not that code. */
    private void checkCaptcha(String email, String code) {
        synchronized (server) {
            if (code.isEmpty() || !code.equals(captchas.get(email.toLowerCase()))) {
                throw new Fail(1004, "Wrong verification code");
            }
            captchas.remove(email.toLowerCase());
        }
    }

    private Object bindAccount(Req req) {
        User user = req.user();
        String email = req.str("username");
        if (server.findUser("username", email) != null) {
            throw new Fail(1005, "This email is already bound");
        }
        if (!user.username.isEmpty()) {
            throw new Fail(1006, "This account already has an email");
        }
        checkCaptcha(email, req.str("code"));
        user.username = email;
        user.email = email;
        user.password = req.str("pwd");
        user.userType = "account";
        user.bindList.add("email");
        return server.session(user, false);
    }

    private Object forgotPassword(Req req) {
        User user = server.findUser("username", req.str("username"));
        if (user == null) {
            throw new Fail(1006, "No such account");
        }
        checkCaptcha(req.str("username"), req.str("code"));
        user.password = req.str("pwd");
        server.revokeTokens(user.userId);
        return null;
    }

    private Object changePassword(Req req) {
        User user = req.user();
        if (!user.password.equals(req.str("oldPwd"))) {
            throw new Fail(1002, "Wrong password");
        }
        user.password = req.str("newPwd");
        server.revokeTokens(user.userId);
        synchronized (server) {
            server.tokens.put(req.header("authorization"), user.userId);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object uploadRole(Req req) {
        User user = req.user();
        Map<String, JsonObject> roles = (Map<String, JsonObject>) user.data.computeIfAbsent("roles", k -> new HashMap<String, JsonObject>());
        roles.put(req.str("serverId") + "/" + req.str("roleId"), req.body);
        return null;
    }

    private List<JsonObject> announcementsOf(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : announcements) {
            if (item.getAsJsonObject().get("type").getAsString().equals(type)) {
                list.add(item.getAsJsonObject());
            }
        }
        return list;
    }

    private Object announcementList(Req req) {
        List<JsonObject> all = announcementsOf(req.str("type"));
        int size = Math.max(1, req.integer("size"));
        int from = Math.max(0, req.integer("page") - 1) * size;
        JsonObject json = new JsonObject();
        json.addProperty("total", all.size());
        json.add("list", StubServer.GSON.toJsonTree(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
        return json;
    }

    private Object announcementDetail(Req req) {
        for (JsonObject item : announcementsOf(req.str("type"))) {
            if (item.get("id").getAsInt() == req.integer("id")) {
                return item;
            }
        }
        throw new Fail(1006, "No such announcement");
    }

    private Object shareMessage(Req req) {
        User user = req.user();
        JsonObject template = config.getAsJsonObject("share");
        JsonObject json = new JsonObject();
        json.addProperty("title", template.get("title").getAsString());
        json.addProperty("content", String.format(template.get("content").getAsString(), user.nick));
        String link = req.str("link").isEmpty() ? template.get("link").getAsString() : req.str("link");
        json.addProperty("link", link + (link.contains("?") ? "&" : "?") + "inviter=" + user.userId + "&scene=" + req.str("scene"));
        return json;
    }

    private Object ipInfo(Req req) {
        String ip = req.exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject json = new JsonObject();
        json.addProperty("ip", ip);
        for (JsonElement range : config.getAsJsonArray("ipCountries")) {
            JsonObject r = range.getAsJsonObject();
            if (ip.startsWith(r.get("prefix").getAsString())) {
                json.add("country", r.get("country"));
                json.add("countryCode", r.get("countryCode"));
                return json;
            }
        }
        throw new Fail(1006, "Unknown IP range: " + ip);
    }
}
