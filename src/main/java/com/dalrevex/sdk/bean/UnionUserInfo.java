package com.dalrevex.sdk.bean;

/**
 * The signed-in user's profile shown by the user center.
 */
public class UnionUserInfo {
    public String nickname;
    public String level;
    public String avatar;

    @Override
    public String toString() {
        return "UnionUserInfo{nickname='" + nickname + "', level='" + level + "', avatar='" + avatar + "'}";
    }
}
