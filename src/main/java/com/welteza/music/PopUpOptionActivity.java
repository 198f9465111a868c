/*
 * Shows a title-less popup of actions for one track. The popup displays the track's title and
 * artwork, and the intent extra "MyVal" chooses which options appear and which click listener
 * handles them. Each option list is a set of `DrawerItem` rows bound through `OptionAdapter`. Each
 * click listener receives this activity and, except for the playlist one, the image URL.
 * `parseTracks` converts a JSON track array into string maps appended to `optionItems`.
 */
package com.welteza.music;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.music.model.DrawerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopUpOptionActivity extends Activity {

	/**
	 * The track details from the extras are held in fields so that the click listeners can read
	 * them from the activity.
	 */
	String username,genre,tags,title,trackId,userId;
	ImageView titleImage;
	TextView titleText;
	ListView optionList;
	Typeface typeface; 
	ArrayList options;
	ArrayList optionItems = new ArrayList();
	OptionAdapter adapter;
	Bitmap bitmap;
	String source;
	String extraValue,streamUrl,soundcloudId;
	LocationHelper helper;

	
	/**
	 * Reads the same keys and builds the same map layout as the playlist page's parser. A
	 * `JSONException` stops parsing but keeps the maps already added, and repeated calls keep
	 * appending to `optionItems`.
	 */
	public ArrayList parseTracks(String jsonInfo) {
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
				String soundcloudId = tracks.getString("id");
				map.put("genre", genre);
				map.put("artwork_url", artworkUrl);
				map.put("stream_url", streamUrl);
				map.put("title", title);
				map.put("artistname", artistName);
				map.put("KCSsongSoundCloudTags", tagList);
				map.put("soundcloud_id", soundcloudId);
				map.put("KCSsongIsFromSoundCloud", "1");
				this.optionItems.add(map);
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return this.optionItems;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before `setContentView`.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_pop_up_option);

		typeface = Typeface.createFromAsset(getAssets(),
				"proximanovareg.ttf");

		helper=new LocationHelper(PopUpOptionActivity.this);
		titleImage = (ImageView) findViewById(R.id.titleimg);
		titleText = (TextView) findViewById(R.id.titleoption);
		optionList = (ListView) findViewById(R.id.listoption);

		SharedPreferences pref = getSharedPreferences("USER_DETAILS", 0);
		userId = pref.getString("USERID", null);

		titleText.setTypeface(typeface);  

		Bundle bundle = getIntent().getExtras();
		String imgUrl = bundle.getString("Img");
		title = bundle.getString("title");
		trackId = bundle.getString("id");
		// The source is matched with `contains`, so one value can match several blocks below. When
		// it does, the last matching block sets the adapter, and separately the last matching
		// block in the listener chain sets the click handler.
		source = bundle.getString("MyVal");
		streamUrl=bundle.getString("stream_url");
		genre = bundle.getString("genre");
		soundcloudId = bundle.getString("soundcloud_id");
		username = bundle.getString("username");
		tags=bundle.getString("tags");

		ArrayList<String> myList = (ArrayList<String>) getIntent()
				.getSerializableExtra("mylist");

		if (title != null) {
			// Titles of 30 or more characters are cut to 30 characters plus "...".
			if (title.length() >= 30) {
				title = title.substring(0, 30) + "...";
			}
		}

		titleText.setText(title);
		// The literal text "null" or an empty URL shows the placeholder image.
		if (imgUrl.equals("null") || imgUrl.length()==0) {

			titleImage.setImageResource(R.drawable.placeholder);
		}

		else {

			com.f.a.af.a(PopUpOptionActivity.this)
					.a(imgUrl).a(titleImage);
		}
		// A "music" source gets three options: pindrop, add to playlist and similar song.
		if (source.contains("music")) {
			this.options = new ArrayList();
			this.options.add(new DrawerItem("Pindrop on Location",
					R.drawable.pinoption));
			this.options.add(new DrawerItem("Add to Playlist",
					R.drawable.addtoplaylist));
			this.options.add(new DrawerItem("Similar Song", R.drawable.simileroption));
			this.adapter = new OptionAdapter(getApplicationContext(),
					this.options);            
			this.optionList           
			.setAdapter(this.adapter);
		}
		// A "Fav" source gets the same three options as "music".
		if (source.contains("Fav")) {
			this.options = new ArrayList();
			this.options.add(new DrawerItem("Pindrop on Location",
					R.drawable.pinoption));
			this.options.add(new DrawerItem("Add to Playlist",
					R.drawable.addtoplaylist));
			this.options.add(new DrawerItem("Similar Song", R.drawable.simileroption));
			this.adapter = new OptionAdapter(getApplicationContext(),
					this.options);
			this.optionList.setAdapter(this.adapter);
		}
		// A "search" source adds "Add to Queue", giving four options.
		if (source.contains("search")) {
			this.options = new ArrayList();
			this.options.add(new DrawerItem("Pindrop on Location",
					R.drawable.pinoption));
			this.options.add(new DrawerItem("Add to Playlist",
					R.drawable.addtoplaylist));
			this.options.add(new DrawerItem("Add to Queue",
					R.drawable.addtoqueue));
			this.options.add(new DrawerItem("Similar Song", R.drawable.simileroption));
			this.adapter = new OptionAdapter(getApplicationContext(),
					this.options);
			this.optionList.setAdapter(this.adapter);
		}
		// A "profile" source has the four search options plus "Delete pindrop".
		if (source.contains("profile")) {
			this.options = new ArrayList();
			this.options.add(new DrawerItem("Pindrop on Location",
					R.drawable.pinoption));
			this.options.add(new DrawerItem("Add to Playlist",
					R.drawable.addtoplaylist));
			this.options.add(new DrawerItem("Add to Queue",
					R.drawable.addtoqueue));
			this.options.add(new DrawerItem("Similar Song", R.drawable.simileroption));
			this.options.add(new DrawerItem("Delete pindrop", R.drawable.deletepin));
			this.adapter = new OptionAdapter(getApplicationContext(),
					this.options);
			this.optionList.setAdapter(this.adapter);
		}
		// A "playlist" source offers only "Delete Playlist".
		if (source.contains("playlist")) {
			this.options = new ArrayList();
			this.options.add(new DrawerItem("Delete Playlist",
					R.drawable.deletepin));

			this.adapter = new OptionAdapter(getApplicationContext(),
					this.options);
			this.optionList.setAdapter(this.adapter);
		}
		// Both "music" and "Fav" are handled by `MusicItemClickListener` with the image URL.
		if (source.contains("music"))
			this.optionList
					.setOnItemClickListener(new MusicItemClickListener(
							PopUpOptionActivity.this,imgUrl));    
		if (source.contains("Fav")) {
			this.optionList
					.setOnItemClickListener(new MusicItemClickListener(
							PopUpOptionActivity.this,imgUrl));
		}
		if (source.contains("profile")) {
			this.optionList
					.setOnItemClickListener(new ProfileItemClickListener(
							PopUpOptionActivity.this,imgUrl));
		}
		if (source.contains("search")) {
			this.optionList
					.setOnItemClickListener(new SearchItemClickListener(
							PopUpOptionActivity.this,imgUrl));
		}
		// This listener is attached only when the source is exactly "playlist". The adapter above
		// matches any source that merely contains it.
		if (source.equals("playlist")) {
			this.optionList
					.setOnItemClickListener(new PlaylistOptionClickListener(
							PopUpOptionActivity.this));
		}
	}
	
	

}
