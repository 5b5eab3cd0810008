package com.dalrevex.sdk.http.request;

import java.util.Map;

/**
 * One SDK event for the log service, with the user and role it happened to.
 */
public class SdkLog extends UnionReqBody {
    public final String eventName;
    public final Map<String, Object> params;
    public final String userId;
    public final String roleId;
    public final String serverId;
    public final long time = System.currentTimeMillis();

    public SdkLog(String eventName, Map<String, Object> params, String userId, String roleId, String serverId) {
        this.eventName = eventName;
        this.params = params;
        this.userId = userId;
        this.roleId = roleId;
        this.serverId = serverId;
    }
}
