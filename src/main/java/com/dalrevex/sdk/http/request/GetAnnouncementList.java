/*
 * Request body asking for announcements of one type, with the page number and page size as given.
 */
package com.dalrevex.sdk.http.request;

public class GetAnnouncementList extends UnionReqBody {
    public final String type;
    public final int size;
    public final int page;

    public GetAnnouncementList(String type, int size, int page) {
        this.type = type;
        this.size = size;
        this.page = page;
    }
}
