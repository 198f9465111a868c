/*
 * Shows a "prize won" screen and lets the user share it through a Branch share sheet. onCreate
 * reads the user id and device id for analytics, plus the prize image URL and description passed
 * in the intent; click_share logs the start of sharing and builds a share link whose description
 * embeds the prize title and whose image is that URL. Closing simply finishes the screen.
 */
package com.welteza.music.home_page.reward_system;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.HashMap;
import java.util.Map;

public class Share_Activity extends AppCompatActivity {

    /**
     * Stays null when the intent has no "img" extra, so the shared content then has no image URL.
     */
    String img_url;
    globalsMusic gInstance;
    Map<String, String> flurry_userid_deviceid = new HashMap<>();
    /**
     * Defaults to "prize" and is placed into the share message, so without a description the text
     * reads "Won amazing prize".
     */
    String title = "prize";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_product_excitement);
        gInstance = globalsMusic.getInstance(this);

        SharedPreferences userdetail_shared = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        String user_id = userdetail_shared.getString("USERID", null);

        flurry_userid_deviceid.put("kUserId", user_id);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);

        Intent intent = getIntent();
        if(intent.getExtras()!=null)
        {
            Bundle bundle = intent.getExtras();
            // The description is read only when an "img" extra is present; otherwise title keeps
            // its default.
            if(bundle.getString("img")!=null)
            {
                img_url = bundle.getString("img",null);
                // title comes from the "description" extra and keeps its default when that extra is absent.
                title = bundle.getString("description",title);
            }
        }
    }

    public void click_close(View v)
    {
       finish();
    }

    public void click_share(View v)
    {

        // Both the Flurry and the Facebook event are logged before the share sheet opens, so they
        // count attempts rather than completed shares.
        FlurryAgent.logEvent("Share_Product_start",flurry_userid_deviceid);
        AppEventsLogger.newLogger(this).logEvent("Share_Product_start",gInstance.parameters);

        // With a description of "headphones" the message becomes "Won amazing headphones" followed
        // by the app-name text.
        String msg = "Won amazing "+title+" on Flutin app";

        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("Song/share")
                .setTitle("Flutin")
                .setContentDescription(msg)
                .setContentImageUrl(img_url)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        // The same link target is used for desktop, iOS and Android, tagged with the facebook
        // channel and the sharing feature.
        LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("$desktop_url", "https://links.example/share")
                .addControlParameter("$ios_url", "https://links.example/share")
                .addControlParameter("$android_url", "https://links.example/share");


        ShareSheetStyle ss = new ShareSheetStyle(Share_Activity.this, "Check this out!", "Super amazing music app!")
                .setCopyUrlStyle(getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");



        // The listener callbacks do no work with the result, so nothing on this screen changes
        // after a share completes or fails.
        buo.showShareSheet(Share_Activity.this, lp, ss,
                new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                    }

                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                    }

                    @Override
                    public void onChannelSelected(String channelName) {
                        AppEventsLogger.newLogger(Share_Activity.this);
                    }
                });
    }
}
