package com.welteza.music.home_page.recommendedModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the "only for you" request. errcode is a String here ("100" = ok); for_you
 * is null when missing.
 */
public class OnlyForYou {
    @SerializedName("errcode")
    @Expose
    private String errcode;
    @SerializedName("for_you")
    @Expose
    private List<ForYou> forYou;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public List<ForYou> getForYou() {
        return forYou;
    }

    public void setForYou(List<ForYou> forYou) {
        this.forYou = forYou;
    }
}
