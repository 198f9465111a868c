/*
 * Shows the user's playlists in a RecyclerView and connects each row's buttons to actions. The
 * constructor reads the signed-in user from shared preferences and seeds pub_status from each
 * row's "PublicX". onBindViewHolder fills a row from its HashMap and sets handlers for the menu
 * dots, share, public toggle and play-all buttons, while a tap on the row opens the playlist
 * detail screen. Play-all copies the row's details into adapter fields, then PlayList_Song_Json
 * fetches the songs, replaces the global queue and starts MusicService. The public toggle asks for
 * confirmation, then Make_Public_Playlist_JSon calls the server, flips pub_status on success, may
 * grant reward credits and may start playlist_push.
 */
package com.welteza.music.home_page.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.Response_make_public_playlist;
import com.welteza.music.home_page.Credit_pop_up_activity;
import com.welteza.music.home_page.PopupPlaylist;
import com.welteza.music.home_page.model.Response_my_playlist_screen_2;
import com.welteza.music.home_page.my_playlist_fragment;
import com.welteza.music.home_page.my_playlist_screen_2;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one list. Click handlers and background tasks share state through instance
 * fields, so each task reads whatever the latest click stored in them, and a click must set those
 * fields before it calls execute.
 */
public class Adapter_my_playlist_screen_1 extends RecyclerView.Adapter<Adapter_my_playlist_screen_1.ViewHolder> {
    Response_my_playlist_screen_2 res_playlist_obj;
    Response_make_public_playlist  res_pub;
    URL url = null;
    Bitmap image, image2;
    /**
     * i is the loop counter the constructor uses while seeding pub_status.
     */
    int i, wid;
    int k;
    int j;
    /**
     * progressDialog covers the play-all request and progressDialog1 covers the public toggle
     * request. Each is created in its task's onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog,progressDialog1;
    int l;
    int width;
    String[] countvalue = new String[9];
    private Context mContext;
    String username, title;
    String totalItemCount;
    String state;
    /**
     * This holds the public state per adapter position as "1" or "0". It is filled from each row's
     * "PublicX" and flipped after a successful toggle. It has 100 slots, or one per row when there
     * are more.
     */
    public  String[] pub_status =new String[100];
    /**
     * msongitem holds one map per playlist row, keyed by names such as "Playlistname", "getId",
     * "PublicX" and "super_admin_id". ary is the song list PlayList_Song_Json builds, and it is
     * null when that request fails.
     */
    ArrayList<HashMap<String, String>> msongitem, ary;
    HashMap<String, String> myHashMap;
    globalsMusic gInstance;
    private RecyclerView mRecyclerView;
    Typeface typeface;
    LayoutInflater inflater;
    /**
     * Most of these hold values of the last clicked row. Play-all sets namee, subs_state,
     * playscount, subscribercount and back_imge. Binding and row taps overwrite t300, and the
     * public toggle sets plid before its tasks run.
     */
    String user_profile_image,namee,subs_state,playscount,subscribercount,back_imge,t300,img_header,tags,plid;
    private String thumb,user_name;
    /**
     * is keeps the MusicService intent from the previous play-all, so the next play-all can stop
     * that service before it starts the service again.
     */
    Intent is;
    /**
     * This list is static, so every adapter instance shares it, and it keeps the last successful
     * song list between calls.
     */
    public static List<Response_my_playlist_screen_2.PlaylistsBean> list_playlist_screen_2;
    String art_url;
    /**
     * The song task reads songcount and t3001, which the play-all click sets. songcount here is a
     * String, unlike the int local of the same name in the public toggle handler.
     */
    String url_playlist, genre, stream_url, soundcloud_id, types, sound_id, song_id, play_name, songcount,userid,t3001;
    AlertDialog.Builder adb;
    static int posi;
    /**
     * playlistid is set by the play-all click and read by the song task when it builds its request
     * URL.
     */
    private String playlistid;


    /**
     * Keeps the list, context and RecyclerView, then loads the shared font, the user details and
     * the analytics map, and seeds pub_status from the rows.
     */
    public Adapter_my_playlist_screen_1(Context mContext, ArrayList<HashMap<String, String>> msongitem,RecyclerView mRecyclerView) {
        this.msongitem = msongitem;
        this.mContext = mContext;
        this.mRecyclerView=mRecyclerView;
        // permitAll relaxes the StrictMode policy of the calling thread, so disk or network access
        // made later on that thread draws no StrictMode penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // context can be null here
        if (mContext !=null) {
            // Without a context the typeface stays null, and setTypeface(null) on the row's text
            // views falls back to the default font.
            typeface = Typeface.createFromAsset(mContext.getAssets(), "proximanovasoft_regular.otf");
        }

        //getting the stored value
        SharedPreferences shared_preferences = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        // These values are read through globalsMusic.context, not mContext. A missing key gives
        // null, and a null userid makes every row show "Admin", because equals(null) is false.
        userid = shared_preferences.getString("USERID", null);
        user_name = shared_preferences.getString("NAME", null);
        thumb= shared_preferences.getString("IMAGE", null);
        gInstance = globalsMusic.getInstance(mContext);

        // Flurry put user id and device id
        flurry_userid_deviceid.put("kUserId",userid);
        // flurry_userid_deviceid is declared below the constructor, but Java runs field
        // initializers before the constructor body, so the map already exists when these puts run.
        flurry_userid_deviceid.put("deviceId",gInstance.device_id);


        // Grows the array so every row has a slot. With 150 rows it becomes a 150-slot array, and
        // with 40 rows the 100-slot array stays.
        if (msongitem != null && msongitem.size() > pub_status.length) {
            pub_status = new String[msongitem.size()];
        }
        // pub_status is new for each adapter, so slot 0 is null and seeding runs whenever a list
        // is given. For an empty list the loop does nothing.
        if(msongitem!=null && pub_status[0]==null ) { // for first time
            for (i = 0; i < msongitem.size(); i++) {
                state = (String) (msongitem.get(i).get("PublicX"));
                // Only "1" and "0" are written, so any other value leaves that slot null.
                if (state.equals("1")) {
                    pub_status[i] = "1";
                }
                if (state.equals("0")) {
                    pub_status[i] = "0";
                }

            }
        }
    }

    // for activity log //

    Map<String, String> flurry_userid_deviceid = new HashMap<String, String>();

   /* To create a new view, you first create a new ViewHolder within the onCreateViewHolder method.
    Then within the ViewHolder itself. The ViewHolder here is the class called ViewHolder , so you pass a new ViewHolder inflated from your XML layout file
    . You set up your view objects so that they can be populated with data , then attach an onclikc listener if you need one  */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets the parent's layout params, but with
        // attachToRoot false, because RecyclerView attaches the view itself.
        ViewHolder viewholder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_parallax, parent, false));
        return viewholder;
    }

    // populate the ViewHolder with the information you want to show
    @Override
    public void onBindViewHolder(Adapter_my_playlist_screen_1.ViewHolder holder, final int position) {
        // Binding runs again each time a holder is recycled. So every listener below is set anew
        // and captures this bind's position.
        String Playlistname = msongitem.get(position).get("Playlistname");
        final String Imagepram = msongitem.get(position).get("Imagepram");
        tags = msongitem.get(position).get("Tag_list");
        String getSongscount = msongitem.get(position).get("getSongscount");
        final String playlistId = msongitem.get(position).get("getId");


        // The row belongs to the user when its "super_admin_id" equals the stored userid, and only
        // then are the public checkbox, its label and the dots shown. INVISIBLE keeps their space,
        // so the row layout is the same for owner and admin rows.
        if (msongitem.get(position).get("super_admin_id").equals(userid)) {
            holder.owner_admin.setText("Owner");
            holder.public_checkbox.setVisibility(View.VISIBLE);
            holder.public_txt.setVisibility(View.VISIBLE);
            holder.dots.setVisibility(View.VISIBLE);

        } else {
            holder.owner_admin.setText("Admin");
            holder.public_checkbox.setVisibility(View.INVISIBLE);
            holder.public_txt.setVisibility(View.INVISIBLE);
            holder.dots.setVisibility(View.INVISIBLE);
        }

        holder.dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Playlistname = msongitem.get(position).get("Playlistname");
                // Opens PopupPlaylist with the row's title, id, raw image list and adapter
                // position.
                Intent i = new Intent(mContext, PopupPlaylist.class);
                i.putExtra("title", Playlistname);
                i.putExtra("id", playlistId);
                i.putExtra("Img", Imagepram);
                i.putExtra("position",position);
                mContext.startActivity(i);

            }
        });


        holder.share_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share passes a one-element list holding a single map to
                // gInstance.share_playlist.
                ArrayList<HashMap<String, String>> music_songs_arr_temp = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> myHashMap = new HashMap<String, String>();
                String back_imge1 = msongitem.get(position).get("Imagepram");
                // Uses the first non-empty comma-separated URL, with "large" replaced by
                // "t300x300". For "a-large.jpg,b-large.jpg" this gives "a-t300x300.jpg". A null or
                // empty value is passed on as it is.
                if (back_imge1 != null) {
                    if (back_imge1.length() > 0) {
                        List<String> myArray = Arrays.asList(back_imge1.split(","));
                        for (int di = 0; di < myArray.size(); di++) {
                            if (myArray.get(di).length() > 0) {
                                back_imge1 = myArray.get(di).replace("large", "t300x300");
                                break;
                            }

                        }

                    }

                }

                myHashMap.put("id", msongitem.get(position).get("getId"));
                myHashMap.put("followers", msongitem.get(position).get("followers"));
                myHashMap.put("imagepram", back_imge1);
                myHashMap.put("name", user_name);
                myHashMap.put("playlistname", msongitem.get(position).get("Playlistname"));
                myHashMap.put("songscount", msongitem.get(position).get("getSongscount"));
                myHashMap.put("subscribers", msongitem.get(position).get("subscriber_count"));
                myHashMap.put("tag_list", msongitem.get(position).get("Tag_list"));
                myHashMap.put("totallisten", msongitem.get(position).get("plays_count"));
                myHashMap.put("type", "playlist");
                myHashMap.put("userid", userid);
                // profileURL is put before the row's "thumb", the same way the row's profile image
                // URL is built.
                myHashMap.put("userimage", gInstance.profileURL + msongitem.get(position).get("thumb"));
                music_songs_arr_temp.add(myHashMap);
                gInstance.share_playlist(music_songs_arr_temp, mContext);
            }
        });

        holder.public_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //Make Public Adapter


                FlurryAgent.logEvent("Public_Playlist_Action",flurry_userid_deviceid);
                // Both analytics events are logged before the song count check, so refused
                // attempts are logged too.
                AppEventsLogger logger=AppEventsLogger.newLogger(mContext);
                logger.logEvent("Public_Playlist_Action",gInstance.parameters);
                play_name = msongitem.get(position).get("Playlistname");
                // This int shadows the String field songcount. The row's "getSongscount" must be a
                // decimal number here, because Integer.parseInt throws on anything else.
                int songcount= Integer.parseInt(msongitem.get(position).get("getSongscount"));
                // Playlists with fewer than ten songs cannot be toggled. The click has already
                // flipped the box, so it is set unchecked whatever its previous state.
                if(songcount<10){

                    Toast.makeText(mContext, "kindly add atleast 10 songs to make it public", Toast.LENGTH_SHORT).show();
                    ((CheckBox) v).setChecked(false);

                }else{

                    adb = new AlertDialog.Builder(mContext);
                    adb.setCancelable(false);

                    // A status of "1" asks about making the playlist public and "0" asks about
                    // making it private. The answer to the dialog decides whether the server call
                    // below runs.
                    if(pub_status[position].equals("1")) {
                        adb.setTitle("Are you sure. you want to make this playlist public?");

                    }else{
                        adb.setTitle("Are you sure. you want to make this playlist private?");
                    }

                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            plid = msongitem.get(position).get("getId");
                            // The position goes to the task as its parameter, while the playlist
                            // id goes through the plid field. The task runs asynchronously, so
                            // pub_status still holds the old value when the next lines read it.
                            new Make_Public_Playlist_JSon().execute(position);
                            // OK sets the box opposite to its bound look (a status of "0" is shown
                            // checked), so the box shows the requested state before the server
                            // answers.
                            if(pub_status[position].equals("0")){
                                ((CheckBox) v).setChecked(false);
                            }else{
                                ((CheckBox) v).setChecked(true);
                            }
                            // Code to be executed if OK is selected
                        }

                    });

                    adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        // Cancel restores the bound look, checked for "0" and unchecked otherwise,
                        // which undoes the flip the click made.
                        public void onClick(DialogInterface dialog, int which) {

                            // Code to be executed if Cancel is selected
                            if(pub_status[position].equals("0")){
                                ((CheckBox) v).setChecked(true);
                            }else{
                                ((CheckBox) v).setChecked(false);
                            }
                        }

                    });

                    // The dialog is not cancelable, so only OK or Cancel closes it, and one of the
                    // two checkbox resets always runs.
                    adb.show();


                }
            }
        });

        //Play all adapter when clicking the playall button on recycler view item

        holder.playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values stored below end up in every song map the task builds, so they are
                // all set before execute is called.
                FlurryAgent.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn",flurry_userid_deviceid);
                AppEventsLogger logger=AppEventsLogger.newLogger(mContext);
                logger.logEvent("Song_Played_From_Playlist_screen_PlayAllBtn",gInstance.parameters);
                playlistid = msongitem.get(position).get("getId");
                play_name = msongitem.get(position).get("Playlistname");
                songcount = msongitem.get(position).get("getSongscount");
                namee = msongitem.get(position).get("name");
                user_profile_image = msongitem.get(position).get("thumb");
                subs_state = msongitem.get(position).get("scribeid");
                playscount = msongitem.get(position).get("plays_count");
                subscribercount = msongitem.get(position).get("subscriber_count");

                //logic for back image start
                back_imge = msongitem.get(position).get("Imagepram");
                // t3001 becomes the first non-empty URL resized to "t300x300", or "No" when the
                // value is null or empty. It is stored as each song's "imgheader".
                if (back_imge != null) {
                    if (back_imge.length() > 0) {
                        List<String> myArray = Arrays.asList(back_imge.split(","));
                        for (int di = 0; di < myArray.size(); di++) {
                            if (myArray.get(di).length() > 0) {
                                t3001 = myArray.get(di).replace("large", "t300x300");
                                break;
                            }

                        }
                    } else {
                        t3001 = "No";
                    }

                } else {
                    t3001 = "No";

                }

                //logic for back image end

                new PlayList_Song_Json().execute(totalItemCount);
            }
        });


        holder.playlist_name.setText(Playlistname);
        holder.playlist_name.setTypeface(typeface);
        // Adds spaces after commas for display, so "rock,pop" shows as "rock,  pop". The tags
        // field keeps the spaced form.
        if (tags != null) {
            tags = tags.replace(",", ",  ");
            holder.taglist.setText(tags);
            holder.taglist.setTypeface(typeface);
        }


        // The box is checked when the stored status is "0" and unchecked otherwise. pub_status
        // needs a non-null entry at this position.
        if(pub_status[position].equals("0")){
            holder.public_checkbox.setChecked(true);
        }else{
            holder.public_checkbox.setChecked(false);
        }

        //for image icons start
        String Imagepram1 = msongitem.get(position).get("Imagepram");

        // Loads the first non-empty URL, resized to "t300x300", and records it in t300. A null or
        // empty value shows the placeholder and sets t300 to "No".
        if (Imagepram1 != null) {
            if (Imagepram1.length() > 0) {
                List<String> myArray = Arrays.asList(Imagepram1.split(","));
                for (int di = 0; di < myArray.size(); di++) {
                    if (myArray.get(di).length() > 0) {
                        String newImage1 = myArray.get(di).replace("large", "t300x300");
                        t300=newImage1;
                        Picasso.with(mContext).load(newImage1).into(holder.img1);
                        break;
                    }
                }
            } else {

                holder.img1.setImageResource(R.drawable.artistplaceholder);
                t300="No";
            }

        } else {

            holder.img1.setImageResource(R.drawable.artistplaceholder);
            t300="No";

        }
        //for image icons end
        holder.songs_val.setText(getSongscount);
        holder.songs_val.setTypeface(typeface);


        holder.playlist_username.setText(msongitem.get(position).get("name"));

        String no_of_follower = msongitem.get(position).get("followers")+" followers";
        holder.no_of_follower.setText(no_of_follower);

        String url_image3 = gInstance.profileURL + msongitem.get(position).get("thumb");
        // Picasso shows userplaceholder if loading the profile image fails.
        Picasso.with(mContext).load(url_image3).error(R.drawable.userplaceholder).into(holder.image_profile);

        // Row height is 38 percent of the stored screen height, in integer math: a height of 1920
        // gives 729 pixels.
        holder.linearLayout.getLayoutParams().height = gInstance.height * 38 / 100;

    }

    /*This method simply returns the length of our array item of type HashMap*/
    @Override
    public int getItemCount() {
        // A null list gives zero rows, matching the constructor's null checks, so the adapter can
        // exist before data is given.
        if (msongitem != null) {
            return msongitem.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot, not the playlist in it.
        return position;
    }

    /* ViewHolder class
      We pass Viewholder as a parameter to the adapter, when you implement the required methods of the adapter ,
    You need to override onCreateViewHolder
    ,which is called by the layout manager when it needs a new ViewHolder object. It returns the inflated layout
     and then you set up the views so that they can be populated*/

    //The class holds the view objects which will be populated with data . The view objects of the recyclerview are inflated in the layout file (inflated means to convert an XML layout file into its equivalent view object)
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Widgets of one playlist_parallax row, looked up once per holder so binding does not
         * search the view tree again.
         */
        TextView playlist_name, songs_val, owner_admin, public_txt, taglist,playlist_username,no_of_follower;
        ImageView img1, share_playlist, playall, dots,image_profile;
        LinearLayout linearLayout;
        CheckBox public_checkbox;

        //this method help in creting the view objects for the particular viewholder
        public ViewHolder(View view) {
            //View itemView is the view of the ViewHolder
            super(view);
            //hooking the widgets defined in xml
            playlist_name = (TextView) view.findViewById(R.id.playlist_name_main);
            songs_val = (TextView) view.findViewById(R.id.song_list_main);
            owner_admin = (TextView) view.findViewById(R.id.owner_admin);
            public_txt = (TextView) view.findViewById(R.id.public_txt);
            taglist = (TextView) view.findViewById(R.id.tag_list_main);
            playall = (ImageView) view.findViewById(R.id.playall_playlist_main);
            share_playlist = (ImageView) view.findViewById(R.id.id_share_playlist);
            dots = (ImageView) view.findViewById(R.id.dotsimage);
            img1 = (ImageView) view.findViewById(R.id.img1);
            public_checkbox = (CheckBox) view.findViewById(R.id.public_checkbox);

            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

            playlist_username = (TextView)view.findViewById(R.id.playlist_username);
            no_of_follower =(TextView)view.findViewById(R.id.no_of_follower);
            image_profile =(ImageView)view.findViewById(R.id.image_profile);


            //setting the width of the dots image view relative to the screen width
            dots.getLayoutParams().width = gInstance.width * 8 / 100;
            // The dots width set above is 8 percent of gInstance.width, so a width of 1080 gives
            // 86 pixels. Clicks on the whole row come to this holder's onClick.
            view.setOnClickListener(this);
        }

        //This method is used to detect if any item has been clicked from the Recyclerview
        @Override
        public void onClick(View v) {
            // The layout position of the tapped row inside mRecyclerView, used as the index into
            // msongitem.
            int itemPosition = mRecyclerView.getChildLayoutPosition(v);

            // Resets the shared admin count and stores the position in the fragment's static posi
            // before the detail screen opens.
            gInstance.admin_siz = 0;
            //set the position value to the declared static int variable in tha class
            my_playlist_fragment.posi = itemPosition;

            //accessing the hashmap array item
            String Playlistname = msongitem.get(itemPosition).get("Playlistname");
            String tag_list = msongitem.get(itemPosition).get("Tag_list");
            String playlistid = msongitem.get(itemPosition).get("getId");
            String song_count = msongitem.get(itemPosition).get("getSongscount");
            String image = msongitem.get(itemPosition).get("Imagepram");
            String publicx = msongitem.get(itemPosition).get("PublicX");
            String profile_image = msongitem.get(itemPosition).get("thumb");
            String u7 = gInstance.profileURL + profile_image;
            String name_ = msongitem.get(itemPosition).get("name");
            String subscriber_count = msongitem.get(itemPosition).get("subscriber_count");
            String plays_count = msongitem.get(itemPosition).get("plays_count");
            String admin_size=msongitem.get(itemPosition).get("admin_array_size");
            String super_admin_id=msongitem.get(itemPosition).get("super_admin_id");

            // Same first-non-empty-URL rule as in binding. The result overwrites the shared t300
            // field and is sent as "Imgurl".
            if (image != null) {
                if (image.length() > 0) {
                    List<String> myArray = Arrays.asList(image.split(","));
                    for (int di = 0; di < myArray.size(); di++) {
                        if (myArray.get(di).length() > 0) {
                            t300 = myArray.get(di).replace("large", "t300x300");
                            break;
                        }

                    }
                } else {
                    t300 = "No";
                }

            } else {
                t300 = "No";

            }

            // Starts the detail screen through globalsMusic.context. The row's fields, the
            // prefixed profile URL and the position travel as extras.
            Intent intent = new Intent(globalsMusic.context, my_playlist_screen_2.class);
            intent.putExtra("Imgurl", t300);
            intent.putExtra("playlistname", Playlistname);
            intent.putExtra("tag_list", tag_list);
            intent.putExtra("playlistid", playlistid);
            intent.putExtra("song_count", song_count);
            intent.putExtra("public_status", publicx);
            intent.putExtra("tag_list",tag_list);
            intent.putExtra("user_profile_image",u7);
            intent.putExtra("name",name_);
            intent.putExtra("subscriber_count",subscriber_count);
            intent.putExtra("plays_count",plays_count);
            intent.putExtra("position",itemPosition);
            intent.putExtra("admin_array_size",admin_size);
            intent.putExtra("super_admin_id",super_admin_id);
            intent.putExtra("followers",msongitem.get(itemPosition).get("followers"));


            globalsMusic.context.startActivity(intent);
        }
    }

    // json call to hit the webservice for fetching the playlist songs and playing them
    public class PlayList_Song_Json extends AsyncTask<String, Void, Void> {

        /**
         * Runs on the main thread before the request and shows a non-cancelable progress dialog
         * with a transparent window background.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            if (progressDialog != null && progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
                progressDialog.setCancelable(false);
                // The custom layout is set after show, when the dialog's own content has already
                // been created, so it replaces that content.
                progressDialog.setContentView(R.layout.progressdialog);
            }
        }

        @Override
        protected Void doInBackground(String... completeapi) {
            // The parameter is the totalItemCount field passed to execute, and a null becomes "0".
            totalItemCount = completeapi[0];

            if(totalItemCount==null){
                totalItemCount="0";
            }

            // Asks for 25 records starting at index 0 for the playlistid stored by the play-all
            // click.
            url_playlist = gInstance.URL+"web_suggestionplayliast.php?appversion="+gInstance.appversion+ "&deviceId="+gInstance.device_id+ "&interface=Android&mode=browsesongs&playlistid="+playlistid+ "&recordsonpage=25&startidx=0&userid="+userid+"&securitycode="+gInstance.securitycode;
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url_playlist).build();
                // A blocking OkHttp call, which is allowed here because doInBackground runs off
                // the main thread. Any I/O or parse failure lands in the catch below and sets ary
                // to null.
                Response response = client.newCall(request).execute();
                String responseData = response.body().string();
                Gson gson = new Gson();
                res_playlist_obj = gson.fromJson(responseData, Response_my_playlist_screen_2.class);


                // Errcode 100 marks success. Anything else sets ary to null, so onPostExecute
                // leaves the current queue alone.
                if (res_playlist_obj.getErrcode() == 100) {

                    // This is static and replaced only when errcode is 100. With any other
                    // errcode, the songs from an earlier call are still in it but are not
                    // converted below.
                    list_playlist_screen_2 = res_playlist_obj.getPlaylists();


                } else {
                    ary = null;
                    return null;
                }

                // ary is recreated on every run, so an empty answer still yields an empty list,
                // and onPostExecute then clears the queue. After a non-100 answer, or if an
                // exception is thrown during the run, ary is null and nothing is played.
                ary = new ArrayList<HashMap<String, String>>();
                if (list_playlist_screen_2 != null && list_playlist_screen_2.size() > 0) {
                    for (int i = 0; i < list_playlist_screen_2.size(); i++) {
                        // Each song gets a new map that combines the song's own fields with the
                        // playlist details saved by the play-all click. So every entry repeats the
                        // same playlist name, header image and owner data.
                        myHashMap = new HashMap<String, String>();

                        title = list_playlist_screen_2.get(i).getTitle();
                        genre = list_playlist_screen_2.get(i).getGenre();
                        art_url = list_playlist_screen_2.get(i).getArtwork_url();
                        stream_url = list_playlist_screen_2.get(i).getStream_url();
                        username = list_playlist_screen_2.get(i).getArtistname();
                        soundcloud_id = list_playlist_screen_2.get(i).getSoundcloud_id();
                        types = list_playlist_screen_2.get(i).getType();
                        // sound_id and soundcloud_id are both filled from getSoundcloud_id.
                        sound_id = list_playlist_screen_2.get(i).getSoundcloud_id();
                        song_id = list_playlist_screen_2.get(i).getId();
                        String tag_list = list_playlist_screen_2.get(i).getTag_list();
                        String playlist_id = list_playlist_screen_2.get(i).getPlaylistid();

                        // Fixed markers: this flag is "0" and "Favsongid" is "No" for every song
                        // built here.
                        myHashMap.put("KCSsongIsFromSoundCloud", "0");//global value
                        myHashMap.put("genre", genre);
                        myHashMap.put("artwork_url", art_url);
                        myHashMap.put("stream_url", stream_url);
                        myHashMap.put("title", title);
                        myHashMap.put("artistname", username);
                        myHashMap.put("soundcloud_id", soundcloud_id);
                        myHashMap.put("types", types);
                        myHashMap.put("sound_id", sound_id);
                        myHashMap.put("song_id", song_id);
                        myHashMap.put("tags",tag_list);
                        myHashMap.put("Favsongid", "No");
                        myHashMap.put("playlist_name",play_name);
                        myHashMap.put("playlist_id", playlist_id);
                        myHashMap.put("playlist_userid",userid);
                        myHashMap.put("songscount",songcount);
                        myHashMap.put("imgheader",t3001);
                        myHashMap.put("name",namee);
                        myHashMap.put("user_profile_image",user_profile_image);
                        myHashMap.put("subs_state",subs_state);
                        myHashMap.put("plays_count",playscount);
                        myHashMap.put("subscriber_count",subscribercount);
                        // cehcking 404 falg start
                        myHashMap.put("404_flag",list_playlist_screen_2.get(i).getS404_flag());
                        // cehcking 404 falg end

                        ary.add(myHashMap);

                    }
                }

                // end of parsing model
            } catch (Exception e) {
                e.printStackTrace();
                ary = null;

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);

            // Dismisses only if the dialog is still showing, because it may already be gone.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if (ary != null) {
                // Stops the service started by this adapter's previous play-all before the queue
                // is replaced.
                if (is != null) {
                    mContext.stopService(is);
                }

                // The shared queue is emptied, the index is set to 0 and the new songs are added
                // before the service is started. So index 0 points at the first new song when the
                // service receives its intent.
                gInstance.music_songs_arr_global.clear();
                gInstance.songindex = 0;
                gInstance.music_songs_arr_global.addAll(ary);

                is = new Intent(mContext, MusicService.class);
                // MusicService receives the PLAY action in the intent it is started with.
                is.setAction("com.welteza.music.action.PLAY");

                mContext.startService(is);

            }

        }
    }


    //asynctask for making public playlist webservice call . in this service user can change the state of make public status of playlist
    public class Make_Public_Playlist_JSon extends AsyncTask<Integer, Void, Void> {
        /**
         * pos is the adapter position given to execute. onPostExecute uses it to update pub_status
         * and the fragment's list.
         */
        int pos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses its own dialog field, so it leaves the play-all dialog alone.
            progressDialog1 = new ProgressDialog(mContext);
            if (progressDialog1 != null && progressDialog1.getWindow() != null) {
                progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog1.show();
                progressDialog1.setCancelable(false);
                progressDialog1.setContentView(R.layout.progressdialog);
            }
        }

        @Override
        protected Void doInBackground(Integer... completeapi) {
            pos=completeapi[0];

            // Mode "public" asks the server to toggle the playlist. The user name passes through
            // Uri.encode, so a name with spaces or ampersands stays inside one parameter.
            String url = gInstance.URL + "json_userplaylistMGM.php?" + "appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=public&playlistid=" + plid + "&userid=" + userid + "&name=" + Uri.encode(user_name) + "&securitycode=" + gInstance.securitycode;
            try {
                // gInstance.okhttp_request makes the HTTP call. Any exception, including a Gson
                // parse failure, leaves res_pub null.
                String response_string = gInstance.okhttp_request(url, mContext);
                Gson gson = new Gson();
                res_pub = gson.fromJson(response_string, Response_make_public_playlist.class);


            } catch (Exception e) {
                e.printStackTrace();
                res_pub = null;

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            if(progressDialog1!=null && progressDialog1.isShowing()){
                progressDialog1.dismiss();
            }
            // After a failed request or parse, res_pub is null and nothing happens,
            // leaving the checkbox as the dialog set it.
            if (res_pub != null) {

                // On errcode 100 the server's message is shown and the local state flips, "0" to
                // "1" and "1" to "0". The new value is mirrored into the fragment's static list
                // under "PublicX".
                if (res_pub.getErrcode() == 100) {
                    Toast.makeText(mContext,res_pub.getErrstr(),Toast.LENGTH_SHORT).show();

                    if(pub_status[pos].equals("0")){
                        pub_status[pos]="1";
                        // The size check only rules out an empty list, so get(pos) still needs pos
                        // to lie within that list.
                        if(my_playlist_fragment.play_list_value.size()>0) {
                            my_playlist_fragment.play_list_value.get(pos).put("PublicX", pub_status[pos]);
                        }

                    }else{
                        pub_status[pos]="0";
                        if(my_playlist_fragment.play_list_value.size()>0) {
                            my_playlist_fragment.play_list_value.get(pos).put("PublicX", pub_status[pos]);
                        }
                        //now hitting the api for push notification when the user make public playlist
                        if (res_pub.getCredits()!= null) {
                            // With 5 or more credits, the push request starts, the credits are
                            // added to the stored reward points and the reward popup opens. For
                            // credits "10" and a stored 20, the new total is 30 and the popup gets
                            // a difference of 10. Fewer than 5 credits are not added.
                            if (Integer.parseInt(res_pub.getCredits()) >= 5) {

                                new playlist_push().execute();
                                SharedPreferences prefs = mContext.getSharedPreferences("USER_REWARD_DETAILS", mContext.MODE_PRIVATE);
                                int restoredText = prefs.getInt("reward_point", 0);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("reward_point", restoredText + Integer.parseInt(res_pub.getCredits()));
                                editor.apply();
                                //now open the pop up screen to show the reward to user
                                Intent i = new Intent(mContext, Credit_pop_up_activity.class);
                                i.putExtra("difference", Integer.parseInt(res_pub.getCredits()));
                                i.putExtra("reward","reward");
                                mContext.startActivity(i);
                            }
                        }

                    }
                }

                // Errcode -1 shows the server's message and changes no state. Any other errcode
                // shows nothing.
                if (res_pub.getErrcode() == -1) {
                    Toast.makeText(mContext,res_pub.getErrstr(),Toast.LENGTH_SHORT).show();

                }
            }

        }
    }



    //json call to hit the webservice for the push notification of a playlist made public
    private class playlist_push extends AsyncTask<Void, Void, Void> {

        String _url;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... args) {

            // Builds the notification request for plid, with the user name and play_name encoded.
            // play_name holds whatever the last public toggle or play-all click stored there.
            _url = gInstance.URL + "newplaylistpush.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&playlistid=" + plid + "&userid=" + userid + "&name=" + Uri.encode(user_name) + "&playlistname=" + Uri.encode(play_name) + "&securitycode=" + gInstance.securitycode;
            try {
                // Failures are only printed. The credits and popup already handled in
                // onPostExecute do not depend on this request's result.
                String requestdata = gInstance.okhttp_request(_url, mContext);
                Gson gson = new Gson();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
