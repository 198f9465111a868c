/*
 * Collects user feedback and hands it to an email app. onCreate gathers the device model, OS
 * release and app version, and a watcher shows how many of 500 characters remain. On Send,
 * non-empty text gets that information and a do-not-edit line put in front of it, and sendEmail
 * opens a chooser for a mailto intent.
 */
package com.welteza.music.home_page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

public class Feedback extends Activity {

    EditText text_feedback;
    globalsMusic gInstance;
    TextView btn_feedback;
    ImageView cancel;
    String device_name;
    String version,App_code_version;
    String deviceid;
    String userid,App_version;
    int verCode;
    String request_line;
    TextView testlimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        gInstance = globalsMusic.getInstance(this);
        text_feedback = (EditText) findViewById(R.id.edittext_feedback);
        btn_feedback = (TextView) findViewById(R.id.txt_feedback);
        testlimit = (TextView)findViewById(R.id.testlimit);
        cancel = (ImageView) findViewById(R.id.cancelfeedback);


          device_name = Build.MODEL;
          device_name = "Device name: " + device_name;
          version = Build.VERSION.RELEASE;
          version = "Device version: " + version;

        // Separates the generated header from the user's own message in the email body.
        request_line = "--- Please don't edit anything above this line, to help us serve you better ---";

        try {
            // If the package lookup fails, App_version and App_code_version stay null and appear
            // as "null" in the header.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            App_version = pInfo.versionName;
            App_version = "App version: "+ App_version;
            verCode = pInfo.versionCode;
            App_code_version= "Code_version: "+verCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        text_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remaining count, e.g. 120 typed characters give "380/500".
                testlimit.setText(500-s.toString().length()+"/500");
            }
        });

        btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedbacktext = text_feedback.getText().toString();

                // Only a completely empty field is rejected; text made only of spaces is sent.
                if(feedbacktext.length() > 0) {
                    // The body is built as model, OS release, app version, version code, device
                    // id, the separator line and then the user's text, one per line.
                    feedbacktext = device_name + "\n" + version + "\n" + App_version + "\n" + App_code_version + "\nDevice id: " + gInstance.device_id+ "\n" + request_line + "\n" + feedbacktext;
                    sendEmail(feedbacktext);
                }
                else
                    Toast.makeText(Feedback.this, "Please fill some message in text box", Toast.LENGTH_SHORT).show();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void sendEmail(String feedback) {
        try {
            // The mailto URI lists two recipients separated by a comma, and ACTION_SENDTO limits
            // the chooser to apps that handle mailto.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "info@sampleapp.example"+","+"feedback@sampleapp.example" , null));

            intent.putExtra(Intent.EXTRA_SUBJECT, "feedback for SampleApp");
            intent.putExtra(Intent.EXTRA_TEXT,feedback);
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            // Covers the case where starting the chooser throws ActivityNotFoundException.
            Toast.makeText(this, "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }

    }


}
