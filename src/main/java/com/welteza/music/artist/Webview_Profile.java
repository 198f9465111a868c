/*
 * Shows one web page, or hands off to the app store, depending on the "name_val" extra. onCreate
 * reads the saved user id and name and sets up the header and WebView. A chain of exact string
 * comparisons then picks the header text, the URL and any Flurry and Facebook App Events logging
 * for that case. Callback hides the progress bar once a page finishes or a navigation is
 * intercepted. The cancel icon and the back key both destroy the WebView before finishing the
 * activity.
 */
package com.welteza.music.artist;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import java.util.HashMap;
import java.util.Map;

public class Webview_Profile extends Activity {
    WebView webView;
    TextView txt_name;
    String name,userid;
    String value;
    String Link_name,link;
    ProgressBar progressDialog;
    Typeface typeface;
    ImageView cancel;
    /**
     * One map is reused across the analytics branches. Keys are put into it just before each
     * FlurryAgent.logEvent call, so it holds only the entries for the branch that ran.
     */
    Map<String, String> flurry_user_param = new HashMap<>();
    /**
     * Supplies device_id and the shared parameters bundle that every AppEventsLogger call here
     * sends.
     */
    globalsMusic gInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview__profile);
        webView=(WebView)findViewById(R.id.webview_profile);
        txt_name=(TextView)findViewById(R.id.txt_name_profile);
        progressDialog=(ProgressBar)findViewById(R.id.id_progress_bar);
        cancel=(ImageView)findViewById(R.id.cancel_web);
        typeface = Typeface.createFromAsset(getAssets(),"proximanovasoft_regular.otf");
        gInstance = globalsMusic.getInstance(Webview_Profile.this);
        // Both values are null when they were never saved. The "Buy" branch calls userid.equals,
        // so it needs USERID to be present.
        SharedPreferences prefs = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        userid = prefs.getString("USERID", null);
        name = prefs.getString("NAME", null);

        Bundle extras = getIntent().getExtras();
        // Selects the branch below. equals is called on this value, so the launching intent must
        // carry the "name_val" extra. If the value matches no branch, nothing is loaded and only
        // the header text is shown.
        value = extras.getString("name_val");

        // This is the default header text. The facebook, banner and Buy branches replace it, and
        // the webview branch clears it. The soundcloud branch keeps it.
        txt_name.setText(value);
        txt_name.setTypeface(typeface);

        // These settings apply to every page loaded here, and the banner branch later turns zoom
        // off again.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        /* Cancel */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Destroying the WebView before finish() stops its page and frees its resources
                // while the activity closes.
                webView.destroy();
                finish();
            }
        });

        // The comparisons are case-sensitive and must match the sender's strings exactly:
        // "facebook" is lower case and "Twitter" is capitalised.
        if (value.equals("facebook")) {
            // The facebook case takes both the header title and the target URL from extras.
            Link_name=extras.getString("link_name");
            link=extras.getString("link");
            progressDialog.setVisibility(View.VISIBLE);

            txt_name.setText(Link_name);
            webView.setWebViewClient(new Callback());
            webView.loadUrl(link);

        }
        else if (value.equals("Twitter")) {
            progressDialog.setVisibility(View.VISIBLE);

            webView.setWebViewClient(new Callback());
            webView.loadUrl("https://www.twitter.com/ExampleMusicApp");

        }
        else if (value.equals("Terms & Conditions")) {
            webView.setWebViewClient(new Callback());
            progressDialog.setVisibility(View.VISIBLE);
            webView.loadUrl("http://musicapp.example/terms/");

        }
        else if (value.equals("Privacy Policy")) {
            webView.setWebViewClient(new Callback());
            progressDialog.setVisibility(View.VISIBLE);
            webView.loadUrl("http://musicapp.example/privacy/");
        }
        else if (value.equals("banner")) {
            flurry_user_param.put("kUserId", userid);
            flurry_user_param.put("name", name);
            FlurryAgent.logEvent("Social_Banner_Tapped", flurry_user_param);
            AppEventsLogger logger = AppEventsLogger.newLogger(Webview_Profile.this);
            logger.logEvent("Social_Banner_Tapped", gInstance.parameters);
            String title = extras.getString("title");
            txt_name.setText(title);
            webView.setWebViewClient(new Callback());
            progressDialog.setVisibility(View.VISIBLE);
            String url = extras.getString("url");
            webView.getSettings().setSupportZoom(false);

            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);

            webView.loadUrl(url);
        } else if (value.equals("RateUs")) {

            // No page is shown in this case. The store is opened and this activity finishes at
            // once.
            openAppRating(Webview_Profile.this);
            finish();

        } else if (value.equals("Buy")) {

            // A user id of "0" means a user without an account, so Flurry gets the device id
            // instead of the user id and name. App Events gets the same event in both cases.
            if (userid.equals("0")) {
                flurry_user_param.put("deviceId", gInstance.device_id);
                FlurryAgent.logEvent("Pindrop_Product_website_start", flurry_user_param);
                AppEventsLogger logger = AppEventsLogger.newLogger(Webview_Profile.this);

                logger.logEvent("Pindrop_Product_website_start", gInstance.parameters);
            } else {
                flurry_user_param.put("kUserId", userid);
                flurry_user_param.put("name", name);
                FlurryAgent.logEvent("Pindrop_Product_website_start", flurry_user_param);
                AppEventsLogger logger = AppEventsLogger.newLogger(Webview_Profile.this);

                logger.logEvent("Pindrop_Product_website_start", gInstance.parameters);
            }

            txt_name.setText("");
            webView.setWebViewClient(new Callback());
            progressDialog.setVisibility(View.VISIBLE);

            webView.loadUrl("https://artist.musicapp.example/product/#/");

        }

        /* Social Banner Webview Loading*/
        else if (value.equals("banner")) {
            flurry_user_param.put("kUserId", userid);
            flurry_user_param.put("name", name);
            FlurryAgent.logEvent("Social_Banner_Tapped", flurry_user_param);
            AppEventsLogger logger = AppEventsLogger.newLogger(Webview_Profile.this);
            logger.logEvent("Social_Banner_Tapped", gInstance.parameters);
            String title = extras.getString("title");
            String url = extras.getString("url");
            txt_name.setText(title);
            webView.setWebViewClient(new Callback());
            progressDialog.setVisibility(View.VISIBLE);

            webView.loadUrl(url);
            /*SoundCloud Webview loading*/
        } else if (value.equals("soundcloud")) {
            flurry_user_param.put("kUserId", userid);
            flurry_user_param.put("name", name);
            FlurryAgent.logEvent("sounscloud_icon_tap", flurry_user_param);
            AppEventsLogger logger = AppEventsLogger.newLogger(Webview_Profile.this);
            logger.logEvent("sounscloud_icon_tap", gInstance.parameters);
            String url = extras.getString("url");
            webView.setWebViewClient(new Callback());
            progressDialog.setVisibility(View.VISIBLE);

            webView.loadUrl(url);

        } else if (value.equals("webview")) {
            // A mash-up social link clears the header, logs "mashup_sociallink_tap", and loads the
            // URL it was passed.
            txt_name.setText("");
            flurry_user_param.put("kUserId", userid);
            flurry_user_param.put("name", name);
            FlurryAgent.logEvent("mashup_sociallink_tap", flurry_user_param);
            AppEventsLogger logger = AppEventsLogger.newLogger(Webview_Profile.this);
            logger.logEvent("mashup_sociallink_tap", gInstance.parameters);
            String url = extras.getString("url");
            webView.setWebViewClient(new Callback());
            progressDialog.setVisibility(View.VISIBLE);

            webView.loadUrl(url);

        }
    }

    /**
     * Hides the progress bar whenever loading stops or is redirected. Every branch that loads a
     * page installs a new instance of this client.
     */
    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the new URL itself, so links stay inside the
            // activity and are not sent to a browser.
            progressDialog.setVisibility(View.GONE);

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Any exception while hiding the bar is printed and ignored, so a finished page never
            // crashes the activity.
            try {
                progressDialog.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void openAppRating(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = context.getPackageManager();
        boolean appInstalled = false;
        // Prefer the Play Store app; fall back to the web page if it isn't there
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(goToMarket, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo activity = resolveInfo.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // NEW_TASK opens the store in its own task rather than stacked on this one, and
                // RESET_TASK_IF_NEEDED brings that task back to its root if it already exists.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                goToMarket.setComponent(name);
                context.startActivity(goToMarket);
                appInstalled = true;
                break;
            }
        }
        if (!appInstalled) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Handled the same way as the cancel icon, so the WebView is released before the activity
        // ends.
        webView.destroy();
        finish();
    }

}
