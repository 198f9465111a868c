/*
 * Data holder for a response with an error code and string, interval and maxwidraw counts, server
 * and play times, lifeprice, and the untyped pram field. Two nested beans, UserinfoBean and
 * QuizinfoBean, group user and quiz details. Every field is read and written only through getters
 * and setters. Numbers, times and statuses are mostly kept as strings, so callers parse them
 * before any arithmetic or comparison.
 */
package com.welteza.music.home_page.model;

public class Response_quiz_user_info {
    /**
     * The error code is a String here, unlike the int codes in several other response classes, so
     * compare it as text.
     */
    private String errcode;
    private String errstr;
    /**
     * interval and maxwidraw are ints and read 0 until set, unlike the String fields, which read
     * null.
     */
    private int interval;
    private int maxwidraw;
    /**
     * The server time stays as unparsed text; no parsing happens in this class.
     */
    private String servertime;
    /**
     * Typed as Object so it can hold a value of any shape; callers must check its runtime type
     * before casting.
     */
    private Object pram;
    private String quizPlayTime;
    /**
     * The lifeprice value stays as text, so callers convert it before any arithmetic.
     */
    private String lifeprice;

    /**
     * Both nested beans stay null until their setters run.
     */
    private UserinfoBean userinfo;
    private QuizinfoBean quizinfo;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public QuizinfoBean getQuizinfo() {
        return quizinfo;
    }

    public void setQuizinfo(QuizinfoBean quizinfo) {
        this.quizinfo = quizinfo;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getMaxwidraw() {
        return maxwidraw;
    }

    public void setMaxwidraw(int maxwidraw) {
        this.maxwidraw = maxwidraw;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getQuizPlayTime() {
        return quizPlayTime;
    }

    public void setQuizPlayTime(String quizPlayTime) {
        this.quizPlayTime = quizPlayTime;
    }

    public String getLifeprice() {
        return lifeprice;
    }

    public void setLifeprice(String lifeprice) {
        this.lifeprice = lifeprice;
    }

    public Object getPram() {
        return pram;
    }

    public void setPram(Object pram) {
        this.pram = pram;
    }

    /**
     * User details for the response, all kept as strings, including counts and amounts such as
     * winamount, userlife and referscount.
     */
    public static class UserinfoBean {
        private String id;
        private String userid;
        private String winamount;
        private String userlife;
        private String referscount;
        /**
         * The referral code, with referstatus and status, is stored exactly as set, with no
         * checks.
         */
        private String userreferralcode;
        private String referstatus;
        private String status;
        private String quizstatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getWinamount() {
            return winamount;
        }

        public void setWinamount(String winamount) {
            this.winamount = winamount;
        }

        public String getUserlife() {
            return userlife;
        }

        public void setUserlife(String userlife) {
            this.userlife = userlife;
        }

        public String getReferscount() {
            return referscount;
        }

        public void setReferscount(String referscount) {
            this.referscount = referscount;
        }

        public String getUserreferralcode() {
            return userreferralcode;
        }

        public void setUserreferralcode(String userreferralcode) {
            this.userreferralcode = userreferralcode;
        }

        public String getReferstatus() {
            return referstatus;
        }

        public void setReferstatus(String referstatus) {
            this.referstatus = referstatus;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getQuizstatus() {
            return quizstatus;
        }

        public void setQuizstatus(String quizstatus) {
            this.quizstatus = quizstatus;
        }
    }

    /**
     * Quiz details, all kept as strings, including quizamount and the start, end and entry times.
     */
    public static class QuizinfoBean {
        private String id;
        private String quizid;
        private String quizamount;
        /**
         * The start and end times are plain text; compare them only after parsing.
         */
        private String quizstarttime;
        private String quizendtime;
        private String starttime;
        private String status;
        private String entry_date;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuizid() {
            return quizid;
        }

        public void setQuizid(String quizid) {
            this.quizid = quizid;
        }

        public String getQuizamount() {
            return quizamount;
        }

        public void setQuizamount(String quizamount) {
            this.quizamount = quizamount;
        }

        public String getQuizstarttime() {
            return quizstarttime;
        }

        public void setQuizstarttime(String quizstarttime) {
            this.quizstarttime = quizstarttime;
        }

        public String getQuizendtime() {
            return quizendtime;
        }

        public void setQuizendtime(String quizendtime) {
            this.quizendtime = quizendtime;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getEntry_date() {
            return entry_date;
        }

        public void setEntry_date(String entry_date) {
            this.entry_date = entry_date;
        }
    }
}
