/*
 * Completes sign-up for a user whose profile details arrive in the launching intent's extras,
 * either from Facebook (a non-empty Registration extra) or from an earlier form. onCreate fills
 * the fields from the extras, sizes three sections from the screen height, and starts a background
 * download of the profile image into converetdImage. Done checks the fields for whichever path
 * applies, then runs SendHttpRequestTask. That task posts a multipart form and, on an accepted
 * result code, saves the returned user to the USER_DETAILS preferences and opens
 * Artist_Collection. The download thread and the upload task share converetdImage, and male and
 * female set txt_gender for Done to check.
 */
package com.welteza.music.basicactivity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.welteza.music.R;
import com.welteza.music.artist.Artist_Collection;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.HttpClient;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Fb_Signup extends AppCompatActivity {
    /**
     * Shared app state read here: screen height, device id, app version, base URL, the
     * connectivity check and any image kept from an earlier sign-up screen.
     */
    globalsMusic gInstance;
    /**
     * Today's date, captured each time the date picker opens; the picker starts on it and
     * onDateSet compares the chosen date with it. theme holds the dialog style chosen by API
     * level.
     */
    int mYear, mMonth, mDay, theme;

    RelativeLayout user_back_image_layout;
    LinearLayout gender_layout, user_info_layout;
    ImageView userbackimage, male, female;
    AppCompatEditText email, location;
    TextInputLayout email_lay;

    TextView user_welcome, dob, extra_info;
    Typeface typeface;
    /**
     * The txt_ fields start from the extras, Done overwrites city and date (and email on the
     * Facebook path) from the form, and the upload sends them; the other strings are read back
     * from the server's userarray in onPostExecute and saved to preferences.
     */
    String nameshare,  date_of_birth,
            year, age, gendr, loc, eml,
            music_interest, genrelist, userid, registration, txt_name,
            txt_email, txt_city, txt_dob, txt_gender, txt_image, facebookid,txt_password,thumb;

    /**
     * Non-space length of the email field; it is set only on the Facebook path, which is also the
     * only path that checks it.
     */
    int email_size;

    /**
     * Profile bitmap, set from gInstance.signup_user_image or by the download thread, and
     * compressed to JPEG when the upload starts.
     */
    Bitmap converetdImage;
    /**
     * Base64 text of the downloaded image re-encoded as PNG, written by the download thread.
     */
    String imagedata;

    ProgressDialog progressDialog;
    /**
     * JSON key whose value is shown to the user as the server's message.
     */
    public String TAG_RESPONSE = "errstr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_signup);

        user_back_image_layout = (RelativeLayout) findViewById(R.id.id_user_back_image_layout);
        user_info_layout = (LinearLayout) findViewById(R.id.id_user_info_layout);
        gender_layout = (LinearLayout) findViewById(R.id.id_gender_layout);
        dob = (TextView) findViewById(R.id.id_dob);
        user_welcome = (TextView) findViewById(R.id.id_user_welcome);
        extra_info = (TextView) findViewById(R.id.id_extra_info);

        email_lay = (TextInputLayout) findViewById(R.id.id_email_lay);
        male = (ImageView) findViewById(R.id.id_male);
        female = (ImageView) findViewById(R.id.id_female);

        email = (AppCompatEditText) findViewById(R.id.id_email);
        location = (AppCompatEditText) findViewById(R.id.id_location);

        userbackimage = (ImageView) findViewById(R.id.id_userbackimage);

        gInstance = globalsMusic.getInstance(Fb_Signup.this);

        typeface = Typeface.createFromAsset(getAssets(),"proximanovasoft_regular.otf");

        email.setTypeface(typeface);
        location.setTypeface(typeface);
        user_welcome.setTypeface(typeface);
        extra_info.setTypeface(typeface);

        // Permits every operation on the main thread from here on. The profile image below is
        // downloaded on a thread of its own, so a slow network does not hold the screen.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                .build();
        StrictMode.setThreadPolicy(policy);

        // Integer percentages of gInstance.height: for a height of 2000 the image and info
        // sections get 600 each and the gender section gets 800, so together they fill the whole
        // height.
        user_back_image_layout.getLayoutParams().height = gInstance.height * 30 / 100;
        user_info_layout.getLayoutParams().height = gInstance.height * 30 / 100;
        gender_layout.getLayoutParams().height = gInstance.height * 40 / 100;


            // Every form and upload value comes from these extras; with no extras the fields stay
            // empty and txt_name, txt_image and the other txt_ fields stay null.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                txt_name = b.getString("Name");
                txt_email = b.getString("Email");
                txt_city = b.getString("City");
                txt_dob = b.getString("DOB");
                txt_image = b.getString("Image");
                facebookid = b.getString("facebook_id");
                registration = b.getString("Registration");
                txt_gender = b.getString("Gender");
                txt_password=b.getString("Password");

                user_welcome.setText("WELCOME  " + txt_name);

                if (txt_email != null) {
                    email.setText(txt_email);
                }
                if (txt_city != null) {
                    location.setText(txt_city);
                }
                if (txt_dob != null) {
                    dob.setText(txt_dob);
                }

                // Only the exact lowercase strings "male" and "female" preselect an icon; any
                // other value leaves both icons unchanged.
                if (txt_gender != null) {
                    if (txt_gender.equals("male")) {
                        male.setImageResource(R.drawable.maleselect);
                    }
                    if (txt_gender.equals("female")) {
                        female.setImageResource(R.drawable.femaleselect);
                    }

                }

                // A non-empty Registration extra marks the Facebook path, which shows the remote
                // image with Picasso at once and keeps the email field editable.
                if (registration != null && registration.length() > 0) {

                    Picasso.with(Fb_Signup.this).load(txt_image).into(userbackimage);

                    URL url = null;
                    try {
                        url = new URL(txt_image);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    // Runs alongside Picasso; the bitmap decoded by this thread, not the Picasso
                    // copy, is what the upload sends.
                    downloadProfileImage(url);
                } else {

                    // Other path: shows a bitmap kept in gInstance from an earlier screen, or a
                    // placeholder, and hides the email input because Done does not read it on this
                    // path.
                    if (gInstance.signup_user_image != null) {
                        converetdImage = gInstance.signup_user_image;
                        userbackimage.setImageBitmap(converetdImage);
                    } else {
                        userbackimage.setImageResource(R.drawable.placeholder_fb);
                    }

                    email_lay.setVisibility(View.GONE);

                    URL url = null;
                    try {
                        url = new URL(txt_image);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    // If txt_image is a valid URL, the downloaded bitmap replaces the one taken
                    // from gInstance once the thread finishes.
                    downloadProfileImage(url);
                }
            }


        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT < 23) {
                    // holo dark dialog theme
                    theme = 2;

                } else {

                    theme = android.R.style.Theme_Holo_Dialog;

                }
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                // Month is zero-based (January is 0), the same way Calendar and DatePicker both
                // count it.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(Fb_Signup.this, theme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                if (year < mYear) {
                                    view.updateDate(mYear, mMonth, mDay);
                                }
                                if (monthOfYear < mMonth && year == mYear) {
                                    view.updateDate(mYear, mMonth, mDay);
                                }
                                if (dayOfMonth < mDay && year == mYear && monthOfYear == mMonth) {
                                    view.updateDate(mYear, mMonth, mDay);
                                }

                                // Writes day/month/year without padding and adds 1 to the
                                // zero-based month, so picking 5 March 2001 gives "5/3/2001"; this
                                // text is what Done sends as dob.
                                dob.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                            }
                        }, mYear, mMonth, mDay);

                // Caps the picker at today, so no future date can be chosen.
                dpd.getDatePicker().setMaxDate(c.getTimeInMillis());

                dpd.show();
            }
        });

    }

    /**
     * Selects male by swapping both icons and setting txt_gender, which Done checks before
     * uploading; female does the mirror image.
     */
    public void male(View v) {
        male.setImageResource(R.drawable.maleselect);
        female.setImageResource(R.drawable.femaledeselect);
        txt_gender = "male";
    }

    public void female(View v) {
        female.setImageResource(R.drawable.femaleselect);
        male.setImageResource(R.drawable.maledeselect);
        txt_gender = "female";
    }

    /**
     * Validates the form and starts the upload. Both paths need a non-blank location, a birth date
     * and a network connection. The Facebook path also needs a non-blank email that passes
     * isEmailValid and a gender of exactly "male" or "female"; the other path only needs
     * txt_gender to be non-null. Any failed check shows one toast and sends nothing.
     */
    public void Done(View v) {

        if (registration != null && registration.length() > 0) {
            txt_email = email.getText().toString();

            // Spaces are stripped before measuring, so a field of only spaces counts as empty;
            // tabs and newlines are not stripped.
            email_size = txt_email.replace(" ", "").length();
        }
        // The edited location and date overwrite the values from the extras, and these are what
        // the upload sends.
        txt_city = location.getText().toString();

       int location_size = txt_city.replace(" ", "").length();

        txt_dob = dob.getText().toString();

        int dob_size = txt_dob.replace(" ", "").length();

        if (registration != null && registration.length() > 0) {

            if (email_size != 0 && location_size != 0 && dob_size != 0) {

                if (gInstance.isConnectedToInternet()) {

                    if (isEmailValid(txt_email)) {
                        if (txt_gender != null && (txt_gender.equals("female")
                                || txt_gender.equals("male"))) {
                            new SendHttpRequestTask().execute(gInstance.URL+"json_resigterandriod.php");

                        } else {
                            Toast.makeText(
                                    Fb_Signup.this,
                                    "Please select the gender",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(
                                Fb_Signup.this,
                                "Please enter valid email id",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Fb_Signup.this,
                            "Network Connection Required!!",
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(Fb_Signup.this,
                        "Please fill all the mandatory fields!!",
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            // On this path the network check comes before the field check, so an offline user sees
            // the network toast even when fields are empty.
            if (gInstance.isConnectedToInternet()) {

                if (location_size != 0 && dob_size != 0) {

                        if (txt_gender != null) {
                            new SendHttpRequestTask().execute(gInstance.URL+"json_resigterandriod.php");

                        } else {
                            Toast.makeText(
                                    Fb_Signup.this,
                                    "Please select the gender!!",
                                    Toast.LENGTH_SHORT).show();
                        }

                } else {
                    Toast.makeText(Fb_Signup.this,
                            "Please fill all the mandatory fields!!",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Fb_Signup.this,
                        "Network Connection Required!!",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Downloads the profile image on a thread of its own, so a slow network does not hold the
     * screen. converetdImage and imagedata get the result; the upload reads converetdImage.
     */
    private void downloadProfileImage(final URL imageUrl) {
        // Nothing waits for this thread, so the upload uses whatever converetdImage holds at the
        // moment it starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the URL was malformed, imageUrl is null and this line throws. The catch
                    // below handles that, and converetdImage keeps its earlier value. A stream
                    // that fails to decode makes converetdImage null, and compress then throws
                    // into the same catch.
                    InputStream in = imageUrl.openConnection().getInputStream();
                    try {
                        converetdImage = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closed in finally so the stream is released even if decoding throws.
                        in.close();
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 50 has no effect on the output.
                    converetdImage.compress(Bitmap.CompressFormat.PNG, 50, stream);
                    byte[] byte_arr = stream.toByteArray();
                    // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
                    imagedata = Base64.encodeToString(byte_arr, 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts the sign-up form off the main thread and handles the reply on it; for each execute
     * call, onPreExecute, doInBackground and onPostExecute run in that order.
     */
    private class SendHttpRequestTask extends AsyncTask<String, Void, String> {
        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so onPostExecute can dismiss it; each upload makes a new
            // dialog.
            progressDialog = new ProgressDialog(Fb_Signup.this);
            // The title feature is requested before the dialog is shown, as window features must
            // be; the progress layout replaces the content after show.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (progressDialog != null && progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(0));
                progressDialog.show();
                // Not cancelable, so the dialog stays until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.progressdialog);
            }

        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is compressed once, before connecting, and either branch sends the same
            // bytes; with no bitmap the photo field is sent empty.
            if (converetdImage != null) {
                converetdImage.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            }
            try {
                HttpClient client = new HttpClient(url);
                client.connectForMultipart();
                // The Facebook path sends oauth_uid and oauth_provider, and the other path sends
                // password instead. Both send userid "0", device id, interface, app version,
                // security code, name, email and gender.
                if (registration != null && registration.length() > 0) {

                        client.addFormPart("userid", "0");
                        client.addFormPart("deviceId", gInstance.device_id);
                        client.addFormPart("oauth_uid", facebookid);
                        client.addFormPart("interface", "Android");
                        // The literal text "null" counts as a missing value, so the field is left
                        // out of the form.
                        if (txt_dob != null && !txt_dob.equals("null")) {
                            client.addFormPart("dob", txt_dob);
                        }
                        if (txt_city != null && !txt_city.equals("null")) {
                            client.addFormPart("location", txt_city);
                        }
                        client.addFormPart("appversion", gInstance.appversion);

                        client.addFormPart("oauth_provider", "facebook");
                        client.addFormPart("securitycode","YOUR_SECURITY_CODE");
                        client.addFormPart("name", txt_name);

                    client.addFormPart("email", txt_email);
                        client.addFormPart("gender", txt_gender);
                        if (converetdImage != null) {
                            client.addFilePart("photo", "profile.png", bos.toByteArray());
                        } else {
                            client.addFormPart("photo", "");
                        }
                        client.finishMultipart();

                        data = client.getResponse();

                } else {

                        client.addFormPart("userid", "0");
                        client.addFormPart("deviceId", gInstance.device_id);
                        client.addFormPart("interface", "Android");
                        if (txt_dob != null && !txt_dob.equals("null")) {
                            client.addFormPart("dob", txt_dob);
                        }

                        if (txt_city != null && !txt_city.equals("null")) {
                            client.addFormPart("location", txt_city);
                        }
                        client.addFormPart("appversion", gInstance.appversion);
                        client.addFormPart("password",txt_password);
                        client.addFormPart("securitycode","YOUR_SECURITY_CODE");
                        client.addFormPart("name", txt_name);
                    client.addFormPart("email", txt_email);
                        client.addFormPart("gender", txt_gender);
                        if (converetdImage != null) {
                            client.addFilePart("photo", "profile.png", bos.toByteArray());
                        } else {
                            client.addFormPart("photo", "");
                        }
                        client.finishMultipart();

                        data = client.getResponse();


                }

            } catch (Throwable t) {
                // Any failure, including a network error, is only logged; data stays null, and
                // onPostExecute then does nothing but dismiss the dialog.
                t.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            // A null result skips parsing and all messages.
            if (result != null) {
                JSONObject jarrayresult = null;
                try {
                    jarrayresult = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the reply is not valid JSON, result_code stays empty, matches no accepted
                // code and falls to the else branch.
                String res = "";
                String result_code = "";
                if (jarrayresult != null) {
                    try {

                        // Keys are read in order, and the first missing one jumps to the catch, so
                        // later fields keep their earlier values; errstr and errcode come first,
                        // so the message and code are known even when userarray is absent.
                        res = jarrayresult.getString(TAG_RESPONSE);
                        result_code = jarrayresult.getString("errcode");
                        JSONObject jobj_user = jarrayresult
                                .getJSONObject("userarray");

                        userid = jobj_user.getString("userid");
                        nameshare = jobj_user.getString("name");

                        thumb = jobj_user.getString("avatar");
                        age = jobj_user.getString("age");
                        gendr = jobj_user.getString("gender");
                        eml = jobj_user.getString("email");
                        loc = jobj_user.getString("location");
                        music_interest = jobj_user.getString("interests");
                         date_of_birth = jobj_user.getString("birthday");
                        // Takes the third "/"-separated part as the year: "5/3/2001" gives "2001".
                        // A birthday with fewer than three parts throws into the catch, and year
                        // keeps its earlier value.
                        String[] date = date_of_birth.split("/");
                        year = date[2];

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (result_code != null) {
                    // Only these three codes count as success; any other code shows the server
                    // message and stays on this screen.
                    if (result_code.equals("100")||result_code.equals("102")||result_code.equals("-101")) {

                        // apply updates the in-memory preferences at once and writes them to disk
                        // in the background.
                        SharedPreferences sp = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
                        SharedPreferences.Editor spEditor = sp.edit();
                        spEditor.putString("USERID", userid);
                        spEditor.putString("NAME", nameshare);
                        spEditor.putString("IMAGE", thumb);
                        spEditor.putString("AGE", age);
                        spEditor.putString("GENDER", gendr);
                        spEditor.putString("LOCATION", loc);
                        spEditor.putString("MUSIC_INTEREST", music_interest);
                        spEditor.putString("GENRELIST", genrelist);
                        spEditor.putString("EMAIL", eml);
                        spEditor.putString("DATE_OF_BIRTH", date_of_birth);
                        spEditor.putString("DATE_OF_YEAR", year);
                        spEditor.apply();

                        Intent load_user_activity = new Intent(Fb_Signup.this,Artist_Collection.class);
                        startActivity(load_user_activity);
                        // Finishing removes this screen, so back from Artist_Collection does not
                        // return to the sign-up form.
                        finish();
                        Toast.makeText(Fb_Signup.this, res, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(Fb_Signup.this, res, Toast.LENGTH_SHORT)
                                .show();
                    }

                }

            }
            // Runs whatever the outcome, including a null result.
            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();

            }

        }

    }

    public void back_press(View v){
        finish();
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        // CASE_INSENSITIVE lets [A-Z] match lowercase endings such as "com".
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
