/*
 * Holds a signed-in user's session and profile: identifiers, token and sign with a timestamp,
 * display data, the bound account list and whether the account was just created. Only token has a
 * setter. The other fields have neither a setter nor a constructor here, so they keep whatever
 * values the object was filled with.
 */
package com.dalrevex.sdk.bean;

/**
 * A signed-in user as the server returns it.
 */
public class UnionUser {
    private String userId;
    private String token;
    private String sourceToken;
    private String sign;
    private long timestamp;
    private String nick;
    private String username;
    private int aliasId;
    private String email;
    private String avatar;
    private String userType;
    private String[] bindList;
    private boolean create;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSourceToken() {
        return sourceToken;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNick() {
        return nick;
    }

    public String getUsername() {
        return username;
    }

    public int getAliasId() {
        return aliasId;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Returns the held array itself, or null when none was given.
     */
    public String[] getBindList() {
        return bindList;
    }

    public boolean isCreate() {
        return create;
    }

    /**
     * Leaves out token, sourceToken, sign, email and avatar, so logging a user does not print
     * them.
     */
    @Override
    public String toString() {
        return "UnionUser{userId='" + userId + "', username='" + username + "', nick='" + nick
                + "', userType='" + userType + "', create=" + create + "}";
    }
}
