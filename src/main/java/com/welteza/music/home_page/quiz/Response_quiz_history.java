/*
 * Gson model for the quiz history reply: an errcode, an errstr and a quizqus list of per-quiz
 * entries. Quiz_point_History builds each history row from an entry's result, amount, quiz_time,
 * totalplayed and totalwin. Fields are matched to JSON keys by their names, except for the one
 * renamed with @SerializedName.
 */
package com.welteza.music.home_page.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response_quiz_history {

    private String errcode;
    private String errstr;
    /**
     * Null when the reply has no "quizqus" key. Quiz_point_History checks for both null and empty
     * before attaching its adapter.
     */
    private List<QuizqusBean> quizqus;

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

    public List<QuizqusBean> getQuizqus() {
        return quizqus;
    }

    public void setQuizqus(List<QuizqusBean> quizqus) {
        this.quizqus = quizqus;
    }

    /**
     * One quiz attempt. Every value, including counts and amounts, is held as a string, so callers
     * parse numbers themselves; for example, Quiz_point_History reads amount with
     * Float.parseFloat.
     */
    public static class QuizqusBean {

        private String id;
        private String userid;
        private String quizid;
        private String noqus;
        /**
         * Quiz_point_History treats "1" as won and "0" as lost. Any other value leaves that row
         * blank.
         */
        private String result;
        private String lifesqs;
        private String amount;
        /**
         * Parsed for display with the pattern "yyyy-MM-dd HH:mm:ss".
         */
        private String quiz_time;
        private String playdate;
        /**
         * "interface" is a Java keyword, so this JSON key is mapped onto interfaceX.
         */
        @SerializedName("interface")
        private String interfaceX;
        private String server_time;
        /**
         * Compared as text against "0". A null or "0" value hides the player count line.
         */
        private String totalplayed;
        private String totalwin;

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

        public String getQuizid() {
            return quizid;
        }

        public void setQuizid(String quizid) {
            this.quizid = quizid;
        }

        public String getNoqus() {
            return noqus;
        }

        public void setNoqus(String noqus) {
            this.noqus = noqus;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getLifesqs() {
            return lifesqs;
        }

        public void setLifesqs(String lifesqs) {
            this.lifesqs = lifesqs;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getQuiz_time() {
            return quiz_time;
        }

        public void setQuiz_time(String quiz_time) {
            this.quiz_time = quiz_time;
        }

        public String getPlaydate() {
            return playdate;
        }

        public void setPlaydate(String playdate) {
            this.playdate = playdate;
        }

        public String getInterfaceX() {
            return interfaceX;
        }

        public void setInterfaceX(String interfaceX) {
            this.interfaceX = interfaceX;
        }

        public String getServer_time() {
            return server_time;
        }

        public void setServer_time(String server_time) {
            this.server_time = server_time;
        }

        public String getTotalplayed() {
            return totalplayed;
        }

        public void setTotalplayed(String totalplayed) {
            this.totalplayed = totalplayed;
        }

        public String getTotalwin() {
            return totalwin;
        }

        public void setTotalwin(String totalwin) {
            this.totalwin = totalwin;
        }
    }
}
