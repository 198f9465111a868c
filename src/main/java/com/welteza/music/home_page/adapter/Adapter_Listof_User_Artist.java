/*
 * Shows the user's saved artists from a list of Response_Saved_Artist.ArtitslistBean items, each
 * row with a name, album art and a remove cross. Removal is not done here. Tapping the cross calls
 * onClickCalled on the hosting Edit_Artist_Collection with the bound position, so the adapter's
 * context must be that activity. The constructor also reads the stored user id from the
 * USER_DETAILS preferences and loads a font asset.
 */
package com.welteza.music.home_page.adapter;

import android.content.Context;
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
import com.welteza.music.artist.Response_Saved_Artist;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.profile.Edit_Artist_Collection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Adapter_Listof_User_Artist extends RecyclerView.Adapter<Adapter_Listof_User_Artist.ViewHolder> {

    LayoutInflater inflater;
    Typeface typeface;
    globalsMusic gInstance;
    List<Response_Saved_Artist.ArtitslistBean> mItems;
    RecyclerView mRecyclerView;
    private ArrayList<HashMap<String, String>> items;
    String playlistid, userid;

    private Context mContext;

    public Adapter_Listof_User_Artist(Context mContext, List<Response_Saved_Artist.ArtitslistBean> mItems, RecyclerView mRecyclerView) {
        this.mItems = mItems;
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        gInstance = globalsMusic.getInstance(mContext);
        // Relaxes StrictMode to permit everything on the current thread, which affects the whole
        // thread and not only this adapter.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        typeface = Typeface.createFromAsset(mContext.getAssets(), "proximanovasoft_regular.otf");
        // If there is no USERID entry, userid stays null.
        SharedPreferences b = mContext.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = b.getString("USERID", null);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recylerview_save_artist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.artist_name.setText(mItems.get(position).getPC_Artist_Name());
        String img_url=mItems.get(position).getPC_Album_Art();
        // Null and empty URLs both fall back to the user placeholder image.
        if (img_url!= null && ! img_url.equals("")){
            Picasso.with(mContext).load(mItems.get(position).getPC_Album_Art()).into(holder.arturl_artist);
        }else {
            holder.arturl_artist.setImageResource(R.drawable.userplaceholder);
        }
        // The listener captures the position at bind time, so the index it reports is correct only
        // until the list changes; the activity must rebind after editing the list.
        holder.remove_artist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Edit_Artist_Collection) mContext).onClickCalled(position);

            }
        });



    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if (mItems != null) {
            return mItems.size();
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView arturl_artist, remove_artist;
        TextView artist_name;

        public ViewHolder(View v) {
            super(v);
            arturl_artist = v.findViewById(R.id.id_artist_image);
            remove_artist = v.findViewById(R.id.id_remove_artist_cross);
            artist_name = (TextView) v.findViewById(R.id.id_artist_name);
        }

        @Override
        public void onClick(View view) {
        }

    }
}
