/*
 * onCreate binds the views, applies one asset font, reads the saved user id and the song extras,
 * and wires the two buttons. Send checks that a reason is picked and the network is up before
 * Report_Json builds the request. Report_Json shows a non-cancelable progress dialog and enqueues
 * the GET. Both callbacks and onPause share the progressDialog field, and each dismisses it only
 * while it is still showing. The screen finishes from cancel or from a reply that parses with
 * errcode 100.
 */
package com.welteza.music.home_page.song_report;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports a song, opened from the song options popup with the extras "title", "artistname" and
 * "song_id". The user picks a reason (and may add a comment), and the report is sent to the server,
 * whose errstr is shown. The screen closes when the server accepts it (errcode 100).
 */
public class Report_Song extends AppCompatActivity {

    globalsMusic gInstance;
    TextView song_title, song_artist, send, cancel, header;
    RadioGroup reasons;
    EditText comment;
    String title, artistname, song_id, userid;
    Typeface typeface;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_song);

        header = (TextView) findViewById(R.id.id_report_header);
        song_title = (TextView) findViewById(R.id.id_report_song_title);
        song_artist = (TextView) findViewById(R.id.id_report_song_artist);
        reasons = (RadioGroup) findViewById(R.id.id_report_reasons);
        comment = (EditText) findViewById(R.id.id_report_comment);
        send = (TextView) findViewById(R.id.id_report_send);
        cancel = (TextView) findViewById(R.id.id_report_cancel);

        // Passing the Activity makes it the stored globalsMusic context, which
        // isConnectedToInternet uses.
        gInstance = globalsMusic.getInstance(this);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        header.setTypeface(typeface);
        song_title.setTypeface(typeface);
        song_artist.setTypeface(typeface);
        comment.setTypeface(typeface);
        send.setTypeface(typeface);
        cancel.setTypeface(typeface);

        SharedPreferences prefs = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        // This is null when no user is saved, and string concatenation then puts the text null in
        // the userid parameter.
        userid = prefs.getString("USERID", null);

        Bundle b = getIntent().getExtras();
        // Without extras the three fields stay null, and enc then sends them as empty values.
        if (b != null) {
            title = b.getString("title");
            artistname = b.getString("artistname");
            song_id = b.getString("song_id");
        }
        song_title.setText(title);
        song_artist.setText(artistname);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is the text of the checked radio button; the comment is optional.
                int checked = reasons.getCheckedRadioButtonId();
                // RadioGroup returns -1 when no button is checked, so no request is made without a
                // reason.
                if (checked == -1) {
                    Toast.makeText(Report_Song.this, "Please select a reason", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!gInstance.isConnectedToInternet()) {
                    Toast.makeText(Report_Song.this, "Network Connection Required!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The id from the group resolves to its RadioButton in this layout, and that
                // button's label becomes the reason.
                String reason = ((RadioButton) findViewById(checked)).getText().toString();
                Report_Json(reason, comment.getText().toString().trim());
            }
        });
    }

    private void Report_Json(String reason, String comment_txt) {
        // A new dialog is made for each send; the callbacks and onPause dismiss whichever one this
        // field holds last.
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        progressDialog.setCancelable(false);
        // The custom layout is set after show(), since ProgressDialog builds its own content when
        // it is first shown.
        progressDialog.setContentView(R.layout.progressdialog);

        // Each free-text value goes through enc; for example, the title Rock & Roll is sent as
        // Rock%20%26%20Roll, so its ampersand cannot start a new parameter.
        String url = "web_reportsongMGM.php?appversion=" + gInstance.appversion
                + "&deviceId=" + gInstance.device_id
                + "&interface=Android&mode=report"
                + "&userid=" + userid
                + "&songid=" + enc(song_id)
                + "&title=" + enc(title)
                + "&artistname=" + enc(artistname)
                + "&reason=" + enc(reason)
                + "&comment=" + enc(comment_txt)
                + "&securitycode=" + gInstance.securitycode;

        Call<String> call = RetrofitClientString.getInstance().getApi().getAll_token(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // isShowing guards against a dialog that onPause has already dismissed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Non-2xx replies only close the dialog: no toast is shown and the screen stays
                // open.
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        // optString gives an empty string for a missing key, so a reply without
                        // errcode shows its errstr (or nothing) and keeps the screen open.
                        String errcode = obj.optString("errcode");
                        Toast.makeText(Report_Song.this, obj.optString("errstr"), Toast.LENGTH_SHORT).show();
                        if (errcode.equals("100")) {
                            finish();
                        }
                    } catch (Exception e) {
                        // A null or non-JSON body lands here: nothing is shown and the screen
                        // stays.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // This is the same message as the offline check, whatever caused the failure.
                Toast.makeText(Report_Song.this, "Network Connection Required!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * URL-encodes a query value; a missing value is sent empty.
     */
    private String enc(String value) {
        return value == null ? "" : Uri.encode(value);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The request keeps running after this, so a later reply can still show a toast or finish
        // the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
