/*
 * Collects a name and tags for a new playlist that will hold the song described by the launching
 * Intent. onCreate copies the song extras into fields, encoding spaces in title, artist and genre
 * as %20, and takes defaultName from the current title in AppPlaybackState. It shows the passed
 * image as the background and seeds the tag field from the saved mood and activity preferences.
 * a(Collection) stores whatever collection it receives in tags, and the cancel and create handlers
 * get this activity so they can read its fields when clicked.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import mabbas007.tagsedittext.TagsEditText;

public class CreatePlaylistActivity extends Activity implements
		View.OnClickListener, mabbas007.tagsedittext.l {

	TextView createButton;
	TextView cancelButton;
	ImageView backgroundImage;
	String imageUrl;
	String title;
	TextView titleText;
	TextView addTagsButton;
	ActivityHelper helper;
	EditText playlistNameInput;
	String artistName;
	String genre;
	String streamUrl;
	String soundcloudId;
	ProgressDialog progressDialog;
	String defaultName;
	String mood;
	String activity;
	String userId;
	ArrayList tags;
	String tagsText = "";
	String placeholder;
	String placeholderText;
	TagsEditText tagsInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_playlist);
		helper = new ActivityHelper(this);
		createButton = (TextView) findViewById(R.id.btn_create_playlist);
		titleText = (TextView) findViewById(R.id.txttitle_play);
		addTagsButton = (TextView) findViewById(R.id.addtags);
		backgroundImage = (ImageView) findViewById(R.id.img_relative);
		cancelButton = (TextView) findViewById(R.id.cancelcreate);
		playlistNameInput = (EditText) findViewById(R.id.playlist_name);
		byte[] byteArray = getIntent().getByteArrayExtra("Bitmap");
		imageUrl = getIntent().getStringExtra("IMG");

		String temp = getIntent().getStringExtra("title");
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"proximanovareg.ttf");
		cancelButton.setTypeface(typeface);
		addTagsButton.setTypeface(typeface);
		titleText.setTypeface(typeface);
		// Long titles are cut to 30 characters
		title = temp != null && temp.length() >= 30 ? temp.substring(0, 30) + "..." : temp;
		// Unlike artist and genre, a null title is kept as null here rather than encoded.
		title = title != null ? title.replaceAll(" ", "%20") : null;
		// The default name comes from the shared static playback state, not from the Intent, so it
		// is whatever AppPlaybackState holds as the current title when this screen opens.
		defaultName = AppPlaybackState.currentTitle;
		defaultName = defaultName.replaceAll(" ", "%20");
		artistName = getIntent().getStringExtra("artistname");
		artistName = artistName.replaceAll(" ", "%20");
		genre = getIntent().getStringExtra("genre");
		genre = genre.replaceAll(" ", "%20");
		streamUrl = getIntent().getStringExtra("stream_url");
		soundcloudId = getIntent().getStringExtra("soundcloud_id");

		cancelButton.setOnClickListener(new CreatePlaylistCancelClick(this));
		Bitmap helloImage = BitmapFactory.decodeByteArray(byteArray, 0,
				byteArray.length);

		SharedPreferences sp = this.getSharedPreferences(
				"ACTIVITY_MODE", Context.MODE_PRIVATE);
		mood = sp.getString("MOOD", null);
		activity = sp.getString("ACTIVITY", null);
		SharedPreferences sharedpreferences = getSharedPreferences(
				"USER_DETAILS", Context.MODE_PRIVATE);
		userId = sharedpreferences.getString("USERID", null);
		// Mood comes first and activity second; this array is used only when both preferences are
		// set.
		String[] temp1 = { mood, activity };
		tagsInput = (TagsEditText) findViewById(R.id.tag_group);
		tagsInput.setTagsBackground(R.drawable.square);
		tagsInput.setTagsTextColor(R.color.white);
		tagsInput.a(this);
		tagsInput.setTagsWithSpacesEnabled(true);
		// With a threshold of 1, suggestions can appear after the first typed character.
		tagsInput.setThreshold(1);
		// Mood is written first. When mood and activity are both set, they become two tags;
		// otherwise the field's text is set again to activity.
		tagsInput.setText(mood);
		if (mood != null && activity != null) {
			tagsInput.setTags(temp1);
		} else {
			tagsInput.setText(activity);
		}
		backgroundImage.setImageBitmap(helloImage);
		backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		createButton.setOnClickListener(new CreatePlaylistClick(
				this));
	}

	/**
	 * No action is taken for this callback.
	 */
	@Override
	public void a() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void a(Collection newTags) {
		// Only an ArrayList can be stored; any other Collection implementation makes this cast
		// throw ClassCastException.
		tags = (ArrayList<String>) newTags;
	}

	@Override
	public void onClick(View v) {

	}

}
