/*
 * Holds one reply for suggested or channel playlists: a status code, a list of playlist beans and
 * the fields of an optional banner. Apart from errcode, every value is a String, so ids, counts
 * and flags arrive as text and are compared or parsed by the code that reads them. The getters
 * return the stored references unchanged, and setting playlists replaces the list object rather
 * than copying it.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * A page of suggested / channel playlists. errcode is an int and reads 0 when missing.
 * votepram "1" shows the banner made of artwork, urlsource and title.
 */
public class Response_suggested_playlist_screen1 {
    /**
     * As a primitive int, it can never be null, so a reader cannot tell an absent code from an
     * explicit 0.
     */
    private int errcode;
    /**
     * Null until set. The list is kept by reference, in the order it was given.
     */
    private List<PlaylistsBean> playlists;
    /**
     * Held as text, so a banner check must compare against the string "1". Null, or any other text
     * such as " 1" or "01", does not match.
     */
    private String votepram;
    private String artwork;
    private String urlsource;
    private String title;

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

    public String getVotepram() {
        return votepram;
    }

    public void setVotepram(String votepram) {
        this.votepram = votepram;
    }

    public String getArtwork() {
        return artwork;
    }

    public void setArtwork(String artwork) {
        this.artwork = artwork;
    }

    public String getUrlsource() {
        return urlsource;
    }

    public void setUrlsource(String urlsource) {
        this.urlsource = urlsource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The record for one playlist. id and playlistid are separate fields, and every value, counts
     * included, is a String that starts null.
     */
    public static class PlaylistsBean {
        private String id;
        private String playlistid;
        private String playlistname;
        private String songscount;
        private String totallisten;
        private String subscribers;
        private String imagepram;
        private String thumb;
        private String tag_list;
        private String userid;
        private String name;
        private String avatar;
        /**
         * followers and following are counts held as text, like songscount, totallisten and
         * subscribers. Parse them before any arithmetic or numeric comparison, since as strings
         * "9" sorts after "10".
         */
        private String followers;
        private String following;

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

        public String getSubscribers() {
            return subscribers;
        }

        public void setSubscribers(String subscribers) {
            this.subscribers = subscribers;
        }

        public String getImagepram() {
            return imagepram;
        }

        public void setImagepram(String imagepram) {
            this.imagepram = imagepram;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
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

        public String getFollowing() {
            return following;
        }

        public void setFollowing(String following) {
            this.following = following;
        }
    }
}
