/*
 * Exercises UnionSDK's third-party sign-in and binding, event logging to the trackers and the log
 * service, revenue tracking, sharing, push-token upload, attribution rewards, Crashlytics and
 * activity-result forwarding, ads, the install log and heartbeats. Results are read from
 * TrackingEndpoints.of(server), from test doubles such as Adjust.SENT and FirebaseCrashlytics,
 * from the file cache and from Robolectric's log and toast shadows. Several tests switch on a
 * feature through MetaData, and the @After method switches those features off again so the next
 * test starts without them.
 */
package com.dalrevex.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.dalrevex.sdk.SdkTestBase;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.appsflyer.UnionAppsFlyer;
import com.dalrevex.sdk.appsflyer.features.AdditionalFeatures;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.plugin.PluginPlayGames;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.common.utils.SpOperator;
import com.dalrevex.sdk.share.ShareLinkPicture;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.facebook.login.LoginManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.TrackingEndpoints;

public class TrackingTest extends SdkTestBase {
    /**
     * MetaData values persist beyond a single test, so the Play Games, TopOn and AppsFlyer
     * switches are reset to empty after each test.
     */
    @After
    public void switchesOff() {
        MetaData metaData = MetaData.getInstance(app);
        metaData.setValue(MetaData.MetaDataKey.UNION_PLAY_GAMES, "");
        metaData.setValue(MetaData.MetaDataKey.UNION_TOPON, "");
        metaData.setValue(MetaData.MetaDataKey.UNION_AF_DEV_KEY, "");
    }

    private static UnionSDK sdk() {
        return UnionSDK.getInstance();
    }

    private TrackingEndpoints tracking() {
        return TrackingEndpoints.of(server);
    }

    /**
     * later() comes first so the click lock from a previous call can't swallow this one; the
     * result is returned after any callback, success or not.
     */
    private Result<UnionUser> third(String type, boolean bind) {
        later();
        Result<UnionUser> r = new Result<>();
        if (bind) {
            sdk().bindWithThird(activity, type, r);
        } else {
            sdk().signInWithThird(activity, type, r);
        }
        return await(r);
    }

    /**
     * Collects the matching entries while holding the list's monitor, so callers can use the copy
     * without locking.
     */
    private List<JsonObject> logsOf(String event) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (tracking().sdkLogs) {
            for (JsonObject log : tracking().sdkLogs) {
                if (event.equals(log.get("eventName").getAsString())) {
                    found.add(log);
                }
            }
        }
        return found;
    }

    @Test
    public void thirdPartySignInsKeepOneUserPerIdentity() {
        List<String> users = new ArrayList<>();
        // Signing in twice with the same type must give the same user, and each of the three types
        // must give a different user, so three distinct ids.
        for (String type : Arrays.asList("facebook", "google", "pgs")) {
            Result<UnionUser> first = third(type, false);
            Result<UnionUser> again = third(type, false);
            assertTrue(type + " " + first.msg, first.ok() && again.ok());
            assertEquals(first.data.getUserId(), again.data.getUserId());
            users.add(first.data.getUserId());
        }
        assertEquals(3, users.stream().distinct().count());
        // An unsupported type only shows a toast; idling the main looper lets the toast be posted
        // before it is read.
        sdk().signInWithThird(activity, "twitter", new Result<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("twitter Login is not support yet", ShadowToast.getTextOfLatestToast());

        // A Facebook login whose screen can't open answers the game with the error.
        activity.finish();
        assertTrue(third("facebook", false).error instanceof IllegalStateException);
    }

    @Test
    public void bindWithThirdBindsTheSignedInUser() {
        // Binding keeps the visitor's user id and adds google to its bind list, so a later Google
        // sign-in returns that same visitor.
        UnionUser visitor = signIn();
        Result<UnionUser> bound = third("google", true);
        assertTrue(bound.msg, bound.ok());
        assertEquals(visitor.getUserId(), bound.data.getUserId());
        assertTrue(Arrays.asList(bound.data.getBindList()).contains("google"));
        assertEquals(visitor.getUserId(), third("google", false).data.getUserId());
        sdk().bindWithThird(activity, "line", new Result<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("line Binding is not support yet", ShadowToast.getTextOfLatestToast());

        activity.finish();
        assertTrue(third("facebook", true).error instanceof IllegalStateException);
    }

    @Test
    public void signInWithThePlayGamesSwitchTakesThePlayGamesBranch() {
        // The Play Games switch changes the sign-in path: the requests show a new user and a
        // bind-third login instead of a visitor login.
        MetaData.getInstance(app).setValue(MetaData.MetaDataKey.UNION_PLAY_GAMES, "true");
        // A new player not signed in to Play Games gets the explicit Play Games sign-in.
        UnionUser player = signIn();
        assertTrue(server.requests.contains("/api/user/new"));
        assertFalse(server.requests.contains("/api/user/login/visitor"));
        assertTrue(server.requests.contains("/api/user/login/bind-third"));
        assertEquals("a known device signs in with its token", player.getUserId(), signIn().getUserId());
    }

    @Test
    public void logEventReachesAppsFlyerOnlyForMappedNamesAndTheLogServiceWithFlags() {
        // The AppsFlyer dev key is read at init, so initSDK runs again after it is set.
        MetaData.getInstance(app).setValue(MetaData.MetaDataKey.UNION_AF_DEV_KEY, "testDevKey");
        sdk().initSDK(app, activity);
        await(() -> ConfigStorage.getCfg() != null);
        assertFalse(AdditionalFeatures.getAppsFlyerUID(app).isEmpty());

        // Clearing the log leaves only the AppsFlyer refusals that these two events cause.
        ShadowLog.clear();
        sdk().logEvent(activity, "sdk_login_success");
        sdk().logEvent(activity, "level_up");
        await(() -> logsOf("sdk_login_success").size() == 1 && logsOf("level_up").size() == 1);
        JsonObject mapped = logsOf("sdk_login_success").get(0).getAsJsonObject("params");
        JsonObject unmapped = logsOf("level_up").get(0).getAsJsonObject("params");
        // Each of the four tracker flags in the log-service params is "1" for the mapped event and
        // "0" for the unmapped one, and AppsFlyer logs exactly one refusal, for level_up.
        for (String tracker : Arrays.asList("adjust", "facebook", "firebase", "appsflyer")) {
            assertEquals("1", mapped.get("track_event_" + tracker).getAsString());
            assertEquals("0", unmapped.get("track_event_" + tracker).getAsString());
        }
        List<String> appsFlyerRefusals = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnionAppsFlyer.TAG)) {
            appsFlyerRefusals.add(item.msg);
        }
        assertEquals(Collections.singletonList("invalid event name :level_up"), appsFlyerRefusals);
    }

    @Test
    public void revenueFiresEachSpecialTierOnceNeverALowerOneAndFirstPurchaseOnce() {
        UnionUser user = signIn();
        // Removing the stored total and the first-pay flag makes the running total start at 0,
        // going 60, 65, 115 over the three payments.
        SpOperator cache = Cache.getInstance().getFileCache(app);
        cache.remove(user.getUserId() + "_accumulated_recharge_amount");
        cache.remove("union_first_pay");
        Adjust.SENT.clear();
        for (double amount : new double[]{60, 5, 50}) {
            UnionPay pay = new UnionPay();
            pay.setAmount(amount);
            pay.setCurrency("USD");
            // The first payment comes without a context, which falls back to the application's.
            SDKTrackManager.getInstance().trackRevenueEvent(amount == 60 ? null : activity, pay);
        }
        // Across those three payments the test expects "j1k2l3" to be sent once and "g7h8i9"
        // never.
        assertEquals(1, Collections.frequency(Adjust.SENT, "j1k2l3"));
        assertEquals(0, Collections.frequency(Adjust.SENT, "g7h8i9"));
        // Each payment logs a revenue event, but only the first one logs first_purchase.
        await(() -> logsOf("revenue").size() == 3);
        assertEquals(1, logsOf("first_purchase").size());

        // With nobody signed in, a payment counts towards no tier.
        AuthManager.signedOut(app);
        UnionPay signedOut = new UnionPay();
        signedOut.setAmount(60);
        signedOut.setCurrency("USD");
        // With nobody signed in, this payment adds no further "j1k2l3" send, so the count stays at
        // 1.
        SDKTrackManager.getInstance().trackRevenueEvent(activity, signedOut);
        assertEquals(1, Collections.frequency(Adjust.SENT, "j1k2l3"));
    }

    @Test
    public void shareTokenUploadAndAttributionReward() {
        UnionUser user = signIn();
        ShareLinkPicture link = new ShareLinkPicture();
        link.shareLinkUrl = "https://example.com/invite";
        // Each double-brace Result subclass passes itself as the callback from its initializer,
        // and await then waits for that callback.
        assertTrue(await(new Result<None>() {{
            sdk().share(activity, "facebook", link, this);
        }}).ok());
        // later() lets the click lock pass before the second share; the Twitter share answers with
        // failure code -1.
        later();
        assertEquals(-1, await(new Result<None>() {{
            sdk().share(activity, "twitter", link, this);
        }}).code);

        assertTrue(await(new Result<None>() {{
            sdk().uploadCloudMessageToken(activity, this);
        }}).ok());
        // The uploaded token is stored under the user's id and carries an "fcm:" prefix.
        assertTrue(tracking().pushTokens.get(user.getUserId()).startsWith("fcm:"));

        UnionRole role = new UnionRole();
        role.setServerId("s1");
        role.setRoleId("r1");
        // The attribution read by attributionReward is written to the cache first; the first
        // reward is sent for role r1, and asking a second time fails with -1.
        Cache.getInstance().getFileCache(app).writeString("kol_appsflyer", "{\"network\":\"kol_star\",\"campaign\":\"c1\"}");
        assertTrue(await(new Result<None>() {{
            sdk().attributionReward(activity, role, this);
        }}).ok());
        assertEquals("r1", tracking().rewards.get(0).get("roleId").getAsString());
        assertEquals("rewarded once", -1, await(new Result<None>() {{
            sdk().attributionReward(activity, role, this);
        }}).code);
    }

    @Test
    public void crashlyticsAndActivityResultsReachThePlugins() {
        sdk().setFirebaseCrashlyticsUserId("10000");
        sdk().setFirebaseCrashlyticsCustomKey("stage", "7");
        sdk().setFirebaseCrashlyticsLog("boss fight");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // The Crashlytics test double keeps the user id, the custom keys and the log lines, so
        // each setter can be checked directly.
        assertEquals("10000", crashlytics.userId);
        assertEquals("7", crashlytics.customKeys.get("stage"));
        assertEquals("boss fight", crashlytics.logs.get(crashlytics.logs.size() - 1));

        ShadowLog.clear();
        // A result with Facebook's request code reaches the Facebook plugin, which logs the
        // request code and RESULT_OK (-1).
        sdk().onActivityResult(activity, LoginManager.REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals("activity result 64206 -1", ShadowLog.getLogsForTag("FacebookLogin").get(0).msg);
    }

    @Test
    public void loadAdThenShowAdReportToTheirListeners() {
        // The loop runs once with TopOn off and once with it on, and both must report the same
        // four events in the same order.
        for (String topOn : Arrays.asList("", "true")) {
            MetaData.getInstance(app).setValue(MetaData.MetaDataKey.UNION_TOPON, topOn);
            List<String> events = new ArrayList<>();
            Ads ads = new Ads(events);
            sdk().loadAd(activity, "daily_reward", new UnionRole(), ads);
            await(() -> events.contains("loaded daily_reward"));
            sdk().showAd(activity, "daily_reward", new UnionRole(), ads);
            // Idling six seconds of main-looper time lets the show, reward and close callbacks
            // that were posted with a delay run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(Arrays.asList("loaded daily_reward", "show daily_reward", "reward daily_reward", "close daily_reward"), events);
        }
    }

    @Test
    public void installLogGoesOncePerInstallAndHeartbeatsFollowTheSession() {
        // With the sent flag removed, the first init posts one install log and sets the flag; the
        // second init posts none.
        Cache.getInstance().getFileCache(app).remove("union_install_log_sent");
        sdk().initSDK(app, activity);
        await(() -> tracking().installs.size() == 1);
        await(() -> Cache.getInstance().getFileCache(app).readBoolean("union_install_log_sent", false));
        sdk().initSDK(app, activity);
        // Three config requests are expected: one from the setup and one from each initSDK here.
        await(() -> Collections.frequency(server.requests, "/api/config") == 3);
        assertEquals(1, tracking().installs.size());

        String userId = signIn().getUserId();
        // A separate activity drives the session: uploadHbLogs sends "start", pausing and stopping
        // sends "stop", and starting and resuming sends "resume", each carrying the signed-in
        // user's id.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        sdk().uploadHbLogs(game.get());
        await(() -> tracking().heartbeats.size() == 1);
        game.pause().stop();
        await(() -> tracking().heartbeats.size() == 2);
        game.start().resume();
        await(() -> tracking().heartbeats.size() == 3);
        List<String> states = new ArrayList<>();
        for (JsonObject beat : tracking().heartbeats) {
            states.add(beat.get("state").getAsString());
            assertEquals(userId, beat.get("userId").getAsString());
        }
        assertEquals(Arrays.asList("start", "stop", "resume"), states);
        assertNotEquals("", tracking().heartbeats.get(0).get("sessionId").getAsString());
    }

    /** Records ad events as "event scene". */
    private static class Ads implements AdLoadListener, AdListener {
        /**
         * The list is owned by the test; failure callbacks record the message rather than the
         * scene, so any failure shows up as a mismatch in the expected sequence.
         */
        private final List<String> events;

        Ads(List<String> events) {
            this.events = events;
        }

        public void onAdLoaded(String scene) {
            events.add("loaded " + scene);
        }

        public void onAdLoadFailed(String scene, int code, String msg) {
            events.add("load failed " + msg);
        }

        public void onAdShow(String scene) {
            events.add("show " + scene);
        }

        public void onAdReward(String scene) {
            events.add("reward " + scene);
        }

        public void onAdClose(String scene) {
            events.add("close " + scene);
        }

        public void onAdShowFailed(String scene, int code, String msg) {
            events.add("show failed " + msg);
        }
    }
}
