/*
 * Shows the "for you" recommended tracks as RecyclerView rows with artwork, title, artist name and
 * a dots button, reading each item from a ForYou model. Each bind colors the row green when its id
 * matches the "song_id" at songindex in the shared globalsMusic queue. Tapping a row replaces the
 * shared queue with one map per list item, sets songindex to the tapped position, stops the intent
 * started by this adapter's previous tap, starts MusicService with a PLAY action and rebinds all
 * rows. Tapping the dots opens a guest pop-up when no real user id is saved, and otherwise an
 * options pop-up with the track's details.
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
import com.welteza.music.home_page.recommendedModel.ForYou;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Recommended_foryou_Adapter extends RecyclerView.Adapter<Recommended_foryou_Adapter.BatchListViewHolder> {

    private Context context;
    /**
     * Held as passed in; row count, highlight checks and the queue built on a tap all read this
     * list, so its order fixes both row positions and queue indices.
     */
    private List<ForYou> forYous;
    /**
     * Refreshed on every bind and read by the dots listener, so a tap uses the value left by the
     * latest bind of any row.
     */
    String userid;
    ArrayList<HashMap<String, String>> ary;
    /**
     * Null until the first row tap in this adapter; each later tap stops the service through this
     * intent before starting a new one.
     */
    Intent is;
    HashMap<String, String> myHashMap;
    /**
     * Scratch fields shared by all rows and overwritten on each bind or tap.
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
            // The dots icon width is a tenth of the width stored in globalsMusic, in integer
            // arithmetic: 720 gives 720*10/100 = 72. It reads the adapter's gInstance, which the
            // constructor sets before any holder exists.
            dots.getLayoutParams().width = gInstance.width*10/100;

        }
    }

    public Recommended_foryou_Adapter(Context context, List<ForYou> forYous) {
        this.context = context;
        this.forYous = forYous;
        // Has to be assigned before the first holder is created, since the holder constructor
        // reads gInstance.width.
        gInstance = globalsMusic.getInstance(context);
    }

    @Override
    public BatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params, which the
        // holder's constructor then resizes.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recomanded_playlist_view_all, parent, false);
        return new BatchListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BatchListViewHolder holder, final int position) {

        img = forYous.get(position).getArtworkUrl();
        holder.id_playlist_name.setText(forYous.get(position).getArtistname());
       holder.track_title.setText(forYous.get(position).getTitle());
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "proximanovasoft_regular.otf");
        holder.track_title.setTypeface(custom_font);
       holder.id_playlist_name.setTypeface(custom_font);
        // A missing USERID yields null, which the dots listener handles as a guest.
        userid =  context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).getString("USERID", null);

        // An empty global queue or an out-of-range songindex makes get throw; the catch then
        // applies the non-highlight colors to the recycled row.
        try {
            // Highlight the row of the song that is currently playing
            String id = gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_id");
            // A null id on this item also throws and is caught, so the row falls back to the plain
            // colors.
            if(forYous.get(position).getId().equals(id)){
                holder.track_title.setTextColor(context.getResources().getColor(R.color.Green_app));
                holder.id_playlist_name.setTextColor(context.getResources().getColor(R.color.Green_app));
            }else{
                holder.track_title.setTextColor(context.getResources().getColor(R.color.white));
                holder.id_playlist_name.setTextColor(context.getResources().getColor(R.color.divider));}
        }catch(Exception e){
            holder.track_title.setTextColor(context.getResources().getColor(R.color.white));
            holder.id_playlist_name.setTextColor(context.getResources().getColor(R.color.divider));
        }

        // Null or empty URLs show the placeholder, which also replaces artwork left from a
        // recycled row; other URLs are loaded by Picasso.
        if (img != null) {
            if (img.length() > 0) {
                Picasso.with(context).load(img).into(holder.back_img);
            } else {
                holder.back_img.setImageResource(R.drawable.placeholder);
            }
        } else {
            holder.back_img.setImageResource(R.drawable.placeholder);
        }

        // The position captured at bind time becomes the start index of the new queue.
        holder.popular_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                FlurryAgent.logEvent("Only_For_Banner_Tapped");
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                logger.logEvent("Only_For_Banner_Tapped", gInstance.parameters);
                // Build the play queue from the whole list and start playback at this item
                ary = new ArrayList<>();
                // Each map carries the same keys; the item id fills both "song_id" and
                // "playlist_id", the artwork URL fills "artwork_url" and "imgheader", and fields
                // ForYou does not supply are empty strings.
                for (int i = 0; i < forYous.size(); i++) {
                    myHashMap = new HashMap<>();
                    myHashMap.put("KCSsongIsFromSoundCloud", "0");
                    myHashMap.put("genre", "");
                    myHashMap.put("artwork_url", forYous.get(i).getArtworkUrl());
                    myHashMap.put("stream_url", forYous.get(i).getStreamUrl());
                    myHashMap.put("title", forYous.get(i).getTitle());
                    myHashMap.put("artistname", forYous.get(i).getArtistname());
                    myHashMap.put("soundcloud_id", forYous.get(i).getSoundcloudId());
                    myHashMap.put("types", "");
                    myHashMap.put("sound_id", "");
                    myHashMap.put("song_id", forYous.get(i).getId());
                    myHashMap.put("tags", "");
                    myHashMap.put("Favsongid", "No");
                    myHashMap.put("playlist_id", forYous.get(i).getId());
                    myHashMap.put("playlist_name", "");
                    myHashMap.put("playlist_userid", "");
                    myHashMap.put("songscount", "");
                    myHashMap.put("imgheader", forYous.get(i).getArtworkUrl());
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
                // Shows the activity's loading indicators and hides its play controls until
                // playback starts; gInstance.activity must be set.
                gInstance.activity.progress.setVisibility(View.VISIBLE);
                gInstance.activity.play_player.setVisibility(View.INVISIBLE);
                gInstance.activity.big_progress.setVisibility(View.VISIBLE);
                gInstance.activity.btnPlay.setVisibility(View.INVISIBLE);
                gInstance.music_songs_arr_global.clear();
                // The queue follows list order, so tapping the first row sets songindex to 0, the
                // index of that same track in the queue.
                gInstance.songindex = position;
                gInstance.songid = forYous.get(position).getId();
                gInstance.music_songs_arr_global.clear();
                gInstance.music_songs_arr_global.addAll(ary);

                is = new Intent(context, MusicService.class);
                is.setAction("com.welteza.music.action.PLAY");
                context.startService(is);
                // Rebinding every row moves the green highlight to the track now at songindex.
                notifyDataSetChanged();
            }
        });
        holder.dots.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Any exception while reading the item or starting a pop-up is swallowed, leaving
                // the tap with no effect.
                try {

                    // If no USERID was saved, userid is null and the user is treated as a guest.
                    if (userid == null || userid.equals("0")) {
                        final Intent aIntent = new Intent(context, PopUpGuestUser.class);
                        context.startActivity(aIntent);
                    } else {
                        // This pop-up gets "music" as MyVal and "1" as the SoundCloud flag, while
                        // the queue maps built on a row tap carry "0"; soundcloud_id is put twice
                        // with the same value.
                        title_song = forYous.get(position).getTitle();
                        art_url = forYous.get(position).getArtworkUrl();
                        stream_url = forYous.get(position).getStreamUrl();
                        genre = "";
                        soundcloud_id =forYous.get(position).getSoundcloudId();
                        String id = forYous.get(position).getId();
                        Intent inn = new Intent(context, PopUpOptionActivity.class);
                        inn.putExtra("Img", art_url);
                        inn.putExtra("title", title_song);
                        inn.putExtra("MyVal", "music");
                        inn.putExtra("listeners", "");
                        inn.putExtra("id", id);
                        inn.putExtra("stream_url", stream_url);
                        inn.putExtra("genre", genre);
                        inn.putExtra("username", "");
                        inn.putExtra("soundcloud_id", soundcloud_id);
                        inn.putExtra("tags", "");
                        inn.putExtra("KCSsongIsFromSoundCloud", "1");
                        inn.putExtra("soundcloud_id", soundcloud_id);
                        inn.putExtra("type", "");
                        inn.putExtra("FromMusicPlayer", "");

                        context.startActivity(inn);
                    }
                } catch (Exception e) {

                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count is the list size; an empty list shows no rows.
        return forYous.size();
    }
}
