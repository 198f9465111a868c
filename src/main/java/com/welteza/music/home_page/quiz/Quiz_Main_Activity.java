/*
 * Shows a signed-in user's quiz dashboard: lives, winnings, referral code and a countdown or "Play
 * Now" state for the current quiz. It also routes taps to the play, history, extra-life, referral,
 * how-to-play and share screens. Each onResume cancels any running countdown, clears flag_res and
 * starts User_info_Json. That task fetches user and quiz info off the main thread, then on the
 * main thread fills the views and sets the fields that click_play reads: quiz_id, lives,
 * user_quiz_status, duration, flag_res and play_quiz. Submitting a referral code runs
 * Referal_code, which always ends by clearing flag_res and running User_info_Json again. A user
 * counts as signed in when the stored id is non-null and not "", " " or "0"; taps from anyone else
 * are ignored or sent to Guest_profile.
 */
package com.welteza.music.home_page.quiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.model.Response_quiz_user_info;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.profile.Guest_profile;
import com.squareup.picasso.Picasso;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the state written by the two background tasks and read by the click handlers; all of it
 * lives on the main thread except the request fields read inside doInBackground.
 */
public class Quiz_Main_Activity extends AppCompatActivity
{
    TextView tv_points,tv_lives,tv_quiz_time,tv_refer_code,tv_info;
    ImageView iv_user_image,iv_play,iv_refer_image,iv_get_more_life;
    Typeface typeface;
    /**
     * progressDialog is the spinner both tasks share: shown in onPreExecute, dismissed in
     * onPostExecute.
     */
    ProgressDialog progressDialog,progressDialog1;
    globalsMusic gInstance;
    SharedPreferences userid_shared;
    /**
     * user_id, user_email and user_name come from shared preferences in onCreate. The quiz and
     * referral strings come from the last successful user-info response and stay null until then.
     * The extra-life tap relies on that, treating a null refer_code as "no data yet".
     */
    String user_id,user_email,user_name,quiz_id,quiz_time,quiz_start_time,lives,refer_code,life_amount,user_quiz_status,user_win_amount;
    /**
     * play_quiz 1 means the play window is open; flag_res 1 means the latest user-info fetch
     * returned errcode "100"; duration and int_quiz_duration are in seconds, matching the interval
     * that drives the countdown.
     */
    int withdraw_limit,play_quiz,flag_res,int_quiz_duration,duration;
    /**
     * The one countdown that writes tv_quiz_time; it is cancelled before a new one starts and on
     * every resume, so two timers never update the label together.
     */
    CountDownTimer counter_time;
    String using_refer_code,quiz_duration;
    LinearLayout ll_top_layout;
    RelativeLayout rl_referal_layout;
    EditText et_referal_code;
    String userimg;
    /**
     * Set by User_info_Json only when the avatar downloads and decodes to a bitmap; being an
     * activity field, a bitmap from an earlier fetch still counts on later fetches.
     */
    Bitmap imagee;
    int flag_full_ad=0;
    /**
     * Parameters attached to every Flurry event, filled once in onCreate with the user id and
     * device id.
     */
    Map<String,String> flurry_userid_deviceid=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_main);
        gInstance = globalsMusic.getInstance(this);
        // Loads the custom font from the app's assets once; it is applied to the points,
        // referral-code and info labels below.
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        tv_points=(TextView)findViewById(R.id.id_points);
        tv_refer_code=(TextView)findViewById(R.id.id_refer_code);
        tv_lives=(TextView)findViewById(R.id.id_lives);
        iv_user_image=(ImageView)findViewById(R.id.id_user_image);
        tv_quiz_time=(TextView)findViewById(R.id.id_quiz_time);
        iv_play=(ImageView)findViewById(R.id.id_play);
        iv_refer_image=(ImageView)findViewById(R.id.id_refer_image);
        iv_get_more_life=(ImageView)findViewById(R.id.id_get_more_life);
        tv_info=(TextView)findViewById(R.id.id_info);
        rl_referal_layout=(RelativeLayout)findViewById(R.id.id_referal_layout);
        et_referal_code=(EditText)findViewById(R.id.id_referal_code);

        ll_top_layout=(LinearLayout)findViewById(R.id.id_top_layout);

        tv_points.setTypeface(typeface);
        tv_refer_code.setTypeface(typeface);
        tv_refer_code.setTypeface(typeface);
        tv_info.setTypeface(typeface);
        progressDialog = new ProgressDialog(this);
        progressDialog1 = new ProgressDialog(this);

        // Profile values are read only here, so changes made to USER_DETAILS while this activity
        // is alive are not picked up until it is recreated.
        userid_shared=getSharedPreferences("USER_DETAILS",Context.MODE_PRIVATE);
        user_id=userid_shared.getString("USERID",null);
        user_email=userid_shared.getString("EMAIL",null);
        user_name=userid_shared.getString("NAME",null);
        // Avatar URL built from the global profile base plus the stored image name; both the
        // background download and Picasso use this same string.
        userimg=gInstance.profileURL+userid_shared.getString("IMAGE",null);

        flurry_userid_deviceid.put("kUserId", user_id);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);

        // Tapping the referral code opens the share sheet for signed-in users only; guest taps do
        // nothing.
        tv_refer_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(user_id!=null && !user_id.equals("") && !user_id.equals(" ") && !user_id.equals("0"))
                {
                    share();
                }
            }
        });
        // For signed-in users the tap always logs the event, but it opens the history screen only
        // after a successful fetch has filled user_win_amount; the withdraw limit from the same
        // response goes along with it.
        tv_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(user_id!=null && !user_id.equals("") && !user_id.equals(" ") && !user_id.equals("0"))
                {
                    FlurryAgent.logEvent("Quiz_History_Tapped",flurry_userid_deviceid);
                    AppEventsLogger logger = AppEventsLogger.newLogger(Quiz_Main_Activity.this);
                    logger.logEvent("Quiz_History_Tapped", gInstance.parameters);
                    if(user_win_amount!=null)
                    {
                        Intent intent = new Intent(Quiz_Main_Activity.this, Quiz_point_History.class);
                        intent.putExtra("amount", user_win_amount);
                        intent.putExtra("withdraw_limit", withdraw_limit);
                        startActivity(intent);
                    }
                }
            }
        });
        // A null refer_code means no successful user-info fetch has happened yet, so the tap shows
        // a connection message instead of opening the extra-life screen.
        iv_get_more_life.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(user_id!=null && !user_id.equals("") && !user_id.equals(" ") && !user_id.equals("0"))
                {
                    FlurryAgent.logEvent("Get_Extra_Life_Quiz_Tapped",flurry_userid_deviceid);
                    AppEventsLogger logger = AppEventsLogger.newLogger(Quiz_Main_Activity.this);
                    logger.logEvent("Get_Extra_Life_Quiz_Tapped", gInstance.parameters);
                    if(refer_code!=null)
                    {
                        Intent intent=new Intent(Quiz_Main_Activity.this,Get_more_life_Activity.class);
                        intent.putExtra("life_amount",life_amount);
                        intent.putExtra("refer_code",refer_code);
                        startActivity(intent);
                    }else
                    {
                        Snackbar.make(ll_top_layout, "Please check your internet connection", Snackbar.LENGTH_LONG)
                                .setActionTextColor(Color.WHITE)
                                .show();
                    }
                }
            }
        });
    }
    /**
     * Takes a View so it can serve as a click handler; guests are logged as such and sent to
     * Guest_profile.
     */
    public void click_play(View view)
    {
        if(user_id!=null && !user_id.equals("") && !user_id.equals(" ") && !user_id.equals("0"))
        {
            FlurryAgent.logEvent("PlayNow_Quiz_Tapped",flurry_userid_deviceid);
            AppEventsLogger logger = AppEventsLogger.newLogger(Quiz_Main_Activity.this);
            logger.logEvent("PlayNow_Quiz_Tapped", gInstance.parameters);
            // When the countdown has not opened the play window (play_quiz 0), a signed-in tap
            // only logs the event and shows nothing.
            if (play_quiz == 1)
            {
                if (gInstance.isConnectedToInternet())
                {
                    if (user_id != null && !user_id.equals("") && !user_id.equals("0"))
                    {
                        // A missing quiz id or "0" means no quiz is scheduled, matching the
                        // "Coming soon" label set by User_info_Json.
                        if (quiz_id != null && !quiz_id.equals("0"))
                        {
                            // Any non-null quiz status from the server is treated as already
                            // played.
                            if(user_quiz_status==null)
                            {
                                // flag_res is cleared on resume and set only by a successful
                                // fetch, so play opens only on fresh data from this visit.
                                if (flag_res == 1)
                                {
                                    FlurryAgent.logEvent("PlayNow_Quiz_Live_Tapped",flurry_userid_deviceid);
                                    AppEventsLogger liveLogger = AppEventsLogger.newLogger(Quiz_Main_Activity.this);
                                    liveLogger.logEvent("PlayNow_Quiz_Live_Tapped", gInstance.parameters);
                                    Intent intent = new Intent(Quiz_Main_Activity.this, Play_Quiz_Activity.class);
                                    intent.putExtra("quiz_id", quiz_id);
                                    intent.putExtra("lives", lives);
                                    intent.putExtra("quiz_time", quiz_time);
                                    intent.putExtra("life_amount", life_amount);
                                    // Passes the seconds already elapsed since the quiz started
                                    // when the server interval was negative; otherwise it passes
                                    // the raw interval, the seconds until the start.
                                    intent.putExtra("quiz_duration_left",duration);
                                    startActivity(intent);
                                } else
                                {
                                    Toast.makeText(Quiz_Main_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }else
                            {
                                Toast.makeText(Quiz_Main_Activity.this, "You’ve already played the Quiz. Please come back tomorrow to win more.", Toast.LENGTH_SHORT).show();
                            }
                        } else
                        {
                            Toast.makeText(Quiz_Main_Activity.this, "Coming soon", Toast.LENGTH_SHORT).show();
                        }
                    } else
                    {
                        Intent intent = new Intent(Quiz_Main_Activity.this, Guest_profile.class);
                        startActivity(intent);
                    }
                } else
                {
                    Snackbar.make(ll_top_layout, "Please check your internet connection", Snackbar.LENGTH_LONG)
                            .setActionTextColor(Color.WHITE)
                            .show();
                }
            }
        }else
        {
            FlurryAgent.logEvent("Guest_PlayNow_Quiz_Tapped",flurry_userid_deviceid);
            AppEventsLogger logger = AppEventsLogger.newLogger(Quiz_Main_Activity.this);
            logger.logEvent("Guest_PlayNow_Quiz_Tapped", gInstance.parameters);
            Intent intent = new Intent(Quiz_Main_Activity.this, Guest_profile.class);
            startActivity(intent);
        }
    }
    public void click_finish(View view)
    {
        finish();
    }
    public void click_how_to_play(View view)
    {
        FlurryAgent.logEvent("Info_Quiz_Tapped",flurry_userid_deviceid);
        AppEventsLogger logger = AppEventsLogger.newLogger(Quiz_Main_Activity.this);
        logger.logEvent("Info_Quiz_Tapped", gInstance.parameters);
        Intent intent = new Intent(Quiz_Main_Activity.this, How_to_play_quiz_Activity.class);
        startActivity(intent);
    }
    /**
     * Hides the referral-code overlay without sending anything.
     */
    public void click_cross(View view)
    {
        rl_referal_layout.setVisibility(View.GONE);
    }
    /**
     * Hides the keyboard, then validates the typed code; Referal_code reads using_refer_code from
     * this field on its background thread.
     */
    public void click_referal(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(ll_top_layout.getWindowToken(), 0);
        using_refer_code=et_referal_code.getText().toString();
        // Empty input or the user's own code is rejected locally; before the first fetch
        // refer_code is null, so equals returns false and only the empty check applies.
        if(using_refer_code.isEmpty() || using_refer_code.equals(refer_code))
        {
            Snackbar.make(ll_top_layout, "Please enter valid referal code", Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE)
                    .show();
        }else
        {
            new Referal_code().execute();
        }
    }
    /**
     * Opens the referral entry screen with the user's id and own code; the code is still null if
     * no fetch has succeeded yet.
     */
    public void click_referal_image(View view)
    {
        if(user_id!=null && !user_id.equals("") && !user_id.equals(" ") && !user_id.equals("0"))
        {
            FlurryAgent.logEvent("Enter_Quiz_Referal_Tapped",flurry_userid_deviceid);
            AppEventsLogger logger = AppEventsLogger.newLogger(Quiz_Main_Activity.this);
            logger.logEvent("Enter_Quiz_Referal_Tapped", gInstance.parameters);
            Intent intent=new Intent(Quiz_Main_Activity.this,Referal_code_Activity.class);
            intent.putExtra("userid",user_id);
            intent.putExtra("refer_code",refer_code);
            startActivity(intent);
        }
    }
    public void click_invite_friend(View view)
    {
        if(user_id!=null && !user_id.equals("") && !user_id.equals(" ") && !user_id.equals("0"))
        {
            if(user_id!=null && !user_id.equals("") && !user_id.equals(" ") && !user_id.equals("0"))
            {
                FlurryAgent.logEvent("Invite_Quiz_Tapped",flurry_userid_deviceid);
                AppEventsLogger logger = AppEventsLogger.newLogger(Quiz_Main_Activity.this);
                logger.logEvent("Invite_Quiz_Tapped", gInstance.parameters);
                share();
            }
        }
    }

    /**
     * Builds a Branch object and link properties, shows Branch's share sheet with a message
     * containing the user's referral code, and separately requests a short URL for the same link.
     */
    public void share()
    {

        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("Song/share")
                .setTitle("Flutin");


        LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("$ios_url", "https://bnc.lt/evUl/ZrMbSMiKLK")
                .addControlParameter("$android_url", "https://bnc.lt/evUl/ZrMbSMiKLK");

        // The message text embeds refer_code as it stands at the moment of sharing; a "Show more"
        // option uses the platform search icon.
        ShareSheetStyle ss = new ShareSheetStyle(Quiz_Main_Activity.this, "Check this out!",
                "Check out this amazing app and earn money by playing MusiQuiz. Use My refer code "+refer_code+" to get a life")
                .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");
        // The share listener callbacks take no action; the sheet handles the actual sending.
        buo.showShareSheet(Quiz_Main_Activity.this, lp,
                ss,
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
                    }
                });
        // Only the error of the short-URL request is checked, showing a toast; the generated URL
        // itself is not used here.
        buo.generateShortUrl(Quiz_Main_Activity.this, lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error != null) {
                    Toast.makeText(Quiz_Main_Activity.this,"Oops! something went wrong!!!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs on first display and on every return from a child screen such as the quiz or history,
     * so lives, status and timing are refreshed after each visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(counter_time!=null)
        {
            // Stops the old countdown so it cannot keep writing the label while new data loads.
            counter_time.cancel();
        }
        // Blocks click_play until the fetch started below succeeds.
        flag_res=0;
        new User_info_Json().execute();
    }

    /**
     * Sends the entered referral code to the server and, whatever the outcome, hides the overlay,
     * shows a message and reloads the user info.
     */
    private class Referal_code extends AsyncTask<String,Void,Void>
    {
        String url="",rslt;
        JSONObject jsonObj;
        Response_how_to_play response_obj;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only when it has a window; it is made non-cancelable so the user
            // cannot dismiss it while the request runs.
            if(progressDialog != null && progressDialog.getWindow() != null)
            {
                ColorDrawable colorDrawable=new ColorDrawable(Color.TRANSPARENT);
                progressDialog.getWindow().setBackgroundDrawable(colorDrawable);
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.progressdialog);
            }

        }

        @Override
        protected Void doInBackground(String... strings)
        {
            // Only the user-typed code is escaped with Uri.encode, so characters such as spaces or
            // "&" cannot break the query; the other values are inserted as they are.
            url= gInstance.URL +"web_quizMGM.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface=Android&mode=referralMGM&userid="+user_id+"&referralcode="+Uri.encode(using_refer_code)+"&securitycode="+gInstance.securitycode;

            try {
                // Any exception leaves rslt null, which onPostExecute reports as "Something went
                // wrong!".
                rslt=gInstance.okhttp_request(url,Quiz_Main_Activity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(progressDialog != null && progressDialog.isShowing())
            {

                progressDialog.dismiss();
            }
            if(rslt!=null)
            {
                try {
                    jsonObj = new JSONObject(rslt);
                    // getInt and getString throw if either key is missing, which lands in the
                    // catch branch below.
                    int errcode = jsonObj.getInt("errcode");
                    String errstr = jsonObj.getString("errstr");
                    // errcode 100 and any other code are handled the same way: the server's errstr
                    // is shown and the user info is reloaded.
                    if(errcode==100) {
                        rl_referal_layout.setVisibility(View.GONE);
                        Toast.makeText(Quiz_Main_Activity.this, errstr, Toast.LENGTH_LONG).show();
                        // flag_res is cleared before the reload so play stays blocked until the
                        // refreshed data arrives.
                        flag_res=0;
                        new User_info_Json().execute();
                    }else
                    {
                        rl_referal_layout.setVisibility(View.GONE);
                        Toast.makeText(Quiz_Main_Activity.this, errstr, Toast.LENGTH_LONG).show();
                        flag_res=0;
                        new User_info_Json().execute();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    rl_referal_layout.setVisibility(View.GONE);
                    Toast.makeText(Quiz_Main_Activity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    flag_res=0;
                    new User_info_Json().execute();
                }
            }else
            {
                rl_referal_layout.setVisibility(View.GONE);
                Toast.makeText(Quiz_Main_Activity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                flag_res=0;
                new User_info_Json().execute();
            }
        }
    }
    /**
     * Fetches user and quiz info plus the avatar bitmap in the background, then on the main thread
     * updates the views and the play-gating fields.
     */
    private class User_info_Json extends AsyncTask<Void,Void,Void>
    {
        String url ="";
        Response_quiz_user_info response_obj;
        /**
         * Stays null when the avatar URL is malformed; the following openConnection then throws,
         * and the inner catch swallows it, leaving imagee unchanged.
         */
        URL img_url=null;
        Bitmap imgbitmap;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressDialog != null && progressDialog.getWindow() != null)
            {
                ColorDrawable colorDrawable=new ColorDrawable(Color.TRANSPARENT);
                progressDialog.getWindow().setBackgroundDrawable(colorDrawable);
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.progressdialog);
            }
        }
        @Override
        protected Void doInBackground(Void... voids)
        {
            url = gInstance.URL +"web_quizMGM.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface=Android&mode=userinfo&userid="+user_id+"&securitycode="+gInstance.securitycode;
            try
            {
                // Gson maps the JSON onto Response_quiz_user_info; a null response gives a null
                // object, and any exception also leaves response_obj null, which leads to the
                // connection message.
                String response=gInstance.okhttp_request(url,Quiz_Main_Activity.this);
                Gson gson = new Gson();
                response_obj = gson.fromJson(response, Response_quiz_user_info.class);

                try
                {
                    img_url = new URL(userimg);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try
                {
                    // The avatar is downloaded here only to learn whether it decodes; the stream
                    // is closed in finally even when decoding fails.
                    InputStream img_in = img_url.openConnection() .getInputStream();
                    try {
                        // decodeStream returns null for data that is not an image, which later
                        // selects the placeholder.
                        imagee = BitmapFactory.decodeStream(img_in);
                    } finally {
                        img_in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // A decoded avatar means the URL works, so Picasso loads the same URL into the view;
            // otherwise the placeholder drawable is shown.
            if(imagee!=null)
            {
                Picasso.with(Quiz_Main_Activity.this).
                        load(userimg).
                        into(iv_user_image);
            }else
            {
                iv_user_image.setImageResource(R.drawable.userplaceholder);
            }
            if(response_obj!=null)
            {
                // Only errcode "100" counts as success; on any other code the views and fields
                // keep their previous values and flag_res stays 0.
                if(response_obj.getErrcode().equals("100"))
                {
                    flag_res=1;
                    String user_life=response_obj.getUserinfo().getUserlife();
                    if(user_life!=null)
                    {
                        // userlife must be an integer string; zero or negative values show as "0",
                        // so -2 shows "0" and 3 shows "3".
                        int life=Integer.parseInt(response_obj.getUserinfo().getUserlife());
                        if(life <= 0)
                        {
                            tv_lives.setText("0");
                        }else
                        {
                            tv_lives.setText(user_life);
                        }
                    }

                    // Referral code, winnings, withdraw limit and life price are read only for
                    // signed-in users; for guests they stay null, which the extra-life and history
                    // taps rely on.
                    if(user_id!=null && !user_id.equals("") && !user_id.equals(" ") && !user_id.equals("0"))
                    {
                        refer_code=response_obj.getUserinfo().getUserreferralcode();
                        user_win_amount=response_obj.getUserinfo().getWinamount();
                        withdraw_limit=response_obj.getMaxwidraw();
                        life_amount=response_obj.getLifeprice();
                        tv_refer_code.setText(refer_code);
                        // Winnings are shown with the "Rs. " prefix exactly as the server sends
                        // them.
                        tv_points.setText("Rs. "+user_win_amount);
                        if(user_life!=null)
                        {
                            int life=Integer.parseInt(response_obj.getUserinfo().getUserlife());
                            if(life <= 0)
                            {
                                tv_lives.setText("0");
                            }else
                            {
                                tv_lives.setText(user_life);
                            }
                        }
                    }
                    String quiz_amount=response_obj.getQuizinfo().getQuizamount();
                    lives=response_obj.getUserinfo().getUserlife();
                    String refer_status=response_obj.getUserinfo().getReferstatus();
                    quiz_start_time=response_obj.getQuizinfo().getStarttime();
                    quiz_time=response_obj.getQuizinfo().getQuizstarttime();
                    quiz_id=response_obj.getQuizinfo().getQuizid();
                    // A real quiz id enables the play button and shows the prize and start time as
                    // styled HTML; otherwise the button is disabled with a generic line.
                    if(quiz_id!=null && !quiz_id.equals("0"))
                    {
                        String html = "<font color=#A199A1>Play contest and<br></font> "+
                                "<font color=#ffffff><b><small>WIN UPTO </small></b></font>"+
                                "<font color=#ffffff><b>Rs. "+quiz_amount+"</b><br></font>"+
                                " <font color=#A199A1><small>GAME STARTS AT </small></font>"+
                                " <font color=#ffffff><b>"+quiz_start_time+"</b><br></font> ";
                        tv_info.setText(Html.fromHtml(html));
                        iv_play.setEnabled(true);
                    }else
                    {
                        tv_info.setText(Html.fromHtml("<font color=#A199A1>Play contest and <br></font> <font color=#A199A1><b>win PayTM cash</b><br></font>"));
                        iv_play.setEnabled(false);
                    }
                    user_quiz_status=response_obj.getUserinfo().getQuizstatus();

                    // A refer status of "0" shows the referral-entry image; any other value hides
                    // it.
                    if(refer_status.equals("0"))
                    {
                        iv_refer_image.setVisibility(View.VISIBLE);
                    }else
                    {
                        iv_refer_image.setVisibility(View.GONE);
                    }
                    // The play time is parsed as whole seconds because it is compared below with
                    // the interval, which the countdown multiplies by 1000 to get milliseconds.
                    quiz_duration=response_obj.getQuizPlayTime();
                    int_quiz_duration=Integer.parseInt(quiz_duration);
                    duration=response_obj.getInterval();
                }
                // Runs even after a non-"100" errcode, using quiz_id and int_quiz_duration left
                // from an earlier fetch or their defaults.
                if(quiz_id==null || quiz_id.equals("0"))
                {
                    tv_quiz_time.setText("Coming soon");
                }else
                {
                    // A negative interval means the quiz has already started that many seconds ago
                    if(response_obj.getInterval() < 0)
                    {
                        // Example: interval -120 with a play time of 600 gives duration 120, at
                        // most 600, so it shows "Play Now"; interval -900 gives 900, past 600, so
                        // it shows "Coming soon" with play_quiz 0.
                        duration=response_obj.getInterval()*-1;
                        if(duration <= int_quiz_duration)
                        {
                            play_quiz=1;
                            tv_quiz_time.setText("Play Now");
                        }else
                        {
                            play_quiz=0;
                            tv_quiz_time.setText("Coming soon");
                        }

                    }else
                    {
                        // A new countdown replaces any earlier one so only one timer writes the
                        // label.
                        if(counter_time!=null)
                        {
                            counter_time.cancel();
                        }
                        // Counts down interval seconds in one-second ticks; an interval of 0 goes
                        // straight to onFinish.
                        counter_time=new CountDownTimer(response_obj.getInterval()*1000,1000)
                        {
                            @Override
                            public void onTick(long millisUntilFinished)
                            {
                                // d is the whole seconds left, truncated; e.g. 3725 seconds gives
                                // hours 1, a remainder of 125, minutes 2 and seconds 5, shown as
                                // "Play in 1:2:5" without zero padding.
                                Long d=millisUntilFinished/1000;
                                if(d >= 3600)
                                {
                                    int timeInSeconds = d.intValue();
                                    int hours = timeInSeconds/3600;
                                    int minutes, seconds;
                                    timeInSeconds = timeInSeconds - (hours * 3600);
                                    minutes = timeInSeconds / 60;
                                    timeInSeconds = timeInSeconds - (minutes * 60);
                                    seconds = timeInSeconds;
                                    tv_quiz_time.setText("Play in "+hours+":"+minutes+":"+seconds);

                                }else if(d < 3600 && d> 60)
                                {
                                    play_quiz=0;
                                    int timeInSeconds = d.intValue();
                                    int minutes, seconds;
                                    minutes = timeInSeconds / 60;
                                    timeInSeconds = timeInSeconds - (minutes * 60);
                                    seconds = timeInSeconds;
                                    tv_quiz_time.setText("Play in "+minutes+":"+seconds);
                                }else
                                {
                                    play_quiz=0;
                                    tv_quiz_time.setText("Play in "+d);
                                }
                            }
                            @Override
                            public void onFinish()
                            {
                                // Opens the play window when the countdown ends; it stays open
                                // until the next resume recomputes the state from the server
                                // interval.
                                tv_quiz_time.setText("Play Now");
                                play_quiz=1;
                            }
                        }.start();
                    }
                }
            }else
            {
                // No usable response: play stays blocked because flag_res was left at 0 by
                // onResume, and the label falls back to "Coming soon".
                Snackbar.make(ll_top_layout, "Please check your internet connection", Snackbar.LENGTH_LONG)
                        .setActionTextColor(Color.WHITE)
                        .show();

                tv_quiz_time.setText("Coming soon");
            }
        }
    }
}
