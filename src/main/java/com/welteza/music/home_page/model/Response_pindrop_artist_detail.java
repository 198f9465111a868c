/*
 * Holds an artist search result as a data list of artist beans, each with an int id, a name, an
 * image URL and two social links. The bean has the same five fields and types as the UserBean
 * nested in Response_Sponser_song adverts, so the values read the same way in both.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * Artist search on the artist API (camelCase keys). id is an int.
 */
public class Response_pindrop_artist_detail {
    /**
     * Null when the key is missing, so guard before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A missing or null id reads 0 and cannot be told apart from a sent 0.
         */
        private int id;
        private String name;
        /**
         * imageUrl, fbLink and twitterLink are kept as sent and are null when their key is
         * missing.
         */
        private String imageUrl;
        private String fbLink;
        private String twitterLink;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getFbLink() {
            return fbLink;
        }

        public void setFbLink(String fbLink) {
            this.fbLink = fbLink;
        }

        public String getTwitterLink() {
            return twitterLink;
        }

        public void setTwitterLink(String twitterLink) {
            this.twitterLink = twitterLink;
        }
    }
}
