/*
 * Binds a list of user rows, each a string map, to list_follow items that show an avatar, a name
 * and a follow toggle. The constructor reads the signed-in user from the USER_DETAILS preferences
 * and seeds the per-position follow array subs from each row's Followingstatus. Binding fills any
 * slot still empty and draws the icon from subs. Tapping the icon flips subs and the icon at once,
 * stores the row's Userid in created_id, and then calls Follow_the_user_Json, which reads that
 * field, so the field must be set first. Tapping anywhere else on a row opens Profile_User with
 * that row's data.
 */
package com.welteza.music.follower_following;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.home_page.model.Response_follow_the_user;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.profile.Profile_User;
import com.welteza.music.urls.RetrofitClientString;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Adapter_follower_detail extends RecyclerView.Adapter<Adapter_follower_detail.ViewHolder> {

    /**
     * Rows shown by the list, read by key: Avatar, Name, Userid, Followingstatus, Follower and
     * Following. A null list gives an item count of zero.
     */
    ArrayList<HashMap<String, String>> msongitem;

    private Context mContext;

    private RecyclerView mRecyclerView;

    String username;

    /**
     * Signed-in user's id from preferences. A value of null or "0" sends icon taps to the guest
     * popup, and the row whose Userid equals it hides its icon.
     */
    String userid;

    Typeface typeface;

    globalsMusic gInstance;
    int i;
    /**
     * Follow state per list position, "1" for following and "0" for not. The constructor enlarges
     * it for longer lists.
     */
    private String[] subs = new String[1500];

    String subscribe;
    Response_follow_the_user resp_follow_user;
    String following_status;
    ProgressDialog progressDialog;
    /**
     * Both are written by the icon click just before Follow_the_user_Json runs. created_id is the
     * target user's id that the request sends.
     */
    String following_statuss, created_id;

    /**
     * Flurry event parameters, built once in the constructor from userid and the device id, so
     * they keep the values read at construction.
     */
    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();

    Adapter_follower_detail(Context mContext, ArrayList<HashMap<String, String>> items, RecyclerView recyclerView) {
        this.msongitem = items;
        this.mContext = mContext;
        this.mRecyclerView = recyclerView;

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        typeface = Typeface.createFromAsset(mContext.getAssets(), "proximanovasoft_regular.otf");


        SharedPreferences sharedPreferences = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);

        // getString returns null when no id is stored, and the click handler treats null as a
        // guest.
        userid = sharedPreferences.getString("USERID", null);
        username = sharedPreferences.getString("NAME", null);
        gInstance = globalsMusic.getInstance(mContext);

        progressDialog = new ProgressDialog(mContext);

        flurry_userid_deviceid.put("kUserId", userid);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);


        if (items != null) {
            // Only grows subs. For example, a list of 2000 rows gets an array of exactly 2000
            // slots, while a list of 10 keeps the 1500 slots.
            if (items.size() > subs.length) {
                subs = new String[items.size()];
            }
            // On a newly built array slot 0 is empty, so the loop runs. With an empty list the
            // check is still valid, because subs never has fewer than 1500 slots.
            if (subs[0]==null){
                for (i = 0; i < items.size(); i++) {
                    subscribe = items.get(i).get("Followingstatus");

                    // Only an exact "No" or "Yes" fills a slot. Any other value, or none, leaves
                    // it null, and bind seeds it from the row's Followingstatus.
                    if ("No".equals(subscribe)){
                        subs[i] = "0";
                    }

                    if ("Yes".equals(subscribe)){
                        subs[i] = "1";
                    }
                }
            }
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_follow, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String avatar = msongitem.get(position).get("Avatar");
        String url = gInstance.profileURL + avatar;

        // The literal text "null" or an empty string shows the placeholder. Otherwise Picasso
        // loads profileURL followed by the avatar path into the view.
        if (avatar.equals("null") || avatar.length() == 0) {
            holder.user_image.setImageResource(R.drawable.userplaceholder2x);
        } else {
            Picasso.with(mContext).load(url).into(holder.user_image);
        }

        holder.username.setText(msongitem.get(position).get("Name"));
        holder.username.setTypeface(typeface);

        // Held in a field only for the seeding step below; the click handler reads the row again.
        following_status = msongitem.get(position).get("Followingstatus");

        // The signed-in user's own row gets no follow icon. Both branches set visibility because
        // holders are reused across rows.
        if (msongitem.get(position).get("Userid").equals(userid)) {
            holder.follow_icon.setVisibility(View.GONE);
        } else {
            holder.follow_icon.setVisibility(View.VISIBLE);
        }
        // Fills a slot the constructor left empty: "Yes" gives "1", and anything else, null
        // included, gives "0". After this step the slot is never null.
        if (subs[position] == null) {
            subs[position] = "Yes".equals(following_status) ? "1" : "0";
        }

        if (subs !=null){
                if (subs[position].equals("1")) {
                    holder.follow_icon.setImageResource(R.drawable.following2x);
                } else {
                    holder.follow_icon.setImageResource(R.drawable.follow2);
                }

        }

            // A new listener is set on every bind and replaces the one left from the holder's
            // previous row. It captures this bind's position and holder.
            holder.follow_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    /*
                     *GUEST_USER FLOW
                     * */

                    if (userid == null || userid.equals("0")) {
                        Intent intent = new Intent(globalsMusic.context, PopUpGuestUser.class);
                        globalsMusic.context.startActivity(intent);
                    } else {

                        FlurryAgent.logEvent("Follow_user_Action", flurry_userid_deviceid);
                        AppEventsLogger logger3 = AppEventsLogger.newLogger(mContext);
                        logger3.logEvent("Follow_user_Action", gInstance.parameters);

                        // Follow_the_user_Json reads these fields next. following_statuss holds
                        // the row's original status, not the toggled one.
                        following_statuss = msongitem.get(position).get("Followingstatus");
                        created_id = msongitem.get(position).get("Userid");

                        // The icon flips before any reply arrives. For example, a slot of "1"
                        // becomes "0" and shows follow2, and subs keeps that value whatever the
                        // request returns.
                        if (subs[position].equals("1")) {
                            subs[position] = "0";
                            holder.follow_icon.setImageResource(R.drawable.follow2);
                        } else {
                            subs[position] = "1";
                            holder.follow_icon.setImageResource(R.drawable.following2x);
                        }

                        // The same "follow" request is sent whichever way the toggle went.
                        Follow_the_user_Json();
                    }
                }
            });

        }


    @Override
    public int getItemCount() {
        if (msongitem !=null){
            return msongitem.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView username;
        ImageView user_image, follow_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            user_image = itemView.findViewById(R.id.user_image);
            follow_icon = itemView.findViewById(R.id.follow_icon);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Finds the tapped row from the view's layout position in mRecyclerView rather than
            // from the holder.
            int itemPosition = mRecyclerView.getChildLayoutPosition(view);

            String imageurl = gInstance.profileURL + msongitem.get(itemPosition).get("Avatar");
            String count_follower = msongitem.get(itemPosition).get("Follower");
            String count_following = msongitem.get(itemPosition).get("Following");
            String name = msongitem.get(itemPosition).get("Name");
            // address is always a single space, and imageurl and Avatar carry the same URL.
            String address = " ";
            String following_status = msongitem.get(itemPosition).get("Followingstatus");
            String created_by_id = msongitem.get(itemPosition).get("Userid");
            String avatar = gInstance.profileURL + msongitem.get(itemPosition).get("Avatar");


            Intent profile_user_page = new Intent(mContext, Profile_User.class);
            profile_user_page.putExtra("imageurl", imageurl);
            profile_user_page.putExtra("count_follower", count_follower);
            profile_user_page.putExtra("count_following", count_following);
            profile_user_page.putExtra("name", name);
            profile_user_page.putExtra("address", address);
            profile_user_page.putExtra("following_status", following_status);
            profile_user_page.putExtra("created_by_id", created_by_id);
            profile_user_page.putExtra("userid", userid);
            profile_user_page.putExtra("Avatar", avatar);
            profile_user_page.putExtra("from", "sugested_playlist");
            mContext.startActivity(profile_user_page);


        }


    }

    private void Follow_the_user_Json() {

        // Shows a non-cancelable dialog over a transparent window. setContentView runs after show
        // so the custom layout replaces the default progress content.
        progressDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progressdialog);

        // The arguments, in order, are the app version, the device id, the platform, the action,
        // the target user, the acting user and that user's name. created_id must already hold the
        // row's Userid.
        Call<String> call = RetrofitClientString.getInstance().getApi().getUserFollower(
                gInstance.appversion,
                gInstance.device_id,
                "Android",
                "follow",
                created_id,
                userid,
                username,
                "YOUR_API_SECRET"
        );

        // enqueue runs the request in the background and, on Android, delivers these callbacks on
        // the main thread, where the toasts and dismiss calls run.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String>
                    response) {
                if (response.isSuccessful()) {
                    try {

                        String responseString = response.body();
                        Gson gson = new Gson();
                        // Gson returns null for a null or empty body, which leads to the failure
                        // toast below.
                        resp_follow_user = gson.fromJson(responseString, Response_follow_the_user.class);

                        progressDialog.dismiss();
                        if (resp_follow_user != null) {
                            // Only errcode 100 shows the server's errstr. Any other code just
                            // closes the dialog.
                            if (resp_follow_user.getErrcode() == 100) {
                                Toast.makeText(mContext, resp_follow_user.getErrstr(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Unfortunately Failed!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t
            ) {
                progressDialog.dismiss();
            }
        });


    }
}
