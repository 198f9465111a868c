/*
 * Data holder for a delete-from-playlist response with an integer error code and an error string.
 */
package com.welteza.music.home_page.model;

public class Response_delete_song_from_my_playlist {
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
}
