/*
 * Lets the user choose a square background image for a song dedication from a horizontal strip
 * that holds a camera tile, a gallery tile and bundled artworks. Tapping an artwork sets the
 * preview and the working bitmap at once. A camera or gallery image is first resized, then shown
 * in a crop overlay, and OK replaces the working bitmap with the cropped square. Runtime
 * permissions are chained by request code: 3 is storage before the camera, 2 is the camera and 1
 * is storage for the gallery. The result callback for each code launches the camera or the picker.
 * Next stores the bitmap in the shared globalsMusic instance and forwards the song extras to
 * Dedicate_screen2, and onStart closes this screen once the shared flag_dedicate is 1.
 */
package com.welteza.music.home_page.dedicate_song;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Dedicate_screen1 extends AppCompatActivity
{

    RecyclerView recyclerview;
    LinearLayoutManager horizontal_LayoutManager;
    globalsMusic gInstance;
    /**
     * Drawable ids shown in the strip. The click handler treats position 0 as the camera button
     * and position 1 as the gallery button, and every index from 2 up is a selectable artwork.
     */
    ArrayList<Integer> myImageList= new ArrayList<Integer>();
    ImageView center_img;

    /**
     * Overlay that contains the crop view. It is shown after a camera or gallery image loads and
     * hidden by Cancel or OK.
     */
    RelativeLayout rl_rel;
    CropImageView civ_cropImageView;
    TextView next;


    /**
     * File that receives the camera capture. It is reassigned each time the camera is launched,
     * and onActivityResult rebuilds the same DCIM path if it is null.
     */
    private File output=null;
    private final int REQUEST_CAMERA = 9999;
    /**
     * Set to 1 once gallery access is granted, or directly below API 23. onActivityResult handles
     * SELECT_FILE results only while this is 1.
     */
    int permission=0;
    private final int SELECT_FILE = 0;
    /**
     * Working image that Next hands on. It is replaced by artwork taps, by decoded camera or
     * gallery results, and by the crop result.
     */
    Bitmap bit_img;

    /**
     * Song extras received from the caller and passed on unchanged to Dedicate_screen2.
     */
    String title,stream_url,artwork_url,soundcloud_id,username;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dedicate_screen1);

        recyclerview=(RecyclerView)findViewById(R.id.id_recylerview);
        center_img=(ImageView)findViewById(R.id.id_center_img);
        next=(TextView)findViewById(R.id.id_next);
        civ_cropImageView=(CropImageView)findViewById(R.id.id_cropImageView);
        rl_rel=(RelativeLayout)findViewById(R.id.id_rel);

        horizontal_LayoutManager= new LinearLayoutManager(Dedicate_screen1.this);
        recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));

        gInstance=globalsMusic.getInstance(this);

        // Minimum and maximum are both gInstance.width, so the crop result is held to a square of
        // exactly that many pixels per side.
        civ_cropImageView.setMaxCropResultSize(gInstance.width,gInstance.width);
        civ_cropImageView.setMinCropResultSize(gInstance.width,gInstance.width);
        civ_cropImageView.setAutoZoomEnabled(false);

        // The launching intent must carry extras, because the Bundle is dereferenced without a
        // check.
        Bundle bundle = getIntent().getExtras();
        title=bundle.getString("title");
        stream_url=bundle.getString("stream_url");
        artwork_url=bundle.getString("artwork_url");
        soundcloud_id=bundle.getString("soundcloud_id");
        username=bundle.getString("username");



        // allows the camera to receive a file:// output uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());



        // first two entries are the camera and gallery buttons, the rest are artworks
        myImageList.add(R.drawable.camera);
        myImageList.add(R.drawable.gallery);
        myImageList.add(R.drawable.dedicate1);
        myImageList.add(R.drawable.dedicate2);
        myImageList.add(R.drawable.dedicate3);
        myImageList.add(R.drawable.dedicate17);
        myImageList.add(R.drawable.dedicate4);
        myImageList.add(R.drawable.dedicate5);
        myImageList.add(R.drawable.dedicate6);
        myImageList.add(R.drawable.dedicate18);
        myImageList.add(R.drawable.dedicate7);
        myImageList.add(R.drawable.dedicate8);
        myImageList.add(R.drawable.dedicate9);
        myImageList.add(R.drawable.dedicate19);
        myImageList.add(R.drawable.dedicate10);
        myImageList.add(R.drawable.dedicate20);
        myImageList.add(R.drawable.dedicate11);
        myImageList.add(R.drawable.dedicate12);
        myImageList.add(R.drawable.dedicate13);
        myImageList.add(R.drawable.dedicate14);
        myImageList.add(R.drawable.dedicate15);
        myImageList.add(R.drawable.dedicate16);


        Adapter_dedicate adapter_dedicate=new Adapter_dedicate(Dedicate_screen1.this);
        recyclerview.setAdapter(adapter_dedicate);

        // The preview is as wide as gInstance.width and 40 pixels shorter. For example, a width of
        // 1080 gives a 1080x1040 view.
        center_img.getLayoutParams().height= ((gInstance.width)-40);
        center_img.getLayoutParams().width= (gInstance.width);

        // Index 2 is the first artwork, so it is the default preview and bitmap until the user
        // picks something else.
        center_img.setImageResource(myImageList.get(2));
        bit_img = BitmapFactory.decodeResource(getResources(),myImageList.get(2));

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The bitmap travels through the singleton rather than the intent, and
                // Dedicate_screen2 reads dedicate_bitmap1 in its onCreate.
                gInstance.dedicate_bitmap1=bit_img;

                Intent intent = new Intent(Dedicate_screen1.this,Dedicate_screen2.class);
                intent.putExtra("title",title);
                intent.putExtra("stream_url",stream_url);
                intent.putExtra("artwork_url",artwork_url);
                intent.putExtra("soundcloud_id",soundcloud_id);
                intent.putExtra("username",username);
                startActivity(intent);
            }
        });

    }

    public void click_back(View V)
    {
        finish();
    }

    public void click_cancel(View V)
    {
        // Only hides the overlay. bit_img keeps whatever onActivityResult assigned before the
        // crop.
        rl_rel.setVisibility(View.GONE);
    }

    public void click_ok(View V)
    {
        // The cropped square becomes both the working bitmap and the preview.
        bit_img =civ_cropImageView.getCroppedImage();
        center_img.setImageBitmap(bit_img);
        rl_rel.setVisibility(View.GONE);

    }



    // camera and gallery code




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);

        // Results that are not OK, such as a cancelled capture or pick, change nothing.
        if(resultCode == Activity.RESULT_OK)
        {
            // Cleared first; a failed decode restores the previously chosen image and leaves the
            // crop panel closed.
            Bitmap previous=bit_img;
            bit_img=null;
            if(requestCode == REQUEST_CAMERA)
            {
                // Falls back to the same DCIM file that the launch code writes to.
                if(output==null)
                {
                    output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "CameraContentDemo.jpeg");
                }
                try {
                    // read the image taken by the camera
                    bit_img = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            FileProvider.getUriForFile(this, "com.welteza.music.provider",output));

                    // Scales the capture so its shorter side equals gInstance.width before it goes
                    // into the cropper. See getResizedBitmap.
                    bit_img=getResizedBitmap(bit_img, gInstance.width);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    bit_img=previous;
                    Toast.makeText(Dedicate_screen1.this, "Could not load image", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The overlay opens with the resized image, and the preview changes only when OK
                // is pressed.
                rl_rel.setVisibility(View.VISIBLE);
                civ_cropImageView.setImageBitmap(bit_img);
            }
            else if(requestCode == SELECT_FILE && permission==1)
            {
                // Decoding runs only when a result intent carries the picked image's URI.
                if(intent!=null)
                {
                    try
                    {
                        // Reads the full picked image through the content resolver from the URI
                        // the picker returned.
                        bit_img = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), intent.getData());
                        ByteArrayOutputStream byte_arr_stream = new ByteArrayOutputStream();
                        bit_img.compress(Bitmap.CompressFormat.JPEG, 90, byte_arr_stream);
                        // Resized the same way as the camera branch, so the cropper gets the
                        // shorter side at gInstance.width.
                        bit_img=getResizedBitmap(bit_img, gInstance.width);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        bit_img=previous;
                        Toast.makeText(Dedicate_screen1.this, "Could not load image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                rl_rel.setVisibility(View.VISIBLE);
                civ_cropImageView.setImageBitmap(bit_img);

            }
        }

    }


    /**
     * Scales image, keeping its aspect ratio, so its shorter side equals bitmapHeight. For a
     * 3000x4000 portrait with 1080, the width becomes 1080 and the height becomes 1080/3000*4000 =
     * 1440.
     */
    public Bitmap getResizedBitmap(Bitmap image, int bitmapHeight)
    {
        int tempHeight = bitmapHeight, tempWeight = bitmapHeight;

        int width = image.getWidth();
        int height = image.getHeight();

        int finalWeight, finalHeight;


        // Portrait fixes the width. Landscape and square fix the height, so 4000x3000 with 1080
        // gives 1440x1080 and a square gives 1080x1080.
        if (height > width) {
            finalWeight = tempWeight;
            finalHeight = (int) ((float) tempHeight / width * height);
        } else {
            finalHeight = tempHeight;
            finalWeight = (int) ((float) tempWeight / height * width);
        }

        return Bitmap.createScaledBitmap(image, finalWeight, finalHeight, true);


    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The codes come from the strip's click handler: 1 is storage for the gallery, 2 is the
        // camera and 3 is storage requested before the camera.
        switch (requestCode)
        {
            case 1:
                // On a grant the picker opens straight away, and permission=1 lets
                // onActivityResult accept its result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // permission was granted,
                    permission=1;
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);

                }
                else
                {
                    // Cleared on denial, so a later SELECT_FILE result is ignored until access is
                    // granted again.
                    permission=0;
                    Toast.makeText(Dedicate_screen1.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;

            case 2:

                // After a camera grant the capture launches exactly as in the already-granted
                // path, writing to DCIM/CameraContentDemo.jpeg.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(Dedicate_screen1.this, "camera permission granted", Toast.LENGTH_LONG).show();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    output = new File(f, "CameraContentDemo.jpeg");
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(output));
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivityForResult(cameraIntent,REQUEST_CAMERA);
                }
                else
                {
                    Toast.makeText(Dedicate_screen1.this, "camera permission denied", Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
                // storage granted for the camera, now ask for the camera permission (case 2)
                if (grantResults.length > 0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissions(new String[]{Manifest.permission.CAMERA},2);
                }
                else
                {
                    Toast.makeText(Dedicate_screen1.this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }





    }


    // methods of the recylerview

    class Adapter_dedicate extends RecyclerView.Adapter<Adapter_dedicate.ViewHolder>
    {
        private Context mContext;

        int i;

        Adapter_dedicate(Context context)
        {
            mContext = context;
        }

        @Override
        public int getItemCount()
        {
            // A null list counts as empty, so the strip shows no tiles.
            if(myImageList!=null)
                return myImageList.size();

            else
                return 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dedicated_screen1_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            // Tiles are sized from the screen height: one-sixth wide and one-eighth tall. For
            // example, a height of 1920 gives 320x240 tiles.
            holder.lnr_lay.getLayoutParams().width= (gInstance.height/6);
            holder.lnr_lay.getLayoutParams().height=(gInstance.height/8);

            holder.image.setImageResource(myImageList.get(position));
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {

            ImageView image;
            LinearLayout lnr_lay;

            public ViewHolder(View itemView)
            {
                super(itemView);

                image=(ImageView)itemView.findViewById(R.id.id_image);
                lnr_lay=(LinearLayout) itemView.findViewById(R.id.id_lnr_lay);


                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                // Maps the tapped view to its layout position, which selects the camera, the
                // gallery or an artwork index in myImageList.
                int position=recyclerview.getChildLayoutPosition(v);

                if(position==0)
                {
                    // camera
                    if(Build.VERSION.SDK_INT>=23)
                    {
                        // Storage is checked before the camera. If it is missing, request code 3
                        // is sent, and its grant then asks for the camera with code 2, so both
                        // grants are needed before a capture.
                        if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)
                        {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},3);
                        }
                        else
                        {
                            if(checkSelfPermission(Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED)
                            {
                                requestPermissions(new String[]{Manifest.permission.CAMERA},2);
                            }
                            else
                            {
                                // Both permissions are already held, so the capture launches
                                // directly with output as its target.
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                                output = new File(f, "CameraContentDemo.jpeg");

                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(output));
                                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                startActivityForResult(cameraIntent,
                                        REQUEST_CAMERA);

                            }
                        }
                    }
                    else
                    {
                        // Below API 23 permissions are granted at install, so the capture launches
                        // with no runtime check.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                        output = new File(f, "CameraContentDemo.jpeg");

                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(output));
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivityForResult(cameraIntent,
                                REQUEST_CAMERA);
                    }

                }
                else if(position==1)
                {

                    // gallery open
                    if(Build.VERSION.SDK_INT>=23)
                    {
                        // On API 23 and up the gallery always goes through request code 1, even
                        // when access is already granted. The callback then opens the picker.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
                    }
                    else
                    {
                        // Below API 23 the flag is set here, since onRequestPermissionsResult is
                        // never reached for this path.
                        permission=1;
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                    }
                }
                else
                {
                    center_img.setImageResource(myImageList.get(position));
                    // Each artwork tap sets a fresh square copy of gInstance.width per side, such
                    // as 1080x1080, whatever the drawable's aspect ratio. The preview shows the
                    // unscaled resource.
                    Bitmap bit = BitmapFactory.decodeResource(mContext.getResources(),myImageList.get(position));
                    bit_img=Bitmap.createScaledBitmap(bit, gInstance.width, gInstance.width, true);
                }
            }
        }

    }



    @Override
    public void onStart() {
        super.onStart();

        // The flag is cleared here. Dedicate_screen2 finishes on it without clearing it, so the
        // flag stays 1 until this screen starts again.
        if(gInstance.flag_dedicate==1){
            gInstance.flag_dedicate=0;
            finish();
        }
    }
}
