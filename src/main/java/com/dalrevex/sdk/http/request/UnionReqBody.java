package com.dalrevex.sdk.http.request;

/**
 * Base of the JSON request bodies. An empty body carries nothing; the device is told by the
 * request headers.
 */
public class UnionReqBody {
}
