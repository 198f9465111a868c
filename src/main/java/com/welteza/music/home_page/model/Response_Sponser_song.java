/*
 * Carries the sponsored songs for a playlist: a list of adverts plus the S3URL prefix, which sits
 * outside the list. An advert's stream_url and artwork_url are whole only when streamFrom says so;
 * otherwise they are paths that go after the reply's S3URL. So an advert needs its parent reply
 * before it can be played or shown. Each advert nests its artist in a UserBean. The classes only
 * hold values, and nothing here joins paths or parses numbers.
 */
package com.welteza.music.home_page.model;

import java.util.List;

/**
 * Sponsored songs (adverts) for a playlist. S3URL is the prefix of stream and artwork paths
 * for adverts not streamed from SoundCloud. The advert keys are camelCase where the server sends
 * them so (songId, streamFrom and the user object).
 */
public class Response_Sponser_song {
    private List<AdvertsBean> adverts;
    /**
     * The field name is the key, so it keeps its capital letters; renaming it to s3URL would break
     * the match and leave it null after reading.
     */
    private String S3URL;

    public List<AdvertsBean> getAdverts() {
        return adverts;
    }

    public void setAdverts(List<AdvertsBean> adverts) {
        this.adverts = adverts;
    }

    public String getS3URL() {
        return S3URL;
    }

    public void setS3URL(String S3URL) {
        this.S3URL = S3URL;
    }

    /**
     * streamFrom "soundCloud" means the URLs are complete; duration is in ms.
     */
    public static class AdvertsBean {
        private String title;
        private String artwork_url;
        private String stream_url;
        /**
         * One string, not a list; any splitting into separate tags is left to the code that reads
         * it.
         */
        private String tag_list;
        private String type;
        private String soundcloud_id;
        /**
         * Kept as a String id exactly as sent, and null when the key is missing.
         */
        private String promostionid;
        /**
         * A String, so any numeric use needs a parse first; a missing key leaves it null rather
         * than 0.
         */
        private String songpostion;
        /**
         * Milliseconds as text, so it must be parsed before display. For example, "215000" parses
         * to 215000 ms, which is 215 seconds, shown as 3:35.
         */
        private String duration;
        private String songId;
        /**
         * Only the exact text "soundCloud" marks complete URLs. Any other value, null included,
         * means stream_url and artwork_url still need S3URL in front.
         * "soundCloud".equals(streamFrom) handles null without a check.
         */
        private String streamFrom;
        /**
         * Null when the advert has no user key, so a chain such as getUser().getName() needs a
         * guard.
         */
        private UserBean user;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getTag_list() {
            return tag_list;
        }

        public void setTag_list(String tag_list) {
            this.tag_list = tag_list;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSoundcloud_id() {
            return soundcloud_id;
        }

        public void setSoundcloud_id(String soundcloud_id) {
            this.soundcloud_id = soundcloud_id;
        }

        public String getPromostionid() {
            return promostionid;
        }

        public void setPromostionid(String promostionid) {
            this.promostionid = promostionid;
        }

        public String getSongpostion() {
            return songpostion;
        }

        public void setSongpostion(String songpostion) {
            this.songpostion = songpostion;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getSongId() {
            return songId;
        }

        public void setSongId(String songId) {
            this.songId = songId;
        }

        public String getStreamFrom() {
            return streamFrom;
        }

        public void setStreamFrom(String streamFrom) {
            this.streamFrom = streamFrom;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * The advertised artist. id is an int and reads 0 when missing.
         */
        public static class UserBean {
            /**
             * Unlike songId and soundcloud_id in the same advert, this id is an int, so a missing
             * or null id reads 0 and cannot be told apart from a sent 0.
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
}
