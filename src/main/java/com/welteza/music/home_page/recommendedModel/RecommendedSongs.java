/*
 * Gson model for the recommended-songs response: an error string and code, plus three lists under
 * the keys "for_you", "recently" and "other_user_listens". The getters and setters only expose the
 * parsed fields.
 */
package com.welteza.music.home_page.recommendedModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendedSongs {
    @SerializedName("errstr")
    @Expose
    private String errstr;
    @SerializedName("errcode")
    @Expose
    private Integer errcode;
    /**
     * Any list absent from the JSON stays null, so callers must check it before iterating.
     */
    @SerializedName("for_you")
    @Expose
    private List<ForYou> forYou = null;
    /**
     * The "recently" key is parsed into MayLike items.
     */
    @SerializedName("recently")
    @Expose
    private List<MayLike> recently = null;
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

    public List<ForYou> getForYou() {
        return forYou;
    }

    public void setForYou(List<ForYou> forYou) {
        this.forYou = forYou;
    }

    public List<MayLike> getRecently() {
        return recently;
    }

    public void setRecently(List<MayLike> recently) {
        this.recently = recently;
    }

    public List<OtherUserListen> getOtherUserListens() {
        return otherUserListens;
    }

    public void setOtherUserListens(List<OtherUserListen> otherUserListens) {
        this.otherUserListens = otherUserListens;
    }

}
