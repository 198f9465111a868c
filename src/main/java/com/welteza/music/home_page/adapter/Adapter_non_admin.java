/*
 * Lists users for a playlist and lets the signed-in user make one of them a playlist admin. Each
 * row shows a user's avatar and name from msongitem. Tapping the row opens Profile_User with that
 * user's details. Tapping follow_icon copies the row's id, name and avatar into adapter fields and
 * runs an Add_Admin task. The task shows the shared progress dialog, sends a GET request built
 * from globalsMusic settings, the stored user id and name and the playlist id, and parses the JSON
 * reply with Gson. On errcode 100 it appends the admin to the static Playlist_Settings.admin_Arr
 * list, unless that id is already in it.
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
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welteza.music.Playlist_Settings;
import com.welteza.music.R;
import com.welteza.music.home_page.model.Response_add_admin;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.profile.Profile_User;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Adapter_non_admin extends RecyclerView.Adapter<Adapter_non_admin.ViewHolder>{
    private Context mContext;
    private RecyclerView mRecyclerView;
    globalsMusic gInstance;
    ArrayList<HashMap<String, String>> msongitem;
    Typeface typeface;
    /**
     * A single dialog is created per adapter, and every Add_Admin task started from this adapter
     * shows and dismisses this same instance.
     */
    ProgressDialog progressDialog;

    /**
     * userid and name come from the USER_DETAILS preferences once, in the constructor. adminid,
     * admin_name and admin_img are overwritten on each follow tap, and url is rebuilt by each
     * task.
     */
    String name,url,userid,adminid,playlistid,admin_name,admin_img;

    //Response Class
    private Response_add_admin resp_add_admin;


    public Adapter_non_admin(Context mContext,
                             ArrayList<HashMap<String, String>> trackslist,
                             RecyclerView recyclerView, String playlistid) {
        this.msongitem = trackslist;
        this.mContext = mContext;
        this.playlistid = playlistid;

        mRecyclerView = recyclerView;
        // Lets work such as network or disk calls run on the calling thread without the thread
        // policy flagging it. The setting applies to the whole thread, not just this adapter.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        if (mContext != null && mContext.getAssets() != null) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "proximanovasoft_regular.otf");
        }
        // Preferences are read through the static globalsMusic.context rather than mContext. A
        // missing USERID or NAME leaves the field null.
        SharedPreferences sp = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = sp.getString("USERID", null);
        name = sp.getString("NAME", null);
        gInstance = globalsMusic.getInstance(mContext);
        progressDialog = new ProgressDialog(mContext);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.non_admin_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An avatar of "" or the literal text "null" gets the placeholder drawable. Any other
        // value is appended to gInstance.profileURL and loaded by Picasso, e.g. profileURL +
        // "a.jpg".
        String usersImage = msongitem.get(position).get("Avatar");
        String new_url = gInstance.profileURL + usersImage;
        if (usersImage.equals("null") || usersImage.length() == 0) {
            holder.user_image.setImageResource(R.drawable.userplaceholder2x);
        } else {
            Picasso.with(mContext).load(new_url).into(holder.user_image);
        }
        holder.username.setText(msongitem.get(position).get("Name"));
        holder.username.setTypeface(typeface);
        // A new listener is set on each bind and captures this bind's position, so a tap reads the
        // row that was bound there.
        holder.follow_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminid = msongitem.get(position).get("Userid");
                admin_name = msongitem.get(position).get("Name");
                admin_img = msongitem.get(position).get("Avatar");

                // The parameter order (image, id, name) matches the indices 0, 1 and 2 read in
                // doInBackground.
                new Add_Admin().execute(admin_img, adminid, admin_name);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (msongitem != null) {
            return msongitem.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are inserted or removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView username,follow_icon;
        ImageView user_image;

        public ViewHolder(View itemView) {
            super(itemView);
            username =  itemView.findViewById(R.id.username);
            user_image =  itemView.findViewById(R.id.user_image);
            follow_icon =  itemView.findViewById(R.id.follow_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tapped row is found from the clicked item view's layout position, not from a
            // stored index.
            int itemPosition = mRecyclerView.getChildLayoutPosition(v);
            String img1 = gInstance.profileURL + msongitem.get(itemPosition).get("Avatar");
            String c_follower = msongitem.get(itemPosition).get("Follower");
            String c_following = msongitem.get(itemPosition).get("Following");
            String name1 = msongitem.get(itemPosition).get("Name");
            String followingStatus = msongitem.get(itemPosition).get("Followingstatus");
            String createdby_id = msongitem.get(itemPosition).get("Userid");
            String img = gInstance.profileURL + msongitem.get(itemPosition).get("Avatar");
            Intent j = new Intent(mContext, Profile_User.class);

            // img1 and img are built the same way, so "imageurl" and "Avatar" carry the same full
            // URL. "address" is always a single space.
            j.putExtra("imageurl", img1);
            j.putExtra("Avatar", img);
            j.putExtra("count_follower", c_follower);
            j.putExtra("count_following", c_following);
            j.putExtra("name", name1);
            j.putExtra("address", " ");
            j.putExtra("following_status", followingStatus);
            j.putExtra("created_by_id", createdby_id);
            j.putExtra("userid", userid);
            j.putExtra("from", "sugested_playlist");
            mContext.startActivity(j);

        }
    }

    /**
     * Adds one user as admin of playlistid on the server, then updates the local admin list. The
     * params are image, id and name. The results are kept in fields so onPostExecute, which runs
     * after doInBackground, can use them.
     */
    private class Add_Admin extends AsyncTask<String, Void, Void> {

        String admin_img, admin_id, admin_name;
        /**
         * c1 starts at 0 for each task instance and is raised to 1 if admin_id is already in the
         * admin list.
         */
        int c1, c2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Void doInBackground(String... params) {

            // These task fields are used only for the local admin list. The request URL below
            // reads the adapter's adminid field, which the tap set just before execute().
            admin_id = params[1];
            admin_img = params[0];
            admin_name = params[2];

            // Only the user name and playlist name are URI-encoded. The ids, app version, device
            // id and security code are concatenated as they are.
            url = gInstance.URL + "json_userplaylistMGM.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=playlistadmin" +
                    "&adminid=" + adminid + "&userid=" + userid + "&name=" + Uri.encode(name) + "&playlistname=" + Uri.encode(gInstance.playlist_name) + "&playlistid=" + playlistid + "&securitycode=" + gInstance.securitycode;
            // Cleared before the request so that a failed call leaves null rather than an earlier
            // task's reply.
            resp_add_admin = null;
            try {
                Request request = new Request.Builder().url(url).build();
                OkHttpClient client = new OkHttpClient();
                Call call = client.newCall(request);
                Response response = call.execute();
                // Any exception is only printed. resp_add_admin then stays null, and the failure
                // toast is shown.
                String json = response.body().string();
                Gson gson = new Gson();
                resp_add_admin = gson.fromJson(json, Response_add_admin.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is dismissed before any result handling, so it closes whatever the
            // outcome.
            progressDialog.dismiss();
            if (resp_add_admin != null) {
                // errcode 100 counts as success. The map holds the same three keys that the
                // duplicate check and the admin list use.
                if (resp_add_admin.getErrcode() == 100) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("admin_name", admin_name);
                    map.put("admin_image", admin_img);
                    map.put("admin_id", admin_id);

                    // Duplicates are matched by admin_id. A match skips the add but
                    // still shows the success toast.
                    for (int i = 0; i < Playlist_Settings.admin_Arr.size(); i++) {
                        String id = Playlist_Settings.admin_Arr.get(i).get("admin_id");
                        if (TextUtils.equals(id, admin_id)) {
                            c1++;
                            break;
                        }
                    }
                    // Either branch shows the same success toast. The list only grows when no
                    // entry had this admin_id.
                    if (c1 > 0) {
                        Toast.makeText(mContext, "Added Successfully!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Playlist_Settings.admin_Arr.add(map);
                        Toast.makeText(mContext, "Added Successfully!!", Toast.LENGTH_SHORT).show();
                    }
                }
                // errcode -1 shows the server's errstr. Any errcode other than 100 or -1 shows no
                // toast.
                if (resp_add_admin.getErrcode() == -1) {
                    Toast.makeText(mContext, resp_add_admin.getErrstr(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Unfortunately Failed!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
