/*
 * Holds a rewards response: an error string and code, three credit figures kept as strings, and a
 * list of award entries. Each entry carries an id, a credit amount, a name, two thumbnail
 * references and a status. Every member is a plain getter or setter with no parsing, checks or
 * defaults beyond Java's own.
 */
package com.welteza.music.home_page.reward_system;

import java.util.List;

public class Response_Reward_Detail {

    private String errstr;
    /**
     * Reads 0 if it is never set.
     */
    private int errcode;
    /**
     * All three credit values are strings, so a caller must parse them before doing arithmetic.
     */
    private String credits;
    private String totalcredits;
    private String creditvalue;
    /**
     * Null until it is set; no empty list is supplied.
     */
    private List<AwardsarrayBean> awardsarray;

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

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getTotalcredits() {
        return totalcredits;
    }

    public void setTotalcredits(String totalcredits) {
        this.totalcredits = totalcredits;
    }

    public String getCreditvalue() {
        return creditvalue;
    }

    public void setCreditvalue(String creditvalue) {
        this.creditvalue = creditvalue;
    }

    public List<AwardsarrayBean> getAwardsarray() {
        return awardsarray;
    }

    public void setAwardsarray(List<AwardsarrayBean> awardsarray) {
        this.awardsarray = awardsarray;
    }

    /**
     * Declared static, so an entry can be created without an enclosing Response_Reward_Detail
     * instance.
     */
    public static class AwardsarrayBean {

        private String id;
        private String credits;
        private String budgesname;
        /**
         * Holds two image references, one in thumb and one in lockedthumb; this class does not
         * choose between them.
         */
        private String thumb;
        private String lockedthumb;
        /**
         * Kept as free text; no allowed values are checked here.
         */
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getBudgesname() {
            return budgesname;
        }

        public void setBudgesname(String budgesname) {
            this.budgesname = budgesname;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getLockedthumb() {
            return lockedthumb;
        }

        public void setLockedthumb(String lockedthumb) {
            this.lockedthumb = lockedthumb;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
