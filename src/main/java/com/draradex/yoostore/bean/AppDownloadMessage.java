/*
 * Serializable holder for the fields needed to handle one app download, so it can be passed as a
 * whole by Java serialization. Alongside the package fields that AppDetails.NetApkInfo also
 * carries, it adds a local file path, a name, a selection flag and image fields.
 */
package com.draradex.yoostore.bean;

import java.io.Serializable;

/**
 * 用于参数传递app下载所必须的字段
 */

public class AppDownloadMessage implements Serializable {
    /**
     * A fixed id keeps serialized instances readable across builds as long as the fields stay
     * compatible. Changing it makes older serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6091530420906090649L;
    private String update;
    private String version;
    private String apk_path_arr;
    private String apk_size;
    private String filePath;
    private String appName;
    /**
     * Defaults to false. The accessors follow the JavaBeans boolean style: isSelected and
     * setSelected.
     */
    private boolean isSelected;
    private String imag_path;
    private String imag_path_time;

    public String getApk_size() {
        return apk_size;
    }

    public void setApk_size(String apk_size) {
        this.apk_size = apk_size;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApk_path_arr() {
        return apk_path_arr;
    }

    public void setApk_path_arr(String apk_path_arr) {
        this.apk_path_arr = apk_path_arr;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getImag_path() {
        return imag_path;
    }

    public void setImag_path(String imag_path) {
        this.imag_path = imag_path;
    }

    public String getImag_path_time() {
        return imag_path_time;
    }

    public void setImag_path_time(String imag_path_time) {
        this.imag_path_time = imag_path_time;
    }

    @Override
    public String toString() {
        return "AppDownloadMessage{" +
                "apk_size='" + apk_size + '\'' +
                ", update='" + update + '\'' +
                ", version='" + version + '\'' +
                ", apk_path_arr='" + apk_path_arr + '\'' +
                ", filePath='" + filePath + '\'' +
                ", appName='" + appName + '\'' +
                ", isSelected=" + isSelected +
                ", imag_path='" + imag_path + '\'' +
                ", imag_path_time='" + imag_path_time + '\'' +
                '}';
    }

    /**
     * Static, so it returns the same id no matter which instance, if any, is involved.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
