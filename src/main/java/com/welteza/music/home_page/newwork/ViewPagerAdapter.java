package com.welteza.music.home_page.newwork;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.welteza.music.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's artwork pager: one page per song of the queue, showing its "artwork_url". Page
 * positions are the song indices of the list it is given. It keeps a copy of that list, so a
 * queue changed later (a new list tapped) does not change its count behind the ViewPager's back;
 * the player builds a new adapter when it opens.
 */
public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<HashMap<String, String>> songs;

    public ViewPagerAdapter(Context context, ArrayList<HashMap<String, String>> songs) {
        this.context = context;
        this.songs = songs == null ? null : new ArrayList<>(songs);
    }

    @Override
    public int getCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String artwork = songs.get(position).get("artwork_url");
        if (artwork == null || artwork.length() == 0) {
            image.setImageResource(R.drawable.placeholder);
        } else {
            Picasso.with(context).load(artwork).error(R.drawable.placeholder).into(image);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
