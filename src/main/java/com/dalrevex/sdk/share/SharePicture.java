package com.dalrevex.sdk.share;

/**
 * Something the game shares.
 */
public class SharePicture {
}
