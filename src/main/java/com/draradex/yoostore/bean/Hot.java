/*
 * Holds six String fields for one entry, each with a plain getter and setter, plus a toString that
 * prints all of them.
 */
package com.draradex.yoostore.bean;

public class Hot{
    private String content;
    private String hot_path;
    private String packager;
    private String title;
    private String type_name;
    /**
     * hot_path_time is separate text from hot_path; setting hot_path never updates it.
     */
    private String hot_path_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHot_path() {
        return hot_path;
    }

    public void setHot_path(String hot_path) {
        this.hot_path = hot_path;
    }

    public String getPackager() {
        return packager;
    }

    public void setPackager(String packager) {
        this.packager = packager;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getHot_path_time() {
        return hot_path_time;
    }

    public void setHot_path_time(String hot_path_time) {
        this.hot_path_time = hot_path_time;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order inside single quotes. A null prints as the word
        // null, so an unset title gives title='null', and a value that itself contains a quote is
        // not escaped.
        return "Hot{" +
                "content='" + content + '\'' +
                ", hot_path='" + hot_path + '\'' +
                ", packager='" + packager + '\'' +
                ", title='" + title + '\'' +
                ", type_name='" + type_name + '\'' +
                ", hot_path_time='" + hot_path_time + '\'' +
                '}';
    }
}
