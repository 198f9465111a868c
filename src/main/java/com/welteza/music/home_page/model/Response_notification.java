/*
 * Holds an activity stream: an errcode plus activitiesArr with one bean per activity. Each bean
 * carries the activity's id, title, target, cid, creation time, read state and type, and the
 * actor's id, name and avatar. All of these are Strings exactly as sent, so date parsing and
 * read-state tests happen outside this class.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * Activity stream (notifications). errcode is an int and reads 0 when missing.
 */
public class Response_notification {
    private int errcode;
    /**
     * Null when the key is missing, so guard before iterating.
     */
    private List<ActivitiesArrBean> activitiesArr;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<ActivitiesArrBean> getActivitiesArr() {
        return activitiesArr;
    }

    public void setActivitiesArr(List<ActivitiesArrBean> activitiesArr) {
        this.activitiesArr = activitiesArr;
    }

    public static class ActivitiesArrBean {
        private String id;
        private String title;
        private String target;
        private String cid;
        /**
         * A String in the server's format. Sorting raw Strings orders them by text, which matches
         * time order only when the format is fixed width, so parse before comparing times
         * otherwise.
         */
        private String created;
        /**
         * A String, not a boolean. Boolean.parseBoolean returns false for anything but "true", so
         * compare with the exact value the server sends.
         */
        private String read;
        private String type;
        /**
         * actor and actorname arrive as separate keys and are stored apart; neither is derived
         * from the other here.
         */
        private String actor;
        private String actorname;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getRead() {
            return read;
        }

        public void setRead(String read) {
            this.read = read;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getActor() {
            return actor;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public String getActorname() {
            return actorname;
        }

        public void setActorname(String actorname) {
            this.actorname = actorname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
