/*
 * Shows a list of OtherUserListen tracks as rows of artwork, title and artist, and turns a tap on
 * a row into playback of the whole list. Each bind reads the current entry of the shared queue
 * from the globalsMusic instance and tints the matching row green. Tapping a row copies every
 * track into a string map, replaces the shared queue with those maps, points songindex at the
 * tapped row and starts MusicService with the play action, then rebinds every row so the highlight
 * follows. The dots icon opens a guest popup or an options popup, chosen by the USERID stored in
 * the USER_DETAILS preferences.
 */
package com.welteza.music.home_page.recommended;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.welteza.music.home_page.recommendedModel.OtherUserListen;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlutinPlaylistAdapter extends RecyclerView.Adapter<FlutinPlaylistAdapter.BatchListViewHolder> {
    /**
     * Shared state that both the binding code and the tap handlers read and write: the queue, its
     * current index and song id, the host activity's player views, the screen width and the
     * analytics parameters.
     */
    globalsMusic gInstance;
    private Context context;
    private List<OtherUserListen> recents;
    /**
     * Scratch value for the row being bound. It is overwritten on every bind, so it only has
     * meaning inside onBindViewHolder.
     */
    String img;
    HashMap<String, String> myHashMap;
    ArrayList<HashMap<String, String>> ary;
    /**
     * Holds the last service Intent this adapter started. It is null until the first tap, so the
     * stop step is skipped on that first tap.
     */
    Intent is;
    /**
     * Filled by the dots handler just before it builds the options Intent. userid is re-read from
     * preferences on every bind, and the handler uses the value left by the most recent bind.
     */
    String title_song,art_url,stream_url,soundcloud_id,genre,userid;


    /**
     * The caller's list is kept by reference, so changes to it appear only after the adapter is
     * notified. gInstance must be set here because each view holder reads its width when it is
     * created.
     */
    public FlutinPlaylistAdapter(Context context, List<OtherUserListen> recents) {
        this.context = context;
        this.recents = recents;
        gInstance=globalsMusic.getInstance(context);
    }

    @Override
    public FlutinPlaylistAdapter.BatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout. It is not attached to the parent here,
        // which only supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recomanded_playlist_view_all, parent, false);
        return new FlutinPlaylistAdapter.BatchListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FlutinPlaylistAdapter.BatchListViewHolder holder, final int position) {
        img =recents.get(position).getArtworkUrl();
        holder.id_playlist_name .setText(recents.get(position).getArtistname());
        holder.track_title .setText(recents.get(position).getTitle());

        SharedPreferences prefs = context.getSharedPreferences(
                "USER_DETAILS", Context.MODE_PRIVATE);

        userid = prefs.getString("USERID", null);
        Typeface face1= Typeface.createFromAsset(context.getAssets(), "proximanovasoft_regular.otf");
        holder.track_title.setTypeface(face1);
        holder.id_playlist_name.setTypeface(face1);
        // A null or empty URL falls back to the placeholder. Setting it explicitly matters because
        // a recycled row would otherwise keep the artwork of the row it showed before.
        if (img!=null) {
            if (img.length() > 0) {
                Picasso.with(context).load(img).into(holder.back_img);
            } else {
                holder.back_img.setImageResource(R.drawable.placeholder);
            }
        }else {
            holder.back_img.setImageResource(R.drawable.placeholder);
        }


        // Highlights the row whose id matches the song at songindex in the global queue. If the
        // queue is empty, the index is out of range or the id is null, the exception is swallowed
        // and the row keeps the default colours.
        holder.track_title.setTextColor(context.getResources().getColor(R.color.white));
        holder.id_playlist_name.setTextColor(context.getResources().getColor(R.color.divider));
        try {
            String current_songid=gInstance.music_songs_arr_global.get(gInstance.songindex).get("song_id" );
            // The queue's song_id comes from the same getId() values when a row is tapped, so
            // after the rebind the tapped row is the one that matches.
            if (recents.get(position).getId().equals(current_songid)) {
                holder.track_title.setTextColor(context.getResources().getColor(R.color.Green_app));
                holder.id_playlist_name.setTextColor(context.getResources().getColor(R.color.Green_app));

            } else {
                holder.track_title.setTextColor(context.getResources().getColor(R.color.white));
                holder.id_playlist_name.setTextColor(context.getResources().getColor(R.color.divider));
            }

        }catch (Exception w){}

        holder.popular_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent( "Top_Playlist_Banner_Tapped");
                AppEventsLogger.newLogger(context).logEvent("Top_Playlist_Banner_Tapped",gInstance.parameters);
                // The whole list becomes the queue in the same order, so a queue index equals an
                // adapter position. For example, tapping row 2 of 5 builds five maps, and the
                // tapped track sits at index 2.
                ary = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < recents.size(); i++) {

                    myHashMap = new HashMap<String, String>();
                    // Each map carries the full key set of a queue entry. Keys this model has no
                    // value for get empty strings or fixed defaults, and song_id and playlist_id
                    // both take the track id.
                    myHashMap.put("KCSsongIsFromSoundCloud", "0");
                    myHashMap.put("genre", "");
                    myHashMap.put("artwork_url",recents.get(i).getArtworkUrl());
                    myHashMap.put("stream_url",recents.get(i).getStreamUrl());
                    myHashMap.put("title",recents.get(i).getTitle());
                    myHashMap.put("artistname",recents.get(i).getArtistname());
                    myHashMap.put("soundcloud_id",recents.get(i).getSoundcloudId());
                    myHashMap.put("types", "");
                    myHashMap.put("sound_id","");
                    myHashMap.put("song_id",recents.get(i).getId());
                    myHashMap.put("tags", "");
                    myHashMap.put("Favsongid", "No");
                    myHashMap.put("playlist_id",recents.get(i).getId());
                    myHashMap.put("playlist_name", "");
                    myHashMap.put("playlist_userid", "");
                    myHashMap.put("songscount", "");
                    myHashMap.put("imgheader",recents.get(i).getArtworkUrl());
                    myHashMap.put("name", "");
                    myHashMap.put("user_profile_image","");
                    myHashMap.put("plays_count", "");
                    myHashMap.put("subscriber_count", "");
                    myHashMap.put("404_flag", "");
                    ary.add(myHashMap);

                }
                if (is!=null) {
                    context.stopService(is);
                }
                // Shows the loading indicators and hides the play controls of the activity held by
                // gInstance, which must be set before any row is tapped.
                gInstance.activity.progress.setVisibility(View.VISIBLE);
                gInstance.activity.play_player.setVisibility(View.INVISIBLE);
                gInstance.activity.big_progress.setVisibility(View.VISIBLE);
                gInstance.activity.btnPlay.setVisibility(View.INVISIBLE);
                gInstance.music_songs_arr_global.clear();
                // The new queue, songindex and songid are all in place before startService runs,
                // so they are already set when the play command is sent.
                gInstance.songindex=position;
                gInstance.songid=recents.get(position).getId();
                gInstance.music_songs_arr_global.clear();
                gInstance.music_songs_arr_global.addAll(ary);
                is = new Intent(context,MusicService.class);
                is.setAction(gInstance.service.ACTION_PLAY);
                context.startService(is);

                // Rebinds every row so the green highlight moves to the tapped track, whose id now
                // sits at songindex.
                notifyDataSetChanged();

            }


        });

        // Any exception in this handler is swallowed, so a failed lookup or activity start leaves
        // the screen as it was.
        holder.dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A USERID that was never stored is null and is treated as a guest.
                    if (userid == null || userid.equals("0")) {
                        Intent intent_option = new Intent(context, PopUpGuestUser.class);
                        context.startActivity(intent_option);
                    } else {

                        title_song = recents.get(position).getTitle();
                        art_url = recents.get(position).getArtworkUrl();
                        stream_url = recents.get(position).getStreamUrl();

                        genre = "";
                        soundcloud_id = recents.get(position).getSoundcloudId();


                        String id = recents.get(position).getId();



                        // The row id, artwork, title, stream URL and soundcloud id come from the
                        // model. MyVal is fixed to search, and the other extras are sent empty or
                        // as fixed defaults.
                        Intent intent_option = new Intent(context, PopUpOptionActivity.class);
                        intent_option.putExtra("Img", art_url);
                        intent_option.putExtra("title", title_song);
                        intent_option.putExtra("MyVal", "search");
                        intent_option.putExtra("listeners", "");
                        intent_option.putExtra("id", id);
                        intent_option.putExtra("stream_url", stream_url);
                        intent_option.putExtra("genre", genre);
                        intent_option.putExtra("username", "");
                        intent_option.putExtra("soundcloud_id", soundcloud_id);
                        intent_option.putExtra("tags", "");
                        intent_option.putExtra("KCSsongIsFromSoundCloud", "0");
                        intent_option.putExtra("soundcloud_id", soundcloud_id);
                        intent_option.putExtra("type", "");


                        context.startActivity(intent_option);
                    }

                }catch (Exception w){}
            }
        });




    }

    @Override
    public int getItemCount() {
        // The count is read live from the caller's list on every call.
        return recents.size();
    }

    /**
     * Declared as an inner class rather than a static one, so its constructor can read the
     * adapter's gInstance to get the screen width.
     */
    public class BatchListViewHolder extends RecyclerView.ViewHolder {
        TextView track_title,id_playlist_name;
        ImageView back_img,dots;
        LinearLayout popular_layout;

        public BatchListViewHolder(View itemView) {
            super(itemView);

            popular_layout=itemView.findViewById(R.id.manlayout);
            track_title = itemView.findViewById(R.id.track_title);
            back_img =  itemView.findViewById(R.id.track_image);
            id_playlist_name =  itemView.findViewById(R.id.username);
            dots =  itemView.findViewById(R.id.dotsimage);
            // options icon takes 10% of the screen width
            ViewGroup.LayoutParams params = dots.getLayoutParams();
            final int width = gInstance.width;
            // A width of 1080 gives 1080 * 10 / 100 = 108. Integer division drops the remainder,
            // so a width of 1085 also gives 108.
            final int size = ((width * 10) / 100);
            // Only the width is changed, so the icon's height keeps whatever the row layout sets.
            params.width = size;

        }
    }
}
