// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.callback;

import com.efun.googlepay.callback.ConsumePromoCallback;

import java.util.List;

/** Promo consumption result, with the consumed product ids. */
public interface EfunConsumePromoCallback {
    void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult result, List<String> productIds);
}
