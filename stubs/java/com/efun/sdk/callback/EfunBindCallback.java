// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.callback;

/** Third-party binding result: code 1 bound, 2 failed. */
public interface EfunBindCallback {
    void onBindResult(int code, String msg);
}
