/*
 * Binds each notification map to a row holding an avatar, a title and a time, and turns a tap into
 * an Activity launch. The adapter keeps the caller's list by reference, reads avatar paths against
 * gInstance.profileURL, and takes the viewer's id from the USER_DETAILS preferences once, at
 * construction. A tap is mapped back to its row through the RecyclerView given to the constructor,
 * so that view must be the one showing this adapter.
 */
package com.welteza.music.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.musicservice.suggested_playlist_screen2;
import com.welteza.music.profile.Profile_User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the notification screen, one map per activity with the keys title, target, cid, time,
 * read, type, actorname, avatar and actor. The caller keeps appending pages to the same list and
 * calls notifyDataSetChanged. Tapping a follow row opens the profile of the user who caused it
 * (actor); a row about a playlist opens that playlist (target), which refetches its own header.
 */
public class Adapter_notification extends RecyclerView.Adapter<Adapter_notification.ViewHolder> {

    /**
     * Activities are started from it without FLAG_ACTIVITY_NEW_TASK, so it needs to be an Activity
     * context.
     */
    private Context mContext;
    /**
     * The list is not copied: pages the caller appends show up after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> mItems;
    private RecyclerView mRecyclerView;
    globalsMusic gInstance;
    Typeface typeface;
    String userid;

    public Adapter_notification(Context context, ArrayList<HashMap<String, String>> items, RecyclerView recyclerView) {
        this.mContext = context;
        this.mItems = items;
        this.mRecyclerView = recyclerView;
        // An Activity passed here also becomes the stored globalsMusic context.
        gInstance = globalsMusic.getInstance(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "proximanovasoft_regular.otf");
        SharedPreferences prefs = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = prefs.getString("USERID", null);
    }

    /**
     * The holder is inner, not static, so each one reaches the typeface, mItems and mRecyclerView
     * of its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatar;
        TextView title, time;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.id_notification_avatar);
            title = (TextView) itemView.findViewById(R.id.id_notification_title);
            time = (TextView) itemView.findViewById(R.id.id_notification_time);
            title.setTypeface(typeface);
            time.setTypeface(typeface);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A view that is not laid out gives -1, and a list shrunk since binding can leave a
            // stale position, so both cases are dropped.
            int position = mRecyclerView.getChildLayoutPosition(v);
            if (position < 0 || position >= mItems.size()) {
                return;
            }
            HashMap<String, String> item = mItems.get(position);
            // Any row except a follow row opens the playlist named by a non-empty target; for
            // example, type like with target 42 opens playlist 42, while type follow with the same
            // target goes on to the actor check.
            if (!"follow".equals(item.get("type")) && item.get("target") != null && item.get("target").length() > 0) {
                Intent intent = new Intent(mContext, suggested_playlist_screen2.class);
                intent.putExtra("from", "notification");
                intent.putExtra("playlistid", item.get("target"));
                mContext.startActivity(intent);
                return;
            }
            // Notifications without an actor have no profile to open.
            if (item.get("actor") == null || item.get("actor").length() == 0) {
                return;
            }
            Intent intent = new Intent(mContext, Profile_User.class);
            // The same avatar URL goes under both keys; created_by_id names the actor and userid
            // names the viewer.
            intent.putExtra("imageurl", gInstance.profileURL + item.get("avatar"));
            intent.putExtra("Avatar", gInstance.profileURL + item.get("avatar"));
            intent.putExtra("name", item.get("actorname"));
            intent.putExtra("created_by_id", item.get("actor"));
            intent.putExtra("userid", userid);
            intent.putExtra("from", "notification");
            mContext.startActivity(intent);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> item = mItems.get(position);
        holder.title.setText(item.get("title"));
        holder.time.setText(item.get("time"));

        // Unread rows ("read" is "0") stand out with a lighter background.
        if ("0".equals(item.get("read"))) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.playlist_background1));
        } else {
            // Holders are reused, so read rows must reset any background an earlier unread row
            // set.
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        String avatar = item.get("avatar");
        // The literal text null counts as no avatar, the same as null or empty.
        if (avatar != null && !avatar.equals("null") && avatar.length() > 0) {
            Picasso.with(mContext).load(gInstance.profileURL + avatar)
                    .placeholder(R.drawable.userplaceholder).error(R.drawable.userplaceholder)
                    .into(holder.avatar);
        } else {
            // Setting the placeholder here also replaces any image a recycled holder still shows.
            holder.avatar.setImageResource(R.drawable.userplaceholder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (mItems != null) {
            return mItems.size();
        }
        return 0;
    }
}
