/*
 * Binds song rows from a list of string maps into the similersong_playlist layout and turns taps
 * on them into playback and option actions. Rows share state with the app-wide globalsMusic
 * instance: the row whose position equals gInstance.songindex is drawn in green. Tapping a row
 * sets songindex, updates the player views held in gInstance.activity and restarts MusicService
 * with its PLAY action. The row-tap path reads song fields from gInstance.music_songs_arr_global,
 * while binding and the dots menu read from this adapter's own list, so both lists are expected to
 * have the same order. The user id, mood, activity, temperature and weather are read from
 * preferences once, when the adapter is built.
 */
package com.welteza.music.home_page;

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

import com.welteza.music.R;
import com.welteza.music.home_page.musicplayer.Utilities;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for RecyclerView
 */

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    /**
     * Row data; each map is keyed by names such as "title", "artistname", "artwork_url" and
     * "soundcloud_id".
     */
    private ArrayList<HashMap<String, String>> mItems;
    RecyclerView mRecyclerView;
    Context context;
    globalsMusic gInstance;
    /**
     * Mood and activity come from the ACTIVITY_MODE preferences and are appended to a song's tags
     * in the row tap; userid chooses between the guest pop-up and the options screen.
     */
    String temp="",weather="",activity,mood,soundcloudid,imgurls,userid,tags_list;
    Typeface typeface;
    public TextView txt_title,txt_user;
    String totalItemCount;

    String type,songid, artistname,stream_url,genre,tag_list,responsecode;
    /**
     * Intent of the MusicService start made by the last row tap; it is kept so that the next tap
     * can stop that service before starting it again.
     */
    Intent is; int index=0;
    Utilities utils; String title_short,title_pin;
    /** Callback invoked when an item in this adapter has been clicked. */

    public interface ItemListener { void onItemClick(int position); }

    /**
     * Preferences are read only here, so later changes to the mood, activity or user id are not
     * seen until a new adapter is built.
     */
    public RecyclerAdapter(Context context, ArrayList<HashMap<String, String>> items, RecyclerView recyclerView)
    {
        mItems = items;
        mRecyclerView = recyclerView; this.context = context;
        gInstance = globalsMusic.getInstance(context);

        // The asset font is loaded once and shared by both text views of every row.
        typeface = Typeface.createFromAsset(context.getAssets(), "proximanovasoft_regular.otf");
        SharedPreferences prefs34 = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = prefs34.getString("USERID", null);
        SharedPreferences prefs5 = context.getSharedPreferences("ACTIVITY_MODE", Context.MODE_PRIVATE);
        mood = prefs5.getString("MOOD", null);
        temp = prefs5.getString("Temp", "");
        weather = prefs5.getString("Weather", "");
        activity = prefs5.getString("ACTIVITY", null);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so that the row's layout parameters are resolved.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.similersong_playlist,viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.setData(position);
    }

    @Override
    public int getItemCount() { return mItems.size(); }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView titleTextView;
        TextView usernameTextView;
        ImageView  trackImageView,dots;
        LinearLayout mainlayout;


        public ViewHolder(View itemView) {
            super(itemView);

            trackImageView = (ImageView) itemView.findViewById(R.id.track_image_similer);
            titleTextView = (TextView) itemView.findViewById(R.id.track_title_similer);
            usernameTextView = (TextView) itemView.findViewById(R.id.username_similer);
            mainlayout=(LinearLayout)itemView.findViewById(R.id.mainlayout);
            dots = itemView.findViewById(R.id.dotsimage);

            // Sizes the dots icon to a tenth of gInstance.width, multiplying before dividing; with
            // a width of 1080 it gets 108.
            dots.getLayoutParams().width = (gInstance.width*10)/100;

        }

        /**
         * Runs on every bind, including for reused holders, so each view state set here has to be
         * set in every case.
         */
        public void setData(int position) {

            String imgurl = mItems.get(position).get("artwork_url");
            String name = mItems.get(position).get("title");
            final String title = mItems.get(position).get("title");
            final String userName = mItems.get(position).get("artistname");
            soundcloudid = mItems.get(position).get("soundcloud_id");

            try {
                // Both colours are set on every bind because holders are reused; without the white
                // branch a reused row could stay green. An exception here leaves the previous
                // colours in place.
                if (gInstance.songindex == position) {

                    usernameTextView.setTextColor(context.getResources().getColor(R.color.Green_app));
                    titleTextView.setTextColor(context.getResources().getColor(R.color.Green_app));

                } else {

                    usernameTextView.setTextColor(context.getResources().getColor(R.color.white));
                    titleTextView.setTextColor(context.getResources().getColor(R.color.white));
                }
            }catch (Exception e){

            }

            usernameTextView.setText(userName);
            titleTextView.setText(title);
            titleTextView.setTypeface(typeface);
            usernameTextView.setTypeface(typeface);


            mainlayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Stops the service started by this adapter's previous tap, if there was one,
                    // so the new PLAY request starts fresh; before the first tap is is null and
                    // nothing is stopped.
                    if(is != null){
                        context.stopService(is);
                    }

                    // Shows both loading spinners and hides the play controls while the new track
                    // loads.
                    gInstance.activity.progress.setVisibility(View.VISIBLE);
                    gInstance.activity.play_player.setVisibility(View.INVISIBLE);
                    gInstance.activity.big_progress.setVisibility(View.VISIBLE);
                    gInstance.activity.btnPlay.setVisibility(View.INVISIBLE);

                    // Set before the fields below are read, so every lookup by songindex in this
                    // handler returns the tapped song, not the one that was playing.
                    gInstance.songindex = position;


                    String imgurl = gInstance.music_songs_arr_global.get(position).get("artwork_url");
                    final String title = gInstance.music_songs_arr_global.get(position).get("title");
                    final String userName = gInstance.music_songs_arr_global.get(position).get("artistname");
                    String stream_url = gInstance.music_songs_arr_global.get(position).get("stream_url");
                    genre = gInstance.music_songs_arr_global.get(position).get("genre");
                    String songSoundcloudId = gInstance.music_songs_arr_global.get(position).get("soundcloud_id");
                    // Titles of 15 or more characters get six trailing spaces on the label and a
                    // shortened copy in title_short; for "Midnight Traveler" (17 characters) that
                    // copy is "Midnight Travel...". Shorter titles go to the label unchanged.
                    if (title.length() >= 15) {
                        gInstance.activity.songTitleLabel.setText(gInstance.music_songs_arr_global.get(position).get("title")+"      ");
                        title_short=title.substring(0,15)+"...";
                    } else {
                        gInstance.activity.songTitleLabel.setText(title);
                    }

                    gInstance.activity.songUserLabel.setText(userName);
                    // The song fields below are captured only when a player exists and is set to
                    // play when ready.
                    if(gInstance.service.mPlayer !=null){
                        if( gInstance.service.mPlayer.getPlayWhenReady()){
                            long totalDuration = gInstance.service.mPlayer.getDuration();
                            long currentDuration = gInstance.service.mPlayer.getCurrentPosition();
                            // Displaying Total Duration time
                            long sec = currentDuration/1000;
                            // Updating progress bar
                            utils = new Utilities();
                            utils.getProgressPercentage(currentDuration, totalDuration);

                            if(gInstance.music_songs_arr_global.get(gInstance.songindex).containsKey("type")){
                                type = gInstance.music_songs_arr_global.get(gInstance.songindex).get("type");
                            }

                            if(gInstance.music_songs_arr_global.get(gInstance.songindex).containsKey("songid")){
                                songid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("songid");
                            }
                            artistname = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                            soundcloudid = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");
                            title_pin = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                            stream_url = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                            imgurl = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");

                            genre = gInstance.music_songs_arr_global.get(gInstance.songindex).get("genre");
                            tag_list = gInstance.music_songs_arr_global.get(gInstance.songindex).get("KCSsongSoundCloudTags");
                            // Mood and activity are appended to the song's tags: "rock,indie" with
                            // mood "happy" and activity "running" becomes
                            // "rock,indie,happy,running", an empty tag string becomes
                            // "happy,running", and a missing one stays null.
                            if (tag_list != null)
                            {
                                if (tag_list.length() > 0) {
                                    tag_list = tag_list + "," + mood + "," + activity;

                                } else {
                                    tag_list = mood + "," + activity;
                                }
                            }
                        }
                    }
                    is = new Intent(context, MusicService.class);
                    is.setAction("com.welteza.music.action.PLAY");
                    context.startService(is); index=position; notifyDataSetChanged();

                }
            });

            dots.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try{
                        // A user id of "0", or none, gets the guest pop-up instead of the options
                        // screen. Any exception in this handler is swallowed and nothing opens.
                        if(userid == null || userid.equals("0"))
                        {
                            Intent intent = new Intent(context, PopUpGuestUser.class);
                            context.startActivity(intent);
                        }
                        else
                        {
                            int j = gInstance.songindex;
                            // The options screen opens only while songindex is inside the global
                            // song list; otherwise the tap does nothing. The extras describe the
                            // tapped row, not the current song.
                            if(gInstance.music_songs_arr_global.size()> j )
                            {
                                String imgurl = mItems.get(position).get("artwork_url");
                                final String title = mItems.get(position).get("title");
                                final String userName = mItems.get(position).get("artistname");
                                final String streamurl = mItems.get(position).get("stream_url");
                                final String genre = mItems.get(position).get("genre");
                                final String soundcloudid = mItems.get(position).get("soundcloud_id");
                                final String tags = mItems.get(position).get("tags");
                                final String KCSsongIsFromSoundCloud = mItems.get(position).get("KCSsongIsFromSoundCloud");

                                String artistid = mItems.get(position).get("artist_id");

                                Intent intent = new Intent(context, PopUpOptionActivity.class);
                                intent.putExtra("Img", imgurl);
                                intent.putExtra("title", title);
                                // MyVal is "music" when the global list holds exactly one song and
                                // "remove" otherwise.
                                if(gInstance.music_songs_arr_global.size() == 1){
                                    intent.putExtra("MyVal", "music");
                                }else{
                                    intent.putExtra("MyVal", "remove");
                                }
                                intent.putExtra("stream_url", streamurl);
                                intent.putExtra("genre", genre);
                                intent.putExtra("username", userName);
                                intent.putExtra("soundcloud_id", soundcloudid);
                                intent.putExtra("tags", tags);
                                intent.putExtra("KCSsongIsFromSoundCloud", KCSsongIsFromSoundCloud);
                                intent.putExtra("artist_id",artistid);

                                // FromMusicPlayer is added only when the song's
                                // KCSsongIsFromSoundCloud flag is exactly "1".
                                if(KCSsongIsFromSoundCloud!=null && KCSsongIsFromSoundCloud.equals("1")){
                                    intent.putExtra("FromMusicPlayer", "fromsoundcloud");
                                }
                                context.startActivity(intent);
                            }
                        }
                    }catch (Exception e)
                    {

                    }
                }
            });

            // A non-empty URL is loaded with Picasso; a null or empty URL shows the placeholder.
            if(imgurl != null) {
                if (imgurl.length() > 0) {
                    Picasso.with(context).load(imgurl).into(trackImageView);
                } else {
                    if (imgurl.equals("") || imgurl.length() == 0) {
                        trackImageView.setImageResource(R.drawable.placeholder);
                    } else {
                        trackImageView.setImageResource(R.drawable.placeholder);
                    }
                }
            }
            else
                {
                trackImageView.setImageResource(R.drawable.placeholder);

            }
        }

    }
}
