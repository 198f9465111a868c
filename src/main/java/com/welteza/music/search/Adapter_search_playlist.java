/*
 * Shows playlist search results in a RecyclerView, where each result is a map of string fields
 * keyed by names such as "Playlistname", "Imagepram" and "created_userid", and handles taps on
 * each row. Tapping the row opens the playlist screen, the creator area opens a profile, either
 * subscriber text opens the subscriber list, and the share icon passes a one-entry list to the
 * global share helper. The play icon copies the row's fields into adapter fields, then
 * PlayList_Song_Json fetches the songs with Retrofit, turns each song into a map carrying those
 * fields, refills the global song queue and starts MusicService. Adapter fields such as t300 and
 * playlist_name are shared by every row and overwritten on each bind or click, so they hold only
 * the latest row's values.
 */
package com.welteza.music.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import com.welteza.music.urls.RetrofitClientString;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every row's data and handlers come from msongitem by index, so row N always shows and acts on
 * msongitem.get(N) as it stood when the row was bound.
 */
class Adapter_search_playlist extends RecyclerView.Adapter<Adapter_search_playlist.ViewHolder> {
    /**
     * Stored by reference, not copied, so a caller that changes this list must notify the adapter
     * before the row count and bound rows match it again.
     */
    private ArrayList<HashMap<String, String>> msongitem;
    private Context mContext;
    /**
     * Read only in the row click handler, to turn the tapped item view back into its layout
     * position.
     */
    private RecyclerView mRecyclerView;
    globalsMusic gInstance;
    private String userid;
    /**
     * The MusicService intent this adapter instance last started; it stays null until the first
     * successful play-all and is stopped before a new one starts.
     */
    Intent is;
    ArrayList<HashMap<String,String>> ary;
    HashMap<String,String> myHashMap;
    /**
     * Static, so every adapter instance shares it; a successful play-all response replaces it and
     * later screens can read the last loaded songs through it.
     */
    public static List<Response_my_playlist_screen_2.PlaylistsBean> list_playlist_song;
    Response_my_playlist_screen_2 res_playlist_obj;
    /**
     * Instance-wide scratch values: setData, the row click and play-all write them, and the
     * request callback reads the play-all ones, so a later bind can change a value before a
     * pending callback reads it.
     */
    String Tag,username,title,t300,totalItemCount,soundcloud_id,art_url,stream_url,types,sound_id,
            song_id,genre,cre_id,play_name,playlist_name,songcount,songscount,namee,playlist_userid,playlistid,playid,playscount,subscribercount,back_imge,t3001,user_profile_image,subs_state;

    /**
     * Built once here, so if USERID was missing the map keeps a null user id for every later
     * Flurry event from this adapter.
     */
    Map<String,String> flurry_userid_deviceid=new HashMap<String,String>();
    ProgressDialog progressDialog;


    Typeface typeface;
    // data is passed into the constructor
    Adapter_search_playlist(Context context, ArrayList<HashMap<String, String>> msongitem,RecyclerView recyclerView) {
        this.msongitem = msongitem;
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        // Installs a permit-all StrictMode policy on the calling thread, usually the main thread,
        // so no StrictMode thread violations are reported there afterwards.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // createFromAsset throws if the font file is missing from the assets, so a missing asset
        // stops the adapter from being built.
        typeface=Typeface.createFromAsset(mContext.getAssets(),"proximanovasoft_regular.otf");
        // Reads the preferences through the global context in globalsMusic, not the context passed
        // in, so that context must already be set before any adapter is created.
        SharedPreferences sharedPreferences = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("USERID", null);
        gInstance = globalsMusic.getInstance(context);
        // One dialog, created here and reused by every play-all request from this adapter.
        progressDialog = new ProgressDialog(mContext);

        flurry_userid_deviceid.put("kUserId",userid);
        flurry_userid_deviceid.put("deviceId",gInstance.device_id);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout params from the row XML apply.
        View view = mInflater.inflate(R.layout.test, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // All binding work happens in the holder, which reads msongitem at this position.
        holder.setData(position);
    }

    // total number of rows
    @Override
    public int getItemCount()
    {
        // A null list gives zero rows instead of a NullPointerException.
        if (msongitem != null) {
            return msongitem.size();
        }
        return 0;
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView playlist_namee, songscounts, plays_text, subscribe_text, playlist_username, no_of_follower,tags,subs_txt;
        private ImageView music_image, image_profile, playall, playlist_share;
        LinearLayout mainlayout,user_profile,setlayout;
        /**
         * Looks up every child view once per holder, so recycled rows reuse these references
         * instead of searching the tree on each bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            playlist_namee = itemView.findViewById(R.id.playlist_name);
            songscounts = itemView.findViewById(R.id.songs_text);
            plays_text = itemView.findViewById(R.id.plays_text);
            subscribe_text = itemView.findViewById(R.id.subscribe_text);
            playlist_username = itemView.findViewById(R.id.playlist_username);
            no_of_follower = itemView.findViewById(R.id.no_of_follower);
            image_profile = itemView.findViewById(R.id.image_profile);
            user_profile=itemView.findViewById(R.id.user_profile);
            music_image = itemView.findViewById(R.id.music_image);
            playall = itemView.findViewById(R.id.subscribe_image);
            playlist_share = itemView.findViewById(R.id.id_playlist_share);
            tags=itemView.findViewById(R.id.tags);
            subs_txt=itemView.findViewById(R.id.textView10);
            // The catch hides a missing setlayout or music_image; if setlayout is absent,
            // music_image keeps its XML height, because the exception skips the next line.
            try {
                mainlayout=itemView.findViewById(R.id.mainlayout);
                setlayout=itemView.findViewById(R.id.setlayout);
                // Height is 28% of the height stored in gInstance, multiplied before dividing so
                // integer division keeps precision: 2000 * 28 = 56000, then / 100 = 560 pixels.
                setlayout.getLayoutParams().height= gInstance.height*28/100;
                music_image.getLayoutParams().height= gInstance.height*28/100;
            } catch (Exception e){}
            // The holder handles taps on the whole row; the inner views get their own listeners in
            // setData.
            itemView.setOnClickListener(this);
        }

        /**
         * Called on every bind, so each listener below is replaced and captures this bind's
         * position; a click after the list changes without a rebind uses that older index.
         */
        public void setData(final int position) {
            playlist_name = msongitem.get(position).get("Playlistname");
            playlist_namee.setText(playlist_name);

            songscount = msongitem.get(position).get("getSongscount");
            songscounts.setText(songscount);
            playlist_userid = msongitem.get(position).get("created_userid");

            playlistid = msongitem.get(position).get("getId");
            plays_text.setText(msongitem.get(position).get("plays_count"));
            subscribe_text.setText(msongitem.get(position).get("subscriber_count"));
            playlist_username.setText(msongitem.get(position).get("name")+" shared");
            no_of_follower.setText(msongitem.get(position).get("followers")+" followers");
            String back_imge = msongitem.get(position).get("Imagepram");
            if (back_imge != null) {
                if (back_imge.length() > 0) {
                    // Takes the first non-empty comma-separated entry and swaps "large" for
                    // "t300x300", so "a-large.jpg,b-large.jpg" loads "a-t300x300.jpg"; an empty
                    // first entry such as in ",c-large.jpg" is skipped.
                    List<String> img_items = Arrays.asList(back_imge.split(","));
                    for (int i = 0; i < img_items.size(); i++) {
                        if (img_items.get(i).length() > 0) {
                            t300 = img_items.get(i);
                            t300 = t300.replace("large", "t300x300");
                            Picasso.with(mContext).load(t300).into(music_image);
                            break;
                        }
                    }
                }
                else {
                    music_image.setImageResource(R.drawable.artistplaceholder);
                    t300="No";
                }
            } else {
                music_image.setImageResource(R.drawable.artistplaceholder);
                t300="No";
            }

            String profile_pic = msongitem.get(position).get("thumb");
            // Built before the check but used only when the path passes the null, "null" and empty
            // tests below.
            String profile_picture = gInstance.profileURL + profile_pic;
            // The literal text "null" is treated like a missing value and gets the placeholder
            // instead of a network load.
            if (profile_pic != null && !profile_pic.equals("null") && profile_pic.length() != 0) {
                // Picasso shows the placeholder while loading and the same image if the load
                // fails.
                Picasso.with(mContext).load(profile_picture).placeholder(R.drawable.userplaceholder).error(R.drawable.userplaceholder).into(image_profile);
            } else {
                image_profile.setImageResource(R.drawable.userplaceholder2x);
            }

            Tag = msongitem.get(position).get("Tag_list");
            if(Tag!=null) {
                // Adds two spaces after each comma, so "rock,pop" shows as "rock,  pop". A null
                // tag list clears the view's text.
                Tag = Tag.replace(",", ",  ");
                tags.setText(Tag);
            } else {
                tags.setText("");
            }

            // Opens the creator's profile; unlike the avatar handler below, it also sends an
            // "Avatar" extra and uses "search_playlist" as the "from" value.
            user_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Avatar = msongitem.get(position).get("Avatar");
                    String count_follower = msongitem.get(position).get("followers");
                    String count_following = msongitem.get(position).get("following");
                    String name = msongitem.get(position).get("name");
                    String imgpram = msongitem.get(position).get("Avatar");
                    String created_by_id = msongitem.get(position).get("created_userid");
                    String Tag_list=msongitem.get(position).get("Tag_list");
                    Intent intent = new Intent(mContext, Profile_User.class);
                    intent.putExtra("imageurl", Avatar);
                    intent.putExtra("count_follower", count_follower);
                    intent.putExtra("count_following", count_following);
                    intent.putExtra("name", name);
                    intent.putExtra("Avatar", imgpram);
                    intent.putExtra("created_by_id", created_by_id);
                    intent.putExtra("userid", userid);
                    intent.putExtra("from", "search_playlist");
                    mContext.startActivity(intent);
                }
            });

            // Same destination as the user_profile handler, with "sugested_playlist" as the "from"
            // value and no separate "Avatar" extra.
            image_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Avatar = msongitem.get(position).get("Avatar");
                    String count_follower = msongitem.get(position).get("followers");
                    String count_following = msongitem.get(position).get("following");
                    String name = msongitem.get(position).get("name");
                    String created_by_id = msongitem.get(position).get("created_userid");
                    Intent intent = new Intent(mContext, Profile_User.class);
                    intent.putExtra("imageurl", Avatar);
                    intent.putExtra("count_follower", count_follower);
                    intent.putExtra("count_following", count_following);
                    intent.putExtra("name", name);
                    intent.putExtra("created_by_id", created_by_id);
                    intent.putExtra("userid", userid);
                    intent.putExtra("from","sugested_playlist");
                    mContext.startActivity(intent);

                }
            });

            playall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The same event name goes to both Flurry and the Facebook logger before the
                    // songs are fetched, so a failed fetch is still logged.
                    FlurryAgent.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn",flurry_userid_deviceid);
                    AppEventsLogger logger1 = AppEventsLogger.newLogger(mContext);
                    logger1.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn", gInstance.parameters);
                    // These adapter fields are read later by the request callback, which copies
                    // them into every song map of the new queue.
                    cre_id = msongitem.get(position).get("created_userid");
                    playid = msongitem.get(position).get("getId");
                    play_name = msongitem.get(position).get("Playlistname");
                    songcount = msongitem.get(position).get("getSongscount");
                    namee = msongitem.get(position).get("name");
                    user_profile_image = msongitem.get(position).get("Avatar");
                    playscount = msongitem.get(position).get("plays_count");
                    subscribercount = msongitem.get(position).get("subscriber_count");
                    // Same derivation as in setData, kept in t3001 instead of t300: the first
                    // non-empty entry with "large" swapped for "t300x300", or "No" when the value
                    // is null or empty.
                    Adapter_search_playlist.this.back_imge = msongitem.get(position).get("Imagepram");
                    if (back_imge != null) {
                        if (back_imge.length() > 0) {
                            List<String> img_items = Arrays.asList(back_imge.split(","));
                            for (int i = 0; i < img_items.size(); i++) {
                                if (img_items.get(i).length() > 0) {
                                    t3001 = img_items.get(i);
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

                    // Passes the adapter's own totalItemCount field, which PlayList_Song_Json then
                    // sets to "0" when it is null.
                    PlayList_Song_Json(totalItemCount);
                }
            });

            playlist_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the share payload from this row alone, renaming keys to lower case,
                    // such as "getId" to "id" and "plays_count" to "totallisten".
                    ArrayList<HashMap<String, String>> current_share = new ArrayList<>();
                    HashMap<String,String> temp=new HashMap<String,String>();
                    // Unlike the other derivations there is no "No" fallback: a null or empty
                    // value is shared as it is, and a value with no non-empty entry keeps its
                    // original text.
                    String t300 = msongitem.get(position).get("Imagepram");
                    if(t300!=null) {
                        if (t300.length() > 0) {
                            List<String> img_items = Arrays.asList(t300.split(","));
                            for (int i = 0; i < img_items.size(); i++) {
                                if (img_items.get(i).length() > 0) {
                                    t300 = img_items.get(i);
                                    t300 = t300.replace("large", "t300x300");
                                    break;
                                }
                            }
                        }
                    }

                    temp.put("id", msongitem.get(position).get("getId"));
                    temp.put("followers",msongitem.get(position).get("followers"));
                    temp.put("imagepram",t300);
                    temp.put("name",msongitem.get(position).get("name"));
                    temp.put("playlistname",msongitem.get(position).get("Playlistname"));
                    temp.put("songscount",msongitem.get(position).get("getSongscount"));
                    temp.put("subscribers",msongitem.get(position).get("subscriber_count"));
                    temp.put("tag_list",msongitem.get(position).get("Tag_list"));
                    temp.put("totallisten",msongitem.get(position).get("plays_count"));
                    temp.put("type","playlist");
                    temp.put("userid",msongitem.get(position).get("created_userid"));
                    // The profile base URL is prefixed without the null check used for display, so
                    // a missing thumb yields the base URL followed by "null".
                    temp.put("userimage", gInstance.profileURL+msongitem.get(position).get("thumb"));

                    current_share.add(temp);
                    // The list always holds exactly one map, this row's playlist.
                    gInstance.share_playlist(current_share, mContext);
                }
            });

            // Both the subscriber label and the subscriber count open the same list for this row's
            // playlist id.
            subs_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String playlistid=msongitem.get(position).get("getId");
                    subs_list(playlistid);
                }
            });

            subscribe_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String playlistid=msongitem.get(position).get("getId");
                    subs_list(playlistid);
                }
            });

        }

        @Override
        public void onClick(View view) {
            // Unlike the inner handlers, this reads the position from the RecyclerView at click
            // time rather than capturing the bind position.
            int position = mRecyclerView.getChildLayoutPosition(view);
            playlist_name = msongitem.get(position).get("Playlistname");
            songscount = msongitem.get(position).get("getSongscount");
            playlist_userid = msongitem.get(position).get("created_userid");
            playlistid = msongitem.get(position).get("getId");
            String back_imge = msongitem.get(position).get("Imagepram");
            String Tag_list=msongitem.get(position).get("Tag_list");
            String profile_pics = msongitem.get(position).get("Avatar");
            // "Avatar" already holds the full address (profileURL + path), as play-all passes it on.
            String user_profile_image = profile_pics;
            String namee = msongitem.get(position).get("name");
            String subscribercount = msongitem.get(position).get("subscriber_count");
            String playscount = msongitem.get(position).get("plays_count");
            // Repeats the setData image derivation and also reloads the image into this holder's
            // music_image, then sends t300 as "imgheader", or "No" when the value is null or
            // empty.
            if (back_imge != null) {
                if (back_imge.length() > 0) {
                    List<String> img_items = Arrays.asList(back_imge.split(","));
                    for (int i = 0; i < img_items.size(); i++) {
                        if (img_items.get(i).length() > 0) {
                            t300 = img_items.get(i);
                            t300 = t300.replace("large", "t300x300");
                            Picasso.with(mContext).load(t300).into(music_image);
                            break;
                        }
                    }

                } else {
                    t300 = "No";
                }
            } else {
                t300 = "No";
            }

            // The suggested playlist screen gets this row's fields and "fromsearch" as the "from"
            // value.
            Intent obj = new Intent(mContext, suggested_playlist_screen2.class);
            obj.putExtra("playlist_userid", playlist_userid);
            obj.putExtra("playlist_name", playlist_name);
            obj.putExtra("songscount", songscount);
            obj.putExtra("playlistid", playlistid);
            obj.putExtra("imgheader", t300);
            obj.putExtra("from", "fromsearch");
            obj.putExtra("tag_list",Tag_list);
            obj.putExtra("user_profile_image", user_profile_image);
            obj.putExtra("name", namee);
            obj.putExtra("subscriber_count", subscribercount);
            obj.putExtra("plays_count", playscount);
            obj.putExtra("followers",msongitem.get(position).get("followers"));
            mContext.startActivity(obj);





        }
    }

    /**
     * Only the playlist id is passed; the subscriber screen handles everything else.
     */
    private void subs_list(String playlistid) {
        Intent obj=new Intent(mContext, List_of_subscriber.class);
        obj.putExtra("playlistid",playlistid);
        mContext.startActivity(obj);
    }

    /**
     * Must run after play-all has set playid, cre_id and the other fields, since the request and
     * the callback read them.
     */
    private void PlayList_Song_Json(String totalItemCount) {
        // show comes before setContentView because a ProgressDialog builds its default content
        // when first shown; setting the layout afterwards replaces that content with the custom
        // one.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        // The dialog cannot be cancelled with the back button. It is dismissed when the request
        // below completes or fails.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progressdialog);


        this.totalItemCount = totalItemCount;
        // A null count becomes "0"; any other value, including an empty string, is kept as it is.
        if (this.totalItemCount == null) {
            this.totalItemCount = "0";
        }

        // The playlist id and creator id come from the play-all fields; the other literal
        // arguments are sent unchanged on every call.
        Call<String> call = RetrofitClientString.getInstance().getApi().getPlaylist(gInstance.appversion,gInstance.device_id,"Android", "browsesongs",playid, "25", "0",cre_id,"API_SECRET_PLACEHOLDER");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> res) {
                // Each path below dismisses the dialog: a non-100 errcode, a parse or null-body
                // exception, an HTTP error and a network failure.
                if (res.isSuccessful()) {
                    try {
                        String res_str = res.body();

                        Gson playlist_modelgson = new Gson();
                        // A null body makes fromJson return null, so getErrcode throws and the
                        // catch below dismisses the dialog.
                        res_playlist_obj = playlist_modelgson.fromJson(res_str, Response_my_playlist_screen_2.class);
                        // Any errcode other than 100 leaves list_playlist_song as an earlier call
                        // left it, and nothing is queued.
                        if (res_playlist_obj.getErrcode() == 100) {
                            list_playlist_song = res_playlist_obj.getPlaylists();
                        } else {
                            progressDialog.dismiss();
                            return;
                        }
                        // Created fresh on each response, so songs from an earlier play-all never
                        // mix into the new queue.
                        ary = new ArrayList<HashMap<String, String>>();
                        // If the errcode is 100 but there are no playlists, ary stays empty.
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
                                String tag_list=list_playlist_song.get(i).getTag_list();
                                // "KCSsongIsFromSoundCloud" is always "0" and "Favsongid" always
                                // "No" for songs queued from here.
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
                                // The playlist-level values are copied into every song map, so
                                // each queued song carries its playlist's id, name, header image
                                // and counts.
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
                                // Copied per song from the response, unlike the playlist-level
                                // values above.
                                myHashMap.put("404_flag",list_playlist_song.get(i).getS404_flag());

                                ary.add(myHashMap);
                            }
                        }

                        // Dismissed before playback starts.
                        progressDialog.dismiss();
                        // ary is always a new list at this point, so even an empty result clears
                        // the global queue and starts the service.
                        if (ary != null) {
                            // Stops only the service intent this adapter started earlier; with no
                            // earlier start, nothing is stopped.
                            if (is != null) {
                                mContext.stopService(is);
                            }
                            // The queue is cleared and refilled and the index reset to 0 before
                            // startService, so the new songs are in place when the play intent is
                            // sent.
                            gInstance.music_songs_arr_global.clear();
                            gInstance.songindex = 0;
                            gInstance.music_songs_arr_global.addAll(ary);
                            is = new Intent(mContext, MusicService.class);
                            is.setAction(gInstance.service.ACTION_PLAY);
                            mContext.startService(is);
                        }

                    } catch (Exception e) {
                        // Any exception from parsing or building the queue is logged, and the
                        // dialog is closed so the screen does not stay blocked.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures only close the dialog; the global queue and the running service
                // stay as they were.
                progressDialog.dismiss();
            }
        });
    }


    @Override
    public long getItemId(int position) {
        // The id equals the row index, so it follows position, not the playlist shown in that row.
        return position;
    }
}
