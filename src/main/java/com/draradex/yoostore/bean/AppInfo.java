/*
 * A mutable record of one installed app: label, package name, icon, version, three byte counts, a
 * display size and a selection flag. Each setter stores its value unchanged.
 */
package com.draradex.yoostore.bean;

import android.graphics.drawable.Drawable;

/**
 * 本机已安装应用的信息
 */
public class AppInfo {

    private String appLabel;
    private String pkgName;
    /**
     * Only the reference is stored, so the caller and this record share one Drawable object.
     */
    private Drawable appIcon;
    private String version;
    /**
     * cachesize, datasize and codesieze have setters but no getters, so nothing outside this class
     * can read them back. The shown size string is set on its own and is not computed from them
     * here.
     */
    private long cachesize;
    private long datasize;
    private long codesieze;
    private String size;
    /**
     * Starts false, like any unset boolean field, until setSelected is called.
     */
    private boolean isSelected;

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCachesize(long cachesize) {
        this.cachesize = cachesize;
    }

    public void setDatasize(long datasize) {
        this.datasize = datasize;
    }

    public void setCodesieze(long codesieze) {
        this.codesieze = codesieze;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
