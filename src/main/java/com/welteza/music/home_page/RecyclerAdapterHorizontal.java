/*
 * Shows a list of track rows, where each row binds only its artwork: the image from the row map's
 * "artwork_url" key is loaded with Picasso, or a placeholder is used. The constructor reads the
 * user id and the activity-mode preferences into fields and caches a typeface and the globalsMusic
 * singleton. Each ViewHolder looks up its row views and sizes the dots icon from that singleton's
 * width.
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
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerAdapterHorizontal extends RecyclerView.Adapter<RecyclerAdapterHorizontal.ViewHolder> {
    public TextView txt_title;
    public TextView txt_user;
    View newview;
    Intent is;
    Utilities utils;
    globalsMusic gInstance;
    RecyclerView mRecyclerView;
    String imgurls, title_pin, type, id = "0", title_short, tags_list, genre, songid, artistname, stream_url, soundcloudid, responsecode, tag_list, userid, mood, weather, temp, activity, totalItemCount;
    private ArrayList<HashMap<String, String>> mItems;
    int count = 0;
    Typeface typeface;
    Context context;

    public RecyclerAdapterHorizontal(Context context, ArrayList<HashMap<String, String>> mItems, RecyclerView recyclerView, int count) {
        this.mItems = mItems;
        this.count = count;
        this.mRecyclerView = recyclerView;
        this.utils = new Utilities();
        this.context = context;
        gInstance = globalsMusic.getInstance(context);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "proximanovasoft_regular.otf");

        // USERID stays null if it was never stored; MOOD and ACTIVITY also default to null, while
        // Temp and Weather default to an empty string.
        SharedPreferences myPrefs = context.getSharedPreferences("USER_DETAILS", context.MODE_PRIVATE);
        userid = myPrefs.getString("USERID", null);


        SharedPreferences myPrefs_activity = context.getSharedPreferences("ACTIVITY_MODE", context.MODE_PRIVATE);
        mood = myPrefs_activity.getString("MOOD", null);
        temp = myPrefs_activity.getString("Temp", "");
        weather = myPrefs_activity.getString("Weather", "");
        activity = myPrefs_activity.getString("ACTIVITY", null);

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.similersong_playlist_new, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String imgurls = mItems.get(position).get("artwork_url");
        String title = mItems.get(position).get("title");
        // soundcloudid is a shared field, so after binding it holds the id of the most recently
        // bound row, not of any particular holder.
        soundcloudid = mItems.get(position).get("soundcloud_id");

        if (imgurls != null) {
            if (imgurls.length() > 0) {
                // replaceAll rewrites every "large" in the URL, so ".../abc-large.jpg" becomes
                // ".../abc-t300x300.jpg".
                imgurls = imgurls.replaceAll("large", "t300x300");
                Picasso.with(context)
                        .load(imgurls)
                        .into(holder.trackImageView);

            } else if (imgurls.equals("") || imgurls.length() == 0) {
                // An empty URL lands here; the placeholder is set because a recycled holder would
                // otherwise still show the previous row's artwork.
                holder.trackImageView.setImageResource(R.drawable.placeholder);
            } else {
                holder.trackImageView.setImageResource(R.drawable.placeholder);
            }
        } else {
            // A missing "artwork_url" key or a null value also gets the placeholder, for the same
            // recycling reason.
            holder.trackImageView.setImageResource(R.drawable.placeholder);
        }
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView trackImageView;
        TextView titleTextView, usernameTextView;
        LinearLayout mainlayout;
        ImageView dots;


        public ViewHolder(View view) {
            super(view);

            this.trackImageView = (ImageView) view.findViewById(R.id.track_image_similer);
            this.titleTextView = (TextView) view.findViewById(R.id.track_title_similer);
            this.usernameTextView = (TextView) view.findViewById(R.id.username_similer);
            this.mainlayout = (LinearLayout) view.findViewById(R.id.mainlayout);
            dots = (ImageView) view.findViewById(R.id.dotsimage);
            // The multiplication is done before the integer division, so a width of 1080 gives
            // 1080 * 10 / 100 = 108 pixels.
            dots.getLayoutParams().width = gInstance.width * 10 / 100;
            // newview is an adapter field, so it ends up holding the row view of whichever holder
            // was created last.
            newview = view;


        }


    }


}
