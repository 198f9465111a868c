/*
 * Holds a profile view: an errcode, the viewer's follow state and a userarray with the user's
 * name, avatar, location and counts. The outer class carries the status, and the nested bean
 * carries what the page shows.
 */
package com.welteza.music.home_page.model;

/**
 * Profile view reply. errcode is an int and reads 0 when missing. followingstatus is "Yes"
 * when the viewer follows this user.
 */
public class Response_User_Profile {
    private int errcode;
    /**
     * Only "Yes" means following, so "Yes".equals(followingstatus) treats "No", other text and
     * null alike without a null check.
     */
    private String followingstatus;
    /**
     * Null when the key is missing, so guard before chaining into the nested getters.
     */
    private UserarrayBean userarray;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getFollowingstatus() {
        return followingstatus;
    }

    public void setFollowingstatus(String followingstatus) {
        this.followingstatus = followingstatus;
    }

    public UserarrayBean getUserarray() {
        return userarray;
    }

    public void setUserarray(UserarrayBean userarray) {
        this.userarray = userarray;
    }

    /**
     * followers and following are counts kept as Strings.
     */
    public static class UserarrayBean {
        private String name;
        private String avatar;
        private String location;
        /**
         * Being Strings, these compare as text: "9".compareTo("12") is positive. Parse them with
         * Integer.parseInt before ordering or adding, and expect NumberFormatException on
         * non-numeric text.
         */
        private String followers;
        private String following;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getFollowers() {
            return followers;
        }

        public void setFollowers(String followers) {
            this.followers = followers;
        }

        public String getFollowing() {
            return following;
        }

        public void setFollowing(String following) {
            this.following = following;
        }
    }
}
