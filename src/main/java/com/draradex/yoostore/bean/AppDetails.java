/*
 * Detail-page data for one app, passed between Android components as a Parcelable together with a
 * nested list of NetApkInfo package entries. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. That order differs from the declaration order: the two picture
 * lists come right after image_path_time. Any field, lists included, may be null and survives the
 * round trip as null.
 */
package com.draradex.yoostore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 详情页信息
 */

public class AppDetails implements Parcelable {

    private String content;
    private String device;
    private String download_num;
    private String image_path;
    private String image_path_time;
    private String provider;
    private String star;
    private String title;
    private ArrayList<String> picture_path_arr;
    private ArrayList<String> picture_path_arr_time;
    private ArrayList<NetApkInfo> netApk;
    private String updateinfo_content;
    private String dlbg_path;
    private String dlbg_path_time;

    /**
     * Must read in the same order writeToParcel writes. A new field needs its read and its write
     * at the same position in both methods, or every later field receives another field's value.
     */
    protected AppDetails(Parcel parcel) {
        content = parcel.readString();
        device = parcel.readString();
        download_num = parcel.readString();
        image_path = parcel.readString();
        image_path_time = parcel.readString();
        // createStringArrayList gives null when a null list was written, so null is preserved
        // rather than turned into an empty list.
        picture_path_arr = parcel.createStringArrayList();
        picture_path_arr_time = parcel.createStringArrayList();
        provider = parcel.readString();
        star = parcel.readString();
        title = parcel.readString();
        // Needs NetApkInfo.CREATOR to rebuild each element; the order of each element's own fields
        // is set by NetApkInfo.writeToParcel.
        netApk = parcel.createTypedArrayList(NetApkInfo.CREATOR);
        updateinfo_content = parcel.readString();
        dlbg_path = parcel.readString();
        dlbg_path_time = parcel.readString();
    }

    public String getDlbg_path() {
        return dlbg_path;
    }

    public void setDlbg_path(String dlbg_path) {
        this.dlbg_path = dlbg_path;
    }

    public String getDlbg_path_time() {
        return dlbg_path_time;
    }

    public void setDlbg_path_time(String dlbg_path_time) {
        this.dlbg_path_time = dlbg_path_time;
    }

    public String getUpdateinfo_content() {
        return updateinfo_content;
    }

    public void setUpdateinfo_content(String updateinfo_content) {
        this.updateinfo_content = updateinfo_content;
    }

    /**
     * Android rebuilds instances through this static CREATOR field; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<AppDetails> CREATOR = new Creator<AppDetails>() {
        @Override
        public AppDetails createFromParcel(Parcel in) {
            return new AppDetails(in);
        }

        @Override
        public AppDetails[] newArray(int size) {
            return new AppDetails[size];
        }
    };

    /**
     * Leaves every field null; values arrive through the setters.
     */
    public AppDetails() {

    }

    /**
     * Returns the stored list itself, so changes made by a caller change this object.
     */
    public ArrayList<NetApkInfo> getNetApk() {
        return netApk;
    }

    public void setNetApk(ArrayList<NetApkInfo> netApk) {
        this.netApk = netApk;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDownload_num() {
        return download_num;
    }

    public void setDownload_num(String download_num) {
        this.download_num = download_num;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_path_time() {
        return image_path_time;
    }

    public void setImage_path_time(String image_path_time) {
        this.image_path_time = image_path_time;
    }

    public ArrayList<String> getPicture_path_arr() {
        return picture_path_arr;
    }

    public void setPicture_path_arr(ArrayList<String> picture_path_arr) {
        this.picture_path_arr = picture_path_arr;
    }

    public ArrayList<String> getPicture_path_arr_time() {
        return picture_path_arr_time;
    }

    public void setPicture_path_arr_time(ArrayList<String> picture_path_arr_time) {
        this.picture_path_arr_time = picture_path_arr_time;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "AppDetails{" +
                "content='" + content + '\'' +
                ", device='" + device + '\'' +
                ", download_num='" + download_num + '\'' +
                ", image_path='" + image_path + '\'' +
                ", image_path_time='" + image_path_time + '\'' +
                ", picture_path_arr=" + picture_path_arr +
                ", picture_path_arr_time=" + picture_path_arr_time +
                ", provider='" + provider + '\'' +
                ", star='" + star + '\'' +
                ", title='" + title + '\'' +
                ", netApk=" + netApk +
                ", updateinfo_content='" + updateinfo_content + '\'' +
                ", dlbg_path='" + dlbg_path + '\'' +
                ", dlbg_path_time='" + dlbg_path_time + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(content);
        parcel.writeString(device);
        parcel.writeString(download_num);
        parcel.writeString(image_path);
        parcel.writeString(image_path_time);
        // writeStringList writes a length, or -1 for null, before the items; this is what
        // createStringArrayList expects on read.
        parcel.writeStringList(picture_path_arr);
        parcel.writeStringList(picture_path_arr_time);
        parcel.writeString(provider);
        parcel.writeString(star);
        parcel.writeString(title);
        // Each element is written by its own writeToParcel, and a null list is marked so
        // createTypedArrayList returns null.
        parcel.writeTypedList(netApk);
        parcel.writeString(updateinfo_content);
        parcel.writeString(dlbg_path);
        parcel.writeString(dlbg_path_time);
    }

    @Override
    public int describeContents() {
        // Zero because no field carries a file descriptor.
        return 0;
    }

    /**
     * One downloadable package entry; its four strings are parceled in declaration order.
     */
    public static class NetApkInfo implements Parcelable {

        private String apk_size;
        private String update;
        private String version;
        private String apk_path_arr;

        public NetApkInfo() {

        }


        /**
         * Reads in the same order writeToParcel writes: apk_size, update, version, apk_path_arr.
         */
        protected NetApkInfo(Parcel source) {
            this.apk_size = source.readString();
            this.update = source.readString();
            this.version = source.readString();
            this.apk_path_arr = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.apk_size);
            dest.writeString(this.update);
            dest.writeString(this.version);
            dest.writeString(this.apk_path_arr);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<NetApkInfo> CREATOR = new Creator<NetApkInfo>() {
            @Override
            public NetApkInfo createFromParcel(Parcel in) {
                return new NetApkInfo(in);
            }

            @Override
            public NetApkInfo[] newArray(int size) {
                return new NetApkInfo[size];
            }
        };

        public String getApk_path_arr() {
            return apk_path_arr;
        }

        public void setApk_path_arr(String apk_path_arr) {
            this.apk_path_arr = apk_path_arr;
        }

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

        @Override
        public String toString() {
            return "NetApkInfo{" +
                    "apk_size='" + apk_size + '\'' +
                    ", update='" + update + '\'' +
                    ", version='" + version + '\'' +
                    ", apk_path_arr='" + apk_path_arr + '\'' +
                    '}';
        }
    }
}
