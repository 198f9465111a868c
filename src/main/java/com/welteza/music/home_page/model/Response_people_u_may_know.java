/*
 * Holds a list of suggested users, each with a userid, name, avatar and follower count. The outer
 * class only wraps the list.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * Users the caller may want to follow.
 */
public class Response_people_u_may_know {
    /**
     * Null when the key is missing, so guard before iterating.
     */
    private List<FollowerslistBean> followerslist;

    public List<FollowerslistBean> getFollowerslist() {
        return followerslist;
    }

    public void setFollowerslist(List<FollowerslistBean> followerslist) {
        this.followerslist = followerslist;
    }

    public static class FollowerslistBean {
        private String userid;
        private String name;
        private String avatar;
        /**
         * A text count, so parse it before arithmetic: Integer.parseInt("42") + 1 gives 43, while
         * "42" + 1 gives "421".
         */
        private String followers;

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
    }
}
