/*
 * Holds one news item as six strings, each returned unchanged by its getter. toString joins all
 * six into one line for logging.
 */
package com.draradex.yoostore.bean;

/**
 * 新闻资讯。Bound by fastjson from the keys date, title, content, image, image_time and url,
 * so it keeps a public no-arg constructor and a setter per field.
 */
public class News {

    /**
     * Kept as the text received; nothing here parses or checks it as a date.
     */
    private String date;
    private String title;
    private String content;
    private String image;
    /**
     * The field and both of its accessors keep the underscore, so all three names match the JSON
     * key image_time.
     */
    private String image_time;
    private String url;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_time() {
        return image_time;
    }

    public void setImage_time(String image_time) {
        this.image_time = image_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, so a missing value and the text null
        // look alike in logs.
        return "News{" +
                "date='" + date + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", image_time='" + image_time + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
