package com.dalrevex.sdk.bean;

/**
 * Empty result of calls that only report success or failure.
 */
public class None {
}
