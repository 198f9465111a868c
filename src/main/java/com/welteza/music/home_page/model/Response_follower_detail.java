/*
 * Holds a followers or following page as one list of user beans. Each bean has an id, name,
 * avatar, follow counts and whether the caller follows that user. Every value, counts included,
 * stays a String as sent.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * Followers / following page. user is null when missing.
 */
public class Response_follower_detail {
    private List<UserBean> user;

    public List<UserBean> getUser() {
        return user;
    }

    public void setUser(List<UserBean> user) {
        this.user = user;
    }

    /**
     * followingstatus is "Yes" or "No"; avatar is a file name under the profile URL.
     */
    public static class UserBean {
        /**
         * A String id, so compare ids with equals, not ==, which compares references.
         */
        private String userid;
        private String name;
        private String avatar;
        /**
         * followers and following are text counts; parse them before any arithmetic or ordering.
         */
        private String followers;
        private String following;
        /**
         * A missing key leaves null rather than "No"; "Yes".equals(followingstatus) treats null as
         * not following.
         */
        private String followingstatus;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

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
