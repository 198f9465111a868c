/*
 * Collects a new user's profile on the sign-up form and lets them set a profile picture from the
 * camera or the photo library. onCreate binds the views and applies one asset font. When the
 * intent carries extras, it prefills the form from the Name, Email, City, DOB, Image, facebook_id
 * and Registration keys, hides the password field, and downloads the image on a background thread
 * into both photo and the Base64 text encodedImage. Tapping the picture opens showPhotoDialog,
 * whose picks come back through onActivityResult under request codes 9999 (camera) and 0
 * (library). Submitting is handed to RegistrationDoneClickListener, which receives this activity.
 */
package com.welteza.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * RegistrationActivity is responsible for the registration process.
 * Users can register themselves and select a profile image from the gallery or
 * from the camera.
 */

public class RegistrationActivity extends Activity {

    public static String errorKey = "errstr";

    TextView profilePhotoLabel,signUpLabel,doneButton;
    EditText nameInput,emailInput,dobInput,cityInput,passwordInput;
    /**
     * Filled from the launching intent's extras; encodedImage is set only by the download thread
     * started in onCreate.
     */
    String name,email,city,imageUrl,facebookId,encodedImage,userId;
    String enteredName,enteredEmail,enteredDob,enteredCity,enteredPassword,encodedPhoto,signUpUrl,responseData,errorCode;
    /**
     * These start as empty strings rather than null, but Bundle.getString returns null for keys
     * the extras lack, so they can still end up null.
     */
    String dob="",registration="";
    ImageView signBackView;
    WeatherStore appState;
    RoundedImageView profileImage;
    ProgressDialog progressDialog;
    /**
     * Holds the current profile picture; the camera result, the library result and the download
     * thread all overwrite it.
     */
    Bitmap photo;


    /**
     * Shows a list dialog whose items are matched by their label text: one launches the camera
     * with request code 9999, the other a chooser over a gallery pick with code 0. The Cancel
     * button only dismisses. onActivityResult dispatches on these same two codes, so they must
     * change together.
     */
    final void showPhotoDialog() {

        final CharSequence[] options = { "Take Photo", "Choose from Library" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {
                    // With no output URI supplied, the camera app returns only a small thumbnail
                    // bitmap in the "data" extra, which onActivityResult reads.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(intent, 9999);

                } else if (options[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // The chooser lets the user pick which app supplies the image; its result
                    // arrives with request code 0.
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            0);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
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


    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick, meaning any result other than RESULT_OK, leaves photo and
        // the image view unchanged.
        if (resultCode == RESULT_OK)
            if (requestCode == 9999) {
                photo = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Re-encodes the thumbnail as JPEG at quality 90 in memory before it is written to
                // a file.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                // The file sits in the external storage root and is named from the millisecond
                // clock, for example 1234567.jpg, so successive shots get distinct names.
                File destination = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + ".jpg");
                // Declared outside the try so the finally block can close the stream whether or
                // not the write succeeded. Write failures are only printed, and the thumbnail is
                // still shown.
                FileOutputStream fo = null;
                try {
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fo != null) {
                        try {
                            fo.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                profileImage.setImageBitmap(photo);
            } else if (requestCode == 0) {

                // This is a content URI. It is resolved to a file path through the DATA column
                // because BitmapFactory.decodeFile below needs a path.
                Uri selectedImageUri = data.getData();

                String[] projection = {MediaStore.Images.Media.DATA};
                CursorLoader cursorLoader = new CursorLoader(this, selectedImageUri, projection, null, null, null);
                // Calling loadInBackground directly runs the query on this thread and returns the
                // cursor at once.
                Cursor cursor =cursorLoader.loadInBackground();

                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read; one picked image yields one row.
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);
                cursor.close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode pass only fills outWidth and outHeight and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedImagePath, options);
                final int REQUIRED_SIZE = 200;
                int scale = 1;
                // Doubles scale while halving once more still leaves both sides at least 200. For
                // a 1600x1200 image: scale 1 gives 800/600, so scale becomes 2; that gives
                // 400/300, so scale becomes 4; that gives 200/150, which stops the loop with scale
                // 4.
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                    scale *= 2;
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                // The second pass decodes pixels at 1/scale of each side, so the 1600x1200 example
                // loads as 400x300.
                photo = BitmapFactory.decodeFile(selectedImagePath, options);
                profileImage.setImageBitmap(photo);
            }
        }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Permits every operation on the main thread from here on. The profile image below is
        // downloaded on a thread of its own, so a slow network does not hold the screen.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        appState=new WeatherStore(this);
        profilePhotoLabel=(TextView)findViewById(R.id.profile_photo);
        doneButton=(TextView)findViewById(R.id.done);
        signBackView=(ImageView)findViewById(R.id.signback);
        signUpLabel=(TextView)findViewById(R.id.reg_sign_up);
        nameInput=(EditText)findViewById(R.id.name);
        emailInput=(EditText)findViewById(R.id.email);
        dobInput=(EditText)findViewById(R.id.dateofbirth);
        cityInput=(EditText)findViewById(R.id.city);
        passwordInput=(EditText)findViewById(R.id.password_signup);
        profileImage=(RoundedImageView)findViewById(R.id.image_profile);

        // One asset font is shared by every label and input on this form.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "proximanovareg.ttf");
        profilePhotoLabel.setTypeface(typeface);
        nameInput.setTypeface(typeface);
        emailInput.setTypeface(typeface);
        dobInput.setTypeface(typeface);
        cityInput.setTypeface(typeface);
        passwordInput.setTypeface(typeface);
        signUpLabel.setTypeface(typeface);
        doneButton.setTypeface(typeface);


        Bundle bundle1  = getIntent().getExtras();

        // Extras arrive only when the launching screen passes profile data; without them the form
        // starts blank and the password field stays visible.
        if(bundle1!=null)
         {

             name=bundle1.getString("Name");
             email=bundle1.getString("Email");
             city=bundle1.getString("City");
             dob=bundle1.getString("DOB");
             imageUrl=bundle1.getString("Image");
             facebookId=bundle1.getString("facebook_id");
             registration=bundle1.getString("Registration");


             // A missing or malformed Image value leaves url null, which skips the download; the
             // exception is only printed.
             URL url = null;
             try {
                 url = new URL(imageUrl);
             } catch (MalformedURLException e) {
                 e.printStackTrace();
             }
             if (url != null) {
             // Copied into a final local so the anonymous Runnable can capture it; this local
             // shadows the imageUrl field.
             final URL imageUrl = url;
             new Thread(new Runnable() {
                 @Override
                 public void run() {
                     try {
                         InputStream in = imageUrl.openConnection().getInputStream();
                         // The inner try closes the stream even when decoding throws.
                         try {
                             photo = BitmapFactory.decodeStream(in);
                         } finally {
                             in.close();
                         }

                         ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                         // PNG is lossless, so the quality argument of 50 has no effect. The
                         // resulting bytes become Base64 text in encodedImage.
                         photo.compress(Bitmap.CompressFormat.PNG, 50, byteArrayBitmapStream);
                         byte[] b = byteArrayBitmapStream.toByteArray();
                         encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                         // Views may only be changed on the main thread, so the decoded bitmap is
                         // posted there.
                         runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 profileImage.setImageBitmap(photo);
                             }
                         });

                     } catch (IOException e) {
                         e.printStackTrace();
                     }
                 }
             }).start();
             }



             // Users arriving with prefilled data skip the password field.
             passwordInput.setVisibility(View.GONE);
             nameInput.setText(name);
             emailInput.setText(email);
             dobInput.setText(dob);
             cityInput.setText(city);
             // This runs before the download thread finishes, so it shows whatever photo already
             // held. The posted Runnable sets the downloaded picture later.
             profileImage.setImageBitmap(photo);
         }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPhotoDialog();
            }
        });

        signBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener receives this activity instance, which holds the field values set above.
        doneButton.setOnClickListener(new RegistrationDoneClickListener(this));

    }



}
