/*
 * Holds the detail record for one item as plain mutable fields, each read and written through a
 * matching getter and setter with no validation, no defaults and no derived values. Most fields
 * are Strings that stay null until set, while play_type, cksb, picnum and guan are ints that start
 * at 0. Two lists hold nested records: applistver holds ApplistverBean entries and ranklist holds
 * RanklistBean entries, and each list is stored by reference as given. XglistBean is a third
 * nested record type with the same nine fields as RanklistBean. Nothing is synchronized, so an
 * instance shared across threads needs outside coordination.
 */
package com.draradex.yoostore.bean;

import java.util.List;

public class Details {

    private String appid;
    private String downurl;
    private String reurl;
    private String reurl2;
    /**
     * dburl, like downurl, reurl and reurl2, is independent text; this class never builds one
     * address from another.
     */
    private String dburl;
    private String lastapp;
    private String apptitle;
    private String stitle;
    private String appico;
    private String appver;
    private String appcode;
    private String appsize;
    /**
     * Kept as a String like appsize, so this class parses nothing; a caller that compares sizes
     * must parse it and handle null or text that is not a number.
     */
    private String content_length;
    /**
     * md5v and md5time are plain Strings; nothing in this class computes a digest or checks one
     * against any data.
     */
    private String md5v;
    private String md5time;
    /**
     * A primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int play_type;
    private String background_img;
    private String film_icon;
    private String film_uuid;
    private String params;
    private String summary;
    private String piclist;
    private String packname;
    private String score;
    private String downnum;
    /**
     * Like play_type, cksb is a primitive int: a missing value becomes 0, never null.
     */
    private int cksb;
    /**
     * Kept as text, so this class performs no ordering or numeric comparison on it.
     */
    private String xtzdyq;//系统需要大于
    private String zzhe;

    /**
     * Reads picnum, which is declared below its accessors; field order does not affect access in
     * Java, so this getter works regardless of where the declaration sits.
     */
    public int getPicnum() {
        return picnum;
    }

    public void setPicnum(int picnum) {
        this.picnum = picnum;
    }

    /**
     * Stored apart from piclist; setting one never updates the other, so a count of 3 can sit
     * beside a piclist holding any number of entries.
     */
    private int picnum;//图片数量
    private String xiao;
    private String ku;
    /**
     * guan is an int that starts at 0, unlike xiao and ku next to it, which start as null Strings.
     */
    private int guan;
    private String topic_url;


    private String mlist;
    private String ewimg;//详情的二维码






    /**
     * viewpoint, vod, vodimg and upinfo are independent Strings with their own accessor pairs;
     * none is derived from another field.
     */
    private String viewpoint;
    private String vod;
    private String vodimg;
    private String upinfo;

    public String getUpinfo() {
        return upinfo;
    }

    public void setUpinfo(String upinfo) {
        this.upinfo = upinfo;
    }

    public String getVodimg() {
        return vodimg;
    }

    public void setVodimg(String vodimg) {
        this.vodimg = vodimg;
    }

    public String getVod() {
        return vod;
    }

    public void setVod(String vod) {
        this.vod = vod;
    }

    public String getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(String viewpoint) {
        this.viewpoint = viewpoint;
    }

    public String getEwimg() {
        return ewimg;
    }

    public void setEwimg(String ewimg) {
        this.ewimg = ewimg;
    }

    public String getMlist() {
        return mlist;
    }

    public void setMlist(String mlist) {
        this.mlist = mlist;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public int getGuan() {
        return guan;
    }

    public void setGuan(int guan) {
        this.guan = guan;
    }

    public String getKu() {
        return ku;
    }

    public void setKu(String ku) {
        this.ku = ku;
    }

    public String getXiao() {
        return xiao;
    }

    public void setXiao(String xiao) {
        this.xiao = xiao;
    }

    public String getZzhe() {
        return zzhe;
    }

    public void setZzhe(String zzhe) {
        this.zzhe = zzhe;
    }

    public String getXtzdyq() {
        return xtzdyq;
    }

    public void setXtzdyq(String xtzdyq) {
        this.xtzdyq = xtzdyq;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    /**
     * reurl and reurl2 are separate fields; reading one never falls back to the other when it is
     * null.
     */
    public String getReurl() {
        return reurl;
    }

    public void setReurl(String reurl) {
        this.reurl = reurl;
    }

    public String getReurl2() {
        return reurl2;
    }

    public void setReurl2(String reurl2) {
        this.reurl2 = reurl2;
    }

    public String getDburl() {
        return dburl;
    }

    public void setDburl(String dburl) {
        this.dburl = dburl;
    }

    public String getLastapp() {
        return lastapp;
    }

    public void setLastapp(String lastapp) {
        this.lastapp = lastapp;
    }

    public String getApptitle() {
        return apptitle;
    }

    public void setApptitle(String apptitle) {
        this.apptitle = apptitle;
    }

    public String getStitle() {
        return stitle;
    }

    public void setStitle(String stitle) {
        this.stitle = stitle;
    }

    public String getAppico() {
        return appico;
    }

    public void setAppico(String appico) {
        this.appico = appico;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getAppsize() {
        return appsize;
    }

    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    public String getContent_length() {
        return content_length;
    }

    public void setContent_length(String content_length) {
        this.content_length = content_length;
    }

    public String getMd5v() {
        return md5v;
    }

    public void setMd5v(String md5v) {
        this.md5v = md5v;
    }

    public String getMd5time() {
        return md5time;
    }

    public void setMd5time(String md5time) {
        this.md5time = md5time;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getFilm_icon() {
        return film_icon;
    }

    public void setFilm_icon(String film_icon) {
        this.film_icon = film_icon;
    }

    public String getFilm_uuid() {
        return film_uuid;
    }

    public void setFilm_uuid(String film_uuid) {
        this.film_uuid = film_uuid;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns piclist as one String; this class does not split it into items or check it against
     * picnum.
     */
    public String getPiclist() {
        return piclist;
    }

    public void setPiclist(String piclist) {
        this.piclist = piclist;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDownnum() {
        return downnum;
    }

    public void setDownnum(String downnum) {
        this.downnum = downnum;
    }

    public int getCksb() {
        return cksb;
    }

    public void setCksb(int cksb) {
        this.cksb = cksb;
    }

    /**
     * Starts null rather than as an empty list, so code that iterates the result of getApplistver
     * must check for null first.
     */
    private List<ApplistverBean> applistver;

    /**
     * Returns the stored list itself, so any change the caller makes to it is visible through this
     * Details object.
     */
    public List<RanklistBean> getRanklist() {
        return ranklist;
    }

    /**
     * Stores the given reference without copying it and accepts null, which getRanklist then
     * returns as is.
     */
    public void setRanklist(List<RanklistBean> ranklist) {
        this.ranklist = ranklist;
    }

    private List<RanklistBean> ranklist;

    public List<ApplistverBean> getApplistver() {
        return applistver;
    }

    public void setApplistver(List<ApplistverBean> applistver) {
        this.applistver = applistver;
    }

    /**
     * One entry of applistver: an int id that defaults to 0, plus six Strings. Its reurl and
     * content_length are separate from the outer Details fields with the same names, so setting
     * one never changes the other.
     */
    public static class ApplistverBean {

        private int id;
        private String aid;
        private String ver;
        private String url;
        private String reurl;
        private String content_length;
        private String mtime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getReurl() {
            return reurl;
        }

        public void setReurl(String reurl) {
            this.reurl = reurl;
        }

        public String getContent_length() {
            return content_length;
        }

        public void setContent_length(String content_length) {
            this.content_length = content_length;
        }

        public String getMtime() {
            return mtime;
        }

        public void setMtime(String mtime) {
            this.mtime = mtime;
        }
    }

    /**
     * One entry of ranklist; it shares the appid, apptitle, appico, xiao, ku, packname and score
     * names with Details but holds its own values, and adds banben and url. It does not override
     * toString, so printing it shows only the class name and a hash code.
     */
    public static class RanklistBean {

        private String appid;
        private String banben;
        private String apptitle;
        private String appico;
        private String xiao;
        private String ku;
        private String packname;
        private String url;
        private String score;

        public String getBanben() {
            return banben;
        }

        public void setBanben(String banben) {
            this.banben = banben;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getApptitle() {
            return apptitle;
        }

        public void setApptitle(String apptitle) {
            this.apptitle = apptitle;
        }

        public String getAppico() {
            return appico;
        }

        public void setAppico(String appico) {
            this.appico = appico;
        }

        public String getXiao() {
            return xiao;
        }

        public void setXiao(String xiao) {
            this.xiao = xiao;
        }

        public String getKu() {
            return ku;
        }

        public void setKu(String ku) {
            this.ku = ku;
        }

        public String getPackname() {
            return packname;
        }

        public void setPackname(String packname) {
            this.packname = packname;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Carries the same nine String fields as RanklistBean, but the two types are unrelated, so a
     * value of one cannot be used where the other is expected without copying each field across.
     */
    public static class XglistBean {

        private String appid;
        private String banben;
        private String apptitle;
        private String appico;
        private String xiao;
        private String ku;
        private String packname;
        private String url;
        private String score;

        public String getAppid() {
            return appid;
        }

        /**
         * The accessors appear in a different order than in RanklistBean, but each still reads or
         * writes only its own field.
         */
        public String getBanben() {
            return banben;
        }

        public void setBanben(String banben) {
            this.banben = banben;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getApptitle() {
            return apptitle;
        }

        public void setApptitle(String apptitle) {
            this.apptitle = apptitle;
        }

        public String getAppico() {
            return appico;
        }

        public void setAppico(String appico) {
            this.appico = appico;
        }

        public String getXiao() {
            return xiao;
        }

        public void setXiao(String xiao) {
            this.xiao = xiao;
        }

        public String getKu() {
            return ku;
        }

        public void setKu(String ku) {
            this.ku = ku;
        }

        public String getPackname() {
            return packname;
        }

        public void setPackname(String packname) {
            this.packname = packname;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
