/*
 * Backs a list of playlist admins built from maps holding admin_id, admin_name and admin_image. An
 * entry with the "000" id acts as an add-admin tile. The row's click handler starts
 * Combine_list_follow_follwer for the tile's id; for any other id it runs Delete_Admin, which
 * calls the server's admindelete mode. On success it edits Playlist_Settings.admin_Arr and sets a
 * new adapter on Playlist_Settings.admin_list. The clicked id and the server reply pass between
 * the click and the task through instance fields.
 */
package com.welteza.music.home_page.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welteza.music.Playlist_Settings;
import com.welteza.music.R;
import com.welteza.music.home_page.Combine_list_follow_follwer;
import com.welteza.music.home_page.model.Response_add_admin;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_add_admin extends BaseAdapter {
    private Context mContext;
    private ArrayList<HashMap<String, String>> msongitem;
    private String playlistid, userid, adminid;
    ProgressDialog progressDialog;
    globalsMusic gInstance;
    private Response_add_admin resp_add_admin;
    Typeface typeface;

    public Adapter_add_admin(Context c, ArrayList<HashMap<String, String>> alist, String playlist_id) {
        msongitem = alist;
        mContext = c;
        playlistid = playlist_id;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Without a context or asset manager the font is skipped, which leaves typeface null.
        if (c != null && c.getAssets() != null) {
            typeface = Typeface.createFromAsset(c.getAssets(), "proximanovasoft_regular.otf");
        }
        // Preferences are read through the static globalsMusic.context rather than the context
        // passed in, so that static must already be set.
        SharedPreferences b = globalsMusic.context.getSharedPreferences ("USER_DETAILS", Context.MODE_PRIVATE);
        userid = b.getString ("USERID", null);
        // One dialog is created per adapter and reused by every Delete_Admin run that the adapter
        // starts.
        progressDialog = new ProgressDialog (c);
        gInstance = globalsMusic.getInstance (c);
    }

    @Override
    public int getCount() {
        return msongitem.size ();
    }

    @Override
    public Object getItem(int position) {
        return msongitem.get (position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate (R.layout.admin_list, parent, false);
        final ImageView imgadmin = v.findViewById (R.id.user_image);
        TextView removeadmin = (TextView) v.findViewById (R.id.imageView);
        TextView adminname = (TextView) v.findViewById (R.id.username);
        adminname.setTypeface (typeface);
        String imageName = msongitem.get (position).get ("admin_image");
        // A null name would produce the text "null" here, but this path is loaded only when the
        // name is non-null and non-empty.
        String completePath = gInstance.profileURL + "" + imageName;

        // "000" marks the placeholder entry used to add a new admin
        if (msongitem.get (position).get ("admin_id").equals ("000")) {
            removeadmin.setVisibility (View.GONE);
        }
        // Real admins get their profile photo, or the user placeholder when the name is null or
        // empty; the tile always shows the add-admin image.
        if (!msongitem.get (position).get ("admin_id").equals ("000")) {
            if (imageName != null) {
                if (imageName.length () > 0) {
                    Picasso.with (mContext)
                            .load (completePath)
                            .into (imgadmin);
                } else {
                    imgadmin.setImageResource (R.drawable.userplaceholder2x);
                }
            } else {
                imgadmin.setImageResource (R.drawable.userplaceholder2x);
            }
        } else {
            imgadmin.setImageResource (R.drawable.add_admin_img);
        }
        adminname.setText (msongitem.get (position).get ("admin_name"));
        removeadmin.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // The id is stored in the field so that Delete_Admin can put it into the request
                // URL, and it is read from the current list entry at click time.
                adminid = msongitem.get (position).get ("admin_id");

                if (adminid.equals ("000")) {
                    Intent intent = new Intent (globalsMusic.context, Combine_list_follow_follwer.class);
                    intent.putExtra ("playlistid", playlistid);
                    globalsMusic.context.startActivity (intent);
                }else{
                    new Delete_Admin ().execute (position);
                }
            }
        });
        return v;
    }

    private class Delete_Admin extends AsyncTask<Integer, Void, Void> {
        int pos;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The transparent background, the custom layout applied after show, and the disabled
            // cancel together leave only the progressdialog layout on screen until onPostExecute
            // dismisses it.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show ();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            String response_string;
            String url;
            pos = integers[0];
            OkHttpClient client;
            Gson gson;

            // Values are joined into the query exactly as stored, with no URL encoding; the admin
            // id comes from the click that started this task.
            url = gInstance.URL+"json_userplaylistMGM.php?appversion=" + gInstance.appversion + "&deviceId="+ gInstance.device_id+ "&interface=Android&mode=admindelete&adminid="
                    +adminid+ "&userid="+ userid+"" + "&playlistid="+playlistid +"&securitycode="+gInstance.securitycode;
            try {

                client=new OkHttpClient();
                Request request=new Request.Builder().url(url).build();
                Response response=client.newCall(request).execute();
                response_string = response.body ().string();
                gson=new Gson();
                resp_add_admin=gson.fromJson(response_string,Response_add_admin.class);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute (aVoid);
            progressDialog.dismiss();
            if(resp_add_admin == null){
                Toast.makeText (mContext, "Unfortunately Failed!!", Toast.LENGTH_SHORT).show ();
            }else {
                // Error code 100 counts as success; any other code leaves the list as it is and
                // shows no message.
                if(resp_add_admin.getErrcode () == 100){
                    // pos is an index into admin_Arr, so the adapter's list must match that list
                    // index for index.
                    Playlist_Settings.admin_Arr.remove (pos);

                    if (Playlist_Settings.admin_Arr.size ()>0){

                        // Removes the add-admin entry so that it can be appended again at the end
                        // below.
                        for(int i=0;i<Playlist_Settings.admin_Arr.size ();i++){
                            if (Playlist_Settings.admin_Arr.get (i).get ("admin_id").equals ("000")){
                                Playlist_Settings.admin_Arr.remove (i);
                            }
                        }
                    }

                    // The tile comes back only while fewer than five entries remain; for example,
                    // deleting one of five real admins leaves four, and the tile is added.
                    if(Playlist_Settings.admin_Arr.size ()<5){
                        HashMap<String, String> map = new HashMap<String, String> ();
                        map.put ("admin_name", "ADD ADMIN");
                        map.put ("admin_id", "000");
                        Playlist_Settings.admin_Arr.add (map);
                    }

                    // A fresh adapter over the updated list is set on the shared list view, so the
                    // rows are redrawn with their new positions.
                    Adapter_add_admin adapter_follow_playlist = new Adapter_add_admin (globalsMusic.context, Playlist_Settings.admin_Arr, playlistid);
                    if (Playlist_Settings.admin_list != null)
                        Playlist_Settings.admin_list.setAdapter (adapter_follow_playlist);
                }
            }
        }
    }
}
