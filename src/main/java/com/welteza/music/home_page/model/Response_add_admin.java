package com.welteza.music.home_page.model;

/**
 * Reply of adding or removing a playlist admin. errcode is an int: 100 = done, -1 = error
 * with errstr.
 */
public class Response_add_admin {
    private int errcode;
    private String errstr;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }
}
