/*
 * Holds the admins of a playlist: an errcode plus adminlist, with one bean per admin giving that
 * admin's user id, name and avatar.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * Admins of a playlist. errcode is an int and reads 0 when missing. admin is the admin's
 * user id.
 */
public class Response_playlist_admin_detail {
    private int errcode;
    /**
     * Null when the key is missing, so guard before iterating.
     */
    private List<AdminlistBean> adminlist;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<AdminlistBean> getAdminlist() {
        return adminlist;
    }

    public void setAdminlist(List<AdminlistBean> adminlist) {
        this.adminlist = adminlist;
    }

    public static class AdminlistBean {
        /**
         * A String user id; compare it with equals against another id String, such as a userid
         * from another reply, never with ==.
         */
        private String admin;
        private String name;
        private String avatar;

        public String getAdmin() {
            return admin;
        }

        public void setAdmin(String admin) {
            this.admin = admin;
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
    }
}
