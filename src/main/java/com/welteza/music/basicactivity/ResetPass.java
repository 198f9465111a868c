/*
 * Lets the user set a new password by entering it twice along with a verification code, then sends
 * them to the login screen. The confirm handler reads the three fields and calls ConfirmEmail only
 * when all are non-empty and both passwords match. ConfirmEmail shows a progress dialog and sends
 * the reset call asynchronously through the Retrofit client, using the app version and device id
 * from the globalsMusic singleton. The shared progressDialog field is dismissed by the callbacks
 * and by onPause, and onPause also clears it to null.
 */
package com.welteza.music.basicactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPass extends Activity {

    EditText pass,confirmpass,verification;
    TextView confirm,cancel;
    /**
     * These hold the text captured on each confirm click; con is the value sent as the new
     * password, and the check below guarantees it equals ps.
     */
    String ps,con,vs;
    globalsMusic gInstance;
    /**
     * Holds the server's "errstr" message; if a response body is null it keeps its earlier value,
     * which is null before any reply.
     */
    String res;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
        gInstance = globalsMusic.getInstance(this);
        pass=(EditText)findViewById(R.id.pass);
        confirmpass=(EditText)findViewById(R.id.confirmpass);
        verification=(EditText)findViewById(R.id.varification);
        confirm=(TextView)findViewById(R.id.confirmcode);
        cancel=(TextView)findViewById(R.id.cancelreset);
        progressDialog=new ProgressDialog(ResetPass.this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               ps= pass.getText().toString();
               con= confirmpass.getText().toString();
               vs= verification.getText().toString();
                // The comparison is exact and untrimmed, so "abc" and "abc" with a code "1234"
                // pass, while "abc" and "abc " fail and only show the toast.
                if (ps.length() > 0 && con.length() > 0 && vs.length() > 0 && ps.equals(con)) {
                   ConfirmEmail();

                } else {
                    Toast.makeText(ResetPass.this, "Please fill the correct value", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void ConfirmEmail() {
        // After onPause has set progressDialog to null, it is recreated here.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ResetPass.this);
        }
        // The custom layout is set after show() because ProgressDialog builds its own content when
        // first shown, which would replace a view set earlier.
        if (progressDialog != null && progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }

        // Arguments in order: app version, device id, interface name, the "check" action, the
        // verification code, the new password and the security code.
        Call<String> call = RetrofitClientString
                .getInstance()
                .getApi()
                .ResetPassword(gInstance.appversion,gInstance.device_id,"Android",
                        "check",vs,con,"YOUR_SECURITY_CODE");


        // enqueue returns at once; Retrofit on Android runs these callbacks on the main thread, so
        // they can touch the dialog and show toasts.
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A non-2xx status only dismisses the dialog, leaving the user on this screen with
                // their input intact.
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body();
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // getString throws if "errstr" is missing, and the catch below then
                            // skips the toast and navigation.
                            res = jsonObject.getString("errstr");
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(ResetPass.this, res, Toast.LENGTH_SHORT).show();
                        // Any successful response with parseable JSON leads to the login screen,
                        // whatever message the server returned.
                        Intent intent = new Intent(ResetPass.this, SignUpActivity.class);
                        startActivity(intent);
                        finish();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the dialog is closed and no message is shown, so the user
                // can simply press confirm again.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });

    }
    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the field makes a callback that arrives after pausing skip its dismiss, and
        // makes ConfirmEmail build a fresh dialog.
        progressDialog = null;
    }
}
