/*
 * Collects the first sign-up step and hands it on. Next checks the three fields in order (all
 * filled, then the email format through Fb_Signup.isEmailValid, then a password of at least 6
 * characters) and reports only the first problem. When all pass, the values go to Fb_Signup as
 * extras and the photo goes through the globalsMusic singleton. The photo comes from a dialog
 * offering camera or gallery, and onActivityResult stores it in photo and shows it.
 */
package com.welteza.music.basicactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import java.io.InputStream;

/**
 * First step of the email sign-up: name, email, password and an optional photo. The photo is
 * handed over in gInstance.signup_user_image, and Fb_Signup (email branch, no "Registration")
 * collects the rest and sends the registration.
 */
public class Signup_screen1 extends Activity {

    TextView header, next, photo_label;
    EditText name, email, password;
    ImageView back, user_image;
    globalsMusic gInstance;
    /**
     * Null until a capture or pick succeeds, and only read when Next is pressed.
     */
    Bitmap photo;
    String txt_name, txt_email, txt_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_screen1);
        gInstance = globalsMusic.getInstance(this);

        header = (TextView) findViewById(R.id.id_signup_header);
        photo_label = (TextView) findViewById(R.id.id_signup_photo_label);
        next = (TextView) findViewById(R.id.id_signup_next);
        name = (EditText) findViewById(R.id.id_signup_name);
        email = (EditText) findViewById(R.id.id_signup_email);
        password = (EditText) findViewById(R.id.id_signup_password);
        back = (ImageView) findViewById(R.id.id_signup_back);
        user_image = (ImageView) findViewById(R.id.id_signup_user_image);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        header.setTypeface(typeface);
        photo_label.setTypeface(typeface);
        next.setTypeface(typeface);
        name.setTypeface(typeface);
        email.setTypeface(typeface);
        password.setTypeface(typeface);

        // A photo left from an earlier attempt is not reused.
        gInstance.signup_user_image = null;

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_name = name.getText().toString().trim();
                txt_email = email.getText().toString().trim();
                // Not trimmed, so spaces count: "abc12" fails the length check, while "abc12 "
                // (six characters) passes.
                txt_pass = password.getText().toString();

                // Fb_Signup's email branch sends these three as they are, so they are checked here.
                if (txt_name.length() == 0 || txt_email.length() == 0 || txt_pass.length() == 0) {
                    Toast.makeText(Signup_screen1.this, "Please fill all the mandatory fields!!", Toast.LENGTH_SHORT).show();
                } else if (!Fb_Signup.isEmailValid(txt_email)) {
                    Toast.makeText(Signup_screen1.this, "Please enter valid email id", Toast.LENGTH_SHORT).show();
                } else if (txt_pass.length() < 6) {
                    Toast.makeText(Signup_screen1.this, "Password should be 6 character long", Toast.LENGTH_SHORT).show();
                } else {
                    // Copied only when all checks pass, and it is null when no photo was chosen.
                    gInstance.signup_user_image = photo;
                    Intent i = new Intent(Signup_screen1.this, Fb_Signup.class);
                    i.putExtra("Name", txt_name);
                    i.putExtra("Email", txt_email);
                    i.putExtra("Password", txt_pass);
                    // Empty, so Fb_Signup takes the email branch.
                    i.putExtra("Registration", "");
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Offers camera capture (request 9999) or a gallery pick (request 0).
     */
    private void showPhotoDialog() {
        // Item 0 opens the camera with request 9999; any other item opens the gallery with request
        // 0.
        final CharSequence[] options = {"Take Photo", "Choose from Library"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    try {
                        // Starting an intent that no app can handle throws, so the throw is caught
                        // and reported instead of closing the screen.
                        startActivityForResult(intent, 9999);
                    } catch (Exception e) {
                        Toast.makeText(Signup_screen1.this, "No camera app found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), 0);
                }
            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or an empty result returns early and leaves the current photo and preview as
        // they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == 9999) {
                // The camera returns only a thumbnail bitmap in the "data" extra.
                photo = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == 0) {
                photo = decodeSampled(data.getData());
            }
            // The preview changes only when a bitmap came back.
            if (photo != null) {
                user_image.setImageBitmap(photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the picked image, halving its size while both sides stay at least 200 px.
     */
    private Bitmap decodeSampled(Uri uri) throws Exception {
        // The first decode reads only the size, so no pixels are loaded before the scale is
        // chosen.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        // This pass returns no bitmap and consumes the stream, so a second stream is opened for
        // the real decode.
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int scale = 1;
        // For 1600x1200 the loop goes 1 to 2 (800 and 600 are both at least 200) and then 2 to 4
        // (400 and 300), and stops at 4 because 1200/4/2 is 150, so the decode comes out near
        // 400x300.
        while (options.outWidth / scale / 2 >= 200 && options.outHeight / scale / 2 >= 200)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        // Returns null if the content cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
