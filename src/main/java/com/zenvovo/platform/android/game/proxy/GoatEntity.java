/*
 * Holds the parameters of one tracking event on top of UnionEventParams, filled only through
 * setters and with no getters. Fields left unset keep Java defaults: null for text and the channel
 * array, 0 for the numbers.
 */
package com.zenvovo.platform.android.game.proxy;

import com.dalrevex.sdk.bean.UnionEventParams;

/**
 * goat埋点参数 (gtTrackEvent). The field names are the event's parameter keys.
 */
public class GoatEntity extends UnionEventParams {

    private String eventName;
    /**
     * One event can name several channels, and the array is kept as passed, not copied.
     */
    private String[] eventChannel;
    private String roleID;
    private String roleName;
    private int roleLevel;
    /**
     * Numeric although roleID is text, so a server id has to be a whole number before it is set.
     */
    private int serverID;
    private String serverName;
    private int moneyNum;
    /**
     * The only long field; the other numbers are ints and cannot go past 2147483647.
     */
    private long roleCreateTime;
    private String vip;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventChannel(String[] eventChannel) {
        this.eventChannel = eventChannel;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
