// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.os.sdk.callback;

/** Member-center message state: all read, or something unread. */
public interface MemberCenterListener {
    void alreadyRead();

    void unread();
}
