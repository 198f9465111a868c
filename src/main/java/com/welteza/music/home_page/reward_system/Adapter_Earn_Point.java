/*
 * Shows ways to earn points as RecyclerView rows, each built from a map with "title", "subTitle",
 * "points" and "imgUrl" keys. The constructor loads one font from the app assets, and each
 * ViewHolder applies it to its three text views when it is created. onBindViewHolder then fills
 * the text and the image for the row. Rows register a click listener, but its handler is empty.
 */
package com.welteza.music.home_page.reward_system;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public
class Adapter_Earn_Point extends RecyclerView.Adapter<Adapter_Earn_Point.ViewHolder> {

    private Context mContext;
    private ArrayList<HashMap<String, String>> mItems;

    Typeface typeface;

    public Adapter_Earn_Point(Context context, ArrayList<HashMap<String, String>> items) {
        mContext = context;
        mItems = items;
        // The font is read once and shared by every holder. A missing asset makes createFromAsset
        // throw, so the adapter cannot be built.
        typeface=Typeface.createFromAsset(mContext.getAssets(),"proximanovasoft_regular.otf");

    }

    @Override
    public Adapter_Earn_Point.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new Adapter_Earn_Point.ViewHolder(inflater.inflate(R.layout.earn_point_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Adapter_Earn_Point.ViewHolder holder, int position) {
        holder.tv_title.setText(mItems.get(position).get("title"));
        holder.tv_subtitle.setText(mItems.get(position).get("subTitle"));
        // Points and the "PTS" label go on two lines. A missing "points" key shows "null" above
        // PTS.
        holder.tv_point.setText(mItems.get(position).get("points")+"\nPTS");
        String  url= mItems.get(position).get("imgUrl");

        // The image loads only for a non-empty URL. Otherwise iv_image shows the placeholder.
        if (url != null && !url.equals("")) {
            Picasso.with(mContext).load(url).into(holder.iv_image);
        } else {
            // Cancelling matters for recycled holders: a load started for an earlier row could
            // otherwise finish later and overwrite the placeholder.
            Picasso.with(mContext).cancelRequest(holder.iv_image);
            holder.iv_image.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iv_image;
        TextView tv_point,tv_title,tv_subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_point=(TextView)itemView.findViewById(R.id.id_notification);
            iv_image=(ImageView)itemView.findViewById(R.id.image);
            tv_title=(TextView)itemView.findViewById(R.id.id_title);
            tv_subtitle=(TextView)itemView.findViewById(R.id.id_subtitle);
            tv_point.setTypeface(typeface);
            tv_title.setTypeface(typeface);
            tv_subtitle.setTypeface(typeface);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
