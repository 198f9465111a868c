/*
 * Hosts a place-search screen drawn over a background image that arrives as encoded bytes in the
 * launching Intent. onCreate decodes that image, makes the autocomplete field suggest from the
 * first typed character, and wires a text watcher, an item-click handler and a close handler that
 * each receive this activity. fetchUrlContent reads a URL's whole response on the calling thread
 * and returns it as one string. slideDownFrame plays a one-second slide-down animation on the
 * frame only when it is visible. onDestroy hides the soft keyboard if a view still has focus.
 */
package com.welteza.music.autocomletetaxt_box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.a.u;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welteza.music.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SearchLocationOnMap extends u {
	
	AutoCompleteTextView placesInput;
	PlacesAdapter placesAdapter;
	ImageView backgroundImage;
	android.support.v7.a.a_2 supportHelper;
	PlacesTask placesTask;
	List predictions;
	RelativeLayout frameLayout;
	ImageView closeButton;
	
	/**
	 * Does blocking network I/O on the calling thread, so on Android it must not run on the main
	 * thread. Exceptions inside the try are swallowed, so a failed connect returns an empty
	 * string.
	 */
	private String fetchUrlContent(String strUrl) throws IOException{
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try{
			URL url = new URL(strUrl);

			// Creating an http connection to communicating with url 
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url 
			urlConnection.connect();

			// Reading data from url 
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

			StringBuffer sb  = new StringBuffer();

			String line = "";
			// readLine strips line terminators and append adds none, so a two-line response "ab"
			// then "cd" comes back as "abcd".
			while( ( line = br.readLine())  != null){
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		}catch(Exception e){
			// on failure, return whatever was read so far
		}finally{
			// Both resources are released even after a failed read; iStream.close can throw
			// IOException, which is why the method declares it.
			if (iStream != null) {
				iStream.close();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return data;
	}
	public void slideDownFrame() {
		 
        if (frameLayout.getVisibility() == View.VISIBLE) {
 
            if (SearchLocationOnMap.this != null) {
                Animation unrevealAnimator = AnimationUtils
                        .loadAnimation(SearchLocationOnMap.this,
                                R.anim.slide_down);
                // Replaces whatever duration the slide_down resource defines with 1000 ms.
                unrevealAnimator.setDuration(1000);
                frameLayout.setAnimation(unrevealAnimator);
                frameLayout.animate();
                unrevealAnimator.start();
 
            }
 
        }
 
    }
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_location_on_map);
		
		supportHelper = g();
	    supportHelper.b();
		
		placesInput = (AutoCompleteTextView)findViewById(R.id.atv_places);
		frameLayout = (RelativeLayout)findViewById(R.id.frame);
		backgroundImage = (ImageView)findViewById(R.id.img_background);
		closeButton = (ImageView)findViewById(R.id.close_btn);
		// A threshold of 1 means suggestions are requested after a single typed character.
		placesInput.setThreshold(1);
		
		// The Bitmap extra is required: without it byteArray is null and reading its length
		// throws.
		byte[] byteArray = getIntent().getByteArrayExtra("Bitmap");
		// decodeByteArray returns null for bytes it cannot decode, which leaves the image view
		// empty.
		Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		backgroundImage.setImageBitmap(bmp);
		
		closeButton.setOnClickListener(new CloseButtonClick(this));
		
		placesInput.addTextChangedListener(new PlacesTextWatcher(this));
		placesInput.setOnItemClickListener(new PlaceItemClick(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		View view = this.getCurrentFocus();
		// getCurrentFocus is null when no view holds focus, and then there is no window token to
		// hide the keyboard from.
		if (view != null) {  
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
