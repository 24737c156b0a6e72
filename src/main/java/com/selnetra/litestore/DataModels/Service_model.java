/*
 * Data record for one database entry, with five String fields and one int, read and written by the
 * screens through the Firebase Realtime Database.
 */
package com.selnetra.litestore.DataModels;

public class Service_model {

    private String s_title;
    private String s_ic;
    private String s_info;
    private String s_cover;
    private String s_web;
    private int s_view;

    /**
     * Firebase's getValue(Service_model.class) needs this no-argument constructor and then fills
     * the fields through the setters.
     */
    public Service_model() {
    }

    /**
     * Parameter order is title, ic, info, cover, web, view; callers pass values by position, and
     * null arguments are stored as given.
     */
    public Service_model(String s_title, String s_ic, String s_info, String s_cover, String s_web, int s_view) {
        this.s_title = s_title;
        this.s_ic = s_ic;
        this.s_info = s_info;
        this.s_cover = s_cover;
        this.s_web = s_web;
        this.s_view = s_view;
    }

    public String getS_title() {
        return s_title;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    public String getS_ic() {
        return s_ic;
    }

    public void setS_ic(String s_ic) {
        this.s_ic = s_ic;
    }

    public String getS_info() {
        return s_info;
    }

    public void setS_info(String s_info) {
        this.s_info = s_info;
    }

    public String getS_cover() {
        return s_cover;
    }

    public void setS_cover(String s_cover) {
        this.s_cover = s_cover;
    }

    public String getS_web() {
        return s_web;
    }

    public void setS_web(String s_web) {
        this.s_web = s_web;
    }

    public int getS_view() {
        return s_view;
    }

    public void setS_view(int s_view) {
        this.s_view = s_view;
    }
}
