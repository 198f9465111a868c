package com.welteza.music.home_page.singletonclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.facebook.AccessToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.welteza.music.R;
import com.welteza.music.artist.Webview_Profile;
import com.welteza.music.home_page.model.Response_Audio_ad;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.urls.RetrofitClientString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * App-wide state shared by the screens, the player and the music service: server addresses and
 * request constants, the play queue, player flags, location and mood, and a few helpers.
 */
public class globalsMusic {

    public static globalsMusic gInstance = null;
    /**
     * The last Activity that asked for the instance (the first context given when no Activity has
     * asked yet). Screens start activities, show dialogs and read preferences through it.
     */
    public static Context context = null;

    /* Server addresses (settings.xml) */
    public String URL, profileURL, Artist_URL, Sponsor_URL, URLproduct;

    /* Values sent with every request */
    public String appversion = "5.0";
    public String Andriodappversion = "5.0";
    public String device_id;
    public String securitycode = "YOUR_SECURITY_CODE";
    public String clientid = "YOUR_SOUNDCLOUD_CLIENT_ID";
    public String google_api_key = "YOUR_GOOGLE_API_KEY";

    /* User, place and mood */
    public String userid, mood, activties, user_country, city, regionName, curr_lat, curr_lon;
    public String date, timezone;
    public Bundle parameters = new Bundle();
    public ArrayList<HashMap<String, String>> TAGS = new ArrayList<HashMap<String, String>>();
    public List<String> phone_artist = new ArrayList<String>();
    public List<String> facebbok_artist = new ArrayList<String>();
    public StringBuilder fb_friend_id;
    public AccessToken fb_access_token;
    public Bitmap signup_user_image;
    public int[] sel_artst = new int[150];

    /* Screen size in pixels */
    public int width, height;

    /* Play queue and player */
    public ArrayList<HashMap<String, String>> music_songs_arr_global = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> deep_link_music_array = new ArrayList<HashMap<String, String>>();
    public int songindex = 0;
    // a plain instance until the started service puts itself here (createMediaPlayerIfNeeded): the player reads
    // service.mPlayer before any song plays, as MusicIntentReceiver reads its constants
    public MusicService service = new MusicService();
    public MusicPlayerActivity activity;
    /** "play", "pause" or "stop". */
    public String play_pause_flag = "stop";
    public String flag_pause = "0";
    public boolean isRepeat = false, isShuffle = false;
    public String player_onscreen = "";
    public int song_duration;
    public long current_song_duration, totalDuration;
    public int fav_status = 0;
    public String songid;
    public int deep_link = 0;

    /* Audio ad */
    public Response_Audio_ad obj_resp_audio_ad;
    public int flag_add = 0, no_of_second_song_play = 0;

    /* The song being played, as reported to the server (type / advrt_id for adverts) */
    public String type, advrt_id, atwkurl, ttille, art_name, strmurl, scloudid, typee, song_iidd;

    /* Playlist being shown */
    public String playlist_name, playlist_song_count, playlist_tags;
    public ArrayList<String> playlist_tags_array = new ArrayList<String>();
    public int admin_siz = 0;

    /** Keywords from the server: songs whose title holds one of them are not queued. */
    public String[] venus_server_song_list;

    /* Rewards and dedications */
    public int buy_product = 0, flag_dedicate = 0;
    public Bitmap dedicate_bitmap1, dedicate_bitmap2, dedicate_bitmap3;

    /**
     * Constructor
     */
    public globalsMusic(Context c) {
        if (globalsMusic.context == null) {
            globalsMusic.context = c;
        }
        URL = c.getString(R.string.server_url);
        profileURL = c.getString(R.string.profile_url);
        Artist_URL = c.getString(R.string.artist_url);
        Sponsor_URL = c.getString(R.string.sponsor_url);
        URLproduct = c.getString(R.string.product_url);

        device_id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device_id == null) {
            device_id = "unknown";
        }

        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        timezone = TimeZone.getDefault().getID();
    }

    /**
     * Get singleton instance
     * @return Singleton instance of class
     */
    public static globalsMusic getInstance(Context c) {
        // An Activity always replaces the stored context, so it stays the current screen. Other
        // contexts (service, application) are only kept while nothing else is stored.
        if (c != null && (globalsMusic.context == null || c instanceof Activity)) {
            globalsMusic.context = c;
        }
        if (gInstance == null) {
            gInstance = new globalsMusic(c != null ? c : globalsMusic.context);
        }
        return gInstance;
    }

    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    /**
     * Blocking GET (run it off the main thread); returns the reply body, or null when the request
     * fails.
     */
    public String okhttp_request(String url, Context context) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            return client.newCall(request).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when the title may be queued: it holds none of the keywords in venus_server_song_list.
     */
    public boolean check_array_of_venus_song(String title) {
        if (venus_server_song_list == null || title == null) {
            return true;
        }
        String lower = title.toLowerCase(Locale.US);
        for (String keyword : venus_server_song_list) {
            String k = keyword.trim().toLowerCase(Locale.US);
            if (k.length() > 0 && lower.contains(k)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens a SoundCloud page in the app's web view.
     */
    public void souncloud_webview(String url, Context context) {
        Intent intent = new Intent(context, Webview_Profile.class);
        intent.putExtra("name_val", "soundcloud");
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Tells the server that the audio ad was heard, so its credit is cut. The reply is not read.
     */
    public void fun_ad_credit_cut() {
        String url = "web_adcreditcut.php?appversion=" + appversion + "&deviceId=" + device_id
                + "&interface=Android&mode=creditcut&userid=" + userid;
        if (obj_resp_audio_ad != null && obj_resp_audio_ad.getData() != null) {
            url = url + "&streamfile=" + Uri.encode(obj_resp_audio_ad.getData().getStreamFile());
        }
        url = url + "&securitycode=" + securitycode;
        RetrofitClientString.getInstance().getApi().getAll_token(url.replace(" ", "%20")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Shares the playlist in the first row of the list (keys id, playlistname, name, userid,
     * imagepram, userimage, songscount, ...; all of them travel as Branch metadata, which
     * Home_Activity reads back when the link is opened). Without a Branch session or an Activity,
     * a plain text share is offered instead.
     */
    public void share_playlist(ArrayList<HashMap<String, String>> list, final Context context) {
        if (list == null || list.size() == 0) {
            return;
        }
        HashMap<String, String> playlist = list.get(0);
        final String tracking_url = ("http://songshare.example?id=" + Uri.encode(playlist.get("id"))
                + "&playlistname=" + Uri.encode(playlist.get("playlistname"))
                + "&userid=" + Uri.encode(playlist.get("userid"))
                + "&type=playlist").replaceAll(" ", "%20");
        final String message = "Listen to the playlist " + playlist.get("playlistname");

        if (!(context instanceof Activity) || Branch.getInstance() == null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, "Check this out!");
            send.putExtra(Intent.EXTRA_TEXT, message + " " + tracking_url);
            Intent chooser = Intent.createChooser(send, "Share With");
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
            return;
        }

        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("Playlist/share")
                .setTitle("Songshare")
                .setContentDescription(playlist.get("playlistname"))
                .setContentImageUrl(playlist.get("imagepram") == null ? "" : playlist.get("imagepram"))
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        for (Map.Entry<String, String> entry : playlist.entrySet()) {
            buo.addContentMetadata(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }

        LinkProperties linkProperties = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("$desktop_url", tracking_url)
                .addControlParameter("$ios_url", tracking_url)
                .addControlParameter("$android_url", tracking_url);

        ShareSheetStyle ss = new ShareSheetStyle(context, "Check this out!", message)
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");
        buo.showShareSheet((Activity) context, linkProperties, ss,
                new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                    }

                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                    }

                    @Override
                    public void onChannelSelected(String channelName) {
                    }
                });
    }
}
