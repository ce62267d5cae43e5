/*
 * Carries one updatable app as ten strings: its name, both version texts, the apk path and size,
 * two image fields, the update notes and a date. Every setter stores its value unchanged and every
 * getter returns it, so any comparison of versions or parsing of sizes and dates happens outside
 * this class. toString joins all ten fields for logging.
 */
package com.draradex.yoostore.bean;

/**
 * 可更新应用的信息:本机版本、服务器版本和下载所需的字段
 */
public class UpdateAppInfo {

    /**
     * Has the same name as the parentPlus parameter that AppUtils.postAppDownLoadNum posts when it
     * reports a download.
     */
    private String parentPlus;
    /**
     * updateinfo_content and image_path_time keep underscores in the field name and in both
     * accessors, unlike the other eight fields.
     */
    private String updateinfo_content;
    private String image_path_time;
    private String imageUrl;
    private String apkPath;
    /**
     * Kept as text, not as a byte count; nothing here parses it.
     */
    private String apkSize;
    /**
     * lastVersion and currentVersion are both plain strings; compared as text, "1.10" sorts before
     * "1.9".
     */
    private String lastVersion;
    private String currentVersion;
    private String appName;
    private String date;

    public String getParentPlus() {
        return parentPlus;
    }

    public void setParentPlus(String parentPlus) {
        this.parentPlus = parentPlus;
    }

    public String getUpdateinfo_content() {
        return updateinfo_content;
    }

    public void setUpdateinfo_content(String updateinfo_content) {
        this.updateinfo_content = updateinfo_content;
    }

    public String getImage_path_time() {
        return image_path_time;
    }

    public void setImage_path_time(String image_path_time) {
        this.image_path_time = image_path_time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Any null field prints as 'null' inside its quotes.
        return "UpdateAppInfo{" +
                "parentPlus='" + parentPlus + '\'' +
                ", updateinfo_content='" + updateinfo_content + '\'' +
                ", image_path_time='" + image_path_time + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", apkPath='" + apkPath + '\'' +
                ", apkSize='" + apkSize + '\'' +
                ", lastVersion='" + lastVersion + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", appName='" + appName + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
