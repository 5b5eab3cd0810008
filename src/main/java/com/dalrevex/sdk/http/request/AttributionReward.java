package com.dalrevex.sdk.http.request;

import com.dalrevex.sdk.bean.UnionRole;

/**
 * Asks the reward of a KOL install (the AppsFlyer attribution JSON) for a role.
 */
public class AttributionReward extends UnionReqBody {
    public final String serverId;
    public final String serverName;
    public final String roleId;
    public final String roleName;
    public final int roleLevel;
    public final String attribution;

    public AttributionReward(UnionRole role, String attribution) {
        this.serverId = role.getServerId();
        this.serverName = role.getServerName();
        this.roleId = role.getRoleId();
        this.roleName = role.getRoleName();
        this.roleLevel = role.getRoleLevel();
        this.attribution = attribution;
    }
}
