/*
 * Lists the tracks of one playlist, each row with artwork, title, artist and a source badge. The
 * row whose soundcloud_id matches the track at gInstance.songindex in the global queue is drawn in
 * the highlight color. Tapping a row replaces the global queue with this list and points songindex
 * at the row. It then shows loading indicators on the player activity, starts MusicService with
 * the PLAY action and rebinds every row so the highlight moves. Tapping the dots icon opens an
 * options popup with the row's track data, or the guest popup when no user is signed in.
 */
package com.welteza.music.home_page.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.R;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.home_page.PopUpOptionActivity;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_my_playlist_screen_2 extends RecyclerView.Adapter<Adapter_my_playlist_screen_2.ViewHolder> {
    private Context mContext;
    boolean flag;
     /**
      * Set from the row when its dots icon is tapped, just before they are put into the popup
      * intent.
      */
     String title_song,art_url,stream_url,genre,playlistid,soundcloud_id;
    ArrayList<HashMap<String, String>> mItems;
    RecyclerView mRecyclerView;
    LayoutInflater inflater;
    globalsMusic gInstance;
    Typeface typeface;
    /**
     * The intent used to start MusicService on the last row tap. It lives on the adapter, so a tap
     * on any row stops the service started by the previous tap.
     */
    Intent is;
    /**
     * song_count is forwarded to the options popup as the "listeners" extra.
     */
    String userid,song_count;

    public Adapter_my_playlist_screen_2(Context mContext, ArrayList<HashMap<String, String>> mItems, ArrayList<HashMap<String, String>> msongitem, RecyclerView mRecyclerView, boolean flag,String song_count, String playlistid) {
        this.mItems = mItems;
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.song_count=song_count;
        this.flag=flag;
        gInstance = globalsMusic.getInstance(mContext);
        this.playlistid = playlistid;
        // Lifts the calling thread's StrictMode checks, the same as in the other adapters'
        // constructors.
        StrictMode.ThreadPolicy policy = new StrictMode.
                ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // giving user a static typeface which is existing in custom font assets folder
        typeface = Typeface.createFromAsset(mContext.getAssets(), "proximanovasoft_regular.otf");
        // userid is null when no id was stored. The dots handler treats null or "0" as a guest.
        SharedPreferences settings = mContext.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = settings.getString("USERID", null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // All of the row's drawing and its dots listener are done in the holder's setData.
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        if (mItems != null)
            return mItems.size();
        else {
            return 0;

        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView trackImageView, dots,cloudimg;
        TextView titleTextView, usernameTextView;
        int item;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Find all views ids

            itemView.setOnClickListener(this);
            trackImageView = (ImageView) itemView.findViewById(R.id.track_image);
            dots = (ImageView) itemView.findViewById(R.id.dotsimage);

            titleTextView = (TextView) itemView.findViewById(R.id.track_title);
            usernameTextView = (TextView) itemView.findViewById(R.id.username);
            cloudimg=(ImageView)itemView.findViewById(R.id.cloudimg);
            // The dots icon is 8% of the stored width, using integer math. For example, a width of
            // 1080 gives 1080 * 8 / 100 = 86 pixels.
            dots.getLayoutParams().width = gInstance.width * 8 / 100;

        }

        public void setData(final int position) {
            // get name from arraylist according to position and set to textview
            String title = mItems.get(position).get("title");
            String artwork = mItems.get(position).get("artwork_url");
            String artistname = mItems.get(position).get("artistname");
            String streamurl = mItems.get(position).get("stream_url");
            // Any stream URL that does not contain the marker text gets the SoundCloud badge. The
            // others get the small logo.
            if(!streamurl.contains("pdmsdn")){
                cloudimg.setImageResource(R.drawable.soundcloudimag);
            }else {
                cloudimg.setImageResource(R.drawable.pindroplogosmall_2x);
            }
            if (title != null) {
                if (title.length() != 0) {

                }
            }
            // get name from arraylist according to position and set to textview
            usernameTextView.setText(artistname);
            titleTextView.setText(title);
            titleTextView.setTypeface(typeface);
            usernameTextView.setTypeface(typeface);

           // highlight the row of the song that is currently playing
           titleTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.white));
           usernameTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.divider));
           // If the queue is empty, songindex is out of range or the row has no soundcloud_id, the
           // exception is swallowed and the default colors stay.
           try{
               String sdccsongidd=gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");
               if(mItems.get(position).get("soundcloud_id").equals(sdccsongidd)) {
                   titleTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.Green_app));
                   usernameTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.Green_app));
               }else
               {
                   titleTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.white));
                   usernameTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.divider));
               }
           }catch (Exception e){

           }

            // The text "null" or an empty artwork value shows the placeholder instead of loading a
            // URL.
            if (artwork.equals("null") || artwork.length() == 0) {
                trackImageView.setImageResource(R.drawable.placeholder);
            } else {
                Picasso.with(mContext).load(artwork).into(trackImageView);
            }

            dots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user id of "0", or none, marks a guest, who gets the guest popup instead of
                    // the options menu.
                    if (userid == null || userid.equals("0")) {
                        Intent intent_sessionexp = new Intent(globalsMusic.context, PopUpGuestUser.class);
                        globalsMusic.context.startActivity(intent_sessionexp);
                    }else {
                        title_song = mItems.get(position).get("title");
                        art_url = mItems.get(position).get("artwork_url");
                        String artistname = mItems.get(position).get("artistname");
                        stream_url = mItems.get(position).get("stream_url");
                        genre = mItems.get(position).get("genre");
                        soundcloud_id = mItems.get(position).get("soundcloud_id");
                        String tags = mItems.get(position).get("tags");
                        String type = mItems.get(position).get("type");

                        Intent intent = new Intent(globalsMusic.context, PopUpOptionActivity.class);
                        intent.putExtra("Img", art_url);
                        intent.putExtra("title", title_song);
                        // The popup also gets the playlist id, the song count and the row
                        // position, so it can act on this entry of this playlist.
                        intent.putExtra("MyVal", "playlistdetail");
                        intent.putExtra("listeners", song_count);
                        intent.putExtra("id", playlistid);
                        intent.putExtra("stream_url", stream_url);
                        intent.putExtra("genre", genre);
                        intent.putExtra("username", artistname);
                        intent.putExtra("soundcloud_id", soundcloud_id);
                        intent.putExtra("tags",tags);
                        intent.putExtra("KCSsongIsFromSoundCloud","0");
                        intent.putExtra("soundcloud_id", soundcloud_id);
                        intent.putExtra("type", type);
                        intent.putExtra("position", position);
                        globalsMusic.context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Stopping the earlier intent ends the running MusicService before the new queue is
            // started.
            if (is != null) {
                mContext.stopService(is);
            }
            // Shows the spinners and hides the play controls on the player activity until playback
            // begins.
            gInstance.activity.progress.setVisibility(View.VISIBLE);
            gInstance.activity.play_player.setVisibility(View.INVISIBLE);
            gInstance.activity.big_progress.setVisibility(View.VISIBLE);
            gInstance.activity.btnPlay.setVisibility(View.INVISIBLE);
            gInstance.music_songs_arr_global.clear();

            // The position is read from the tapped view at click time, since this listener is
            // attached once in the constructor.
            int position = mRecyclerView.getChildLayoutPosition(v);
            gInstance.songindex = position;
            gInstance.music_songs_arr_global.clear();
            // The queue becomes a separate list holding the same row maps, so songindex points at
            // the tapped track.
            gInstance.music_songs_arr_global.addAll(mItems);

            is = new Intent(mContext, MusicService.class);
            // MusicService receives this action with the new queue and index already set in
            // gInstance.
            is.setAction("com.welteza.music.action.PLAY");
            mContext.startService(is);
            // Rebinds every row so the highlight moves to the track that is now at songindex.
            notifyDataSetChanged();

        }
    }

}
