/*
 * Declares the Retrofit endpoints used to reach the app's servers; the client a call goes through
 * decides its base URL. Most methods return Call<String>, so callers parse the raw body themselves
 * with org.json or Gson. The three recommended-list methods return model types, which need a
 * converter on their client. The @Url methods take a relative path with a ready-made query string,
 * as the search screen builds for its song, artist and playlist requests. For the rest, Retrofit
 * appends @Query values in parameter order, URL-encodes them, leaves out null values and turns int
 * values into text.
 */
package com.welteza.music.urls;

import com.welteza.music.home_page.recommendedModel.OnlyForYou;
import com.welteza.music.home_page.recommendedModel.OtherUserListens;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The server requests of the app. Paths are relative to the base URL of the client the call goes
 * through (RetrofitClient / RetrofitClientString: server_url, RetrofitSearchString: search_url,
 * RetrofitSongString: song_url, RetrofitSoundCloudString: soundcloud_url, RetrofitSuportString:
 * support_url, RetrofitIpRequest: ip_url). Every request is a GET; the query names follow the URLs
 * built by hand for the same php elsewhere in the app.
 */
public interface Api {

    /* ---------------- Any relative URL, built by the caller ---------------- */

    @GET
    Call<String> getAll_token(@Url String url);

    @GET
    Call<String> getAll(@Url String url);

    /** RetrofitIpRequest: location of the caller's IP ("json?key=..."). */
    @GET
    Call<String> getIp(@Url String url);

    /* ---------------- Login / account ---------------- */

    // No hand-built analogue: the Facebook login check goes to the login php.
    @GET("json_login.php")
    Call<String> getOuthFb(@Query("appversion") String appversion,
                           @Query("deviceId") String deviceId,
                           @Query("interface") String interfaceName,
                           @Query("mode") String mode,
                           @Query("oauth_provider") String oauth_provider,
                           @Query("oauth_uid") String oauth_uid,
                           @Query("securitycode") String securitycode);

    // No hand-built analogue: php named after the method.
    @GET("json_forgotpassword.php")
    Call<String> getForgotpassword(@Query("appversion") String appversion,
                                   @Query("deviceId") String deviceId,
                                   @Query("interface") String interfaceName,
                                   @Query("mode") String mode,
                                   @Query("email") String email,
                                   @Query("securitycode") String securitycode);

    // No hand-built analogue: php named after the method.
    @GET("json_resetpassword.php")
    Call<String> ResetPassword(@Query("appversion") String appversion,
                               @Query("deviceId") String deviceId,
                               @Query("interface") String interfaceName,
                               @Query("mode") String mode,
                               @Query("verificationcode") String verificationcode,
                               @Query("password") String password,
                               @Query("securitycode") String securitycode);

    // No hand-built analogue: php named after the method.
    @GET("web_devicetokenMGM.php")
    Call<String> getDevicetokenMGM(@Query("interface") String interfaceName,
                                   @Query("deviceId") String deviceId,
                                   @Query("appversion") String appversion,
                                   @Query("devicetype") String devicetype,
                                   @Query("devicetoken") String devicetoken,
                                   @Query("userid") String userid,
                                   @Query("securitycode") String securitycode,
                                   @Query("fb_token") String fb_token);

    // No hand-built analogue: php named after the method. Analogue of the query names: json_Following.php.
    @GET("json_userprofile.php")
    Call<String> getProfile(@Query("appversion") String appversion,
                            @Query("deviceId") String deviceId,
                            @Query("interface") String interfaceName,
                            @Query("mode") String mode,
                            @Query("requesteduserid") String requesteduserid,
                            @Query("userid") String userid,
                            @Query("securitycode") String securitycode);

    /* ---------------- Followers ---------------- */

    @GET("json_UserFollower.php")
    Call<String> getUserFollower(@Query("appversion") String appversion,
                                 @Query("deviceId") String deviceId,
                                 @Query("interface") String interfaceName,
                                 @Query("mode") String mode,
                                 @Query("followingid") String followingid,
                                 @Query("followerid") String followerid,
                                 @Query("name") String name,
                                 @Query("securitycode") String securitycode);

    /* ---------------- Notifications (activity stream) ---------------- */

    // No hand-built analogue: php named after the method.
    @GET("web_activitystream.php")
    Call<String> getActivityStreamNot(@Query("appversion") String appversion,
                                      @Query("deviceId") String deviceId,
                                      @Query("interface") String interfaceName,
                                      @Query("mode") String mode,
                                      @Query("recordsonpage") String recordsonpage,
                                      @Query("startidx") String startidx,
                                      @Query("userid") String userid,
                                      @Query("securitycode") String securitycode);

    // No hand-built analogue: same php as getActivityStreamNot, without paging.
    @GET("web_activitystream.php")
    Call<String> getActivityStream(@Query("appversion") String appversion,
                                   @Query("deviceId") String deviceId,
                                   @Query("interface") String interfaceName,
                                   @Query("mode") String mode,
                                   @Query("userid") String userid,
                                   @Query("securitycode") String securitycode);

    /* ---------------- Playlists ---------------- */

    @GET("web_suggestionplayliast.php")
    Call<String> getPlaylist(@Query("appversion") String appversion,
                             @Query("deviceId") String deviceId,
                             @Query("interface") String interfaceName,
                             @Query("mode") String mode,
                             @Query("playlistid") String playlistid,
                             @Query("recordsonpage") String recordsonpage,
                             @Query("startidx") String startidx,
                             @Query("userid") String userid,
                             @Query("securitycode") String securitycode);

    /**
     * The same php and the same parameters in the same order as getPlaylist, so for equal
     * arguments the two build identical URLs; mode decides which listing the server returns.
     */
    @GET("web_suggestionplayliast.php")
    Call<String> Suggestionplayliast(@Query("appversion") String appversion,
                                     @Query("deviceId") String deviceId,
                                     @Query("interface") String interfaceName,
                                     @Query("mode") String mode,
                                     @Query("playlistid") String playlistid,
                                     @Query("recordsonpage") String recordsonpage,
                                     @Query("startidx") String startidx,
                                     @Query("userid") String userid,
                                     @Query("securitycode") String securitycode);

    /** mode=playlistbrowse: the user's own playlists (first page). */
    @GET("web_suggestionplayliast.php")
    Call<String> getsuggestionplayliast(@Query("appversion") String appversion,
                                        @Query("deviceId") String deviceId,
                                        @Query("interface") String interfaceName,
                                        @Query("mode") String mode,
                                        @Query("recordsonpage") int recordsonpage,
                                        @Query("userid") String userid,
                                        @Query("startidx") String startidx,
                                        @Query("securitycode") String securitycode);

    /** mode=playlistbrowse: the user's own playlists (paged). */
    @GET("web_suggestionplayliast.php")
    Call<String> getSuggestionplay(@Query("appversion") String appversion,
                                   @Query("deviceId") String deviceId,
                                   @Query("interface") String interfaceName,
                                   @Query("mode") String mode,
                                   @Query("recordsonpage") int recordsonpage,
                                   @Query("userid") String userid,
                                   @Query("startidx") String startidx,
                                   @Query("securitycode") String securitycode);

    /** mode=publicplaylist: the public playlists of another user (requesteduserid). */
    @GET("web_suggestionplayliast.php")
    Call<String> getSuggestionplayliast(@Query("appversion") String appversion,
                                        @Query("deviceId") String deviceId,
                                        @Query("interface") String interfaceName,
                                        @Query("mode") String mode,
                                        @Query("recordsonpage") String recordsonpage,
                                        @Query("requesteduserid") String requesteduserid,
                                        @Query("startidx") String startidx,
                                        @Query("userid") String userid,
                                        @Query("securitycode") String securitycode);

    // No hand-built analogue for mode=getadmins; json_userplaylistMGM.php serves the admin modes
    // (admindelete, playlistadmin).
    @GET("json_userplaylistMGM.php")
    Call<String> getadminlistMGM(@Query("appversion") String appversion,
                                 @Query("deviceId") String deviceId,
                                 @Query("interface") String interfaceName,
                                 @Query("mode") String mode,
                                 @Query("recordsonpage") String recordsonpage,
                                 @Query("userid") String userid,
                                 @Query("playlistid") String playlistid,
                                 @Query("startidx") String startidx,
                                 @Query("securitycode") String securitycode);

    // No hand-built analogue for mode=serechplaylist (playlist header details).
    @GET("json_userplaylistMGM.php")
    Call<String> getUserplaylist(@Query("appversion") String appversion,
                                 @Query("deviceId") String deviceId,
                                 @Query("interface") String interfaceName,
                                 @Query("mode") String mode,
                                 @Query("userid") String userid,
                                 @Query("playlistid") String playlistid,
                                 @Query("securitycode") String securitycode);

    // No hand-built analogue for mode=create; query names as in web_userplaylistupdate.php.
    @GET("json_userplaylistMGM.php")
    Call<String> AddPlaylist(@Query("appversion") String appversion,
                             @Query("deviceId") String deviceId,
                             @Query("interface") String interfaceName,
                             @Query("mode") String mode,
                             @Query("playlistname") String playlistname,
                             @Query("tag_list") String tag_list,
                             @Query("userid") String userid,
                             @Query("country") String country,
                             @Query("securitycode") String securitycode);

    /** mode=deleteplaylist. */
    @GET("web_songsMGM.php")
    Call<String> getSongsMGM(@Query("appversion") String appversion,
                             @Query("deviceId") String deviceId,
                             @Query("interface") String interfaceName,
                             @Query("mode") String mode,
                             @Query("playlistid") String playlistid,
                             @Query("userid") String userid,
                             @Query("securitycode") String securitycode);

    /** mode=deletesongs: removes one song from a playlist. */
    @GET("web_songsMGM.php")
    Call<String> getSongsMGMdelete(@Query("appversion") String appversion,
                                   @Query("deviceId") String deviceId,
                                   @Query("interface") String interfaceName,
                                   @Query("mode") String mode,
                                   @Query("playlistid") String playlistid,
                                   @Query("userid") String userid,
                                   @Query("soundcloud_id") String soundcloud_id,
                                   @Query("securitycode") String securitycode);

    /** mode=delete: removes a pindropped song (json_pinlocations.php, where mode=add drops it). */
    @GET("json_pinlocations.php")
    Call<String> getSongdelete(@Query("appversion") String appversion,
                               @Query("deviceId") String deviceId,
                               @Query("interface") String interfaceName,
                               @Query("mode") String mode,
                               @Query("userid") String userid,
                               @Query("soundcloud_id") String soundcloud_id,
                               @Query("securitycode") String securitycode);

    /** mode=subscribe: subscribes to / unsubscribes from a playlist. */
    @GET("json_playliastsubscribe.php")
    Call<String> getPlayliastsubscribe(@Query("appversion") String appversion,
                                       @Query("deviceId") String deviceId,
                                       @Query("interface") String interfaceName,
                                       @Query("mode") String mode,
                                       @Query("userid") String userid,
                                       @Query("playlistid") String playlistid,
                                       @Query("playlistuserid") String playlistuserid,
                                       @Query("name") String name,
                                       @Query("playlistname") String playlistname,
                                       @Query("securitycode") String securitycode);

    /**
     * Takes the same user and playlist as getPlayliastsubscribe, but without playlistuserid, name
     * and playlistname, and goes to its own php.
     */
    @GET("web_sucribestatuscheck.php")
    Call<String> Sucribestatuscheck(@Query("appversion") String appversion,
                                    @Query("deviceId") String deviceId,
                                    @Query("interface") String interfaceName,
                                    @Query("mode") String mode,
                                    @Query("userid") String userid,
                                    @Query("playlistid") String playlistid,
                                    @Query("securitycode") String securitycode);

    /* ---------------- Home dashboard ---------------- */

    // No hand-built analogue for mode=browseplaylist; the dashboard's playlist channels come from
    // the php that Playlist_All pages (taglist = mood, country). "new" goes as type.
    @GET("web_playlistchanneldetails.php")
    Call<String> getRecent(@Query("appversion") String appversion,
                           @Query("deviceId") String deviceId,
                           @Query("interface") String interfaceName,
                           @Query("mode") String mode,
                           @Query("userid") String userid,
                           @Query("taglist") String taglist,
                           @Query("type") String type,
                           @Query("securitycode") String securitycode,
                           @Query("country") String country);

    // No hand-built analogue: php named after the method.
    @GET("web_taglists.php")
    Call<String> getTaglists(@Query("appversion") String appversion,
                             @Query("deviceId") String deviceId,
                             @Query("interface") String interfaceName,
                             @Query("mode") String mode,
                             @Query("userid") String userid,
                             @Query("securitycode") String securitycode);

    // No hand-built analogue: php named after the method. type = share, Dedicate or sharePlaylist.
    @GET("web_sharepointMGM.php")
    Call<String> getSharepointMGM(@Query("appversion") String appversion,
                                  @Query("deviceId") String deviceId,
                                  @Query("interface") String interfaceName,
                                  @Query("type") String type,
                                  @Query("userid") String userid,
                                  @Query("securitycode") String securitycode,
                                  @Query("refer_link") String refer_link);

    // No hand-built analogue: php named after the method.
    @GET("web_userartitstagsretrun.php")
    Call<String> Userartitstagsretrun(@Query("appversion") String appversion,
                                      @Query("deviceId") String deviceId,
                                      @Query("interface") String interfaceName,
                                      @Query("mode") String mode,
                                      @Query("userid") String userid,
                                      @Query("securitycode") String securitycode);

    /* ---------------- Artists ---------------- */

    /** mode=browse: the user's saved artists. */
    @GET("web_artitsregister.php")
    Call<String> getArtitsregister(@Query("interface") String interfaceName,
                                   @Query("deviceId") String deviceId,
                                   @Query("userid") String userid,
                                   @Query("mode") String mode,
                                   @Query("securitycode") String securitycode);

    /** mode=browse: the user's saved artists. */
    @GET("web_artitsregister.php")
    Call<String> getSavedArtist(@Query("interface") String interfaceName,
                                @Query("deviceId") String deviceId,
                                @Query("userid") String userid,
                                @Query("mode") String mode,
                                @Query("securitycode") String securitycode);

    /** mode=delete: removes one saved artist. */
    @GET("web_artitsregister.php")
    Call<String> RemoveArtist(@Query("interface") String interfaceName,
                              @Query("deviceId") String deviceId,
                              @Query("appversion") String appversion,
                              @Query("userid") String userid,
                              @Query("artistid") String artistid,
                              @Query("mode") String mode,
                              @Query("securitycode") String securitycode);

    /* ---------------- Rewards / quiz ---------------- */

    // No hand-built analogue: php named after the method.
    @GET("web_awardsMGM.php")
    Call<String> getAwardsMGM(@Query("appversion") String appversion,
                              @Query("deviceId") String deviceId,
                              @Query("interface") String interfaceName,
                              @Query("mode") String mode,
                              @Query("userid") String userid,
                              @Query("securitycode") String securitycode);

    /**
     * Paged with recordsonpage and startidx passed as text; a first page is startidx "0", as in
     * the search screen's recordsonpage=25&startidx=0.
     */
    @GET("web_credithistoryMGM.php")
    Call<String> getCredithistoryMGM(@Query("appversion") String appversion,
                                     @Query("deviceId") String deviceId,
                                     @Query("interface") String interfaceName,
                                     @Query("mode") String mode,
                                     @Query("userid") String userid,
                                     @Query("recordsonpage") String recordsonpage,
                                     @Query("startidx") String startidx,
                                     @Query("securitycode") String securitycode);

    /**
     * The same six parameters, in the same order, as getAwardsMGM and getquizfinalMGM; only the
     * php differs.
     */
    @GET("web_quizMGM.php")
    Call<String> getquizMGM(@Query("appversion") String appversion,
                            @Query("deviceId") String deviceId,
                            @Query("interface") String interfaceName,
                            @Query("mode") String mode,
                            @Query("userid") String userid,
                            @Query("securitycode") String securitycode);

    /**
     * Differs from getquizMGM only in the php it calls; the parameters and their order are the
     * same.
     */
    @GET("web_quizfinalMGM.php")
    Call<String> getquizfinalMGM(@Query("appversion") String appversion,
                                 @Query("deviceId") String deviceId,
                                 @Query("interface") String interfaceName,
                                 @Query("mode") String mode,
                                 @Query("userid") String userid,
                                 @Query("securitycode") String securitycode);

    /* ---------------- RetrofitSongString (song_url): adverts ---------------- */

    // No hand-built analogue: php named after the method. Records a listen of a promoted song.
    @GET("admin/api/web_arstistsMGM.php")
    Call<String> GetArstistsMGM(@Query("appversion") String appversion,
                                @Query("promotionid") String promotionid,
                                @Query("country") String country,
                                @Query("city") String city,
                                @Query("deviceId") String deviceId,
                                @Query("interface") String interfaceName,
                                @Query("mode") String mode,
                                @Query("songposition") String songposition,
                                @Query("type") String type,
                                @Query("userid") String userid,
                                @Query("listendate") String listendate,
                                @Query("securitycode") String securitycode);

    /** The audio ad list (MusicService builds the same URL as "admin/api/?adlist=true&..."). */
    @GET("admin/api/")
    Call<String> getadmin(@Query("adlist") String adlist,
                          @Query("appversion") String appversion,
                          @Query("deviceId") String deviceId,
                          @Query("interface") String interfaceName,
                          @Query("country") String country,
                          @Query("city") String city);

    // No hand-built analogue: php named after the method. Reports a skipped advert.
    @GET("admin/api/web_songsskips.php")
    Call<String> songsSkips(@Query("mode") String mode,
                            @Query("appversion") String appversion,
                            @Query("deviceId") String deviceId,
                            @Query("interface") String interfaceName,
                            @Query("advertid") String advertid,
                            @Query("country") String country,
                            @Query("city") String city);

    /* ---------------- RetrofitClient (server_url, Gson): recommended lists ---------------- */

    // No hand-built analogue: php named after the method.
    @GET("web_onlyforyou.php")
    Call<OnlyForYou> getOnlyForYou(@Query("userid") String userid,
                                   @Query("key") String key,
                                   @Query("interface") String interfaceName,
                                   @Query("country") String country);

    // No hand-built analogue: php named after the method.
    @GET("web_otheruserlistens.php")
    Call<OtherUserListens> getOtherUserListens(@Query("userid") String userid,
                                               @Query("key") String key,
                                               @Query("interface") String interfaceName,
                                               @Query("country") String country);

    // No hand-built analogue: php named after the method. id = the playlist, type = "pl_songs".
    @GET("web_otherlistens.php")
    Call<OtherUserListens> getOtherListens(@Query("userid") String userid,
                                           @Query("key") String key,
                                           @Query("interface") String interfaceName,
                                           @Query("country") String country,
                                           @Query("id") String id,
                                           @Query("type") String type);
}
