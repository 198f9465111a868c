/*
 * Data holder for a remove-favourite response: a String error code, an int errstr and an int
 * soundcloud_id that reads 0 until set.
 */
package com.welteza.music.home_page.model;

public class Response_remove_fav_song {
    private String errcode;
    /**
     * Unlike most responses here, errstr is an int.
     */
    private int errstr;
    private int soundcloud_id;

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

    public int getSoundcloud_id() {
        return soundcloud_id;
    }

    public void setSoundcloud_id(int soundcloud_id) {
        this.soundcloud_id = soundcloud_id;
    }

}
