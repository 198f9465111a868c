/*
 * Plain data holder with an integer error code, a message string and a pram string, each read and
 * written through its getter and setter, with no logic or validation.
 */
package com.welteza.music.profile;

public class Response_Edit_Profile {

    private String pram;
    private String errstr;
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

    public String getPram() {
        return pram;
    }

    public void setPram(String pram) {
        this.pram = pram;
    }
}
