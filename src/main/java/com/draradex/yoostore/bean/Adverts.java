/*
 * A mutable holder for one floating-window advert: five strings, each stored and returned
 * unchanged by its setter and getter, plus a toString for logging. Nothing here checks a value.
 */
package com.draradex.yoostore.bean;

/**
 * 悬浮窗广告。advName is the sort key of the advert list and is reported back as adv_time.
 */
public class Adverts {

    private String advName;
    private String imageUrl;
    private String title;
    private String content;
    private String url;

    public String getAdvName() {
        return advName;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Every field is printed inside single quotes, so a null field shows as 'null' and looks
        // the same as the text null.
        return "Adverts{" +
                "advName='" + advName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
