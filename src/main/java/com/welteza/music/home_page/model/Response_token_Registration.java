/*
 * Data holder for a token registration response: a String error code, an int errstr, an untyped
 * devicid, and pram and Andriodappversion strings, each with a getter and setter.
 */
package com.welteza.music.home_page.model;

public class Response_token_Registration {
    private String errcode;
    private int errstr;
    /**
     * Typed as Object, so callers must check what it holds before casting.
     */
    private Object devicid;
    private String pram;
    private String Andriodappversion;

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

    public Object getDevicid() {
        return devicid;
    }

    public void setDevicid(Object devicid) {
        this.devicid = devicid;
    }

    public String getPram() {
        return pram;
    }

    public void setPram(String pram) {
        this.pram = pram;
    }

    public String getAndriodappversion() {
        return Andriodappversion;
    }

    /**
     * The parameter name differs from the field only in case, so the assignment needs no this
     * qualifier.
     */
    public void setAndriodappversion(String andriodappversion) {
        Andriodappversion = andriodappversion;
    }

}
