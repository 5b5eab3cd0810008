package com.dalrevex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.storage.ConfigStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Starts the stand-in server, points the SDK at it and initialises UnionSDK as a game does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String GAME_KEY = "test-game-key";
    protected StubServer server;
    protected Application app;
    protected Activity activity;

    @Before
    public void startSdk() throws Exception {
        server = new StubServer(GAME_KEY).start();
        app = RuntimeEnvironment.getApplication();
        MetaData metaData = MetaData.getInstance(app);
        metaData.setValue(MetaData.MetaDataKey.UNION_GAME_ID, "10001");
        metaData.setValue(MetaData.MetaDataKey.UNION_GAME_KEY, GAME_KEY);
        metaData.setValue(MetaData.MetaDataKey.UNION_PLATFORM, "GooglePlay");
        metaData.setValue(MetaData.MetaDataKey.UNION_ENV, "release");
        metaData.setValue(MetaData.MetaDataKey.UNION_DOMAIN_FORMAT, server.domainFormat());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthManager.signedOut(app);
        UnionSDK.getInstance().initSDK(app, activity);
        await(() -> ConfigStorage.getCfg() != null && ConfigStorage.getCfg().getCsUrl().startsWith(server.baseUrl()));
    }

    /** Stops the server; the next test gets a new UnionSDK, so click locks of this one don't hold. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        Field instance = UnionSDK.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in as UnionSDK.signIn does: a visitor, or the stored token. */
    protected UnionUser signIn() {
        later();
        Result<UnionUser> result = new Result<>();
        UnionSDK.getInstance().signIn(activity, result);
        assertTrue(result.msg, await(result).ok());
        later();
        return result.data;
    }

    /** The code the server mailed last. */
    protected String mailedCode() {
        await(() -> !server.accounts.outbox.isEmpty());
        return server.accounts.outbox.get(server.accounts.outbox.size() - 1)[2];
    }

    /** Binds an email and password to the signed-in user with the code mailed for it. */
    protected UnionUser bindEmail(String email, String pwd) {
        later();
        int mails = server.accounts.outbox.size();
        UnionSDK.getInstance().sendGuardCode(activity, email, new Result<>());
        await(() -> server.accounts.outbox.size() > mails);
        Result<UnionUser> bound = new Result<>();
        UnionSDK.getInstance().bindWithAccount(activity, email, pwd, mailedCode(), bound);
        assertTrue(bound.msg, await(bound).ok());
        later();
        return bound.data;
    }

    /** Lets the click lock's interval pass. */
    protected void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for the dispatcher's answer. */
    protected <T> Result<T> await(Result<T> result) {
        await(() -> result.done);
        return result;
    }

    /** Records what a dispatcher hears. */
    public static class Result<T> implements DispatcherCallback<T> {
        public volatile boolean done;
        public String msg;
        public T data;
        public int code;
        public Exception error;

        @Override
        public void onSuccess(String msg, T data) {
            this.msg = msg;
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        @Override
        public void onError(Exception e) {
            error = e;
            done = true;
        }

        public boolean ok() {
            return done && code == 0 && error == null;
        }
    }
}
