/*
 * Gson model of the browseplaylist reply. The top level holds the channel lists, the tile, banner,
 * ad and quiz objects, and a few loose Strings, with one nested class per JSON object. Gson fills
 * fields by name unless @SerializedName gives the key, so renaming a plain field changes the key
 * it reads. The four channel lists share PlaylistBean's fields through empty subclasses.
 * RecentPlayList is Serializable, and FlutinAdsBean keeps its ad data untyped.
 */
package com.welteza.music.home_page.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Home screen reply (mode browseplaylist). errcode is an int and reads 0 when missing.
 * Each list and object is null when its key is missing, so the server must send all of them.
 * All values are Strings; totallisten must still hold a number.
 */
public class Response_Playlist_Channel {
    /**
     * Primitive int left at 0 when the key is absent, so 0 cannot tell a missing code from a sent
     * 0.
     */
    private int errcode;
    /**
     * An empty JSON array gives an empty list and a missing key gives null, so loops over any of
     * these lists must allow for null.
     */
    private List<MashuparrayBean> mashuparray;
    private List<PopularplaylistBean> popularplaylist;
    /**
     * This list, popularplaylist, eventplaylist and partyplaylists hold PlaylistBean subclasses,
     * so every element can be handled as a PlaylistBean.
     */
    private List<NewplaylistBean> newplaylist;
    private List<EventplaylistBean> eventplaylist;
    private List<PartyplaylistsBean> partyplaylists;
    private List<RecentPlayList> recent;
    private List<FlutinPlalist> flutinPlalists;
    /**
     * A bare URL, unlike the two tiles below, which pair an image with a status.
     */
    private String recent_img_url;
    /**
     * Both tile keys share TileImageBean; Gson fills each from its own JSON object.
     */
    private TileImageBean others_listening_img;
    private TileImageBean onlyForYou;
    /**
     * Null when the key is missing, and the banner's status is only reachable through it.
     */
    private AdvBannerBean advBanner;
    private FlutinAdsBean flutinAds;
    /**
     * votepram, artwork, urlsource and title are loose top-level Strings. artwork and urlsource
     * share names with AdvBannerBean fields but are separate keys, filled on their own.
     */
    private String votepram;
    private String artwork;
    private String urlsource;
    private String title;
    private QuizinfonBean quizinfon;
    /**
     * A top-level String separate from the quizinfon object; its spelling must match the JSON key.
     */
    private String quizinfoststus;
    private String eventplaylisttitle;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes are seen by every later
     * caller.
     */
    public List<MashuparrayBean> getMashuparray() {
        return mashuparray;
    }

    /**
     * Replaces the reference outright; callers holding the old list keep it.
     */
    public void setMashuparray(List<MashuparrayBean> mashuparray) {
        this.mashuparray = mashuparray;
    }

    public List<PopularplaylistBean> getPopularplaylist() {
        return popularplaylist;
    }

    public void setPopularplaylist(List<PopularplaylistBean> popularplaylist) {
        this.popularplaylist = popularplaylist;
    }

    public List<NewplaylistBean> getNewplaylist() {
        return newplaylist;
    }

    public void setNewplaylist(List<NewplaylistBean> newplaylist) {
        this.newplaylist = newplaylist;
    }

    public List<EventplaylistBean> getEventplaylist() {
        return eventplaylist;
    }

    public void setEventplaylist(List<EventplaylistBean> eventplaylist) {
        this.eventplaylist = eventplaylist;
    }

    public List<PartyplaylistsBean> getPartyplaylists() {
        return partyplaylists;
    }

    public void setPartyplaylists(List<PartyplaylistsBean> partyplaylists) {
        this.partyplaylists = partyplaylists;
    }

    public List<RecentPlayList> getRecent() {
        return recent;
    }

    public void setRecent(List<RecentPlayList> recent) {
        this.recent = recent;
    }

    public List<FlutinPlalist> getFlutinPlalists() {
        return flutinPlalists;
    }

    public void setFlutinPlalists(List<FlutinPlalist> flutinPlalists) {
        this.flutinPlalists = flutinPlalists;
    }

    public String getRecent_img_url() {
        return recent_img_url;
    }

    public void setRecent_img_url(String recent_img_url) {
        this.recent_img_url = recent_img_url;
    }

    public TileImageBean getOthers_listening_img() {
        return others_listening_img;
    }

    public void setOthers_listening_img(TileImageBean others_listening_img) {
        this.others_listening_img = others_listening_img;
    }

    public TileImageBean getOnlyForYou() {
        return onlyForYou;
    }

    public void setOnlyForYou(TileImageBean onlyForYou) {
        this.onlyForYou = onlyForYou;
    }

    public AdvBannerBean getAdvBanner() {
        return advBanner;
    }

    public void setAdvBanner(AdvBannerBean advBanner) {
        this.advBanner = advBanner;
    }

    public FlutinAdsBean getFlutinAds() {
        return flutinAds;
    }

    public void setFlutinAds(FlutinAdsBean flutinAds) {
        this.flutinAds = flutinAds;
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

    public QuizinfonBean getQuizinfon() {
        return quizinfon;
    }

    public void setQuizinfon(QuizinfonBean quizinfon) {
        this.quizinfon = quizinfon;
    }

    public String getQuizinfoststus() {
        return quizinfoststus;
    }

    public void setQuizinfoststus(String quizinfoststus) {
        this.quizinfoststus = quizinfoststus;
    }

    public String getEventplaylisttitle() {
        return eventplaylisttitle;
    }

    public void setEventplaylisttitle(String eventplaylisttitle) {
        this.eventplaylisttitle = eventplaylisttitle;
    }

    /**
     * type is "mashup" or "youtube".
     */
    public static class MashuparrayBean {
        /**
         * Every field is a String, ids included; the JSON keys are the field names as written.
         */
        private String id;
        private String title;
        private String soundcloud_id;
        private String stream_url;
        private String artwork_url;
        private String socialLink;
        private String artistname;
        private String tags;
        /**
         * type decides the handling and is kept exactly as sent, so compare it with "mashup" and
         * "youtube" as strings.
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

        public String getSoundcloud_id() {
            return soundcloud_id;
        }

        public void setSoundcloud_id(String soundcloud_id) {
            this.soundcloud_id = soundcloud_id;
        }

        public String getStream_url() {
            return stream_url;
        }

        public void setStream_url(String stream_url) {
            this.stream_url = stream_url;
        }

        public String getArtwork_url() {
            return artwork_url;
        }

        public void setArtwork_url(String artwork_url) {
            this.artwork_url = artwork_url;
        }

        public String getSocialLink() {
            return socialLink;
        }

        public void setSocialLink(String socialLink) {
            this.socialLink = socialLink;
        }

        public String getArtistname() {
            return artistname;
        }

        public void setArtistname(String artistname) {
            this.artistname = artistname;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /** A playlist of the dashboard's channel lists; the four lists share its shape. */
    public static class PlaylistBean {
        /**
         * All counts are Strings here; songscount, subscribers, followers and following need
         * parsing before arithmetic.
         */
        private String id;
        private String playlistname;
        private String songscount;
        /**
         * E.g. "1520" parses with Integer.parseInt, while "" or "1.5k" throws
         * NumberFormatException.
         */
        private String totallisten;
        private String imagepram;
        private String name;
        private String userid;
        private String subscribers;
        private String avatar;
        private String tag_list;
        private String followers;
        private String following;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getImagepram() {
            return imagepram;
        }

        public void setImagepram(String imagepram) {
            this.imagepram = imagepram;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getSubscribers() {
            return subscribers;
        }

        public void setSubscribers(String subscribers) {
            this.subscribers = subscribers;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTag_list() {
            return tag_list;
        }

        public void setTag_list(String tag_list) {
            this.tag_list = tag_list;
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

    /**
     * The empty subclasses give each list its own element type. Gson also fills fields declared in
     * the superclass, so all four read the same keys.
     */
    public static class PopularplaylistBean extends PlaylistBean {
    }

    public static class NewplaylistBean extends PlaylistBean {
    }

    public static class EventplaylistBean extends PlaylistBean {
    }

    public static class PartyplaylistsBean extends PlaylistBean {
    }

    /**
     * Serializable, because the whole list is passed on as an Intent extra.
     */
    public static class RecentPlayList implements Serializable {
        /**
         * Pinned so the serialized class version stays fixed. Without it Java derives one from the
         * class shape, and a change could make reading the extra fail with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        private String id;
        private String title;
        private String artistname;
        /**
         * Gson binds the field, not the accessors below, so the JSON key is soundcloud_id.
         */
        private String soundcloud_id;
        /**
         * The JSON key artwork_url differs from the Java name; without this annotation the field
         * would stay null.
         */
        @SerializedName("artwork_url")
        private String artworkUrl;
        /**
         * Same mapping for stream_url onto streamUrl.
         */
        @SerializedName("stream_url")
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

        public String getsoundcloud_id() {
            return soundcloud_id;
        }

        public void setsoundcloud_id(String soundcloud_id) {
            this.soundcloud_id = soundcloud_id;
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

    /**
     * Entry of the flutinPlalists list; only its image key needs a mapping.
     */
    public static class FlutinPlalist {
        private String id;
        private String name;
        @SerializedName("image_url")
        private String imageUrl;
        /**
         * Song count as text, like the playlist counts.
         */
        private String songscount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getSongscount() {
            return songscount;
        }

        public void setSongscount(String songscount) {
            this.songscount = songscount;
        }
    }

    /**
     * Image of a channel tile and its status: the "others are listening" tile, and the "only for you"
     * tile, where a status other than "1" hides the channel row.
     */
    public static class TileImageBean {
        /**
         * The field names img_url and status are the JSON keys, used by both tiles.
         */
        private String img_url;
        /**
         * Held as text; a missing status stays null, which differs from "1".
         */
        private String status;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * status containing "1" shows the banner.
     */
    public static class AdvBannerBean {
        /**
         * Since the check is containment, "1", "11" and " 1" all show the banner, while "0" does
         * not.
         */
        private String status;
        private String artwork;
        private String urlsource;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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
    }

    /**
     * flutinAddData is kept as plain JSON values (a list of maps) so the caller can
     * turn it into an org.json JSONArray.
     */
    public static class FlutinAdsBean {
        /**
         * Kept as sent; the ads themselves are in flutinAddData below.
         */
        private String status;
        /**
         * Gson turns each JSON object here into a map and each number into a Double. For example,
         * 5 becomes 5.0, which shows when the list is written back out as JSON.
         */
        private List<Object> flutinAddData;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns the stored list itself; its elements are untyped, so callers must cast or
         * convert them.
         */
        public List<Object> getFlutinAddData() {
            return flutinAddData;
        }

        public void setFlutinAddData(List<Object> flutinAddData) {
            this.flutinAddData = flutinAddData;
        }
    }

    /**
     * id "0" or null means there is no quiz.
     */
    public static class QuizinfonBean {
        /**
         * Both no-quiz cases must be tested, since "0".equals(id) alone treats null as a quiz.
         */
        private String id;
        /**
         * quizamount and starttime are kept as sent, with no format check here.
         */
        private String quizamount;
        private String starttime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuizamount() {
            return quizamount;
        }

        public void setQuizamount(String quizamount) {
            this.quizamount = quizamount;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }
    }
}
