/*
 * Binds a list of playlist rows, each a map of strings, into RecyclerView cards, and shows an ad
 * card for any row whose "Playlistname" is "Ad". Tapping a card opens the playlist detail screen,
 * the creator's profile, the subscriber list or the share flow, each reading its values from the
 * tapped row. The play-all button copies the row's values into adapter fields and then starts
 * PlayList_Song_Json. That task fetches up to 25 songs off the UI thread, turns them into maps
 * that carry those fields, and on the UI thread replaces the global song queue and starts
 * MusicService. Because those fields and the static song list are shared, each fetch reads
 * whatever the latest play-all tap stored.
 */
package com.welteza.music.home_page.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.List_of_subscriber;
import com.welteza.music.home_page.model.Response_my_playlist_screen_2;
import com.welteza.music.home_page.model.Response_subscribe;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.welteza.music.profile.Profile_User;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_suggested_playlist_screen1 extends RecyclerView.Adapter<Adapter_suggested_playlist_screen1.ViewHolder> {
    /**
     * Static, so one result list is shared by every instance. It is replaced only when a fetch
     * returns errcode 100, and the same fetch then reads it to build the queue.
     */
    public static List<Response_my_playlist_screen_2.PlaylistsBean> list_playlist_song;
    Response_my_playlist_screen_2 res_playlist_obj;
    private Response_subscribe res_subscribe;
    Typeface typeface;
    int i;
    private int pos;
    private ArrayList<HashMap<String, String>> msongitem;
    private Context mContext;
    globalsMusic gInstance;
    LayoutInflater inflater;
    private String subscribe;
    private String t300;
    String user_profile_image;
    private ProgressDialog progressDialog1;
    private RecyclerView mRecyclerView;
    /**
     * Event parameters sent with every play-all event. They are filled once in the constructor, so
     * a later change to the stored user id is not reflected here.
     */
    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();
    String imgheader, back_imge, t3001, playscount, subscribercount;
    String img_header;
    private String back_img;
    String songcount, totalItemCount;
    private String playlist_name, songscount, playlist_userid;
    /**
     * playid, cre_id, play_name, namee and the other fields set by the play-all listener are read
     * later by the background fetch. A second tap before the fetch reads them overwrites the
     * values it uses.
     */
    private String playlistid, playid, cre_id, from, namee, play_name, sound_id, types, soundcloud_id, genre, title, art_url, stream_url, username, song_id, Tag;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; the two
     * values must stay distinct.
     */
    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE = 1;
    HashMap<String, String> myHashMap;
    ArrayList<HashMap<String, String>> ary;
    URL url;
    /**
     * Holds the last MusicService intent, so the next play-all can stop the running service before
     * a new queue starts.
     */
    Intent is;
    private String subs_state;
    private String userid;

    /**
     * The list is kept by reference, not copied, so a caller that changes it must notify the
     * adapter. The user id is read from the "USER_DETAILS" preferences through
     * globalsMusic.context, which must already be set, and is null if no id was stored.
     */
    public Adapter_suggested_playlist_screen1(Context context, ArrayList<HashMap<String, String>> data, RecyclerView recyclerview) {
        msongitem = data;
        mContext = context;
        mRecyclerView = recyclerview;
        // Sets a thread policy that permits all operations on the calling thread; it applies to
        // the whole thread, not only to this adapter.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        SharedPreferences preferences = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = preferences.getString("USERID", null);
        gInstance = globalsMusic.getInstance(context);
        flurry_userid_deviceid.put("kUserId", userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);
        /** Create a progressdialog */
        progressDialog1 = new ProgressDialog(mContext);

    }
    @Override
    public int getItemViewType(int position) {
        // A row with no "Playlistname" value makes equals throw, so every row needs that key. Ad
        // rows are matched only by the exact text "Ad".
        String pname = msongitem.get(position).get("Playlistname");
        if (pname.equals("Ad")) {
            return AD_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows inflate playlist_ad and all others inflate test. The same holder looks up both
        // sets of views, and any view missing from a layout comes back null.
        if (viewType == AD_TYPE) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.playlist_ad, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.test, parent, false));
        }
    }

    // Replace the contents of a view (invoked by the layout manager)

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String pname = msongitem.get(position).get("Playlistname");
        if (pname.equals("Ad")) {
            // Each bind of an ad row builds a new request, so scrolling an ad back into view loads
            // it again.
            AdRequest ad = new AdRequest.Builder().build();
            holder.adView.loadAd(ad);
        } else {
            // These writes go to adapter fields shared with other rows and with the detail click.
            // After a bind they hold the values of the last bound row, not of a tapped one.
            playlist_name = msongitem.get(position).get("Playlistname");
            holder.playlist_namee.setText(playlist_name);
            songscount = msongitem.get(position).get("getSongscount");
            holder.songscounts.setText(songscount);
            playlist_userid = msongitem.get(position).get("created_userid");
            playlistid = msongitem.get(position).get("getId");
            holder.plays_text.setText(msongitem.get(position).get("plays_count"));
            holder.subscribe_text.setText(msongitem.get(position).get("subscriber_count"));
            holder.playlist_username.setText(msongitem.get(position).get("name") + " " + "shared");
            String follower_count = msongitem.get(position).get("followers");
            holder.no_of_follower.setText(follower_count + " " + "followers");
            String ch_Url = msongitem.get(position).get("Imagepram");
            if (ch_Url != null) {
                if (ch_Url.length() > 0) {
                    // The cover is the first non-empty comma-separated entry, with "large"
                    // replaced by "t300x300". For ",a-large.jpg,b.jpg" the empty first entry is
                    // skipped and "a-t300x300.jpg" loads. A value made only of commas splits into
                    // no entries, so neither the image nor t300 changes.
                    List<String> List = Arrays.asList(ch_Url.split(","));
                    for (int i = 0; i < List.size(); i++) {
                        if (List.get(i).length() > 0) {
                            t300 = List.get(i);
                            t300 = t300.replace("large", "t300x300");
                            Picasso.with(mContext)
                                    .load(t300)
                                    .into(holder.music_image);
                            break;
                        }
                    }
                } else {
                    holder.music_image.setImageResource(R.drawable.artistplaceholder);
                    // "No" marks a missing cover; the detail click sends the same marker as
                    // imgheader.
                    t300 = "No";
                }
            } else {
                holder.music_image.setImageResource(R.drawable.artistplaceholder);
                t300 = "No";
            }
            Tag = msongitem.get(position).get("Tag_list");
            if (Tag != null) {
                // Adds two spaces after each comma for display, so "rock,pop" shows as "rock,
                // pop".
                Tag = Tag.replace(",", ",  ");
                holder.tags.setText(Tag);
            }
            String cover = msongitem.get(position).get("Avatar");
            if (cover != null) {
                // The text "null" is treated like an empty avatar: it shows the larger placeholder
                // and loads nothing.
                if (cover.equals("null") || cover.length() == 0) {
                    holder.image_profile.setImageResource(R.drawable.userplaceholder2x);
                } else {
                    Picasso.with(mContext)
                            .load(cover)
                            .placeholder(R.drawable.userplaceholder)
                            .error(R.drawable.userplaceholder)
                            .into(holder.image_profile);
                }
            } else {
                holder.image_profile.setImageResource(R.drawable.userplaceholder2x);
            }

            // The listeners capture the bind-time position and read the row only when tapped, so
            // the tapped card must still match that index in the list.
            holder.user_profile.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The profile image URL is the global profile prefix followed by the row's
                    // "thumb" value.
                    String userprofil = gInstance.profileURL + msongitem.get(position).get("thumb");
                    String followers = msongitem.get(position).get("followers");
                    String following = msongitem.get(position).get("following");
                    String name = msongitem.get(position).get("name");
                    String picname = msongitem.get(position).get("Avatar");
                    String created_id = msongitem.get(position).get("created_userid");
                    Intent is = new Intent(mContext, Profile_User.class);
                    is.putExtra("imageurl", userprofil);
                    is.putExtra("count_follower", followers);
                    is.putExtra("count_following", following);
                    is.putExtra("name", name);
                    is.putExtra("Avatar", picname);
                    is.putExtra("created_by_id", created_id);
                    is.putExtra("userid", userid);
                    is.putExtra("from", "sugested_playlist");
                    mContext.startActivity(is);

                }
            });
            // Launches the same profile screen as the user_profile area, so a tap on the avatar
            // and a tap on the name block behave alike.
            holder.image_profile.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String userimage = gInstance.profileURL + msongitem.get(position).get("thumb");
                    String follo_count = msongitem.get(position).get("followers");
                    String following = msongitem.get(position).get("following");
                    String follo_name = msongitem.get(position).get("name");
                    String picsname = msongitem.get(position).get("Avatar");
                    String created_user_id = msongitem.get(position).get("created_userid");
                    Intent is = new Intent(mContext, Profile_User.class);
                    is.putExtra("imageurl", userimage);
                    is.putExtra("count_follower", follo_count);
                    is.putExtra("count_following", following);
                    is.putExtra("name", follo_name);
                    is.putExtra("Avatar", picsname);
                    is.putExtra("created_by_id", created_user_id);
                    is.putExtra("userid", userid);
                    is.putExtra("from", "sugested_playlist");
                    mContext.startActivity(is);

                }
            });
            holder.playall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Both analytics events are logged before the fetch starts, so they record the
                    // tap even if the fetch fails.
                    FlurryAgent.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn", flurry_userid_deviceid);
                    AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
                    logger.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn", gInstance.parameters);
                    // doInBackground copies the values stored here into every song map. They must
                    // be set before execute, which is why execute is the last step.
                    cre_id = msongitem.get(position).get("created_userid");
                    playid = msongitem.get(position).get("getId");
                    play_name = msongitem.get(position).get("Playlistname");
                    songcount = msongitem.get(position).get("getSongscount");
                    namee = msongitem.get(position).get("name");
                    user_profile_image = msongitem.get(position).get("thumb");
                    playscount = msongitem.get(position).get("plays_count");
                    subscribercount = msongitem.get(position).get("subscriber_count");
                    back_imge = msongitem.get(position).get("Imagepram");
                    // Uses the same first-non-empty-entry rule as the card image, but the result
                    // goes into t3001 for the song maps' "imgheader" and nothing is loaded.
                    if (back_imge != null) {
                        if (back_imge.length() > 0) {
                            List<String> List = Arrays.asList(back_imge.split(","));
                            for (int i = 0; i < List.size(); i++) {
                                if (List.get(i).length() > 0) {
                                    t3001 = List.get(i);
                                    t3001 = t3001.replace("large", "t300x300");
                                    break;
                                }
                            }
                        } else {
                            t3001 = "No";
                        }
                    } else {
                        t3001 = "No";
                    }
                    // totalItemCount is passed as the only parameter; doInBackground stores it
                    // back into the same field and uses "0" when it is null.
                    new PlayList_Song_Json().execute(totalItemCount);
                }
            });

            // The subscriber label and the subscriber count both open the subscriber list for this
            // row's playlist id.
            holder.subs_txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String playlistid = msongitem.get(position).get("getId");
                    subs_list(playlistid);
                }
            });
            holder.subscribe_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String playlistid = msongitem.get(position).get("getId");
                    subs_list(playlistid);
                }
            });
            holder.playlist_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share flow receives a one-element list holding a single map built from
                    // this row.
                    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> themp = new HashMap<String, String>();
                    String music_img = msongitem.get(position).get("Imagepram");
                    // Unlike the play-all path, an empty or missing image value is passed on
                    // unchanged rather than replaced by "No".
                    if (music_img != null) {
                        if (music_img.length() > 0) {
                            List<String> List = Arrays.asList(music_img.split(","));
                            for (int i = 0; i < List.size(); i++) {
                                if (List.get(i).length() > 0) {
                                    music_img = List.get(i);
                                    music_img = music_img.replace("large", "t300x300");
                                    break;
                                }
                            }
                        }
                    }
                    themp.put("id", msongitem.get(position).get("getId"));
                    themp.put("followers", msongitem.get(position).get("followers"));
                    themp.put("imagepram", music_img);
                    themp.put("name", msongitem.get(position).get("name"));
                    themp.put("playlistname", msongitem.get(position).get("Playlistname"));
                    themp.put("songscount", msongitem.get(position).get("getSongscount"));
                    themp.put("subscribers", msongitem.get(position).get("subscriber_count"));
                    themp.put("tag_list", msongitem.get(position).get("Tag_list"));
                    themp.put("totallisten", msongitem.get(position).get("plays_count"));
                    themp.put("type", "playlist");
                    themp.put("userid", msongitem.get(position).get("created_userid"));
                    String user_image = gInstance.profileURL + msongitem.get(position).get("thumb");
                    themp.put("userimage", user_image);
                    arrlist.add(themp);
                    gInstance.share_playlist(arrlist, mContext);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows are inserted or removed before it.
        return position;
    }

    // Return the size of your dataSet (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        if (msongitem != null) {
            return msongitem.size();
        } else {
            return 0;
        }
    }
    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Comes only from the ad layout and is null for content rows.
         */
        NativeExpressAdView adView;
        private TextView playlist_namee, songscounts, plays_text, subscribe_text, no_of_follower, playlist_username,
                tags, subs_txt;
        private ImageView music_image, image_profile, subscribe_image, playall, playlist_share;
        LinearLayout mainlayout, setlayout, user_profile;

        public ViewHolder(final View itemView) {
            super(itemView);

            playlist_namee = (TextView) itemView.findViewById(R.id.playlist_name);
            songscounts = (TextView) itemView.findViewById(R.id.songs_text);
            plays_text = (TextView) itemView.findViewById(R.id.plays_text);
            subscribe_text = (TextView) itemView.findViewById(R.id.subscribe_text);
            playlist_username = (TextView) itemView.findViewById(R.id.playlist_username);
            no_of_follower = (TextView) itemView.findViewById(R.id.no_of_follower);
            image_profile = (ImageView) itemView.findViewById(R.id.image_profile);
            user_profile = (LinearLayout) itemView.findViewById(R.id.user_profile);
            music_image = (ImageView) itemView.findViewById(R.id.music_image);
            playlist_share = (ImageView) itemView.findViewById(R.id.id_playlist_share);
            // The play-all button is the view with id subscribe_image, stored in playall.
            playall = (ImageView) itemView.findViewById(R.id.subscribe_image);
            tags = (TextView) itemView.findViewById(R.id.tags);
            subs_txt = (TextView) itemView.findViewById(R.id.textView10);
            try {
                mainlayout = (LinearLayout) itemView.findViewById(R.id.mainlayout);
                setlayout = (LinearLayout) itemView.findViewById(R.id.setlayout);
                // Both heights are set to 26% of the global height using integer math; a height of
                // 1920 gives 1920*26/100 = 499 pixels. If either view is absent from the inflated
                // layout, the exception is caught and the heights stay as inflated.
                setlayout.getLayoutParams().height = (gInstance.height*26/100)+0;
                music_image.getLayoutParams().height = (gInstance.height*26/100)+0;
            }catch(Exception ex){}
            adView = (NativeExpressAdView) itemView.findViewById(R.id.adView1);
            // A tap anywhere on the card goes to onClick below; ad cards get the same listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tapped view at click time rather than being captured at
            // bind, and that row supplies every value sent to the detail screen.
            int itemPosition = mRecyclerView.getChildLayoutPosition(v);
            playlist_name = msongitem.get(itemPosition).get("Playlistname");
            songscount = msongitem.get(itemPosition).get("getSongscount");
            playlist_userid = msongitem.get(itemPosition).get("created_userid");
            playlistid = msongitem.get(itemPosition).get("getId");
            String music_img = msongitem.get(itemPosition).get("Imagepram");
            String tag_list = msongitem.get(itemPosition).get("Tag_list");
            String profile_img = msongitem.get(itemPosition).get("thumb");
            String user_info_img = gInstance.profileURL + profile_img;
            String username = msongitem.get(itemPosition).get("name");
            String subscribe = msongitem.get(itemPosition).get("subscriber_count");
            String playcount = msongitem.get(itemPosition).get("plays_count");

            // Recomputes the header in the same way as binding and also reloads the card image.
            // When no entry is usable, "No" is sent as imgheader.
            if (music_img != null) {
                if (music_img.length() > 0) {
                    List<String> List = Arrays.asList(music_img.split(","));
                    for (int i = 0; i < List.size(); i++) {
                        if (List.get(i).length() > 0) {
                            t300 = List.get(i);
                            t300 = t300.replace("large", "t300x300");
                            Picasso.with(mContext)
                                    .load(t300)
                                    .into(music_image);
                            break;
                        }
                    }
                } else {
                    t300 = "No";
                }
            } else {
                t300 = "No";
            }
            // The detail screen receives the row's values plus a "from" marker that names this
            // list as the source.
            Intent is = new Intent(mContext, suggested_playlist_screen2.class);
            is.putExtra("playlist_userid", playlist_userid);
            is.putExtra("playlist_name", playlist_name);
            is.putExtra("songscount", songscount);
            is.putExtra("playlistid", playlistid);
            is.putExtra("imgheader", t300);
            is.putExtra("from", "suggested_playlist");
            is.putExtra("tag_list", tag_list);
            is.putExtra("user_profile_image", user_info_img);
            is.putExtra("name", username);
            is.putExtra("subscriber_count", subscribe);
            is.putExtra("plays_count", playcount);
            is.putExtra("followers", msongitem.get(itemPosition).get("followers"));
            mContext.startActivity(is);
        }
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground fetches the songs and builds
     * ary, and onPostExecute hands ary to the player. The result travels through the adapter field
     * ary, not through the return value.
     */
    private class PlayList_Song_Json extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The dialog is shown only when the global context is an Activity that is not
                // finishing. Any exception here, including a context that is not an Activity, is
                // swallowed and the fetch continues without a dialog.
                if (!((Activity) globalsMusic.context).isFinishing()) {
                    if (progressDialog1 != null && progressDialog1.getWindow() != null) {
                        progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progressDialog1.show();
                        progressDialog1.setCancelable(false);
                        // setContentView is called after show, so the custom progressdialog layout
                        // replaces the dialog's default content.
                        progressDialog1.setContentView(R.layout.progressdialog);
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the queue is handled, so it closes even when the
            // fetch produced nothing.
            if (progressDialog1 != null && progressDialog1.isShowing()) {
                progressDialog1.dismiss();
            }
            // ary is null when the code was not 100 or when an exception came before the list was
            // created; the current queue and service are then left alone. An empty list still
            // clears the queue and starts the service.
            if (ary != null) {
                // pass the own object to MusicService Class
                if (is != null) {
                    // Stops the service started by this adapter's previous play-all before its
                    // queue is replaced.
                    mContext.stopService(is);
                }
                gInstance.music_songs_arr_global.clear();
                // The index is reset to 0 so playback starts from the first fetched song.
                gInstance.songindex = 0;
                gInstance.music_songs_arr_global.addAll(ary);
                is = new Intent(mContext, MusicService.class);
                is.setAction("com.welteza.music.action.PLAY");
                mContext.startService(is);
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            totalItemCount = params[0];
            if (totalItemCount == null)
                totalItemCount = "0";
            // Requests the first page (startidx 0) of up to 25 songs for playlist playid created
            // by cre_id, adding the app version, device id and security code from the global
            // instance.
            String Urlstring = gInstance.URL + "web_suggestionplayliast.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=browsesongs&playlistid=" + playid + "&recordsonpage=25&startidx=0&userid=" + cre_id+"&securitycode="+ gInstance.securitycode;
            // Reset here so that a failure leaves ary null and onPostExecute skips the queue
            // change.
            ary = null;
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(Urlstring)
                        .build();
                // This blocking call runs off the UI thread. Any exception from it or from parsing
                // is caught below and ends the task with ary still null.
                String response = client.newCall(request).execute().body().string();

                Gson gson = new Gson();
                // Gson returns null for an empty response. In that case the code check is skipped
                // and the existing static list is used to build the queue.
                res_playlist_obj = gson.fromJson(response, Response_my_playlist_screen_2.class);
                if (res_playlist_obj != null) {
                    // Only errcode 100 replaces the song list. Any other code leaves the previous
                    // static list in place and queues nothing.
                    if (res_playlist_obj.getErrcode() == 100) {
                        list_playlist_song = res_playlist_obj.getPlaylists();

                    } else {
                        return null;
                    }
                }
                // From this point ary exists, so an exception inside the loop still leaves a
                // partial list that onPostExecute plays.
                ary = new ArrayList<HashMap<String, String>>();
                if (list_playlist_song != null && list_playlist_song.size() > 0) {
                    for (int i = 0; i < list_playlist_song.size(); i++) {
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
                        String tag_list = list_playlist_song.get(i).getTag_list();
                        // Each song map holds fixed markers, the song's own fields, and the
                        // playlist-level values stored at the tap; "soundcloud_id" and "sound_id"
                        // both take getSoundcloud_id.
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
                        myHashMap.put("tags", tag_list);
                        myHashMap.put("Favsongid", "No");
                        myHashMap.put("playlist_id", playid);
                        myHashMap.put("playlist_name", play_name);
                        myHashMap.put("playlist_userid", cre_id);
                        myHashMap.put("songscount", songcount);
                        myHashMap.put("imgheader", t3001);
                        myHashMap.put("name", namee);
                        myHashMap.put("user_profile_image", user_profile_image);
                        myHashMap.put("subs_state", subs_state);
                        myHashMap.put("plays_count", playscount);
                        myHashMap.put("subscriber_count", subscribercount);
                        ary.add(myHashMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Opens the subscriber list screen with only the playlist id; as with the other launches here,
     * the context must be able to start activities.
     */
    private void subs_list(String playlistid) {
        Intent intent = new Intent(mContext, List_of_subscriber.class);
        intent.putExtra("playlistid", playlistid);
        mContext.startActivity(intent);
    }
}
