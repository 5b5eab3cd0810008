/*
 * Request body naming one announcement by its type string and numeric id.
 */
package com.dalrevex.sdk.http.request;

public class GetAnnouncementDetail extends UnionReqBody {
    public final String type;
    public final int id;

    public GetAnnouncementDetail(String type, int id) {
        this.type = type;
        this.id = id;
    }
}
