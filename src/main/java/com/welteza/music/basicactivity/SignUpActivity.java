/*
 * Logs a user in with email and password and routes them onward based on the account returned. The
 * login button and the Enter or Done action on the password field run the same check: both fields
 * must be non-empty and the device online before LoginJsonRequest runs. That method posts form
 * fields through a Volley queue and parses the JSON reply. Its "errstr" is shown to the user, and
 * its "errcode" decides the outcome; an optional "userarray" fills the profile fields. On code
 * "100" those fields are written to the "USER_DETAILS" preferences and the user is sent to
 * Artist_Collection or Home_Activity depending on the interests value. Separate links open
 * Signup_screen1 and ForgotPass, and onDestroy stops the queue.
 */
package com.welteza.music.basicactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welteza.music.R;
import com.welteza.music.artist.Artist_Collection;
import com.welteza.music.home_page.Home_Activity;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignUpActivity extends Activity {

    TextView login, signup, normal_txt, forgotpass, sign_in;
    EditText email, password;
    /**
     * Profile values copied from "userarray" in the login reply and later written to preferences;
     * year is derived from date_of_birth.
     */
    String txt_email, txt_pass,userid,nameshare,image,age,music_interest,genrelist,following,followers,date_of_birth,year,gendr,loc;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * response holds "errstr", JSONstr the raw reply body, and code "errcode", which is forced to
     * null when parsing fails.
     */
    String response,JSONstr,code;
    globalsMusic gInstance;
    ImageView cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        gInstance = globalsMusic.getInstance(this);
        email = (EditText) findViewById(R.id.email);
       sign_in=(TextView) findViewById(R.id.sign_in);
        cancel=(ImageView)findViewById(R.id.cancel_signup);
        password = (EditText) findViewById(R.id.password);
        login = (TextView) findViewById(R.id.login);
        forgotpass = (TextView) findViewById(R.id.forgot_pass);
        normal_txt = (TextView) findViewById(R.id.txt_normal_signup);
        signup = (TextView) findViewById(R.id.sign_up);
        // createFromAsset throws if the font file is absent from assets, which would stop onCreate
        // here.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        login.setTypeface(typeface);
        forgotpass.setTypeface(typeface);
        signup.setTypeface(typeface);
        normal_txt.setTypeface(typeface);
        email.setTypeface(typeface);
        password.setTypeface(typeface);
        sign_in.setTypeface(typeface);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();

            }
        });
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this fires either on a hardware Enter key-down with
                // a non-null event or on IME Done with any event; Enter key-up events are ignored.
                if (event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_DONE ) {
                    txt_email = email.getText().toString();
                    txt_pass = password.getText().toString();
                    // Only emptiness is checked, so a one-character password is still sent to the
                    // server.
                    if (txt_email.length() != 0 && txt_pass.length() != 0 ) {
                        if (gInstance.isConnectedToInternet()) {
                            LoginJsonRequest(gInstance.URL+"json_login.php");
                        } else {
                            Toast.makeText(SignUpActivity.this, "Network Connection Required!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SignUpActivity.this, "Please fill all the mandatory fields!! and password should be 6 character", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the system carry on with its default handling of the editor
                // action.
                return false;
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SignUpActivity.this, Signup_screen1.class);
                startActivity(i);
            }
        });

        forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUpActivity.this, ForgotPass.class);
                startActivity(intent);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_email = email.getText().toString();
                txt_pass = password.getText().toString();
                if (txt_email.length() != 0 && txt_pass.length() != 0 ) {
                    if (gInstance.isConnectedToInternet()) {
                        LoginJsonRequest(gInstance.URL+"json_login.php");
                    } else {
                        Toast.makeText(SignUpActivity.this, "Network Connection Required!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SignUpActivity.this, "Please fill all the mandatory fields!! and password should be 6 character long", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Connectivity is checked again here; if the device is offline nothing at all happens, since
     * the callers already showed the offline toast.
     */
    public void LoginJsonRequest(String url) {

        if (gInstance.isConnectedToInternet()) {
            // A new dialog is created on every call, and requestWindowFeature must run before
            // show() or Android throws.
            progressDialog = new ProgressDialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    JSONstr = s;
                    if (JSONstr != null) {
                        try {
                            JSONObject mainObj = new JSONObject(JSONstr);
                            response = mainObj.getString("errstr");
                            code = mainObj.getString("errcode");
                            // The key is searched in the raw text, so a reply that mentions
                            // "userarray" but lacks that object makes getJSONObject throw, landing
                            // in the catch with code set to null.
                            if (JSONstr.contains("userarray")) {
                                JSONObject json = mainObj.getJSONObject("userarray");
                                userid=json.getString("userid");
                                nameshare=json.getString("name");
                                image=json.getString("avatar");
                                age=json.getString("age");
                                gendr=json.getString("gender");
                                loc=json.getString("location");
                                music_interest=json.getString("interests");
                                following=json.getString("following");
                                followers=json.getString("followers");
                                date_of_birth=json.getString("birthday");
                                // For "12/05/1990" the split gives three parts and year becomes
                                // "1990"; for "1990-05-12" there is one part and year is null.
                                String[]yearr=date_of_birth.split("/");
                                year=yearr.length>2?yearr[2]:null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Nulling code makes any parse failure skip both the success path and
                            // the error toast, leaving only the dialog dismissal.
                            code = null;
                        }
                    }
                    if (code != null) {
                        // Only "100" counts as success; any other code just shows the server's
                        // errstr and keeps the user here.
                        if (code.equals("100")) {
                            Toast.makeText(SignUpActivity.this, response, Toast.LENGTH_SHORT).show();
                            // If the reply had no "userarray", these fields still hold their
                            // values from an earlier login on this screen, or null.
                            SharedPreferences.Editor editor = getSharedPreferences("USER_DETAILS", MODE_PRIVATE).edit();
                            editor.putString("USERID", userid);
                            editor.putString("NAME", nameshare);
                            editor.putString("IMAGE", image);
                            editor.putString("AGE", age);
                            editor.putString("GENDER", gendr);
                            editor.putString("LOCATION",loc );
                            editor.putString("MUSIC_INTEREST",music_interest);
                            editor.putString("GENRELIST", genrelist);
                            editor.putString("following", following);
                            editor.putString("followers", followers);
                            editor.putString("EMAIL",txt_email );
                            editor.putString("DATE_OF_BIRTH",date_of_birth);
                            editor.putString("DATE_OF_YEAR",year);
                            editor.apply();
                            Intent i;
                            // "0" or a missing value opens Artist_Collection; "1" records
                            // ARTIST_FLAG and opens Home_Activity; any other value starts nothing,
                            // but the screen still finishes.
                            if(music_interest!=null)
                            {
                                if(music_interest.equals("0"))
                                {
                                    i = new Intent(SignUpActivity.this, Artist_Collection.class);
                                     startActivity(i);
                                }
                                if(music_interest.equals("1"))
                                {
                                    SharedPreferences.Editor editorr = getSharedPreferences("ARTIST_SELECT", MODE_PRIVATE).edit();
                                    editorr.putString("ARTIST_FLAG", "1");
                                    editorr.apply();
                                    i = new Intent(SignUpActivity.this, Home_Activity.class);
                                    startActivity(i);
                                }

                            }
                            else {
                                i = new Intent(SignUpActivity.this, Artist_Collection.class);
                                startActivity(i);
                            }

                           // Finishing removes the login screen from the back stack once the user
                           // has moved on.
                           finish();


                        } else {
                            Toast.makeText(SignUpActivity.this, response, Toast.LENGTH_SHORT).show();
                        }

                    }
                    // This dismissal runs on every response, including failed parses and after
                    // finish() on success.
                    progressDialog.dismiss();
                }

            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // The application context is used for the toast, and the text includes the
                    // VolleyError's string form.
                    Toast.makeText(getApplicationContext(), "Server Error " + error, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("deviceId", gInstance.device_id );
                    params.put("interface", "Android");
                    params.put("appversion", gInstance.appversion);
                    params.put("securitycode", "YOUR_SECURITY_CODE");
                    params.put("email",txt_email );
                    params.put("password", txt_pass);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

            };
            // A retry count of 0 with the default timeout means one attempt only; a slow server
            // reaches the error listener instead of a repeated login POST.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy( DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1.0f));
            // The queue is created on first use and reused for later attempts, so only one set of
            // dispatcher threads exists per activity.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(stringRequest);

        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still pending when the screen is
        // destroyed are not delivered.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }




}
