/*
 * Lets the user name a new playlist, tag it with at least two tags, and then add the song passed
 * in the launching intent to that playlist. onCreate reads the song details from intent extras and
 * the user's mood, weather and identity from shared preferences, sets up the tag input, and starts
 * an IP location lookup when the shared singleton has no country yet. The create button validates
 * the input and calls AddPlaylistJsonSuggest. On success, that method stores the new playlist id
 * and reward in fields and chains AddSongToPlaylistJsonSuggest, which opens the playlist screen
 * when the song is added. Both requests read location values from gInstance, which IP_Location may
 * fill asynchronously, so the create step needs the lookup to have finished first.
 */
package com.welteza.music.home_page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.model.Response_Loction_API;
import com.welteza.music.home_page.model.Response_Playlist_tag;
import com.welteza.music.home_page.model.Response_playlist_created;
import com.welteza.music.home_page.single_methods.Event_log_to_server;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.welteza.music.urls.RetrofitIpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import mabbas007.tagsedittext.TagsEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePlaylistActivity extends Activity implements TagsEditText.TagsEditListener, View.OnClickListener {

    /**
     * Tag input whose listener is this activity, so every edit replaces tags_lit through
     * onTagsChanged.
     */
    TagsEditText mTagsEditText;
    EditText name_playlist;
    TextView btn_add, titletxt, addtag, cancel;
    webAccessLib webAccessLibObj;

    /**
     * Comma-joined tag string sent with the create request; it is rebuilt from tags_lit on each
     * button press.
     */
    String tag_list = "";
    ArrayList<String> b = new ArrayList<>();
    ArrayList<String> time = new ArrayList<>(Arrays.asList("hello","there","world"));

    ImageView img_relative;
    String t300;
    String weather, temp;
    String thumb;
    String userid;
    String login_username;
    String mtag, mood, activity;
    /**
     * Stays null until the tag field first changes, which the click handler uses to tell "no tags
     * touched" from "too few tags".
     */
    ArrayList<String> tags_lit;
    String tags_song, val;
    String[] tags;
    /**
     * Zero until the create response arrives; the add-song query reads it, so that request only
     * runs after the create callback sets it.
     */
    int playlistid;
    String imgurl, artistname, genre, soundcloud_id, stream_url, KCSsongIsFromSoundCloud, marray;
    ProgressDialog progressDialog;
    /**
     * The create response is kept in a field because the add-song success handler reads its first
     * playlist to fill the extras for the next screen.
     */
    Response_playlist_created add_playlist_obj, add_song_obj;
    Response_Loction_API location_obj;
    Response_Playlist_tag res_tag;
    /**
     * Credits value from the create response, forwarded unchanged as the "new_playlist_reward"
     * extra.
     */
    String new_playlist_reward;
    /**
     * When this equals "fromsoundcloud", its query branch in AddSongToPlaylistJsonSuggest replaces
     * whatever the earlier branches built.
     */
    String FromMusicPlayer;
    String nameplay;

    /**
     * Shared singleton holding the base URL, app and device ids, the security code and the
     * location fields that IP_Location writes.
     */
    globalsMusic gInstance;
    String title,title_value;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_playlist);

        btn_add = (TextView) findViewById(R.id.btn_create_playlist);
        titletxt = (TextView) findViewById(R.id.txttitle_play);
        addtag = (TextView) findViewById(R.id.addtags);

        gInstance=globalsMusic.getInstance(this);
        img_relative = (ImageView) findViewById(R.id.img_relative);
        cancel = (TextView) findViewById(R.id.cancelcreate);

        progressDialog = new ProgressDialog(CreatePlaylistActivity.this);
        webAccessLibObj = new webAccessLib(CreatePlaylistActivity.this);

        name_playlist = (EditText)findViewById(R.id.playlist_name);
        // The caller passes the artwork as encoded image bytes, which are decoded further down
        // into the header ImageView.
        byte[] byteArray = getIntent().getByteArrayExtra("Bitmap");
        imgurl = getIntent().getStringExtra("IMG");
        title=getIntent().getStringExtra("title");

        Typeface font_light = Typeface.createFromAsset( getAssets(), "proximanovasoft_regular.otf" );
        cancel.setTypeface(font_light);
        addtag.setTypeface(font_light);
        titletxt.setTypeface(font_light);


        // The lookup is asynchronous, so user_country may still be null when the user taps create;
        // AddPlaylistJsonSuggest checks for that and asks the user to retry. Any exception here is
        // swallowed so the screen still opens.
        try {
            if(gInstance.user_country == null || gInstance.user_country.isEmpty())
            {
                IP_Location();
            }

        }catch (Exception e)
        {}
        // These extras feed only the add-song query; KCSsongIsFromSoundCloud and FromMusicPlayer
        // decide which branch builds it.
        artistname = getIntent().getStringExtra("artistname");
        genre = getIntent().getStringExtra("genre");
        tags_song = getIntent().getStringExtra("tags");
        stream_url = getIntent().getStringExtra("stream_url");
        soundcloud_id = getIntent().getStringExtra("soundcloud_id");
        KCSsongIsFromSoundCloud = getIntent().getStringExtra("KCSsongIsFromSoundCloud");
        FromMusicPlayer = getIntent().getStringExtra("FromMusicPlayer");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        String _urlParameters = gInstance.URL+"web_songsMGM.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface=Android&mode=addsong&playlistid="+playlistid+"&tag_list="+tag_list+"&userid=" + userid + "&address=" + gInstance.city
                +"&artistname=" + artistname +"&artwork_url="+imgurl+"&date=" + gInstance.date+"&genre=" + genre+
                "&latitude=" + gInstance.curr_lat+"&longitude=" + gInstance.curr_lon+"&stream_url=" + stream_url+"&soundcloud_id=" + soundcloud_id+
                "&temperature="+temp+" \\U00b0C&timeZone="+gInstance.timezone+"&title=" + title +"&weather_conditions="+weather+"&securitycode="
                +gInstance.securitycode;

        // Mood and activity default to null when they were never saved, while temperature and
        // weather default to the empty string.
        SharedPreferences pref = this.getSharedPreferences("ACTIVITY_MODE", Context.MODE_PRIVATE);
        mood = pref.getString("MOOD", null);
        activity = pref.getString("ACTIVITY", null);
        temp = pref.getString("Temp", "");
        weather = pref.getString("Weather", "");


        // The user id and display name go into both requests and the event log, and thumb prefixes
        // the stored image name with the profile base URL.
        SharedPreferences pref1 = this.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = pref1.getString("USERID", null);
        login_username = pref1.getString("NAME", null);
        thumb = gInstance.profileURL + pref1.getString("IMAGE", null);

        String[] MOODS = new String[] {
                mood,activity
        };

        mTagsEditText = (TagsEditText) findViewById(R.id.tag_group);
        mTagsEditText.setTagsBackground(R.drawable.square);
        mTagsEditText.setTagsListener(this);
        // Tags cannot contain spaces, and a threshold of 1 shows suggestions from
        // gInstance.playlist_tags_array after the first typed character.
        mTagsEditText.setTagsWithSpacesEnabled(false);
        mTagsEditText.setThreshold(1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, R.layout.simple_dropdown_item_1, gInstance.playlist_tags_array);

        mTagsEditText.setAdapter(adapter);
        mTagsEditText.setThreshold(1);
        // Joins the two preference values, for example "happy" and "workout" give "happy,workout".
        mtag = mood+","+activity;

        img_relative.setImageBitmap(bmp);

        // CENTER_CROP fills the view and trims the image edges instead of letterboxing it.
        img_relative.setScaleType(ImageView.ScaleType.CENTER_CROP);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameplay = name_playlist.getText().toString();

                // Counts the non-space characters, so a name of only spaces gives 0 and is
                // rejected like an empty one.
                int count_title = nameplay.replace(" ","").length();

                if(tags_lit != null){
                    tag_list="";

                    // Puts a comma after each tag except the last, for example
                    // ["rock","chill","night"] becomes "rock,chill,night".
                    for (int i=0;i<tags_lit.size();i++)
                    {
                        if (tags_lit.size()!=i+1)
                        {
                            val=tags_lit.get(i)+",";
                        }
                        else
                        {
                            val=tags_lit.get(i);
                        }
                        tag_list+= val;
                    }

                    // With fewer than two tags only a toast is shown and no request is sent.
                    if (tags_lit.size()<2 || tags_lit == null)
                    {
                        Toast.makeText(CreatePlaylistActivity.this," Add Atleast two tags",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Blank names are rejected, and so are the literal words "NULL", "null"
                        // and "Null".
                        if (count_title == 0 || nameplay.equals("NULL")|| nameplay.equals("null") || nameplay.equals("Null"))
                        {
                            Toast.makeText(CreatePlaylistActivity.this, "Name of playlist can not be empty", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // A backspace character is appended as the final character of tag_list
                            // just before it is sent.
                            tag_list+= "\b";
                            AddPlaylistJsonSuggest();
                        }
                    }
                }
                else {
                    // When the tags were never edited, no request is sent either way: an empty
                    // name gets the name message and any other name gets the tag message.
                    if (nameplay.length() == 0 && nameplay.isEmpty()) {
                        Toast.makeText(CreatePlaylistActivity.this, "Name of playlist can not be empty", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CreatePlaylistActivity.this, "Add atleast  two tags", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Stores the library's collection as an ArrayList reference; the click handler reads it later
     * rather than copying it here.
     */
    @Override public void onTagsChanged(Collection<String> tags) {
        tags_lit = (ArrayList<String>) tags;
    }

    @Override public void onEditingFinished() {

    }

    /**
     * Sends the create request with the entered name and tag_list. A network failure dismisses the
     * dialog and shows a message.
     */
    private void AddPlaylistJsonSuggest(){

        // The dialog is skipped once onPause has set it to null. It is made non-cancelable, so the
        // user cannot dismiss it while the create request runs.
        if (progressDialog != null && progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }

           // The create request carries the country from the IP lookup; if the lookup has not
           // filled it yet, the dialog is closed and the user is asked to try again.
           if (gInstance.user_country==null) {
               if (progressDialog != null && progressDialog.isShowing())
                   progressDialog.dismiss();
               Toast.makeText(CreatePlaylistActivity.this,"try again!!",Toast.LENGTH_SHORT).show();
               return;
           }
        // Sends version "4.0", device id, "Android", mode "create", the entered name, tag_list,
        // user id, country and security code.
        Call<String> call = RetrofitClientString.getInstance()
                .getApi()
                .AddPlaylist("4.0",gInstance.device_id,"Android","create",nameplay,tag_list,userid,gInstance.user_country,"YOUR_SECURITY_CODE");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {

                if (response.isSuccessful()){
                    try {
                        String responseString = response.body();
                        Gson gson = new Gson();
                        // Parses the raw string body with Gson into the shared
                        // Response_playlist_created model.
                        add_playlist_obj = gson.fromJson(responseString, Response_playlist_created.class);
                        if(progressDialog!=null)
                        {
                        if (progressDialog.isShowing()) {

                                progressDialog.dismiss();
                            }
                        }
                        if(add_playlist_obj != null) {
                            // Error code "100" is the success case: the id and credits are saved
                            // before the song request is chained, because that request reads
                            // playlistid. Any other code shows the server's message and closes the
                            // screen.
                            if (add_playlist_obj.getErrcode().equals("100")){
                                playlistid = add_playlist_obj.getPlaylistid();
                                new_playlist_reward = add_playlist_obj.getCredits();
                                AddSongToPlaylistJsonSuggest();
                            }
                        else
                            {
                            Toast.makeText(CreatePlaylistActivity.this, add_playlist_obj.getErrstr(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        }
                        else{
                            Toast.makeText(CreatePlaylistActivity.this,"try again!!",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure on create keeps the activity open, so the user can press
                // create again.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(CreatePlaylistActivity.this,"try again!!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a GET path for mode=addsong from the song extras and location fields and sends it; on
     * success it opens the new playlist screen and closes this one. The encoded locals declared
     * below shadow the fields of the same names, so the fields keep their raw values.
     */
    private void AddSongToPlaylistJsonSuggest(){

        String query1="";
        // Title, artist and genre arrive encoded from AddSongToPlaylist. The stream URL, artwork URL
        // and user name are percent-encoded here so reserved characters stay inside their values.
        String stream_url = Uri.encode(this.stream_url), imgurl = Uri.encode(this.imgurl), login_username = Uri.encode(this.login_username);

        // Values "1" and "0" build the same query. Any other value leaves query1 empty unless the
        // FromMusicPlayer branch below applies.
        if (KCSsongIsFromSoundCloud.equals("1"))
        {
            query1 = "web_songsMGM.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface=Android&mode=addsong&playlistid="+playlistid+"&userid=" + userid +
                    "&artistname=" + artistname +"&stream_url=" + stream_url+"&soundcloud_id=" + soundcloud_id+"&title=" + title;
            // Optional parameters are appended only when present and not the literal text "null",
            // for example a genre of "null" adds no &genre.
            if (tags_song != null && !tags_song.equals("null")) {
                query1 += "&tag_list=" + tags_song;
            }
            if (gInstance.city != null && !gInstance.city.equals("null")) {
                query1 += "&address=" + gInstance.city;
            }

            if (imgurl != null && !imgurl.equals("null")) {
                query1 += "&artwork_url=" + imgurl;
            }
            if (gInstance.date != null && !gInstance.date.equals("null")) {
                query1 += "&date=" + gInstance.date;
            }
            if (genre != null && !genre.equals("null")) {
                query1 += "&genre=" + genre;
            }
            if (gInstance.curr_lat != null && !gInstance.curr_lat.equals("null")) {
                query1 += "&latitude=" + gInstance.curr_lat;
            }
            if (gInstance.curr_lon != null && !gInstance.curr_lon.equals("null")) {
                query1 += "&longitude=" + gInstance.curr_lon;
            }
            // Name and security code are appended whatever their values, unlike the optional
            // fields above.
            query1 += "&name=" + login_username;
            query1 += "&securitycode=" + gInstance.securitycode;
        }

        if(KCSsongIsFromSoundCloud.equals("0"))
           {
               query1 = "web_songsMGM.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface=Android&mode=addsong&playlistid="+playlistid+"&userid=" + userid +
                   "&artistname=" + artistname +"&stream_url=" + stream_url+"&soundcloud_id=" + soundcloud_id+"&title=" + title;
               if (tags_song != null && !tags_song.equals("null")) {
               query1 += "&tag_list=" + tags_song;
               }
           if (gInstance.city != null && !gInstance.city.equals("null")) {
               query1 += "&address=" + gInstance.city;
           }

           if (imgurl != null && !imgurl.equals("null")) {
               query1 += "&artwork_url=" + imgurl;
           }
               if (gInstance.date != null && !gInstance.date.equals("null")) {
                   query1 += "&date=" + gInstance.date;
               }
               if (genre != null && !genre.equals("null")) {
                   query1 += "&genre=" + genre;
               }
               if (gInstance.curr_lat != null && !gInstance.curr_lat.equals("null")) {
                   query1 += "&latitude=" + gInstance.curr_lat;
               }
               if (gInstance.curr_lon != null && !gInstance.curr_lon.equals("null")) {
                   query1 += "&longitude=" + gInstance.curr_lon;
               }
               query1 += "&name=" + login_username;
               query1 += "&securitycode=" + gInstance.securitycode;
           }
           // This branch starts from a fresh string, so it overrides the result of either branch
           // above.
           if (FromMusicPlayer!=null && FromMusicPlayer.equals("fromsoundcloud")){
               query1 = "web_songsMGM.php?appversion="+gInstance.appversion+"&deviceId="+gInstance.device_id+"&interface=Android&mode=addsong&playlistid="+playlistid+"&userid=" + userid +
                       "&artistname=" + artistname +"&stream_url=" + stream_url+"&soundcloud_id=" + soundcloud_id+"&title=" + title;
               if (tags_song != null && !tags_song.equals("null")) {
                   query1 += "&tag_list=" + tags_song;
               }
               if (gInstance.city != null && !gInstance.city.equals("null")) {
                   query1 += "&address=" + gInstance.city;
               }

               if (imgurl != null && !imgurl.equals("null")) {
                   query1 += "&artwork_url=" + imgurl;
               }
               if (gInstance.date != null && !gInstance.date.equals("null")) {
                   query1 += "&date=" + gInstance.date;
               }
               if (genre != null && !genre.equals("null")) {
                   query1 += "&genre=" + genre;
               }
               if (gInstance.curr_lat != null && !gInstance.curr_lat.equals("null")) {
                   query1 += "&latitude=" + gInstance.curr_lat;
               }
               if (gInstance.curr_lon != null && !gInstance.curr_lon.equals("null")) {
                   query1 += "&longitude=" + gInstance.curr_lon;
               }
               query1 += "&name=" + login_username;
               query1 += "&securitycode=" + gInstance.securitycode;
           }

        // Only spaces are escaped here, for example "My Song" becomes "My%20Song"; other
        // characters pass through as they are.
        String _urlParameters = query1.replaceAll(" ", "%20");

        // The whole relative path, query included, is handed to getAll_token as one string.
        Call<String> call = RetrofitClientString.getInstance()
                .getApi()
                .getAll_token(_urlParameters);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final retrofit2.Response<String> response) {

                if (response.isSuccessful()){
                    try {
                        String responseString = response.body();
                        Gson gson = new Gson();
                        add_song_obj = gson.fromJson(responseString, Response_playlist_created.class);
                        if (add_song_obj != null) {
                            // Success needs a non-null error string as well as code "100"; any
                            // other parsed response falls through to finish() with no message.
                            if (add_song_obj.getErrstr() != null && add_song_obj.getErrcode().equals("100")) {
                                // Logs a "playlist" event for this song id with the user id,
                                // thumbnail and name.
                                new Event_log_to_server().send_to_server(CreatePlaylistActivity.this,"playlist",String.valueOf(soundcloud_id),"123",userid,thumb,login_username);
                                Toast.makeText(CreatePlaylistActivity.this, "add song to playlist successully!!", Toast.LENGTH_SHORT).show();
                                // Imagepram is a comma-separated list of artwork URLs. The first
                                // non-empty entry is used with "large" replaced by "t300x300", for
                                // example "a-large.jpg,b-large.jpg" gives "a-t300x300.jpg". A null
                                // or empty value gives "No".
                                String mpram = add_song_obj.getPlaylists().get(0).getImagepram();

                                if (mpram != null) {
                                    if (mpram.length() > 0) {
                                        List<String> artwork_url = Arrays.asList(mpram.split(","));
                                        for (int i = 0; i < artwork_url.size(); i++) {
                                            if (artwork_url.get(i).length() > 0) {
                                                t300 = artwork_url.get(i);

                                                t300=t300.replace("large", "t300x300");
                                                break;
                                            }
                                        }
                                    } else
                                        t300 = "No";
                                } else
                                    t300 = "No";

                                // The playlist name, tags, id, owner and counts come from the
                                // create response, while the song count and flag are fixed at "1".
                                Intent in = new Intent(CreatePlaylistActivity.this, my_playlist_screen_2.class);
                                in.putExtra("Imgurl", t300);
                                in.putExtra("playlistname", add_playlist_obj.getPlaylists().get(0).getPlaylistname());
                                in.putExtra("tag_list", add_playlist_obj.getPlaylists().get(0).getTag_list());
                                in.putExtra("playlistid", add_playlist_obj.getPlaylists().get(0).getId());
                                in.putExtra("song_count", "1");
                                in.putExtra("public_status", add_playlist_obj.getPlaylists().get(0).getPublicX());
                                in.putExtra("user_profile_image", add_playlist_obj.getPlaylists().get(0).getAvatar());
                                in.putExtra("name", add_playlist_obj.getPlaylists().get(0).getName());
                                in.putExtra("subscriber_count", add_playlist_obj.getPlaylists().get(0).getSubscribers());
                                in.putExtra("plays_count", add_playlist_obj.getPlaylists().get(0).getTotallisten());
                                in.putExtra("super_admin_id", add_playlist_obj.getPlaylists().get(0).getUserid());
                                in.putExtra("flag", "1");
                                in.putExtra("new_playlist_reward", new_playlist_reward);
                                startActivity(in);
                                // Empties the static list held by my_playlist_fragment, keeping
                                // the same list object, when that list exists.
                                if (my_playlist_fragment.play_list_value != null) {
                                    my_playlist_fragment.play_list_value.clear();
                                }
                            }
                        } else
                            Toast.makeText(CreatePlaylistActivity.this, "try again!!", Toast.LENGTH_SHORT).show();
                        // Runs after any parsed response, so the screen closes whether or not the
                        // song was added.
                        finish();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike a create failure, a failure here closes the screen, because the playlist
                // already exists by this point.
                Toast.makeText(CreatePlaylistActivity.this, "try again!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    /**
     * Dismisses the dialog and drops the reference; later code null-checks progressDialog, so
     * requests still in flight skip the dialog instead of touching it.
     */
    @Override
    public void onPause() {

        super.onPause();
        if (progressDialog != null) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
    }
        progressDialog = null;
}


    /**
     * Looks up the device's country, city, region and coordinates from its public IP. On a
     * "success" status with a non-empty country, it writes them into gInstance and persists them
     * with the IP in USER_DETAILS.
     */
    private void IP_Location(){
        Call<String> call = RetrofitIpRequest.getInstance()
                .getApi()
                .getIp("json?key=YOUR_API_KEY");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                if (response.isSuccessful()){
                    try {
                        String responseString = response.body();
                        Gson gson = new Gson();
                        location_obj = gson.fromJson(responseString, Response_Loction_API.class);
                        if(location_obj != null) {
                            // Responses without a country change nothing, so user_country stays
                            // unset and the create step keeps asking the user to retry.
                            if (location_obj.getStatus().equals("success") && location_obj.getCountry()!= null && !location_obj.getCountry().isEmpty()) {
                                String user_ip = location_obj.getQuery();
                                gInstance.user_country = location_obj.getCountry();
                                gInstance.city = location_obj.getCity();
                                gInstance.regionName = location_obj.getRegionName();
                                // Latitude and longitude are stored as strings because the
                                // add-song query compares them against the text "null".
                                gInstance.curr_lat = location_obj.getLat()+"";
                                gInstance.curr_lon = location_obj.getLon()+"";
                                SharedPreferences.Editor edit = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).edit();
                                edit.putString("USERIP", user_ip);
                                edit.putString("COUNTRY", gInstance.user_country);
                                edit.putString("CITY",gInstance.city);
                                edit.putString("REGION",gInstance.regionName);
                                edit.putString("LAT", gInstance.curr_lat);
                                edit.putString("LONG",gInstance.curr_lon);
                                // apply() writes the preferences in the background, while the
                                // gInstance fields are usable immediately.
                                edit.apply();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // Failures are ignored; the create step's country check is what reports the missing
            // location to the user.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

}
