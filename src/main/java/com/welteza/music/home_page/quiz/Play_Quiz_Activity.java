/*
 * Runs one timed multiple-choice quiz session: it downloads the question list, plays a bundled
 * wait video, then for each question may show a video, audio clip or image before the question and
 * four options appear on an 11-second timer. The shared flags flag_play (1 playing, 0 out, 2 all
 * questions done), flag_live (a stored life may be offered) and flag_visible (0 once the activity
 * is closing) decide which panel count_down shows between questions. A player who is out can spend
 * a stored life through the server, or pay for one through the Paytm SDK, and then play resumes.
 * Results go to the server through submit_quiz, and its reply decides whether the won panel
 * appears or the activity finishes.
 */
package com.welteza.music.home_page.quiz;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.welteza.music.R;
import com.welteza.music.Response_Play_Quiz;
import com.welteza.music.home_page.model.Response_quiz_user_info;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the whole quiz state; the network tasks below are inner classes so they can
 * read and change these fields on the main thread in their onPreExecute and onPostExecute.
 */
@SuppressWarnings("ALL")
public class Play_Quiz_Activity extends AppCompatActivity {

    /**
     * MID through WEBSITE, order_id, email and phone_number feed both the checksum request and the
     * payment order; userid, quizid, noqus, status and lifesqs are copied in by submit_quiz so
     * Submit_quiz can read them on its background thread.
     */
    String MID,INDUSTRY_TYPE_ID,CHANNEL_ID,chksmsh,WEBSITE,order_id,phone_number,email,lives,quiz_time,quiz_id,life_amount,quizid,userid,status;
    String user_id , user_email,user_name,user_count;
    TextView tv_buylife,tv_questions, tv_timer,tv_timer1, tv_option1, tv_option2, tv_option3, tv_option4,tv_user_no,tv_life_no,tv_video_text,tv_pop_label,tv_won_text,tv_claimer,tv_lose_text;
    /**
     * user_answer is 10 while no option is picked and 1 to 4 after a tap; ques_no indexes
     * Quiz_list and is advanced in show_right_answer; quiz_duration_left comes from the intent and
     * seeds the displayed player count.
     */
    int user_answer = 10,ques_no = 0, number_lives,noqus,lifesqs,i = 0, multiplier, quiz_duration_left, flag_live, flag_play = 1;
    /**
     * life_used is 0 or 1 and is sent as lifesqs; quiz_video stays 0 until the wait-screen video
     * completes, after which load_video plays question videos instead.
     */
    int life_used = 0, quiz_video = 0;
    /**
     * Set to 0 just before finish so callbacks that arrive later skip showing panels, questions or
     * a second submission.
     */
    int flag_visible = 1;
    globalsMusic gInstance;
    VideoView vv_video_player;
    RelativeLayout ll_pop_up, rl_lost_game, rl_buy_life_detail,rl_next_ques, rl_won_game, rl_use_life, rl_buy_life, rl_top_layout;
    LinearLayout ll_video, ll_audio, ll_image;
    EditText et_phone_number, et_email;
    SharedPreferences userid_shared;
    ImageView iv_heart, iv_right, iv_image_banner;
    MediaPlayer quiz_question_tone_audio_player, quiz_right_tone_audio_player, quiz_wrong_tone_audio_player;
    LinearLayout id_layout;
    /**
     * One map per question with keys question, type, videourl, audiourl, imageurl, answer and
     * option1 to option4, filled by Play_Quiz in the order the server lists them.
     */
    private ArrayList<HashMap<String, String>> Quiz_list;
    HashMap<String, String> quiz_hash;
    MediaPlayer audio_player;
    ProgressBar pb_progressbar;
    ProgressBar circular_progress_bar;
    CountDownTimer counter_time;
    CountDownTimer question_timer;
    CountDownTimer image_timer;
    /**
     * user_multiplier comes from the server; user_incre is the player count currently on screen,
     * grown by user_number.
     */
    float user_multiplier, user_incre;
    Typeface typeface;
    ProgressDialog progressDialog,progressDialog1;
    PowerManager pm;
    /**
     * Acquired in onCreate with no timeout and released in onDestroy, so the screen stays on for
     * the whole session.
     */
    PowerManager.WakeLock wl;
    /**
     * Same two-entry map (user id and device id) is passed with every Flurry event in this
     * activity.
     */
    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_quiz);

        progressDialog = new ProgressDialog(this);
        progressDialog1 = new ProgressDialog(this);


        // Payment settings reused unchanged by the checksum request and by the payment order,
        // which must carry the same values.
        MID = "YOUR_PAYTM_MERCHANT_ID";
        INDUSTRY_TYPE_ID = "Retail109";
        CHANNEL_ID = "WAP";
        WEBSITE = "APPPROD";

        tv_questions = findViewById(R.id.id_question);
        tv_timer = findViewById(R.id.id_timer);
        tv_timer1 = findViewById(R.id.id_timer1);
        iv_heart = findViewById(R.id.id_heart);
        tv_won_text = findViewById(R.id.id_won_text);
        tv_claimer = findViewById(R.id.id_claimer);
        rl_buy_life_detail = findViewById(R.id.id_buy_life_detail);
        tv_lose_text = findViewById(R.id.id_lose_text);
        tv_option1 = findViewById(R.id.id_option1);
        tv_option2 = findViewById(R.id.id_option2);
        tv_option3 = findViewById(R.id.id_option3);
        tv_option4 = findViewById(R.id.id_option4);
        tv_user_no = findViewById(R.id.id_user_no);
        tv_life_no = findViewById(R.id.id_life_no);
        ll_pop_up = findViewById(R.id.id_pop_up);
        rl_lost_game = findViewById(R.id.id_lost_game);
        rl_next_ques = findViewById(R.id.id_next_ques);
        rl_won_game = findViewById(R.id.id_won_game);
        rl_use_life = findViewById(R.id.id_use_life);
        rl_buy_life = findViewById(R.id.id_buy_life);
        et_email = findViewById(R.id.id_email);
        et_phone_number = findViewById(R.id.id_phone_number);
        ll_audio = findViewById(R.id.id_audio);
        ll_image = findViewById(R.id.id_image);
        iv_image_banner = findViewById(R.id.id_image_banner);
        rl_top_layout = findViewById(R.id.id_top_layout);
        tv_buylife = findViewById(R.id.id_buy_lyf);
        tv_video_text = findViewById(R.id.id_video_text);
        pb_progressbar = findViewById(R.id.id_progressbar);
        tv_pop_label = findViewById(R.id.id_pop_label);
        vv_video_player = findViewById(R.id.id_video_player);
        ll_video = findViewById(R.id.id_video);
        iv_right = findViewById(R.id.id_right);

        // The video panel and spinner are visible from the start because the first thing shown
        // once the quiz loads is the wait-screen video.
        ll_video.setVisibility(View.VISIBLE);
        pb_progressbar.setVisibility(View.VISIBLE);


        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK, "FlashActivity");
        wl.acquire();
        gInstance = globalsMusic.getInstance(this);

        // Any missing key yields null, and that null is then placed into the analytics map and the
        // request URLs as is.
        userid_shared = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        user_id = userid_shared.getString("USERID", null);
        user_name = userid_shared.getString("NAME", null);
        user_email = userid_shared.getString("EMAIL", null);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");


        flurry_userid_deviceid.put("kUserId",user_id);
        flurry_userid_deviceid.put("deviceId",gInstance.device_id);

        tv_won_text.setTypeface(typeface);
        tv_claimer.setTypeface(typeface);
        tv_lose_text.setTypeface(typeface);;
        // The name is URL-encoded once here because User_live_use puts it straight into its query
        // string.
        if (user_name != null) {
            try {
                user_name = URLEncoder.encode(user_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        tv_questions.setTypeface(typeface);
        tv_option1.setTypeface(typeface);
        tv_option2.setTypeface(typeface);
        tv_option3.setTypeface(typeface);
        tv_option4.setTypeface(typeface);
        tv_pop_label.setTypeface(typeface);

        Quiz_list = new ArrayList<HashMap<String, String>>();

        audio_player = new MediaPlayer();
        // MediaPlayer.create returns players already prepared from raw resources, so show_question
        // and set_options can start them directly; all are released in onDestroy.
        quiz_question_tone_audio_player = MediaPlayer.create(Play_Quiz_Activity.this, R.raw.quiz_tone);
        quiz_right_tone_audio_player = MediaPlayer.create(Play_Quiz_Activity.this, R.raw.right_answer_tone);
        quiz_wrong_tone_audio_player = MediaPlayer.create(Play_Quiz_Activity.this, R.raw.wrong_answer_tone);

        Intent intent = getIntent();

        // Extras are read only when a quiz_id is present; otherwise quiz_id stays null and the
        // fields keep their defaults, number_lives 0 and flag_live 0.
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();

            if (extras.getString("quiz_id") != null) {
                quiz_id = extras.getString("quiz_id");
                lives = extras.getString("lives");
                quiz_time = extras.getString("quiz_time");
                life_amount = extras.getString("life_amount");
                quiz_duration_left = extras.getInt("quiz_duration_left");

                // lives must be null or a decimal integer string, since Integer.parseInt throws on
                // anything else.
                if (lives == null)
                    number_lives = 0;
                else
                    number_lives = Integer.parseInt(lives);

                // For example, lives "2" gives a red heart, "  X 2" and flag_live 1, while "0" or
                // a negative value gives a white heart, number_lives clamped to 0 and flag_live 0,
                // so only a player with a life is later offered the use-life panel.
                if (number_lives >= 1) {
                    flag_live = 1;
                    iv_heart.setImageResource(R.drawable.red_heart);
                    tv_life_no.setText("  X " + number_lives);
                } else {
                    flag_live = 0;
                    number_lives = 0;
                    iv_heart.setImageResource(R.drawable.white_hearts);
                    tv_life_no.setText("  X " + number_lives);
                }
            }
        }

        // life_amount is also the TXN_AMOUNT sent in the checksum request and the payment order.
        tv_buylife.setText("BUY LIFE (Rs. " + life_amount + ")");


        // One completion listener serves both the wait-screen video and later question videos,
        // told apart by quiz_video.
        vv_video_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    ll_video.setVisibility(View.GONE);

                    // The first video is the wait screen; the quiz questions start after it
                    if (quiz_video == 0) {
                        // flag_play is still 1 here, so count_down runs its 6-second next-question
                        // countdown and then calls next_ques_type for question 0.
                        count_down("Please wait.\n question loading in\n");
                        vv_video_player.setVideoURI(null);
                        // From now on load_video plays each question's videourl instead of the
                        // wait screen.
                        quiz_video = 1;

                    } else if (flag_visible == 1) {
                        show_question();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // load_video already called start, so preparation only has to hide the spinner.
        vv_video_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                pb_progressbar.setVisibility(View.GONE);
            }
        });

        // A playback error puts the player out of the game; with flag_play 0, count_down picks the
        // use-life, buy-life or lost panel from flag_live and number_lives.
        vv_video_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pb_progressbar.setVisibility(View.GONE);
                ll_video.setVisibility(View.GONE);
                Snackbar.make(rl_top_layout, "Please check your internet connection", Snackbar.LENGTH_LONG)
                        .setActionTextColor(Color.WHITE)
                        .show();
                flag_play = 0;
                count_down("Problem with your internet connection. Out of the game!!");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });

        // When a question's audio clip ends, its panel is hidden and the question and timer
        // appear.
        audio_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                try {
                    ll_audio.setVisibility(View.GONE);
                    show_question();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Unlike VideoView, this player only starts once prepareAsync has finished preparing, so
        // start is called here.
        audio_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                pb_progressbar.setVisibility(View.GONE);
                mp.start();
            }
        });

        // Audio errors end the game the same way video errors do.
        audio_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pb_progressbar.setVisibility(View.GONE);
                ll_audio.setVisibility(View.GONE);
                Snackbar.make(rl_top_layout, "Please check your internet connection", Snackbar.LENGTH_LONG)
                        .setActionTextColor(Color.WHITE)
                        .show();
                flag_play = 0;
                count_down("Problem with your internet connection. Out of the game!!");
                return true;
            }
        });

        // Everything after this point is driven by Play_Quiz's onPostExecute, which fills
        // Quiz_list and starts the wait video.
        new Play_Quiz().execute();
    }

    /**
     * Records choice 4, highlights it and disables all four options so the pick cannot change; it
     * is judged only when question_timer finishes, whenever the tap happened.
     */
    public void click_option4(View v) {
        user_answer = 4;
        tv_option4.setBackgroundResource(R.drawable.quiz_option_select_roundcorner);
        disable_options();

    }

    public void click_option3(View v) {
        user_answer = 3;
        tv_option3.setBackgroundResource(R.drawable.quiz_option_select_roundcorner);
        disable_options();
    }

    public void click_option2(View v) {
        user_answer = 2;
        tv_option2.setBackgroundResource(R.drawable.quiz_option_select_roundcorner);
        disable_options();

    }

    public void click_option1(View v) {
        user_answer = 1;
        tv_option1.setBackgroundResource(R.drawable.quiz_option_select_roundcorner);
        disable_options();

    }

    /**
     * Called after any pick; show_question enables the options again for the next question.
     */
    void disable_options() {
        tv_option1.setEnabled(false);
        tv_option2.setEnabled(false);
        tv_option3.setEnabled(false);
        tv_option4.setEnabled(false);
    }

    void Enable_options() {
        tv_option1.setEnabled(true);
        tv_option2.setEnabled(true);
        tv_option3.setEnabled(true);
        tv_option4.setEnabled(true);
    }

    /**
     * Reports a loss through fin; the activity closes only after Submit_quiz gets a reply.
     */
    public void click_lost_game(View v) {
        fin();
    }
    /**
     * The won panel appears only after a win was already submitted, so this just closes.
     */
    public void click_won_game(View v) {
        finish();
    }

    /**
     * Status "0" reports a loss; ques_no is how many questions have been revealed so far, because
     * show_right_answer advances it before any panel appears.
     */
    public void fin() {
        submit_quiz(user_id, quiz_id, ques_no, "0", life_used);
    }

    /**
     * Type 0 spends a stored life; ques_no already points at the next question, and User_live_use
     * compares it with the list size to decide between winning and continuing.
     */
    public void click_uselife_ok(View v) {
        new User_live_use().execute(ques_no, 0);
    }

    /**
     * Use-life shows only while flag_live is 1, which onCreate sets only with at least one life,
     * so after clearing flag_live count_down's last branch finds number_lives non-zero and shows
     * the lost panel.
     */
    public void click_uselife_cancel(View v) {
        flag_play = 0;
        flag_live = 0;
        count_down("Out of the game!!");
    }

    /**
     * Swaps the buy-life offer for the email and phone form that ok_click reads.
     */
    public void click_buylife(View v) {
        rl_buy_life.setVisibility(View.GONE);
        rl_buy_life_detail.setVisibility(View.VISIBLE);
    }

    /**
     * number_lives becomes -1 rather than 0 so count_down shows the lost panel instead of offering
     * to buy a life again.
     */
    public void click_buylife_cancel(View v) {
        number_lives = -1;
        flag_play = 0;
        flag_live = 0;
        count_down("Out of the game!!");
    }

    /**
     * Logs the tap to both Flurry and Facebook app events before opening the Branch share sheet.
     */
    public void click_share_win(View v) {
        FlurryAgent.logEvent("Share_Quiz_Complete_Tapped",flurry_userid_deviceid);
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("Share_Quiz_Complete_Tapped",gInstance.parameters);

        share();
    }


    public void click_leave_game(View v) {
        fin();
    }

    public void click_lostt_game(View v) {
        fin();
    }

    /**
     * Spaces are stripped from the email before the pattern check; the phone number is only
     * checked for being non-empty before the checksum request starts.
     */
    public void ok_click(View v) {
        email = et_email.getText().toString();
        email = email.replace(" ", "");
        phone_number = et_phone_number.getText().toString();
        boolean isemailvalid = isEmailValid(email);
        if (isemailvalid) {
            if (!phone_number.isEmpty()) {
                rl_buy_life_detail.setVisibility(View.GONE);

                Random rand = new Random(System.currentTimeMillis());
                // Concatenation runs left to right, so the second number is appended, not added:
                // nextInt(2)=1 and nextInt(10000)=4521 give "ORDER200004521".
                order_id = "ORDER" + (rand.nextInt(2) + 1) * 10000 + rand.nextInt(10000);
                new gen_checksu().execute();


            } else
                Toast.makeText(this, "Phone number can't be empty", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, "Enter valid email id ", Toast.LENGTH_SHORT).show();
    }

    public boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Closing the payment form, like cancel_click and cross_click, ends the game with number_lives
     * -1 so the lost panel shows.
     */
    public void buy_cancel(View v) {
        rl_buy_life_detail.setVisibility(View.GONE);
        number_lives = -1;
        flag_play = 0;
        flag_live = 0;
        count_down("Out of the game!!");
    }


    public void cancel_click(View v) {
        number_lives = -1;
        flag_play = 0;
        flag_live = 0;
        count_down("Out of the game!!");
    }

    /**
     * Same outcome as buy_cancel, also hiding the payment form first.
     */
    public void cross_click(View v) {
        rl_buy_life_detail.setVisibility(View.GONE);
        number_lives = -1;
        flag_play = 0;
        flag_live = 0;
        count_down("Out of the game!!");
    }


    /**
     * Chooses the lead-in by the question's type, compared case-insensitively; video, audio and
     * image show their panel and spinner and reach show_question when the media ends, "text" shows
     * the question at once, and a type matching none of these shows nothing and starts no timer.
     */
    void next_ques_type() {


        if (Quiz_list.get(ques_no).get("type").equalsIgnoreCase("video")) {
            load_video();
            ll_video.setVisibility(View.VISIBLE);
            pb_progressbar.setVisibility(View.VISIBLE);
        } else if (Quiz_list.get(ques_no).get("type").equalsIgnoreCase("audio")) {
            load_audio();
            ll_audio.setVisibility(View.VISIBLE);
            pb_progressbar.setVisibility(View.VISIBLE);
        } else if (Quiz_list.get(ques_no).get("type").equalsIgnoreCase("image")) {
            load_image();
            ll_image.setVisibility(View.VISIBLE);
            pb_progressbar.setVisibility(View.VISIBLE);
        } else if (Quiz_list.get(ques_no).get("type").equalsIgnoreCase("text")) {
            show_question();
        }
    }


    /**
     * Starts a roughly 2.8-hour timer that ticks every 4 seconds and adds user_multiplier * 4 to
     * the displayed player count on each tick.
     */
    void user_number(float incre) {
        user_incre = incre;

        // Ticks every 4 seconds, growing the displayed player count
        counter_time = new CountDownTimer(10000000, 4 * 1000) {
            public void onTick(long millisUntilFinished) {
                DecimalFormat dec = new DecimalFormat("#.0");

                // Below 1000 the count shows with one decimal, e.g. 500 + 2.5 * 4 = 510 shows
                // "510.0"; from 1000 up it is divided by 1000 for display, e.g. 1210 shows
                // "1.21K", then multiplied back so the next tick adds to the full value.
                if (user_incre < 1000) {
                    user_incre = (user_incre + (user_multiplier * 4));
                    String val = dec.format(user_incre);
                    tv_user_no.setText(val);
                } else {
                    user_incre = (user_incre + (user_multiplier * 4));
                    user_incre = (user_incre / 1000);
                    dec = new DecimalFormat("#.00");
                    String val = dec.format(user_incre);
                    tv_user_no.setText(val + "K");
                    user_incre = (user_incre * 1000);
                }
            }

            public void onFinish() {
                tv_user_no.setText(user_incre + "K");
            }
        }.start();
    }


    /**
     * While quiz_video is 0 this plays the bundled wait_screen resource with the caption hidden;
     * afterwards it streams the current question's videourl with the caption shown.
     */
    void load_video() {
        if (quiz_video == 0) {
            tv_video_text.setVisibility(View.GONE);
            String video = "android.resource://" + getPackageName() + "/" + R.raw.wait_screen;
            vv_video_player.setVideoURI(Uri.parse(video));
            vv_video_player.start();
        } else {
            tv_video_text.setVisibility(View.VISIBLE);
            vv_video_player.setVideoPath(Quiz_list.get(ques_no).get("videourl"));
            vv_video_player.requestFocus();
            vv_video_player.start();
        }
    }

    void load_audio() {
        try {
            // reset returns the reused player to its idle state, which setDataSource requires
            // before a new clip can be loaded.
            audio_player.reset();
            audio_player.setDataSource(Quiz_list.get(ques_no).get("audiourl"));
            audio_player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the question image into the banner through Picasso; on success the image stays up for
     * six seconds, then the question and its timer appear.
     */
    void load_image() {
        Picasso.with(this)
                .load(Quiz_list.get(ques_no).get("imageurl"))
                .into(iv_image_banner, new Callback.EmptyCallback() {


                    @Override
                    public void onSuccess() {
                        pb_progressbar.setVisibility(View.GONE);

                        // Six seconds with one-second ticks; only onFinish does any work.
                        image_timer = new CountDownTimer(6000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                long sec = millisUntilFinished / 1000;
                            }

                            public void onFinish() {
                                ll_image.setVisibility(View.GONE);
                                show_question();
                            }
                        };
                        image_timer.start();
                    }

                    @Override
                    public void onError() {
                        pb_progressbar.setVisibility(View.GONE);
                        ll_image.setVisibility(View.GONE);
                        Snackbar.make(rl_top_layout, "Please check your internet connection", Snackbar.LENGTH_LONG)
                                .setActionTextColor(Color.WHITE)
                                .show();
                        flag_play = 0;
                        count_down("Problem with your internet connection. Out of the game!!");
                    }
                });
    }

    /**
     * Clears the previous marks, enables the options, fills the text through set_options(0) and
     * starts an 11-second timer whose finish reveals the answer.
     */
    void show_question() {
        quiz_question_tone_audio_player.start();
        tv_option1.setBackgroundResource(R.drawable.quiz_option_roundcorner);
        tv_option2.setBackgroundResource(R.drawable.quiz_option_roundcorner);
        tv_option3.setBackgroundResource(R.drawable.quiz_option_roundcorner);
        tv_option4.setBackgroundResource(R.drawable.quiz_option_roundcorner);
        iv_right.setVisibility(View.INVISIBLE);
        Enable_options();
        set_options(0);
        tv_timer.setVisibility(View.VISIBLE); //setting the timer
        // With 11000 ms and 1000 ms ticks the display counts about 10 down to 1 before onFinish
        // judges the answer.
        question_timer = new CountDownTimer(11000, 1000) {
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                tv_timer.setText(String.valueOf(sec));
                // The phone vibrates for 100 ms on each of the last three seconds; API 26 and up
                // needs a VibrationEffect.
                if (sec == 1 || sec == 2 || sec == 3) {
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                }
            }

            // The answer is judged only here, when time runs out, through show_right_answer.
            public void onFinish() {
                iv_right.setVisibility(View.INVISIBLE);
                show_right_answer();
                tv_timer.setVisibility(View.INVISIBLE);
                quiz_question_tone_audio_player.pause();
            }
        }.start();
    }

    /**
     * With flag_right 0 it only fills the question and option texts; with 1 it also marks the
     * right option and judges user_answer, e.g. answer "2" with pick 3 turns option 2 green,
     * option 3 red, shows the wrong icon and sets flag_play to 0.
     */
    void set_options(int flag_right) {
        int val = ques_no;
        // answer must hold an integer string; any value other than 1, 2 or 3 marks option 4 as
        // right.
        int right_answer = Integer.parseInt(Quiz_list.get(val).get("answer"));
        tv_questions.setText("Q" + (val + 1) + ")  " + Quiz_list.get(val).get("question"));
        tv_option1.setText(Quiz_list.get(val).get("option1"));
        tv_option2.setText(Quiz_list.get(val).get("option2"));
        tv_option3.setText(Quiz_list.get(val).get("option3"));
        tv_option4.setText(Quiz_list.get(val).get("option4"));
        tv_timer.setVisibility(View.VISIBLE);

        if (flag_right == 1) {
            if (right_answer == 1) {

                tv_option1.setBackgroundResource(R.drawable.right_answer_background);
                iv_right.setImageResource(R.drawable.right);
            } else if (right_answer == 2) {

                tv_option2.setBackgroundResource(R.drawable.right_answer_background);
                iv_right.setImageResource(R.drawable.right);
            } else if (right_answer == 3) {

                tv_option3.setBackgroundResource(R.drawable.right_answer_background);
                iv_right.setImageResource(R.drawable.right);
            } else {

                tv_option4.setBackgroundResource(R.drawable.right_answer_background);
                iv_right.setImageResource(R.drawable.right);
            }

            // Both branches set flag_play to 0, so any wrong answer or timeout ends play; whether
            // a life is offered then depends on flag_live.
            if (user_answer != right_answer) {

                quiz_wrong_tone_audio_player.start();
                if (flag_live == 1)
                    flag_play = 0;
                if (flag_live == 0)
                    flag_play = 0;

                // 10 means no option was chosen before the timer ran out
                if (user_answer == 10) {
                    // A timeout also removes any chance of a life: flag_live 0 and number_lives -1
                    // make count_down show the lost panel.
                    FlurryAgent.logEvent("Quiz_TimeOut_Displayed",flurry_userid_deviceid);
                    AppEventsLogger logger = AppEventsLogger.newLogger(this);
                    logger.logEvent("Quiz_TimeOut_Displayed",gInstance.parameters);
                    iv_right.setImageResource(R.drawable.time_up);
                    life_used = 0;
                    flag_play = 0;
                    flag_live = 0;
                    number_lives = -1;

                } else
                    iv_right.setImageResource(R.drawable.wrong);

                // user_answer 10 matches none of these, so after a timeout no option turns red.
                if (user_answer == 1)
                    tv_option1.setBackgroundResource(R.drawable.wrong_answer_background);
                else if (user_answer == 2)
                    tv_option2.setBackgroundResource(R.drawable.wrong_answer_background);
                else if (user_answer == 3)
                    tv_option3.setBackgroundResource(R.drawable.wrong_answer_background);
                else if (user_answer == 4)
                    tv_option4.setBackgroundResource(R.drawable.wrong_answer_background);
            } else {
                quiz_right_tone_audio_player.start();
            }
        }
    }

    /**
     * Shows the popup and picks one panel from the flags: the next-question countdown, the
     * use-life offer, the won panel, the buy-life offer or the lost panel.
     */
    void count_down(String text) {
        ll_pop_up.setVisibility(View.VISIBLE);
        rl_won_game.setVisibility(View.GONE);
        rl_lost_game.setVisibility(View.GONE);
        rl_next_ques.setVisibility(View.GONE);
        rl_use_life.setVisibility(View.GONE);


        circular_progress_bar = (ProgressBar) findViewById(R.id.circular_progress_bar);

        // Animates progress from 0 to 100 over 15 seconds with deceleration; the next-question
        // timer below also writes progress each second.
        ObjectAnimator animation = ObjectAnimator.ofInt(circular_progress_bar, "progress", 0, 100);
        animation.setDuration(15000); //in milliseconds
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

        circular_progress_bar.setRotation(-90);
        circular_progress_bar.setMax(60);
        circular_progress_bar.setProgress(1);

        // While playing, a 6-second countdown shows about 5 down to 1, then hides the popup and
        // loads the next question's lead-in.
        if (flag_play == 1) {
            rl_next_ques.setVisibility(View.VISIBLE);
            rl_won_game.setVisibility(View.GONE);
            rl_lost_game.setVisibility(View.GONE);

            CountDownTimer t = new CountDownTimer(6000, 1000) {
                public void onTick(long millisUntilFinished) {
                    long sec = millisUntilFinished / 1000;
                    circular_progress_bar.setProgress((int) sec);
                    tv_timer1.setText(String.valueOf(sec));
                }

                public void onFinish() {
                    // flag_play is checked again at the end because the player may have quit
                    // during the countdown.
                    if (flag_play == 1) {
                        next_ques_type();
                    }
                    ll_pop_up.setVisibility(View.GONE);
                }
            };
            t.start();
        } else if (flag_play == 0 && flag_live == 1 && flag_visible == 1) {

            rl_use_life.setVisibility(View.VISIBLE);
            rl_next_ques.setVisibility(View.GONE);
            rl_won_game.setVisibility(View.GONE);
            rl_lost_game.setVisibility(View.GONE);
            rl_buy_life.setVisibility(View.GONE);
            FlurryAgent.logEvent("Quiz_Use_Life_Displayed",flurry_userid_deviceid);
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logEvent("Quiz_Use_Life_Displayed",gInstance.parameters);
        } else if (flag_play == 2 && flag_visible == 1) {

            rl_won_game.setVisibility(View.VISIBLE);
            rl_lost_game.setVisibility(View.GONE);
            rl_next_ques.setVisibility(View.GONE);
            rl_use_life.setVisibility(View.GONE);
            rl_buy_life.setVisibility(View.GONE);

        } else {

            // What is left is out with no life on offer, or no longer visible: exactly 0 lives
            // shows the buy-life offer, while -1 or a positive count shows the lost panel; e.g. a
            // wrong answer with no lives at all (number_lives 0) offers a purchase.
            if (number_lives == 0) {
                FlurryAgent.logEvent("Quiz_Purchase_Life_Displayed",flurry_userid_deviceid);
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logEvent("Quiz_Purchase_Life_Displayed",gInstance.parameters);
                rl_use_life.setVisibility(View.GONE);
                rl_buy_life.setVisibility(View.VISIBLE);
                rl_next_ques.setVisibility(View.GONE);
                rl_won_game.setVisibility(View.GONE);

            } else {
                FlurryAgent.logEvent("Quiz_Out_Displayed",flurry_userid_deviceid);
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logEvent("Quiz_Out_Displayed",gInstance.parameters);
                rl_lost_game.setVisibility(View.VISIBLE);
                rl_next_ques.setVisibility(View.GONE);
                rl_won_game.setVisibility(View.GONE);
                rl_use_life.setVisibility(View.GONE);
                rl_buy_life.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reveals the right answer, advances ques_no, clears user_answer for the next question, then
     * waits 5 seconds so the player can see the result before the next panel.
     */
    void show_right_answer() {
        set_options(1);
        // Advancing before the delayed check means ques_no equal to Quiz_list.size() signals that
        // the last question was just answered.
        ques_no = ques_no + 1;

        user_answer = 10;
        iv_right.setVisibility(View.VISIBLE);


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                // With 5 questions, a right answer on the 5th leaves ques_no 5 and flag_play 1, so
                // the game becomes won and status "1" is submitted.
                if (flag_play == 1 && ques_no == Quiz_list.size()) {
                    flag_play = 2;
                    if (flag_visible == 1) {
                        submit_quiz(user_id, quiz_id, ques_no, "1", life_used);
                    }
                } else if (flag_play == 1) {
                    count_down("Please wait.\n question loading in\n");
                } else if (flag_play == 0 && ques_no == Quiz_list.size()) {
                    flag_live = 0;
                    number_lives = -1;
                    count_down("Out of the game!!");
                } else {
                    // Wrong with questions left, so count_down picks between use-life, buy-life
                    // and lost.
                    count_down("Out of the game!!");
                }
            }
        }, 5000);
    }

    /**
     * While playing, a quit dialog asks first and OK reports a loss; the later checks run right
     * after the dialog opens, while flag_play is still 1, so the activity stays open until the
     * user answers. Out of the game or after a win, back closes the activity at once without
     * submitting.
     */
    public void onBackPressed() {

        if (flag_play == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Are you sure. you want to quit?");
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,
                                            final int id) {
                            flag_play = 0;
                            submit_quiz(user_id, quiz_id, ques_no, "0", life_used);

                        }
                    });


            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,
                                            final int id) {

                            dialog.dismiss();
                        }
                    });

            builder.show();
        }
        if (flag_play == 0) {
            flag_visible = 0;
            finish();

        }
        if (flag_play == 2) {
            flag_visible = 0;
            finish();

        }
    }


    /**
     * Stores the arguments in fields because Submit_quiz takes no parameters and reads them on its
     * background thread.
     */
    public void submit_quiz(String userid, String quizid, int noqus, String status, int lifesqs) {
        this.userid = userid;
        this.quizid = quizid;
        this.noqus = noqus;
        this.status = status;
        this.lifesqs = lifesqs;
        new Submit_quiz().execute();
    }

  /**
   * Sends the final result and, from the reply, shows the won panel or finishes the activity.
   */
  @SuppressLint("StaticFieldLeak")
  private class Submit_quiz extends AsyncTask<Void, Void, Void> {
      String url;
      Response_quiz_user_info response_obj;
      URL img_url = null;
      Bitmap imgbitmap;
      String reslt;


      @Override
      protected void onPreExecute() {
          super.onPreExecute();

          // The dialog is shown before setCancelable and setContentView so its custom transparent
          // layout applies to a window that already exists.
          if(progressDialog1 != null && progressDialog1.getWindow() != null){
              progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

              progressDialog1.show();
              progressDialog1.setCancelable(false);
              progressDialog1.setContentView(R.layout.progressdialog);
          }

          // Status "1" is logged as a win and any other status as a loss, to both Flurry and
          // Facebook app events.
          if(status.equals("1")){
              FlurryAgent.logEvent("Quiz_Won_Complete",flurry_userid_deviceid);
              AppEventsLogger logger = AppEventsLogger.newLogger(Play_Quiz_Activity.this);
              logger.logEvent("Quiz_Won_Complete",gInstance.parameters);
          }
          else{
              FlurryAgent.logEvent("Quiz_loss_Complete",flurry_userid_deviceid);
              AppEventsLogger logger = AppEventsLogger.newLogger(Play_Quiz_Activity.this);
              logger.logEvent("Quiz_loss_Complete",gInstance.parameters);
          }
      }

      @Override
      protected Void doInBackground(Void... params) {
          // The query string is built by concatenation, with userid and quizid inserted unencoded
          // and quiz_time taken from the intent.
          url = gInstance.URL+"web_quizfinalMGM.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface=Android&mode=finalquiz&userid=" + userid + "&quizid=" + quizid + "&noqus=" + noqus + "&status=" + status + "&lifesqs=" + lifesqs + "&quiz_time=" + quiz_time+"&securitycode="+gInstance.securitycode;
          try {
              // If the request throws, reslt stays null and onPostExecute finishes the activity.
              reslt = gInstance.okhttp_request(url, Play_Quiz_Activity.this);

              Gson gson = new Gson();

          } catch (Exception e) {
              e.printStackTrace();
          }
          return null;
      }

      @Override
      protected void onPostExecute(Void result) {
          super.onPostExecute(result);
          if( progressDialog1 != null && progressDialog1.isShowing()){
              progressDialog1.dismiss();
          }
          // errcode "100" with flag_play 2 shows the won panel and any other state closes the
          // activity; another errcode changes nothing, and a reply missing errstr or errcode
          // throws JSONException, which is only printed.
          if (reslt != null) {
              try {
                  JSONObject json = new JSONObject(reslt);
                  String errkey = json.getString("errstr");
                  String errcode = json.getString("errcode");
                  if (errcode != null) {
                      if (errcode.equals("100")) {
                          if (flag_play == 2) {
                              count_down("Voila! \n you won game");
                          }else{
                              flag_visible = 0;
                              finish();
                          }
                      }
                  }

              } catch (JSONException e) {
                  e.printStackTrace();
              }
          } else {
              // Without a reply the activity closes either way; only a lost win submission gets a
              // toast first.
              if (flag_play == 2) {
                  Toast.makeText(Play_Quiz_Activity.this, "Something went wrong. Unable to submit question", Toast.LENGTH_LONG).show();
                  flag_visible = 0;
                  finish();
              }else{
                  flag_visible = 0;
                  finish();
              }

          }
      }
  }

    /**
     * Downloads the quiz and turns it into Quiz_list, then starts the wait video and the player
     * counter.
     */
    class Play_Quiz extends AsyncTask<Void, Void, Void> {
        String url;
        JSONObject json_obj = null;
        Response_Play_Quiz response_obj;
        String res;
        String arraykeys;
        String tr_val;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            url = gInstance.URL+"web_quizMGM.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface=Android&mode=quiz&userid=" + user_id + "&quizid=" + quiz_id+"&securitycode="+gInstance.securitycode;
            try {
                res = gInstance.okhttp_request(url, Play_Quiz_Activity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Stays false unless every step succeeds, so a null reply, bad JSON, an errcode other
            // than "100" or a missing key all end with the error toast and finish.
            boolean loaded = false;
            if (res != null) {
                try {
                    json_obj = new JSONObject(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (json_obj != null) {
                        if(json_obj.getString("errcode").equals("100")) {
                            arraykeys = json_obj.getString("arraykeys");
                            user_count = json_obj.getString("playuserscount");
                            multiplier = json_obj.getInt("multiplier");
                            tr_val = json_obj.getString("user_multiplier");

                            user_multiplier = Float.parseFloat(tr_val);

                            // "arraykeys" lists the names of the question arrays in the response
                            List<String> elephantList = new ArrayList<String>(Arrays.asList(arraykeys.split(",")));
                            JSONArray array =   null;
                            for (int j = 0; j < elephantList.size(); j++) {
                               array = json_obj.getJSONArray(elephantList.get(j));
                                for (int k = 0; k < array.length(); k++) {
                                    JSONObject json_object = array.getJSONObject(k);
                                    quiz_hash = new HashMap<>();
                                    quiz_hash.put("question", json_object.getString("question"));
                                    quiz_hash.put("type", json_object.getString("type"));
                                    quiz_hash.put("videourl", json_object.getString("videourl"));
                                    quiz_hash.put("audiourl", json_object.getString("audiourl"));
                                    quiz_hash.put("imageurl", json_object.getString("imageurl"));
                                    quiz_hash.put("answer", json_object.getString("right_ans"));
                                    // The options array needs at least four entries; entry i
                                    // becomes option i+1, which right_ans is matched against as 1
                                    // to 4.
                                    JSONArray options = json_object.getJSONArray("options");
                                    quiz_hash.put("option1", options.getJSONObject(0).getString("answer"));
                                    quiz_hash.put("option2", options.getJSONObject(1).getString("answer"));
                                    quiz_hash.put("option3", options.getJSONObject(2).getString("answer"));
                                    quiz_hash.put("option4", options.getJSONObject(3).getString("answer"));
                                    Quiz_list.add(quiz_hash);

                                }

                            }

                            // The starting count is user_multiplier times the seconds left, made
                            // positive, e.g. 0.5 * 600 = 300.
                            float user_incre = user_multiplier * quiz_duration_left;
                            if (user_incre < 0)
                                user_incre = -1 * user_incre;

                         // quiz_video is still 0, so this plays the wait screen, and its
                         // completion starts the first question.
                         load_video();
                        user_number(user_incre);
                        loaded = true;

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!loaded) {
                Toast.makeText(Play_Quiz_Activity.this, "Something went wrong. Unable to load quiz", Toast.LENGTH_LONG).show();
                flag_visible = 0;
                finish();
            }
        }
    }

/**
 * Tells the server a life is spent on a given question number; params[1] is 0 for a stored life
 * and 1 after a purchase, and on success the game resumes.
 */
private class User_live_use extends AsyncTask<Integer, Void, Void> {
    int use_life_ques_no,type;
    String url,results;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if(progressDialog != null && progressDialog.getWindow() != null){
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }

    }

    @Override
    protected Void doInBackground(Integer... params) {
        use_life_ques_no = params[0];
        type = params[1];
        // user_name is already URL-encoded in onCreate.
        url = gInstance.URL+"web_quizMGM.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface=Android&mode=points&userid=" + user_id + "&name=" + user_name + "&lifeuseonques=" + use_life_ques_no+"&quizid="+quiz_id+"&type="+type+"&securitycode="+gInstance.securitycode;
        try {
            results = gInstance.okhttp_request(url, Play_Quiz_Activity.this);

            Gson gson = new Gson();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if(results != null){
            try {
                JSONObject json = new JSONObject(results);
                String errkey = json.getString("errstr");
                int errcode = json.getInt("errcode");
                // Success puts the player back in play, clears flag_live so no second use-life
                // offer follows, and marks life_used for the final submission.
                if (errcode == 100) {
                    FlurryAgent.logEvent("Quiz_Use_Life_Complete",flurry_userid_deviceid);
                    AppEventsLogger logger = AppEventsLogger.newLogger(Play_Quiz_Activity.this);
                    logger.logEvent("Quiz_Use_Life_Complete",gInstance.parameters);
                    flag_play = 1;
                    flag_live = 0;
                    life_used = 1;
                    // Only the display drops by one, e.g. number_lives 2 shows "  X 1";
                    // number_lives itself is left as it was.
                    if (number_lives >= 1) {
                        int remaining_lives = number_lives - 1;
                        iv_heart.setImageResource(R.drawable.white_hearts);
                        tv_life_no.setText("  X " + remaining_lives);
                    }
                    // If no questions remain the game counts as won and status "1" is submitted;
                    // otherwise the next-question countdown starts.
                    if (use_life_ques_no == Quiz_list.size()) {
                        flag_play = 2;
                        if(flag_visible == 1)
                        submit_quiz(user_id, quiz_id, ques_no, "1", life_used);
                    } else {
                        count_down("Please wait.\n question loading in\n");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
                // Without a reply a snackbar shows; only a stored-life attempt (type 0) then ends
                // the game, while after a purchase only the snackbar appears.
                Snackbar.make(rl_top_layout, "Please check your internet connection", Snackbar.LENGTH_LONG)
                        .setActionTextColor(Color.WHITE)
                        .show();

            if (type == 0){
                flag_play = 0;
                count_down("Problem with your internet connection. Out of the game!!");
            }
            }
    }
}

/**
 * Asks the server for the checksum over the payment values; on errcode "100" it stores checkSum
 * and opens the payment, while any other result does not start it.
 */
@SuppressLint("StaticFieldLeak")
private class gen_checksu extends AsyncTask<Void, Void, Void> {
    String url,param = "";
    String reslt;
    Response_quiz_history response_obj;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Only email and phone number are URL-encoded; the other values are inserted as they
            // are.
            url = gInstance.URL+"PaytmKit/generateChecksum.php?&MID=" + MID + "&ORDER_ID=" + order_id + "&CUST_ID=" + user_id + "&INDUSTRY_TYPE_ID=" + INDUSTRY_TYPE_ID + "&CHANNEL_ID=" + CHANNEL_ID + "&TXN_AMOUNT=" + life_amount + "&WEBSITE=" + WEBSITE + "&EMAIL=" + URLEncoder.encode(email, "UTF-8") + "&MOBILE_NO=" + URLEncoder.encode(phone_number, "UTF-8");

            reslt = gInstance.okhttp_request(url, Play_Quiz_Activity.this);

            Gson gson = new Gson();


        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if(reslt != null){
            try {
                JSONObject json = new JSONObject(reslt);
                String errcode = json.getString("errcode");
                if (errcode.equals("100")) {
                    chksmsh = json.getString("checkSum");
                    initiate_paytm_service();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}


    /**
     * Builds the payment order from the same values sent to generateChecksum, plus the checksum it
     * returned and a callback URL, and starts a transaction on the production service.
     */
    public void initiate_paytm_service(){
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID="+order_id);
        paramMap.put("CHANNEL_ID", CHANNEL_ID);
        paramMap.put("CHECKSUMHASH", chksmsh);
        paramMap.put("CUST_ID", user_id);
        paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
        paramMap.put("MID", MID);
        paramMap.put("ORDER_ID", order_id);
        paramMap.put("TXN_AMOUNT", life_amount);
        paramMap.put("WEBSITE", WEBSITE);
        paramMap.put("EMAIL", email);
        paramMap.put("MOBILE_NO", phone_number);

        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);

        Service.startPaymentTransaction(this, true, true,new PaytmPaymentTransactionCallback() {

            /*Call Backs*/
            public void someUIErrorOccurred(String inErrorMessage) {
            }
            // RESPCODE "01" counts as paid: flags resume play, number_lives -1 stops a second buy
            // offer, Buy_Life records the transaction with status "1" and User_live_use type 1
            // registers the life; any other code records status "0" and ends the game.
            public void onTransactionResponse(Bundle inResponse) {

                String msg = inResponse.getString("RESPMSG");
                String status = inResponse.getString("RESPCODE");
                if (status.equals("01")) {
                    number_lives = -1;
                    flag_play = 1;
                    flag_live = 0;
                    life_used = 1;
                    FlurryAgent.logEvent("Quiz_Purchase_Life_Complete",flurry_userid_deviceid);
                    AppEventsLogger logger = AppEventsLogger.newLogger(Play_Quiz_Activity.this);
                    logger.logEvent("Quiz_Purchase_Life_Complete",gInstance.parameters);

                    new Buy_Life().execute(inResponse.toString(), "1");
                    new User_live_use().execute(ques_no, 1);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                } else {
                    flag_play = 0;
                    flag_live = 0;
                    number_lives = -1;

                    count_down("Out of the game!!");
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    new Buy_Life().execute(inResponse.toString(), "0");
                }
            }


            // Each of these payment outcomes that calls count_down ends the game through the lost
            // panel, because number_lives is -1.
            public void networkNotAvailable() {
                flag_play = 0;
                flag_live = 0;
                number_lives = -1;
                count_down("Out of the game!!");
            }


        // Only shows a toast; flags and panels are left as they are.
        public void clientAuthenticationFailed(String inErrorMessage) {

            Toast.makeText(getBaseContext(), "onErrorLoadingWebPage ", Toast.LENGTH_LONG).show();

        }


        // Only shows a toast; the game state is not changed.
        public void onErrorLoadingWebPage(int iniErrorCode,
                                              String inErrorMessage, String inFailingUrl) {

            Toast.makeText(getBaseContext(), "clientAuthenticationFailed ", Toast.LENGTH_LONG).show();

        }


        public void onBackPressedCancelTransaction() {
            flag_play = 0;
            flag_live = 0;
            number_lives = -1;
            count_down("Out of the game!!");

        }


        public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
            flag_play = 0;
            flag_live = 0;
            number_lives = -1;
            count_down("Out of the game!!");
            Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

        }

    });
 }


    /**
     * Reports the payment response and its status to the server; the reply is not read.
     */
    @SuppressLint("StaticFieldLeak")
    private class Buy_Life extends AsyncTask<String, Void, Void> {
        String url,status,transaction_response,reslt;
        Response_quiz_history response_obj;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            transaction_response = params[0];
            status = params[1];
            try {
                // The bundle's text is encoded so it travels as a single query value.
                transaction_response = URLEncoder.encode(transaction_response, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            url = gInstance.URL+"web_quizfinalMGM.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface=Android&mode=newbuylife&userid=" + user_id + "&status=" + status + "&transactionparms=" + transaction_response +"&type=1&ORDER_ID="+order_id+"&securitycode="+gInstance.securitycode;

            try {
                reslt = gInstance.okhttp_request(url, Play_Quiz_Activity.this);

                Gson gson = new Gson();


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

        /**
         * Builds a Branch link object and link properties, opens a share sheet whose listener
         * callbacks do nothing, and separately requests a short URL, showing a toast only when
         * that request fails.
         */
        public void share(){
            BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                    .setCanonicalIdentifier("Song/share")
                    .setTitle("Flutin");

            LinkProperties linkProperties = new LinkProperties()
                    .setChannel("facebook")
                    .setFeature("sharing")
                    .addControlParameter("$ios_url", "https://bnc.lt/evUl/ZrMbSMiKLK")
                    .addControlParameter("$android_url", "https://bnc.lt/evUl/ZrMbSMiKLK");

            ShareSheetStyle shareSheetStyle=new ShareSheetStyle(this,"Check this out!","I won money by playing Pindrop Musiquiz. Download the app now to play and win money daily.")
                    .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                    .setAsFullWidthStyle(true)
                    .setSharingTitle("Share With")
                    ;

            branchUniversalObject.showShareSheet(this,
                    linkProperties,
                    shareSheetStyle,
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

            branchUniversalObject.generateShortUrl(this, linkProperties, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                    } else {
                        Toast.makeText(Play_Quiz_Activity.this , "Oops! something went wrong!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


    /**
     * Cancels the timers so their callbacks stop touching views, then releases every MediaPlayer
     * and the wake lock taken in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (counter_time != null) {
            counter_time.cancel();
        }
        if (question_timer != null) {
            question_timer.cancel();
        }
        if (image_timer != null) {
            image_timer.cancel();
        }

        if (audio_player != null) {
            audio_player.release();
        }
        if (quiz_question_tone_audio_player != null) {
            quiz_question_tone_audio_player.release();
        }

        if (quiz_right_tone_audio_player != null) {
            quiz_right_tone_audio_player.release();
        }

        if (quiz_wrong_tone_audio_player != null) {
            quiz_wrong_tone_audio_player.release();
        }
        wl.release();
    }
}
