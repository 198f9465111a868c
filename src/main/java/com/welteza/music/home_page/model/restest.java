/*
 * Data holder with a String error code and an int errstr, each with a getter and setter.
 */
package com.welteza.music.home_page.model;

public class restest {
    private String errcode;
    private int errstr;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public int getErrstr() {
        return errstr;
    }

    public void setErrstr(int errstr) {
        this.errstr = errstr;
    }
}
