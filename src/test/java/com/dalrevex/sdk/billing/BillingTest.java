/*
 * Drives UnionSDK's billing calls (product details, purchase, subscription, reissue, pre-register,
 * OOAP listing and consumption, store pages) against the stub server's BillingEndpoints and the
 * test BillingClient. Each test starts signed in, and runActivity opens whatever pay activity
 * UnionSDK asked for and waits for its callback. State is shared through statics:
 * BillingEndpoints.current keeps the orders and delivered tokens, BillingClient keeps the owned
 * purchases, and ProductDetailsStorage caches product details. The owned and accumulated helpers
 * read back what a flow left behind.
 */
package com.dalrevex.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dalrevex.sdk.SdkTestBase;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.AccumulateRevenue;
import com.dalrevex.sdk.bean.GooglePurchase;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.billing.storage.ProductDetailsStorage;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubs.server.BillingEndpoints;
import stubs.server.StubServer;

public class BillingTest extends SdkTestBase {

    /**
     * Every test here runs signed in; accumulated() reads the current login user and would fail on
     * a null user.
     */
    @Before
    public void signInFirst() {
        signIn();
    }

    /**
     * Server s1 and role r1 match role(), so orders, pre-registration and OOAP deliveries all name
     * the same role.
     */
    private static UnionPay pay(String sku, double amount) {
        UnionPay pay = new UnionPay();
        pay.setSkuId(sku);
        pay.setAmount(amount);
        pay.setCurrency("USD");
        pay.setServerId("s1");
        pay.setRoleId("r1");
        return pay;
    }

    private static UnionRole role() {
        UnionRole role = new UnionRole();
        role.setServerId("s1");
        role.setRoleId("r1");
        return role;
    }

    /** Opens the pay activity from the Intent UnionSDK fired and waits for the result. */
    private <T> ActivityController<?> runActivity(Class<? extends android.app.Activity> type, Result<T> result) {
        // getNextStartedActivity takes the Intent off the queue; if UnionSDK started nothing it
        // returns null and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, which starts the billing flow; the activity is
        // expected to finish itself once it has answered the callback.
        ActivityController<?> controller = Robolectric.buildActivity(type, intent).setup();
        await(result);
        assertTrue(controller.get().isFinishing());
        return controller;
    }

    private static boolean owned(String token) {
        // Matches on the purchase token only; false means the purchase was consumed or never
        // owned.
        for (Purchase purchase : BillingClient.ownedPurchases()) {
            if (purchase.getPurchaseToken().equals(token)) {
                return true;
            }
        }
        return false;
    }

    private long accumulated() {
        // The cache key is the signed-in user's id plus a fixed suffix, so each user keeps a
        // separate total; when parsing yields null the total counts as 0.
        String json = Cache.getInstance().getFileCache(app)
                .readString(AuthManager.currentLoginUser(app).getUserId() + "_accumulated_recharge_amount");
        AccumulateRevenue revenue = GsonUtils.parse(json, AccumulateRevenue.class);
        return revenue == null ? 0 : revenue.accumulateAmount;
    }

    @Test
    public void productDetailsComeFromTheCatalogueThenFromTheCache() {
        // Emptying the cache makes the first request go to the catalogue.
        ProductDetailsStorage.getDetailsMap().clear();
        Result<Map<String, UnionSku>> first = new Result<>();
        // Three ids are asked for but "unknown" is not in the catalogue, so only two details come
        // back.
        UnionSDK.getInstance().getProductIdDetails(activity, Arrays.asList("gem100", "vip.sub", "unknown"), first);
        assertTrue(await(first).ok());
        assertEquals(2, first.data.size());
        assertEquals("$0.99", first.data.get("gem100").price);
        assertEquals("USD", first.data.get("gem100").currency);
        assertEquals("100 Gems (Union Game)", first.data.get("gem100").title);
        assertEquals(2.99, first.data.get("vip.sub").priceAmount, 0.001);

        // The stand-in answers only through the main looper: an answer before it runs is the cache's.
        Result<Map<String, UnionSku>> second = new Result<>();
        UnionSDK.getInstance().getProductIdDetails(activity, Arrays.asList("gem100", "vip.sub"), second);
        // No await here: done must already be true when getProductIdDetails returns, which only a
        // synchronous answer from the cache gives.
        assertTrue(second.ok());
        assertEquals("$2.99", second.data.get("vip.sub").price);

        Result<Map<String, UnionSku>> mixed = new Result<>();
        // gem100 is cached and gift.pack is not, so this call has to be awaited, and its answer
        // merges the cached and the fetched entries.
        UnionSDK.getInstance().getProductIdDetails(activity, Arrays.asList("gem100", "gift.pack"), mixed);
        assertEquals(new HashSet<>(Arrays.asList("gem100", "gift.pack")), await(mixed).data.keySet());
    }

    @Test
    public void purchaseAnsweredUnpaidFails() {
        Result<JsonObject> result = new Result<>();
        // Without payNextFlow the billing flow ends unpaid.
        UnionSDK.getInstance().purchase(activity, pay("gem100", 0.99), result);
        runActivity(UnionPayActivity.class, result);
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, result.code);
        // Reads the first order in the map, which assumes the purchase above created the only one.
        assertFalse(BillingEndpoints.current.orders.values().iterator().next().paid);
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndTracked() {
        long before = accumulated();
        // Arms the test BillingClient so the next billing flow completes as paid.
        BillingClient.payNextFlow();
        Result<JsonObject> result = new Result<>();
        UnionSDK.getInstance().purchase(activity, pay("gem500", 4.99), result);
        runActivity(UnionPayActivity.class, result);
        assertTrue(result.msg, result.ok());
        String orderId = result.data.get("orderId").getAsString();
        assertTrue(BillingEndpoints.current.orders.get(orderId).paid);
        String token = result.data.get("purchaseToken").getAsString();
        assertTrue(BillingEndpoints.current.delivered.containsKey(token));
        // A consumable is consumed after delivery, so its token is no longer owned.
        assertFalse(owned(token));
        // The total is a whole number: the 4.99 purchase adds 5, from 0 to 5 on an empty cache.
        assertEquals(before + 5, accumulated());
    }

    @Test
    public void subscriptionIsVerifiedAndAcknowledged() {
        BillingClient.payNextFlow();
        Result<JsonObject> result = new Result<>();
        UnionSDK.getInstance().subscribe(activity, pay("vip.sub", 2.99), result);
        runActivity(UnionSubscriptionActivity.class, result);
        assertTrue(result.msg, result.ok());
        String token = result.data.get("purchaseToken").getAsString();
        // A subscription stays owned but must be acknowledged; the loop returns on the first
        // match, and reaching its end fails the test.
        for (Purchase purchase : BillingClient.ownedPurchases()) {
            if (purchase.getPurchaseToken().equals(token)) {
                assertTrue(purchase.isAcknowledged());
                return;
            }
        }
        throw new AssertionError("the subscription is no longer owned");
    }

    @Test
    public void reissueDeliversWhatAServerOutageLeftOwned() {
        // Every verify call fails with 1503, so the purchase is paid but never delivered and stays
        // owned.
        server.route("pay/verify", req -> {
            throw new StubServer.Fail(1503, "Server busy");
        });
        BillingClient.payNextFlow();
        Result<JsonObject> result = new Result<>();
        UnionSDK.getInstance().purchase(activity, pay("gem100", 0.99), result);
        runActivity(UnionPayActivity.class, result);
        assertEquals(1503, result.code);
        // get() throws if no owned purchase holds gem100, which would mean the failed verify still
        // consumed it.
        Purchase paid = BillingClient.ownedPurchases().stream()
                .filter(p -> p.getProducts().contains("gem100")).findFirst().get();
        Purchase storeBought = BillingClient.ownOutsideApp("gift.pack");

        // Verify answers normally again before the reissue, so the left-over purchase can now be
        // delivered.
        server.route("pay/verify", BillingEndpoints.current::verify);
        // The game's bridge call, which runs UnionSDK.reissueRewardsSilently.
        ZenvovoCustomManagerImpl.getInstance().gtRewards(activity);
        // Consumption happens asynchronously, so the test waits for the token to leave the owned
        // list.
        await(() -> !owned(paid.getPurchaseToken()));
        assertTrue(BillingEndpoints.current.delivered.containsKey(paid.getPurchaseToken()));
        // A purchase made without an order waits for the game to deliver it (OOAP).
        assertTrue(owned(storeBought.getPurchaseToken()));
    }

    @Test
    public void preRegisterGrantsOnlyPreRegistrationRewards() {
        // ownOutsideApp grants purchases that have no order on the server.
        Purchase reward = BillingClient.ownOutsideApp("prereg.reward");
        Purchase storeBought = BillingClient.ownOutsideApp("gift.pack");
        Result<JsonObject> result = new Result<>();
        UnionSDK.getInstance().preRegister(activity, role(), result);
        // preRegister starts a service rather than an activity; the test creates it from that
        // Intent and runs one start command.
        Intent intent = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(UnionPreRegisterService.class, intent).create().startCommand(0, 1);
        assertTrue(await(result).ok());
        // Only the pre-registration product is listed and consumed, while gift.pack stays owned.
        assertEquals("[\"prereg.reward\"]", result.data.get("products").toString());
        assertFalse(owned(reward.getPurchaseToken()));
        assertTrue(owned(storeBought.getPurchaseToken()));
    }

    @Test
    public void ooapPurchasesAreListedThenDeliveredAndConsumed() {
        Purchase storeBought = BillingClient.ownOutsideApp("gift.pack");
        Result<List<GooglePurchase>> list = new Result<>();
        // The list holds every owned out-of-app purchase, so the test picks its own by token.
        UnionSDK.getInstance().getOOAPShopList(activity, list);
        assertTrue(await(list).ok());
        GooglePurchase mine = list.data.stream()
                .filter(p -> p.purchaseToken.equals(storeBought.getPurchaseToken())).findFirst().get();
        assertEquals("gift.pack", mine.productId);

        Result<List<GooglePurchase>> consumed = new Result<>();
        // The delivered text recorded for the token names role r1, which is the role passed here.
        UnionSDK.getInstance().doOOAPConsume(activity, role(), Collections.singletonList(mine), consumed);
        assertTrue(await(consumed).ok());
        assertEquals(1, consumed.data.size());
        assertEquals("ooap to role r1", BillingEndpoints.current.delivered.get(mine.purchaseToken));
        assertFalse(owned(mine.purchaseToken));
    }

    @Test
    public void storeOpensTheMarketOrTheWebPageTheReviewAndSubscriptions() {
        // With no Play Store installed, both the store and the review request fall back to this
        // web page.
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        UnionSDK.getInstance().startStore(activity, "google", null);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        // Without the Play Store no review can be asked for: the store page opens instead.
        later();
        Result<None> review = new Result<>();
        UnionSDK.getInstance().startStore(activity, "review", review);
        assertTrue(await(review).ok());
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        UnionSDK.getInstance().openStoreSubscriptions(activity, "vip.sub");
        assertEquals("https://play.google.com/store/account/subscriptions?sku=vip.sub&package=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // 0 before the Play Store package is installed and 1 after the resolve info and the
        // package are added.
        assertEquals(0, UnionSDK.getInstance().hasGooglePlayServices(activity));

        // Registering an activity for the market: URL and installing com.android.vending makes the
        // device look as if it had the Play Store.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(play);
        assertEquals(1, UnionSDK.getInstance().hasGooglePlayServices(activity));
        later();
        UnionSDK.getInstance().startStore(activity, "google", null);
        // Once the store is present, the market: URI opens instead of the web page.
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
        later();
        Result<None> inApp = new Result<>();
        UnionSDK.getInstance().startStore(activity, "review", inApp);
        assertTrue(await(inApp).ok());
        // The in-app review succeeds without starting any activity, so the queue is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
