/*
 * Shows recommended playlists as square cards in a RecyclerView, each built from a map with
 * "Playlistname", "Imagepram" and "id" keys. onCreateViewHolder inflates the card layout, and
 * BatchListViewHolder looks up its views once per inflated card. onBindViewHolder then fills the
 * title and image, sizes the views from the screen size held by the shared globalsMusic instance,
 * picks a background from the position, and wires a click that opens RecommendedActivity. The list
 * is stored as passed, not copied, so the caller's changes show once the adapter is notified.
 */
package com.welteza.music.home_page.recommended;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Recommended_home_Adapter extends RecyclerView.Adapter<Recommended_home_Adapter.BatchListViewHolder> {
    private Context context;
    globalsMusic gInstance;
    /**
     * Picks the card background. It is set from the row position on each bind, position % 4, so
     * the rows cycle through drawables a, b, d, c.
     */
    int color_flag=0;
    ArrayList<HashMap<String, String>> Recommended;


    public Recommended_home_Adapter(Context context, ArrayList<HashMap<String, String>> getmylist) {

        this.context = context;
        this.Recommended = getmylist;

        // The singleton is fetched once here; its width and height are read on every bind to size
        // the card.
        gInstance = globalsMusic.getInstance(context);
    }

    @Override
    public Recommended_home_Adapter.BatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View cardView = inflater.inflate(R.layout.recomanded_home_adapter, parent, false);
        BatchListViewHolder listHolder = new BatchListViewHolder(cardView);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(BatchListViewHolder holder, int position) {
        holder.track_title.setText(Recommended.get(position).get("Playlistname"));
        String imagepram = Recommended.get(position).get("Imagepram");

        // A null or blank path is turned into null, so Picasso shows the other_user drawable
        // instead of trying to load it. Resizing to 700x700 bounds the size of the decoded bitmap.
        Picasso.with(context).load(imagepram == null || imagepram.trim().isEmpty() ? null : imagepram).placeholder(R.drawable.other_user).error(R.drawable.other_user).resize(700, 700).into(holder.back_img);

        // Sizes are fractions of the screen values, and integer division drops remainders: on a
        // 1080-wide screen the logo is 1080*12/60 = 216 px wide and the card is 1080*45/100 = 486
        // px square.
        holder.logo.getLayoutParams().width = gInstance.width * 12 / 60;
        holder.logo.getLayoutParams().height = gInstance.height * 2 / 60;
        holder.other_layout.getLayoutParams().height = gInstance.width * 45 / 100;
        holder.other_layout.getLayoutParams().width = gInstance.width * 45 / 100;
        // The coloured strip is 35% of the screen width, so on the same screen it is 378 px tall
        // inside the 486 px card.
        holder.yellow_layout.getLayoutParams().height = gInstance.width * 35 / 100;

        //--------------set background color--------------------//
        try {
            // position % 4 lies in 0..3, so exactly one branch below runs: position 6 gives 2 and
            // drawable d.
            color_flag = position % 4;
            if (color_flag == 0 || color_flag == 4 || color_flag == 8 || color_flag == 12) {
                // No background is set on API 21 exactly.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // A failed drawable lookup is swallowed, and the recycled view keeps
                        // whatever background it had before.
                        holder.yellow_layout.setBackground(context.getResources().getDrawable(R.drawable.a));
                    } catch (Exception e) {
                    }
                }
            } else if (color_flag == 1 || color_flag == 5 || color_flag == 9 || color_flag == 13) {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        holder.yellow_layout.setBackground(context.getResources().getDrawable(R.drawable.b));
                    } catch (Exception e) {
                    }
                }
            } else if (color_flag == 2 || color_flag == 6 || color_flag == 10 || color_flag == 14) {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        holder.yellow_layout.setBackground(context.getResources().getDrawable(R.drawable.d));
                    } catch (Exception e) {
                    }
                }
            } else if (color_flag == 3 || color_flag == 7 || color_flag == 11 || color_flag == 15) {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        holder.yellow_layout.setBackground(context.getResources().getDrawable(R.drawable.c));
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }

        holder.other_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These values are read from the list at click time, so they reflect its contents
                // when tapped, not when bound.
                String image_back = Recommended.get(position).get("Imagepram");
                String Playlistname = Recommended.get(position).get("Playlistname");
                String id = Recommended.get(position).get("id");

                Intent intent = new Intent(context, RecommendedActivity.class);
                intent.putExtra("name", Playlistname);
                // The "id" extra is always the constant "3". The item's own id travels as
                // "id_titale", and the image path goes as "header".
                intent.putExtra("id", "3");
                intent.putExtra("header", image_back);
                intent.putExtra("id_titale",id);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return Recommended.size();
    }

    /**
     * Caches the card's views so each bind reuses them instead of searching the layout again.
     */
    public class BatchListViewHolder extends RecyclerView.ViewHolder {
        TextView track_title;
        ImageView logo, back_img;
        LinearLayout other_layout, yellow_layout;

        public BatchListViewHolder(View convertView) {
            super(convertView);
            track_title = (TextView) convertView.findViewById(R.id.track_title);
            other_layout = (LinearLayout) convertView.findViewById(R.id.other_layout);
            yellow_layout = (LinearLayout) convertView.findViewById(R.id.yellow_layout);
            logo = (ImageView) convertView.findViewById(R.id.logo);
            back_img = (ImageView) convertView.findViewById(R.id.id_back_img);
        }
    }
}
