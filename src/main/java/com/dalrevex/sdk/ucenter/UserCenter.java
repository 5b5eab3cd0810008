/*
 * Static entry points for the account pages and the state they share. Opening a page parks the
 * game's dispatchers in public static fields for the page to use later. Profile changes reach
 * listeners registered by key through userInfoChanged. A SQLite helper, rebuilt when the
 * application context changes, holds one row per remembered account: rememberAccount writes it,
 * lastAccount reads the newest, and a confirmed revoke deletes it. Server calls go through
 * UnionHttpApi.enqueue with a DispatcherWithLoading around the game's dispatcher and a separate
 * success callback for the local side effect.
 */
package com.dalrevex.sdk.ucenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionUserInfo;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.service.UserCenterService;
import com.dalrevex.sdk.http.utils.RetrofitUtils;
import com.dalrevex.sdk.ucenter.listener.UserInfoChangedListener;
import com.dalrevex.sdk.ucenter.ui.fgts.LoginFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.profile.ProfileFgt;
import com.dalrevex.sdk.ucenter.utils.PageDispatcher;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user center: the G-ID sign-in page, the profile, the account revoke and the accounts signed
 * in on this device (a local database the sign-in page fills its username from).
 */
public class UserCenter {
    /**
     * LinkedHashMap notifies in registration order; re-adding an existing key replaces its
     * listener but keeps its original place.
     */
    private static final Map<String, UserInfoChangedListener> listeners = new LinkedHashMap<>();
    /**
     * The helper and the application context it was built for; getLocalDatabase always replaces
     * the two together.
     */
    private static SQLiteOpenHelper database;
    private static Context databaseContext;

    /**
     * The game's dispatchers: of the sign-in page, and of the profile's switch, bind and logout.
     * Kept from the call that opened the page until the next one.
     */
    public static Dispatcher<UnionUser> loginDispatcher;
    public static Dispatcher<UnionUser> changeOtherUserCallback;
    public static Dispatcher<UnionUser> bindGIdCallback;
    public static Dispatcher<None> logoutCallback;

    public static UserCenterService service(Context context) {
        return RetrofitUtils.getService(context, UserCenterService.class);
    }

    /**
     * A later add with the same key replaces the earlier listener.
     */
    public static void addUserInfoChangedListener(String key, UserInfoChangedListener listener) {
        listeners.put(key, listener);
    }

    /**
     * Removing a key that was never added does nothing.
     */
    public static void removeUserInfoChangedListener(String key) {
        listeners.remove(key);
    }

    /**
     * Keeps the signed-in user's new profile and tells every listener.
     */
    public static void userInfoChanged(UnionUserInfo info) {
        // The profile is stored first, so each listener receives the stored value from
        // currentLoginUserInfo rather than the raw argument.
        AuthManager.setLoginUserInfo(info);
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException. Such changes apply from the next notification on.
        for (UserInfoChangedListener listener : new ArrayList<>(listeners.values())) {
            listener.changed(AuthManager.currentLoginUserInfo());
        }
    }

    /**
     * Opens (creating it the first time) the user center's database.
     */
    public static synchronized SQLiteDatabase getLocalDatabase(Context context) {
        // Keyed on the application context, so every activity of the app shares one helper instead
        // of reopening the file.
        Context app = context.getApplicationContext();
        if (database == null || databaseContext != app) {
            // The old helper is closed before it is replaced, so its connection is not left open.
            if (database != null) {
                database.close();
            }
            databaseContext = app;
            // Version 1 with an empty onUpgrade: onCreate runs only for a new file, so a schema
            // change needs a higher version and migration code there.
            database = new SQLiteOpenHelper(app, "union_user_center.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // user_id is the primary key, giving each user one row; login_time holds epoch
                    // milliseconds and orders lastAccount.
                    db.execSQL("CREATE TABLE IF NOT EXISTS accounts (user_id TEXT PRIMARY KEY, "
                            + "username TEXT NOT NULL, login_time INTEGER NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // The file is opened lazily on the caller's thread; synchronized keeps two threads from
        // building two helpers.
        return database.getWritableDatabase();
    }

    /**
     * Remembers a G-ID account signed in or bound on this device; visitors have no username.
     */
    public static void rememberAccount(Context context, UnionUser user) {
        // Null users and empty usernames are skipped, so a visitor sign-in writes no row.
        if (user == null || user.getUsername() == null || user.getUsername().isEmpty()) {
            return;
        }
        // INSERT OR REPLACE on user_id updates a returning account rather than adding a row. For
        // example, signing in as the same user at t=1000 and then at t=2000 leaves one row with
        // 2000.
        getLocalDatabase(context).execSQL("INSERT OR REPLACE INTO accounts (user_id, username, login_time) VALUES (?, ?, ?)",
                new Object[]{user.getUserId(), user.getUsername(), System.currentTimeMillis()});
    }

    /**
     * The username of the account last signed in on this device, or "".
     */
    public static String lastAccount(Context context) {
        // try-with-resources closes the cursor on every path, including the return inside.
        try (Cursor cursor = getLocalDatabase(context).rawQuery(
                "SELECT username FROM accounts ORDER BY login_time DESC LIMIT 1", null)) {
            // An empty table gives "", never null.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public static void launchLoginUserCenterUI(Activity activity, Dispatcher<UnionUser> dispatcher) {
        // The dispatcher is stored before the page starts; a second call replaces the first one.
        loginDispatcher = dispatcher;
        PageUtils.startFgt(activity, LoginFgt.class, LoginFgt.FROM_LOGIN);
    }

    /**
     * Asks the user to confirm, then deletes the account on the server and forgets it here. A
     * cancel reaches the dispatcher as failure -1.
     */
    public static void launchRevokeAccount(final Activity activity, final Dispatcher<None> dispatcher) {
        // setCancelable(false) blocks back and outside taps, so the dialog ends only through one
        // of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(Resource.getString(activity, "union_ucenter_revoke_title"))
                .setMessage(Resource.getString(activity, "union_ucenter_revoke_message"))
                .setCancelable(false)
                .setNegativeButton(Resource.getString(activity, "union_ucenter_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DispatcherManager.getInstance().onFailure(dispatcher, -1, "cancel");
                    }
                })
                .setPositiveButton(Resource.getString(activity, "union_ucenter_revoke_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read before the request is sent, so the row deleted on success belongs
                        // to the user who confirmed.
                        final UnionUser user = AuthManager.currentLoginUser(activity);
                        UnionHttpApi.enqueue(activity,
                                service(activity).revokeAccount(UnionHttpApi.headers(activity), UnionHttpApi.body(null)),
                                new DispatcherWithLoading<None>(activity, dispatcher),
                                new TypeToken<Resp<None>>() {
                                }, new DispatcherSuccess<None>() {
                                    @Override
                                    public void onSuccess(String msg, None data) {
                                        // The local row goes before the session ends, so
                                        // lastAccount stops offering the revoked username.
                                        getLocalDatabase(activity).execSQL("DELETE FROM accounts WHERE user_id = ?",
                                                new Object[]{user == null ? "" : user.getUserId()});
                                        AuthManager.signedOut(activity);
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * Fetches the signed-in user's profile, then opens it. The dispatchers hear of the account
     * actions taken from it.
     */
    public static void launchProfileUserCenterUI(final Activity activity, Dispatcher<UnionUser> changeOtherUser,
                                                 Dispatcher<UnionUser> bindGId, Dispatcher<None> logout) {
        // All three are replaced before the fetch, so they change even when the profile never
        // opens.
        changeOtherUserCallback = changeOtherUser;
        bindGIdCallback = bindGId;
        logoutCallback = logout;
        // Two success paths: the DispatcherSuccess stores the profile and tells listeners, and the
        // PageDispatcher opens the page.
        UnionHttpApi.enqueue(activity,
                service(activity).getUserInfo(UnionHttpApi.headers(activity), UnionHttpApi.body(null)),
                new DispatcherWithLoading<UnionUserInfo>(activity, new PageDispatcher<UnionUserInfo>(activity) {
                    @Override
                    public void onSuccess(String msg, UnionUserInfo data) {
                        // The fetched data is not passed to the page here.
                        PageUtils.startFgt(activity, ProfileFgt.class, "profile");
                    }
                }),
                new TypeToken<Resp<UnionUserInfo>>() {
                }, new DispatcherSuccess<UnionUserInfo>() {
                    @Override
                    public void onSuccess(String msg, UnionUserInfo data) {
                        // Going through userInfoChanged updates the stored profile and every
                        // registered listener together.
                        userInfoChanged(data);
                    }
                });
    }
}
