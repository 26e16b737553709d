/*
 * Holds the latest release details: a numeric version code, a display name, a download address, an
 * update message and an update flag.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 最新版本信息；isUpdate 为 "no" 表示不强制更新。
 */
public class VersionInfo {

    /**
     * An int, so an unset code reads as 0.
     */
    private int versionCode;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    private String versionName;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    private String updateMessage;

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    /**
     * A String, not a boolean, and only the text "no" has a stated meaning, so compare it with
     * equals rather than ==.
     */
    private String isUpdate;

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getIsUpdate() {
        return isUpdate;
    }
}
