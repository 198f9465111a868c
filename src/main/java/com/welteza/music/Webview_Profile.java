/*
 * Shows one web page in an embedded WebView, chosen by the string extra name_val, which is also
 * displayed as the title. Each of the four recognised values shows a borderless, non-cancelable
 * progress dialog and loads its own address. The first two values set a ProfileWebViewClient built
 * with this activity; the last two dismiss the dialog as soon as loadUrl returns. Any other value
 * loads nothing.
 */
package com.welteza.music;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class Webview_Profile extends Activity {
	
	WebView webView;
	TextView nameText;
	Typeface typeface;
	ImageView cancelButton;
	String nameValue;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview__profile);
		
		webView = (WebView)findViewById(R.id.webview_profile);
		nameText = (TextView)findViewById(R.id.txt_name_profile);
		cancelButton = (ImageView)findViewById(R.id.cancel_web);
		
		typeface = Typeface.createFromAsset(getAssets(), "proximanovareg.ttf");
		
		// getExtras() is null when the Intent has no extras, and a missing key leaves nameValue
		// null, so the equals checks below would throw; callers must supply name_val.
		nameValue = getIntent().getExtras().getString("name_val");
		nameText.setText(nameValue);
		nameText.setTypeface(typeface);
		webView.getSettings().setJavaScriptEnabled(true); // enable javascript

		cancelButton.setOnClickListener(new CancelWebClick(this));
		
		// Matching is exact and case-sensitive: the first value is all lowercase while the second
		// starts with a capital, so "twitter" matches no branch.
		if(nameValue.equals("facebook")){
			progressDialog = new ProgressDialog(this);
			// requestWindowFeature must run before show, because window features cannot be changed
			// once the dialog's content exists; setContentView therefore comes after show.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
            
            // Set before loadUrl so this client receives the callbacks for the load that follows.
            webView.setWebViewClient(new ProfileWebViewClient(this));
    		webView.loadUrl("https://www.facebook.com/TuneboxApp");
		}
		else if(nameValue.equals("Twitter")){
			progressDialog = new ProgressDialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
            
            webView.setWebViewClient(new ProfileWebViewClient(this));
    		webView.loadUrl("https://twitter.com/tuneboxapp");
		}
		else if(nameValue.equals("Terms & Conditions")){
			progressDialog = new ProgressDialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
            
    		webView.loadUrl("http://tunebox.example/terms/");
    		
    		// loadUrl starts the load and returns without waiting for the page, so this dialog
    		// closes almost as soon as it appears.
    		progressDialog.dismiss();
		}
		else if(nameValue.equals("Privacy Policy")){
			progressDialog = new ProgressDialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
            
    		webView.loadUrl("http://tunebox.example/privacy/");
    		
    		progressDialog.dismiss();
		}
	}

	
	
}
