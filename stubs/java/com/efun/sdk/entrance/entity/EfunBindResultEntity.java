// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.entrance.entity;

import java.util.List;

/** Binding state: code 1 bound to an Efun account, 2 not (or the bind failed). */
public class EfunBindResultEntity {
    private final int code;
    private final boolean bindAccount;
    private final boolean bindThirdPlatform;
    private final List<EfunAccountExpandsEntity> accountExpands;

    public EfunBindResultEntity(int code, boolean bindAccount, boolean bindThirdPlatform, List<EfunAccountExpandsEntity> accountExpands) {
        this.code = code;
        this.bindAccount = bindAccount;
        this.bindThirdPlatform = bindThirdPlatform;
        this.accountExpands = accountExpands;
    }

    public int getCode() {
        return code;
    }

    public boolean isBindAccount() {
        return bindAccount;
    }

    public boolean isBindThirdPlatform() {
        return bindThirdPlatform;
    }

    /** Null when no Efun account is bound. */
    public List<EfunAccountExpandsEntity> getAccountExpands() {
        return accountExpands;
    }
}
