/*
 * Holds the tag list reply as a plain bean: taglist carries one entry per tag, each reduced to a
 * single musictags string, and keywords comes alongside it. Each field is filled by its key name
 * and read back through its getter. Nothing is computed here.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * Tag list reply. errcode is an int and reads 0 when missing. keywords is one
 * comma-separated String.
 */
public class Response_Playlist_tag {
    private int errcode;
    /**
     * Null when the reply has no taglist key, so check before iterating or calling size().
     */
    private List<TaglistBean> taglist;
    private String keywords;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<TaglistBean> getTaglist() {
        return taglist;
    }

    public void setTaglist(List<TaglistBean> taglist) {
        this.taglist = taglist;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public static class TaglistBean {
        /**
         * The only value kept per tag entry; any other key on an entry is dropped when read.
         */
        private String musictags;

        public String getMusictags() {
            return musictags;
        }

        public void setMusictags(String musictags) {
            this.musictags = musictags;
        }
    }
}
