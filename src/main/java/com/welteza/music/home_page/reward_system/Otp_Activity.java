/*
 * Shows a reward product chosen on an earlier screen and completes its redemption with a one-time
 * code. onCreate reads the product and buyer details from the launching Intent, fills the views
 * and starts OTP_verify_json, which posts the phone and email and keeps the returned id in otp_id.
 * When the user submits a code of four or more characters, from the keyboard action or click_next,
 * Place_order_json posts the order with that code and otp_id. A 200 reply sets the shared
 * buy_product flag and opens Share_Activity, and onResume finishes this screen once that flag is
 * 1. A MusicPlayerActivity fragment sits in the footer inside a sliding panel whose slide offset
 * switches its views.
 */
package com.welteza.music.home_page.reward_system;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.model.Response_Buy_Product;
import com.welteza.music.home_page.model.Response_Otp_Detail;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Otp_Activity extends AppCompatActivity{

    public SlidingUpPanelLayout mLayout;
    ImageView iv_product_img;
    Typeface typeface;
    MusicPlayerActivity play;
    TextView tv_product_point,tv_product_title,tv_point;
    /**
     * otp_id stays 0 until OTP_verify_json stores the server's id, and 0 is what onPostExecute
     * treats as a failed send; the order request sends whatever value it holds at that moment. len
     * is written by Place_order_json as the length of its serialized product array.
     */
    int user_credit,product_id,quantity,len,otp_id;
    /**
     * product_color and product_size are held with spaces removed, and otp_code holds the last
     * submitted entry from et_otp.
     */
    String name,address,phone_no,title,point,country,imgurl,email_id,otp_code,product_color,product_size,product_price,userid;
    EditText et_otp;
    Response_Otp_Detail res_obj_otp;
    ProgressDialog progressDialog;


    globalsMusic gInstance;

    Map<String, String> flurry_userid_deviceid =  new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);
        // The fragment is kept in play so the slide listener can reach its main, down_layout,
        // mini_player and bottomSheetBehavior members.
        play = new MusicPlayerActivity();

        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        iv_product_img = (ImageView) findViewById(R.id.product_image);
        tv_product_point = (TextView) findViewById(R.id.id_point);
        tv_product_title = (TextView) findViewById(R.id.id_title);
        tv_point = (TextView) findViewById(R.id.pointtt);
        et_otp = (EditText) findViewById(R.id.id_otp);

        gInstance = globalsMusic.getInstance(this);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        // userid comes back null if no USERID was ever stored; the order request later parses it
        // as an int, and a failure there is caught inside that try, so userid and credit are left
        // out of the request.
        SharedPreferences userid_sharedprefren = getSharedPreferences("USER_DETAILS",MODE_PRIVATE);
        userid = userid_sharedprefren.getString("USERID", null);

        flurry_userid_deviceid.put("kUserId",userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);

        tv_product_point.setTypeface(typeface);
        tv_product_title.setTypeface(typeface);
        tv_point.setTypeface(typeface);


        Intent intent =  getIntent();
        if(intent.getExtras()!=null)
        {
            Bundle b1 = intent.getExtras();
            // Details are read only when a name extra is present; otherwise every field keeps its
            // default of null or 0 and the views keep their layout text.
            if(b1.getString("name")!=null)
            {
                name = b1.getString("name",null);
                address = b1.getString("address",null);
                phone_no = b1.getString("phone_no",null);
                email_id = b1.getString("email_id",null);
                country = b1.getString("country",null);
                user_credit = b1.getInt("user_credit",0);
                product_id = b1.getInt("product_id",0);
                product_color = b1.getString("product_color",null);
                // Spaces are stripped and an empty result is replaced by the literal %20, so "X L"
                // becomes "XL" and " " becomes "%20"; product_size below follows the same steps.
                product_color = product_color.replace(" ","");
                if(product_color!=null && product_color.equals("")){
                    product_color = "%20";
                }
                product_size = b1.getString("product_size",null);
                product_size = product_size.replace(" ","");
                if(product_size!=null && product_size.equals("")){
                    product_size = "%20";
                }
                // quantity is read here, but the order body built in Place_order_json always sends
                // a qnt of 1.
                quantity = b1.getInt("product_quantity",0);
                imgurl = b1.getString("imgurl",null);
                title = b1.getString("title",null);
                point = b1.getString("productpoint",null);
                product_price = b1.getString("product_price",null);


                Picasso.with(this).load(imgurl).into(iv_product_img);
                tv_product_point.setText(point+" Points");
                tv_product_title.setText(title);
                tv_point.setText(user_credit+" pts");
            }
        }

        // The code request is sent every time the activity is created, before the user has typed
        // anything.
        new OTP_verify_json().execute();

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // With an empty global song list the panel is locked collapsed, since the footer
                // player has nothing to show.
                if(gInstance.music_songs_arr_global.size()==0){
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                else{
                    mLayout.setTouchEnabled(true);
                }

                // Between offsets 0.1 and 0.9 both this branch and the next one apply: main is
                // hidden while the full player layout is shown in place of the mini player.
                if(slideOffset<=.9){
                    if(play.main!=null)
                        play.main.setVisibility(View.GONE);
                }

                if(slideOffset>=.1) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }


                // Below 0.1 the panel counts as closed, so the mini player returns and the
                // fragment's own bottom sheet is collapsed to match.
                if(slideOffset<.1){

                    if(play.down_layout!=null)
                        play.down_layout.setVisibility(View.GONE);

                    if(play.mini_player!=null)
                        play.mini_player.setVisibility(View.VISIBLE);

                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });

        et_otp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either a hardware Enter key-down or the soft keyboard's Done action;
                // other actions fall through untouched.
                if((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE))
                {
                    otp_code = et_otp.getText().toString();
                    // Only the length is checked here, so any entry of four or more characters is
                    // sent, and Place_order_json then parses it as an int.
                    if(otp_code.length()>3)
                    new Place_order_json().execute(otp_code);
                    else
                        Toast.makeText(Otp_Activity.this,"Enter valid OTP",Toast.LENGTH_SHORT).show();

                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the order is started.
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch not handled by a child steps the panel from collapsed to expanded, or from
        // expanded to anchored; an anchored panel is left as it is.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }
        // isSlidingEnabled always returns true, so this method always reports the touch as
        // consumed.
        if (!isSlidingEnabled()) {
            return super.onTouchEvent(event);
        }

        return true;
    }

    private boolean isSlidingEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back first collapses an open panel and only closes the screen when the panel is already
        // collapsed.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            this.finish();
        }
    }


    /**
     * Closes this screen so the previous one is shown again; nothing is passed back.
     */
    public void click_change_number(View v){
        finish();
    }
    public void click_next(View v){
        otp_code = et_otp.getText().toString();
        if(otp_code.length()>3)
            new Place_order_json().execute(otp_code);
        else
            Toast.makeText(this,"Enter valid OTP",Toast.LENGTH_SHORT).show();

    }

    public void click_back(View v){
        finish();
    }

    /**
     * Requests a one-time code for phone_no and email_id; its only output is the otp_id field,
     * read later by Place_order_json.
     */
    private class OTP_verify_json extends AsyncTask<Void, Void, Void> {

        String url = "";
        Response_product_detail response_obj;
        Bitmap imgbitmap;


        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... arg0) {


            JSONObject jobj = new JSONObject();
            try {
                jobj.put("mobile", phone_no);
                jobj.put("email", email_id);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpClient client = new OkHttpClient();

            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(mediaType, jobj.toString());

            Request request = new Request.Builder()
                    .url("https://api.rewardstore.example/api/otp")
                    .post(body)
                    .addHeader("content-type", "application/json")
                    .addHeader("cache-control", "no-cache")
                    .addHeader("postman-token", "c3e5af4d-2c98-1979-3be4-7580603b0563")
                    .build();
            Response response;

            try {
                response = client.newCall(request).execute();
                String results = response.body().string();
                Gson gson = new Gson();
                // If the body does not parse, or getData() is null, the exception is caught here
                // and otp_id stays 0.
                res_obj_otp = gson.fromJson(results,Response_Otp_Detail.class);
                if(res_obj_otp!=null){
                    otp_id = res_obj_otp.getData().getId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(final Void result) {

            super.onPostExecute(result);

            // A zero id means no code was issued, so the user is asked to retry; nothing resends
            // the request automatically.
            if(otp_id == 0){
                Toast.makeText(Otp_Activity.this,"Unable to send OTP, please try again",Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Posts the order with the entered code; onPostExecute decides the outcome from the HTTP
     * status alone.
     */
    private class Place_order_json extends AsyncTask<String, Void, Void> {

        String JSONstr;
        Response_Buy_Product res_objt;
        int otp;
        int responsecode;

        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created on each run and stored in the activity field, so onStop can
            // dismiss whichever one is current.
            progressDialog = new ProgressDialog(Otp_Activity.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


            if(progressDialog!=null && progressDialog.getWindow()!=null){
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.progressdialog);
            }
        }

        protected Void doInBackground(String... arg0) {
            otp = Integer.parseInt(arg0[0]);

            List<Map<String, Object>> jsonValues = new ArrayList<Map<String, Object>>();
            Map<String, Object> jsonMap = new HashMap<String, Object>();
            // The array always holds one product entry with a fixed qnt of 1 and the prepared size
            // and color strings.
            jsonMap.put("productId", product_id);
            jsonMap.put("qnt", 1);
            jsonMap.put("size", product_size);
            jsonMap.put("color", product_color);
            jsonValues.add(jsonMap);

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < jsonValues.size(); i++) {
                jsonArray.put(jsonValues.get(i));
            }

            String response = jsonArray.toString();
            // len is taken before any character is removed, so the second removal below must
            // account for the first.
            len = response.length();
            if(response!=null) {
                // The map is serialized as a quoted string; drop the quotes so it parses back as an object
                JSONstr = deleteCharAt(response, 1);
                // After the first removal the string is one shorter, so index len-3 is the
                // original's second-to-last character; for ["{...}"] the two quote marks go and
                // [{...}] remains.
                JSONstr = deleteCharAt(JSONstr, len - 3);
                try {
                    jsonArray = new JSONArray(JSONstr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A null array makes the later put of products remove that key, so the order
                    // is sent without products.
                    jsonArray = null;
                }
            }

            JSONObject jobj = new JSONObject();
            try {


                jobj.put("customerName", name);
                jobj.put("address", address);
                jobj.put("email", email_id);
                jobj.put("mobile", phone_no);
                // city, state and pincode are always sent empty, and country is fixed rather than
                // taken from the country extra.
                jobj.put("city", "");
                jobj.put("state", "");
                jobj.put("pincode", "");
                jobj.put("otp", otp);
                jobj.put("otpId", otp_id);
                jobj.put("products", jsonArray);
                jobj.put("country", "india");
                jobj.put("userid", Integer.parseInt(userid));
                jobj.put("credit", user_credit);

            } catch (Exception e) {
                e.printStackTrace();
            }



            OkHttpClient client = new OkHttpClient();

            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(mediaType, jobj.toString());

            Request request = new Request.Builder()
                    .url("https://api.rewardstore.example/api/buy-product")
                    .post(body)
                    .addHeader("content-type", "application/json")
                    .addHeader("cache-control", "no-cache")
                    .addHeader("postman-token", "c3e5af4d-2c98-1979-3be4-7580603b0563")
                    .build();

            Response response1 = null;
            try {
                response1 = client.newCall(request).execute();
                String results = response1.body().string();
                Gson gson = new Gson();
                res_objt = gson.fromJson(results,Response_Buy_Product.class);
                // If the call throws, responsecode stays 0 and onPostExecute shows the generic
                // failure message.
                responsecode = response1.code();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(final Void result) {

            super.onPostExecute(result);


            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Only 200 counts as success; 400 shows the server's error text and every other code,
            // including 0, shows a generic message.
            if(responsecode == 200){
                FlurryAgent.logEvent("Reedem_Completed",flurry_userid_deviceid);
                final AppEventsLogger logger = AppEventsLogger.newLogger(Otp_Activity.this);
                logger.logEvent("Reedem_Completed", gInstance.parameters);
                // buy_product is a shared flag that onResume checks, so returning here from
                // Share_Activity closes this screen.
                gInstance.buy_product = 1;
                Intent i = new Intent(Otp_Activity.this, Share_Activity.class);
                i.putExtra("description", title);
                i.putExtra("img", imgurl);
                startActivity(i);
            }
            else if(responsecode == 400){
                Toast.makeText(Otp_Activity.this,res_objt.getError(),Toast.LENGTH_LONG).show();
            }
            else{
                Toast.makeText(Otp_Activity.this,"Unable to place order, please try again",Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismissing on stop keeps the dialog from outliving the visible activity; onPostExecute
        // checks for null before touching it again.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns str without the character at index, so "abc" with 1 gives "ac"; index must lie
     * between 0 and length minus 1.
     */
    private static String deleteCharAt(String str, int index) {
        return str.substring(0,index)+str.substring(index+1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a purchase has succeeded anywhere, this screen closes itself whenever it comes back
        // to the front.
        if(gInstance.buy_product == 1)
        {
            finish();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Records the current screen in the shared state whenever the activity becomes visible.
        gInstance.player_onscreen = "otp";
    }

}
