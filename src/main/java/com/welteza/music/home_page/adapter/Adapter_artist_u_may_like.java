/*
 * Shows artist-you-may-like cards from maps keyed artist_id, artist_name and img_url, each with a
 * name, background art, a like button and a dislike button. Liking builds a one-element JSON array
 * for that artist and sends it through Json_Save_Artist_Server as a multipart form to the
 * web_artitsregister add mode. On errcode "100" the position goes to
 * Home_Activity.update_artist_u_may_like, which is the same call a dislike makes directly. The
 * liked position waits in the shared pos field until the task completes, and the context must be a
 * Home_Activity.
 */
package com.welteza.music.home_page.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.R;
import com.welteza.music.home_page.Home_Activity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.HttpClient;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_artist_u_may_like extends RecyclerView.Adapter<Adapter_artist_u_may_like.ViewHolder> {

    private Context mContext;
    private ArrayList<HashMap<String, String>> mItems;
    Typeface typeface;
    private globalsMusic gInstance;
    int pos;

String  userid;
    public Adapter_artist_u_may_like(Context mContext, ArrayList<HashMap<String, String>> mItems, RecyclerView mRecyclerView) {
        this.mContext=mContext;
        this.mItems=mItems;
        gInstance=globalsMusic.getInstance(mContext);

        SharedPreferences b = globalsMusic.context.getSharedPreferences ("USER_DETAILS", Context.MODE_PRIVATE);
         userid = b.getString ("USERID", null);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_u_may_like_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Each card is three quarters of gInstance.width, with integer division; for example, 1080
        // gives (1080*75)/100 = 810 pixels.
        holder.artist_like_layout.getLayoutParams().width = ((gInstance.width *75)/ 100);
        holder.artist_name.setText(mItems.get(position).get("artist_name"));
        final String img_url= mItems.get(position).get("img_url");
        holder.like_artist .setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                try{
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    // An item without an artist_id is skipped: nothing is sent and no message is
                    // shown.
                    if(mItems.get (position).get ("artist_id") != null) {
                        object.put ("LastFmId", mItems.get (position).get ("artist_id"));
                        object.put ("PC_Album_Art", mItems.get (position).get ("img_url"));
                        object.put ("PC_Artist_Name", mItems.get (position).get ("artist_name"));
                        object.put ("Active", "Yes");
                        object.put ("LastIndexUsed", 0);
                        array.put (object);

                        // pos is written just before the task starts and read in onPostExecute, so
                        // a second like made before the first one finishes replaces it.
                        pos = position;
                        new Json_Save_Artist_Server ().execute(array.toString ());
                    }
                }catch (JSONException e){

                }
            }
        });

        // A dislike sends nothing to the server; it passes the bound position straight to the
        // hosting Home_Activity.
        holder.dislike_artist.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
              ((Home_Activity) mContext).update_artist_u_may_like(position);
            }
        });

        // Null and empty URLs show the placeholder directly; otherwise Picasso shows the
        // placeholder while loading and also on a failed load.
        if (img_url!=null) {
            if (img_url.length()>0) {
                Picasso.with (mContext)
                        .load (img_url)
                        .placeholder (R.drawable.placeholder)
                        .error (R.drawable.placeholder)
                        .into (holder.back_img);
            } else {
                holder.back_img.setImageResource (R.drawable.placeholder);
            }
        } else{
            holder.back_img.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        if(mItems!=null){
            return mItems.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView artist_name;
        ImageView back_img, like_artist,dislike_artist;

        RelativeLayout artist_like_layout;

        ViewHolder(View v){
            super(v);
            v.setOnClickListener(this);
            artist_name=(TextView) v.findViewById(R.id.id_artist_name);
            dislike_artist=(ImageView)v.findViewById(R.id.id_dislike_artist);
            back_img=(ImageView)v.findViewById(R.id.id_back_img);
            like_artist=(ImageView)v.findViewById(R.id.id_like_artist);
            artist_like_layout=(RelativeLayout)v.findViewById(R.id.id_artist_like_layout);

        }

        @Override
        public void onClick(View v) {
        }
    }

    private class Json_Save_Artist_Server extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;
        JSONObject jsonObj;
        String  response_code,response_string;
        String url;
        String artist_json;
        String data;
        int size;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(mContext);
            // The dialog is shown only if the activity held in globalsMusic.context is not
            // finishing, which also requires that context to be an Activity; otherwise the save
            // runs with no dialog.
            if (!((Activity) globalsMusic.context).isFinishing ()) {
                if (progressDialog != null && progressDialog.getWindow() != null) {
                    progressDialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
                    progressDialog.show ();
                    progressDialog.setCancelable (false);
                    progressDialog.setContentView (R.layout.progressdialog);
                }
            }
        }

        @Override
        protected Void doInBackground(String... strings) {
            artist_json=strings[0];

            url =  gInstance.URL + "web_artitsregister.php?interface=Android&deviceId="+gInstance.device_id+"&appversion="+gInstance.appversion+"&userid="+userid+"&country="+gInstance.user_country+"&state="+gInstance.city+"&mode=add&securitycode="+gInstance.securitycode;
            // Only spaces are encoded; any other special characters in the country or city values
            // are sent as they are.
            url = url.replace(" ", "%20");
            try{
                // The JSON array is sent as the keyarray form field. Any failure during the
                // request or the parse leaves jsonObj null.
                HttpClient httpClient = new HttpClient(url);
                httpClient.connectForMultipart();
                httpClient.addFormPart("keyarray", artist_json);
                httpClient.finishMultipart();
                data = httpClient.getResponse();

                jsonObj = new JSONObject(data);
            } catch(Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog may never have been shown, so it is dismissed only if it is showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss ();
            }
            if(jsonObj!=null) {
                // If errcode or errstr is missing, the exception is logged and that value stays
                // null, so a missing errcode leads to the toast branch.
                try {
                    response_code = jsonObj.getString("errcode");
                    response_string = jsonObj.getString("errstr");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Comparing against the literal first avoids failing on a null response_code.
                if("100".equals(response_code)){

                    ((Home_Activity) mContext).update_artist_u_may_like(pos);
                } else {
                    Toast.makeText ( mContext, response_string, Toast.LENGTH_SHORT).show();
                }

            }else{
                // A null jsonObj means either the request or the JSON parse failed.
                Toast.makeText (mContext, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
