/*
 * Sells an extra quiz life through the Paytm payment SDK and lets the user share a referral link
 * through Branch. onCreate reads the price and referral code from the launching intent, and the
 * user's id and email from the USER_DETAILS preferences. These values, plus the email and phone
 * number typed into the detail panel, are kept in fields that every later step reads. A purchase
 * runs in a fixed order: ok_click validates the input and makes an order id, gen_checksu asks the
 * server for a checksum, initiate_paytm_service opens the payment screen, and its callback starts
 * Buy_Life to report the outcome to the server.
 */
package com.welteza.music.home_page.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Get_more_life_Activity extends AppCompatActivity {

    globalsMusic gInstance;
    Typeface typeface;
    TextView tv_buylife,tv_refer_code;
    ProgressDialog progressDialog;
    String life_amount,refer_code;
    LinearLayout ll_detail;
    /**
     * MID, INDUSTRY_TYPE_ID, CHANNEL_ID and WEBSITE are sent to both the checksum request and the
     * payment order, so the two requests always carry identical values.
     */
    String MID = "YOUR_PAYTM_MID",
            INDUSTRY_TYPE_ID = "Retail109",
            CHANNEL_ID = "WAP",
            WEBSITE = "APPPROD",
            EMAIL = "customer@mail.example", MOBILE_NO = "7777777777";

    SharedPreferences userid_shared;
    String user_id,user_name,user_email,cust_id,order_id;
    EditText et_email,et_phone_number;
    /**
     * These are filled by ok_click and by gen_checksu's result, and initiate_paytm_service reads
     * them, so they must be set before it runs.
     */
    String email,phone_number,chksmsh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extra_life);

        gInstance = globalsMusic.getInstance(this);
        typeface = Typeface.createFromAsset(this.getAssets(), "proximanovasoft_regular.otf");
        tv_buylife = findViewById(R.id.id_buylife);

        ll_detail = findViewById(R.id.id_detail);
        tv_refer_code = findViewById(R.id.id_refer_code);
        et_email = findViewById(R.id.id_email);
        et_phone_number = findViewById(R.id.id_phone_number);

        progressDialog = new ProgressDialog(Get_more_life_Activity.this);
        Intent i = getIntent();
        // Without extras, life_amount and refer_code stay null, and the button then reads "BUY
        // LIFE (Rs. null)".
        if (i.getExtras() != null) {
            Bundle b = i.getExtras();
            life_amount = b.getString("life_amount");
            refer_code = b.getString("refer_code");

        }
        userid_shared = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        user_email = userid_shared.getString("EMAIL", null);
        user_name = userid_shared.getString("NAME", null);
        user_id = userid_shared.getString("USERID", null);

        et_email.setText(user_email);
        tv_buylife.setText("BUY LIFE (Rs. " + life_amount + ")");
        tv_refer_code.setText(refer_code);
        // The user id also serves as the Paytm customer id for both the checksum request and the
        // payment order.
        cust_id = user_id;
    }

    public void click_back(View view) {
        finish();
    }


    public void click_share(View view) {


        share();
    }

    public void cancel_click(View view) {

        ll_detail.setVisibility(View.GONE);
    }

    /**
     * Makes a new order id on each tap. The checksum request starts only when the email passes
     * isEmailValid and the phone field is non-empty; otherwise a toast names the bad field and the
     * panel stays open.
     */
    public void ok_click(View view) {
        Random rand = new Random(System.currentTimeMillis());
        int ran1 = rand.nextInt(2) + 1;
        int ran2 = rand.nextInt(10000);
        // This is string concatenation, not addition. ran1 is 1 or 2, so the middle part is
        // "10000" or "20000", and ran2 (0 to 9999) is appended without padding: ran1 2 and ran2 42
        // give "ORDER2000042".
        order_id = "ORDER" + (ran1 * 10000) + ran2;

        email = et_email.getText().toString();
        email = email.replace(" ", "");
        phone_number = et_phone_number.getText().toString();
        if (isEmailValid(email)) {
            if (!phone_number.isEmpty()) {
                ll_detail.setVisibility(View.GONE);
                new gen_checksu().execute();
            } else {
                Toast.makeText(this, "Phone number can't be empty", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Enter valid email id ", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isEmailValid(String email) {
        String emailRegex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern emailPat = Pattern.compile(emailRegex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = emailPat.matcher(email);
        return matcher.matches();
    }

    public void cancel(View view) {
        ll_detail.setVisibility(View.GONE);
    }


    public void click_buy_life(View view) {
        ll_detail.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server to generate the checksum for the current order, then on success hands over
     * to initiate_paytm_service on the main thread.
     */
    private class gen_checksu extends AsyncTask<Void, Void, Void> {
        Response_quiz_history response_obj;
        String reslt;
        String url = "", param = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Values are joined without URL encoding, and the query begins with "?&".
            url = (gInstance.URL + "PaytmKit/generateChecksum.php?" + "&MID=" + MID + "&ORDER_ID=" + order_id + "&CUST_ID=" + cust_id + "&INDUSTRY_TYPE_ID=" + INDUSTRY_TYPE_ID + "&CHANNEL_ID=" + CHANNEL_ID + "&TXN_AMOUNT=" + life_amount + "&WEBSITE=" + WEBSITE + "&EMAIL=" + email + "&MOBILE_NO=" + phone_number);


            try {

                // Any exception leaves reslt null, and onPostExecute then does nothing, so the
                // user sees no message.
                reslt = gInstance.okhttp_request(url, Get_more_life_Activity.this);
                Gson gson = new Gson();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            if (reslt != null) {
                JSONObject jObject = null;
                try {
                    jObject = new JSONObject(reslt);
                    // Only errcode "100" continues the purchase; any other code stops it silently.
                    // A missing key throws JSONException, which is caught below.
                    if (jObject.getString("errcode").equals("100")) {
                        chksmsh = jObject.getString("checkSum");
                        initiate_paytm_service();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }
    }

    /**
     * Builds the payment order from the same fields sent to the checksum request, plus the
     * returned CHECKSUMHASH and a callback URL carrying the order id. It then opens the payment
     * screen from this activity against the production gateway.
     */
    public void initiate_paytm_service() {
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + order_id + "");
        paramMap.put("CHANNEL_ID", CHANNEL_ID);
        paramMap.put("CHECKSUMHASH", chksmsh);
        paramMap.put("CUST_ID", cust_id);
        paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
        paramMap.put("MID", MID);
        paramMap.put("ORDER_ID", order_id);
        paramMap.put("TXN_AMOUNT", life_amount);
        paramMap.put("WEBSITE", WEBSITE);
        paramMap.put("EMAIL", email);
        paramMap.put("MOBILE_NO", phone_number);

        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);

        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {

                        String response_message = inResponse.getString("RESPMSG");
                        // RESPCODE "01" is reported as status "1". Every other code shows RESPMSG
                        // and is reported as status "0". Both paths pass the whole response bundle
                        // as text, so the server can settle the final result.
                        if (inResponse.getString("RESPCODE").equals("01")) {

                            new Buy_Life().execute(inResponse.toString(), "1");
                            // request from server to know final responce from server of transaction
                        } else {
                            Toast.makeText(getApplicationContext(), response_message, Toast.LENGTH_SHORT).show();
                            new Buy_Life().execute(inResponse.toString(), "0");
                            // request from server to know final responce from server of transaction
                        }

                    }

                    // Like someUIErrorOccurred, this callback does nothing, so the flow ends with
                    // no message and nothing is reported to the server.
                    @Override
                    public void networkNotAvailable() {
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Toast.makeText(getBaseContext(), "clientAuthenticationFailed ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        Toast.makeText(getBaseContext(), "onErrorLoadingWebPage ", Toast.LENGTH_LONG).show();
                    }


                    @Override
                    public void onBackPressedCancelTransaction() {
                        Toast.makeText(getBaseContext(), "Payment Transaction Cancelled ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }
                }

        );
    }


    /**
     * Opens Branch's share sheet with a message that contains the user's referral code. It also
     * requests a short link for the same content separately, and uses that link only to show a
     * toast if its creation fails.
     */
    public void share() {
        // Create a new BranchUniversalObject which is a container for the content you want to share
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("Song/share")
                .setTitle("Flutin");

        // Create a LinkProperties object which contains properties for your link.
        LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("$ios_url", "https://share.example/app")
                .addControlParameter("$android_url", "https://share.example/app");

        // Setup the share sheet
        ShareSheetStyle share_sheet_style = new ShareSheetStyle(Get_more_life_Activity.this, "Check this out!", "Check out this amazing app and earn money by playing MusiQuiz. Use My refer code " + refer_code + " to get a life")
                .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");

        // Show the share sheet
        buo.showShareSheet(Get_more_life_Activity.this, lp,
                share_sheet_style,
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
                }
        );

        //GenerateShortlink
        buo.generateShortUrl(Get_more_life_Activity.this, lp,
                new Branch.BranchLinkCreateListener() {
                    @Override
                    public void onLinkCreate(String url, BranchError error) {
                        if (error != null) {
                            Toast.makeText(Get_more_life_Activity.this, "Oops! something went wrong!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    /**
     * Reports the payment result to the server. execute takes two strings in this order: the
     * response text, then status "1" or "0".
     */
    private class Buy_Life extends AsyncTask<String, Void, Void> {
        Response_quiz_history response_obj;
        String reslt;
        String url = "";
        String transaction_response, status;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // show() runs before setContentView so the custom layout replaces the dialog's default
            // content. setCancelable(false) keeps the dialog up until onPostExecute dismisses it.
            if (progressDialog != null && progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.progressdialog);


            }
        }

        @Override
        protected Void doInBackground(String... s) {
            transaction_response = s[0];
            status = s[1];

            try {
                // The bundle text contains spaces, braces and equals signs, so it is URL-encoded
                // to travel as one query parameter. If encoding throws, the raw text is sent
                // instead.
                transaction_response = URLEncoder.encode(transaction_response, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = (gInstance.URL + "web_quizfinalMGM.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=newbuylife&userid=" + user_id + "&status=" + status + "&transactionparms=" + transaction_response + "&type=0&ORDER_ID=" + order_id + "&securitycode=" + gInstance.securitycode);

            try {

                reslt = gInstance.okhttp_request(url, Get_more_life_Activity.this);
                Gson gson = new Gson();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is dismissed before parsing, so it closes even when the request failed
            // and reslt is null.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (reslt != null) {
                JSONObject jObject;
                try {
                    jObject = new JSONObject(reslt);

                    // Only errcode "100" gives visible feedback, a toast of the server's errstr.
                    if (jObject.getString("errcode") != null && jObject.getString("errcode").equals("100")) {
                        Toast.makeText(Get_more_life_Activity.this, (jObject.getString("errstr")), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
