/*
 * Holds a status code and a list of tag entries. Each entry pairs a tag with a selected and an
 * unselected image value. It only stores what it is given, and nothing is checked or computed
 * here.
 */
package com.welteza.music.artist;

import java.util.List;

/**
 * Artist tags of the user, read after every '#' has been stripped from the body. errcode is
 * a String here ("100" = ok).
 */
public class Response_User_Artist_Tag {
    /**
     * Compared as text, so a reply carrying the number 100 must still arrive as the string "100"
     * to match.
     */
    private String errcode;
    private List<ArtitslistBean> artitslist;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public List<ArtitslistBean> getArtitslist() {
        return artitslist;
    }

    public void setArtitslist(List<ArtitslistBean> artitslist) {
        this.artitslist = artitslist;
    }

    /**
     * Each entry keeps two image values per tag so a caller can show either look without another
     * request; which one it picks is up to the caller.
     */
    public static class ArtitslistBean {
        private String tag;
        private String selected_img;
        private String unselected_img;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getSelected_img() {
            return selected_img;
        }

        public void setSelected_img(String selected_img) {
            this.selected_img = selected_img;
        }

        public String getUnselected_img() {
            return unselected_img;
        }

        public void setUnselected_img(String unselected_img) {
            this.unselected_img = unselected_img;
        }
    }
}
