/*
 * Request body describing a game role: its server's id and name and the role's own id and name,
 * all set once by the constructor.
 */
package com.dalrevex.sdk.http.request;

public class UploadRoleInfo extends UnionReqBody {
    public final String serverId;
    public final String serverName;
    public final String roleId;
    public final String roleName;

    public UploadRoleInfo(String serverId, String serverName, String roleId, String roleName) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
    }
}
