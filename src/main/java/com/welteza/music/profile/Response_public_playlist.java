/*
 * Plain holder for a user's public playlists: a numeric errcode and a list of PlaylistsBean rows,
 * each a set of string fields reached only through getters and setters. Nothing is derived or
 * checked; every getter returns what was last set, or null.
 */
package com.welteza.music.profile;

import java.util.List;

/**
 * Public playlists of a user. errcode is an int and reads 0 when missing.
 */
public class Response_public_playlist {
    private int errcode;
    /**
     * This stays null until set, so it is null rather than empty when never filled; check it
     * before iterating.
     */
    private List<PlaylistsBean> playlists;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<PlaylistsBean> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<PlaylistsBean> playlists) {
        this.playlists = playlists;
    }

    /**
     * Counts are kept as Strings; imagepram is a comma-separated list of artwork URLs.
     */
    public static class PlaylistsBean {
        /**
         * id and playlistid are separate fields, and each getter returns only its own value.
         */
        private String id;
        private String playlistid;
        private String playlistname;
        /**
         * A count that was never set reads null, unlike errcode, which reads 0; for example, an
         * unset songscount gives null, and Integer.parseInt on it throws.
         */
        private String songscount;
        private String totallisten;
        /**
         * Split on commas to get single URLs; a value with no comma is one URL, and a null value
         * needs checking first.
         */
        private String imagepram;
        private String subscribers;
        /**
         * tag_list is stored as given, with no splitting.
         */
        private String tag_list;
        private String userid;
        private String name;
        private String avatar;
        /**
         * followers, like subscribers and totallisten, is a String count and is never parsed here.
         */
        private String followers;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlaylistid() {
            return playlistid;
        }

        public void setPlaylistid(String playlistid) {
            this.playlistid = playlistid;
        }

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

        public String getTotallisten() {
            return totallisten;
        }

        public void setTotallisten(String totallisten) {
            this.totallisten = totallisten;
        }

        public String getImagepram() {
            return imagepram;
        }

        public void setImagepram(String imagepram) {
            this.imagepram = imagepram;
        }

        public String getSubscribers() {
            return subscribers;
        }

        public void setSubscribers(String subscribers) {
            this.subscribers = subscribers;
        }

        public String getTag_list() {
            return tag_list;
        }

        public void setTag_list(String tag_list) {
            this.tag_list = tag_list;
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

        public String getFollowers() {
            return followers;
        }

        public void setFollowers(String followers) {
            this.followers = followers;
        }
    }
}
