/*
 * Holds one page of playlist results as plain fields with getters and setters, laid out so Gson
 * can fill it from JSON, as the SerializedName annotation on the nested bean shows. The outer
 * object carries an error string and code, two paging counters, a text parameter and a list of
 * nested entries. Each entry keeps every value as a string, counts included, so readers must
 * convert them themselves. No method does more than read or write its own field, so nothing here
 * validates, copies or orders data.
 */
package com.welteza.music.follower_following;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response_followed_playlist {


        /**
         * errstr and errcode arrive as text; errcode is a String here, so checks against numeric
         * codes need a string compare or a parse.
         */
        private String errstr;
        private String errcode;
        /**
         * Primitive ints: when Gson finds no matching key, these keep their default of 0 rather
         * than becoming null, so 0 can mean either absent or a real zero.
         */
        private int recordsonpage;
        private int startidx;
        private String pram;
    /**
     * Stays null when the key is missing from the JSON. The getter and setter pass the same list
     * reference through, so a caller's later changes to the list are visible through this object.
     */
    private List<PlaylistarrayBean> playlistarray;

        public String getErrstr() {
            return errstr;
        }

        public void setErrstr(String errstr) {
            this.errstr = errstr;
        }

        public String getErrcode() {
            return errcode;
        }

        public void setErrcode(String errcode) {
            this.errcode = errcode;
        }

        public int getRecordsonpage() {
            return recordsonpage;
        }

        public void setRecordsonpage(int recordsonpage) {
            this.recordsonpage = recordsonpage;
        }

        public int getStartidx() {
            return startidx;
        }

        public void setStartidx(int startidx) {
            this.startidx = startidx;
        }

        public String getPram() {
            return pram;
        }

        public void setPram(String pram) {
            this.pram = pram;
        }

        public List<PlaylistarrayBean> getPlaylistarray() {
            return playlistarray;
        }

        public void setPlaylistarray(List<PlaylistarrayBean> playlistarray) {
            this.playlistarray = playlistarray;
        }

        /**
         * Static nested class, so Gson can create instances without an enclosing
         * Response_followed_playlist object.
         */
        public static class PlaylistarrayBean {


            private String id;
            private String playlistid;
            private String subscribeby;
            private String created_by;
            private String entry_date;
            private String playlistname;
            /**
             * songscount, totallisten, subscribers, followers and following hold numbers as text;
             * callers must parse them and handle null or non-numeric values themselves.
             */
            private String songscount;
            private String tag_list;
            private String imagepram;
            private String userid;
            /**
             * "public" is a Java keyword and cannot be a field name, so the field is called
             * publicX and this annotation maps the JSON key "public" onto it; the field can be
             * renamed only if the annotation stays.
             */
            @SerializedName("public")
            private String publicX;
            private String totallisten;
            private String subscribers;
            private String name;
            private String thumb;
            private String avatar;
            private String followers;
            private String following;
            private String scribeid;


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

            public String getSubscribeby() {
                return subscribeby;
            }

            public void setSubscribeby(String subscribeby) {
                this.subscribeby = subscribeby;
            }

            public String getCreated_by() {
                return created_by;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public String getEntry_date() {
                return entry_date;
            }

            public void setEntry_date(String entry_date) {
                this.entry_date = entry_date;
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

            public String getTag_list() {
                return tag_list;
            }

            public void setTag_list(String tag_list) {
                this.tag_list = tag_list;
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

            /**
             * Returns the raw text of the "public" key with no conversion to a boolean, so callers
             * decide which strings count as public.
             */
            public String getPublicX() {
                return publicX;
            }

            public void setPublicX(String publicX) {
                this.publicX = publicX;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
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

            public String getScribeid() {
                return scribeid;
            }

            public void setScribeid(String scribeid) {
                this.scribeid = scribeid;
            }
        }
    }
