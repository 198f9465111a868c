/*
 * A plain holder for the user's saved artists: a list of ArtitslistBean entries, each with three
 * strings for the artist id, name and album art. It has only getters and setters and no logic or
 * checks.
 */
package com.welteza.music.artist;

import java.util.List;

/**
 * The user's saved artists.
 */
public class Response_Saved_Artist {
    /**
     * Stays null, not empty, until setArtitslist is called or the reply fills it, so callers check
     * before they iterate.
     */
    private List<ArtitslistBean> artitslist;

    public List<ArtitslistBean> getArtitslist() {
        return artitslist;
    }

    public void setArtitslist(List<ArtitslistBean> artitslist) {
        this.artitslist = artitslist;
    }

    public static class ArtitslistBean {
        private String artistid;
        private String PC_Artist_Name;
        private String PC_Album_Art;

        public String getArtistid() {
            return artistid;
        }

        public void setArtistid(String artistid) {
            this.artistid = artistid;
        }

        public String getPC_Artist_Name() {
            return PC_Artist_Name;
        }

        public void setPC_Artist_Name(String PC_Artist_Name) {
            this.PC_Artist_Name = PC_Artist_Name;
        }

        public String getPC_Album_Art() {
            return PC_Album_Art;
        }

        public void setPC_Album_Art(String PC_Album_Art) {
            this.PC_Album_Art = PC_Album_Art;
        }
    }
}
