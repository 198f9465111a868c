/*
 * Data holder for a response carrying an error code, an error string and an IP address, all as
 * strings, read and written through plain getters and setters.
 */
package com.welteza.music.home_page.model;

public class Response_IP_API {
    private String errcode,errstr,ip;

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }
}
