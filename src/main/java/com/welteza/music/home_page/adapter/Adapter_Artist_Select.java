/*
 * Binds a list of artist maps into square grid cells, each half the width passed in, and lets the
 * user toggle whether each cell is selected. The selected state is kept in the shared globalsMusic
 * instance's sel_artst array, indexed by adapter position. Binding reads that array and the click
 * handler writes it, so the array must be at least as long as the item list. When the from tag is
 * "1", each toggle also calls update on the hosting Artist_Select, so in that case the context
 * must be that activity.
 */
package com.welteza.music.home_page.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.R;
import com.welteza.music.artist.Artist_Select;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_Artist_Select extends RecyclerView.Adapter<Adapter_Artist_Select.ViewHolder> {

    private Context mContext;
    private ArrayList<HashMap<String, String>> mItems;
    Typeface typeface;
    private float width;
    private RecyclerView rV;
    private globalsMusic gInstance;
    String from;

    public Adapter_Artist_Select(Context mContext, ArrayList<HashMap<String, String>> mItems, float width, RecyclerView rV, String from) {
        this.mContext=mContext;
        this.mItems=mItems;
        // The width is halved once here, so a width of 1080 gives 540-pixel square cells.
        this.width=(width/2);
        this.rV=rV;
        gInstance=globalsMusic.getInstance(mContext);
        this.from = from;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_select_recycler_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // All four views get the same side length, so the tint, the selection badge and the image
        // line up exactly over the cell; the float width is truncated to an int.
        holder.img_tint.getLayoutParams().width=holder.img_tint.getLayoutParams().height=(int)width;
        holder.image_artist.getLayoutParams().width=holder.image_artist.getLayoutParams().height=(int)width;
        holder.relative_lay.getLayoutParams().width=holder.relative_lay.getLayoutParams().height=(int)width;
        holder.img_select.getLayoutParams().width=holder.img_select.getLayoutParams().height=(int)width;

        holder.text_artist_name.setText(mItems.get(position).get("artist_name"));
        // Setting the placeholder first clears any image left over from a recycled holder before
        // Picasso loads the new one.
        holder.image_artist.setImageResource(R.drawable.placeholder);
        String img_url= mItems.get(position).get("img_url");
        if (img_url!=null && !img_url.equals("")) {
            Picasso.with(mContext)
                    .load(img_url)
                    .into(holder.image_artist);
        } else{
            holder.image_artist.setImageResource(R.drawable.placeholder);
        }

        // A value of 0 means unselected and any other value shows the badge, so rebinding a
        // recycled holder restores the state kept in the shared array.
        if(gInstance.sel_artst[position]==0){
            holder.img_select.setVisibility(View.GONE);
        } else {
            holder.img_select.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        if(mItems!=null){
            return mItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text_artist_name;
        ImageView image_artist,img_select,img_tint;
        RelativeLayout relative_lay;

        ViewHolder(View v){
            super(v);
            v.setOnClickListener(this);
            text_artist_name=(TextView) v.findViewById(R.id.id_text);
            image_artist=(ImageView)v.findViewById(R.id.id_image);
            img_select=(ImageView)v.findViewById(R.id.img_select);
            img_tint=(ImageView)v.findViewById(R.id.img_tint);
            relative_lay=(RelativeLayout)v.findViewById(R.id.android_custom_gridview_layout);
        }

        @Override
        public void onClick(View v) {

            // The position comes from the clicked view's layout position. Flipping the flag and
            // the badge here keeps the view in step without waiting for a rebind.
            int position=rV.getChildLayoutPosition(v);
            if(gInstance.sel_artst[position]==0){
                gInstance.sel_artst[position]=1;
                img_select.setVisibility(View.VISIBLE);
            } else{
                gInstance.sel_artst[position]=0;
                img_select.setVisibility(View.GONE);
            }
            // Only the "1" source tag notifies the activity; any other tag just toggles the cell.
            if (from.equals("1")){
                ((Artist_Select)mContext).update();
            }
        }
    }

}
