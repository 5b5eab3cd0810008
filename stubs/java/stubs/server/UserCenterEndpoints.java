// Part of the stand-in for the SDK maker's server: the user center: profile, nickname and avatar, account revoke.
package stubs.server;

public class UserCenterEndpoints {

    static void register(StubServer s) {
    }
}
