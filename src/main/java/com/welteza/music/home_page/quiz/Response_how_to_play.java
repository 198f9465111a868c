/*
 * Holds the quiz's how-to-play reply: a status code and an ordered list of pages, each page
 * holding a title, a subtitle and an image as Strings. Every field is reached only through its
 * getter and setter; the Strings and the list start null and errcode starts at 0.
 */
package com.welteza.music.home_page.quiz;

import java.util.List;

/**
 * How-to-play pages of the quiz. errcode is an int and reads 0 when missing.
 */
public class Response_how_to_play {
    private int errcode;
    private List<ListBean> list;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One page. All three values are text that start null, so readers must handle a page with any
     * of them unset.
     */
    public static class ListBean {
        private String title;
        private String subtitle;
        private String image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
