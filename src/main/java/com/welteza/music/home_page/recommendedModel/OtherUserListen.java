package com.welteza.music.home_page.recommendedModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One song other users listen to.
 */
public class OtherUserListen {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("artistname")
    @Expose
    private String artistname;
    @SerializedName("soundcloud_id")
    @Expose
    private String soundcloudId;
    @SerializedName("artwork_url")
    @Expose
    private String artworkUrl;
    @SerializedName("stream_url")
    @Expose
    private String streamUrl;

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

    public String getArtistname() {
        return artistname;
    }

    public void setArtistname(String artistname) {
        this.artistname = artistname;
    }

    public String getSoundcloudId() {
        return soundcloudId;
    }

    public void setSoundcloudId(String soundcloudId) {
        this.soundcloudId = soundcloudId;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
