/*
 * Sets up the SDK from a host Activity and then drives one sign-in through the bridge. onCreate
 * writes the SDK settings, starts the SDK, registers the session callback and only then calls
 * defaultLogin, so the sign-in's answer has a callback to reach. The success callback prints the
 * profile, tracks a role, reports it and logs one event. Both callback branches set done, which
 * ExampleRunner polls to stop waiting.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.common.utils.MetaData;
import com.zenvovo.platform.android.game.proxy.BaseZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;

import org.json.JSONObject;

/**
 * A game's host Activity: it gives the SDK its settings, starts it, signs in through the bridge,
 * then tracks its role and logs an event, printing what comes back.
 */
public class GameActivity extends Activity {
    /** The SDK server's address format; a real game writes it in its manifest. */
    public static String serverFormat;
    /**
     * Set true by both callback branches; volatile, so a write from whichever thread runs the
     * callback is seen by the runner's polling loop.
     */
    public static volatile boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MetaData settings = MetaData.getInstance(this);
        settings.setValue("UNION_GAME_ID", "10001");
        settings.setValue("UNION_GAME_KEY", "example-game-key");
        settings.setValue("UNION_PLATFORM", "GooglePlay");
        settings.setValue("UNION_ENV", "release");
        settings.setValue("UNION_APP_ID", getPackageName());
        // Read from the static that ExampleRunner fills before building this Activity; if nothing
        // filled it, null is passed.
        settings.setValue("UNION_DOMAIN_FORMAT", serverFormat);
        UnionSDK.getInstance().initSDK(getApplication(), this);
        System.out.println("SDK version: " + UnionSDK.getInstance().getSdkVersion());

        final ZenvovoCustomManagerImpl bridge = ZenvovoCustomManagerImpl.getInstance();
        BaseZenvovoGameSdkProxy.getInstance().SetSessionCallBack(new IZenvovoCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
                System.out.println("Signed in: " + json);
                System.out.println("Profile: " + bridge.gtUserEntity(GameActivity.this));
                // Any exception in these steps skips the rest and is printed; done is still set
                // below, so the runner stops waiting either way.
                try {
                    // event_channel holds a Java String array, not a JSONArray.
                    bridge.gtTrackEvent(GameActivity.this, new JSONObject()
                            .put("role_id", "r1").put("role_name", "Knight").put("serverno", "75")
                            .put("role_level", "10").put("server_name", "Server 75").put("role_vip_level", "1")
                            .put("role_gamegold_balance", "100").put("role_creat_time", "1554191270")
                            .put("event_name", "create_role").put("event_channel", new String[]{"zenvovo"}));
                    System.out.println("Role tracked: " + bridge.getGoatJson());
                    bridge.reportGameRole(GameActivity.this);
                    bridge.logEvent(GameActivity.this, new JSONObject().put("eventName", "tutorial_done"));
                    System.out.println("Event logged: tutorial_done");
                } catch (Exception e) {
                    System.out.println("Failed: " + e);
                }
                done = true;
            }

            @Override
            public void onError(JSONObject json) {
                System.out.println("Sign-in failed: " + json);
                done = true;
            }
        });
        bridge.defaultLogin(this);
    }
}
