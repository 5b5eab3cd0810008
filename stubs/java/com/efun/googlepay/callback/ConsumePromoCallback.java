// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.googlepay.callback;

/** Holds the promo consumption result codes. */
public interface ConsumePromoCallback {
    enum ConsumePromoResult {
        consume_success,
        consume_failed
    }
}
