/*
 * Shows the password reset form, with inputs for a new password, its confirmation and a
 * verification code, plus a confirm button and a cancel button. The cancel button finishes the
 * activity and returns to whichever screen started it, such as the forgot-password link in
 * SignUpActivity.
 */
package com.welteza.music;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ResetPass extends Activity {


    EditText newPassInput,confirmPassInput,verificationInput;
    TextView confirmCodeButton,cancelResetButton;
    String verificationCode,newPass,confirmPass,urlStr;
    LocationHelper appState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);

        newPassInput=(EditText)findViewById(R.id.pass);
        confirmPassInput=(EditText)findViewById(R.id.confirmpass);
        verificationInput=(EditText)findViewById(R.id.varification);
        confirmCodeButton=(TextView)findViewById(R.id.confirmcode);
        cancelResetButton=(TextView)findViewById(R.id.cancelreset);

        confirmCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        cancelResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing pops this screen off the back stack without touching the values typed
                // into it.
                finish();
            }
        });

    }
}
