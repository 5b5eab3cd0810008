// Part of the stand-in for the SDK maker's server: orders, purchase verification, pre-registration
// grants and OOAP deliveries. A purchase must match its order (product, order id, user) and is
// delivered once.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;


public class BillingEndpoints {
    /** The endpoints of the server started last. */
    public static BillingEndpoints current;

    /** An order: what the user asked to buy; paid once verified. */
    public static class Order {
        public String orderId;
        public String userId;
        public String skuId;
        public String productType;
        public double amount;
        public String currency;
        public String serverId;
        public String roleId;
        public boolean paid;
    }

    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Delivered purchase tokens, each with what it was delivered as: "order", "pre-register" or "ooap", and to whom. */
    public final Map<String, String> delivered = new LinkedHashMap<>();
    private final Set<String> preRegistrationRewards = new HashSet<>();
    private int nextOrder = 1;

    static void register(StubServer s) {
        BillingEndpoints b = new BillingEndpoints();
        current = b;
        JsonObject catalogue = JsonParser.parseReader(new InputStreamReader(
                BillingEndpoints.class.getResourceAsStream("/billing/catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement product : catalogue.getAsJsonArray("products")) {
            JsonObject item = product.getAsJsonObject();
            if (item.has("preRegistrationReward") && item.get("preRegistrationReward").getAsBoolean()) {
                b.preRegistrationRewards.add(item.get("productId").getAsString());
            }
        }
        s.route("pay/order", b::order);
        s.route("pay/verify", b::verify);
        s.route("pay/pre-register", req -> b.deliver(req, "pre-register"));
        s.route("pay/ooap", req -> b.deliver(req, "ooap"));
    }

    synchronized Object order(StubServer.Req req) {
        String userId = req.user().userId;
        if (req.str("skuId").isEmpty()) {
            throw new StubServer.Fail(2001, "skuId is required");
        }
        Order order = new Order();
        order.orderId = "U" + System.currentTimeMillis() + "-" + nextOrder++;
        order.userId = userId;
        order.skuId = req.str("skuId");
        order.productType = req.str("productType");
        order.amount = req.body.has("amount") ? req.body.get("amount").getAsDouble() : 0;
        order.currency = req.str("currency");
        order.serverId = req.str("serverId");
        order.roleId = req.str("roleId");
        orders.put(order.orderId, order);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("skuId", order.skuId);
        data.addProperty("amount", order.amount);
        data.addProperty("currency", order.currency);
        return data;
    }

    /** Verifies a paid purchase against its order and delivers the order. */
    public synchronized Object verify(StubServer.Req req) {
        String userId = req.user().userId;
        JsonObject purchase = parsed(req.str("originalJson"));
        Order order = orders.get(req.str("orderId"));
        if (order == null || !order.userId.equals(userId)) {
            throw new StubServer.Fail(2003, "No such order");
        }
        if (!order.skuId.equals(purchase.get("productId").getAsString())
                || !order.orderId.equals(purchase.get("obfuscatedProfileId").getAsString())
                || !userId.equals(purchase.get("obfuscatedAccountId").getAsString())) {
            throw new StubServer.Fail(2004, "The purchase doesn't match its order");
        }
        String token = purchase.get("purchaseToken").getAsString();
        if (delivered.containsKey(token)) {
            throw new StubServer.Fail(2005, "Already delivered");
        }
        delivered.put(token, "order " + order.orderId + " to role " + order.roleId);
        order.paid = true;
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("productId", order.skuId);
        data.addProperty("purchaseToken", token);
        data.addProperty("amount", order.amount);
        data.addProperty("currency", order.currency);
        return data;
    }

    /** Delivers purchases made without an order to a role; a pre-registration grant takes only pre-registration rewards, OOAP the rest. */
    synchronized Object deliver(StubServer.Req req, String kind) {
        req.user();
        if (req.str("roleId").isEmpty()) {
            throw new StubServer.Fail(2006, "roleId is required");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("roleId", req.str("roleId"));
        answer.add("products", new com.google.gson.JsonArray());
        if (!req.body.has("purchases")) {
            return answer;
        }
        for (JsonElement element : req.body.getAsJsonArray("purchases")) {
            JsonObject purchase = parsed(element.getAsString());
            String productId = purchase.get("productId").getAsString();
            String token = purchase.get("purchaseToken").getAsString();
            boolean reward = preRegistrationRewards.contains(productId);
            if (!purchase.get("obfuscatedProfileId").getAsString().isEmpty() || delivered.containsKey(token)
                    || reward != kind.equals("pre-register")) {
                continue;
            }
            delivered.put(token, kind + " to role " + req.str("roleId"));
            JsonObject product = new JsonObject();
            product.addProperty("productId", productId);
            product.addProperty("purchaseToken", token);
            answer.getAsJsonArray("products").add(product);
        }
        return answer;
    }

    private static JsonObject parsed(String originalJson) {
        try {
            return JsonParser.parseString(originalJson).getAsJsonObject();
        } catch (Exception e) {
            throw new StubServer.Fail(2002, "Bad purchase: " + e.getMessage());
        }
    }
}
