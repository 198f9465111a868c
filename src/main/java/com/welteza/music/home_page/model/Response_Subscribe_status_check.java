/*
 * Data holder for a subscription status response: an integer error code, an error string and a
 * scribeid string, each exposed through a plain getter and setter pair.
 */
package com.welteza.music.home_page.model;

public class Response_Subscribe_status_check {
    private String errstr,scribeid;
    private int errcode;

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getScribeid() {
        return scribeid;
    }

    public void setScribeid(String scribeid) {
        this.scribeid = scribeid;
    }
}
