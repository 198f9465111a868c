/*
 * Shows followed playlists as RecyclerView cards, each row being a map of string fields, and turns
 * card taps into screen launches or playback. Binding fills the card's texts and loads the artwork
 * and creator avatar with Picasso. A tap on the card opens the playlist screen, a tap on the
 * creator opens a profile, the subscriber views open the subscriber list, and share hands a
 * one-entry list to globalsMusic. Play-all copies the row's fields into adapter fields, then
 * PlayList_Song_Json fetches the songs on a background thread and replaces the global queue before
 * starting MusicService. Those fields are shared state, so they must be written before the task
 * runs.
 */
package com.welteza.music.home_page.adapter;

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
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.List_of_subscriber;
import com.welteza.music.home_page.model.Response_my_playlist_screen_2;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.welteza.music.profile.Profile_User;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_followed_playlist extends RecyclerView.Adapter<Adapter_followed_playlist.ViewHolder>
{
    /**
     * Rows from the caller, read by key ("Playlistname", "playid", "Imagepram" and so on). The
     * adapter reads them but never adds or removes rows.
     */
    private ArrayList<HashMap<String, String>> msongitem;
    private Context mContext;
    Typeface typeface;
    String userid,login_username,subscribe,imageurl;
    globalsMusic gInstance;
    ProgressDialog progressDialog;
    String totalItemCount;
    String stream_url,types,username,title,art_url,sound_id,genre,soundcloud_id,song_id,Tag;
    /**
     * Result of the background task. Null means the request failed or errcode was not 100, and
     * onPostExecute then leaves playback alone.
     */
    ArrayList<HashMap<String, String>> ary;
    HashMap<String, String> myHashMap;
    /**
     * Static, so every adapter instance and any other class reading it see the list from the
     * latest successful fetch.
     */
    public static List<Response_my_playlist_screen_2.PlaylistsBean> list_playlist_song;
    Response_my_playlist_screen_2 res_playlist_obj;
    /**
     * Intent of the last MusicService start made by this adapter. It is kept so the next play-all
     * can stop that service before starting a new one.
     */
    Intent is;
    RecyclerView mRecyclerView;
    /**
     * Snapshot of the play-all row. It is written on the UI thread by the click and read by
     * doInBackground when it builds each song map.
     */
    String playid,play_name,cre_id,songcount,namee,user_profile_image,subs_state,playscount,subscribercount,back_imge,t3001,t300;
    /**
     * Flurry event parameters. They are filled once in the constructor, so a later change to the
     * stored user id is not picked up.
     */
    Map<String,String> flurry_userid_deviceid =new HashMap<>();
    /**
     * Loads the user id and name from the "USER_DETAILS" preferences. Both may be null if they
     * were never saved, and that null then goes into the Flurry parameters and the profile extras.
     */
    public Adapter_followed_playlist(Context context, ArrayList<HashMap<String, String>> albumList,RecyclerView recyclerView)
    {
        this.msongitem = albumList;
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        typeface = Typeface.createFromAsset(context.getAssets(), "proximanovasoft_regular.otf");
        // Reads preferences through the static globalsMusic.context rather than the passed
        // context, so that static field must already be set when the adapter is built.
        SharedPreferences prefs = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = (prefs.getString("USERID", null));
        login_username= (prefs.getString("NAME", null));
        gInstance=globalsMusic.getInstance(context);
        progressDialog=new ProgressDialog(context);
        flurry_userid_deviceid.put("kUserId",userid);
        flurry_userid_deviceid.put("deviceId",gInstance.device_id);

    }
    @Override
    public Adapter_followed_playlist.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test, parent, false);
        return new Adapter_followed_playlist.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(Adapter_followed_playlist.ViewHolder viewHolder, final int i) {
        viewHolder.playlist_name.setText(msongitem.get(i).get("Playlistname"));
        viewHolder.songscount.setText(msongitem.get(i).get("getSongscount"));
        viewHolder.plays_text.setText(msongitem.get(i).get("plays_count"));
        viewHolder.subscribe_text.setText(msongitem.get(i).get("subscriber_count"));
        viewHolder.playlist_username.setText(msongitem.get(i).get("name")+" shared");
        viewHolder.no_of_follower.setText(msongitem.get(i).get("followers")+" followers");
          // An adapter field that each bind overwrites, so it holds the value of the most recently
          // bound row.
          subscribe = msongitem.get(i).get("scribeid");
        // Imagepram is a comma-separated list of artwork URLs. For ",a-large.jpg" the empty first
        // piece is skipped and "a-t300x300.jpg" is loaded. If every piece is empty, split returns
        // no items, so no image is set and a recycled view keeps its previous picture.
        String temp=msongitem.get(i).get("Imagepram");
        if(temp!=null)
        {
            if (temp.length() > 0) {
                // Use the first non-empty artwork URL, in its 300x300 size
                List<String> items1 = Arrays.asList(temp.split(","));
                for (int j = 0; j < (items1.size()); j++) {
                    String temp1 = items1.get(j);
                    if (temp1.length() > 0) {
                        String artwork = temp1.replace("large", "t300x300");
                        Picasso.with(mContext).load(artwork).into(viewHolder.music_image);
                        break;
                    }
                }
            }
            else
            {
                viewHolder.music_image .setImageResource(R.drawable.artistplaceholder);
            }
        }
        else
        {
            viewHolder.music_image .setImageResource(R.drawable.artistplaceholder);
        }
        // Avatar is a relative path that is appended to profileURL. A null value, the literal text
        // "null", or an empty string all get the local placeholder, and no load is attempted.
        String Av=msongitem.get(i).get("Avatar");
        imageurl=gInstance.profileURL+Av;
        if(Av == null || (Av.equals("null")) || (Av.length()==0))
        {
            viewHolder.image_profile.setImageResource(R.drawable.userplaceholder2x);
        }
        else
        {
            Picasso.with(mContext).load(imageurl).placeholder(R.drawable.userplaceholder).error(R.drawable.userplaceholder).into(viewHolder.image_profile);
        }
        // Adds spacing after each comma, so "rock,pop" shows as "rock,  pop". When the tag is null
        // the text is left unset, and a recycled view keeps its old tags.
        Tag=msongitem.get(i).get("Tag_list");
        if(Tag!=null) {
            Tag = Tag.replace(",", ",  ");
            viewHolder.tags.setText(Tag);
        }
        // Opens the creator's profile. The creator id comes from the "created_by_id" key, and both
        // "imageurl" and "Avatar" carry the full avatar URL.
        viewHolder.user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageurl =gInstance.profileURL+msongitem.get(i).get("Avatar");
                String follower=msongitem.get(i).get("followers");
                String following=msongitem.get(i).get("following");
                String namee=msongitem.get(i).get("name");
                String created_id=msongitem.get(i).get("created_by_id");
                String user_image=msongitem.get(i).get("Avatar");
                Intent intent=new Intent(mContext, Profile_User.class);
                intent.putExtra("imageurl",imageurl);
                intent.putExtra("count_follower",follower);
                intent.putExtra("count_following",following);
                intent.putExtra("name",namee);
                intent.putExtra("Avatar",imageurl);
                intent.putExtra("created_by_id",created_id);
                intent.putExtra("userid",userid);
                intent.putExtra("from","followed_playlist");
                mContext.startActivity(intent);
            }
        });
        // Same profile launch from the avatar image, but the creator id is read from
        // "created_userid" and "from" is "sugested_playlist".
        viewHolder.image_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageurl =gInstance.profileURL+msongitem.get(i).get("Avatar");
                String follower=msongitem.get(i).get("followers");
                String following=msongitem.get(i).get("following");
                String namee=msongitem.get(i).get("name");
                String user_image=msongitem.get(i).get("Avatar");
                String created_id=msongitem.get(i).get("created_userid");
                Intent intent=new Intent(mContext, Profile_User.class);
                intent.putExtra("imageurl",imageurl);
                intent.putExtra("count_follower",follower);
                intent.putExtra("count_following",following);
                intent.putExtra("name",namee);
                intent.putExtra("Avatar",imageurl);
                intent.putExtra("created_by_id",created_id);
                intent.putExtra("userid",userid);
                intent.putExtra("from","sugested_playlist");
                mContext.startActivity(intent);
            }
        });
        // Play-all: logs the event to Flurry and the Facebook app-events logger, snapshots the
        // row, then starts the fetch.
        viewHolder.playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn", flurry_userid_deviceid);
                AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
                logger.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn",gInstance.parameters);

                // These assignments must happen before execute, because doInBackground reads the
                // fields on another thread.
                cre_id=msongitem.get(i).get("created_userid");
                playid=msongitem.get(i).get("playid");
                play_name=msongitem.get(i).get("Playlistname");
                songcount=msongitem.get(i).get("getSongscount");
                namee=msongitem.get(i).get("name");
                user_profile_image=msongitem.get(i).get("Avatar");
                subs_state=msongitem.get(i).get("scribeid");
                playscount=msongitem.get(i).get("plays_count");
                subscribercount=msongitem.get(i).get("subscriber_count");
                // Same first-non-empty artwork rule as in binding. "No" marks a row with no
                // artwork and becomes the "imgheader" of every queued song.
                back_imge = msongitem.get(i).get("Imagepram");
                if (back_imge != null) {
                    if (back_imge.length() > 0) {
                        List<String> items1 = Arrays.asList(back_imge.split(","));
                        for (int j = 0; j < (items1.size()); j++) {
                            String temp1 = items1.get(j);
                            if (temp1.length() > 0) {
                                t3001 = items1.get(j);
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
                // totalItemCount is null before the first run, and the task then turns it into
                // "0".
                PlayList_Song_Json longOperation = new PlayList_Song_Json();
                longOperation.execute(totalItemCount);
            }
        });
        viewHolder.playlist_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Builds a single-entry list describing the playlist for
                // globalsMusic.share_playlist.
                ArrayList<HashMap<String, String>> ary_share = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> myHashMap_share = new HashMap<String, String>();
                // A local copy, unlike play-all. If no piece is non-empty, the raw value (null or
                // empty) is shared instead of "No".
                String back_imge = msongitem.get(i).get("Imagepram");
                if (back_imge != null) {
                    if (back_imge.length() > 0) {
                        List<String> items1 = Arrays.asList(back_imge.split(","));
                        for (int j = 0; j < (items1.size()); j++) {
                            String temp1 = items1.get(j);
                            if (temp1.length() > 0) {
                                back_imge = items1.get(j);
                                back_imge = back_imge.replace("large", "t300x300");
                                break;
                            }
                        }
                    }
                }
                myHashMap_share.put("id", msongitem.get(i).get("getId"));
                myHashMap_share.put("followers", msongitem.get(i).get("followers"));
                myHashMap_share.put("imagepram", back_imge);
                myHashMap_share.put("name", msongitem.get(i).get("name"));
                myHashMap_share.put("playlistname", msongitem.get(i).get("Playlistname"));
                myHashMap_share.put("songscount", msongitem.get(i).get("getSongscount"));
                myHashMap_share.put("subscribers", msongitem.get(i).get("subscriber_count"));
                myHashMap_share.put("tag_list", msongitem.get(i).get("Tag_list"));
                myHashMap_share.put("totallisten", msongitem.get(i).get("plays_count"));
                myHashMap_share.put("type", "playlist");
                myHashMap_share.put("userid", msongitem.get(i).get("created_userid"));
                // The sharer image is built from the row's "thumb" key, not from "Avatar".
                myHashMap_share.put("userimage",gInstance.profileURL+msongitem.get(i).get("thumb"));
                ary_share.add(myHashMap_share);
                gInstance.share_playlist(ary_share,mContext);
            }
        });
        // Both the subscriber label and the count open the subscriber list for this row's playid.
        viewHolder.subs_txt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String scribeid = (msongitem.get(i).get("playid"));
                subs_list(scribeid);
            }
        });
        viewHolder.subscribe_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String scribeid = (msongitem.get(i).get("playid"));
                subs_list(scribeid);
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        if(msongitem!=null)
        {
            return msongitem.size();
        }
        else
        {
            return 0;
        }
    }
    @Override
    public long getItemId(int position) {
        // The id equals the position, so a row's id changes whenever rows shift.
        return position;
    }

    /**
     * Holds the card's views and handles taps on the whole card through onClick.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView playlist_name, songscount,plays_text,subscribe_text,playlist_username,no_of_follower,subs_txt;
        ImageView image_profile, subscribe_image, music_image,playlist_share,playall;
        LinearLayout user_profile,mainlayout,setlayout;
        TextView tags;
        public ViewHolder(View itemView) {
            super(itemView);
            playlist_name = (TextView) itemView.findViewById(R.id.playlist_name);
            songscount = (TextView) itemView.findViewById(R.id.songs_text);
            plays_text=(TextView) itemView.findViewById(R.id.plays_text);
            subscribe_text=(TextView) itemView.findViewById(R.id.subscribe_text);
            playlist_username=(TextView) itemView.findViewById(R.id.playlist_username);
            no_of_follower=(TextView) itemView.findViewById(R.id.no_of_follower);
            image_profile=(ImageView) itemView.findViewById(R.id.image_profile);
            subscribe_image=(ImageView) itemView.findViewById(R.id.subscribe_image);
            music_image=(ImageView) itemView.findViewById(R.id.music_image);
            playlist_share=(ImageView) itemView.findViewById(R.id.id_playlist_share);
            // Looked up by the same id as subscribe_image, so both fields refer to one ImageView,
            // and the play-all listener is attached to it.
            playall=(ImageView) itemView.findViewById(R.id.subscribe_image);
            user_profile=(LinearLayout) itemView.findViewById(R.id.user_profile);
            tags=(TextView) itemView.findViewById(R.id.tags);
            subs_txt=(TextView) itemView.findViewById(R.id.textView10);
            itemView.setOnClickListener(this);
            // Sets the card body and the artwork to 26% of gInstance.height. For example, 1920
            // gives 26*1920/100 = 499, and multiplying first keeps integer division from losing
            // precision. Any exception, such as a missing view, is caught, and the default heights
            // stay.
            try{
                mainlayout=(LinearLayout)itemView.findViewById(R.id.mainlayout);
                setlayout=(LinearLayout)itemView.findViewById(R.id.setlayout);
                ViewGroup.LayoutParams params1 = setlayout.getLayoutParams();
                params1.height = 26*gInstance.height/100;
                ViewGroup.LayoutParams params2 = music_image.getLayoutParams();
                params2.height = 26*gInstance.height/100;
            }
            catch (Exception e){
            }
        }
        @Override
        public void onClick(View v)
        {
            // Maps the tapped view back to its row through the RecyclerView's layout position.
            int pos=mRecyclerView.getChildLayoutPosition(v);
            String playlistname = (msongitem.get(pos).get("Playlistname"));
            String created_userid = (msongitem.get(pos).get("created_userid"));
            String songcount = (msongitem.get(pos).get("getSongscount"));
            String playid = (msongitem.get(pos).get("playid"));
            String back_imge = msongitem.get(pos).get("Imagepram");
            String tag_list = (msongitem.get(pos).get("Tag_list"));
            String user_profile_image = (msongitem.get(pos).get("Avatar"));
            String namee=msongitem.get(pos).get("name");
            String subscriber_count = msongitem.get(pos).get("subscriber_count");
            String plays_count = msongitem.get(pos).get("plays_count");
            String subs_state = msongitem.get(pos).get("scribeid");
            // The same artwork rule, stored in t300. "No" means there is no header image.
            if (back_imge != null) {
                if (back_imge.length() > 0) {
                    List<String> items1 = Arrays.asList(back_imge.split(","));
                    for (int j = 0; j < (items1.size()); j++) {
                        String temp1 = items1.get(j);
                        if (temp1.length() > 0) {
                            t300 = items1.get(j);
                            t300 = t300.replace("large", "t300x300");
                            break;
                        }
                    }
                } else {
                    t300 = "No";
                }
            } else {
                t300 = "No";
            }
            // Opens the playlist screen with the row's data; "fromfollowedplaylist" tells that
            // screen where it was opened from.
            Intent intent=new Intent(mContext, suggested_playlist_screen2.class);
            intent.putExtra("playlist_userid",created_userid);
            intent.putExtra("playlist_name",playlistname);
            intent.putExtra("songscount",songcount);
            intent.putExtra("playlistid",playid);
            intent.putExtra("from","fromfollowedplaylist");
            intent.putExtra("imgheader",t300);
            intent.putExtra("tag_list",tag_list);
            intent.putExtra("user_profile_image",user_profile_image);
            intent.putExtra("name",namee);
            intent.putExtra("subscriber_count",subscriber_count);
            intent.putExtra("plays_count",plays_count);
            intent.putExtra("subs_state",subs_state);
            intent.putExtra("followers",msongitem.get(pos).get("followers"));
            mContext.startActivity(intent);
        }
    }
    /**
     * Fetches a playlist's songs off the UI thread and hands them to the player. It relies on the
     * play-all fields being set before execute.
     */
    public class PlayList_Song_Json extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog is shown before its custom layout is set, and it is made non-cancelable
            // so it stays up until onPostExecute dismisses it.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);

        }

        @Override
        protected Void doInBackground(String... params) {
            // The parameter is only recorded here, and a null becomes "0".
            totalItemCount = params[0];
            if(totalItemCount==null){
                totalItemCount="0";
            }
            // Requests the first page of 25 songs from index 0, using playid and the creator id
            // cre_id. All values are concatenated into the URL as-is.
            String playlist_songs_URL = gInstance.URL + "web_suggestionplayliast.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=browsesongs&playlistid=" + playid + "&recordsonpage=25&startidx=0&userid=" + cre_id + "&securitycode=" + gInstance.securitycode;
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(playlist_songs_URL).build();
                // A blocking call, which is acceptable here only because doInBackground runs off
                // the UI thread.
                com.squareup.okhttp.Response response_json = client.newCall(request).execute();
                String res_json = response_json.body().string();
                Gson gson = new Gson();
                res_playlist_obj = gson.fromJson(res_json, Response_my_playlist_screen_2.class);
                // list_playlist_song is static and is replaced only when errcode is 100. With any
                // other code, nothing is queued.
                if (res_playlist_obj.getErrcode() == 100) {
                    list_playlist_song = res_playlist_obj.getPlaylists();
                } else {
                    ary = null;
                    return null;
                }
                // ary is created before the loop, so an empty or missing song list still reaches
                // onPostExecute as a non-null empty list. If the request or parsing throws, ary
                // is set to null and nothing is played.
                ary = new ArrayList<HashMap<String, String>>();
                if (list_playlist_song != null && list_playlist_song.size() > 0) {
                    for (int i = 0; i < list_playlist_song.size(); i++) {
                        // A fresh map for each song. The title, genre and other fields are adapter
                        // fields reused as temporaries for each song.
                        myHashMap = new HashMap<String, String>();
                        title = list_playlist_song.get(i).getTitle();
                        genre = list_playlist_song.get(i).getGenre();
                        art_url = list_playlist_song.get(i).getArtwork_url();
                        stream_url = list_playlist_song.get(i).getStream_url();
                        username = list_playlist_song.get(i).getArtistname();
                        soundcloud_id = list_playlist_song.get(i).getSoundcloud_id();
                        types = list_playlist_song.get(i).getType();
                        // sound_id and soundcloud_id are both filled from getSoundcloud_id.
                        sound_id = list_playlist_song.get(i).getSoundcloud_id();
                        song_id = list_playlist_song.get(i).getId();
                        String tags = (list_playlist_song.get(i).getTag_list());
                        String s404_flag = list_playlist_song.get(i).getS404_flag();
                        // Every queued song gets this source flag as "0" and "Favsongid" as "No".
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
                        // The playlist-level values from the snapshot are copied into every song,
                        // so each queue entry carries its playlist header data.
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
                        myHashMap.put("404_flag", s404_flag);
                        ary.add(myHashMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ary = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void feed) {
            super.onPostExecute(feed);
            // The dialog is dismissed on every outcome, including failure.
            progressDialog.dismiss();
            if (ary != null) {
                // Stops the service this adapter started last time before replacing the queue.
                if (is != null) {
                    mContext.stopService(is);
                }
                // Clears first, so the queue holds only this playlist, and resets the index so
                // playback starts at the first song. An empty song list still clears the queue and
                // starts the service.
                gInstance.music_songs_arr_global.clear();
                gInstance.songindex = 0;
                gInstance.music_songs_arr_global.addAll(ary);
                is = new Intent(mContext, MusicService.class);
                // The PLAY action is what MusicService receives as its start command.
                is.setAction("com.welteza.music.action.PLAY");
                mContext.startService(is);
            }
        }
    }
    /**
     * Opens the subscriber list. The argument is the playlist id, passed as the "playlistid"
     * extra.
     */
    private void subs_list(String scribeid) {
        Intent intent = new Intent(mContext, List_of_subscriber.class);
        intent.putExtra("playlistid", scribeid);
        mContext.startActivity(intent);
    }


}
