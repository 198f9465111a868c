/*
 * Nests the reply four levels deep: results, then artistmatches, then an artist list, where each
 * artist has a name, a listeners count and a list of images whose URL is in text. Reaching one
 * match's picture means calling getResults, getArtistmatches, getArtist, getImage and getText in
 * turn, and each step can return null.
 */
package com.welteza.music.artist;

import java.util.List;

/**
 * Last.fm artist.search reply, read after every '#' has been stripped from the body, so the
 * image URL is under "text". results is null when Last.fm answers with an error.
 */
public class respo_artist {
    /**
     * Check this for null first; an error reply leaves it unset, and then every deeper getter is
     * out of reach.
     */
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public static class ResultsBean {
        private ArtistmatchesBean artistmatches;

        public ArtistmatchesBean getArtistmatches() {
            return artistmatches;
        }

        public void setArtistmatches(ArtistmatchesBean artistmatches) {
            this.artistmatches = artistmatches;
        }

        /**
         * The list can be empty or null when the search finds nothing, so the caller checks both
         * before it reads the first match.
         */
        public static class ArtistmatchesBean {
            private List<ArtistBean> artist;

            public List<ArtistBean> getArtist() {
                return artist;
            }

            public void setArtist(List<ArtistBean> artist) {
                this.artist = artist;
            }

            public static class ArtistBean {
                private String name;
                /**
                 * Kept as a String, so any arithmetic or sorting on it needs parsing first;
                 * Artist_detail later shows such a value followed by " Listeners", and treats "0"
                 * as the app's own artist.
                 */
                private String listeners;
                private List<ImageBean> image;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getListeners() {
                    return listeners;
                }

                public void setListeners(String listeners) {
                    this.listeners = listeners;
                }

                public List<ImageBean> getImage() {
                    return image;
                }

                public void setImage(List<ImageBean> image) {
                    this.image = image;
                }

                /**
                 * Only text is mapped, so the caller chooses an image by its index in the list
                 * rather than by any size label.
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
}
