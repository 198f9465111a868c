/*
 * Holds the subscribers of a playlist: a String errcode and playlistarray with one bean per
 * subscriber. Despite the list's name, each entry's fields are a person's: ids, name, location,
 * avatar, follow counts and follow status. All values are Strings as sent.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * Subscribers of a playlist. errcode is a String here ("100" = ok).
 */
public class Response_list_of_Subscriber {
    /**
     * Because errcode is a String here, test it with "100".equals(errcode). A numeric comparison
     * will not compile, and == on Strings compares references.
     */
    private String errcode;
    /**
     * Null when the key is missing, so guard before iterating.
     */
    private List<PlaylistarrayBean> playlistarray;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public List<PlaylistarrayBean> getPlaylistarray() {
        return playlistarray;
    }

    public void setPlaylistarray(List<PlaylistarrayBean> playlistarray) {
        this.playlistarray = playlistarray;
    }

    public static class PlaylistarrayBean {
        private String id;
        /**
         * id and created_by are two separate String keys per entry, stored apart with neither
         * derived from the other.
         */
        private String created_by;
        private String name;
        private String location;
        private String avatar;
        /**
         * Text counts: parse with Integer.parseInt before sorting or summing, since "10" sorts
         * before "9" as text.
         */
        private String followers;
        private String following;
        /**
         * Only "Yes" means following; null arrives when the key is missing.
         */
        private String followingstatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreated_by() {
            return created_by;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public String getFollowingstatus() {
            return followingstatus;
        }

        public void setFollowingstatus(String followingstatus) {
            this.followingstatus = followingstatus;
        }
    }
}
