/*
 * Renders one horizontal strip of home-screen cards from a list of string maps, and picks the row
 * layout and bind logic from the section kind passed in at construction. Taps on a card do one of
 * three things: open another screen through an Intent, replace the app-wide song queue held by the
 * globalsMusic singleton and start MusicService with the PLAY action, or send a Retrofit request
 * (fetch a playlist's songs, follow a user, report a video play). Many instance fields carry the
 * values of the row handled last. getvalues() or getvalue() fill them, and profile(), the playlist
 * intents and the playlist-fetch callback read them afterwards, so the copy must come first.
 * Analytics events go to FlurryAgent and AppEventsLogger along the way.
 */
package com.welteza.music.home_page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.artist.Webview_Profile;
import com.welteza.music.home_page.model.Response_follow_the_user;
import com.welteza.music.home_page.model.Response_my_playlist_screen_2;
import com.welteza.music.home_page.pindrop_channel.PindropChannel_Fragment;
import com.welteza.music.home_page.recommended.RecommendedActivity;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.welteza.music.profile.Guest_profile;
import com.welteza.music.profile.Profile_User;
import com.welteza.music.urls.RetrofitClientString;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

    /**
     * The viewType argument is never consulted. Every row of one adapter instance gets the layout
     * chosen by the playlist string, so one instance serves exactly one section kind.
     */
    class Nested_Recylerview_Adapter extends RecyclerView.Adapter<Nested_Recylerview_Adapter.ViewHolder>{

        /**
         * Rows of the strip, each a map of string keys to string values. Which keys are read
         * depends on the section kind, for example "Playlistname" and "plays_count" for popular
         * rows, "sel_img" and "tag" for mood rows. The adapter only reads this list and never
         * changes it.
         */
        ArrayList<HashMap<String, String>> mitem;
        private Context mContext;
        /**
         * playlist selects both the layout in onCreateViewHolder and the branch taken in
         * onBindViewHolder. It must not be null, because a switch on a null String throws
         * NullPointerException.
         */
        String playlist, from;
        /**
         * Song fields filled, one song at a time, by the loop in the playlist-fetch callback. They
         * are fields rather than locals, so after a fetch they hold the last song's values.
         */
        String soundcloud_id, types, sound_id, song_id, playlist_id, playlist_name, playlist_user_id;
        /**
         * Playlist-level values copied from one row by getvalues() or getvalue(). Click handlers
         * read them after the copy, so they always describe the row tapped or bound most recently.
         */
        String playlst_username, play_name, Songscount, playcount, subs_count, playlist_user_img, playlist_tags,
                followers, followings;
        /**
         * Null until the first play-all tap sets it to "0". It is then handed to
         * PlayList_Song_Json on every later tap.
         */
        private String totalItemCount;
        /**
         * Position of the mood row whose tag matched the saved mood when it was last bound. It
         * defaults to 0 and is sent as an extra when any mood card is tapped.
         */
        int sel_pos;

        /**
         * Intent that started MusicService the last time this adapter replaced the queue through
         * the forYou, recently or playlist-fetch paths. It is kept so the next replacement can
         * stop that service first.
         */
        Intent is;
        String stream_url;
        /**
         * App-wide singleton read for screen width and height, device and API keys, the shared
         * song queue music_songs_arr_global and its start index songindex.
         */
        globalsMusic gInstance;
        /**
         * Queue under construction and the entry being filled. Both are reassigned at the start of
         * each build, so an earlier queue is never appended to.
         */
        ArrayList<HashMap<String, String>> ary;
        HashMap<String, String> myHashMap;
        String title;
        String genre;
        private String user_name;
        private String userid;
        String img;
        SharedPreferences userid_shared;
        String art_url, username;
        /**
         * Result of the last playlist-fetch response. list_playlist_song is reset to null before
         * each parse and stays null unless errcode is 100.
         */
        public List<Response_my_playlist_screen_2.PlaylistsBean> list_playlist_song;
        Response_my_playlist_screen_2 res_playlist_obj;

        /**
         * Dialog shown while a playlist's songs are fetched. It is created once in the constructor
         * and reused by every fetch.
         */
        private ProgressDialog progressDialog1;
        /**
         * Dialog shown while a follow request is in flight. Like progressDialog1, it is shown
         * again on each request rather than recreated.
         */
        ProgressDialog progressDialog;
        /**
         * User id of the person whose follow button was tapped last. Follow_the_user_Json reads it
         * as followingid when it builds the URL.
         */
        private String Created_ID;
        ViewHolder holder;
        /**
         * Parsed follow response. It is only read inside the follow callback that sets it.
         */
        Response_follow_the_user resp_follow_user;

        //Flurry data user
        Map<String, String> flurry_userid_deviceid = new HashMap<>();
        // Facebook parameter  declaration
        public Bundle parameter = new Bundle();

        /**
         * One holder type serves every layout. Fields for views that the inflated layout lacks
         * stay null, since findViewById returns null when no view has that id.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView playlist_name, playlist_user_name, listen, tv_mood_title, user_name, user_follower, user_location, follow, id_advertisment;
            ImageView playall, iv_youtube_button, iv_tint, social_link, id_back_img_back, iv_mood, image_profile, cancel;
            RelativeLayout event_layout, people_u_know_layout, playall_playlist, popular_layout;
            LinearLayout mashup_layout, yellow_layout;
            YouTubeThumbnailView youTubeThumbnailView;
            TextView mashup_title, artistname;
            ImageView logo;
            LinearLayout other_layout;
            ImageView back_img;
            RecyclerView inner_recyclerview;


            ViewHolder(View itemView) {

                super(itemView);
                LinearLayoutManager horizontalLayoutManagaer
                        = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

                // The video thumbnail and the plain image use different ids, so one youtube_items
                // row can hold both. The bind then switches which of the two is visible for each
                // row.
                youTubeThumbnailView = itemView.findViewById(R.id.id_back_imgg);
                back_img = itemView.findViewById(R.id.id_back_img);
                logo = itemView.findViewById(R.id.logo);
                id_back_img_back = itemView.findViewById(R.id.id_back_img_back);
                other_layout = itemView.findViewById(R.id.other_layout);
                mashup_layout = itemView.findViewById(R.id.id_mash_layout);
                popular_layout = itemView.findViewById(R.id.id_popular_layout);
                event_layout = itemView.findViewById(R.id.id_event_layout);
                people_u_know_layout = itemView.findViewById(R.id.id_people_u_know_layout);
                mashup_title = itemView.findViewById(R.id.id_mashup_title);
                artistname = itemView.findViewById(R.id.id_artistname);
                social_link = itemView.findViewById(R.id.id_social_link);
                playall_playlist = itemView.findViewById(R.id.id_playall_playlist);
                playlist_name = itemView.findViewById(R.id.id_playlist_name);
                playlist_user_name = itemView.findViewById(R.id.id_playlist_user_name);
                listen = itemView.findViewById(R.id.id_listen);
                playall = itemView.findViewById(R.id.id_playall);
                iv_youtube_button = itemView.findViewById(R.id.id_youtube_button);
                iv_tint = itemView.findViewById(R.id.id_tint);
                image_profile = itemView.findViewById(R.id.id_image_profile);
                user_location = itemView.findViewById(R.id.id_user_location);
                user_follower = itemView.findViewById(R.id.id_user_follower);
                user_name = itemView.findViewById(R.id.id_user_name);
                follow = itemView.findViewById(R.id.id_follow);
                cancel = itemView.findViewById(R.id.id_cancel);
                tv_mood_title = itemView.findViewById(R.id.id_mood_title);
                iv_mood = itemView.findViewById(R.id.id_mood_image);
                yellow_layout = itemView.findViewById(R.id.yellow_layout);
                id_advertisment = itemView.findViewById(R.id.id_advertisment);



            }
        }
        /**
         * Reads the signed-in user's id and name from the USER_DETAILS preferences through the
         * static globalsMusic.context rather than the passed context. It then seeds the analytics
         * map and bundle and creates the two dialogs. The inner_recyclerview argument is not
         * stored.
         */
        Nested_Recylerview_Adapter(Context context,ArrayList<HashMap<String, String>> mitem,
                RecyclerView inner_recyclerview, String playlist) {

            this.mContext = context;
            this.mitem = mitem;
            this.playlist = playlist;

            gInstance = globalsMusic.getInstance(context);
            // Replaces the calling thread's StrictMode policy with one that permits all
            // operations, including disk and network access on that thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Missing preferences give null for both values. A null user id then goes into the
            // analytics map and bundle as null and is treated as a guest by the otherUser tap.
            SharedPreferences preferences = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
            userid = preferences.getString("USERID", null);
            user_name = preferences.getString("NAME", null);
            gInstance = globalsMusic.getInstance(context);


            // For Flurry
            flurry_userid_deviceid.put("kUserId", userid);
            // Both the map and the bundle are shared by later events. Binding a youtube row adds a
            // video_id entry that stays in them for every event logged afterwards.
            flurry_userid_deviceid.put("deviceId", gInstance.device_id);
            //facebook
            parameter.putString("kUserId", userid);
            parameter.putString("deviceId", gInstance.device_id);

            // Both dialogs are built with the constructor's context. PlayList_Song_Json checks the
            // window and whether the activity is finishing before showing its dialog;
            // Follow_the_user_Json shows its dialog directly.
            progressDialog1 = new ProgressDialog(context);
            progressDialog = new ProgressDialog(context);
        }

        /**
         * Several section kinds share a layout: mashup and youtube use youtube_items; popular,
         * trending and party use popular_playlist. Any unmatched kind, such as "people", falls to
         * people_u_know_item.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (playlist)
            {
                case "mashup":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_items, parent, false);
                    return new ViewHolder(view);
                case "youtube":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_items, parent, false);
                    return new ViewHolder(view);
                case "popular":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_playlist, parent, false);
                    return new ViewHolder(view);
                case "trending":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_playlist, parent, false);
                    return new ViewHolder(view);
                case "event":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_playlist_item, parent, false);
                    return new ViewHolder(view);
                case "party":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_playlist, parent, false);
                    return new ViewHolder(view);
                case "forYou":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.only_for_you, parent, false);
                    return new ViewHolder(view);
                case "recently":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recomanded_playlist, parent, false);
                    return new ViewHolder(view);
                case "otherUser":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_user_new, parent, false);
                    return new ViewHolder(view);
                case "Mood":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mood_items, parent, false);
                    return new ViewHolder(view);
                case "advertisement":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertisment_items, parent, false);
                    return new ViewHolder(view);

                // The default case is the only route to people_u_know_item, so the "people" bind
                // branch relies on this layout's views.
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.people_u_know_item, parent, false);
                    return new ViewHolder(view);
            }

        }

        /**
         * Every position reports the same id, 0, so item ids cannot tell rows apart.
         */
        @Override
        public long getItemId(int position)
        {
         return 0;
        }

        /**
         * Takes exactly one branch by section kind, and each branch sets texts, sizes and click
         * listeners for that layout. After the branches, one common step loads img into back_img
         * for every kind except youtube and mashup. Those two fall into the final else, which
         * branches again on the row's own "type" key.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The holder is kept in a field because getvalue() and the follow callback both use
            // it. It points at the row bound most recently, or at the row whose follow button was
            // tapped last, so getvalue() must run after
            // this assignment within the same bind.
            this.holder = holder;
            // img is a field. Later steps in a branch may overwrite it (getvalue, the otherUser
            // and youtube branches), and the common step at the end loads whatever value it holds
            // by then.
            img = mitem.get(position).get("back_img");
            if (playlist.equals("popular") || playlist.equals("trending") || playlist.equals("party")) {
                // Card width is 40 percent of the screen width stored in gInstance. The
                // multiplication comes first so integer division keeps precision: a width of 1080
                // gives 1080 * 40 / 100 = 432 px, while 40 / 100 alone would be 0.
                holder.popular_layout.getLayoutParams().width = gInstance.width * 40 / 100;

                // plays_count must be a decimal integer string. Integer.parseInt throws
                // NumberFormatException for null or other text, and nothing in this bind catches
                // it.
                int listen = Integer.parseInt(mitem.get(position).get("plays_count"));
                // Counts of 1000 and up are shown in whole thousands with the remainder dropped:
                // 2599 becomes 2599 / 1000 = 2 and shows "2k".
                if (listen >= 1000) {
                    int lis = listen / 1000;
                    holder.listen.setText(lis + "k");
                } else {
                    // Any count below 1000, for example 350, shows this fixed text.
                    holder.listen.setText("<100 ");
                }
                holder.playlist_name.setText(mitem.get(position).get("Playlistname"));
                holder.playlist_user_name.setText(mitem.get(position).get("playlist_username"));

                // Play-all logs the tap, copies the row into the fields, then fetches and queues
                // the playlist's songs.
                holder.playall_playlist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlurryAgent.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn", flurry_userid_deviceid);
                        AppEventsLogger logger2 = AppEventsLogger.newLogger(mContext);
                        logger2.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn", gInstance.parameters);

                        // getvalues must run before PlayList_Song_Json, because the fetch builds
                        // its URL from playlist_id and playlist_user_id and fills each queued song
                        // with the other copied fields.
                        getvalues(position);
                        // Both arms make the same call; the only difference is that a null count
                        // is first turned into "0".
                        if (totalItemCount == null) {
                            totalItemCount = "0";
                            PlayList_Song_Json(totalItemCount);
                        } else {
                            PlayList_Song_Json(totalItemCount);
                        }

                    }
                });

                // The playlist name and the owner's name open the same profile screen. profile()
                // reads only the fields that getvalues has just filled.
                holder.playlist_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getvalues(position);
                        profile();
                    }
                });

                holder.playlist_user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getvalues(position);
                        profile();
                    }
                });
                // Opens the suggested playlist screen for this row. getvalues also resets img, so
                // the header extra matches the tapped row even if other rows were bound after it.
                holder.back_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getvalues(position);

                        Intent intent = new Intent(mContext, suggested_playlist_screen2.class);
                        intent.putExtra("playlist_userid", playlist_user_id);
                        intent.putExtra("playlist_name", playlist_name);
                        intent.putExtra("songscount", Songscount);
                        intent.putExtra("playlistid", playlist_id);
                        intent.putExtra("imgheader", img);
                        intent.putExtra("from", "suggested_playlist");
                        intent.putExtra("tag_list", playlist_tags);
                        intent.putExtra("user_profile_image", playlist_user_img);
                        intent.putExtra("name", playlst_username);
                        intent.putExtra("subscriber_count", subs_count);
                        intent.putExtra("plays_count", playcount);
                        intent.putExtra("followers", followers);
                        mContext.startActivity(intent);
                    }
                });

            } else if (playlist.equals("forYou")) {
                // getvalue uses the holder field assigned at the top of this bind to load the
                // background image. It also overwrites img, so the common step at the end loads
                // the same image into back_img.
                holder.popular_layout.getLayoutParams().width = gInstance.width * 40 / 100;
                holder.playlist_name.setText(mitem.get(position).get("Playlistname"));
                getvalue(position);
                // Tapping a forYou card plays only that card. A one-entry queue is built from the
                // row's stream_url, title and image, with the remaining keys left empty; the
                // "Favsongid" key is set to "No".
                holder.popular_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlurryAgent.logEvent("Only_For_Banner_Tapped");
                        AppEventsLogger logger2 = AppEventsLogger.newLogger(globalsMusic.context);
                        logger2.logEvent("Only_For_Banner_Tapped", gInstance.parameters);
                        ary = new ArrayList<HashMap<String, String>>();
                        myHashMap = new HashMap<String, String>();
                        myHashMap.put("KCSsongIsFromSoundCloud", "0");
                        myHashMap.put("genre", "");
                        myHashMap.put("artwork_url", "");
                        myHashMap.put("stream_url", mitem.get(position).get("stream_url"));
                        myHashMap.put("title", mitem.get(position).get("Playlistname"));
                        myHashMap.put("artistname", "");
                        myHashMap.put("soundcloud_id", "");
                        myHashMap.put("types", "");
                        myHashMap.put("sound_id", "");
                        myHashMap.put("song_id", "");
                        myHashMap.put("tags", "");
                        myHashMap.put("Favsongid", "No");
                        myHashMap.put("playlist_id", "");
                        myHashMap.put("playlist_name", "");
                        myHashMap.put("playlist_userid", "");
                        myHashMap.put("songscount", "");
                        myHashMap.put("imgheader", mitem.get(position).get("back_img"));
                        myHashMap.put("name", "");
                        myHashMap.put("user_profile_image", "");
                        myHashMap.put("plays_count", "");
                        myHashMap.put("subscriber_count", "");
                        myHashMap.put("404_flag", "");

                        ary.add(myHashMap);
                        // The service started by this adapter's previous queue replacement is
                        // stopped before the shared queue changes. The check skips this on the
                        // first play, when is is still null.
                        if (is != null) {
                            globalsMusic.context.stopService(is);
                        }
                        // The queue is cleared before addAll so it holds only the new entry, and
                        // index 0 points at it.
                        gInstance.music_songs_arr_global.clear();
                        gInstance.songindex = 0;
                        gInstance.music_songs_arr_global.addAll(ary);
                        is = new Intent(globalsMusic.context, MusicService.class);
                        is.setAction("com.welteza.music.action.PLAY");
                        globalsMusic.context.startService(is);
                    }
                });

            } else if (playlist.equals("recently")) {
                // Tapping a recently card queues every row of the strip and starts at the tapped
                // one.
                holder.playlist_name.setText(mitem.get(position).get("Playlistname"));
                holder.playlist_user_name.setText(mitem.get(position).get("playlist_username"));
                getvalue(position);
                holder.popular_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlurryAgent.logEvent("Recently_For_Banner_Tapped");
                        AppEventsLogger logger2 = AppEventsLogger.newLogger(globalsMusic.context);
                        logger2.logEvent("Recently_For_Banner_Tapped", gInstance.parameters);
                        ary = new ArrayList<HashMap<String, String>>();
                        // Each row becomes one queue entry in the same order. With 5 rows and row
                        // 2 tapped, the queue holds 5 songs and songindex is set to 2.
                        for (int i = 0; i < mitem.size(); i++) {
                            try {
                                myHashMap = new HashMap<String, String>();
                                myHashMap.put("KCSsongIsFromSoundCloud", "0");
                                myHashMap.put("genre", "");
                                myHashMap.put("artwork_url", mitem.get(i).get("back_img"));
                                myHashMap.put("stream_url", mitem.get(i).get("stream_url"));
                                myHashMap.put("title", mitem.get(i).get("Playlistname"));
                                myHashMap.put("artistname", mitem.get(i).get("playlist_username"));
                                myHashMap.put("soundcloud_id", mitem.get(i).get("soundcloud_id"));
                                myHashMap.put("types", "");
                                myHashMap.put("sound_id", "");
                                myHashMap.put("song_id", mitem.get(i).get("song_id"));
                                myHashMap.put("tags", "");
                                myHashMap.put("Favsongid", "No");
                                myHashMap.put("playlist_id", "");
                                myHashMap.put("playlist_name", "");
                                myHashMap.put("playlist_userid", "");
                                myHashMap.put("songscount", "");
                                myHashMap.put("imgheader", mitem.get(i).get("back_img"));
                                myHashMap.put("name", "");
                                myHashMap.put("user_profile_image", "");
                                myHashMap.put("plays_count", "");
                                myHashMap.put("subscriber_count", "");
                                myHashMap.put("404_flag", "");


                                ary.add(myHashMap);
                            } catch (Exception e) {
                            }


                        }

                        if (is != null) {
                            globalsMusic.context.stopService(is);
                        }

                        //  set progress bar on footer
                        gInstance.activity.progress.setVisibility(View.VISIBLE);
                        gInstance.activity.play_player.setVisibility(View.INVISIBLE);
                        gInstance.activity.big_progress.setVisibility(View.VISIBLE);
                        gInstance.activity.btnPlay.setVisibility(View.INVISIBLE);


                        // The footer views are switched to their loading state on
                        // gInstance.activity before the queue is replaced and the service is
                        // started.
                        gInstance.music_songs_arr_global.clear();
                        // The start index is the tapped row's position. This holds because the
                        // queue is built in the same order as mitem.
                        gInstance.songindex = position;
                        gInstance.music_songs_arr_global.clear();
                        gInstance.music_songs_arr_global.addAll(ary);
                        is = new Intent(globalsMusic.context, MusicService.class);
                        is.setAction("com.welteza.music.action.PLAY");
                        globalsMusic.context.startService(is);
                    }
                });

            } else if (playlist.equals("event")) {
                // Event cards are wider than the other kinds: 75 percent of the screen, so 1080
                // gives 810 px.
                holder.event_layout.getLayoutParams().width = gInstance.width * 75 / 100;
                holder.playlist_name.setText(mitem.get(position).get("Playlistname"));
                // The raw plays_count text is shown followed by " Listeners", with no thousands
                // shortening, for example "120 Listeners".
                holder.listen.setText(mitem.get(position).get("plays_count") + " Listeners");
                // Same play-all flow as the popular branch: copy the row, then fetch and queue its
                // songs.
                holder.playall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlurryAgent.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn", flurry_userid_deviceid);
                        AppEventsLogger logger2 = AppEventsLogger.newLogger(mContext);
                        logger2.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn", gInstance.parameters);

                        getvalues(position);
                        if (totalItemCount == null) {
                            totalItemCount = "0";
                            PlayList_Song_Json(totalItemCount);
                        } else {
                            PlayList_Song_Json(totalItemCount);
                        }

                    }
                });

                holder.back_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getvalues(position);
                        Intent intent = new Intent(mContext, suggested_playlist_screen2.class);
                        intent.putExtra("playlist_userid", playlist_user_id);
                        intent.putExtra("playlist_name", playlist_name);
                        intent.putExtra("songscount", Songscount);
                        intent.putExtra("playlistid", playlist_id);
                        intent.putExtra("imgheader", img);
                        intent.putExtra("from", "suggested_playlist");
                        intent.putExtra("tag_list", playlist_tags);
                        intent.putExtra("user_profile_image", playlist_user_img);
                        intent.putExtra("name", playlst_username);
                        intent.putExtra("subscriber_count", subs_count);
                        intent.putExtra("plays_count", playcount);
                        intent.putExtra("followers", followers);
                        mContext.startActivity(intent);
                    }
                });

            } else if (playlist.equals("people")) {

                if (mitem.size() > 0) {
                    // People cards use 40 percent of the screen width, the same as popular cards.
                    holder.people_u_know_layout.getLayoutParams().width = gInstance.width * 40 / 100;

                    // A non-empty image URL goes into image_profile. Otherwise the placeholder is
                    // set on back_img. The common step after the branches also loads img into
                    // back_img.
                    if (img != null) {
                        if (img.length() > 0) {
                            Picasso.with(mContext)
                                    .load(img)
                                    .into(holder.image_profile);
                        } else {
                            holder.back_img.setImageResource(R.drawable.placeholder);
                        }
                    } else {
                        holder.back_img.setImageResource(R.drawable.placeholder);
                    }
                    String locations = mitem.get(position).get("location");
                    // The text is cut at the first comma. A comma
                    // at index 0 or 1 leaves the text unchanged.
                    if (locations.contains(",")) {
                        // Worked example: "Paris, France" has its comma at index 5, ind becomes 4,
                        // and substring(0, 5) gives "Paris". The location value must not be null,
                        // since contains() is called on it.
                        int ind = locations.indexOf(",");
                        if (ind > 1) {
                            ind = ind - 1;
                            locations = locations.substring(0, ind + 1);

                        }
                    }
                    holder.user_location.setText(locations);
                    holder.user_follower.setText(mitem.get(position).get("followers"));
                    holder.user_name.setText(mitem.get(position).get("username"));

                    // Follow stores the tapped row's user id and this row's holder in fields,
                    // because Follow_the_user_Json reads both when it builds the request.
                    holder.follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Created_ID = mitem.get(position).get("user_id");
                            Nested_Recylerview_Adapter.this.holder = holder;
                            Follow_the_user_Json(position);
                            // The button is disabled after the request is queued. Retrofit
                            // delivers callbacks on the main thread on Android, so the callback's
                            // setClickable(true) cannot run before this line.
                            holder.follow.setClickable(false);
                        }
                    });
                    // Dismissing a suggestion hands the position to the hosting screen. mContext
                    // must be a Home_Activity, or the cast throws ClassCastException.
                    holder.cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((Home_Activity) mContext).update_people_u_may_follow(position);
                        }
                    });
                    // Tapping the picture opens that person's profile using the row's own values.
                    // count_following is always passed as "1".
                    holder.back_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, Profile_User.class);
                            intent.putExtra("imageurl", mitem.get(position).get("back_img"));
                            intent.putExtra("count_follower", mitem.get(position).get("followers"));
                            intent.putExtra("count_following", "1");
                            intent.putExtra("name", mitem.get(position).get("username"));
                            intent.putExtra("Avatar", mitem.get(position).get("back_img"));
                            intent.putExtra("created_by_id", mitem.get(position).get("user_id"));
                            intent.putExtra("userid", userid);
                            intent.putExtra("from", "sugested_playlist");
                            mContext.startActivity(intent);
                        }
                    });

                } else {
                    holder.people_u_know_layout.setVisibility(View.GONE);
                }

            } else if (playlist.equals("otherUser")) {
                // Other-user cards are resized to 700 x 700 px by Picasso, and the other_user
                // drawable stands in while loading and on error.
                img = mitem.get(position).get("back_img");
                Picasso.with(mContext)
                        .load(img)
                        .placeholder(R.drawable.other_user)
                        .error(R.drawable.other_user)
                        .resize(700, 700)
                        .into(holder.back_img);
                // The logo is 12/60 of the screen width by 2/60 of the screen height: 1080 x 1920
                // gives 216 x 64 px.
                holder.logo.getLayoutParams().width = gInstance.width * 12 / 60;
                holder.logo.getLayoutParams().height = gInstance.height * 2 / 60;
                // other_layout is a square of 55 percent of the screen width, so 1080 gives 594 px
                // on both sides. yellow_layout's height is 43 percent, 464 px.
                holder.other_layout.getLayoutParams().height = gInstance.width * 55 / 100;
                holder.other_layout.getLayoutParams().width = gInstance.width * 55 / 100;
                holder.yellow_layout.getLayoutParams().height = gInstance.width * 43 / 100;
                holder.other_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A userid of "0", "" or none counts as a guest, who is sent to the guest
                        // profile instead of the recommendations screen.
                        if (userid == null || userid.equals("0") || userid.equals(""))
                        {
                            Intent intent = new Intent(mContext, Guest_profile.class);
                            mContext.startActivity(intent);
                        }
                        else
                        {
                            FlurryAgent.logEvent("Other_User_Banner_Tapped");
                            AppEventsLogger logger2 = AppEventsLogger.newLogger(globalsMusic.context);
                            logger2.logEvent("Other_User_Banner_Tapped", gInstance.parameters);
                            // Signed-in users get the recommendations screen with id "2", and the
                            // header extra is the value img holds when the card is tapped.
                            Intent intent = new Intent(mContext, RecommendedActivity.class);
                            intent.putExtra("name", "Other User Listens");
                            intent.putExtra("id", "2");
                            intent.putExtra("header", img);
                            mContext.startActivity(intent);
                        }

                    }
                });

            } else if (playlist.equals("Mood")) {
                // tag must not be null, since equals() is called on it below.
                String status = mitem.get(position).get("status");
                String image = mitem.get(position).get("sel_img");
                String image_unsel = mitem.get(position).get("unsel_img");
                String tag = mitem.get(position).get("tag");
                SharedPreferences prefs = mContext.getSharedPreferences("ACTIVITY_MODE", Context.MODE_PRIVATE);
                // With no mood saved yet, "Relax" counts as the selected one.
                String mood = prefs.getString("MOOD", null);
                if (mood == null)
                    mood = "Relax";

                // Picasso cancels an earlier request when a new one targets the same ImageView, so
                // only the second load counts. Rows that don't match show the unselected image,
                // and the matching row shows the selected one.
                if (!tag.equals(mood)) {
                    Picasso.with(globalsMusic.context).load(image).into(holder.iv_mood);
                    Picasso.with(globalsMusic.context).load(image_unsel).into(holder.iv_mood);
                } else {
                    Picasso.with(globalsMusic.context).load(image_unsel).into(holder.iv_mood);
                    Picasso.with(globalsMusic.context).load(image).into(holder.iv_mood);
                    // Recorded for the tap handler, which sends the previously selected position
                    // as the sel_pos extra.
                    sel_pos = position;
                }

                // Mood icons are squares of 20 percent of the screen width: 1080 gives 216 px.
                holder.iv_mood.getLayoutParams().height = gInstance.width * 20 / 100;
                holder.iv_mood.getLayoutParams().width = gInstance.width * 20 / 100;

                // The tap shows the selected image, saves the tag as MOOD, and starts
                // PindropChannel_Fragment for result with request code 1. mContext must be an
                // Activity. Any exception inside, such as a failed cast, is caught and the tap
                // does nothing further.
                holder.iv_mood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            FlurryAgent.logEvent("PC_Banner_Tapped");
                            AppEventsLogger logger2 = AppEventsLogger.newLogger(globalsMusic.context);
                            logger2.logEvent("PC_Banner_Tapped", gInstance.parameters);
                            Picasso.with(globalsMusic.context).load(mitem.get(position).get("sel_img")).into(holder.iv_mood);
                            SharedPreferences prefs = mContext.getSharedPreferences("ACTIVITY_MODE", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // apply() updates the in-memory preferences at once and writes to disk
                            // later. The rebind started below therefore already reads the new
                            // mood.
                            editor.putString("MOOD", mitem.get(position).get("tag"));
                            editor.apply();
                            String token = mitem.get(position).get("tag");
                            Intent intent = new Intent(globalsMusic.context, PindropChannel_Fragment.class);
                            intent.putExtra("sel_pos", "" + sel_pos);
                            intent.putExtra("position", "" + position);
                            intent.putExtra("tag", "" + token);
                            ((Activity) mContext).startActivityForResult(intent, 1);
                            // Rebinds every row, so each mood icon is reloaded against the new
                            // saved mood and sel_pos moves to the tapped row.
                            notifyDataSetChanged();


                        } catch (Exception e) {

                        }

                    }
                });

            } else if (playlist.equals("advertisement")) {

                final String href = mitem.get(position).get("href");
                String ich = mitem.get(position).get("img_url");


                // Advertisement images fill 90 percent of the screen width and are 25 percent of
                // it tall: 1080 gives 972 x 270 px.
                Picasso.with(globalsMusic.context).load(ich).placeholder(R.drawable.ad_placeholder).into(holder.iv_mood);
                holder.iv_mood.getLayoutParams().height = gInstance.width * 25 / 100;
                holder.iv_mood.getLayoutParams().width = gInstance.width * 90 / 100;

                holder.iv_mood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Rows whose ftype contains "banner_ads" open the href. A web_view
                            // containing "0" opens it with ACTION_VIEW outside the app, one
                            // containing "1" opens it in Webview_Profile, and any other value does
                            // nothing. The checks use contains, so a web_view of "10" takes the
                            // first path.
                            if (mitem.get(position).get("ftype").contains("banner_ads")) {
                                Log.e("hascajgd", mitem.get(position).get("web_view"));
                                if (mitem.get(position).get("web_view").contains("0")) {
                                    String url = mitem.get(position).get("href");
                                    AppEventsLogger.newLogger(mContext).logEvent("Add_Banner_Tapped", gInstance.parameters);
                                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                                    mContext.startActivity(intent);
                                } else if (mitem.get(position).get("web_view").contains("1")) {
                                    Intent intent = new Intent(globalsMusic.context, Webview_Profile.class);
                                    intent.putExtra("name_val", "banner");
                                    intent.putExtra("url", mitem.get(position).get("href"));
                                    intent.putExtra("title", mitem.get(position).get("title"));
                                    globalsMusic.context.startActivity(intent);
                                }

                            } else {
                                // Other ad rows open the recommendations screen with id "3",
                                // passing the row's own id as id_titale. A null ftype or web_view
                                // throws inside the try and the tap is ignored.
                                AppEventsLogger.newLogger(mContext).logEvent("Playlist_Banner_Tapped", gInstance.parameters);
                                Intent intent = new Intent(globalsMusic.context, RecommendedActivity.class);
                                intent.putExtra("name", mitem.get(position).get("name"));
                                intent.putExtra("id", "3");
                                intent.putExtra("header", mitem.get(position).get("img_url_inner"));
                                intent.putExtra("id_titale", mitem.get(position).get("id"));
                                globalsMusic.context.startActivity(intent);
                            }
                        } catch (Exception e) {

                        }

                    }
                });

            } else {
                // Rows of the youtube and mashup sections, plus any unmatched kind, land here.
                // Each row's "type" key must not be null and chooses between the video card and
                // the plain audio card.
                if (mitem.get(position).get("type").equals("youtube")) {
                    img = mitem.get(position).get("back_img");

                    // The plain image is loaded into the thumbnail view first, before the YouTube
                    // loader is initialised for the same view below.
                    if (img != null) {
                        if (img.length() > 0) {
                            Picasso.with(mContext)
                                    .load(img)
                                    .into(holder.youTubeThumbnailView);
                        } else {
                            holder.youTubeThumbnailView.setImageResource(R.drawable.placeholder);
                        }
                    } else {
                        holder.youTubeThumbnailView.setImageResource(R.drawable.placeholder);
                    }
                    String youTubeVdoId = mitem.get(position).get("stream_url");

                    // For Flurry
                    flurry_userid_deviceid.put("video_id", youTubeVdoId);
                    // An impression is logged every time the row is bound, including rebinds when
                    // the row scrolls back into view. The video id is written into the shared map
                    // and bundle first.
                    FlurryAgent.logEvent("impression_youtube_video", flurry_userid_deviceid);

                    //facebook
                    AppEventsLogger logger2 = AppEventsLogger.newLogger(mContext);
                    parameter.putString("video_id", youTubeVdoId);
                    logger2.logEvent("impression_youtube_video", parameter);

                    // Recycled holders can move between video and audio rows, so each branch sets
                    // all four visibilities instead of relying on the layout defaults.
                    holder.back_img.setVisibility(View.GONE);
                    holder.youTubeThumbnailView.setVisibility(View.VISIBLE);
                    holder.iv_youtube_button.setVisibility(View.VISIBLE);
                    holder.iv_tint.setVisibility(View.VISIBLE);
                    // Video cards are 40 percent of the screen width; the audio branch uses 60
                    // percent.
                    holder.mashup_layout.getLayoutParams().width = gInstance.width * 40 / 100;
                    holder.mashup_title.setText(mitem.get(position).get("mashup_title"));
                    holder.artistname.setText(mitem.get(position).get("artistname"));
                    holder.social_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, Webview_Profile.class);
                            intent.putExtra("name_val", "webview");
                            intent.putExtra("url", mitem.get(position).get("social_link"));
                            mContext.startActivity(intent);
                        }
                    });

                    // The listener only makes the view visible once a thumbnail arrives. Load
                    // errors leave the view as it is.
                    YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                        @Override
                        public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                            youTubeThumbnailView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {

                        }
                    };

                    // Initialisation is asynchronous. On success, the loader is pointed at the
                    // row's stream_url, which holds the video id for this row type. Initialisation
                    // failure is ignored.
                    holder.youTubeThumbnailView.initialize(gInstance.google_api_key, new YouTubeThumbnailView.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                            youTubeThumbnailLoader.setVideo(mitem.get(position).get("stream_url"));
                            youTubeThumbnailLoader.setOnThumbnailLoadedListener(onThumbnailLoadedListener);

                        }

                        @Override
                        public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                        }
                    });

                    // Tapping the thumbnail logs the event, reports a play for the row's id, then
                    // opens the standalone YouTube player. mContext must be an Activity for the
                    // cast.
                    holder.youTubeThumbnailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String youTubeVdoId = mitem.get(position).get("stream_url");
                            // For Flurry
                            flurry_userid_deviceid.put("video_id", youTubeVdoId);
                            FlurryAgent.logEvent("Youtube_Dj_Mashup_Artist_Social_Profile_Tapped", flurry_userid_deviceid);


                            //facebook
                            AppEventsLogger logger2 = AppEventsLogger.newLogger(mContext);
                            parameter.putString("video_id", youTubeVdoId);
                            logger2.logEvent("Youtube_Dj_Mashup_Artist_Social_Profile_Tapped", parameter);

                            String VIDEO_ID = mitem.get(position).get("stream_url");
                            JSON_Total_Song_Count(mitem.get(position).get("id"));
                            Intent intent = YouTubeStandalonePlayer.createVideoIntent((Activity) mContext, gInstance.google_api_key, VIDEO_ID);

                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // Audio rows show the plain image and hide the video-only views.
                    holder.back_img.setVisibility(View.VISIBLE);
                    holder.youTubeThumbnailView.setVisibility(View.GONE);
                    holder.iv_youtube_button.setVisibility(View.GONE);
                    holder.iv_tint.setVisibility(View.GONE);
                    // Audio cards are 60 percent of the screen width: 1080 gives 648 px.
                    holder.mashup_layout.getLayoutParams().width = gInstance.width * 60 / 100;
                    holder.mashup_title.setText(mitem.get(position).get("mashup_title"));
                    holder.artistname.setText(mitem.get(position).get("artistname"));

                    if (img != null) {
                        if (img.length() > 0) {
                            Picasso.with(mContext)
                                    .load(img)
                                    .into(holder.back_img);
                        } else {
                            holder.back_img.setImageResource(R.drawable.placeholder);
                        }
                    } else {
                        holder.back_img.setImageResource(R.drawable.placeholder);
                    }


                    holder.social_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, Webview_Profile.class);
                            intent.putExtra("name_val", "webview");
                            intent.putExtra("url", mitem.get(position).get("social_link"));
                            mContext.startActivity(intent);
                        }
                    });
                    // Tapping plays just this track. The shared queue becomes one entry at index
                    // 0. Unlike the other queue builders, a fresh local Intent starts the service
                    // and the is field is left untouched.
                    holder.back_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            gInstance.music_songs_arr_global.clear();
                            gInstance.songindex = 0;

                            HashMap<String, String> map = new HashMap<>();
                            map.put("KCSsongIsFromSoundCloud", "0");
                            map.put("genre", "genre");
                            map.put("artwork_url", mitem.get(position).get("back_img"));
                            // The client id is appended to the stream URL: a stream_url ending in
                            // "/stream" becomes ".../stream?client_id=" followed by
                            // gInstance.clientid. A stream_url that already has a query string
                            // would get a second "?".
                            map.put("stream_url", mitem.get(position).get("stream_url") + "?client_id=" + gInstance.clientid);
                            map.put("title", mitem.get(position).get("mashup_title"));
                            map.put("song_id", mitem.get(position).get("id"));
                            map.put("artistname", mitem.get(position).get("artistname"));
                            map.put("tags", mitem.get(position).get("tags"));
                            map.put("soundcloud_id", mitem.get(position).get("soundcloud_id"));
                            map.put("from","pindrop_server");
                            map.put("type", "1");
                            map.put("server", "pindrop");
                            map.put("Favsongid", "No");
                            // The play-count report is queued before the service starts. Its
                            // callback does not touch the queue.
                            JSON_Total_Song_Count(mitem.get(position).get("id"));
                            gInstance.music_songs_arr_global.add(map);
                            Intent intent = new Intent(mContext, MusicService.class);
                            intent.setAction("com.welteza.music.action.PLAY");
                            mContext.startService(intent);
                        }
                    });
                }
            }

            // Common image step for every kind except youtube and mashup, whose branches handle
            // their own images. A layout without a back_img view makes these calls throw, which is
            // caught and ignored.
            try {
                if (!playlist.equals("youtube") && !playlist.equals("mashup")) {
                    if (img != null) {
                        if (img.length() > 0) {
                            Picasso.with(mContext)
                                    .load(img)
                                    .into(holder.back_img);
                        } else {
                            holder.back_img.setImageResource(R.drawable.placeholder);
                        }
                    } else {
                        holder.back_img.setImageResource(R.drawable.placeholder);
                    }
                }


            } catch (Exception ex) {

            }
        }



        /**
         * Copies one row's playlist values into the shared fields. Call this before profile(),
         * before building the suggested-playlist intents and before PlayList_Song_Json, all of
         * which read these fields. Songscount comes from the key "getSongscount".
         */
        private void getvalues(int position) {
            playlist_name = mitem.get(position).get("Playlistname");
            playlst_username = mitem.get(position).get("playlist_username");
            playcount = mitem.get(position).get("plays_count");
            playlist_id = mitem.get(position).get("playlist_id");
            playlist_user_id = mitem.get(position).get("playlist_user_id");
            Songscount = mitem.get(position).get("getSongscount");
            subs_count = mitem.get(position).get("subscriber_count");
            playlist_user_img = mitem.get(position).get("playlist_user_img");
            playlist_tags = mitem.get(position).get("playlist_tags");
            followers = mitem.get(position).get("followers");
            followings = mitem.get(position).get("followings");
            img = mitem.get(position).get("back_img");
        }

        private void getvalue(int position) {
            // getvalue reads different keys from getvalues: playlist_name is taken from
            // "playlist_username", playlst_username from "Playlistname", and playlist_id from
            // "soundcloud_id".
            playlist_name = mitem.get(position).get("playlist_username");
            playlst_username = mitem.get(position).get("Playlistname");
            playlist_id = mitem.get(position).get("soundcloud_id");
            img = mitem.get(position).get("back_img");
            // The image goes into id_back_img_back of the holder field, so this must run during a
            // bind after that field is set. A null or empty URL shows the placeholder.
            if (img != null) {
                if (img.length() > 0) {
                    Picasso.with(mContext)
                            .load(img)
                            .into(holder.id_back_img_back);
                } else {
                    holder.id_back_img_back.setImageResource(R.drawable.placeholder);
                }
            } else {
                holder.id_back_img_back.setImageResource(R.drawable.placeholder);
            }
        }


        /**
         * Opens the playlist owner's profile using only fields set by the last getvalues call. The
         * signed-in user's id goes along as userid.
         */
        private void profile() {
            Intent intent = new Intent(mContext, Profile_User.class);
            intent.putExtra("imageurl", playlist_user_img);
            intent.putExtra("count_follower", followers);
            intent.putExtra("count_following", followings);
            intent.putExtra("name", playlst_username);
            intent.putExtra("Avatar", playlist_user_img);
            intent.putExtra("created_by_id", playlist_user_id);
            intent.putExtra("userid", userid);
            intent.putExtra("from", "sugested_playlist");
            mContext.startActivity(intent);
        }

        /**
         * A null row list counts as empty, so the strip shows no cards.
         */
        @Override
        public int getItemCount() {
            if (mitem != null)
                return mitem.size();
            else
                return 0;

        }


        /**
         * Fetches the songs of the playlist named by the fields getvalues filled, then replaces
         * the shared queue and restarts MusicService with them. The dialog is shown only when the
         * globalsMusic.context activity is not finishing and the dialog has a window. A cast
         * failure there is caught by the outer try, and the request is then never sent.
         */
        private void PlayList_Song_Json(String totalItemCount) {
            try {
                if (!((Activity) globalsMusic.context).isFinishing() && progressDialog1 != null
                        && progressDialog1.getWindow() != null) {
                    // The transparent window background means only the custom progressdialog
                    // layout is visible.
                    progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog1.show();
                    progressDialog1.setCancelable(false);
                    progressDialog1.setContentView(R.layout.progressdialog);
                }


                // Asks for recordsonpage=25 from startidx=0, the first page of the playlist. The
                // playlist and owner ids are inserted into the URL as they stand.
                String url = "web_suggestionplayliast.php?appversion=" + gInstance.appversion + "&deviceId=" +
                        gInstance.device_id + "&interface=Android&mode=browsesongs&playlistid=" + playlist_id +
                        "&recordsonpage=25&startidx=0&userid=" + playlist_user_id + "&securitycode=" + gInstance.securitycode;

                // enqueue runs the request off the main thread and returns at once. The dialog
                // stays up, non-cancelable, until one of the callbacks dismisses it.
                retrofit2.Call<String> call_myPlaylist_2 = RetrofitClientString.getInstance().getApi().getAll_token(url);
                call_myPlaylist_2.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        // Both callbacks dismiss the dialog first, so it closes whether the fetch
                        // succeeds, fails or fails to parse.
                        if (progressDialog1 != null && progressDialog1.isShowing())
                            progressDialog1.dismiss();

                        if (response.isSuccessful()) {
                            try {
                                String rep_profile = response.body();
                                Gson gson = new Gson();
                                // Gson returns null for a null body. That skips the errcode check
                                // and leaves list_playlist_song null.
                                res_playlist_obj = gson.fromJson(rep_profile, Response_my_playlist_screen_2.class);
                                list_playlist_song = null;
                                if (res_playlist_obj != null) {
                                    int errcode = res_playlist_obj.getErrcode();
                                    if (errcode == 100) {
                                        // When errcode is not 100, list_playlist_song stays null.
                                        list_playlist_song = res_playlist_obj.getPlaylists();
                                    }
                                }

                                // A fresh list is built on each response, so songs from an earlier
                                // fetch never mix in.
                                ary = new ArrayList<HashMap<String, String>>();
                                if (list_playlist_song != null && list_playlist_song.size() > 0) {

                                    for (int i = 0; i < list_playlist_song.size(); i++)
                                    {
                                        myHashMap = new HashMap<String, String>();
                                        title = list_playlist_song.get(i).getTitle();
                                        genre = list_playlist_song.get(i).getGenre();
                                        art_url = list_playlist_song.get(i).getArtwork_url();
                                        stream_url = list_playlist_song.get(i).getStream_url();
                                        username = list_playlist_song.get(i).getArtistname();
                                        soundcloud_id = list_playlist_song.get(i).getSoundcloud_id();
                                        types = list_playlist_song.get(i).getType();
                                        sound_id = list_playlist_song.get(i).getSoundcloud_id();
                                        song_id = list_playlist_song.get(i).getId();
                                        String tags = list_playlist_song.get(i).getTag_list();

                                        myHashMap.put("KCSsongIsFromSoundCloud", "0");
                                        myHashMap.put("genre", genre);
                                        myHashMap.put("artwork_url", art_url);
                                        myHashMap.put("stream_url", stream_url);
                                        myHashMap.put("title", title);
                                        myHashMap.put("artistname", username);
                                        myHashMap.put("soundcloud_id", soundcloud_id);
                                        myHashMap.put("types", types);
                                        myHashMap.put("sound_id", sound_id);
                                        myHashMap.put("song_id", song_id);
                                        myHashMap.put("tags", tags);
                                        myHashMap.put("Favsongid", "No");
                                        // These playlist-level values are read from the fields
                                        // when the response arrives, so each song carries whatever
                                        // the most recent getvalues call left there at that
                                        // moment.
                                        myHashMap.put("playlist_id", playlist_id);
                                        myHashMap.put("playlist_name", playlist_name);
                                        myHashMap.put("playlist_userid", playlist_user_id);
                                        myHashMap.put("songscount", Songscount);
                                        myHashMap.put("imgheader", img);
                                        myHashMap.put("name", playlst_username);
                                        myHashMap.put("user_profile_image", playlist_user_img);
                                        myHashMap.put("plays_count", playcount);
                                        myHashMap.put("subscriber_count", subs_count);
                                        myHashMap.put("404_flag", list_playlist_song.get(i).getS404_flag());

                                        ary.add(myHashMap);

                                    }

                                }
                                // An empty result leaves the shared queue and playback as they
                                // are.
                                if (!ary.isEmpty()) {
                                    // Playback is restarted only when at least one song was
                                    // parsed. The earlier service is stopped, the queue is
                                    // replaced with index 0 pointing at the first song, and a new
                                    // service is started.
                                    if (is != null) {
                                        mContext.stopService(is);
                                    }
                                    gInstance.music_songs_arr_global.clear();
                                    gInstance.songindex = 0;
                                    gInstance.music_songs_arr_global.addAll(ary);
                                    is = new Intent(mContext, MusicService.class);
                                    is.setAction("com.welteza.music.action.PLAY");
                                    mContext.startService(is);
                                }


                            } catch (Exception e) {
                                // An exception before the queue is cleared leaves the queue and
                                // playback unchanged.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        // A network failure only closes the dialog; the queue and playback are
                        // unchanged.
                        if (progressDialog1 != null && progressDialog1.isShowing())
                            progressDialog1.dismiss();
                    }
                });
            } catch (Exception e) {

            }
        }


        //  follow the user on People u know
        private void Follow_the_user_Json(int position) {
            // The holder is captured now, so the callback re-enables the button of the row that
            // was tapped, even if a later bind or tap reassigns the holder field.
            final ViewHolder followHolder = holder;
            // This dialog is shown without checking whether the activity is finishing. It is
            // non-cancelable until a callback dismisses it.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);

            // Created_ID is the person to follow and userid is the signed-in follower. Only the
            // name is URL-encoded, so "Ann Lee" is sent as "Ann%20Lee".
            String url = "json_UserFollower.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id +
                    "&interface=Android&mode=follow&followingid=" + Created_ID + "&followerid=" + userid + "&name=" + Uri.encode(user_name) + "&securitycode=" + gInstance.securitycode;

            retrofit2.Call<String> call_folow_the_user = RetrofitClientString.getInstance().getApi().getAll_token(url);
            call_folow_the_user.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                    // The dialog is closed and the button re-enabled before the body is checked,
                    // so the button is usable again whatever the outcome.
                    progressDialog.dismiss();
                    followHolder.follow.setClickable(true);
                    if (response.isSuccessful()) {
                        try {
                            String rep = response.body();
                            Gson gson = new Gson();
                            resp_follow_user = gson.fromJson(rep, Response_follow_the_user.class);
                            // A null parse shows the failure toast. A response with any errcode
                            // other than 100 shows nothing.
                            if (resp_follow_user != null) {
                                int errcode = resp_follow_user.getErrcode();
                                if (errcode == 100) {
                                    Toast.makeText(mContext, resp_follow_user.getErrstr(), Toast.LENGTH_SHORT).show();
                                    // The row is handed back to Home_Activity only when the
                                    // message text matches this exact string. Any other message
                                    // with errcode 100 is just shown as a toast.
                                    if ((resp_follow_user.getErrstr()).equals("User successfully followed!")) {
                                        ((Home_Activity) mContext).update_people_u_may_follow(position);
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, "Unfortunately Failed!!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    followHolder.follow.setClickable(true);
                }
            });
        }


        /**
         * Reports one play of the given video or track id. The response is not acted on, and
         * failures are ignored, so this never affects what the user sees.
         */
        private void JSON_Total_Song_Count(String TotalID) {
            // Spaces anywhere in the URL become %20, so an id such as "ab c" is sent as "ab%20c".
            // No other characters are encoded.
            String url = ("web_songPlayCount.php?mode=youtubeplaycount&appversion=" +
                    gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&userid=" + userid
                    + "&youtubeid=" + TotalID + "&securitycode=" + gInstance.securitycode).replace(" ", "%20");

            retrofit2.Call<String> count_total_song_playlist = RetrofitClientString.getInstance().getApi().getAll_token(url);
            count_total_song_playlist.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            String rep = response.body();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {

                }
            });
        }
    }
