/*
 * Shows the user's quiz winnings balance and a list of past quiz results, and offers a withdrawal
 * once the balance reaches a limit. onCreate reads the user id from the "USER_DETAILS"
 * preferences, takes the starting balance and limit from intent extras, and requests the history
 * once. onResume requests the user info every time the screen comes forward; when the server
 * answers with errcode "100", that reply overwrites user_win_amount and withdraw_limit. The
 * history reply is kept in response_obj, and the inner Adapter_history reads each row straight
 * from it. click_withdraw compares the current balance with the limit and either opens the
 * redemption screen or shows a toast.
 */
package com.welteza.music.home_page.quiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.model.Response_quiz_user_info;
import com.welteza.music.home_page.reward_system.Paytm_popup;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Quiz_point_History extends AppCompatActivity {

    TextView tv_user_point;
    RecyclerView rv_recylerview;
    LinearLayoutManager llm;

    SharedPreferences userid_shared;
    String user_id;
    ProgressDialog progressDialog;

    /**
     * Balance kept as text and shown as "Rs. " plus the value. click_withdraw parses it as a
     * float, so it must stay a numeric string. It is "0" until an extra or the server supplies a
     * value.
     */
    String user_win_amount = "0";

    globalsMusic gInstance;
    /**
     * Holds the last history reply. Adapter_history reads its quizqus list on every count and
     * every bind, so it must hold a non-empty list before an adapter is attached.
     */
    Response_quiz_history response_obj;
    /**
     * Scratch value that onBindViewHolder writes with the formatted date for the row being bound.
     * All rows share it.
     */
    String day;

    LinearLayout ll_top_layout;
    Typeface typeface;
    /**
     * Last user info reply, refreshed on each onResume.
     */
    Response_quiz_user_info response_objs;

    /**
     * Smallest balance that may be redeemed. It starts at 100, can be replaced by the
     * "withdraw_limit" extra, and is replaced again by the server's value after each successful
     * user info reply.
     */
    int withdraw_limit = 100;

    ProgressDialog progressDialog1;

    /**
     * Parameters sent with every Flurry event from this screen: the user id and the device id.
     */
    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_history);

        gInstance = globalsMusic.getInstance(this);
        // The typeface has to be loaded before Initview, which applies it to tv_user_point. Each
        // ViewHolder later applies it to its row views as well.
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");

        progressDialog = new ProgressDialog(this);
        Initview();

        userid_shared = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        // Null when no user was stored. The value is passed as is into the event parameters and
        // both requests.
        user_id = userid_shared.getString("USERID", null);

        flurry_userid_deviceid.put("kUserId",user_id);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);


        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();

            // Both extras are read only when "amount" is present. bundle.getInt returns 0 when
            // "withdraw_limit" is missing, so an amount sent without a limit sets the limit to 0,
            // and any non-negative balance then qualifies.
            if (bundle.getString("amount") != null) {
                user_win_amount = bundle.getString("amount");
                withdraw_limit = bundle.getInt("withdraw_limit");
            }
        }


        // Shows the balance from the extras straight away. The user info request started in
        // onResume may replace it shortly after.
        tv_user_point.setText("Rs. " + user_win_amount);

        // The history loads once per creation, while user info reloads on every resume. Coming
        // back from the redemption screen therefore refreshes the balance but not the list.
        History_quiz();
    }


    /**
     * Looks up the views and gives the list a vertical layout manager. It relies on typeface being
     * set first.
     */
    private void Initview() {
        rv_recylerview = (RecyclerView) findViewById(R.id.id_recylerview);
        tv_user_point = (TextView) findViewById(R.id.id_user_point);
        ll_top_layout = (LinearLayout) findViewById(R.id.ll_top_layout);

        tv_user_point.setTypeface(typeface);
        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_recylerview.setLayoutManager(llm);
    }


    public void click_back(View view) {
        finish();
    }

    public void click_withdraw(View view) {

        // Float.parseFloat throws NumberFormatException when the balance text is not a number, for
        // example an empty string.
        float credit_point = Float.parseFloat(user_win_amount);

        String max_credit_point = "Minimum Rs. " + withdraw_limit + " can be redeem";


        // Example: a balance of "150.5" with a limit of 100 passes and opens Paytm_popup. A
        // balance of "99.9" shows "Minimum Rs. 100 can be redeem".
        if (credit_point >= withdraw_limit) {

            FlurryAgent.logEvent("Quiz_Paytm_redeem", flurry_userid_deviceid);
            AppEventsLogger.newLogger(this).logEvent("Quiz_Paytm_redeem", gInstance.parameters);
            Intent intent = new Intent(Quiz_point_History.this, Paytm_popup.class);
            intent.putExtra("usercredit", credit_point);
            intent.putExtra("credit_constant", 1);
            startActivity(intent);
        } else {

            FlurryAgent.logEvent("Quiz_redeem_Less_pts_Err", flurry_userid_deviceid);
            AppEventsLogger.newLogger(this).logEvent("Quiz_redeem_Less_pts_Err", gInstance.parameters);

            Toast.makeText(this, max_credit_point, Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Renders one row per entry of response_obj.getQuizqus(). The adapter keeps no data of its
     * own, so its count and content always follow whatever response_obj currently holds.
     */
    class Adapter_history extends RecyclerView.Adapter<Adapter_history.ViewHolder> {


        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_history_list, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }


        /**
         * Caches the four row views and applies the activity's typeface to the three text views.
         * It registers itself as the row's click listener, but onClick does nothing.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tv_date;
            TextView tv_title;
            TextView tv_amount;

            ImageView iv_review;


            ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                tv_date = (TextView) itemView.findViewById(R.id.id_date);
                tv_title = (TextView) itemView.findViewById(R.id.id_title);
                tv_amount = (TextView) itemView.findViewById(R.id.id_amount);
                iv_review = (ImageView) itemView.findViewById(R.id.id_review);


                tv_date.setTypeface(typeface);
                tv_title.setTypeface(typeface);
                tv_amount.setTypeface(typeface);

            }

            @Override
            public void onClick(View v) {
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final int pos = position;

            String results = response_obj.getQuizqus().get(position).getResult();
            String amount = response_obj.getQuizqus().get(position).getAmount();
            String quiz_time = response_obj.getQuizqus().get(position).getQuiz_time();


            try {

                // Reformats the server time into day of month, upper-cased short month name, and
                // four-digit year, joined by spaces. None of these formatters is given a locale,
                // so the month name comes from the device's default locale; only the upper-casing
                // uses Locale.ROOT.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = inputFormat.parse(quiz_time);

                SimpleDateFormat outputFormat = new SimpleDateFormat("MMM");

                String month = outputFormat.format(date).toUpperCase(Locale.ROOT);

                SimpleDateFormat outputFormat1 = new SimpleDateFormat("dd");

                String datetime = outputFormat1.format(date);

                SimpleDateFormat outputFormat2 = new SimpleDateFormat("yyyy");

                String year = outputFormat2.format(date);


                day = datetime + " " + month + " " + year;
            } catch (ParseException pe) {
                // A time that does not match the input pattern leaves the date blank instead of
                // failing the row.
                day = "";
            }

            // Every field is reset before the result branches run. Holders are recycled, so
            // without this a row would keep the previous row's title, amount or badge.
            holder.tv_date.setText(day);
            holder.tv_title.setText("");
            holder.tv_amount.setVisibility(View.GONE);
            holder.iv_review.setVisibility(View.GONE);

            // An empty amount is treated as zero so that the Float.parseFloat calls below can
            // parse it.
            if (amount.equals(""))
                amount = "0";

            // Only "1" (won) and "0" (lost) fill the row. Any other result leaves the row's title,
            // amount and badge blank.
            if (results != null) {


                if (results.equals("1")) {


                    // A win with a positive amount shows the amount in green. A win with exactly
                    // zero shows the under-review badge instead. A negative amount matches neither
                    // branch, so the title stays blank.
                    if (Float.parseFloat(amount) > 0f) {

                        // The player count line is added only when totalplayed is present and is
                        // not "0". For example, totalwin "3" and totalplayed "40" produce "3 out
                        // of 40 players won the contest!" under the headline.
                        if (response_obj.getQuizqus().get(pos).getTotalplayed() != null) {
                            if (!response_obj.getQuizqus().get(pos).getTotalplayed().equals("0")) {
                                String total_Players = response_obj.getQuizqus().get(pos).getTotalplayed();

                                String player_won = response_obj.getQuizqus().get(pos).getTotalwin();

                                String text = "<font color=#2db995>" + "Congrats! You won the contest" + " <br></font> " + "<font color=#ffffff>" + player_won + " out of " + total_Players + " players won the contest!" +
                                        " </font>";

                                holder.tv_title.setText(Html.fromHtml(text));

                            } else {

                                holder.tv_title.setText("Congrats! You won the contest");
                            }
                        } else {
                            holder.tv_title.setText("Congrats! You won the contest");
                        }


                        holder.tv_title.setTextColor(Color.parseColor("#2db995"));
                        holder.tv_amount.setTextColor(Color.parseColor("#2db995"));

                        holder.tv_amount.setText("Rs." + amount);
                        holder.tv_amount.setVisibility(View.VISIBLE);
                        holder.iv_review.setVisibility(View.GONE);

                    } else if (Float.parseFloat(amount) == 0f) {

                        holder.tv_title.setText("Congrats! You won the contest");
                        holder.tv_title.setTextColor(Color.parseColor("#2db995"));
                        holder.iv_review.setBackgroundResource(R.drawable.under_review);
                        holder.tv_amount.setVisibility(View.GONE);
                        holder.iv_review.setVisibility(View.VISIBLE);
                    }


                } else if (results.equals("0")) {

                    // Same player count rule as in the won branch, with a red headline.
                    if (response_obj.getQuizqus().get(position).getTotalplayed() != null) {
                        if (!response_obj.getQuizqus().get(position).getTotalplayed().equals("0")) {
                            String total_Players = response_obj.getQuizqus().get(pos).getTotalplayed();

                            String player_won = response_obj.getQuizqus().get(pos).getTotalwin();

                            String text = "<font color=#df8e8e>" + "Sorry! You lost the contest" + " <br></font> " + "<font color=#ffffff>" + player_won + " out of " + total_Players + " players won the contest!" +
                                    " </font>";

                            holder.tv_title.setText(Html.fromHtml(text));

                        } else {

                            holder.tv_title.setText("Sorry! You lost the contest");
                        }
                    } else {

                        holder.tv_title.setText("Sorry! You lost the contest");
                    }


                    holder.tv_title.setTextColor(Color.parseColor("#df8e8e"));
                    holder.tv_amount.setTextColor(Color.parseColor("#df8e8e"));


                    // A lost row always shows "Rs. 0", whatever the entry's amount field holds.
                    holder.tv_amount.setText("Rs. 0");
                    holder.tv_amount.setVisibility(View.VISIBLE);
                    holder.iv_review.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the reply list. History_quiz creates the adapter only
            // after checking that this list is non-null and non-empty.
            return response_obj.getQuizqus().size();
        }
    }

    /**
     * Runs after onCreate and on every return to this screen, so the balance and limit refresh,
     * for example after coming back from the redemption screen.
     */
    @Override
    protected void onResume() {
        super.onResume();


        User_info_Json();
    }


    /**
     * Requests the "userinfo" mode asynchronously. Retrofit delivers the callback on Android's
     * main thread, which is why it can update tv_user_point directly.
     */
    private void User_info_Json() {

        // The custom layout is set after show(). ProgressDialog builds its own content when it is
        // first shown and would replace a layout set earlier.
        if (progressDialog != null && progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }


        RetrofitClientString.getInstance().getApi().getquizMGM(gInstance.appversion, gInstance.device_id, "Android", "userinfo", user_id, "SECURITY_CODE_PLACEHOLDER").
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {

                            try {

                                String Bsonobj = response.body();

                                Gson gson = new Gson();
                                // Gson returns null for an empty or null body. That case falls
                                // into the else branch below.
                                response_objs = gson.fromJson(Bsonobj, Response_quiz_user_info.class);

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                if (response_objs != null) {
                                    // Only errcode "100" updates the balance and limit. Any other
                                    // code keeps the previous values and shows no message.
                                    if (response_objs.getErrcode().equals("100")) {


                                        user_win_amount = response_objs.getUserinfo().getWinamount();

                                        withdraw_limit = response_objs.getMaxwidraw();


                                        tv_user_point.setText("Rs. " + user_win_amount);

                                    }

                                } else {

                                    // The display resets to "Rs. 0", but user_win_amount keeps its
                                    // previous value, and click_withdraw still uses that value.
                                    Snackbar.make(ll_top_layout, "Please check your internet connection", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE).show();
                                    tv_user_point.setText("Rs. 0");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // the dialog is not cancelable, so it has to be closed here
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });

    }


    /**
     * Requests the "quizstuts" mode with the same user and device parameters as the user info
     * call. For a non-empty list it attaches a fresh adapter. A null or empty list leaves the
     * RecyclerView with no adapter, so no rows appear.
     */
    private void History_quiz() {

        if (progressDialog1 != null && progressDialog1.getWindow() != null) {
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.show();
            progressDialog1.setCancelable(false);
            progressDialog1.setContentView(R.layout.progressdialog);
        }


        RetrofitClientString.getInstance().getApi().getquizfinalMGM(gInstance.appversion, gInstance.device_id, "Android", "quizstuts", user_id, "SECURITY_CODE_PLACEHOLDER").
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.isSuccessful()) {

                            try {

                                String Bsonobj = response.body();

                                Gson gson = new Gson();
                                response_obj = gson.fromJson(Bsonobj, Response_quiz_history.class);

                                if (progressDialog1 != null && progressDialog1.isShowing()) {
                                    progressDialog1.dismiss();
                                }

                                if (response_obj != null) {

                                    // This check guarantees that getItemCount and onBindViewHolder
                                    // see a non-null, non-empty list.
                                    if (response_obj.getQuizqus() != null && response_obj.getQuizqus().size() > 0) {


                                        Adapter_history adapter = new Adapter_history();
                                        rv_recylerview.setAdapter(adapter);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (progressDialog1 != null && progressDialog1.isShowing()) {
                            progressDialog1.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (progressDialog1 != null && progressDialog1.isShowing()) {
                            progressDialog1.dismiss();
                        }
                    }
                });

    }


}
