/*
 * Exercises the SDK's account, announcement, role, cloud-data, IP and device calls against a stub
 * server whose requests, accounts and users the tests read directly. Each test checks both the
 * result a call delivers and how many requests reached each API path. await blocks until a Result
 * or a condition is ready, and later() separates calls that follow one another.
 */
package com.dalrevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionShareInfo;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import stubs.server.StubServer;

public class AccountTest extends SdkTestBase {
    private final UnionSDK sdk = UnionSDK.getInstance();

    /**
     * Counts requests for one path, which the server records with an /api/ prefix, so
     * count("ip/info") matches "/api/ip/info".
     */
    private int count(String path) {
        return Collections.frequency(server.requests, "/api/" + path);
    }

    @Test
    public void signInIsAVisitorFirstThenTheStoredToken() {
        // The first sign-in creates a visitor; the second reuses the stored token and returns the
        // same user, not newly created, with one request of each kind.
        UnionUser visitor = signIn();
        assertTrue(visitor.isCreate());
        UnionUser again = signIn();
        assertEquals(visitor.getUserId(), again.getUserId());
        assertFalse(again.isCreate());
        assertEquals(1, count("user/login/visitor"));
        assertEquals(1, count("user/login/token"));
    }

    @Test
    public void quickLoginRetriesThreeTimesButStopsAtOnceOnABannedDevice() {
        // A wrong game key fails every visitor login with 1401, and a count of 4 means one try
        // plus three retries.
        MetaData.getInstance(app).setValue(MetaData.MetaDataKey.UNION_GAME_KEY, "wrong-key");
        Result<UnionUser> failed = new Result<>();
        sdk.signIn(activity, failed);
        assertEquals(1401, await(failed).code);
        assertEquals(4, count("user/login/visitor"));

        MetaData.getInstance(app).setValue(MetaData.MetaDataKey.UNION_GAME_KEY, GAME_KEY);
        // A banned device answers 1023 at once, and the count rises by only one, from 4 to 5, so
        // no retries follow.
        server.accounts.bannedDevices.add(sdk.getDeviceId(app));
        later();
        Result<UnionUser> banned = new Result<>();
        sdk.signIn(activity, banned);
        assertEquals(1023, await(banned).code);
        assertEquals(5, count("user/login/visitor"));
    }

    @Test
    public void accountSignInChecksThePassword() {
        signIn();
        UnionUser bound = bindEmail("ann@example.com", "secret1");
        Result<UnionUser> wrong = new Result<>();
        // A wrong password fails with 1002; the right one signs in as the bound user and becomes
        // the current login.
        sdk.signInWithAccount(activity, "ann@example.com", "nope", wrong);
        assertEquals(1002, await(wrong).code);
        later();
        Result<UnionUser> right = new Result<>();
        sdk.signInWithAccount(activity, "ann@example.com", "secret1", right);
        assertEquals(bound.getUserId(), await(right).data.getUserId());
        assertEquals(bound.getUserId(), AuthManager.currentLoginUser(app).getUserId());
    }

    @Test
    public void bindingNeedsTheMailedCodeAndAFreeEmail() {
        signIn();
        Result<UnionUser> wrongCode = new Result<>();
        // A code that was never mailed is rejected with 1004.
        sdk.bindWithAccount(activity, "bob@example.com", "pw", "000000x", wrongCode);
        assertEquals(1004, await(wrongCode).code);

        bindEmail("bob@example.com", "pw");
        // Signing out and removing the device link on the server makes the next sign-in a new
        // visitor, so the email now belongs to someone else.
        AuthManager.signedOut(app);
        server.users.values().forEach(u -> u.data.remove("deviceId"));
        signIn();
        sdk.sendGuardCode(activity, "bob@example.com", new Result<>());
        // Waits until the second mail, the one from this send, is in the outbox.
        await(() -> server.accounts.outbox.size() == 2);
        Result<UnionUser> taken = new Result<>();
        sdk.bindWithAccount(activity, "bob@example.com", "pw", mailedCode(), taken);
        // An email already bound to another user fails with 1005.
        assertEquals(1005, await(taken).code);
    }

    @Test
    public void forgottenAndChangedPasswordsTakeEffect() {
        signIn();
        UnionUser user = bindEmail("cy@example.com", "old");
        Result<None> same = new Result<>();
        // Changing to the same password succeeds at once and sends no request, as the zero count
        // shows.
        sdk.changePassword(activity, "old", "old", same);
        assertTrue(same.ok());
        assertEquals(0, count("user/password/change"));

        Result<None> changed = new Result<>();
        sdk.changePassword(activity, "old", "mid", changed);
        assertTrue(await(changed).ok());

        Result<None> sent = new Result<>();
        sdk.sendGuardCode(activity, "cy@example.com", sent);
        await(sent);
        Result<None> reset = new Result<>();
        // The second mail's third field is passed as the reset code; the first mail came from
        // bindEmail.
        sdk.forgotPassword(activity, "cy@example.com", "new", server.accounts.outbox.get(1)[2], reset);
        assertTrue(await(reset).ok());
        Result<UnionUser> signedIn = new Result<>();
        sdk.signInWithAccount(activity, "cy@example.com", "new", signedIn);
        assertEquals(user.getUserId(), await(signedIn).data.getUserId());
    }

    @Test
    public void aLoggedOutTokenNoLongerSignsIn() {
        UnionUser user = signIn();
        // A stored token is written so logout has one to send, and afterwards no access token
        // remains.
        Cache.getInstance().getFileCache(app).writeString("union_user_token", "gt " + user.getToken());
        Result<None> out = new Result<>();
        sdk.logout(activity, out);
        assertTrue(await(out).ok());
        assertFalse(AuthManager.accessTokenIsExist(app));

        // Restoring the old user locally does not revive it: its logged-out token is rejected with
        // 1001.
        AuthManager.persistedUnionUser(app, user);
        later();
        Result<UnionUser> stale = new Result<>();
        sdk.signIn(activity, stale);
        assertEquals(1001, await(stale).code);
    }

    @Test
    public void frozenAccountLogsOutAndShowsTheMessage() {
        signIn();
        Result<None> frozen = new Result<>();
        // Freezing logs the user out and shows the given text as a toast.
        sdk.frozenAccount(activity, "Your account is frozen", frozen);
        assertTrue(await(frozen).ok());
        assertEquals("Your account is frozen", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthManager.accessTokenIsExist(app));
    }

    @Test
    public void emptyInputsOnlyToast() {
        // Each empty or malformed input only shows a toast, and no /api/user/ request is ever
        // sent.
        sdk.signInWithAccount(activity, "", "pw", new Result<>());
        assertEquals("username or password is empty", ShadowToast.getTextOfLatestToast());
        sdk.bindWithAccount(activity, "a@b.c", "", "1", new Result<>());
        assertEquals("username or password or captcha is empty", ShadowToast.getTextOfLatestToast());
        sdk.sendGuardCode(activity, "", new Result<>());
        assertEquals("Email is empty", ShadowToast.getTextOfLatestToast());
        sdk.changePassword(activity, "", "x", new Result<>());
        assertEquals("password or newPassword is empty", ShadowToast.getTextOfLatestToast());
        sdk.setLanguage(activity, "english");
        assertEquals("Language format is invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.stream().noneMatch(p -> p.startsWith("/api/user/")));
    }

    @Test
    public void announcementsComeFromTheServer() {
        Result<JsonObject> latest = new Result<>();
        sdk.getAnnouncement(activity, latest);
        // The list reports a total of 3, and the page asked for here starts at id 1.
        assertEquals(3, await(latest).data.get("id").getAsInt());
        Result<JsonObject> page = new Result<>();
        sdk.getAnnouncementList(activity, "notice", 2, 2, page);
        assertEquals(3, await(page).data.get("total").getAsInt());
        assertEquals(1, page.data.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsInt());
        Result<JsonObject> detail = new Result<>();
        sdk.getAnnouncementDetail(activity, "update", 4, detail);
        assertEquals("Version 1.1.0", await(detail).data.get("title").getAsString());
    }

    @Test
    public void roleCloudDataUnreadAndShareAreKeptPerUser() {
        UnionUser user = signIn();
        UnionRole role = new UnionRole();
        role.setServerId("s1");
        role.setServerName("Server One");
        role.setRoleId("r9");
        role.setRoleName("Hero");
        // The role reaches the server asynchronously, so the test waits for it under the key
        // serverId/roleId, here s1/r9.
        sdk.trackRole(activity, role, null);
        StubServer.User onServer = server.users.get(user.getUserId());
        await(() -> onServer.data.containsKey("roles") && ((Map<?, ?>) onServer.data.get("roles")).containsKey("s1/r9"));
        assertEquals("r9", AuthManager.currentLoginRole().getRoleId());

        // The empty payload's result is never awaited; of the two JSON saves, the last one is what
        // the server keeps.
        sdk.setCloudCustomData(activity, "", new Result<>());
        for (String info : new String[]{"{\"slot\":1}", "{\"slot\":2}"}) {
            Result<None> saved = new Result<>();
            sdk.setCloudCustomData(activity, info, saved);
            assertTrue(await(saved).ok());
            later();
        }
        assertEquals("{\"slot\":2}", onServer.data.get("cloud"));

        Result<JsonObject> unread = new Result<>();
        sdk.getCsUnReadStatus(activity, unread);
        assertFalse(await(unread).data.get("unread").getAsBoolean());
        // Two support replies turn unread on with a count of 2.
        server.accounts.csReply(user.getUserId());
        server.accounts.csReply(user.getUserId());
        later();
        Result<JsonObject> replied = new Result<>();
        sdk.getCsUnReadStatus(activity, replied);
        assertTrue(await(replied).data.get("unread").getAsBoolean());
        assertEquals(2, replied.data.get("count").getAsInt());

        ShareConfigData share = new ShareConfigData();
        share.scene = "invite";
        Result<UnionShareInfo> message = new Result<>();
        sdk.getSharedMessage(activity, share, message);
        // The share link carries the signed-in user's id as inviter.
        assertTrue(await(message).data.link.contains("inviter=" + user.getUserId()));
    }

    @Test
    public void countryInfoIsCachedUnlessAskedOverHttpIpInfoIsNot() {
        Result<UnionIpInfo> first = new Result<>();
        // The call with false is answered without a request, so ip/info is hit once; getIpInfo
        // always asks and raises the count to 2.
        sdk.getCountryInfo(activity, true, first);
        assertEquals("ZZ", await(first).data.countryCode);
        later();
        Result<UnionIpInfo> cached = new Result<>();
        sdk.getCountryInfo(activity, false, cached);
        assertEquals("127.0.0.1", cached.data.ip);
        assertEquals(1, count("ip/info"));
        Result<UnionIpInfo> ipInfo = new Result<>();
        sdk.getIpInfo(activity, ipInfo);
        assertEquals("ZZ", await(ipInfo).data.countryCode);
        assertEquals(2, count("ip/info"));
    }

    @Test
    public void languageAndDeviceInfo() {
        sdk.setLanguage(activity, "ko_KR");
        assertEquals("ko_KR", sdk.getLanguage(activity));
        assertEquals(sdk.getDeviceId(app), sdk.getSystemInfo(activity, "device_id"));
        assertEquals("android", sdk.getSystemInfo(activity, "os_type"));
        assertEquals("GooglePlay", sdk.getPlatform(app));
        // Unknown keys give an empty string rather than failing.
        assertEquals("", sdk.getSystemInfo(activity, "no_such_key"));
        // The advertising id is only filled in after a while, so the test waits for it before
        // comparing it with gaid.
        await(() -> !sdk.getAdvertisingId(app).isEmpty());
        assertEquals(sdk.getAdvertisingId(app), sdk.getSystemInfo(activity, "gaid"));
        // app_set_id has to be non-empty and the same on every call.
        String appSetId = sdk.getSystemInfo(activity, "app_set_id");
        assertNotEquals("", appSetId);
        assertEquals(appSetId, sdk.getSystemInfo(activity, "app_set_id"));
        signIn();
        // After sign-in, the advertising id is also sent as a request header.
        assertEquals(sdk.getAdvertisingId(app), server.lastHeaders.getFirst("advertisingId"));
        for (String key : new String[]{"real_ratio", "timezone", "cpu_core", "ram", "disk", "cpu_supported_abi", "package_name"}) {
            assertNotEquals(key, "", sdk.getSystemInfo(activity, key));
        }
    }
}
