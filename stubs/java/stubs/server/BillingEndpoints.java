// Part of the stand-in for the SDK maker's server: orders, purchase verification, pre-registration grants and OOAP deliveries.
package stubs.server;

public class BillingEndpoints {

    static void register(StubServer s) {
    }
}
