/*
 * Lets the user enter a referral code and submits it to the server from a background task. The
 * user id comes from the "userid" intent extra. click_redeem copies the text field and runs
 * Referal_code. Its doInBackground builds a GET URL and fetches it through
 * gInstance.okhttp_request, and its onPostExecute reads errcode and errstr from the JSON reply,
 * shows errstr in a toast and closes the screen. A null reply shows a generic toast and keeps the
 * screen open, so the user can try again.
 */
package com.welteza.music.home_page.quiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Referal_code_Activity extends Activity {

    globalsMusic gInstance;
    EditText et_refer;
    ProgressDialog progressDialog;
    Typeface typeface;

    /**
     * refer_code is copied from the text field in click_redeem just before the task starts. userid
     * is set from the intent extra in onCreate.
     */
    String refer_code, userid;

    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.referal_code);

        initview();

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();

            if (bundle.getString("userid") != null) {

                userid = bundle.getString("userid");

            }
        }
    }


    public void initview() {
        gInstance = globalsMusic.getInstance(this);

        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        progressDialog = new ProgressDialog(this);

        et_refer = (EditText) findViewById(R.id.id_refer);

        flurry_userid_deviceid.put("kUserId",userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);


    }


    public void click_redeem(View view) {
        refer_code = et_refer.getText().toString();

        new Referal_code().execute();
    }


    public void click_exit(View view) {
        finish();
    }

    /**
     * Runs the request off the main thread and keeps the reply in rslt for onPostExecute, which
     * runs on the main thread. Each click creates a new instance, because an AsyncTask can execute
     * only once.
     */
    private class Referal_code extends AsyncTask<String, Void, Void> {


        JSONObject jsonObj;
        String rslt;

        Response_how_to_play response_obj;


        String url = "";


        protected void onPreExecute() {
            super.onPreExecute();


            if (progressDialog != null && progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.progressdialog);
            }

        }

        @Override
        protected Void doInBackground(String... arg0) {


            // Only the referral code goes through Uri.encode, so characters such as "&" or spaces
            // typed by the user cannot split the query. The other values are inserted as they are.
            url = gInstance.URL + "web_quizMGM.php?" + "appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android" + "&mode=" + "referralMGM" + "&userid=" + userid + "&referralcode=" + Uri.encode(refer_code) + "&securitycode=" + gInstance.securitycode;
            try {

                // Any exception here leaves rslt null, and onPostExecute then reports "Something
                // went wrong!".
                rslt = gInstance.okhttp_request(url, Referal_code_Activity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            if (rslt != null) {

                try {
                    jsonObj = new JSONObject(rslt);

                    // getInt and getString throw JSONException when a key is missing. The catch
                    // below handles it, leaving the screen open with no toast.
                    int errcode = jsonObj.getInt("errcode");
                    String errstr = jsonObj.getString("errstr");

                    // Success and error both show the server's errstr and close the screen. Only
                    // success logs the analytics event.
                    if (errcode == 100) {

                        FlurryAgent.logEvent("Enter_Quiz_Referal_Complete", flurry_userid_deviceid);
                        AppEventsLogger.newLogger(Referal_code_Activity.this).logEvent("Enter_Quiz_Referal_Complete", gInstance.parameters);
                        Toast.makeText(Referal_code_Activity.this, errstr, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(Referal_code_Activity.this, errstr, Toast.LENGTH_LONG).show();
                        finish();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {

                Toast.makeText(Referal_code_Activity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }


        }
    }
}
