/*
 * Wraps a list result: allnum, a String, sits beside applist, a list of ApplistBean entries that
 * each hold fourteen String fields. Both levels use plain getters and setters with no checks, and
 * both override toString, so printing the outer object also prints every entry. Nothing ties
 * allnum to the size of applist, and either one can be set without the other, so a caller should
 * not assume they match.
 */
package com.draradex.yoostore.bean;

import java.util.List;

public class ResponseBody {

    /**
     * Kept as a String rather than an int, so it may be null and has to be parsed before any
     * arithmetic.
     */
    private String allnum;
    private List<ApplistBean> applist;

    public String getAllnum() {
        return allnum;
    }

    @Override
    public String toString() {
        // applist is appended through the list's own toString, which calls ApplistBean.toString on
        // each entry; a null list prints as applist=null, and an empty standard list prints as
        // applist=[].
        return "ResponseBody{" +
                "allnum='" + allnum + '\'' +
                ", applist=" + applist +
                '}';
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public List<ApplistBean> getApplist() {
        return applist;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show up here.
     */
    public void setApplist(List<ApplistBean> applist) {
        this.applist = applist;
    }

    public static class ApplistBean {

        private String appico;
        private String appid;
        private String appsize;
        private String apptitle;
        private String dburl;
        private String downnum;
        private String downurl;
        private String lastapp;
        private String packname;
        private String score;
        /**
         * tag, tag_color and tag_desc are three independent Strings; nothing here checks that a
         * color or description is present when a tag is.
         */
        private String tag;
        private String tag_color;
        private String tag_desc;
        private String view;



        @Override
        public String toString() {
            // Prints all fourteen fields in declaration order, each in single quotes, with unset
            // fields shown as 'null'. For example, an entry with only appid set to 7 prints
            // appid='7', and every other field shows as 'null'.
            return "ApplistBean{" +
                    "appico='" + appico + '\'' +
                    ", appid='" + appid + '\'' +
                    ", appsize='" + appsize + '\'' +
                    ", apptitle='" + apptitle + '\'' +
                    ", dburl='" + dburl + '\'' +
                    ", downnum='" + downnum + '\'' +
                    ", downurl='" + downurl + '\'' +
                    ", lastapp='" + lastapp + '\'' +
                    ", packname='" + packname + '\'' +
                    ", score='" + score + '\'' +
                    ", tag='" + tag + '\'' +
                    ", tag_color='" + tag_color + '\'' +
                    ", tag_desc='" + tag_desc + '\'' +
                    ", view='" + view + '\'' +
                    '}';
        }

        public String getAppico() {
            return appico;
        }

        public void setAppico(String appico) {
            this.appico = appico;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppsize() {
            return appsize;
        }

        public void setAppsize(String appsize) {
            this.appsize = appsize;
        }

        public String getApptitle() {
            return apptitle;
        }

        public void setApptitle(String apptitle) {
            this.apptitle = apptitle;
        }

        public String getDburl() {
            return dburl;
        }

        public void setDburl(String dburl) {
            this.dburl = dburl;
        }

        public String getDownnum() {
            return downnum;
        }

        public void setDownnum(String downnum) {
            this.downnum = downnum;
        }

        public String getDownurl() {
            return downurl;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }

        public String getLastapp() {
            return lastapp;
        }

        public void setLastapp(String lastapp) {
            this.lastapp = lastapp;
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

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag_color() {
            return tag_color;
        }

        public void setTag_color(String tag_color) {
            this.tag_color = tag_color;
        }

        public String getTag_desc() {
            return tag_desc;
        }

        public void setTag_desc(String tag_desc) {
            this.tag_desc = tag_desc;
        }

        public String getView() {
            return view;
        }

        public void setView(String view) {
            this.view = view;
        }


    }
}
