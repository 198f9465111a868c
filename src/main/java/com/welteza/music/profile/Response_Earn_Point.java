/*
 * Plain holder for the credit-earning reply: a numeric errcode plus a list of rows, each holding
 * display strings and a points value, read and set only through getters and setters.
 */
package com.welteza.music.profile;

import java.util.List;

/**
 * Ways to earn credits. errcode is an int and reads 0 when missing.
 */
public class Response_Earn_Point {
    private int errcode;
    /**
     * This stays null until set, so callers check it before iterating; an empty list and a missing
     * one differ.
     */
    private List<CredithistoryBean> credithistory;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<CredithistoryBean> getCredithistory() {
        return credithistory;
    }

    public void setCredithistory(List<CredithistoryBean> credithistory) {
        this.credithistory = credithistory;
    }

    /**
     * The class is static, so rows can be created without an outer instance.
     */
    public static class CredithistoryBean {
        private String avatar;
        private String title;
        private String subtitle;
        /**
         * points is text, so any arithmetic on it needs parsing first.
         */
        private String points;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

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

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }
    }
}
