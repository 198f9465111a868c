/*
 * Gson model for a response holding an error string, an error code and a list of OtherUserListen
 * entries under "other_user_listens". The @SerializedName values fix the JSON keys, so renaming a
 * field does not change parsing. A field that is absent from the JSON stays null, and that
 * includes the list.
 */
package com.welteza.music.home_page.recommendedModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OtherUserListens {
    @SerializedName("errstr")
    @Expose
    private String errstr;
    @SerializedName("errcode")
    @Expose
    private Integer errcode;
    @SerializedName("other_user_listens")
    @Expose
    private List<OtherUserListen> otherUserListens = null;

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public Integer getErrcode() {
        return errcode;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public List<OtherUserListen> getOtherUserListens() {
        return otherUserListens;
    }

    public void setOtherUserListens(List<OtherUserListen> otherUserListens) {
        this.otherUserListens = otherUserListens;
    }

}
