/*
 * Holds the reply of creating a playlist or adding a song: a String errcode with errstr, the new
 * playlistid as an int, a credits value and a playlists list. Gson fills fields by name and maps
 * the "public" key through @SerializedName. Two replies share this class, so a field one of them
 * does not send keeps its default: null for Strings and lists, 0 for playlistid.
 */
package com.welteza.music.home_page.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of creating a playlist, and of adding a song to it. errcode is a String here
 * ("100" = ok); playlistid is an int and reads 0 when missing.
 */
public class Response_playlist_created {
    /**
     * A String here but an int in replies such as Response_my_playlist_screen_1. Test it with
     * "100".equals(errcode), since a numeric comparison will not compile and == compares
     * references.
     */
    private String errcode;
    private String errstr;
    /**
     * A missing or null key reads 0, which cannot be told apart from a sent 0.
     */
    private int playlistid;
    /**
     * A String, so parse it before any arithmetic.
     */
    private String credits;
    /**
     * Null when the key is missing, so guard before iterating.
     */
    private List<PlaylistsBean> playlists;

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

    public int getPlaylistid() {
        return playlistid;
    }

    public void setPlaylistid(int playlistid) {
        this.playlistid = playlistid;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public List<PlaylistsBean> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<PlaylistsBean> playlists) {
        this.playlists = playlists;
    }

    /**
     * "public" is a Java keyword, so the field is publicX.
     */
    public static class PlaylistsBean {
        private String id;
        private String playlistname;
        private String imagepram;
        private String tag_list;
        /**
         * Maps the "public" key; without the annotation Gson looks for "publicX" and the field
         * stays null.
         */
        @SerializedName("public")
        private String publicX;
        private String userid;
        private String name;
        private String avatar;
        /**
         * subscribers and totallisten are text counts. "100" sorts before "99" as text, so parse
         * them before ordering or summing.
         */
        private String subscribers;
        private String totallisten;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlaylistname() {
            return playlistname;
        }

        public void setPlaylistname(String playlistname) {
            this.playlistname = playlistname;
        }

        public String getImagepram() {
            return imagepram;
        }

        public void setImagepram(String imagepram) {
            this.imagepram = imagepram;
        }

        public String getTag_list() {
            return tag_list;
        }

        public void setTag_list(String tag_list) {
            this.tag_list = tag_list;
        }

        public String getPublicX() {
            return publicX;
        }

        public void setPublicX(String publicX) {
            this.publicX = publicX;
        }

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

        public String getSubscribers() {
            return subscribers;
        }

        public void setSubscribers(String subscribers) {
            this.subscribers = subscribers;
        }

        public String getTotallisten() {
            return totallisten;
        }

        public void setTotallisten(String totallisten) {
            this.totallisten = totallisten;
        }
    }
}
