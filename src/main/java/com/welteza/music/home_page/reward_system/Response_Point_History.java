/*
 * Holds one page of a user's credit history: a status code and a list of entries, each with a
 * title, an entry date and points, all held as Strings.
 */
package com.welteza.music.home_page.reward_system;

import java.util.List;

/**
 * Credit history page. errcode is an int and reads 0 when missing.
 */
public class Response_Point_History {
    private int errcode;
    private List<UsercredithistoryBean> usercredithistory;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<UsercredithistoryBean> getUsercredithistory() {
        return usercredithistory;
    }

    public void setUsercredithistory(List<UsercredithistoryBean> usercredithistory) {
        this.usercredithistory = usercredithistory;
    }

    /**
     * earn_entrydate is "yyyy-MM-dd HH:mm:ss".
     */
    public static class UsercredithistoryBean {
        private String title;
        /**
         * Parse the date with a pattern that matches its stored form before showing it. Because
         * the form has fixed width, the raw text already sorts in time order.
         */
        private String earn_entrydate;
        /**
         * points is text, so parse it before summing or comparing; as strings, "9" sorts after
         * "10".
         */
        private String points;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEarn_entrydate() {
            return earn_entrydate;
        }

        public void setEarn_entrydate(String earn_entrydate) {
            this.earn_entrydate = earn_entrydate;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }
    }
}
