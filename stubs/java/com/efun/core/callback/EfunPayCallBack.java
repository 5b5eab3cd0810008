// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.core.callback;

import android.os.Bundle;

/** Payment result. */
public interface EfunPayCallBack {
    void onPaySuccess(Bundle bundle);

    void onPayFailure(Bundle bundle);
}
