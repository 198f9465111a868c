/*
 * Email and password sign-in screen that also links to the password reset screen and to
 * LoginActivity. Taps on the sign-up button and keys typed in the password field go to listener
 * classes, each of which receives this activity. signUp(urlStr) is the public entry point: when
 * the device is online, it shows a transparent progress dialog and queues a SignUpRequest whose
 * response and error listeners are bound to this same activity.
 */
package com.welteza.music;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * SignUpActivity is responsible for the signup process.
 * Users can signup themselves in this activity.
 *
 */


public class SignUpActivity extends Activity {

    TextView signUpButton,signInButton,loginLabel,forgotPassLabel,normalSignUpLabel;

    EditText emailInput,passwordInput;
    String email,password,imageUrl,encodedImage,userId,name,city,dob,facebookId,registration,urlStr,responseData,errorCode;
    WeatherStore appState;
    ImageView cancelButton;
    ProgressDialog progressDialog;


    /**
     * Calls made while appState reports offline do nothing: no dialog, no request and no message.
     */
    public void signUp(final String urlStr) {

        if (appState.isOnline())
        {
            progressDialog =new ProgressDialog(SignUpActivity.this);
            // Window features must be requested before the dialog is shown.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background leaves only the custom progress layout visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            // Back presses can dismiss the dialog, so the user is not held on a request that
            // never answers.
            progressDialog.setCancelable(true);
            // Set after show(), because showing a ProgressDialog installs its own default view,
            // which would replace a layout set earlier.
            progressDialog.setContentView(R.layout.progressdialog);


            com.b.a.a.o request = new SignUpRequest(SignUpActivity.this, 1, urlStr,
                    new SignUpResponseListener(SignUpActivity.this),
                    new SignUpErrorListener(SignUpActivity.this)
            );


            request.a(new com.b.a.f(5000000,
                    0,
                    1.0F));

            com.b.a.a.p.a(SignUpActivity.this).a(request);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        appState=new WeatherStore(this);
        emailInput=(EditText)findViewById(R.id.email);
        signInButton=(TextView)findViewById(R.id.sign_in);
        cancelButton=(ImageView)findViewById(R.id.cancel_signup);
        passwordInput=(EditText)findViewById(R.id.password);
        loginLabel=(TextView)findViewById(R.id.login);
        forgotPassLabel=(TextView)findViewById(R.id.forgot_pass);
        normalSignUpLabel=(TextView)findViewById(R.id.txt_normal_signup);
        signUpButton = (TextView)findViewById(R.id.sign_up);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "proximanovareg.ttf");
        loginLabel.setTypeface(typeface);
        forgotPassLabel.setTypeface(typeface);
        signUpButton.setTypeface(typeface);
        normalSignUpLabel.setTypeface(typeface);
        emailInput.setTypeface(typeface);
        passwordInput.setTypeface(typeface);
        signInButton.setTypeface(typeface);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Key events on the password field are handled by a separate listener that receives this
        // activity.
        passwordInput.setOnKeyListener(new PasswordKeyListener(this));

        signUpButton.setOnClickListener(new SignUpClickListener(this));


        forgotPassLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This activity is not finished, so Back from ResetPass returns here.
                Intent intent=new Intent(SignUpActivity.this,ResetPass.class);
                startActivity(intent);
            }
        });

        loginLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(SignUpActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });
    }
}
