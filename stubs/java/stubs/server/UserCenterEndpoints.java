// Part of the stand-in for the SDK maker's server: the user center: profile, nickname and avatar, account revoke.
package stubs.server;

import com.google.gson.JsonObject;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.User;

public class UserCenterEndpoints {
    static final int MAX_NICKNAME = 20;

    static void register(StubServer s) {
        s.route("user/info", req -> info(req.user()));
        s.route("user/info/update", UserCenterEndpoints::update);
        s.route("user/revoke", req -> {
            User user = req.user();
            synchronized (s) {
                s.users.remove(user.userId);
            }
            s.revokeTokens(user.userId);
            return null;
        });
    }

    static JsonObject info(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("nickname", user.nick);
        json.addProperty("level", user.level);
        json.addProperty("avatar", user.avatar);
        return json;
    }

    /** Changes the fields the request has: a nickname of 1 to 20 characters, an avatar. */
    private static Object update(Req req) {
        User user = req.user();
        if (req.body.has("nickname")) {
            String nickname = req.str("nickname").trim();
            if (nickname.isEmpty() || nickname.length() > MAX_NICKNAME) {
                throw new Fail(1400, "A nickname has 1 to " + MAX_NICKNAME + " characters");
            }
            user.nick = nickname;
        }
        if (req.body.has("avatar")) {
            user.avatar = req.str("avatar");
        }
        return info(user);
    }
}
