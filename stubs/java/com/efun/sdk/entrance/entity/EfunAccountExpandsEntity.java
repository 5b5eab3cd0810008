// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.entrance.entity;

/** One Efun account bound to the game account. */
public class EfunAccountExpandsEntity {
    private final String name;

    public EfunAccountExpandsEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
