/*
 * Checks ZenvovoCustomManagerImpl, the bridge a game calls with JSON arguments and a Calls
 * recorder. Each test asserts on what reached the recorder, the session callback, the test server
 * or the log. Login and logout events go to the session callback set on the proxy before each
 * test, while per-call answers go to the Calls passed in. The bridge also keeps the current
 * profile, which gtUserEntity and userId expose. The bridge, the proxy and EfunSDK are singletons;
 * the @Before step resets EfunSDK and installs a fresh session recorder, so counts start at zero
 * in every test.
 */
package com.zenvovo.platform.android.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.sdk.SdkTestBase;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.UserCenterActivity;
import com.efun.sdk.entrance.EfunSDK;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;
import stubs.server.TrackingEndpoints;

public class ZenvovoBridgeTest extends SdkTestBase {
    /**
     * A singleton whose kept profile and role JSON carry from one call to the next within a test.
     */
    private final ZenvovoCustomManagerImpl zen = ZenvovoCustomManagerImpl.getInstance();
    /**
     * Replaced before each test; the index into session.ok is the order of session events within
     * the test.
     */
    private Calls session;

    /** What the game's callback hears. */
    static class Calls implements IZenvovoCallBack {
        final List<JSONObject> ok = new ArrayList<>();
        final List<JSONObject> err = new ArrayList<>();

        @Override
        public void onSuccess(JSONObject json) {
            ok.add(json);
        }

        @Override
        public void onError(JSONObject json) {
            err.add(json);
        }
    }

    @Before
    public void registerSession() {
        // Resets EfunSDK so the efun tests, which rely on first-call versus repeat-call answers,
        // don't see state from earlier tests.
        EfunSDK.reset();
        session = new Calls();
        // The bridge reports logins and logouts to the callback set on this proxy.
        BaseZenvovoGameSdkProxy.getInstance().SetSessionCallBack(session);
    }

    /**
     * Works only as a test's first login: it waits for exactly one session answer and returns the
     * first.
     */
    private JSONObject login() throws Exception {
        zen.defaultLogin(activity);
        await(() -> session.ok.size() == 1);
        later();
        return session.ok.get(0);
    }

    @Test
    public void loginsReachTheSessionAndKeepTheProfile() throws Exception {
        JSONObject visitor = login();
        assertEquals("login", visitor.getString("type"));
        // The login profile is kept both in gtUserEntity and in the public userId field.
        assertEquals(visitor.getString("userId"), zen.gtUserEntity(activity).getString("userId"));
        assertEquals(visitor.getString("userId"), zen.userId);

        Calls mail = new Calls();
        zen.gtSendEmail(activity, new JSONObject().put("username", "gt@example.com"), mail);
        await(() -> mail.ok.size() == 1);
        assertTrue(mail.ok.get(0).getBoolean("state"));
        Result<UnionUser> bound = new Result<>();
        // Binding goes through UnionSDK directly, so the bridge and the SDK share one session.
        UnionSDK.getInstance().bindWithAccount(activity, "gt@example.com", "pw1", mailedCode(), bound);
        assertTrue(await(bound).ok());

        Calls changed = new Calls();
        // The old password goes under "password" and the new one under "newpassword".
        zen.gtChangePassword(activity, new JSONObject().put("password", "pw1").put("newpassword", "pw2"), changed);
        await(() -> changed.ok.size() == 1);
        assertTrue(changed.ok.get(0).getBoolean("state"));

        later();
        zen.gtAccountLogin(activity, new JSONObject().put("username", "gt@example.com").put("password", "pw2"));
        await(() -> session.ok.size() == 2);
        // Logging in with the changed password gives a second session event with the same user id,
        // so the bound account is the visitor account.
        assertEquals(visitor.getString("userId"), session.ok.get(1).getString("userId"));
        assertEquals("gt@example.com", zen.gtUserEntity(activity).getString("username"));
    }

    private Activity userCenter() {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Activity uc = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return uc;
    }

    private void click(Activity a, String id) {
        a.findViewById(Resource.getId(a, id)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void goatIdLoginAndTheUserCentersLogoutReachTheGame() throws Exception {
        String userId = login().getString("userId");
        bindEmail("goat@example.com", "pw");

        Calls goat = new Calls();
        // The goat recorder gets an answer of type "goatID", while the login itself is reported on
        // the session.
        zen.loginByGoatID(activity, goat);
        Activity screen = userCenter();
        ((EditText) screen.findViewById(Resource.getId(screen, "et_username"))).setText("goat@example.com");
        ((EditText) screen.findViewById(Resource.getId(screen, "et_password"))).setText("pw");
        click(screen, "btn_sign_in");
        await(() -> session.ok.size() == 2);
        assertEquals("goatID", goat.ok.get(0).getString("type"));
        assertEquals(userId, session.ok.get(1).getString("userId"));
        assertEquals("goat@example.com", zen.gtUserEntity(activity).getString("username"));

        later();
        zen.launchUserCenter(activity, new Calls());
        Activity profile = userCenter();
        click(profile, "cly_tab_account");
        click(profile, "btn_logout");
        await(() -> session.ok.size() == 3);
        // A logout pressed in the user center reaches the game as the third session event.
        assertEquals("logout", session.ok.get(2).getString("type"));
    }

    @Test
    public void switchingAccountInTheUserCenterStoresTheNewProfile() throws Exception {
        login();
        // A second server account whose credentials are set directly, with no sign-up flow.
        StubServer.User second = server.newUser("account");
        second.username = "second@example.com";
        second.password = "pw2";
        zen.launchUserCenter(activity, new Calls());
        Activity profile = userCenter();
        click(profile, "cly_tab_account");
        click(profile, "btn_switch_account");
        ((EditText) profile.findViewById(Resource.getId(profile, "et_username"))).setText(second.username);
        ((EditText) profile.findViewById(Resource.getId(profile, "et_password"))).setText("pw2");
        click(profile, "btn_sign_in");
        await(() -> session.ok.size() == 2);
        // After the switch, the stored profile holds the second account's id.
        assertEquals(second.userId, zen.gtUserEntity(activity).getString("userId"));
    }

    @Test
    public void announcementReachesTheGame() throws Exception {
        Calls notice = new Calls();
        zen.getAnnouncement(activity, notice);
        await(() -> notice.ok.size() == 1);
        assertEquals(3, notice.ok.get(0).getJSONObject("announcement").getInt("id"));
    }

    @Test
    public void socialLoginThenBindingReachTheGame() throws Exception {
        Calls social = new Calls();
        // A social login answers twice: on its own recorder as "gtSocialLogin" and on the session.
        zen.gtSocialLogin(activity, new JSONObject().put("type", "facebook"), social);
        await(() -> session.ok.size() == 1);
        assertEquals("gtSocialLogin", social.ok.get(0).getString("type"));
        assertEquals(session.ok.get(0).getString("userId"), zen.gtUserEntity(activity).getString("userId"));

        later();
        Calls bind = new Calls();
        zen.gtBindingSocial(activity, new JSONObject().put("type", "google"), bind);
        await(() -> bind.ok.size() == 1);
        assertEquals("gtBindingSocial", bind.ok.get(0).getString("type"));
        // Binding updates the stored profile's bind_list.
        assertTrue(zen.gtUserEntity(activity).getJSONArray("bind_list").toString().contains("google"));
    }

    @Test
    public void customServiceAndPasswordResetFromTheGame() throws Exception {
        login();
        bindEmail("reset@example.com", "old");
        // The keys roleId, rolename, serverID, serverName and roleLevel end up as the
        // custom-service URL parameters; "Server 75" encodes as Server%2075.
        zen.setLoginJson(new JSONObject().put("roleId", "r1").put("rolename", "Knight").put("serverID", "75")
                .put("serverName", "Server 75").put("roleLevel", "10"));
        zen.gtCustomService(activity);
        WebView page = ShadowDialog.getLatestDialog().findViewById(Resource.getId(app, "wv_union_web"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("&server_id=75&server_name=Server%2075&role_id=r1&role_name=Knight&role_level=10"));

        later();
        // Counts the outbox first, since bindEmail may already have sent mail, and waits for it to
        // grow.
        int mails = server.accounts.outbox.size();
        zen.gtSendEmail(activity, new JSONObject().put("username", "reset@example.com"), new Calls());
        await(() -> server.accounts.outbox.size() > mails);
        Calls reset = new Calls();
        zen.gtResetPassword(activity, new JSONObject().put("username", "reset@example.com").put("password", "new")
                .put("captcha", mailedCode()), reset);
        await(() -> reset.ok.size() == 1);
        assertTrue(reset.ok.get(0).getBoolean("state"));
        assertEquals("new", server.findUser("username", "reset@example.com").password);
    }

    @Test
    public void languageEventShareReviewAndMarketFromTheGame() throws Exception {
        login();
        zen.setLanguage(activity, new JSONObject().put("type", "ko_KR"));
        assertEquals("ko_KR", zen.getLanguage(activity));

        zen.logEvent(activity, new JSONObject().put("eventName", "boss_killed"));
        List<JsonObject> logs = TrackingEndpoints.of(server).sdkLogs;
        await(() -> logs.stream().anyMatch(log -> "boss_killed".equals(log.get("eventName").getAsString())));

        Calls share = new Calls();
        zen.gtShareUrlToFb(activity, new JSONObject().put("url", "https://example.com/invite"), share);
        await(() -> share.ok.size() == 1);
        assertTrue(share.ok.get(0).getBoolean("state"));

        Calls review = new Calls();
        zen.launchInAppReview(activity, review);
        await(() -> review.ok.size() == 1);
        // A state of 1 is the review's answer here.
        assertEquals(1, review.ok.get(0).getInt("state"));
        // Discards any start the review queued, so the next read gets the market intent.
        shadowOf(activity).getNextStartedActivity();
        later();
        zen.gotoMarket(activity);
        // gotoMarket opens the store's details page for this app's package.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void trackedRoleIsReportedToTheServer() throws Exception {
        String userId = login().getString("userId");
        // Before the game gives a role, both calls only log.
        zen.setGoatJson(null);
        zen.setLoginJson(null);
        Dialog shown = ShadowDialog.getLatestDialog();
        zen.reportGameRole(activity);
        zen.gtCustomService(activity);
        assertEquals(shown, ShadowDialog.getLatestDialog());
        zen.setLoginJson(new JSONObject().put("roleId", "r1").put("rolename", "Knight").put("serverID", "75")
                .put("serverName", "Server 75").put("roleLevel", "Lv10"));
        zen.launchUserCenter(activity, new Calls());
        // With this role set, launchUserCenter starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        zen.setLoginJson(null);

        JSONObject event = new JSONObject()
                .put("role_id", "r1").put("role_name", "Knight").put("serverno", "75").put("role_level", "10")
                .put("server_name", "77w").put("role_vip_level", "3").put("role_gamegold_balance", "1000")
                .put("role_creat_time", "1554191270").put("event_name", "GTTEST")
                .put("event_channel", new String[]{"zenvovo", "goat"});
        zen.gtTrackEvent(activity, event);
        // gtTrackEvent copies serverno into the goat JSON as serverID.
        assertEquals("75", zen.getGoatJson().getString("serverID"));
        zen.reportGameRole(activity);
        Map<String, Object> data = server.users.get(userId).data;
        // The server stores reported roles in a "roles" map keyed "serverID/roleId", so "75/r1".
        await(() -> data.containsKey("roles") && ((Map<?, ?>) data.get("roles")).containsKey("75/r1"));

        // Channels parsed from JSON text come as a JSONArray.
        zen.gtTrackEvent(activity, event.put("role_id", "r2").put("event_channel", new JSONArray("[\"zenvovo\",\"goat\"]")));
        // The JSONArray form is accepted too and replaces the tracked roleId.
        assertEquals("r2", zen.getGoatJson().getString("roleId"));
    }

    @Test
    public void efunTasksAnswerThroughTheGamesCallback() throws Exception {
        login();
        Calls pay = new Calls();
        zen.efunPay(activity, new JSONObject().put("pay_type", "GOOGLE").put("serverno", "1").put("role_id", "r")
                .put("role_name", "n").put("role_level", "1").put("remark", "x").put("product_id", "gem100")
                .put("pay_stone", "100").put("pay_money", "0.99"), pay);
        // The pay answer arrives as an error before the call returns, so no await is needed.
        assertEquals(1, pay.err.size());
        assertEquals(false, pay.err.get(0).getBoolean("state"));

        Calls page = new Calls();
        zen.efunPermissionWebPage(activity, new JSONObject().put("serverno", "1").put("role_id", "r"), page);
        // The permission page answers only after its dialog is dismissed.
        assertTrue(page.ok.isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> page.ok.size() == 1);

        Calls naver = new Calls();
        zen.efunNaverGame(activity, new JSONObject().put("NaverType", 1), naver);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((Button) ((LinearLayout) content.getChildAt(0)).getChildAt(2)).performClick();
        await(() -> naver.ok.size() == 1);
        assertEquals("feed", naver.ok.get(0).getString("state"));

        Calls shared = new Calls();
        zen.efunShare(activity, new JSONObject().put("url", "https://example.com/a"), shared);
        zen.efunShare(activity, new JSONObject().put("url", "not a link"), shared);
        assertTrue(shared.ok.get(0).getBoolean("state"));
        // Both share answers come back before the calls return: a link succeeds and text that
        // isn't a link fails.
        assertFalse(shared.err.get(0).getBoolean("state"));

        Calls bindings = new Calls();
        zen.efunBind(activity, new JSONObject().put("type", "google"), bindings);
        zen.efunBind(activity, new JSONObject().put("type", "google"), bindings);
        assertTrue(bindings.ok.get(0).getBoolean("state"));
        // Binding the same type twice succeeds the first time and fails the second.
        assertFalse(bindings.err.get(0).getBoolean("state"));

        Calls promo = new Calls();
        EfunSDK.getInstance().addPromoItem("gift.pack");
        zen.efunConsumePromo(activity, new JSONObject().put("role_id", "r1").put("serverno", "75"), promo);
        zen.efunConsumePromo(activity, new JSONObject().put("role_id", "r1").put("serverno", "75"), promo);
        assertEquals(1, promo.ok.get(0).getInt("state"));
        // One promo item was added, so the first consume answers 1 and the second -1.
        assertEquals(-1, promo.ok.get(1).getInt("state"));

        Calls unbound = new Calls();
        zen.efunBindResult(activity, unbound);
        // Before any efun account is bound, efunBindResult answers with an error.
        await(() -> unbound.err.size() == 1);
        Calls accounts = new Calls();
        zen.efunAccountBind(activity, new JSONObject().put("account", "efun1"), accounts);
        zen.efunAccountBind(activity, new JSONObject().put("account", "efun2"), accounts);
        // Only the first account bind succeeds; the second gets an error.
        await(() -> accounts.ok.size() == 1 && accounts.err.size() == 1);
        assertEquals("efun1", accounts.ok.get(0).getString("name"));
        Calls bound = new Calls();
        zen.efunBindResult(activity, bound);
        await(() -> bound.ok.size() == 1);
    }

    @Test
    public void efunPagesTrackingAndMessageState() throws Exception {
        login();
        EfunSDK.getInstance().postMessage("maintenance");
        Calls messages = new Calls();
        zen.efunMessageReadState(activity, messages);
        await(() -> messages.ok.size() == 1);
        assertTrue(messages.ok.get(0).getBoolean("state"));

        JSONObject ratios = new JSONObject().put("widthRatio", "0.8").put("heightRatio", "0.6");
        zen.efunAnnounceWebPage(activity, ratios);
        assertTrue(pageText().startsWith("announce"));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        zen.efunMessageReadState(activity, messages);
        await(() -> messages.ok.size() == 2);
        // Opening and dismissing the announcement page turns the read state from true to false.
        assertFalse("the announcement page reads the messages", messages.ok.get(1).getBoolean("state"));

        zen.efunAdsWallWebPage(activity, ratios);
        assertTrue(pageText().startsWith("adsWall"));
        Calls comment = new Calls();
        zen.efunAppCommentWebPage(activity, new JSONObject().put("role_id", "r1").put("role_name", "Knight")
                .put("serverno", "75").put("roleLevel", "10").put("CustomizedKey", "k").put("CustomizedValue", "v"), comment);
        assertTrue(pageText().startsWith("appComment"));
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> comment.ok.size() == 1);

        // Clears the log so only this test's tracking lines are checked.
        ShadowLog.clear();
        JSONObject role = new JSONObject().put("role_name", "Knight").put("serverno", "75").put("role_id", "r1")
                .put("role_level", "10").put("server_name", "77w");
        // Copies role first, so the added eventname doesn't reach the finish-guide call.
        zen.efunCustomEventTrack(activity, new JSONObject(role.toString()).put("eventname", "open_chest"));
        zen.efunFinishGuideTrack(activity, role);
        shadowOf(Looper.getMainLooper()).idle();
        // Each tracking line ends with the bridge's userId, role id/name/level, server number/name
        // and a fixed extra map.
        String tail = " userId=" + zen.userId + " role=r1/Knight/10 server=75/77w extra={extraDataKey1=extraDataValue1}";
        List<String> tracked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EfunSDK")) {
            tracked.add(item.msg);
        }
        // containsAll ignores order and any other EfunSDK log lines.
        assertTrue(tracked.toString(), tracked.containsAll(Arrays.asList("track event=open_chest" + tail, "track event=finishguide" + tail)));
    }

    /**
     * Reads the first child of the first LinearLayout under the latest dialog's content, so it
     * depends on that layout shape.
     */
    private static String pageText() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) ((LinearLayout) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
