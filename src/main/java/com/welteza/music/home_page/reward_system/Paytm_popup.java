/*
 * Pay-out screen shown as a dialog that turns a user's points into a rupee amount and submits it
 * as a payout request. onCreate reads usercredit and credit_constant from the Intent, derives the
 * amount as their quotient and shows it. ok_click checks the typed email and phone, then
 * Paytm_Json builds a GET URL from the fields, sends it through the shared globalsMusic helper,
 * and on errcode 100 returns RESULT_OK with the status before finishing. A credit_constant of 1
 * marks a quiz redemption: it logs an event at creation, shows the credit directly as rupees and
 * adds redeemtype=quiz to the URL.
 */
package com.welteza.music.home_page.reward_system;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.welteza.music.R;
import com.welteza.music.home_page.model.restest;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Paytm_popup extends Activity {
    float user_credit,amount;
    String phone_number,email,name,user_id;
    /**
     * Points per rupee; 1 also flags the quiz redemption path.
     */
    int credit_constant;
    TextView tv_msg;
    EditText et_email,et_phone_number;

    ProgressDialog progressDialog;
    globalsMusic gInstance;
    SharedPreferences userid_shared;

    Map<String, String> flurry_userid_deviceid =  new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paytm_popup);

        tv_msg = (TextView)findViewById(R.id.id_msg);
        et_email = (EditText)findViewById(R.id.id_email);
        et_phone_number = (EditText)findViewById(R.id.id_phone_number);

        gInstance = globalsMusic.getInstance(this);
        // The dialog is made only once here, and onPause sets it to null, so a submission after a
        // pause runs without one.
        progressDialog = new ProgressDialog(Paytm_popup.this);

        userid_shared = getSharedPreferences("USER_DETAILS",MODE_PRIVATE);
        user_id = userid_shared.getString("USERID",null);
        name = userid_shared.getString("NAME",null);

        Bundle bundle_user_credit_n_creditconstant = getIntent().getExtras();

        user_credit = bundle_user_credit_n_creditconstant.getFloat("usercredit");
        credit_constant = bundle_user_credit_n_creditconstant.getInt("credit_constant");

        flurry_userid_deviceid.put("kUserId",user_id);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);

        if(credit_constant == 1)
        {
            FlurryAgent.logEvent("Quiz_Paytm_redeem_complete", flurry_userid_deviceid);
            final AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logEvent("Quiz_Paytm_redeem_complete", gInstance.parameters);
        }

        // Float division, so 500 points with a constant of 25 gives 20.0; a constant of 0 yields
        // Infinity rather than an exception.
        amount = user_credit/credit_constant;

        // The message states a fixed rate of 25 points per rupee whatever credit_constant holds.
        if(credit_constant != 1 )
        {
            String amountToBePaid="<font color=#ffffff>You will get</font> <font color=#ffffff><b>Rs "+amount+"</b></font><font color=#ffffff> for</font> <font color=#ffffff><b>"+user_credit+"</b><br></font> <font color=#ffffff>points at 1 Rs per 25 points </font>";
            tv_msg.setText(Html.fromHtml(amountToBePaid));
        }
        else
        {
            tv_msg.setText("You can redeem Rs "+user_credit+" with paytm");
        }
    }

    public void ok_click(View v){
        email = et_email.getText().toString();
        email = email.replace(" ","");
        phone_number = et_phone_number.getText().toString();
        // All three fields are read fresh on each click because doInBackground URL-encodes them in
        // place, so a retry never encodes an already encoded value.
        name = userid_shared.getString("NAME",null);
        if(isEmailValid(email)){
            if(!phone_number.isEmpty()){
                new Paytm_Json().execute();
            }
            else
            {
                Toast.makeText(this,"Phone number can't be empty",Toast.LENGTH_SHORT).show();
            }

        }
        else {
            Toast.makeText(this,"Enter valid email id ",Toast.LENGTH_SHORT).show();
        }

    }

    public void cancel(View v){
        finish();
    }
    public void cancel_click(View v){
        finish();
    }

    /**
     * Sends the payout request and reports the outcome; on any error status the activity finishes
     * without setting a result.
     */
    private class Paytm_Json extends AsyncTask<String, Void, Void> {

        String url = "";
        restest response_obj;
        Bitmap imgbitmap;
        String results;


        protected void onPreExecute() {
            super.onPreExecute();

            if(progressDialog!=null &&  progressDialog.getWindow() !=null){
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.progressdialog);
            }
        }

        protected Void doInBackground(String... arg0) {

            try {
                email = URLEncoder.encode(email, "UTF-8");
                name = URLEncoder.encode(name,"UTF-8");
                phone_number = URLEncoder.encode(phone_number,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // amount and user_credit are floats, so they appear in the query as values such as
            // 20.0 and 500.0.
            url = gInstance.URL+"paytm/paygrat.php?interface=Android&amount=" + amount +
                    "&appversion="+gInstance.appversion+
                    "&deviceId="+gInstance.device_id+
                    "&userid="+user_id+
                    "&email="+email+
                    "&name="+name+
                    "&number="+phone_number+
                    "&userPoints="+user_credit;

            if(credit_constant == 1)
            {
                url = url +"&redeemtype=quiz";
            }

            // The security code is always the last parameter, after the optional redeemtype.
            url = url + "&securitycode="+gInstance.securitycode;
            // This touches the parts that were not URL-encoded, such as the app version and the
            // device id; the encoded fields already have no spaces.
            url = url.replaceAll(" ","%20");

            try {
                results = gInstance.okhttp_request(url,Paytm_popup.this);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;



        }

        protected void onPostExecute(final Void result) {

            super.onPostExecute(result);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            String status;
            String message;
            String statusMessage;
            try {
                // A null result becomes an empty string so the parse fails into the catch below,
                // which keeps the activity open for another try.
                JSONObject r = new JSONObject(results == null ? "" : results);

                // getString throws when a key is missing, so a reply lacking errstr, errcode or
                // statusMessage is handled as a failure.
                message = r.getString("errstr");
                status = r.getString("errcode");
                statusMessage = r.getString("statusMessage");

                // Only the string 100 counts as success; the caller then receives RESULT_OK and
                // the status in the result extra.
                if (status.equals("100")) {


                    Toast.makeText(Paytm_popup.this, "Transaction completed successfully", Toast.LENGTH_LONG).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result",status);
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
                else {
                    // On failure the server's errstr is shown and the screen closes, leaving the
                    // caller with the default cancelled result.
                    Toast.makeText(Paytm_popup.this,  message, Toast.LENGTH_LONG).show();
                    finish();
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(Paytm_popup.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }
    public boolean isEmailValid(String email) {
        boolean isValid = false;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(progressDialog != null)
        {
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        // Setting the field to null makes every later null check skip the dialog.
        progressDialog = null;
    }
}
