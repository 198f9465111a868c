/*
 * Backs a ViewPager with one image page per string in mItems, loading each image with Picasso.
 * instantiateItem inflates a page, adds it to the container and returns the view itself. That lets
 * isViewFromObject compare by identity and lets destroyItem remove the same object. Tapping a
 * page's image opens Product_Images_Activity with that page's string under the "image" extra,
 * using a fade transition.
 */
package com.welteza.music.home_page.reward_system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.welteza.music.R;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.ArrayList;

public class DotsCustomAdapter extends PagerAdapter {
    private Context context;
    ImageView product_images;
    private ArrayList<String> mItems;
    URL url = null;

    public DotsCustomAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        mItems  = items ;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_list,container,false);
        // Sets a permit-all StrictMode policy on the calling thread each time a page is built.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        product_images=view.findViewById(R.id.product_images);
        String imgPath = mItems.get(position);
        // Picasso loads asynchronously, so the page is added to the container before its image
        // arrives.
        Picasso.with(context).load(imgPath).into(product_images);
        container.addView(view);
        product_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Product_Images_Activity.class);
                // position is captured per page, so each click sends the string of the page that
                // was tapped.
                intent.putExtra("image", mItems.get(position));
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page root returned by instantiateItem is expected to be a LinearLayout for this cast
        // to succeed.
        container.removeView((LinearLayout)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
