// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.entrance.entity;

import android.os.Bundle;

/** One tracking event, built with {@link TrackingEventBuilder}. */
public class EfunTrackingEventEntity {
    private final String eventName;
    private final String userId;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverCode;
    private final String serverName;
    private final Bundle extraData;

    private EfunTrackingEventEntity(TrackingEventBuilder b) {
        eventName = b.eventName;
        userId = b.userId;
        roleId = b.roleId;
        roleName = b.roleName;
        roleLevel = b.roleLevel;
        serverCode = b.serverCode;
        serverName = b.serverName;
        extraData = b.extraData;
    }

    @Override
    public String toString() {
        StringBuilder extra = new StringBuilder();
        if (extraData != null) {
            for (String key : extraData.keySet()) {
                extra.append(key).append('=').append(extraData.getString(key)).append(' ');
            }
        }
        return "event=" + eventName + " userId=" + userId + " role=" + roleId + "/" + roleName + "/" + roleLevel
                + " server=" + serverCode + "/" + serverName + " extra={" + extra.toString().trim() + "}";
    }

    public static class TrackingEventBuilder {
        private final String eventName;
        private String userId;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String serverCode;
        private String serverName;
        private Bundle extraData;

        public TrackingEventBuilder(String eventName) {
            this.eventName = eventName;
        }

        public TrackingEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        public TrackingEventBuilder setExtraData(Bundle extraData) {
            this.extraData = extraData;
            return this;
        }

        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(this);
        }
    }
}
