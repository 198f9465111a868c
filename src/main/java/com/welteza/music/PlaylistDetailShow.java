/*
 * Shows one playlist's detail page under a collapsing toolbar. The header artwork is downloaded
 * from the intent's URL, blurred with RenderScript and shown behind the playlist name and listener
 * count. If the music service is playing, a mini-player bar is filled from the current entry of
 * `WeatherStore.playQueue`. The page then starts `LoadTracksTask`. `parseTracks` turns a JSON
 * track array into string maps and appends them to `playlistMaps`. The mini-player views are
 * public static fields, so they are shared by every instance of this class rather than owned by
 * one.
 */
package com.welteza.music;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welteza.music.service.MusicService;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistDetailShow extends android.support.v7.a.u  {
	
	public static ImageView playerImage;
	public static ImageView nextButton;
	public static ImageView playButton;
	public static ImageView dotsImage;
	public static TextView singerText;
	public static TextView userText;
	public static ArrayList songList=new ArrayList<Map<String, String>>();
	public static ProgressBar progressBar;
	Typeface typeface;
	CollapsingToolbarLayout collapsingToolbar;
	Bitmap artwork;
	ImageView headerImage, playAllButton;
	RecyclerView recyclerView;
	TextView artistNameText, listenersText;
	ArrayList songs = new ArrayList();
	/**
	 * Starts as the default action bar colour resource id.
	 */
	int actionBarColor = R.color.coloractionbar;
	boolean loaded;
	String genreName,artistInfo,trackIds,userId,playlistId;
	ArrayList jsonList = new ArrayList();
	ArrayList playlistMaps;
	WeatherStore data;
	LocationHelper helper;

	/**
	 * Starts unloaded with an empty `playlistMaps`, which `parseTracks` appends to.
	 */
	public PlaylistDetailShow() {
		this.loaded = false;
		this.playlistMaps = new ArrayList();
	}

	/**
	 * `ScriptIntrinsicBlur` requires API 17. A null input returns null without creating any
	 * RenderScript objects.
	 */
	@TargetApi(17)
	public Bitmap blurBitmap(Bitmap artwork) {
		Bitmap localBitmap = null;
		if (artwork == null) {
			localBitmap = null;
		} else {
			// The blur needs a separate output allocation, so the result is written into a new
			// bitmap of the same size and config as the input.
			localBitmap = Bitmap.createBitmap(artwork.getWidth(), artwork.getHeight(),
					artwork.getConfig());
			RenderScript localRenderScript = RenderScript.create(this);
			// The input and output allocations wrap the source bitmap and the new empty bitmap.
			Allocation localAllocation1 = Allocation.createFromBitmap(
					localRenderScript, artwork);
			Allocation localAllocation2 = Allocation.createFromBitmap(
					localRenderScript, localBitmap);
			ScriptIntrinsicBlur localScriptIntrinsicBlur = ScriptIntrinsicBlur
					.create(localRenderScript, Element.U8_4(localRenderScript));
			// A radius of 25 is the largest value `ScriptIntrinsicBlur` accepts, so this gives its
			// strongest blur.
			localScriptIntrinsicBlur.setRadius(25.0F);
			localScriptIntrinsicBlur.setInput(localAllocation1);
			// The blurred pixels go into the output allocation and must be copied back before the
			// bitmap holds them.
			localScriptIntrinsicBlur.forEach(localAllocation2);
			localAllocation2.copyTo(localBitmap);
			// Destroying the allocations, the script and the context releases their native
			// resources after each call.
			localAllocation1.destroy();
			localAllocation2.destroy();
			localScriptIntrinsicBlur.destroy();
			localRenderScript.destroy();
		}
		return localBitmap;

	}
	
	/**
	 * Each array element must have genre, artwork_url, stream_url, title, user.username, tag_list
	 * and id. A missing key throws `JSONException`, which is caught and printed, and maps added
	 * before the failing element are kept. Results accumulate in `playlistMaps` across calls, and
	 * the same list object is returned each time.
	 */
	public ArrayList parseTracks(String jsonInfo){
		
		try {
			JSONArray jsonArray = new JSONArray(jsonInfo);
			for (int i = 0; i < jsonArray.length(); i++) {
				Map map = new HashMap();

				JSONObject tracks = jsonArray.getJSONObject(i);
				String genre = tracks.getString("genre");
				String artworkUrl = tracks.getString("artwork_url");
				String streamUrl = tracks.getString("stream_url");
				String title = tracks.getString("title");

				JSONObject user = tracks.getJSONObject("user");
				String artistName = user.getString("username");
				String tagList = tracks.getString("tag_list");
				// `getString` also returns numeric ids as text, so the id is stored as a string.
				String soundcloudId = tracks.getString("id");

				map.put("genre", genre);
				map.put("artwork_url", artworkUrl);
				map.put("stream_url", streamUrl);
				map.put("title", title);
				map.put("artistname", artistName);
				map.put("KCSsongSoundCloudTags", tagList);
				map.put("soundcloud_id", soundcloudId);
				// Every parsed track is flagged "1" as coming from SoundCloud, next to its tag
				// list.
				map.put("KCSsongIsFromSoundCloud", "1");

				this.playlistMaps.add(map);
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return this.playlistMaps;

	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlist_detail_show);

		typeface = Typeface.createFromAsset(getAssets(),
				"proximanovareg.ttf");
		helper=new LocationHelper(PlaylistDetailShow.this);
		data=new WeatherStore(PlaylistDetailShow.this);
		Intent intent = getIntent();

		recyclerView = (RecyclerView) findViewById(R.id.design_bottom_sheet);

		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

		Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
		this.headerImage = ((ImageView) findViewById(R.id.header));
		playAllButton = ((ImageView) findViewById(R.id.playall_artist));
		listenersText = ((TextView) findViewById(R.id.artist_listeners));
		this.artistNameText = ((TextView) findViewById(R.id.artist_name_play_song));
		progressBar=(ProgressBar)	findViewById(R.id.progressBar);
		playerImage=(ImageView)	findViewById(R.id.img_player);
		playButton=(ImageView) findViewById(R.id.play_player);
		nextButton=(ImageView)	findViewById(R.id.next_player);
		dotsImage=(ImageView)	findViewById(R.id.dotsplayer);
		singerText=(TextView)	findViewById(R.id.singer_player);
		userText=(TextView)findViewById(R.id.user_player);

		listenersText.setTypeface(typeface);
		artistNameText.setTypeface(this.typeface);
		singerText.setTypeface(this.typeface);
		userText.setTypeface(this.typeface);

		SharedPreferences localSharedPreferences = getSharedPreferences("USER_DETAILS",
				0);
		this.userId = localSharedPreferences.getString("USERID", null);                      
		a(toolbar);
		g().a(true);
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

		Bundle extras = intent.getExtras();
		String headerImageUrl = extras.getString("Imgurl");
		String listeners = extras.getString("song");
		artistInfo = extras.getString("artistname");
		playlistId=extras.getString("id");

		if (collapsingToolbar.a()) {
			collapsingToolbar.a("");
			// Both the expanded and the collapsed title colours are transparent, so the toolbar
			// title is not visible.
			collapsingToolbar.setExpandedTitleColor(getResources()
					.getColor(android.R.color.transparent));
			collapsingToolbar.setCollapsedTitleTextColor(getResources()
					.getColor(android.R.color.transparent));
		}

		appBarLayout.a(new AppBarOffsetListener(this));

		// The mini-player is filled only when the service's player exists and is playing. It shows
		// the queue entry at `WeatherStore.currentIndex`.
		if (MusicService.mediaPlayer!=null && MusicService.mediaPlayer.isPlaying()) {

			HashMap<String, String> map = (HashMap<String, String>) WeatherStore.playQueue.get(WeatherStore.currentIndex);

			String songTitle = map.get("title");
			genreName = map.get("genre");
			String singerName = map.get("artistname");
			String imgUrl = map.get("artwork_url");

			// Titles of 15 or more characters keep their first 15 plus "...". A 20-character title
			// shows 18 characters.
			if (songTitle.length() >= 15) {
				songTitle = songTitle.substring(0, 15) + "...";
			}
			// The literal text "null" in `artwork_url` means the track has no image.
			if (imgUrl.equals("null")) {
				playerImage
						.setImageResource(R.drawable.placeholder);
			} else {
				com.f.a.af.a(PlaylistDetailShow.this)
						.a(imgUrl).a(playerImage);
			}

			// Playback is already running, so the button shows the pause icon.
			playButton.setImageResource(R.drawable.pause_pressed);

			singerText.setText(songTitle);
			userText.setText(singerName);
		}

		// A non-empty count gets a suffix, so "120" becomes "120 Listeners". An empty value is
		// shown as it is.
		if (listeners.length() > 0)
			listenersText.setText(listeners + " Listeners");
		else
			listenersText.setText(listeners);
		artistNameText.setText(artistInfo);
		this.collapsingToolbar.a(artistInfo);

		// A malformed URL leaves `url` null and skips the download. An I/O failure leaves
		// `artwork` null. In both cases `blurBitmap` returns null and the header gets no image.
		if (headerImageUrl.length() > 0) {
			URL url = null;
			try {
				url = new URL(headerImageUrl);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			try {
				if (url != null) {
					InputStream in = url.openConnection().getInputStream();
					try {
						this.artwork = BitmapFactory.decodeStream(in);
					} finally {
						// The stream is closed even when decoding throws.
						in.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap localBitmap2 = blurBitmap(this.artwork);
			this.headerImage.setImageBitmap(localBitmap2);
		} else {
			// With no URL, the placeholder is blurred instead. `artwork` stays null, so no palette
			// is generated.
			Resources localResources2 = getResources();
			Bitmap localBitmap = BitmapFactory.decodeResource(
					localResources2, R.drawable.placeholder);
			Bitmap localBitmap1 = blurBitmap(localBitmap);
			this.headerImage.setImageBitmap(localBitmap1);
		}
		// The palette is built from the unblurred artwork, and only when a download succeeded.
		if (this.artwork != null)
			android.support.v7.d.d.a(this.artwork).a(new PaletteListener(PlaylistDetailShow.this));
		// Track loading starts last, after the header and the mini-player are set up.
		new LoadTracksTask(this).execute(new String[] { trackIds });

	}

}
