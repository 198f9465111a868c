/*
 * Shows a list of users, each row with an avatar, a name and a follow icon, and lets the signed-in
 * user follow or unfollow people from the list. The constructor reads the user id and name from
 * the "USER_DETAILS" preferences and fills the per-row flag array from each row's
 * "following_status". Binding fills any flag that is still empty and draws the matching icon.
 * Tapping the icon flips the flag and icon, then starts a background task that calls
 * json_UserFollower.php, saves the returned follower and following counts, and shows the server's
 * message. Tapping anywhere else on the row opens that user's profile.
 */
package com.welteza.music.home_page.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.home_page.followed_playlist_fragment;
import com.welteza.music.home_page.model.Response_follow_the_user;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.profile.Profile_User;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Adapter_list_of_subscriber extends RecyclerView.Adapter<Adapter_list_of_subscriber.ViewHolder> {
    private Context mContext;
    ArrayList<HashMap<String, String>> msongitem;
    Typeface typeface;
    globalsMusic gInstance;
    private RecyclerView mRecyclerView;
    ProgressDialog progressDialog;
    /**
     * created_id is set from the tapped row in the click handler and read by the background task
     * when it builds follow_url.
     */
    String follow_url, created_id;
    /**
     * Written in doInBackground and read in onPostExecute. It is null when the request, the body
     * read or the parse failed.
     */
    Response_follow_the_user resp_follow_user;
    String subscribe;
    int i;
    /**
     * One follow flag per row, indexed by adapter position. "1" shows the following icon and "0"
     * shows the follow icon. The array starts with 1500 slots and grows when the list is larger.
     */
    private String[] subs = new String[1500];
    String userid,username;
    String following_status, following_statuss;

    public Adapter_list_of_subscriber(Context mContext, ArrayList<HashMap<String, String>> msongitem, RecyclerView mRecyclerView) {
        this.msongitem = msongitem;
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        // Replaces the calling thread's StrictMode policy with one that permits everything, so
        // disk and network calls made on that thread are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.
                ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // giving user a static typeface which is existing in custom font assets folder
        typeface = Typeface.createFromAsset(mContext.getAssets(), "proximanovasoft_regular.otf");

        // These preferences are read through globalsMusic.context rather than mContext. userid and
        // username are null when they were never stored.
        SharedPreferences settings = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = settings.getString("USERID",null);
        username = settings.getString("NAME",null);
        gInstance=globalsMusic.getInstance(mContext);

        // One dialog is shared by every follow task this adapter starts, so each task shows and
        // dismisses the same instance.
        progressDialog = new ProgressDialog(mContext);

        if (msongitem != null) {
            // The array grows to the list size so every row has a slot. For example, 2000 rows
            // replace the 1500-slot array with one of 2000 slots.
            if (msongitem.size() > subs.length) {
                subs = new String[msongitem.size()];
            }
            if (subs[0] == null) {
                for (i = 0; i < msongitem.size(); i++) {
                    subscribe = msongitem.get(i).get("following_status");
                    // A status other than "Yes" or "No", or a missing key, leaves the slot null.
                    // onBindViewHolder later fills such a slot with "0".
                    if ("No".equals(subscribe)) {
                        subs[i] = "0";
                    }
                    if ("Yes".equals(subscribe)) {
                        subs[i] = "1";
                    }
                }

            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_follow, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The avatar URL is profileURL followed by the row's "Avatar" value.
        String imageimage =msongitem.get(position).get("Avatar");
        String avatarimage=gInstance.profileURL+imageimage;
        String image = msongitem.get(position).get("Avatar");
        // When "Avatar" is absent, the image view is left as it is. The text "null" or an empty
        // value shows the placeholder instead of loading a URL.
        if(image!=null) {
            if (image.equals("null") || image.length() == 0) {
                holder.user_image.setImageResource(R.drawable.userplaceholder2x);
            } else
                Picasso.with(mContext).load(avatarimage).into(holder.user_image);
        }

        holder.username.setText(msongitem.get(position).get("name"));
        holder.username.setTypeface(typeface);
        // Hides the follow icon on the signed-in user's own row.
        if(userid.equals(msongitem.get(position).get("user_id"))) {
            holder.follow_icon.setVisibility(View.GONE);
        }
        else {
            holder.follow_icon.setVisibility(View.VISIBLE);
        }
        following_status = msongitem.get(position).get("following_status");
        // Covers rows added after construction. Arrays.copyOf keeps the existing flags and pads
        // the new slots with null. For example, binding position 1600 of a 1700-row list grows the
        // array to 1700.
        if (position >= subs.length) {
            subs = Arrays.copyOf(subs, Math.max(position + 1, msongitem.size()));
        }
        // Fills a flag on first bind: "Yes" gives "1", and anything else, including a missing
        // status, gives "0".
        if (subs[position] == null) {
            subs[position] = "Yes".equals(following_status) ? "1" : "0";
        }
        if (subs != null) {
            if (subs[position].equals("1")) {
                holder.follow_icon.setImageResource(R.drawable.following2x);

            } else {
                holder.follow_icon.setImageResource(R.drawable.follow2);

            }
        }

        // The listener captures the position of this bind, so a recycled holder gets a new
        // listener on its next bind.
        holder.follow_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of "0", or none, marks a guest, who gets the guest popup instead of a
                // follow request.
                if(userid == null || userid.equals("0")){
                    Intent intent_sessionexp = new Intent(globalsMusic.context, PopUpGuestUser.class);
                    globalsMusic.context.startActivity(intent_sessionexp);
                }else {
                    following_statuss = msongitem.get(position).get("following_status");
                    // Stored in the adapter field so that the task started below can read it.
                    created_id = msongitem.get(position).get("user_id");
                    // check action
                    if (subs[position].equals("1")) {
                        subs[position] = "0";
                        holder.follow_icon.setImageResource(R.drawable.follow2);
                    } else {
                        subs[position] = "1";
                        holder.follow_icon.setImageResource(R.drawable.following2x);
                    }
                    // A new task is created on each tap because an AsyncTask instance can only be
                    // executed once.
                    new Follow_the_user_Json().execute();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (msongitem != null)
            return msongitem.size();
        else {
            return 0;

        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Sends the follow request for created_id off the main thread, then reports the result on the
     * main thread.
     */
    private class Follow_the_user_Json extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The window is made transparent and the custom layout is set after show(), replacing
            // the dialog's default content. Non-cancelable keeps the dialog up until onPostExecute
            // dismisses it.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // created_id is sent as followingid and userid as followerid. Only the name is
            // URL-encoded.
            follow_url = gInstance.URL+"json_UserFollower.php?appversion="+gInstance.appversion+"&deviceId="+ gInstance.device_id+"&interface=Android" + "&mode=follow"+ "&followingid="+created_id + "&followerid=" +userid+"&name="+Uri.encode(username) + "&securitycode=" +gInstance.securitycode;
            try
            {
                OkHttpClient clienttt = new OkHttpClient();
                Request request = new Request.Builder().url(follow_url).build();
                Response response = clienttt.newCall(request).execute();
                String responsestr = response.body().string();
                Gson gsonnn = new Gson();
                // Gson returns null for an empty body, which the check below skips, so the failure
                // toast shows later.
                resp_follow_user = gsonnn.fromJson(responsestr, Response_follow_the_user.class);
                if(resp_follow_user !=null) {
                    SharedPreferences settings = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // An exception thrown here, for example when getUserarray() returns null, goes
                    // to the catch block, so the whole call counts as failed.
                    if (resp_follow_user.getUserarray().getFollowers() != null) {
                        editor.putString("followers", resp_follow_user.getUserarray().getFollowers());
                    }
                    if (resp_follow_user.getUserarray().getFollowing() != null) {
                        editor.putString("following", resp_follow_user.getUserarray().getFollowing());
                    }
                    editor.apply();
                }

            }
            catch (Exception e) {
                // Clearing the response makes onPostExecute show the failure toast instead of
                // reading stale data from an earlier tap.
                resp_follow_user = null;
                e.printStackTrace();


            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if(resp_follow_user !=null){
                // Only error code 100 shows the server's message and clears the shared
                // followed-playlist list. Any other code shows nothing.
                if(resp_follow_user.getErrcode()==100){
                    Toast.makeText(mContext, resp_follow_user.getErrstr(), Toast.LENGTH_SHORT).show();
                    if(followed_playlist_fragment.f_play_list_value!=null){
                        followed_playlist_fragment.f_play_list_value.clear();
                    }
                }
            }else {
                Toast.makeText(mContext, "Unfortunately Failed!!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * A tap on the row itself, as opposed to the follow icon, opens that user's profile.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView username;
        ImageView user_image,follow_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            username = (TextView) itemView.findViewById(R.id.username);
            user_image=(ImageView) itemView.findViewById(R.id.user_image);
            follow_icon=(ImageView)itemView.findViewById(R.id.follow_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

                // The position is read from the tapped view at click time, because this listener
                // is set once per holder and not on each bind.
                int position = mRecyclerView.getChildLayoutPosition(v);
                // The "imageurl" and "Avatar" extras carry the same URL.
                String imageimage=gInstance.profileURL+ msongitem.get(position).get("Avatar");
                String avatarimage=gInstance.profileURL+ msongitem.get(position).get("Avatar");
                String count_follower=msongitem.get(position).get("follower_count");
                String count_following=msongitem.get(position).get("following_count");
                String title=msongitem.get(position).get("name");
                String address=msongitem.get(position).get("location");
                String following_status=msongitem.get(position).get("following_status");
                String created_by_id=msongitem.get(position).get("user_id");

                Intent intent_user=new Intent(mContext, Profile_User.class);
                intent_user.putExtra("imageurl",imageimage);
                intent_user.putExtra("Avatar",avatarimage);
                intent_user.putExtra("count_follower", count_follower);
                intent_user.putExtra("count_following", count_following);
                intent_user.putExtra("name", title);
                intent_user.putExtra("address", address);
                intent_user.putExtra("following_status", following_status);
                intent_user.putExtra("created_by_id", created_by_id);
                // Passes the signed-in user's id along with the profile owner's id in
                // "created_by_id".
                intent_user.putExtra("userid", userid);
                intent_user.putExtra("from", "sugested_playlist");
                mContext.startActivity(intent_user);

        }
    }

}
