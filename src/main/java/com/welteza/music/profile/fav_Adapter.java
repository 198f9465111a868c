/*
 * Shows a list of song maps as rows with artwork, title, artist and a source icon, and marks the
 * song now playing in the global queue in green. The constructor reads the stored user id and the
 * device id from the globalsMusic singleton, and both are used by the row handlers. Tapping a row
 * copies this adapter's list into gInstance.music_songs_arr_global, sets songindex to the tapped
 * position and sends a PLAY action to MusicService. notifyDataSetChanged then rebinds every row,
 * so the highlight follows the new index. The dots button opens a guest popup or
 * PopUpOptionActivity, which gets the row's fields as extras.
 */
package com.welteza.music.profile;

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

public class fav_Adapter extends RecyclerView.Adapter<fav_Adapter.ViewHolder> {
    /**
     * The row handler uses this to turn a tapped item view back into its layout position.
     */
    RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Held by reference, not copied, so rows added to the caller's list show up after the next
     * notify.
     */
    private ArrayList<HashMap<String, String>> msongitem;
    Typeface typeface;
    LayoutInflater inflater;
    String userid;
    /**
     * The intent from this adapter's last service start, kept so the next tap can stop that
     * service before starting it again.
     */
    Intent is;
    globalsMusic gInstance;
    /**
     * Analytics parameters with the keys kUserId and deviceId, filled once in the constructor; the
     * user id value is null when none was stored.
     */
    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();

    public fav_Adapter(Context mcontext, ArrayList<HashMap<String, String>> songArr, RecyclerView recyclerView) {
        msongitem = songArr;
        mContext = mcontext;
        mRecyclerView = recyclerView;
        // Turns off StrictMode checks on the calling thread, so disk or network work there is not
        // reported.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Loaded once per adapter and applied to both text views on every bind.
        typeface = Typeface.createFromAsset(mcontext.getAssets(), "proximanovasoft_regular.otf");
        SharedPreferences sp = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        // Null when the user id was never stored, which the dots handler treats as a guest.
        userid = sp.getString("USERID", null);
        gInstance = globalsMusic.getInstance(mcontext);
        flurry_userid_deviceid.put("kUserId", userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate our list view layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lis, parent, false);
        // The ViewHolder constructor also sizes the dots button and registers the row tap handler.
        ViewHolder vh = new ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A missing key leaves the thumbnail as it was, an empty string shows the placeholder, and
        // any other value is loaded by Picasso.
        String img = msongitem.get(position).get("artwork_url");
        if (img != null) {
            if (img.length() > 0)
                Picasso.with(mContext).load(img).into(holder.thumbnail);
            else
                holder.thumbnail.setImageResource(R.drawable.placeholder);
        }
        holder.Song_Title.setText(msongitem.get(position).get("title"));

        holder.Song_Artist.setText(msongitem.get(position).get("artistname"));
        holder.Song_Title.setTypeface(typeface);
        holder.Song_Artist.setTypeface(typeface);

        // The icon is chosen by whether the stream URL contains the marker substring; any other
        // URL gets the soundcloud image.
        if (!msongitem.get(position).get("stream_url").contains("pdmsdn")) {
            holder.cloudimg.setImageResource(R.drawable.soundcloudimag);
        } else {
            holder.cloudimg.setImageResource(R.drawable.pindroplogosmall_2x);
        }
        // Default colors are set before the try, so a recycled row never keeps an old green
        // highlight when the lookup below throws.
        holder.Song_Title.setTextColor(globalsMusic.context.getResources().getColor(R.color.white));
        holder.Song_Artist.setTextColor(globalsMusic.context.getResources().getColor(R.color.divider));
        try {
            // Highlights the row whose soundcloud_id matches the song at gInstance.songindex in
            // the global queue. If there is no current song, or either id is missing, the
            // exception is swallowed and the row keeps the default colors.
            String soundcloudId = gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");
            if (msongitem.get(position).get("soundcloud_id").equals(soundcloudId)) {
                holder.Song_Title.setTextColor(globalsMusic.context.getResources().getColor(R.color.Green_app));
                holder.Song_Artist.setTextColor(globalsMusic.context.getResources().getColor(R.color.Green_app));
            } else {
                holder.Song_Title.setTextColor(globalsMusic.context.getResources().getColor(R.color.white));
                holder.Song_Artist.setTextColor(globalsMusic.context.getResources().getColor(R.color.divider));
            }
        } catch (Exception e) {
        }

        // The listener captures the position at bind time; taps rebind all rows, which refreshes
        // it.
        holder.dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of "0", or none, opens PopUpGuestUser instead of the options popup.
                if (userid == null || userid.equals("0")) {
                    Intent con_intent = new Intent(globalsMusic.context, PopUpGuestUser.class);
                    globalsMusic.context.startActivity(con_intent);
                } else {
                    String title = msongitem.get(position).get("title");
                    String img = msongitem.get(position).get("artwork_url");
                    String username = msongitem.get(position).get("artistname");
                    String streamurl = msongitem.get(position).get("stream_url");
                    String genre = msongitem.get(position).get("genre");
                    String soundcloudId = msongitem.get(position).get("soundcloud_id");
                    String tags = msongitem.get(position).get("KCSsongSoundCloudTags");
                    String favSongId = msongitem.get(position).get("Favsongid");
                    String type = msongitem.get(position).get("type");

                    // MyVal is always "search" and KCSsongIsFromSoundCloud is always "0", whatever
                    // the row's source.
                    Intent i = new Intent(globalsMusic.context, PopUpOptionActivity.class);
                    i.putExtra("Img", img);
                    i.putExtra("title", title);
                    i.putExtra("MyVal", "search");
                    i.putExtra("stream_url", streamurl);
                    i.putExtra("genre", genre);
                    i.putExtra("username", username);
                    i.putExtra("soundcloud_id", soundcloudId);
                    i.putExtra("Favsongid", favSongId);
                    i.putExtra("type", type);
                    i.putExtra("tags", tags);
                    i.putExtra("KCSsongIsFromSoundCloud", "0");
                    globalsMusic.context.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (msongitem != null)
            return msongitem.size();
        else
            return 0;
    }

    @Override
    public long getItemId(int i) {
        // The position itself is returned as the id, so an id changes when a row moves.
        return i;
    }

    /**
     * Handles taps on the whole row itself; the dots button has its own listener set in
     * onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail, dots, cloudimg;
        TextView Song_Title, Song_Artist;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.user_image);
            dots = (ImageView) itemView.findViewById(R.id.imageView);
            cloudimg = (ImageView) itemView.findViewById(R.id.id_icon);
            Song_Title = (TextView) itemView.findViewById(R.id.username);
            Song_Artist = (TextView) itemView.findViewById(R.id.song_artist);
            itemView.setOnClickListener(this);
            ViewGroup.LayoutParams params = dots.getLayoutParams();
            // Sets the dots button to a tenth of gInstance.width in integer math, e.g. 1080 * 10 /
            // 100 = 108.
            params.width = gInstance.width * 10 / 100;
        }

        @Override
        public void onClick(View v) {
            // This index is later used as songindex into the queue copied from msongitem, so both
            // must keep the same order.
            int itemPosition = mRecyclerView.getChildLayoutPosition(v);
            FlurryAgent.logEvent("Song_Played_From_Favourites_screen", flurry_userid_deviceid);

            AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
            logger.logEvent("Song_Played_From_Favourites_screen", gInstance.parameters);


            // Stops the service this adapter last started, if any, before starting it again for
            // the new song.
            if (is != null)
                mContext.stopService(is);
            // Shows the host activity's loading indicators and hides its play controls while the
            // new song starts.
            gInstance.activity.progress.setVisibility(View.VISIBLE);
            gInstance.activity.play_player.setVisibility(View.INVISIBLE);
            gInstance.activity.big_progress.setVisibility(View.VISIBLE);
            gInstance.activity.btnPlay.setVisibility(View.INVISIBLE);
            // Clears and refills the same global list object rather than replacing it, with
            // songindex pointing into the new contents.
            gInstance.music_songs_arr_global.clear();
            gInstance.songindex = itemPosition;
            gInstance.music_songs_arr_global.addAll(msongitem);
            is = new Intent(mContext, MusicService.class);
            is.setAction("com.welteza.music.action.PLAY");
            mContext.startService(is);
            // Rebinds every row so the green highlight moves to the tapped song.
            notifyDataSetChanged();
        }
    }

}
