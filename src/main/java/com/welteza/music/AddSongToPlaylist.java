/*
 * Builds the screen for adding one song to a playlist, using the song details carried in the
 * launching Intent. onCreate reads the saved user id and copies the Intent extras into fields,
 * encoding spaces in title, artist and genre as %20. It decodes the passed image bytes and then
 * either captures the root view at once or leaves that capture to a layout listener. Last, it
 * starts PlacesAdapter and wires the cancel, list-item and add-playlist handlers, each of which is
 * given this activity so it can read these fields.
 */
package com.welteza.music;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AddSongToPlaylist extends Activity {

	ImageView backgroundImage;
	TextView cancelButton;
	ImageView addPlaylistButton;
	String imageUrl;
	String title;
	ListView playlistList;
	String artistName;
	String genre;
	String streamUrl;
	String soundcloudId;
	ProgressDialog progressDialog;
	String userId;
	Bitmap blurredBackground;
	String statusText = "";
	ActivityHelper helper;
    String pendingValue;
    ArrayList selectedSongs = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_song_to_playlist);
		helper = new ActivityHelper(this);
		SharedPreferences sp = getSharedPreferences(
				"USER_DETAILS", Context.MODE_PRIVATE);
		// Null when no user id has been saved under USER_DETAILS.
		userId = sp.getString("USERID", null);
		addPlaylistButton = (ImageView) findViewById(R.id.add_new_playlist);
		playlistList = (ListView) findViewById(R.id.list_playlist);
		backgroundImage = (ImageView) findViewById(R.id.img_relative);
		cancelButton = (TextView) findViewById(R.id.cancelplay);
		byte[] byteArray = getIntent().getByteArrayExtra("Bitmap");
		imageUrl = getIntent().getStringExtra("IMG");
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"proximanovareg.ttf");
		cancelButton.setTypeface(typeface);

		// Long titles are cut to 30 characters
		String rawTitle = getIntent().getStringExtra("title");
		// A title of 30 or more characters keeps its first 30 and gains "...", so a 40-character
		// title ends up 33 characters long; shorter titles and null pass through unchanged.
		title = rawTitle != null && rawTitle.length() >= 30 ? rawTitle.substring(0, 30) + "..." : rawTitle;
		// Each space becomes %20, the URL-encoded form of a space, so "My Song" becomes
		// "My%20Song".
		title = title.replaceAll(" ", "%20");
		artistName = getIntent().getStringExtra("artistname");
		artistName = artistName.replaceAll(" ", "%20");
		genre = getIntent().getStringExtra("genre");
		genre = genre.replaceAll(" ", "%20");
		streamUrl = getIntent().getStringExtra("stream_url");
		soundcloudId = getIntent().getStringExtra("soundcloud_id");

		Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0,
				byteArray.length);

		View rootView = findViewById(android.R.id.content).getRootView();
		// The root view has zero width until its first layout pass. Before then, the capture is
		// handed to RootLayoutListener and the bitmap from the Intent is shown as the background.
		if (rootView.getWidth() > 0) {
			blurredBackground = com.welteza.music.musicplayer.ViewCapture.capture(rootView);
		} else {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(
					new RootLayoutListener(this, rootView));
			backgroundImage.setImageBitmap(bm);
			backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		}

		new PlacesAdapter(this)
				.execute();
		cancelButton.setOnClickListener(new CloseButtonClick(this));
		playlistList.setOnItemClickListener(new PlacesTextWatcher(this));
		addPlaylistButton.setOnClickListener(new PlaceItemClick(this));
	}

}
