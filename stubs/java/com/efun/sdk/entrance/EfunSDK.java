// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.entrance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.googlepay.callback.ConsumePromoCallback.ConsumePromoResult;
import com.efun.os.sdk.callback.MemberCenterListener;
import com.efun.sdk.callback.EfunBindCallback;
import com.efun.sdk.callback.EfunBindResultCallback;
import com.efun.sdk.callback.EfunConsumePromoCallback;
import com.efun.sdk.callback.EfunNaverGameCallback;
import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunAccountExpandsEntity;
import com.efun.sdk.entrance.entity.EfunBindResultEntity;
import com.efun.sdk.entrance.entity.EfunNaverGameEntity;
import com.efun.sdk.entrance.entity.EfunPayEntity;
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity;
import com.efun.sdk.entrance.entity.EfunWebPageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry point. Pages are plain dialogs; payment answers unpaid unless a test called
 * {@link #setPayAnswer(boolean)}; bindings, promo items and unread messages are held in memory.
 */
public class EfunSDK {
    private static final String TAG = "EfunSDK";
    /** Menu entries of the Naver home page; closing the page reports "home". */
    private static final String[] NAVER_MENU = {"board", "feed"};

    private static EfunSDK instance;
    private static boolean payAnswer;

    /** user id -> bound third-party platforms */
    private final Map<String, Set<String>> thirdBindings = new HashMap<>();
    /** user id -> bound Efun account */
    private final Map<String, String> efunAccounts = new HashMap<>();
    private final List<String> promoItems = new ArrayList<>();
    private int unreadMessages;

    public static synchronized EfunSDK getInstance() {
        if (instance == null) {
            instance = new EfunSDK();
        }
        return instance;
    }

    /** Test hook (no main code calls it): whether payments are paid. Default false. */
    public static synchronized void setPayAnswer(boolean paid) {
        payAnswer = paid;
    }

    /** Test hook: forgets all state and answers unpaid again. */
    public static synchronized void reset() {
        instance = null;
        payAnswer = false;
    }

    /** Test hook: a redeemed promo product waiting to be consumed. */
    public void addPromoItem(String productId) {
        promoItems.add(productId);
    }

    /** Test hook: a member-center message, unread until the announcement page has been shown. */
    public void postMessage(String text) {
        Log.i(TAG, "message posted: " + text);
        unreadMessages++;
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        Log.i(TAG, "track " + entity);
    }

    /** Shows the page in a dialog; its callback's onFinish runs when the dialog is dismissed. */
    public void efunOpenWebPage(Activity activity, final EfunWebPageEntity entity) {
        final boolean announce = EfunWebPageEntity.ANNOUNCE.equals(entity.getKind());
        Dialog dialog = new Dialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (announce) {
                    unreadMessages = 0;
                }
                if (entity.getCallback() != null) {
                    entity.getCallback().onFinish();
                }
            }
        });
        showPage(dialog, entity.toString(), entity.getWidthRatio(), entity.getHeightRatio(), null, null);
    }

    /** Shows the page; the home page offers its menu and reports the chosen code, or "home" when closed. */
    public void efunNaverGame(Activity activity, EfunNaverGameEntity entity) {
        final EfunNaverGameCallback callback = entity.getCallback();
        final String[] chosen = {"home"};
        final Dialog dialog = new Dialog(activity);
        if (callback != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    callback.onCallMenuCode(chosen[0]);
                }
            });
        }
        showPage(dialog, "naver " + entity.getPage(), 0, 0, callback == null ? null : NAVER_MENU, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen[0] = ((Button) v).getText().toString();
                dialog.dismiss();
            }
        });
    }

    public void efunMessageReadState(Activity activity, MemberCenterListener listener) {
        if (unreadMessages > 0) {
            listener.unread();
        } else {
            listener.alreadyRead();
        }
    }

    /** Unpaid unless a test set it to pay; a paid answer also needs a user and a product. */
    public void efunPay(Activity activity, EfunPayEntity entity) {
        EfunPayCallBack listener = entity.getListener();
        Bundle bundle = entity.toBundle();
        if (payAnswer && !TextUtils.isEmpty(entity.getUserId()) && !TextUtils.isEmpty(entity.getProductId())) {
            bundle.putString("state", "paid");
            listener.onPaySuccess(bundle);
        } else {
            bundle.putString("state", "unpaid");
            listener.onPayFailure(bundle);
        }
    }

    /** Binds a third-party platform: code 1, or 2 without user or platform or when it is already bound. */
    public void efunBind(Activity activity, String userId, String platform, EfunBindCallback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(platform)) {
            callback.onBindResult(2, "no user or platform");
            return;
        }
        Set<String> platforms = thirdBindings.get(userId);
        if (platforms == null) {
            platforms = new HashSet<>();
            thirdBindings.put(userId, platforms);
        }
        if (platforms.add(platform)) {
            callback.onBindResult(1, platform + " bound");
        } else {
            callback.onBindResult(2, platform + " already bound");
        }
    }

    /** Binds the game account to an Efun account; code 2 without user or account or when one is already bound. */
    public void efunAccountBind(Activity activity, String userId, String account, EfunBindResultCallback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(account) || efunAccounts.containsKey(userId)) {
            callback.onBindResult(new EfunBindResultEntity(2, efunAccounts.containsKey(userId), hasThirdBinding(userId), null));
            return;
        }
        efunAccounts.put(userId, account);
        callback.onBindResult(bindState(userId));
    }

    /** Code 1 when the game account is bound to an Efun account, else 2. */
    public void efunBindResult(Activity activity, String userId, EfunBindResultCallback callback) {
        callback.onBindResult(bindState(userId));
    }

    /** Consumes the waiting promo items for the role; fails without user or role or when none wait. */
    public void efunConsumePromo(Activity activity, String userId, String roleId, String serverCode, EfunConsumePromoCallback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(roleId) || promoItems.isEmpty()) {
            callback.onConsumeFinish(ConsumePromoResult.consume_failed, Collections.<String>emptyList());
            return;
        }
        List<String> consumed = new ArrayList<>(promoItems);
        promoItems.clear();
        Log.i(TAG, "promo " + consumed + " to role " + roleId + " on " + serverCode);
        callback.onConsumeFinish(ConsumePromoResult.consume_success, consumed);
    }

    /** Shares an http(s) link; anything else fails. */
    public void efunShare(Activity activity, String url, EfunShareCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && !TextUtils.isEmpty(uri.getHost())) {
            callback.onShareSuccess(bundle);
        } else {
            bundle.putString("error", "not an http(s) link");
            callback.onShareFail(bundle);
        }
    }

    private boolean hasThirdBinding(String userId) {
        Set<String> platforms = thirdBindings.get(userId);
        return platforms != null && !platforms.isEmpty();
    }

    private EfunBindResultEntity bindState(String userId) {
        String account = efunAccounts.get(userId);
        List<EfunAccountExpandsEntity> expands = account == null ? null
                : Collections.singletonList(new EfunAccountExpandsEntity(account));
        return new EfunBindResultEntity(account == null ? 2 : 1, account != null, hasThirdBinding(userId), expands);
    }

    /** Shows text in the dialog, with one button per menu code (each calling onMenu) when menu is given. */
    private static void showPage(Dialog dialog, String text, float widthRatio, float heightRatio, String[] menu, View.OnClickListener onMenu) {
        Context context = dialog.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        if (menu != null) {
            for (String code : menu) {
                Button button = new Button(context);
                button.setText(code);
                button.setOnClickListener(onMenu);
                layout.addView(button);
            }
        }
        dialog.setContentView(layout);
        dialog.show();
        if (widthRatio > 0 && heightRatio > 0 && dialog.getWindow() != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            dialog.getWindow().setLayout((int) (metrics.widthPixels * widthRatio), (int) (metrics.heightPixels * heightRatio));
        }
        Log.i(TAG, "page shown: " + text);
    }
}
