/*
 * Holds one page of favourite songs: errcode and errstr for the outcome, and favsongsARR with one
 * bean per song. A -1 reply carries a message instead of songs, so errcode decides whether the
 * list is worth reading. Each song bean keeps id and favsongid as two separate String keys, with
 * neither derived from the other. All song values stay Strings as sent.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * Favourite songs page. errcode is an int; -1 means there are no favourites, with errstr.
 * favsongsARR is null when missing.
 */
public class Response_fav {
    /**
     * A missing errcode reads 0, not -1, so a reply without the key is not taken for an empty
     * favourites list.
     */
    private int errcode;
    private String errstr;
    private List<FavsongsARRBean> favsongsARR;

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

    public List<FavsongsARRBean> getFavsongsARR() {
        return favsongsARR;
    }

    public void setFavsongsARR(List<FavsongsARRBean> favsongsARR) {
        this.favsongsARR = favsongsARR;
    }

    public static class FavsongsARRBean {
        /**
         * id and favsongid are distinct keys; code that acts on one entry must pass whichever one
         * the called endpoint expects.
         */
        private String id;
        private String title;
        private String genre;
        private String artwork_url;
        private String stream_url;
        private String artistname;
        /**
         * One string, not a list; splitting it into tags happens outside this class.
         */
        private String tag_list;
        private String soundcloud_id;
        private String favsongid;
        /**
         * Kept as sent; no set of values is defined here, so compare with equals against the
         * server's text.
         */
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getTag_list() {
            return tag_list;
        }

        public void setTag_list(String tag_list) {
            this.tag_list = tag_list;
        }

        public String getSoundcloud_id() {
            return soundcloud_id;
        }

        public void setSoundcloud_id(String soundcloud_id) {
            this.soundcloud_id = soundcloud_id;
        }

        public String getFavsongid() {
            return favsongid;
        }

        public void setFavsongid(String favsongid) {
            this.favsongid = favsongid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
