/*
 * Shows a screen for pinning the chosen track at the stored location. Track details come from the
 * launching intent, mood and activity from shared preferences, and coordinates and place name from
 * static `WeatherStore` fields. The screen shows the artwork, the title, the preset tags and a map
 * centred on the location with a pin marker. Tag edits come back through `a(Collection)` and are
 * kept in `tags`. Each lifecycle callback is forwarded to the `MapView`. The add-pins and cancel
 * clicks are handled by separate listener objects that are given this activity.
 */
package com.welteza.music;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.ArrayList;
import java.util.Collection;

import mabbas007.tagsedittext.TagsEditText;
import mabbas007.tagsedittext.l;

public class PindropASong extends Activity  implements
		View.OnClickListener, l {

	ImageView relativeImage,addPinsButton, pindropImage;
	TextView pindropText,locationPinText,cancelText;
	/**
	 * Title, artist and genre are stored with every space replaced by %20. `tagString` starts
	 * empty rather than null.
	 */
	String userId,mood,activityMode,locationText,tagString="",trackTitle,artistName,genre,streamUrl,soundcloudId,imageUrl;
	TagsEditText tagsEditText;
	/**
	 * Null until `a(Collection)` runs; after that it holds the latest tag collection.
	 */
	ArrayList tags;
	Typeface typeface;
	MapView mapView;
	LocationHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pindrop_asong);

		relativeImage = (ImageView) findViewById(R.id.img_relative);
		helper=new LocationHelper(PindropASong.this);

		typeface = Typeface.createFromAsset(getAssets(), "proximanovareg.ttf");
		addPinsButton = (ImageView) findViewById(R.id.btn_add_pins);
		pindropImage = (ImageView) findViewById(R.id.img_pindrop);
		pindropText = (TextView) findViewById(R.id.txt_pindrop);
		locationPinText = (TextView) findViewById(R.id.loc_pin);
		cancelText = (TextView) findViewById(R.id.cancel_pindrop);

		// The raw bytes are decoded later and shown as the full-size background image in
		// `relativeImage`.
		byte[] bitmap = getIntent().getByteArrayExtra("Bitmap");
		imageUrl=getIntent().getStringExtra("IMG");

		String title = getIntent().getStringExtra("title");

		pindropText.setTypeface(typeface);
		locationPinText.setTypeface(typeface);
		cancelText.setTypeface(typeface);
		
		if (title != null) {
			// A title of 30 or more characters keeps its first 30 and gains "...". A 45-character
			// title becomes 33 characters, and a title of exactly 30 characters also gets the
			// suffix.
			if (title.length() >= 30) {
				title = title.substring(0, 30) + "...";
			}
		}
		// The encoding happens after truncation, so "My Song" is stored as "My%20Song". The text
		// shown on screen keeps the plain `title`, and a null title stays null.
		trackTitle=title!=null?title.replaceAll(" ", "%20"):null;


		locationText =WeatherStore.locationName;
		locationPinText.setText(locationText);

		artistName=getIntent().getStringExtra("artistname");
		artistName=artistName.replaceAll(" ", "%20");

		genre=getIntent().getStringExtra("genre");
		genre=genre.replaceAll(" ","%20");

		streamUrl=getIntent().getStringExtra("stream_url");

		soundcloudId=getIntent().getStringExtra("soundcloud_id");
		mapView = (MapView) findViewById(R.id.mapview_pins);

		// Mode 0 opens the preference file privately. Both values are null if they were never
		// saved.
		SharedPreferences prfs = getSharedPreferences("ACTIVITY_MODE", 0);
		mood=prfs.getString("MOOD", null);
		activityMode=prfs.getString("ACTIVITY",null);

		SharedPreferences pref = getSharedPreferences("USER_DETAILS", 0);
		userId = pref.getString("USERID", null);

		tagsEditText = (TagsEditText) findViewById(R.id.tag_group);
		tagsEditText.setTagsBackground(R.drawable.square);
		tagsEditText.setTagsTextColor(R.color.white);
		tagsEditText.a(this);
		tagsEditText.setTagsWithSpacesEnabled(true);
		tagsEditText.setThreshold(1);
		// The text starts as the mood. When both mood and activity exist, they are set as two
		// tags. When only the activity exists, it overwrites the text. When only the mood exists,
		// it stays as plain text.
		tagsEditText.setText(mood);
		if (mood != null && activityMode != null) {
			tagsEditText.setTags(new String[] { mood, activityMode });
		} else if (activityMode != null) {
			tagsEditText.setText(activityMode);
		}

		// The whole byte array is decoded from offset 0.
		Bitmap bitmap2 = BitmapFactory.decodeByteArray(bitmap,
				0, bitmap.length);

		Drawable iconDrawable = ContextCompat.getDrawable(
				PindropASong.this, R.drawable.pindp);

		IconFactory iconFactory = IconFactory
				.getInstance(PindropASong.this);

		Icon pinIcon = iconFactory.fromDrawable(iconDrawable);

		// Coordinates are kept as strings in `WeatherStore`. A null latitude leaves `latitude`
		// null, which later suppresses the marker.
		Double latitude = WeatherStore.latitude != null ? Double.parseDouble(WeatherStore.latitude) : null;
		Double longitude = WeatherStore.latitude != null ? Double.parseDouble(WeatherStore.longitude) : null;

		// Both the literal text "null" and an empty string count as no artwork, and either case
		// shows the placeholder.
		if (imageUrl.equals("null") || imageUrl.length()==0) {

			pindropImage.setImageResource(R.drawable.placeholder);
			pindropText.setText(title);

		}

		else {

			pindropImage.setScaleType(ScaleType.CENTER_CROP);
			com.f.a.af.a(PindropASong.this)
					.a(imageUrl).a(pindropImage);
			pindropText.setText(title);
		}

		if(WeatherStore.latitude!=null) {

			//Center the map on the stored location

			mapView.setCenterCoordinate(new LatLng(Float.parseFloat(WeatherStore.latitude),
					Float.parseFloat(WeatherStore.longitude)));

		}

		// Style and zoom are set before `mapView.onCreate` receives the saved state.
		mapView.setStyleUrl("mapbox://styles/exampleuser/cillvzqkh008vbhm1kd4totpq");
		mapView.setZoom(8);
		// The `MapView` needs the activity's `onCreate` state. `onResume`, `onPause` and
		// `onDestroy` below forward the matching calls in the same way.
		mapView.onCreate(savedInstanceState);


		// A marker is added only when a latitude was parsed. It uses the stored pin title and the
		// custom `pindp` icon.
		if (latitude != null) {
			mapView.addMarker(new MarkerOptions().title(WeatherStore.pinTitle)
					.icon(pinIcon)
					.position(new LatLng(latitude, longitude)));
		}

		relativeImage.setImageBitmap(bitmap2);
		relativeImage.setScaleType(ScaleType.CENTER_CROP);

		addPinsButton.setOnClickListener(new AddPinsClickListener(PindropASong.this));

		cancelText.setOnClickListener(new CancelClickListener(PindropASong.this));

	}

	@Override
	public void onClick(View v) {

		
	}

	@Override
	public void a(Collection tagsCollection) {

		 // The cast requires the incoming collection to be an `ArrayList`. It replaces any earlier
		 // list rather than merging with it.
		 tags = (ArrayList) tagsCollection;

	}

	@Override
	public void a() {

		
	}
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// Each time the window regains focus, the tag suggestions drop down. Because the threshold
		// is 1, a single typed character is enough to filter them.
		if (hasFocus) {
			tagsEditText.showDropDown();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
}
