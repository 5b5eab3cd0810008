/*
 * Drives the SDK's user-center flows end to end under Robolectric. Each test calls a UnionSDK
 * entry point with Result holders and opens whatever activity or dialog that call started. It then
 * acts on views looked up by resource name and checks the Result, the test server's records,
 * toasts or loaded URLs. The helpers turn a captured start intent into a live UserCenterActivity
 * and advance the main looper after each click so posted work runs. The SDK singleton and the
 * shadow records of toasts, dialogs and started activities carry across steps within a test, so
 * later checks read whatever the earlier steps left latest.
 */
package com.dalrevex.sdk.ucenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dalrevex.sdk.SdkTestBase;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.ucenter.widget.UnionCircleView;
import com.dalrevex.sdk.ucenter.widget.UnionUpdateAppDialog;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

public class UserCenterTest extends SdkTestBase {
    /**
     * One shared singleton; every call in a test acts on the same SDK state.
     */
    private final UnionSDK sdk = UnionSDK.getInstance();

    /**
     * Runs the call only after the caller has created r, so the callback has a target, then hands
     * off to the inherited await; this lets a test write await(out, () -> sdk.logout(activity,
     * out)).ok() as one expression.
     */
    private <T> Result<T> await(Result<T> r, Runnable call) {
        call.run();
        return super.await(r);
    }

    /**
     * The URL tests check these values literally; the spaces in the names show two expected
     * encodings, '+' in the questionnaire URL and '%20' in the custom-service URL.
     */
    private static UnionRole role() {
        UnionRole role = new UnionRole();
        role.setRoleId("r1");
        role.setRoleName("Ann B");
        role.setServerId("s1");
        role.setServerName("North 1");
        role.setRoleLevel(12);
        return role;
    }

    /** The UserCenterActivity the SDK started from the game's activity. */
    private Activity userCenter() {
        // peek leaves the intent queued, so the next line can still take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Taking the intent removes it from the queue, so a second userCenter() call in the same
        // test waits for a fresh start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric records started activities without launching them; building one from the
        // captured intent gives the screen the SDK asked for with its extras, and setup() runs
        // create, start and resume.
        Activity uc = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        idle();
        return uc;
    }

    private void idle() {
        // Moves the main-looper clock forward 500 ms and runs every task due in that span, delayed
        // posts included; tasks due later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The cast is unchecked, so a wrong expected type fails with ClassCastException at the call
     * site; a view missing from the current layout comes back as null, which the profile test's
     * await conditions guard against.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity a, String id) {
        return (T) a.findViewById(Resource.getId(a, id));
    }

    private void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /**
     * Idling after each click lets the click's posted work, such as page switches, finish before
     * the next step reads the screen.
     */
    private void click(Activity a, String id) {
        view(a, id).performClick();
        idle();
    }

    private String lastUrl() {
        // Only the latest dialog is read, so this must follow the call that opened the web page;
        // an older dialog would give another URL or no WebView at all.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return shadowOf((WebView) dialog.findViewById(Resource.getId(app, "wv_union_web"))).getLastLoadedUrl();
    }

    @Test
    public void signInWithGidSignsInThroughTheScreen() {
        // Binding an email and then logging out gives the account a username and password the
        // sign-in screen can accept, with no session left open.
        signIn();
        bindEmail("gid@example.com", "pw123");
        Result<None> out = new Result<>();
        assertTrue(await(out, () -> sdk.logout(activity, out)).ok());

        Result<UnionUser> r = new Result<>();
        sdk.signInWithGID(activity, r);
        Activity uc = userCenter();
        type(uc, "et_username", "gid@example.com");
        type(uc, "et_password", "wrong");
        click(uc, "btn_sign_in");
        await(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the screen open and the Result pending; the toast is the only
        // sign of failure.
        assertFalse(r.done || uc.isFinishing());

        type(uc, "et_password", "pw123");
        click(uc, "btn_sign_in");
        // The click has already run, so the single-argument inherited await is enough here.
        assertEquals("gid@example.com", await(r).data.getUsername());
        assertEquals(r.data.getUserId(), AuthManager.currentLoginUser(app).getUserId());
        assertTrue(uc.isFinishing());
    }

    @Test
    public void startProfileShowsTheUserAndReachesTheThreeDispatchers() {
        // Keeps the server-side record itself, so edits to nick and level reach the profile and
        // the saved nickname can be read back from the same object.
        StubServer.User user = server.users.get(signIn().getUserId());
        user.nick = "";
        user.level = "7";
        Result<UnionUser> switched = new Result<>();
        Result<UnionUser> bound = new Result<>();
        Result<None> out = new Result<>();
        sdk.startProfile(activity, role(), switched, bound, out);
        Activity uc = userCenter();

        // No nickname yet: the profile asks for one first.
        type(uc, "et_nickname", "Hero");
        click(uc, "btn_save_info");
        // The nickname label exists only once the profile has left the nickname form, so the
        // condition checks for null before reading its text.
        await(() -> view(uc, "tv_user_center_account_nick") != null
                && "Hero".equals(((TextView) view(uc, "tv_user_center_account_nick")).getText().toString()));
        assertEquals("Hero", user.nick);
        assertEquals("7", ((TextView) view(uc, "tv_g_level")).getText().toString());

        click(uc, "cly_tab_games");
        // The tabs select ViewPager2 pages: games is page 1 and account is page 2.
        assertEquals(1, ((ViewPager2) view(uc, "vp_user_center_main_end")).getCurrentItem());
        assertTrue(view(uc, "tv_menu_games").isSelected());
        click(uc, "cly_tab_account");
        assertEquals(2, ((ViewPager2) view(uc, "vp_user_center_main_end")).getCurrentItem());

        click(uc, "btn_bind_account");
        type(uc, "et_bind_email", "hero@example.com");
        click(uc, "btn_send_code");
        // The code comes from mailedCode() after btn_send_code asked the server to send one.
        type(uc, "et_bind_code", mailedCode());
        type(uc, "et_bind_password", "pw456");
        click(uc, "btn_bind");
        assertEquals("hero@example.com", await(bound).data.getUsername());

        // Waits for the account tab to be back after binding, then moves away and back before
        // pressing switch account.
        await(() -> view(uc, "cly_tab_account") != null);
        click(uc, "cly_tab_welfare");
        click(uc, "cly_tab_account");
        click(uc, "btn_switch_account");
        // The sign-in page offers the account last used on this device.
        assertEquals("hero@example.com", ((EditText) view(uc, "et_username")).getText().toString());
        type(uc, "et_password", "pw456");
        click(uc, "btn_sign_in");
        // The bound email signs in to the same user id, so binding added credentials to the
        // existing account rather than creating a new one.
        assertEquals(user.userId, await(switched).data.getUserId());

        later();
        // Reopens the profile with the same Result holders; userCenter() takes the new start
        // intent.
        sdk.startProfile(activity, role(), switched, bound, out);
        Activity again = userCenter();
        click(again, "cly_tab_account");
        click(again, "btn_logout");
        assertTrue(await(out).ok());
        // Logout also clears the stored access token, not just the Result.
        assertFalse(AuthManager.accessTokenIsExist(app));
    }

    @Test
    public void theAvatarPickedInTheProfileShowsInItsHeader() throws Exception {
        server.users.get(signIn().getUserId()).nick = "Hero";
        sdk.startProfile(activity, role(), new Result<>(), new Result<>(), new Result<>());
        Activity uc = userCenter();
        click(uc, "iv_user_center_account_avatar");
        ((ViewGroup) view(uc, "ll_avatars")).getChildAt(1).performClick();
        click(uc, "btn_save_info");
        // The header's picture, loaded by Glide; avatar 2 is a solid #03A9F4.
        Field content = UnionCircleView.class.getDeclaredField("content");
        content.setAccessible(true);
        // 0xFF adds full opacity to the expected colour, so the value matches only once the loaded
        // bitmap is drawn.
        await(() -> shown(content, view(uc, "iv_user_center_account_avatar")) == 0xFF03A9F4);
    }

    /**
     * Returns the pixel at (1, 1) of the header's drawable, or 0 while the view is missing or its
     * content is not yet a BitmapDrawable; 0 is fully transparent and never equals the opaque
     * target, so await keeps polling.
     */
    private static int shown(Field content, View header) {
        try {
            Object picture = header == null ? null : content.get(header);
            return picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap().getPixel(1, 1) : 0;
        } catch (IllegalAccessException e) {
            // setAccessible(true) was already called, so this is turned into a test failure rather
            // than declared.
            throw new AssertionError(e);
        }
    }

    @Test
    public void revokeAccountDeletesTheAccountOnceConfirmed() {
        UnionUser user = signIn();
        Result<None> r = new Result<>();
        sdk.revokeAccount(activity, r);
        // revokeAccount first asks in an alert; the Result completes only after the positive
        // button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(r).ok());
        assertFalse(AuthManager.accessTokenIsExist(app));
        // The account is deleted from the server's user map, not merely signed out.
        assertFalse(server.users.containsKey(user.getUserId()));
    }

    @Test
    public void privacyPolicyChoiceReachesTheDispatcher() {
        Result<String> r = new Result<>();
        sdk.startPrivacyPolicy(activity, r);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(Resource.getId(app, "btn_privacy_disagree")).performClick();
        // Checked without await, so the choice reaches the Result during the click itself.
        assertEquals("disagree", r.data);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openUrlAddsTheQuestionnaireParametersAndTheBridgeCallsTheApp() throws Exception {
        UnionUser user = signIn();
        sdk.openUrl(activity, "https://questionnaire.example.com/s?id=3", role());
        // The base URL already holds ?id=3, so the parameters are appended with '&'; spaces encode
        // as '+' and open_source=sdk comes last.
        assertEquals("https://questionnaire.example.com/s?id=3&token=" + user.getSourceToken() + "&user_id=" + user.getUserId()
                + "&server_id=s1&role_id=r1&server_name=North+1&role_name=Ann+B&open_source=sdk", lastUrl());

        WebView web = ShadowDialog.getLatestDialog().findViewById(Resource.getId(app, "wv_union_web"));
        // Calls the object registered under JS_NAME by reflection, as page script would, and waits
        // for the toast that jsAskConsume leads to.
        Object bridge = shadowOf(web).getJavascriptInterface(WebViewDialogManager.JS_NAME);
        bridge.getClass().getMethod("jsAskConsume", String.class).invoke(bridge, "round-1");
        await(() -> "Successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFilePickedForThePageReachesItsInput() {
        signIn();
        sdk.openUrl(activity, "https://questionnaire.example.com/s?id=3", role());
        WebView web = ShadowDialog.getLatestDialog().findViewById(Resource.getId(app, "wv_union_web"));
        // FileChooserParams is abstract; this one describes a single image pick.
        WebChromeClient.FileChooserParams chooser = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // Each answer the page's callback receives becomes one list entry; a null entry means the
        // chooser was answered with no file.
        List<Uri[]> files = new ArrayList<>();
        Uri photo = Uri.parse("content://media/photo/1");
        // true means the chrome client has taken over the chooser and will answer the callback
        // later.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, files::add, chooser));
        sdk.onActivityResult(activity, WebViewDialogManager.FILE_CHOOSER_REQUEST, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files::add, chooser);
        // A cancelled result answers the second chooser with null.
        sdk.onActivityResult(activity, WebViewDialogManager.FILE_CHOOSER_REQUEST, Activity.RESULT_CANCELED, null);
        // No chooser is pending now, so this result delivers nothing and the list stays at two
        // entries.
        sdk.onActivityResult(activity, WebViewDialogManager.FILE_CHOOSER_REQUEST, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(2, files.size());
        assertArrayEquals(new Uri[]{photo}, files.get(0));
        assertNull(files.get(1));
    }

    @Test
    public void pageHelperOpensTheWebPayPage() {
        UnionUser user = signIn();
        UnionPay pay = new UnionPay();
        pay.setServerId("s1");
        pay.setServerName("North 1");
        pay.setRoleId("r1");
        pay.setRoleName("Ann");
        pay.setRoleLevel(12);
        pay.setSkuId("gem_100");
        pay.setSkuDesc("100 gems");
        pay.setCurrency("USD");
        pay.setAmount(0.99);
        sdk.pageHelper(activity, pay, new Result<None>());
        String url = lastUrl();
        // The URL starts at the configured pay URL followed by ?l=; the value of l is not checked.
        assertTrue(url, url.startsWith(ConfigStorage.getCfg().getGtPyUrl() + "?l="));
        // The end of the URL carries the user id, role, server, sku and amount; 10001 matches the
        // game_id in the custom-service URL.
        assertTrue(url, url.endsWith("&m=1&g=10001&u=" + user.getUserId() + "&sid=s1&rid=r1&sn=North+1&rn=Ann&rl=12"
                + "&sku_id=gem_100&sku_name=100+gems&currency=USD&amount=0.99"));
    }

    @Test
    public void startCustomServiceNeedsASignedInUser() {
        sdk.startCustomService(activity, role());
        // Without a session only a toast appears and no page opens.
        assertEquals("Sorry, please login again", ShadowToast.getTextOfLatestToast());
        UnionUser user = signIn();
        sdk.startCustomService(activity, role());
        // Unlike the questionnaire URL, spaces here encode as %20.
        assertTrue(lastUrl(), lastUrl().startsWith(ConfigStorage.getCfg().getCsUrl() + "?token=" + user.getSourceToken()
                + "&user_id=" + user.getUserId() + "&game_id=10001&server_id=s1&server_name=North%201&role_id=r1&role_name=Ann%20B&role_level=12"));
    }

    @Test
    public void forcedUpdateOffersOnlyTheUpdate() {
        // These server version settings make initSDK show the update dialog in its forced form.
        server.accounts.setVersion(100, 100);
        sdk.initSDK(app, activity);
        await(() -> ShadowDialog.getLatestDialog() instanceof UnionUpdateAppDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update can't be cancelled and hides the later button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(Resource.getId(app, "btn_update_later")).getVisibility());
        dialog.findViewById(Resource.getId(app, "btn_update_now")).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dalrevex.sdk", intent.getDataString());
        // After update now opens the store's details page, the dialog stays up, so the game can't
        // go on past it.
        assertTrue(dialog.isShowing());
    }
}
