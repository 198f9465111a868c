/*
 * Holds the reply for one playlist's detail: a list wrapper around beans whose fields are all
 * plain Strings, each read and written only through its getter and setter. Nothing is checked or
 * converted, so counts such as songscount, subscribers and totallisten stay text, and any numeric
 * use must parse them and handle null or non-numeric values itself.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * Details of one playlist; playlists holds that single playlist.
 */
public class Response_playlist_detail {
    /**
     * Null until set. The setter stores the given list object and the getter returns that same
     * object, so a change made through one reference is seen through every other.
     */
    private List<PlaylistsBean> playlists;

    public List<PlaylistsBean> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<PlaylistsBean> playlists) {
        this.playlists = playlists;
    }

    /**
     * imagepram is a comma-separated list of artwork URLs.
     */
    public static class PlaylistsBean {
        /**
         * All eight fields are Strings that start as null and stay null until their setter is
         * called.
         */
        private String playlistname;
        private String songscount;
        private String imagepram;
        private String userid;
        private String name;
        private String avatar;
        private String subscribers;
        private String totallisten;

        public String getPlaylistname() {
            return playlistname;
        }

        public void setPlaylistname(String playlistname) {
            this.playlistname = playlistname;
        }

        public String getSongscount() {
            return songscount;
        }

        public void setSongscount(String songscount) {
            this.songscount = songscount;
        }

        public String getImagepram() {
            return imagepram;
        }

        public void setImagepram(String imagepram) {
            this.imagepram = imagepram;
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
