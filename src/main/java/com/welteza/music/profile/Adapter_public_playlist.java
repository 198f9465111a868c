/*
 * A RecyclerView adapter that lists public playlists and wires three actions onto each row. Each
 * row shows the playlist name, song count, play count, subscriber count and tags, plus a cover
 * taken from the first non-empty entry of a comma-separated image string. Tapping the row opens
 * suggested_playlist_screen2 with the playlist's details as extras. The play-all button fetches
 * the playlist's songs in a background AsyncTask and, on success, replaces the global song queue
 * in globalsMusic and starts MusicService. The share button packs the row's fields into a
 * one-entry list for gInstance.share_playlist. The play-all click and the task communicate through
 * adapter fields: cre_id, playid and play_name are set before the task starts, and the task leaves
 * its results in ary and the static list_playlist_song.
 */
package com.welteza.music.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.welteza.music.home_page.RoundedImageView;
import com.welteza.music.home_page.model.Response_my_playlist_screen_2;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_public_playlist extends RecyclerView.Adapter<Adapter_public_playlist.ViewHolder>  {
    Context mContext;
    private RecyclerView mRecyclerView;
    Typeface typeface;
    globalsMusic gInstance;
    /**
     * Rows shown by the adapter, read directly by position in every bind and click. A null list is
     * reported as zero items.
     */
    List<Response_public_playlist.PlaylistsBean> msongitem;
    /**
     * t300 holds the resized cover URL sent as the "imgheader" extra, or "No" when the row has no
     * usable image.
     */
    String userid,Playlist_namee,Songscounts,Playlist_userid,Playlistid,t300;
    ProgressDialog progressDialog;
    Response_my_playlist_screen_2 res_playlist_obj;
    ArrayList<HashMap<String, String>> ary;
    List<Response_public_playlist.PlaylistsBean> mit;
    /**
     * Static, so it is shared by every adapter instance. Each successful play-all fetch overwrites
     * it with the playlist's songs.
     */
    public static List<Response_my_playlist_screen_2.PlaylistsBean> list_playlist_song;
    HashMap<String, String> myHashMap;
    /**
     * totalItemCount is only assigned inside the task. The first play-all passes null, which the
     * task turns into "0", and later taps pass that "0".
     */
    String totalItemCount,tag;

    /**
     * Per-song scratch values that the fetch loop overwrites for each song. cre_id, playid and
     * play_name are instead set by the play-all click, just before the task reads them.
     */
    String title, genre, art_url, stream_url, username, soundcloud_id, types, sound_id, song_id,cre_id,playid,play_name;
    /**
     * Built once in the constructor and sent with every play-all Flurry event.
     */
    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();


    public Adapter_public_playlist(Context mcontext, List<Response_public_playlist.PlaylistsBean> msongitem, RecyclerView mRecyclerView) {
        this.msongitem = msongitem;
        this.mContext = mcontext;
        this.mRecyclerView = mRecyclerView;
        // Replaces the calling thread's StrictMode policy with one that permits everything, so
        // StrictMode no longer flags disk or network work on that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        typeface = Typeface.createFromAsset((mContext.getAssets()), "proximanovasoft_regular.otf");
        // USERID comes from the "USER_DETAILS" preferences through the global context. It is null
        // when not stored, and that null is what goes into the Flurry map as kUserId.
        SharedPreferences mPrefs_login = globalsMusic.context.getSharedPreferences("USER_DETAILS",Context.MODE_PRIVATE);
        userid = mPrefs_login.getString("USERID", null);
        gInstance = globalsMusic.getInstance(mcontext);
        flurry_userid_deviceid.put("kUserId",userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);
        // One dialog shared by every play-all task this adapter starts; each task shows it before
        // fetching and dismisses it afterwards.
        progressDialog = new ProgressDialog(mcontext);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);

    }

    @Override
    public int getItemCount() {

        if (msongitem != null) {
            return msongitem.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The adapter position doubles as the item id.
        return position;
    }

    /**
     * Fetches one playlist's songs and turns them into the map format of the global play queue.
     * Its input is the id fields set by the play-all click.
     */
    private class PlayList_Song_Json extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Void doInBackground(String... strings) {

            // Only the first argument is read; a null value becomes "0".
            totalItemCount = strings[0];
            if (totalItemCount == null) {
                totalItemCount = "0";
            }

            // Requests a single page of up to 25 songs starting at index 0. The playlist id comes
            // from playid and the owner id from cre_id, both set on the UI thread by the play-all
            // click before execute().
            String url = gInstance.URL + "web_suggestionplayliast.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=browsesongs&playlistid=" + playid + "&recordsonpage=25&startidx=0&userid=" + cre_id + "&securitycode=" + gInstance.securitycode;

            // Reset first, so an earlier run's list is never queued when this run fails early.
            ary = null;
            try {
                // A blocking call, allowed here because doInBackground runs off the UI thread.
                String json = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
                Gson gson = new Gson();
                res_playlist_obj = gson.fromJson(json, Response_my_playlist_screen_2.class);
                // errcode 100 is treated as success. Any other code returns at once with ary still
                // null, so onPostExecute only dismisses the dialog.
                if (res_playlist_obj.getErrcode() == 100) {
                    list_playlist_song = res_playlist_obj.getPlaylists();
                } else {
                    return null;
                }
                // ary is created before the list is checked. A successful response with no songs
                // still yields an empty, non-null ary, and onPostExecute then clears the global
                // queue. If the request or parsing throws before this line, or errcode is not 100,
                // ary stays null and nothing is queued.
                ary = new ArrayList<>();
                if (list_playlist_song != null && list_playlist_song.size() > 0) {
                    for (int i = 0; i < list_playlist_song.size(); i++) {
                        // A fresh map for each song, so every queue entry is a separate object.
                        myHashMap = new HashMap<>();
                        title = list_playlist_song.get(i).getTitle();
                        genre = list_playlist_song.get(i).getGenre();
                        art_url = list_playlist_song.get(i).getArtwork_url();
                        stream_url = list_playlist_song.get(i).getStream_url();
                        username = list_playlist_song.get(i).getArtistname();
                        soundcloud_id = list_playlist_song.get(i).getSoundcloud_id();
                        types = list_playlist_song.get(i).getType();
                        // sound_id is read from the same getter as soundcloud_id, so both keys
                        // carry the same value.
                        sound_id = list_playlist_song.get(i).getSoundcloud_id();
                        song_id = list_playlist_song.get(i).getId();
                        String tag_list = list_playlist_song.get(i).getTag_list();
                        // Every entry is marked "0" for KCSsongIsFromSoundCloud and "No" for
                        // Favsongid, and is tagged with the playlist id and name it was fetched
                        // from.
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
                        myHashMap.put("404_flag", list_playlist_song.get(i).getS404_flag());
                        ary.add(myHashMap);
                    }
                }
            } catch (Exception e) {
                // The exception is printed and the task finishes normally. If it is thrown partway
                // through the loop, ary already holds the songs added before that point, and
                // onPostExecute queues those.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed on every outcome, including failures.
            progressDialog.dismiss();
            if (ary != null) {
                // The queue is cleared before the new songs are added, so the playlist replaces it
                // rather than extending it. Resetting songindex starts playback at the first song:
                // a 25-song response leaves 25 entries, with index 0 as the current song.
                gInstance.music_songs_arr_global.clear();
                gInstance.songindex = 0;
                gInstance.music_songs_arr_global.addAll(ary);
                Intent intent = new Intent(mContext, MusicService.class);
                // MusicService receives this action through startService and begins playing the
                // freshly loaded queue.
                intent.setAction("com.welteza.music.action.PLAY");
                mContext.startService(intent);

            }


        }

    }

    /**
     * Caches the row's views and handles the three row actions. The row click reads the item
     * position from the RecyclerView at click time, while the button listeners capture the
     * position given to setData.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout mainlayout;
        TextView playlist_name, songscount, plays_text, no_of_follower, tags,subscribe_text;
        ImageView playlist_share, music_image, playall,subscribe_image;
        RoundedImageView image_profile;



        public ViewHolder(View itemView) {
            super(itemView);
            playlist_name = (TextView) itemView.findViewById(R.id.playlist_name);
            songscount = (TextView) itemView.findViewById(R.id.songs_text);
            plays_text = (TextView) itemView.findViewById(R.id.plays_text);
            subscribe_text = (TextView) itemView.findViewById(R.id.subscribe_text);
            no_of_follower = (TextView) itemView.findViewById(R.id.no_of_follower);
            image_profile = (RoundedImageView) itemView.findViewById(R.id.image_profile);
            subscribe_image = (ImageView) itemView.findViewById(R.id.subscribe_image);
            music_image = (ImageView) itemView.findViewById(R.id.music_image);
            playall = (ImageView) itemView.findViewById(R.id.playall);
            playlist_share = (ImageView) itemView.findViewById(R.id.id_playlist_share);
            tags = (TextView) itemView.findViewById(R.id.tags);
            mainlayout = (LinearLayout) itemView.findViewById(R.id.mainlayout);
            // The row height is 37% of gInstance.height, using integer math: 1920 gives
            // 1920*37/100 = 710.
            mainlayout.getLayoutParams().height=(gInstance.height*37)/100;
            itemView.setOnClickListener(this);
        }

        /**
         * Runs on every bind and attaches new play-all and share listeners each time, so those
         * listeners always use the latest bound position.
         */
        public void setData(int position) {
            playlist_name.setText(msongitem.get(position).getPlaylistname());
            songscount.setText(msongitem.get(position).getSongscount());
            plays_text.setText(msongitem.get(position).getTotallisten());

            String imagepram=msongitem.get(position).getImagepram();

            // Picks the first non-empty entry and swaps "large" for "t300x300". For example,
            // ",a-large.jpg,b" skips the leading empty entry and loads "a-t300x300.jpg". If every
            // entry is empty, such as ",,", split returns no entries and music_image is left as it
            // was.
            if (imagepram != null) {
                if (imagepram.length() > 0) {
                    List<String> elephantList = Arrays.asList(imagepram.split(","));
                    for (int i = 0; i < elephantList.size(); i++) {
                        if (elephantList.get(i).length() <= 0) {

                        } else {

                            String artwork_url1 = elephantList.get(i);
                            String artwork_url = artwork_url1.replace("large", "t300x300");
                            Picasso.with(mContext).load(artwork_url).into(music_image);
                            break;
                        }
                    }
                } else {
                    music_image.setImageResource(R.drawable.artistplaceholder);
                }
            } else {
                music_image.setImageResource(R.drawable.artistplaceholder);
            }



            subscribe_text.setText(msongitem.get(position).getSubscribers());

             tag=msongitem.get(position).getTag_list();

            // A null tag list is reset to empty text, because a recycled row would otherwise keep
            // the previous row's tags.
            if(tag!=null){
                // Tags are widened for display. For example, "rock,pop" becomes "rock,  pop". A
                // null tag list clears the text.
                tag=tag.replace(",",",  ");
                tags.setText(tag);

            } else {
                tags.setText("");
            }

            playall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same event name is sent to Flurry, with the user and device map, and to
                    // Facebook app events, with the shared parameters bundle.
                    FlurryAgent.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn", flurry_userid_deviceid);
                    Bundle parameters = gInstance.parameters;
                    AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
                    logger.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn", parameters);

                    // These three fields must be set before execute(), because doInBackground
                    // reads them to build the request and to label each queued song.
                    cre_id=msongitem.get(position).getUserid();
                    playid=msongitem.get(position).getId();
                    play_name=msongitem.get(position).getPlaylistname();
                    new PlayList_Song_Json().execute(totalItemCount);

                }
            });

            playlist_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // share_playlist receives a list holding one map of this playlist's fields,
                    // with "type" fixed to "playlist".
                    ArrayList<HashMap<String,String>>list=new ArrayList<>();
                    HashMap<String,String>mit=new HashMap<>();

                    String imagepram=msongitem.get(position).getImagepram();
                    if (imagepram != null) {
                        if (imagepram.length() > 0) {
                            List<String> elephantList = Arrays.asList(imagepram.split(","));
                            for (int i = 0; i < elephantList.size(); i++) {
                                if (elephantList.get(i).length() <= 0) {

                                } else {

                                    String artwork_url1 = elephantList.get(i);
                                    String artwork_url = artwork_url1.replace("large", "t300x300");
                                    // imagepram becomes the resized URL of the first non-empty
                                    // entry. When there is none, the raw string, which may be
                                    // empty or null, is shared as-is.
                                    imagepram=artwork_url;
                                    break;
                                }
                            }
                        }
                    }

                    mit.put("id",msongitem.get(position).getId());
                    mit.put("followers",msongitem.get(position).getFollowers());
                    mit.put("imagepram",imagepram);
                    mit.put("name",msongitem.get(position).getName());
                    mit.put("playlistname",msongitem.get(position).getPlaylistname());
                    mit.put("songscount",msongitem.get(position).getSongscount());
                    mit.put("subscribers",msongitem.get(position).getSubscribers());
                    mit.put("tag_list",msongitem.get(position).getTag_list());
                    mit.put("totallisten",msongitem.get(position).getTotallisten());
                    mit.put("type","playlist");
                    mit.put("userid",msongitem.get(position).getUserid());
                    // The avatar value is appended to gInstance.profileURL to form a full image
                    // address.
                    mit.put("userimage",gInstance.profileURL+msongitem.get(position).getAvatar());

                    list.add(mit);

                    gInstance.share_playlist(list,mContext);


                }

            });

        }

        @Override
        public void onClick(View view) {

            // The item is looked up from the clicked view's layout position at click time, not
            // from a bound position.
            int itemPosition = mRecyclerView.getChildLayoutPosition(view);


            Playlist_namee = msongitem.get(itemPosition).getPlaylistname();
            Songscounts = msongitem.get(itemPosition).getSongscount();
            // The "playlist_userid" extra carries the owner's id (getUserid()), while "playlistid"
            // carries getId().
            Playlist_userid = msongitem.get(itemPosition).getUserid();
            Playlistid=msongitem.get(itemPosition).getId();
            String imgheader=msongitem.get(itemPosition).getImagepram();
            String user_profile_image_before=msongitem.get(itemPosition).getAvatar();
            String user_profile_image=gInstance.profileURL+user_profile_image_before;
            String name=msongitem.get(itemPosition).getName();
            String subscriber_count=msongitem.get(itemPosition).getSubscribers();
            String plays_count=msongitem.get(itemPosition).getTotallisten();
            String followers=msongitem.get(itemPosition).getFollowers();

            // t300 falls back to "No" when the string is null, empty, or has no non-empty entry.
            // When an entry is found, it is also loaded into this row's music_image before the
            // next screen opens.
            if(imgheader!=null){
                if(imgheader.length()>0){
                    t300="No";
                    List<String> elephantList = Arrays.asList(imgheader.split(","));

                    for (int i = 0; i < elephantList.size(); i++) {
                        if (elephantList.get(i).length() <= 0) {

                        } else {

                            String artwork_url1 = elephantList.get(i);
                            String artwork_url = artwork_url1.replace("large", "t300x300");
                            t300=artwork_url;

                            Picasso.with(mContext).load(t300).into(music_image);
                            break;
                        }
                    }

                }else{
                    t300="No";
                }

            }else{
                t300="No";
            }



            // Every value shown in the row, plus the owner's avatar URL and follower count, is
            // passed as an extra, so the next screen can draw its header before loading anything.
            Intent myintent = new Intent(mContext, suggested_playlist_screen2.class);
            myintent.putExtra("playlist_userid", Playlist_userid);
            myintent.putExtra("playlist_name", Playlist_namee);
            myintent.putExtra("songscount", Songscounts);
            myintent.putExtra("playlistid", Playlistid);
            myintent.putExtra("imgheader",t300);
            myintent.putExtra("user_profile_image",user_profile_image);
            myintent.putExtra("name",name);
            myintent.putExtra("subscriber_count",subscriber_count);
            myintent.putExtra("plays_count",plays_count);
            myintent.putExtra("followers",followers);


            mContext.startActivity(myintent);
        }
    }
}
