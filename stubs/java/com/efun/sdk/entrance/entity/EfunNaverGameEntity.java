// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.EfunNaverGameCallback;

/** A Naver community page: home (with a menu callback), "coming soon", a board or a feed. */
public class EfunNaverGameEntity {
    private final String page;
    private final EfunNaverGameCallback callback;

    private EfunNaverGameEntity(String page, EfunNaverGameCallback callback) {
        this.page = page;
        this.callback = callback;
    }

    public static EfunNaverGameEntity getNaverGameHomeEntity(EfunNaverGameCallback callback) {
        return new EfunNaverGameEntity("home", callback);
    }

    public static EfunNaverGameEntity getNaverGameSorryEntity() {
        return new EfunNaverGameEntity("sorry", null);
    }

    public static EfunNaverGameEntity getNaverGameBoardEntity(int boardId) {
        return new EfunNaverGameEntity("board_" + boardId, null);
    }

    public static EfunNaverGameEntity getNaverGameFeedEntity(String feedId) {
        return new EfunNaverGameEntity("feed_" + feedId, null);
    }

    /** The page's code, e.g. "home", "board_1" or "feed_s1". */
    public String getPage() {
        return page;
    }

    /** Null for every page but home. */
    public EfunNaverGameCallback getCallback() {
        return callback;
    }
}
