package com.dalrevex.sdk.http.bean;

/**
 * The server's response envelope; code 0 is success.
 */
public class Resp<T> {
    public int code;
    public String message;
    public T data;
}
