/*
 * Lists songs held as string maps in a RecyclerView and plays the tapped one through MusicService.
 * Tapping a row replaces the shared queue in globalsMusic with that single song, shows the loading
 * indicators on the shared player activity and starts the service with its play action.
 * notifyDataSetChanged then re-binds every row, and binding highlights the row whose soundcloud_id
 * matches the queue entry at songindex. Each row's dots icon opens either a guest popup or an
 * options screen built from the row's map, and the source icon opens the row's permanent_link
 * through globalsMusic unless the stream URL contains "pdmsdn". Play taps are logged to Flurry and
 * to the Facebook app-events logger.
 */
package com.welteza.music.home_page;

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
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Music_Adapt extends RecyclerView.Adapter<Music_Adapt.ViewHolder> {
	/**
	 * Intent of this adapter's last play request, kept so the next tap can stop that service
	 * before starting it again.
	 */
	Intent is;


	/**
	 * Each row is a map keyed by field names such as title, artistname, artwork_url, stream_url
	 * and soundcloud_id.
	 */
	private ArrayList<HashMap<String, String>> msongitem;

	private Context mContext;
	private RecyclerView rV;
	private globalsMusic gInstance;
	LayoutInflater inflater;
	Typeface typeface;
	String userid;

	AppEventsLogger logger;
	/**
	 * Parameters sent with every Flurry event, the stored user id and the device id, filled in by
	 * the constructor.
	 */
	Map<String, String> flurry_userid_deviceid = new HashMap<String,String>();


	class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView track_image,cloudimg,dots;
		TextView track_title, username;

		ViewHolder(View v) {
			super(v);
			v.setOnClickListener(this);
			track_image = (ImageView) v.findViewById(R.id.track_image);
			cloudimg = (ImageView) v.findViewById(R.id.cloudimg);
			dots= (ImageView) v.findViewById(R.id.dotsimage);
			track_title= (TextView) v.findViewById(R.id.track_title);
			username= (TextView) v.findViewById(R.id.username);
			// The options icon is sized to 10% of gInstance.width, for example 108 for a width of
			// 1080.
			dots.getLayoutParams().width=gInstance.width*10/100;


		}

		@Override
		public void onClick(View view) {

			// The row position is the clicked view's layout position in the RecyclerView passed to
			// the constructor.
			final int position = rV.getChildLayoutPosition(view);

			FlurryAgent.logEvent("Song_Played_From_SongSearch",flurry_userid_deviceid);
			logger.logEvent("Song_Played_From_SongSearch",gInstance.parameters);

			// The service started by the previous tap is stopped before it is started again for
			// the new song.
			if (is != null)
				mContext.stopService(is);

			// The shared queue is cut down to this one song, so the index is reset to 0 to point
			// at it.
			gInstance.music_songs_arr_global.clear();
			gInstance.songindex = 0;
			// These views belong to the player activity held in gInstance.activity, which must
			// already be set when a row is tapped.
			gInstance.activity.progress.setVisibility(View.VISIBLE);
			gInstance.activity.play_player.setVisibility(View.INVISIBLE);

			gInstance.activity.big_progress.setVisibility(View.VISIBLE);
			gInstance.activity.btnPlay.setVisibility(View.INVISIBLE);


			if ((msongitem != null) && (msongitem.size() > 0)) {
				String title_son = msongitem.get(position).get("title");

				String genre = msongitem.get(position).get("genre");
				String artwork_url = msongitem.get(position).get("artwork_url");
				String stream_url = msongitem.get(position).get("stream_url");
				String artistname = msongitem.get(position).get("artistname");
				String soundcloud_id = msongitem.get(position).get("soundcloud_id");
				String tags = msongitem.get(position).get("tags");
				String from=msongitem.get(position).get("from");
				String server=msongitem.get(position).get("server");

				String artist_id = msongitem.get(position).get("artist_id");

				// A row without a from value logs only the generic event above; otherwise the
				// server tag chooses which source-specific event is logged.
				if (from!=null) {
					if (from.equals("pindrop_server")) {
						FlurryAgent.logEvent("PindropMusic_Song_Played_From_SongSearch",flurry_userid_deviceid);
						logger.logEvent("PindropMusic_Song_Played_From_SongSearch",gInstance.parameters);
					} else {
						FlurryAgent.logEvent("SoundCloud_Song_Played_From_SongSearch",flurry_userid_deviceid);
						logger.logEvent("SoundCloud_Song_Played_From_SongSearch",gInstance.parameters);
					}
				}


				// The queue entry copies the row's fields and adds fixed values for the source
				// flag, favourite id, type and listener count.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("KCSsongIsFromSoundCloud", "1");
				map.put("genre", genre);
				map.put("artwork_url", artwork_url);
				map.put("stream_url", stream_url);
				map.put("title", title_son);
				map.put("soundcloud_id", soundcloud_id);
				map.put("Favsongid", "No");
				map.put("tags", tags);
				map.put("server", server);

				map.put("type", "pndp");
				map.put("artistname", artistname);
				map.put("artist_id", artist_id);
				map.put("listeners", "0");
				map.put("fb_link",msongitem.get(position).get("fb_link"));
				map.put("artist_img", msongitem.get(position).get("artist_img"));
				map.put("youtube_link",msongitem.get(position).get("youtube_link"));

				gInstance.music_songs_arr_global.add(map);

				//-- service work started

				is = new Intent(mContext,
						MusicService.class);
				// The service is started with the play action only after the queue holds the new
				// song, so it sees the single-song queue.
				is.setAction(gInstance.service.ACTION_PLAY);
				mContext.startService(is);
				// Re-binds all rows so the highlight in onBindViewHolder moves to the song just
				// tapped.
				notifyDataSetChanged();

			}
		}
	}


	public Music_Adapt(Context mContext, ArrayList<HashMap<String, String>> songitem, RecyclerView rV) {

		this.msongitem = songitem;
		this.mContext=mContext;
		this.rV=rV;
		// The singleton, logger and preferences use globalsMusic.context rather than mContext, so
		// that static context must be set before the adapter is built.
		gInstance = globalsMusic.getInstance(globalsMusic.context);
		logger=AppEventsLogger.newLogger(globalsMusic.context);
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		typeface = Typeface.createFromAsset(mContext.getAssets(),
				"proximanovasoft_regular.otf");
		SharedPreferences prefs = globalsMusic.context.getSharedPreferences("USER_DETAILS",
				Context.MODE_PRIVATE);
		userid = prefs.getString("USERID", null);

		// userid may be null when no user is stored; it is put into the event map as it is.
		flurry_userid_deviceid.put("kUserId",userid);
		flurry_userid_deviceid.put("deviceId",gInstance.device_id);
	}

	@Override
	public Music_Adapt.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.track_title.setText(msongitem.get(position).get("title"));
		holder.username.setText(msongitem.get(position).get("artistname"));
		holder.track_title.setTypeface(typeface);
		holder.username.setTypeface(typeface);

		// highlight the song that is currently playing
		try {

			// If the queue is empty, the index is out of range or the row has no soundcloud_id,
			// the exception skips the match and the row gets the default colours.
			String str1 = gInstance.music_songs_arr_global
					.get(gInstance.songindex).get("soundcloud_id");

				// Rows are matched on soundcloud_id: the playing song gets green text, other rows
				// a white title and a divider-coloured artist name.
				if (msongitem.get(position).get("soundcloud_id").equals(str1)) {
					holder.track_title.setTextColor(globalsMusic.context.getResources().getColor(
							R.color.Green_app));
					holder.username.setTextColor(globalsMusic.context.getResources().getColor(
							R.color.Green_app));

				} else {
					holder.track_title.setTextColor(globalsMusic.context.getResources().getColor(
							R.color.white));
					holder.username.setTextColor(globalsMusic.context.getResources().getColor(
							R.color.divider));

				}

		} catch (Exception e) {
			// The same default colours as a non-matching row, used when the lookup above throws.
			holder.track_title.setTextColor(globalsMusic.context.getResources().getColor(
					R.color.white));
			holder.username.setTextColor(globalsMusic.context.getResources().getColor(
					R.color.divider));
		}


		// Any "from" other than "soundcloud", or none, shows the app logo.
		if("soundcloud".equals(msongitem.get(position).get("from")))
		holder.cloudimg.setImageResource(R.drawable.soundcloudimag);
		else
			holder.cloudimg.setImageResource(R.drawable.pindroplogosmall_2x);

		String artwork_url = msongitem.get(position).get("artwork_url");
		// A missing or empty artwork_url shows the placeholder.
		if (artwork_url != null && artwork_url.length() > 0) {
				Picasso.with(mContext)
						.load(artwork_url)
						.into(holder.track_image);
		} else {
			// Cancelling any pending load first keeps an earlier request for this recycled view
			// from replacing the placeholder.
			Picasso.with(mContext).cancelRequest(holder.track_image);
			holder.track_image.setImageResource(R.drawable.song_placeholder);
		}


		// These listeners are set again on every bind and use the position of that bind.
		holder.dots.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A missing userid or "0" is a guest, who gets the guest popup instead of song options.
				if (userid == null || "0".equals(userid)) {
					Intent is = new Intent(mContext,
							PopUpGuestUser.class);
					mContext.startActivity(is);
				}
				else{
					// The options screen gets the row's fields as extras, plus MyVal "search" and
					// the source flag "1".
					String title_son = msongitem.get(position).get("title");

					String artwork_url = msongitem.get(position).get("artwork_url");
					String stream_url = msongitem.get(position).get("stream_url");
					String artistname = msongitem.get(position).get("artistname");

					String genre = msongitem.get(position).get("genre");
					String soundcloud_id = msongitem.get(position).get("soundcloud_id");
					String tags = msongitem.get(position).get("tags");
					String artist_id = msongitem.get(position).get("artist_id");

					Intent is = new Intent(mContext,
							PopUpOptionActivity.class);
					is.putExtra("Img",artwork_url);
					is.putExtra("title",title_son);
					is.putExtra("MyVal","search");
					is.putExtra("stream_url", stream_url);
					is.putExtra("genre", genre);
					is.putExtra("username", artistname);
					is.putExtra("soundcloud_id", soundcloud_id);
					is.putExtra("tags", tags);
					is.putExtra("KCSsongIsFromSoundCloud", "1");
					is.putExtra("artist_id", artist_id);
					mContext.startActivity(is);
				}

			}
		});


		holder.cloudimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String str_stream = msongitem.get(position).get("stream_url");
				// A stream_url containing "pdmsdn" does nothing here; any other stream opens the
				// row's permanent_link through globalsMusic.
				if (str_stream.contains("pdmsdn")) {
				}
				else
					gInstance.souncloud_webview((msongitem.get(position).get("permanent_link")),mContext);

			}
		});
	}



	@Override
	public int getItemCount() {
		// A null list is shown as zero rows.
		if(msongitem!=null)
			return msongitem.size();
		else
			return  0;
	}

	/**
	 * Every row reports the same id, 0.
	 */
	public long getItemId(int position) {
		return 0;
	}
}
