package com.dalrevex.sdk.http.request;

import com.dalrevex.sdk.bean.UnionRole;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchases made without an order, as the store gave them (their original JSON), to be delivered to a role.
 */
public class DeliverPurchases extends UnionReqBody {
    public final String serverId;
    public final String roleId;
    public final String roleName;
    public final List<String> purchases = new ArrayList<>();

    public DeliverPurchases(UnionRole role) {
        this.serverId = role.getServerId();
        this.roleId = role.getRoleId();
        this.roleName = role.getRoleName();
    }
}
