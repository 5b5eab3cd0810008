package com.dalrevex.sdk.http.request;

/**
 * A heartbeat of the signed-in session: state is start, beat, stop or resume; seconds is how long
 * the game has been in the foreground since the session started or resumed.
 */
public class HeartbeatLog extends UnionReqBody {
    public final String sessionId;
    public final String state;
    public final long seconds;
    public final String userId;
    public final String roleId;
    public final String serverId;

    public HeartbeatLog(String sessionId, String state, long seconds, String userId, String roleId, String serverId) {
        this.sessionId = sessionId;
        this.state = state;
        this.seconds = seconds;
        this.userId = userId;
        this.roleId = roleId;
        this.serverId = serverId;
    }
}
