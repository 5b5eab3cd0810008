package com.dalrevex.sdk.bean;

/**
 * Where the client's IP address is.
 */
public class UnionIpInfo {
    public String ip;
    public String country;
    public String countryCode;
}
