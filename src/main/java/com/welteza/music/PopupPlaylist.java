/*
 * Shows a title-less popup for one playlist. It displays the truncated title from the intent, an
 * image taken from the static `BitmapHolder.bitmap` or a placeholder, and a single "Delete
 * Playlist" option handled by `PlaylistItemClickListener`. The user id is read from the preference
 * file and kept, along with the playlist id from the extras.
 */
package com.welteza.music;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.music.model.DrawerItem;

import java.util.ArrayList;

public class PopupPlaylist extends Activity {
	
	String title,userId,playlistId;
	ImageView titleImage;
	TextView titleText;
	ListView optionList;
	ArrayList options;
	ArrayList optionItems = new ArrayList();
	OptionAdapter adapter;
	
	LocationHelper helper;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_pop_up_option);	  
			helper=new LocationHelper(PopupPlaylist.this);
		titleImage = (ImageView) findViewById(R.id.titleimg);
		titleText = (TextView) findViewById(R.id.titleoption);
		optionList = (ListView) findViewById(R.id.listoption);

		SharedPreferences pref = getSharedPreferences("USER_DETAILS", 0);
		userId = pref.getString("USERID", null);

		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		playlistId = bundle.getString("id");

		
		if (title != null) {
			// A title of 30 or more characters keeps 30 characters and gains "...".
			if (title.length() >= 30) {
				title = title.substring(0, 30) + "...";
			}
		}
		// The image comes from a static holder, not from the intent, and this code does not clear
		// it. The placeholder is shown only when the holder is null.
		if (BitmapHolder.bitmap != null) {

			titleImage.setImageBitmap(BitmapHolder.bitmap);
		}

	else {

			titleImage.setImageResource(R.drawable.placeholder);
		}
	
		titleText.setText(title);
		
			// The list always has exactly one row, whatever the intent holds.
			options = new ArrayList();
			options.add(new DrawerItem("Delete Playlist",
					R.drawable.deletepin));

			adapter = new OptionAdapter(getApplicationContext(),
					options);
			optionList.setAdapter(adapter);

			
			optionList.setOnItemClickListener(new PlaylistItemClickListener(
							PopupPlaylist.this));
		
		
	}

}
