/*
 * Holds the songs of one playlist: an errcode plus a list named playlists whose entries are songs.
 * Each song has its own id, a playlistid, display fields, stream and artwork paths, a
 * soundcloud_id and type, tags and the 404_flag value. Gson fills fields by name, and
 * @SerializedName supplies the key that cannot be a Java identifier. Every song value is kept as a
 * String.
 */
package com.welteza.music.home_page.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The songs of one playlist (mode browsesongs). errcode is an int and reads 0 when missing.
 */
public class Response_my_playlist_screen_2 {
    private int errcode;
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
     * One song. "404_flag" is no Java name, so the field is s404_flag.
     */
    public static class PlaylistsBean {
        private String id;
        /**
         * Each song carries playlistid as its own String key, separate from the song's id.
         */
        private String playlistid;
        private String title;
        private String genre;
        private String artwork_url;
        private String stream_url;
        private String artistname;
        private String soundcloud_id;
        private String type;
        /**
         * One string, not a list; splitting it happens outside this class.
         */
        private String tag_list;
        /**
         * Removing the annotation makes Gson look for a key "s404_flag", so the value would always
         * read null. The flag is a String, so compare it with equals against the server's text.
         */
        @SerializedName("404_flag")
        private String s404_flag;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGenre() {
            return genre;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public String getArtwork_url() {
            return artwork_url;
        }

        public void setArtwork_url(String artwork_url) {
            this.artwork_url = artwork_url;
        }

        public String getStream_url() {
            return stream_url;
        }

        public void setStream_url(String stream_url) {
            this.stream_url = stream_url;
        }

        public String getArtistname() {
            return artistname;
        }

        public void setArtistname(String artistname) {
            this.artistname = artistname;
        }

        public String getSoundcloud_id() {
            return soundcloud_id;
        }

        public void setSoundcloud_id(String soundcloud_id) {
            this.soundcloud_id = soundcloud_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTag_list() {
            return tag_list;
        }

        public void setTag_list(String tag_list) {
            this.tag_list = tag_list;
        }

        public String getS404_flag() {
            return s404_flag;
        }

        public void setS404_flag(String s404_flag) {
            this.s404_flag = s404_flag;
        }
    }
}
