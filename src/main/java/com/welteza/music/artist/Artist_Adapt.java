/*
 * Binds a list of artist rows, each a string map, to parallax list cells that show an image, a
 * name, and either a listener count or a genre. The constructor loads a shared typeface, the
 * stored user id and the globalsMusic instance once, and getView reuses them for every cell. A row
 * whose "listen" value is "0" is treated as a pindrop artist, and any other value as a last.fm
 * artist. That choice decides both the subtitle and which Artist_share method the share button
 * calls.
 */
package com.welteza.music.artist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.welteza.music.R;
import com.welteza.music.home_page.single_methods.Artist_share;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;
import com.yayandroid.parallaxlistview.ParallaxViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class Artist_Adapt extends BaseAdapter 
{
	/**
	 * Backing rows, each read by the keys "listen", "name", "genre", "artwork_url", "artist_id",
	 * "youtube_link" and "fb_link".
	 */
	private ArrayList<HashMap<String, String>> msongitem;
	private Context mContext;
	globalsMusic gInstance;
	Typeface typeface;
	/**
	 * userid is read once in the constructor and is null when USER_DETAILS holds no "USERID".
	 * img_url is overwritten on every getView call.
	 */
	String userid,img_url;

	/*private view holder class*/
	static class ViewHolder extends ParallaxViewHolder
	{
		ImageView trackImageView;
		ImageView iv_logo_pindrop;
		LinearLayout iv_share;
		TextView singer_name,songs_val;
		RelativeLayout cell_artist;
	}
	public Artist_Adapt(Context c, ArrayList<HashMap<String, String>> songitem) 
	{
		msongitem = songitem;
		mContext = c;
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		typeface = Typeface.createFromAsset(mContext.getAssets(), "proximanovasoft_regular.otf");
		SharedPreferences userpref = mContext.getSharedPreferences("USER_DETAILS",
				Context.MODE_PRIVATE);
		userid = userpref.getString("USERID", null);
		gInstance=globalsMusic.getInstance(mContext);
	}

	public int getCount() 
	{
		return msongitem.size();
	}

	public Object getItem(int position) 
	{
		return null;
	}

	public long getItemId(int position) 
	{
		return position;
	}


	/**
	 * Reuses a recycled cell through the ViewHolder kept as its tag, so the findViewById lookups,
	 * the typeface setup and the height sizing run only when a new cell is inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		final View v;
		if (convertView == null) 
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.artist_adapter_list, parent, false);
			holder = new ViewHolder();

			holder.trackImageView = (ImageView) v
					.findViewById(R.id.image_artist);
			holder.cell_artist=(RelativeLayout)v.findViewById(R.id.cell_artist);
			holder.singer_name=(TextView)v.findViewById(R.id.singer_name);
			holder.songs_val=(TextView)v.findViewById(R.id.songs_value);
			holder.iv_logo_pindrop=(ImageView)v.findViewById(R.id.id_logo_pindrop);

			holder.iv_share=(LinearLayout)v.findViewById(R.id.id_share);
			holder.itemView = v;
			holder.singer_name.setTypeface(typeface);
			holder.songs_val.setTypeface(typeface);
			// Cell height is 35 percent of gInstance.height; for example, a height of 1920 gives
			// 1920*35/100 = 672 pixels.
			holder.cell_artist.getLayoutParams().height = (gInstance.height * 35) / 100;
			v.setTag(holder);
		}
		else
		{			
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}

		// Every row must hold a "listen" value, because a missing key makes equals throw a
		// NullPointerException. "0" selects the genre subtitle with the pindrop logo; any other
		// value gives a subtitle such as "1200 Listeners".
		if(msongitem.get(position).get("listen").equals("0")) {
			holder.iv_logo_pindrop.setVisibility(View.VISIBLE);
			holder.songs_val.setVisibility(View.VISIBLE);
			holder.songs_val.setText(msongitem.get(position).get("genre"));
		} else {
			holder.songs_val.setText(msongitem.get(position).get("listen")+" Listeners");
			holder.iv_logo_pindrop.setVisibility(View.INVISIBLE);
			holder.songs_val.setVisibility(View.VISIBLE);
		}
		

		holder.singer_name.setText(msongitem.get(position).get("name"));
		
		// Cancels any load still pending for this recycled image view, so an earlier row's artwork
		// cannot land after the placeholder and the new request.
		Picasso.with(mContext).cancelRequest(holder.trackImageView);
		holder.trackImageView.setImageResource(R.drawable.artistplaceholder);

		img_url = msongitem.get(position).get("artwork_url");

		if(img_url != null)
		{
			if (img_url.length() > 0) {
				Picasso.with(mContext).load(img_url)
						.into(holder.trackImageView);
			}
		}
		else
		{
			holder.trackImageView.setImageResource(R.drawable.artistplaceholder);
		}


		// A new listener replaces the old one on each bind, so a recycled cell always shares the
		// row at its current position.
		holder.iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Artist_share mArtistshare= new Artist_share();

				// Pindrop artists are shared with their YouTube and Facebook links, and last.fm
				// artists with their listener count. Both branches first log a start event with
				// the shared gInstance.parameters.
				if(msongitem.get(position).get("listen").equals("0"))
				 {
					 //pindropmusic
					 AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
					 logger.logEvent("Share_PindropArtist_start", gInstance.parameters);

					 mArtistshare.pindrop_artist_share(mContext, msongitem.get(position).get("name"), msongitem.get(position).get("artist_id"),
							 "pindrop",msongitem.get(position).get("artwork_url"),msongitem.get(position).get("youtube_link"),msongitem.get(position).get("fb_link")
							 ,userid);
				 }
				 else {
					 //last fm
					 AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
					 logger.logEvent("Share_LastFmArtist_start", gInstance.parameters);

					 mArtistshare.lastfm_artist_share(mContext, msongitem.get(position).get("name"), msongitem.get(position).get("artist_id"),
							 "lastfm",msongitem.get(position).get("artwork_url"),msongitem.get(position).get("listen"),userid);
				 }
			}
		});

		holder.trackImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return v;
	}

}
