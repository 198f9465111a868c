package com.welteza.music.home_page.model;

/**
 * Follow / unfollow reply. errcode is an int (100 = done). errstr tells which way it went,
 * e.g. "User successfully followed!" or "User unfollowed!". userarray holds the caller's new
 * follower counts.
 */
public class Response_follow_the_user {
    private int errcode;
    private String errstr;
    private UserarrayBean userarray;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public UserarrayBean getUserarray() {
        return userarray;
    }

    public void setUserarray(UserarrayBean userarray) {
        this.userarray = userarray;
    }

    public static class UserarrayBean {
        private String followers;
        private String following;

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
