/*
 * A plain holder of two strings with a getter and setter each; nothing here checks, trims or
 * changes either value.
 */
package com.draradex.yoostore.bean;

/**
 * 开机广告:点击后的跳转内容和广告图片地址
 */
public class Advert {

    private String content;
    private String url;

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
}
