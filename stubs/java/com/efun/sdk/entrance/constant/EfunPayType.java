// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.entrance.constant;

/** Payment channel; the game names it in "pay_type". */
public enum EfunPayType {
    GOOGLE,
    WEB
}
