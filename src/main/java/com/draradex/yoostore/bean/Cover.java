package com.draradex.yoostore.bean;

/**
 * Plain holder of four cover-related strings, all null until set.
 */
public class Cover {

    private String cover;
    private String cover_path;
    /**
     * Has no getter or setter, so nothing in this class assigns it and it shows up only in
     * toString.
     */
    private String cover_type_name;
    private String cover_path_time;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getCover_path_time() {
        return cover_path_time;
    }

    public void setCover_path_time(String cover_path_time) {
        this.cover_path_time = cover_path_time;
    }

    @Override
    public String toString() {
        // Prints all four fields, including cover_type_name, which no accessor exposes.
        return "Cover{" +
                "cover='" + cover + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", cover_type_name='" + cover_type_name + '\'' +
                ", cover_path_time='" + cover_path_time + '\'' +
                '}';
    }
}
