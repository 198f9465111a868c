/*
 * Shows the tracks of a server playlist and starts playback from a tapped row. Each row shows
 * title, artist, artwork, a source icon chosen from the stream URL and a sponsor label for
 * adverts. The row whose soundcloud_id matches the current queue entry is drawn green. Tapping a
 * row copies the whole list into the shared gInstance.music_songs_arr_global queue, sets
 * gInstance.songindex and starts MusicService with a PLAY action. It then redraws every row so the
 * highlight follows. Tapping a row's dots opens a guest prompt or the track options screen.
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

public class Adapter_server_playlist_scren2 extends RecyclerView.Adapter<Adapter_server_playlist_scren2.ViewHolder> {

    boolean flag;
    Context mContext;
    RecyclerView mRecyclerView;
    ArrayList<HashMap<String, String>> mItems;
    LayoutInflater inflater;
    /**
     * Holds the last service intent this adapter started, so the next tap can stop that service
     * first. A new adapter instance starts with null.
     */
    Intent serviceIntent;

    String userid, playlistid;

    String stream_url, img_header, genre;
    String soundcloud_id;

    globalsMusic gInstance;
    Typeface typeface;
    /**
     * song_count comes from the constructor and is passed on as "listeners". title_song and
     * art_url are overwritten on each dots tap.
     */
    String song_count, back_imge, namee, user_profile_image, subscribercount, playscount, title_song, art_url, subs_state, t3001, songcount;



    public Adapter_server_playlist_scren2(Context mContext, ArrayList<HashMap<String, String>> mItems,
                                          RecyclerView recyclerView,boolean flag,String song_count,String playlistid) {
        this.mContext = mContext;
        this.mItems = mItems;
        mRecyclerView = recyclerView;
        this.song_count = song_count;
        this.flag = flag;
        gInstance = globalsMusic.getInstance(mContext);
        this.playlistid = playlistid;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Unlike Adapter_non_admin, there is no null check here, so mContext must be non-null with
        // assets available.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "proximanovasoft_regular.otf");
        SharedPreferences sp = mContext.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        // A missing USERID leaves userid null, which the dots handler treats as a guest.
        userid = sp.getString("USERID", null);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView trackImageView,dots,cloudimg;
        TextView titleTextView, usernameTextView,tv_sponsor;
        int item;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            trackImageView = (ImageView) itemView.findViewById(R.id.track_image);
            dots = (ImageView) itemView.findViewById(R.id.dotsimage);
            titleTextView = (TextView) itemView.findViewById(R.id.track_title);
            usernameTextView = (TextView) itemView.findViewById(R.id.username);
            tv_sponsor = (TextView) itemView.findViewById(R.id.id_sponsor);
            cloudimg = itemView.findViewById(R.id.cloudimg);


            // The dots icon is sized to a tenth of gInstance.width, e.g. 1080 * 10 / 100 = 108 px.
            int mwidth = gInstance.width * 10 / 100;
            dots.getLayoutParams().width = mwidth;
        }

        /**
         * Fills the row for position and sets its dots listener. It expects "types", "stream_url"
         * and "artwork_url" to be present for every item.
         */
        public void setData(final int position) {

            final String title = mItems.get(position).get("title");
            String artwork_url = mItems.get(position).get("artwork_url");
            final String artistname = mItems.get(position).get("artistname");

            if (title != null) {
                int mlen = title.length();
            }
            usernameTextView.setText(artistname);
            titleTextView.setText(title);
            titleTextView.setTypeface(typeface);
            usernameTextView.setTypeface(typeface);

            // Only the exact type "advert" shows the sponsor label. Any other type hides it, which
            // resets rows reused from an advert.
            if ( mItems.get(position).get("types").equals("advert")) {
                tv_sponsor.setVisibility(View.VISIBLE);
            }else{
                tv_sponsor.setVisibility(View.GONE);
            }
            String source = mItems.get(position).get("stream_url");
            // Stream URLs containing "pdmsdn" get the small pindrop logo. All others get the
            // SoundCloud image.
            if (!source.contains("pdmsdn")){
                cloudimg.setImageResource(R.drawable.soundcloudimag);
            } else{
                cloudimg.setImageResource(R.drawable.pindroplogosmall_2x);
            }
            // An artwork value of "" or the text "null" falls back to the song placeholder.
            // Otherwise Picasso loads the URL as given, without any base prefix.
            if (artwork_url.equals("null") || artwork_url.length() == 0) {
                   trackImageView.setImageResource(R.drawable.song_placeholder);
            } else {
                Picasso.with(mContext).load(artwork_url).into(trackImageView);
            }
            // The row whose soundcloud_id matches the queue entry at gInstance.songindex is drawn
            // green. Exceptions are swallowed, such as an empty queue or an index out of range.
            // The colours then stay as the defaults set just below.
            titleTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.white));
            usernameTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.divider));
            try {
                String SoundCloudId = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");

                // Compares this row's soundcloud_id with the queue entry at gInstance.songindex.
                if (mItems.get(position).get("soundcloud_id").equals(SoundCloudId)) {

                    titleTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.Green_app));
                    usernameTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.Green_app));

                } else {

                    titleTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.white));
                    usernameTextView.setTextColor(globalsMusic.context.getResources().getColor(R.color.divider));

                }
            } catch (Exception e) {
            }

            // The listener captures this bind's position. Any exception while reading the row or
            // starting the activity is ignored.
            dots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // A null userid counts as a guest.
                        if (userid == null || userid.equals("0")) {
                            Intent intent = new Intent(mContext, PopUpGuestUser.class);
                            mContext.startActivity(intent);
                        } else {
                            title_song = mItems.get(position).get("title");
                            art_url = mItems.get(position).get("artwork_url");
                            String category = mItems.get(position).get("artistname");
                            stream_url = mItems.get(position).get("stream_url");
                            genre = mItems.get(position).get("genre");
                            soundcloud_id = mItems.get(position).get("soundcloud_id");
                            String tags = mItems.get(position).get("tags");
                            String type = mItems.get(position).get("types");
                            // The extras carry the row's track fields, plus this adapter's
                            // song_count as "listeners" and playlistid as "id". "MyVal" is always
                            // "search" and "KCSsongIsFromSoundCloud" is always "0".
                            Intent intent = new Intent(mContext, PopUpOptionActivity.class);
                            intent.putExtra("Img", art_url);
                            intent.putExtra("title", title_song);
                            intent.putExtra("MyVal", "search");
                            intent.putExtra("listeners",song_count);
                            intent.putExtra("id", playlistid);
                            intent.putExtra("stream_url", stream_url);
                            intent.putExtra("genre", genre);
                            intent.putExtra("username", category);
                            intent.putExtra("soundcloud_id", soundcloud_id);
                            intent.putExtra("tags", tags);
                            intent.putExtra("KCSsongIsFromSoundCloud", "0");
                            intent.putExtra("soundcloud_id", soundcloud_id);
                            intent.putExtra("type", type);
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }

        @Override
        public void onClick(View v) {

            if (serviceIntent != null) {
                mContext.stopService(serviceIntent);
            }
            gInstance.activity.progress.setVisibility(View.VISIBLE);
            gInstance.activity.play_player.setVisibility(View.INVISIBLE);

            gInstance.activity.big_progress.setVisibility(View.VISIBLE);
            gInstance.activity.btnPlay.setVisibility(View.INVISIBLE);
            // The layout position of the tapped view is used as the queue index. This lines up
            // because the queue is refilled from mItems in the same order.
            int itemPosition = mRecyclerView.getChildLayoutPosition(v);
            gInstance.songindex = itemPosition;

            // The shared queue is cleared and refilled from this adapter's list, replacing
            // whatever another screen had queued.
            gInstance.music_songs_arr_global.clear();
            gInstance.music_songs_arr_global.addAll(mItems);

            serviceIntent = new Intent(mContext, MusicService.class);
            serviceIntent.setAction("com.welteza.music.action.PLAY");
            mContext.startService(serviceIntent);

            // All rows are rebound so setData can move the green highlight to the new songindex.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setData(position);

    }

    @Override
    public int getItemCount() {
        if (mItems != null) {

            return (mItems.size());
        } else {
            return 0;
        }

    }



}
