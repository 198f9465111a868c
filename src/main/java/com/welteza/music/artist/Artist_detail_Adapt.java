/*
 * Shows a list of tracks, one string map per row, and turns a tap on a row into playback through
 * the shared globalsMusic singleton. A row tap empties the global queue, puts the tapped track in
 * as its only entry at index 0, switches the global activity's player controls to their loading
 * state and starts MusicService with the PLAY action. It then rebinds every row. Binding colours
 * green the row whose soundcloud_id matches the queue entry at gInstance.songindex. Per-row
 * buttons open either a guest or an options popup, or a web view of the track's permanent link.
 */
package com.welteza.music.artist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.welteza.music.R;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.home_page.PopUpOptionActivity;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Artist_detail_Adapt extends RecyclerView.Adapter<Artist_detail_Adapt.ViewHolder>  {

    private Context context;
    /**
     * Row data held by reference, not copied. Keys read here include title, genre, artwork_url,
     * stream_url, artistname, soundcloud_id, tags, artist_id, fb_link, artist_img, youtube_link
     * and permanent_link.
     */
    private ArrayList<HashMap<String, String>> mItems;
    globalsMusic gInstance;
    /**
     * Written by the row click handler from the tapped row, so they hold the last tapped track's
     * values.
     */
    String username,genre;
    String userid;
    String listeners;
    Typeface typeface;
    boolean flag;
    /**
     * Adapter-level, so it is shared by all view holders; each tap stops the service started by
     * the previous tap before starting a new one.
     */
    Intent serviceIntent;
    RecyclerView mRecyclerView;

    /**
     * Built once per adapter, so the user id is the one stored at construction time and may be
     * null.
     */
    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();


    public Artist_detail_Adapt(Context context, ArrayList<HashMap<String, String>> mItems, RecyclerView mRecyclerView,
                                boolean flag, String listeners){
        this.context = context;
        this.mItems = mItems;
        this.mRecyclerView=mRecyclerView;
        this.listeners=listeners;
        gInstance = globalsMusic.getInstance(context);
        this.flag=flag;
        // The permissive policy applies to the calling thread from here on, not only to this
        // adapter.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);
        // Loaded once and reused for both text views of every row.
        typeface = Typeface.createFromAsset(context.getAssets(), "proximanovasoft_regular.otf");
        SharedPreferences prefs = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        // Null when no user id has been saved; the dots button checks this to choose between
        // popups.
        userid  = prefs.getString("USERID", null);
        flurry_userid_deviceid.put("kUserId",userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);
    }

    public  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView track_image, dots,cldimg;
        Drawable cldDefault;
        TextView track_title, usernamee;

        public ViewHolder(View itemView) {
            super(itemView);
            track_image = (ImageView) itemView.findViewById(R.id.track_image);
            cldimg= (ImageView) itemView.findViewById(R.id.cloudimg);
            // Captures the layout's own icon before any bind replaces it, so a recycled row can be
            // reset after showing the "pdmsdn" logo.
            cldDefault = cldimg.getDrawable();
            track_title = (TextView)itemView.findViewById(R.id.track_title);
            usernamee = (TextView) itemView.findViewById(R.id.username);
            dots = (ImageView) itemView.findViewById(R.id.dotsimage);
            // Dots width is 10% of the stored screen width; multiplying first keeps integer
            // precision, e.g. width 1080 gives 1080*10/100 = 108.
            dots.getLayoutParams().width = gInstance.width*10/100;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            FlurryAgent.logEvent("Song_Played_From_ArtistSearch",flurry_userid_deviceid);

            // generic events logging
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent("Song_Played_From_ArtistSearch", gInstance.parameters);
            // Null only before the first tap on any row of this adapter.
            if(serviceIntent!=null){
                context.stopService(serviceIntent);
            }

            // gInstance.activity must already be set, or this line throws before playback starts.
            gInstance.activity.progress.setVisibility(View.VISIBLE);
            gInstance.activity. play_player.setVisibility(View.INVISIBLE);
            gInstance.activity. big_progress.setVisibility(View.VISIBLE);
            gInstance.activity. btnPlay.setVisibility(View.INVISIBLE);
            // The queue holds only the tapped track afterwards, so the service has nothing to
            // advance to.
            gInstance.music_songs_arr_global.clear();
            // The layout position of the tapped item view is used as an index into mItems, so the
            // list must not change between layout and click.
            int pos=mRecyclerView.getChildLayoutPosition(v);
            gInstance.songindex = 0;
            String title =  mItems.get(pos).get("title");
            genre= mItems.get(pos).get("genre");
            String imgurl =  mItems.get(pos).get("artwork_url");
            String s_id =  mItems.get(pos).get("stream_url");
            username = mItems.get(pos).get("artistname");
            String  soundcloud_id =  mItems.get(pos).get("soundcloud_id");
            String tags = mItems.get(pos).get("tags");
            String artist_id =mItems.get(pos).get("artist_id");

            HashMap<String, String> mapp = new HashMap<String, String>();
            mapp.put("KCSsongIsFromSoundCloud", "1");
            mapp.put("genre", genre);
            mapp.put("artwork_url", imgurl);
            mapp.put("stream_url", s_id);
            mapp.put("title", title);
            mapp.put("soundcloud_id", soundcloud_id);
            mapp.put("tags", tags);
            mapp.put("Favsongid", "No");
            mapp.put("artist_id",artist_id);
            mapp.put("type","pndp");
            mapp.put("artistname",username);
            mapp.put("artist_id",artist_id);
            // Always "0" here; the constructor's listeners value is not put into the queue entry.
            mapp.put("listeners","0");
            mapp.put("fb_link", mItems.get(pos).get("fb_link"));
            mapp.put("artist_img", mItems.get(pos).get("artist_img"));
            mapp.put("youtube_link", mItems.get(pos).get("youtube_link"));

            // The queue entry and songindex are set before startService so both are in place when
            // the PLAY intent is sent.
            gInstance.music_songs_arr_global.add(0, mapp);

            serviceIntent = new Intent(context,  MusicService.class);
            serviceIntent.setAction("com.welteza.music.action.PLAY");
            context.startService(serviceIntent);

            // Rebinds all rows so the green highlight moves to the tapped track.
            notifyDataSetChanged();

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.artist_detail_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, final int position) {
        // Cancels any image load still pending for a recycled view, so artwork from an earlier row
        // cannot land on this one.
        Picasso.with(context).cancelRequest(vh.track_image);
        vh.track_image.setImageResource(R.drawable.placeholder);
        vh.track_title.setText(mItems.get(position).get("title"));
        vh.usernamee.setText(mItems.get(position).get("artistname"));
        String artwork_url= mItems.get(position).get("artwork_url");
        String streamurl= mItems.get(position).get("stream_url");
        vh.usernamee.setTypeface(typeface);
        vh.track_title.setTypeface(typeface);

        // stream_url must be present on every row; a null value throws here.
        if (streamurl.contains("pdmsdn")) {
            vh.cldimg.setImageResource(R.drawable.pindroplogosmall_2x);
        } else {
            vh.cldimg.setImageDrawable(vh.cldDefault);
        }

        // Null artwork gets the song placeholder, an empty string keeps the generic placeholder
        // set above, and any other value is loaded by Picasso.
        if(artwork_url!=null) {
            if (mItems.get(position).get("artwork_url").length() > 0) {
                Picasso.with(context).load((mItems.get(position).get("artwork_url"))).into(vh.track_image);
            }
        }else vh.track_image.setImageResource(R.drawable.song_placeholder);

        // highlight the song that is currently playing
        vh.track_title.setTextColor(context.getResources().getColor(R.color.white));
        // Default colours are set before the try, so a row keeps them whenever the lookup below
        // throws.
        vh.usernamee.setTextColor(context.getResources().getColor(R.color.divider));
        try {
            // Any exception here, such as an empty global queue, skips the highlight for this
            // row.
            String currentsoundcloudid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");
            // Compares against the queue entry at songindex, so after a tap (queue of one, index
            // 0) only the tapped track's rows turn green.
            if (mItems.get(position).get("soundcloud_id").equals(currentsoundcloudid)) {
                vh.track_title.setTextColor(context.getResources().getColor(R.color.Green_app));
                vh.usernamee.setTextColor(context.getResources().getColor(R.color.Green_app));
            } else {
                vh.track_title.setTextColor(context.getResources().getColor(R.color.white));
                vh.usernamee.setTextColor(context.getResources().getColor(R.color.divider));
            }
        }catch (Exception e){}

        // A new listener is made on every bind and captures this bind's position for the row
        // lookups.
        vh.dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest id "0", or no id, gets the guest popup instead of the track options.
                if(userid == null || userid.equals("0")){
                    Intent i = new Intent(context,PopUpGuestUser.class);
                    context.startActivity(i);
                }else {
                    String title = mItems.get(position).get("title");
                    String image = mItems.get(position).get("artwork_url");
                    String Artistname = mItems.get(position).get("artistname");
                    String streamurl = mItems.get(position).get("stream_url");
                    String genre = mItems.get(position).get("genre");
                    String soundcloudid = mItems.get(position).get("soundcloud_id");
                    String tags = mItems.get(position).get("tags");
                    String artist_id = mItems.get(position).get("artist_id");

                    Intent i = new Intent(context, PopUpOptionActivity.class);
                    i.putExtra("Img", image);
                    i.putExtra("title", title);
                    // Tells the options popup which screen opened it.
                    i.putExtra("MyVal", "search");
                    i.putExtra("stream_url", streamurl);
                    i.putExtra("genre", genre);
                    i.putExtra("username", Artistname);
                    i.putExtra("soundcloud_id", soundcloudid);
                    i.putExtra("tags", tags);
                    i.putExtra("KCSsongIsFromSoundCloud","1");
                    i.putExtra("artist_id", artist_id);
                    context.startActivity(i);
                }
            }
        });

        vh.cldimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose stream URL contains "pdmsdn" ignore taps on this icon; the rest open
                // their permanent link through the singleton's web view helper.
                if (!mItems.get(position).get("stream_url").contains("pdmsdn")) {
                    gInstance.souncloud_webview(mItems.get(position).get("permanent_link"), context);
                }
            }
        });


    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


}
