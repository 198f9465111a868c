/*
 * Asks the server to start a password reset for an email the user types. The send button trims and
 * pattern-checks the address, shows an untitled progress dialog and calls sendEmail, which posts
 * through RetrofitClientString. The callback dismisses the dialog and then either opens ResetPass
 * when errcode is "100" or shows the server's message or a generic one. onPause dismisses and
 * drops the dialog and the send handler rebuilds it, so the field may be null between those calls.
 */
package com.welteza.music.basicactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPass extends Activity {
    EditText mail;
    TextView send;
    ImageView cancel;
    /**
     * Filled from the last reply; email holds the trimmed address sent with the request.
     */
    String rescode,res,email;
    globalsMusic gInstance;
    Typeface typeface;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        typeface = Typeface.createFromAsset(getAssets(),"proximanovasoft_regular.otf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);

        mail = (EditText) findViewById(R.id.email_forgot);
        send = (TextView) findViewById(R.id.send_email_forgot);
        cancel = (ImageView) findViewById(R.id.cancel_forgot);
        gInstance=globalsMusic.getInstance(this);
        // Created once here; onPause may later set it to null, which every callback checks for.
        progressDialog = new ProgressDialog(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPass.this.finish();
            }
        });
        send.setTypeface(typeface);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means leading or trailing spaces neither fail the check nor reach the
                // server.
                email = mail.getText().toString().trim();
                if (email.length() > 0) {
                    if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                        // After onPause has set progressDialog to null, it is recreated here.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(ForgotPass.this);
                        }
                        // Shown before sendEmail, and setCancelable(false) keeps it up until a
                        // callback dismisses it.
                        if (progressDialog != null && progressDialog.getWindow() != null) {
                            progressDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(0));
                            progressDialog.show();
                            progressDialog.setCancelable(false);
                            progressDialog.setContentView(R.layout.progressdialog);
                        }
                        sendEmail();
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please fill the email address", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

   private void sendEmail(){
        // Sends the app version, device id, the interface "Android", a fixed "check" value, the
        // email and the security code. The call is queued, so the callbacks run later on the main
        // thread.
        Call<String> call = RetrofitClientString
                .getInstance()
                .getApi()
                .getForgotpassword(gInstance.appversion, gInstance.device_id,"Android","check",email, "YOUR_SECURITY_CODE");

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An unsuccessful HTTP response dismisses the dialog and tells the user.
                if (response.isSuccessful()) {
                    try {
                        String resource = response.body();
                        // Default message used when the body is missing or is not valid JSON.
                        res = "Something went wrong, please try again";
                        rescode = null;
                        if (resource != null) {
                            try {
                                JSONObject object = new JSONObject(resource);
                                res = object.getString("errstr");
                                rescode = object.getString("errcode");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (progressDialog != null
                                && progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }
                        // rescode is reset before parsing, so a parse failure shows a generic
                        // message. A code other than "100" shows the server's errstr.
                        if (rescode != null && rescode.equals("100")) {
                                Toast.makeText(
                                        ForgotPass.this,
                                        res, Toast.LENGTH_SHORT).show();

                                // Opens ResetPass and finishes, so back does not return to this
                                // screen.
                                Intent setintent = new Intent(ForgotPass.this, ResetPass.class);
                                startActivity(setintent);
                                finish();
                        }
                        else {
                            Toast.makeText(
                                    ForgotPass.this,
                                    res, Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ForgotPass.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }

            // A failed call dismisses the dialog and tells the user.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(ForgotPass.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissed so it does not outlive the paused screen; setting it to null tells the next
        // send to build a new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
