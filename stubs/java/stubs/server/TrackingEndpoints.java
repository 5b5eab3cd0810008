// Part of the stand-in for the SDK maker's server: SDK logs, install and heartbeat logs, push tokens, attribution rewards, third-party sign-in and binding.
package stubs.server;

public class TrackingEndpoints {

    static void register(StubServer s) {
    }
}
