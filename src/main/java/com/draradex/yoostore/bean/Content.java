/*
 * Nested data model: a bg string and a list of ListBean blocks. Each block has an integer position
 * and a list of ListBeans entries, each describing one app with its ids, images, title, package
 * name and tag fields. The class has only getters and setters, so every field keeps its Java
 * default, null or 0, until something sets it.
 */
package com.draradex.yoostore.bean;

import java.util.List;

public class Content {

    private String bg;
    private List<ListBean> list;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    /**
     * May return null when no list was set; callers must check before iterating.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so instances are created without an enclosing Content object.
     */
    public static class ListBean {

        /**
         * An int, so an unset position reads as 0 and cannot be told apart from a real position 0.
         */
        private int position;
        private List<ListBeans> list;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<ListBeans> getList() {
            return list;
        }

        public void setList(List<ListBeans> list) {
            this.list = list;
        }

        /**
         * One app entry; its strings default to null, and the two int fields, cksb and tagtype,
         * default to 0.
         */
        public static class ListBeans {

            private String appico;
            private String appid;
            private String appimg;
            private String apptitle;
            private int cksb;
            private String lastapp;
            private String packname;
            private int tagtype;
            private String tagurl;
            private String tjdes;
            private String view;
            private String xbpfen;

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

            public String getAppimg() {
                return appimg;
            }

            public void setAppimg(String appimg) {
                this.appimg = appimg;
            }

            public String getApptitle() {
                return apptitle;
            }

            public void setApptitle(String apptitle) {
                this.apptitle = apptitle;
            }

            public int getCksb() {
                return cksb;
            }

            public void setCksb(int cksb) {
                this.cksb = cksb;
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

            public int getTagtype() {
                return tagtype;
            }

            public void setTagtype(int tagtype) {
                this.tagtype = tagtype;
            }

            public String getTagurl() {
                return tagurl;
            }

            public void setTagurl(String tagurl) {
                this.tagurl = tagurl;
            }

            public String getTjdes() {
                return tjdes;
            }

            public void setTjdes(String tjdes) {
                this.tjdes = tjdes;
            }

            public String getView() {
                return view;
            }

            public void setView(String view) {
                this.view = view;
            }

            public String getXbpfen() {
                return xbpfen;
            }

            public void setXbpfen(String xbpfen) {
                this.xbpfen = xbpfen;
            }
        }
    }
}
