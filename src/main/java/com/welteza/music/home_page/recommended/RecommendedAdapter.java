/*
 * Shows a list of recommended tracks as RecyclerView rows, each with artwork, title, artist name
 * and a dots button. Each bind highlights in green the row whose id matches the "song_id" of the
 * entry at songindex in the shared globalsMusic queue. Tapping a row replaces that shared queue
 * with one map per list item, points songindex at the tapped position, stops the service intent
 * this adapter started before, starts MusicService with a PLAY action and rebinds every row so the
 * highlight moves. Tapping the dots opens either a guest pop-up or an options pop-up carrying the
 * track's details, chosen by the saved user id.
 */
package com.welteza.music.home_page.recommended;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.welteza.music.R;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.home_page.PopUpOptionActivity;
import com.welteza.music.home_page.model.Response_Playlist_Channel;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.BatchListViewHolder> {

    private Context context;
    /**
     * Held by reference as passed to the constructor; getItemCount and both click listeners read
     * it directly, so its size and order decide row positions and queue indices.
     */
    List<Response_Playlist_Channel.RecentPlayList> mayLikes;
    /**
     * Rewritten on every bind and read later by the dots listener, so a tap sees the value from
     * the most recent bind of any row.
     */
    String userid;
    ArrayList<HashMap<String, String>> ary;
    /**
     * Kept across row taps so the next tap can stop the service started by the previous one; it is
     * null until the first tap in this adapter.
     */
    Intent is;
    HashMap<String, String> myHashMap;
    /**
     * Adapter-wide scratch fields that each bind or tap overwrites; they keep no per-row state.
     */
    String img,title_song,art_url,stream_url, genre ,soundcloud_id;
    globalsMusic gInstance;
    public class BatchListViewHolder extends RecyclerView.ViewHolder
    {
        TextView track_title,id_playlist_name;
        ImageView back_img,dots;

        LinearLayout popular_layout;

        public BatchListViewHolder(View view)
        {
            super(view);

            popular_layout = (LinearLayout) view.findViewById(R.id.manlayout);
            track_title = (TextView) view.findViewById(R.id.track_title);
            back_img = (ImageView)view.findViewById(R.id.track_image);
            id_playlist_name =  (TextView)view.findViewById(R.id.username);
            dots =(ImageView)view.findViewById(R.id.dotsimage);
            // The dots icon is sized to a tenth of the width stored in the globalsMusic instance,
            // in integer arithmetic: a width of 1080 gives 1080*10/100 = 108. This reads the outer
            // gInstance, so the constructor must have set it before any holder is built.
            dots.getLayoutParams().width = gInstance.width*10/100;

        }
    }

    public RecommendedAdapter(Context context, List<Response_Playlist_Channel.RecentPlayList> mayLikes) {
        this.context = context;
        this.mayLikes = mayLikes;
        // Must run before the first onCreateViewHolder, because each holder's constructor reads
        // gInstance.width.
        gInstance = globalsMusic.getInstance(context);
    }

    @Override
    public BatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView, which the holder's constructor resizes through getLayoutParams.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recomanded_playlist_view_all, parent, false);
        return new BatchListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BatchListViewHolder holder, final int position) {

        img = mayLikes.get(position).getArtworkUrl();
        holder.id_playlist_name.setText(mayLikes.get(position).getArtistname());
        holder.track_title.setText(mayLikes.get(position).getTitle());
        // The font is loaded from assets again on each bind and applied to both text views.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "proximanovasoft_regular.otf");
        holder.track_title.setTypeface(custom_font);
        holder.id_playlist_name.setTypeface(custom_font);
        // Gives null when no USERID was ever saved, which the dots listener treats as a guest.
        userid = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).getString("USERID", null);
        // Null or empty artwork URLs fall back to the placeholder drawable, which also replaces
        // any image left over from a recycled row; only a non-empty URL goes through Picasso.
        if (img != null) {
            if (img.length() > 0) {
                Picasso.with(context).load(img).into(holder.back_img);
            } else {
                holder.back_img.setImageResource(R.drawable.placeholder);
            }
        } else {
            holder.back_img.setImageResource(R.drawable.placeholder);
        }
        // If the global queue is empty or songindex is past its end, get throws, the exception is
        // caught, and the row gets the plain white and divider colors.
        try {
            // Highlight the row of the song that is currently playing
            String id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_id");
            // A null id on this item throws here as well and lands in the catch below, so the row
            // gets the non-highlight colors.
            if(mayLikes.get(position).getId().equals(id)){
                holder.track_title.setTextColor(context.getResources().getColor(R.color.Green_app));
                holder.id_playlist_name.setTextColor(context.getResources().getColor(R.color.Green_app));
            }else{
                holder.track_title.setTextColor(context.getResources().getColor(R.color.white));
                holder.id_playlist_name.setTextColor(context.getResources().getColor(R.color.divider));}
        }catch(Exception e){
            holder.track_title.setTextColor(context.getResources().getColor(R.color.white));
            holder.id_playlist_name.setTextColor(context.getResources().getColor(R.color.divider));
        }


        // The listener captures the position from this bind; it is used as the start index of the
        // new queue.
        holder.popular_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                FlurryAgent.logEvent("Only_For_Banner_Tapped");
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent("Only_For_Banner_Tapped", gInstance.parameters);
                // Build the play queue from the whole list and start playback at this item
                ary = new ArrayList<>();
                // Every item gets a map with the same keys: "song_id" and "playlist_id" both hold
                // the item id, artwork fills "artwork_url" and "imgheader", and keys the model has
                // no value for get empty strings.
                for (int i = 0; i < mayLikes.size(); i++) {
                    myHashMap = new HashMap<>();
                    myHashMap.put("KCSsongIsFromSoundCloud", "0");
                    myHashMap.put("genre", "");
                    myHashMap.put("artwork_url", mayLikes.get(i).getArtworkUrl());
                    myHashMap.put("stream_url", mayLikes.get(i).getStreamUrl());
                    myHashMap.put("title", mayLikes.get(i).getTitle());
                    myHashMap.put("artistname", mayLikes.get(i).getArtistname());
                    myHashMap.put("soundcloud_id", mayLikes.get(i).getsoundcloud_id());
                    myHashMap.put("types", "");
                    myHashMap.put("sound_id", "");
                    myHashMap.put("song_id", mayLikes.get(i).getId());
                    myHashMap.put("tags", "");
                    myHashMap.put("Favsongid", "No");
                    myHashMap.put("playlist_id", mayLikes.get(i).getId());
                    myHashMap.put("playlist_name", "");
                    myHashMap.put("playlist_userid", "");
                    myHashMap.put("songscount", "");
                    myHashMap.put("imgheader", mayLikes.get(i).getArtworkUrl());
                    myHashMap.put("name", "");
                    myHashMap.put("user_profile_image", "");
                    myHashMap.put("plays_count", "");
                    myHashMap.put("subscriber_count", "");
                    myHashMap.put("404_flag","");
                    ary.add(myHashMap);
                }
                if (is != null) {
                    context.stopService(is);
                }
                // Shows the activity's progress indicators and hides its play controls while
                // playback starts, so gInstance.activity must already be set.
                gInstance.activity.progress.setVisibility(View.VISIBLE);
                gInstance.activity.play_player.setVisibility(View.INVISIBLE);
                gInstance.activity.big_progress.setVisibility(View.VISIBLE);
                gInstance.activity.btnPlay.setVisibility(View.INVISIBLE);
                gInstance.music_songs_arr_global.clear();
                // The queue is built in list order, so the position is also the queue index:
                // tapping the third row sets songindex to 2, which names that same track.
                gInstance.songindex = position;
                gInstance.songid = mayLikes.get(position).getId();
                gInstance.music_songs_arr_global.clear();
                gInstance.music_songs_arr_global.addAll(ary);

                is = new Intent(context, MusicService.class);
                is.setAction("com.welteza.music.action.PLAY");
                context.startService(is);

                // Rebinding all rows lets each row rerun the highlight check against the new
                // songindex.
                notifyDataSetChanged();
            }
        });
        holder.dots.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Any exception raised while building or starting either pop-up is swallowed, so
                // the tap then does nothing.
                try {

                    // With no saved USERID, userid is null and the user is treated as a guest.
                    if (userid == null || userid.equals("0")) {
                        final Intent aIntent = new Intent(context, PopUpGuestUser.class);
                        context.startActivity(aIntent);
                    } else {
                        // This pop-up receives "search" as MyVal, "0" as the SoundCloud flag and
                        // an empty genre, and soundcloud_id is put twice with the same value.
                        title_song = mayLikes.get(position).getTitle();
                        art_url = mayLikes.get(position).getArtworkUrl();
                        stream_url = mayLikes.get(position).getStreamUrl();
                        genre = "";
                        soundcloud_id = mayLikes.get(position).getsoundcloud_id();
                        String id = mayLikes.get(position).getId();
                        Intent inn = new Intent(context, PopUpOptionActivity.class);
                        inn.putExtra("Img", art_url);
                        inn.putExtra("title", title_song);
                        inn.putExtra("MyVal", "search");
                        inn.putExtra("listeners", "");
                        inn.putExtra("id", id);
                        inn.putExtra("stream_url", stream_url);
                        inn.putExtra("genre", genre);
                        inn.putExtra("username", "");
                        inn.putExtra("soundcloud_id", soundcloud_id);
                        inn.putExtra("tags", "");
                        inn.putExtra("KCSsongIsFromSoundCloud", "0");
                        inn.putExtra("soundcloud_id", soundcloud_id);
                        inn.putExtra("type", "");
                        context.startActivity(inn);
                    }
                } catch (Exception e) {

                }

            }
        });

    }
    @Override
    public int getItemCount() {
        // One row per list item; an empty list shows no rows.
        return mayLikes.size();
    }
}
