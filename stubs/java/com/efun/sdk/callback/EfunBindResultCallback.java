// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.callback;

import com.efun.sdk.entrance.entity.EfunBindResultEntity;

/** Efun-account binding state of the game account. */
public interface EfunBindResultCallback {
    void onBindResult(EfunBindResultEntity entity);
}
