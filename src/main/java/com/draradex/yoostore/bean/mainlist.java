/*
 * Holds plain String fields plus a public list of applist entries, with getters, setters and a
 * toString. The no-argument constructor leaves every field null.
 */
package com.draradex.yoostore.bean;

import java.util.List;

/**
 * 首页栏目
 */
public class mainlist {
    private String cpuid;
    private String country;
    private String city;

    public List<applist> getApplists() {
        return applists;
    }

    public void setApplists(List<applist> applists) {
        this.applists = applists;
    }

    /**
     * Public, so code can read or replace it directly without the accessors; both routes reach the
     * same field.
     */
    public List<applist> applists;

    private String time;
    private String bulid_model;

    public mainlist() {
    }

    public String getCpuid() {
        return cpuid;
    }

    public void setCpuid(String cpuid) {
        this.cpuid = cpuid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBulid_model() {
        return bulid_model;
    }

    public void setBulid_model(String bulid_model) {
        this.bulid_model = bulid_model;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Covers only cpuid, country, city, applists, time and bulid_model; adv_time, adv_accept
        // and adv_already never appear in the printed text.
        return "mainlist{" +
                "cpuid='" + cpuid + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", applists=" + applists +
                ", time='" + time + '\'' +
                ", bulid_model='" + bulid_model + '\'' +
                '}';
    }




    /**
     * These three adv fields are Strings with their own accessors, and setting one never changes
     * any other field.
     */
    private String adv_time;
    private String adv_accept;
    private String adv_already;
    public String getAdv_time() {
        return adv_time;
    }

    public void setAdv_time(String adv_time) {
        this.adv_time = adv_time;
    }

    public String getAdv_accept() {
        return adv_accept;
    }

    public void setAdv_accept(String adv_accept) {
        this.adv_accept = adv_accept;
    }

    public String getAdv_already() {
        return adv_already;
    }

    public void setAdv_already(String adv_already) {
        this.adv_already = adv_already;
    }

}
