/*
 * Nests the reply three levels deep: similarartists holds an artist list, and each artist holds a
 * name, an mbid and a list of images whose URL is in text. Reaching a picture means walking
 * getSimilarartists, getArtist, getImage and then getText, and every level can be null.
 */
package com.welteza.music.artist;

import java.util.List;

/**
 * Last.fm artist.getsimilar reply, read after every '#' has been stripped from the body,
 * so the image URL is under "text". similarartists is null when Last.fm answers with an error.
 */
public class Response_similar_artist {
    /**
     * Check this for null before calling getArtist, since an error reply leaves it unset.
     */
    private SimilarartistsBean similarartists;

    public SimilarartistsBean getSimilarartists() {
        return similarartists;
    }

    public void setSimilarartists(SimilarartistsBean similarartists) {
        this.similarartists = similarartists;
    }

    public static class SimilarartistsBean {
        private List<ArtistBean> artist;

        public List<ArtistBean> getArtist() {
            return artist;
        }

        public void setArtist(List<ArtistBean> artist) {
            this.artist = artist;
        }

        /**
         * Only name, mbid and the image list are kept for each similar artist; any other field of
         * the entry is not mapped.
         */
        public static class ArtistBean {
            private String name;
            private String mbid;
            private List<ImageBean> image;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMbid() {
                return mbid;
            }

            public void setMbid(String mbid) {
                this.mbid = mbid;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public void setImage(List<ImageBean> image) {
                this.image = image;
            }

            /**
             * An artist can have several image entries in its list. This class holds only their
             * text, so the caller chooses an entry by its position.
             */
            public static class ImageBean {
                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }
}
