// Stand-in for the com.efun publisher SDK (not served by any registry), written from its callers in
// com.zenvovo.platform.android.game.proxy; only the members they use.
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.EfunWebviewCallback;

import java.util.Arrays;

/** A web page to open: its kind, what it shows and the callback told when it closes. */
public class EfunWebPageEntity {
    public static final String APP_COMMENT = "appComment";
    public static final String PERMISSION = "permission";
    public static final String ANNOUNCE = "announce";
    public static final String ADS_WALL = "adsWall";

    private final String kind;
    private final EfunWebviewCallback callback;
    private String details = "";
    private String customizedKey;
    private String customizedValue;
    private float widthRatio;
    private float heightRatio;

    private EfunWebPageEntity(String kind, EfunWebviewCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    public static EfunWebPageEntity getAppCommentEntity(String roleId, String roleName, String serverCode, String roleLevel, EfunWebviewCallback callback) {
        EfunWebPageEntity entity = new EfunWebPageEntity(APP_COMMENT, callback);
        entity.details = "role=" + roleId + "/" + roleName + "/" + roleLevel + " server=" + serverCode;
        return entity;
    }

    public static EfunWebPageEntity getPermissionEntity(EfunWebviewCallback callback, String... permissions) {
        EfunWebPageEntity entity = new EfunWebPageEntity(PERMISSION, callback);
        entity.details = "permissions=" + Arrays.toString(permissions);
        return entity;
    }

    public static EfunWebPageEntity getAnnounceEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity(ANNOUNCE, callback);
    }

    public static EfunWebPageEntity getAdsWallEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity(ADS_WALL, callback);
    }

    public void setCustomizedKey(String customizedKey) {
        this.customizedKey = customizedKey;
    }

    public void setCustomizedValue(String customizedValue) {
        this.customizedValue = customizedValue;
    }

    /** Share of the screen the page takes, e.g. 0.8f; 0 or less keeps the dialog's own size. */
    public void setScreenRatio(float widthRatio, float heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public String getKind() {
        return kind;
    }

    public EfunWebviewCallback getCallback() {
        return callback;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    /** The text the page shows. */
    @Override
    public String toString() {
        String custom = customizedKey == null ? "" : " " + customizedKey + "=" + customizedValue;
        return kind + " " + details + custom;
    }
}
