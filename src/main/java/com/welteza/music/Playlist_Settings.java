/*
 * Shows a playlist's settings screen: a header filled from the launching intent's extras, a list
 * of playlist admins fetched from the server, and a music player fragment inside a sliding panel.
 * onCreate reads the extras, loads the images with Picasso, puts MusicPlayerActivity into the
 * footer and calls admin(), whose asynchronous callback fills the static admin_Arr and binds it to
 * the ListView. While there are fewer than five admins, a trailing "000" row is added. onStart
 * later refreshes the name and tags from the globalsMusic singleton and rebuilds that row. A
 * blurred screenshot, captured once the layout has been measured, is sent as PNG bytes to the edit
 * screen.
 */
package com.welteza.music;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welteza.music.home_page.Combine_list_follow_follwer;
import com.welteza.music.home_page.Create_Playlist_Edit;
import com.welteza.music.home_page.PlayerSugetion;
import com.welteza.music.home_page.adapter.Adapter_add_admin;
import com.welteza.music.home_page.model.BlurBuilder;
import com.welteza.music.home_page.model.Response_playlist_admin_detail;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Playlist_Settings extends AppCompatActivity {
    /**
     * Static, so it outlives any single activity instance; onDestroy clears it only when it still
     * refers to this activity's own list view.
     */
    public static ListView admin_list=null;
    public static SlidingUpPanelLayout mLayout;
    /**
     * Shared backing list for the admin ListView; each row map uses the keys admin_name,
     * admin_image and admin_id, and the appended "000" row has no admin_image.
     */
    public static ArrayList<HashMap<String, String>> admin_Arr=new ArrayList<HashMap<String, String>>();
    ImageView  playlist_image,back_icon,image_profile;
    TextView playlist_name,user_name,playlist_tag;
    String playlistname,u_name,pro_image,playlist_tags,Imgurl;
    globalsMusic gInstance;
    Adapter_add_admin adapter;
    String userid,playlistid;
    Response_playlist_admin_detail respon_obj;
    Typeface typeface;
    MusicPlayerActivity play;
    BlurBuilder blur_obj;
    Bitmap image_screen;
    /**
     * Set to 1 after the tutorial screen is launched, so later slide callbacks during this
     * activity's lifetime don't launch it again.
     */
    int count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist_settings);
        playlist_image = (ImageView) findViewById(R.id.playlist_image);
        playlist_name = (TextView) findViewById(R.id.playlist_name);
        playlist_tag=(TextView) findViewById(R.id.playlist_tags);
        image_profile = (ImageView) findViewById(R.id.image_profile);
        user_name = (TextView) findViewById(R.id.user_name);
        back_icon=(ImageView) findViewById(R.id.back_icon);
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        admin_list =(ListView) findViewById(R.id.admin_list);
        // Kept in play so the slide listener can switch the fragment's main, down_layout and
        // mini_player views and its bottom sheet.
        play=new MusicPlayerActivity();
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();
        gInstance = globalsMusic.getInstance(this);
        SharedPreferences usercred = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        typeface = Typeface.createFromAsset(getAssets(),"proximanovasoft_regular.otf");
        playlist_name.setTypeface(typeface);
        user_name.setTypeface(typeface);
        playlist_tag.setTypeface(typeface);
        userid = usercred.getString("USERID", null);
        blur_obj=new BlurBuilder();

        // The launching intent must carry extras; getExtras returns null when it has none.
        Bundle extras = getIntent().getExtras();
        Imgurl = extras.getString("playlist_image");
        playlistname = extras.getString("playlistname");
        playlistid = extras.getString("playlistid");
        u_name =  extras.getString("name");
        pro_image = extras.getString("user_profile_image");
        playlist_tags=   extras.getString("tag_list");
        user_name.setText("Created by "+u_name);
        // A null or empty profile URL both fall back to the placeholder.
        if (pro_image != null) {
            if (pro_image.length() > 0) {
                Picasso.with(this).load(pro_image).into(image_profile);
            } else {
                image_profile.setImageResource(R.drawable.artistplaceholder);
            }
        }
        else
        {
            image_profile.setImageResource(R.drawable.artistplaceholder);
        }
        // The value "No" selects the placeholder, while null leaves the image view as the layout
        // defines it.
        if (Imgurl != null) {
            if (Imgurl.equals("No")) {
                playlist_image.setImageResource(R.drawable.artistplaceholder);
            } else {
                Picasso.with(this).load(Imgurl).into(playlist_image);
            }
        }
        // Asynchronous, so the admin list stays empty until the server response arrives.
        admin();
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // With an empty global song queue, the panel is locked and forced back to
                // collapsed, so it can't be dragged open on an empty player.
                if(gInstance.music_songs_arr_global.size()==0)
                {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                else {
                    mLayout.setTouchEnabled(true);
                }
                // The 0.90 and 0.10 checks overlap: at offset 0.5 this block and the >= 0.10 block
                // both run. The tutorial opens only while the TUTORIAL preference
                // suggested_player_tut is still 0 and count is 0.
                if (slideOffset <= 0.90) {
                    if (play.main != null)
                        play.main.setVisibility(View.GONE);
                    SharedPreferences sharedpreferences = getSharedPreferences("TUTORIAL", Context.MODE_PRIVATE);
                    int firsttimevalue = sharedpreferences.getInt("suggested_player_tut", 0);
                    if (firsttimevalue == 0 && count == 0) {
                        Intent intent = new Intent(getApplicationContext(), PlayerSugetion.class);
                        startActivity(intent);
                        count=1;
                    }

                }
                // Near-open panel (offset 0.10 or more): show the full player layout and hide the
                // mini player.
                if (slideOffset >= 0.10) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }

                // Near-closed panel, e.g. offset 0.05: show the mini player, hide the full layout
                // and also collapse the fragment's bottom sheet.
                if (slideOffset < 0.10) {
                    play.down_layout.setVisibility(View.GONE);
                    play.mini_player.setVisibility(View.VISIBLE);
                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
        admin_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // Only the "000" row reacts to taps; tapping a real admin row does nothing here.
                if(admin_Arr.get(position).get("admin_id").equals("000")){
                    Intent intent = new Intent(globalsMusic.context, Combine_list_follow_follwer.class);
                    intent.putExtra("playlistid", playlistid);
                    startActivity(intent);
                }
            }
        });
        // In onCreate the root view has usually not been measured yet (width 0), so capture waits
        // for a layout pass. That listener is never removed, so image_screen is recaptured on
        // every later layout.
        View content = findViewById(android.R.id.content).getRootView();
        if(content.getWidth() > 0)
        {
            image_screen = blur_obj.screen_blur(content);
        }
        else
        {
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                @Override
                public void onGlobalLayout()
                {

                    image_screen = blur_obj.screen_blur(content);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A touch no child consumed toggles the panel between collapsed and expanded; any other
        // panel state is left unchanged.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // isSlidingEnabled returns true, so the event is always reported as consumed and
        // super.onTouchEvent is not reached.
        return isSlidingEnabled() ? true : super.onTouchEvent(event);
    }
    @Override
    public void onBackPressed() {
        // Back first collapses an open panel; only a back press with the panel already collapsed
        // finishes the activity.
        if(mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED){
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
        }
    }
    private boolean isSlidingEnabled() {
        return true;

    }
    public void back_icon(View v) {
        finish();
    }
    /**
     * Counts real admins, skipping the "000" row. With four admins the add screen opens; with five
     * the toast is shown.
     */
    public void add_admin(View v) {
       int admin_array_size=0;
        if(admin_Arr.size()>0){
            for(int k=0;k<admin_Arr.size();k++){
                if(!admin_Arr.get(k).get("admin_id").equals("000")) {
                    admin_array_size++;
                }
            }
        }
        if(admin_array_size<5) {
            Intent intent = new Intent(this, Combine_list_follow_follwer.class);
            intent.putExtra("playlistid", playlistid);
            intent.putExtra("playlistname", playlistname);
            startActivity(intent);
        }
        else {
            Toast.makeText(this,"Oops! you can add maximum 5 admins", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the latest blurred screenshot as PNG bytes under "Bitmap", with the name and tags
     * taken from gInstance rather than the intent extras. Any exception, including one from a
     * screenshot not yet captured, is caught and no screen opens.
     */
    public void Edit_Playlist(View v) {
        try {
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            Bitmap myBitmap = image_screen;
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr);
            byte[] my_bit_bytes = outstr.toByteArray();
            Intent i = new Intent(this, Create_Playlist_Edit.class);
            i.putExtra("playlistid", playlistid);
            i.putExtra("playlistname", gInstance.playlist_name);
            i.putExtra("playlist_tags", gInstance.playlist_tags);
            i.putExtra("Bitmap", my_bit_bytes);
            startActivity(i);
        }
        catch (Exception e){

        }

    }
    private void admin( ) {
        // Clearing first means the shared list is empty until the response is parsed.
        admin_Arr.clear();
        Call<String> call = RetrofitClientString.getInstance().getApi().getadminlistMGM(
                gInstance.appversion,
                gInstance.device_id,
                "Android",
                "getadmins",
                "25",
                userid,
                playlistid,"0","YOUR_API_KEY");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String res = response.body();
                        Gson gson = new Gson();
                        respon_obj = gson.fromJson(res, Response_playlist_admin_detail.class);
                        if (respon_obj != null) {
                            // Only errcode 100 fills the list; other codes leave adapter null, so
                            // onStart skips its rebuild.
                            if (respon_obj.getErrcode()==100) {
                                for (int k = 0; k < respon_obj.getAdminlist().size(); k++) {
                                    HashMap<String, String> admin_bean = new HashMap<String, String>();
                                    String admin_name = respon_obj.getAdminlist().get(k).getName();
                                    String admin_image = respon_obj.getAdminlist().get(k).getAvatar();
                                    String admin_id = respon_obj.getAdminlist().get(k).getAdmin();
                                    admin_bean.put("admin_name", admin_name);
                                    admin_bean.put("admin_image", admin_image);
                                    admin_bean.put("admin_id", admin_id);
                                    admin_Arr.add(admin_bean);
                                }
                                // "000" marks the row that opens the add-admin screen
                                if (admin_Arr.size() < 5) {
                                    HashMap<String, String> admin_bean = new HashMap<String, String>();
                                    String admin_name = "ADD ADMIN";
                                    String admin_id = "000";
                                    admin_bean.put("admin_name", admin_name);
                                    admin_bean.put("admin_id", admin_id);
                                    admin_Arr.add(admin_bean);
                                }
                                // Setting adapter here marks the first successful load, which
                                // onStart checks before rebuilding.
                                adapter = new Adapter_add_admin(Playlist_Settings.this, admin_Arr, playlistid);
                                admin_list.setAdapter(adapter);                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure (Call < String > call, Throwable t){
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // Also runs when returning from another screen, so whatever values the singleton holds at
        // that point replace the text; null keeps the current text.
        if(gInstance.playlist_name!=null) {
            playlist_name.setText(gInstance.playlist_name);
        }
        if(gInstance.playlist_tags!=null){
            playlist_tag.setText(gInstance.playlist_tags);
        }
        // Removes the "000" row, appends a new one if there are still fewer than five rows so it
        // ends up last, then binds a fresh adapter.
        if(adapter!=null){
            if (admin_Arr.size()>0) {
                for(int k=0;k<admin_Arr.size();k++) {
                    if(admin_Arr.get(k).get("admin_id").equals("000")){
                        admin_Arr.remove(k);
                    }
                }
            }
            if (admin_Arr.size()<5) {
                HashMap<String, String> admin_bean =new HashMap<String, String>();
                String admin_name="ADD ADMIN";
                String admin_id="000";
                admin_bean.put("admin_name",admin_name);
                admin_bean.put("admin_id",admin_id);
                admin_Arr.add(admin_bean);
            }
            adapter=new Adapter_add_admin(this,admin_Arr,playlistid);
            admin_list.setAdapter(adapter);


        }
    }
    @Override
    protected void onDestroy() {
        // Drop the shared view references only if they still point at this instance's views.
        if (admin_list == findViewById(R.id.admin_list)) {
            // admin_Arr is not cleared here; the next admin() call clears it.
            admin_list = null;
        }
        if (mLayout == findViewById(R.id.sliding_layout)) {
            mLayout = null;
        }
        super.onDestroy();
    }
}
