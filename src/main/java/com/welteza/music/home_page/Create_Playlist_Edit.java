/*
 * Lets the user edit an existing playlist's name and tags. onCreate fills the form from the intent
 * extras (name, id, cover image bytes) and from the comma-separated tags in globalsMusic, and
 * TagsEditText reports each tag change to onTagsChanged, which keeps the latest list in tags_lit.
 * The Update click checks the input, joins the tags with commas and starts
 * UpdatePlaylistJsonSuggest. That task sends a GET request, parses the JSON reply and, when
 * errcode is 100, writes the new values back to globalsMusic and to the selected row of
 * my_playlist_fragment.play_list_value. The click handler and the task share nameplay, tag_list,
 * plylist_nme and plylist_tag, so the handler must set them before execute is called.
 */
package com.welteza.music.home_page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.profile.Response_Edit_Profile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import mabbas007.tagsedittext.TagsEditText;

public class Create_Playlist_Edit extends Activity implements TagsEditText.TagsEditListener, View.OnClickListener {

    EditText name_playlist;
    ImageView img_relative;
    TextView cancel,btn_add;
    TagsEditText mTagsEditText;
    /**
     * Latest tag collection from onTagsChanged; it stays null until that callback first fires, and
     * the click handler branches on that null.
     */
    ArrayList<String> tags_lit;
    webAccessLib webAccessLibObj;
    globalsMusic gInstance;
    String val;
    /**
     * Comma-joined tags. The constructor sets it to "", each valid click rebuilds it from
     * tags_lit, and the task then replaces it with its URL-encoded form.
     */
    String tag_list,playlistname;
    /**
     * Name as typed, replaced by its URL-encoded form before the task puts it in the request URL.
     */
    String nameplay;
    static String namechange;
    /**
     * Unencoded name kept so globalsMusic gets readable text when the update succeeds.
     */
    String plylist_nme;
    /**
     * Joined tag string, set just before the task starts, copied to globalsMusic.playlist_tags on
     * success.
     */
    String plylist_tag;
    String playlistid;
    /**
     * Parsed server reply; it stays null if the request or parsing throws, and onPostExecute
     * treats null as failure.
     */
    Response_Edit_Profile obj_edit_profile;
    String mtag;
    public Create_Playlist_Edit() {
        tag_list = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_playlist);
        name_playlist = (EditText) findViewById(R.id.playlist_name);
        cancel = (TextView) findViewById(R.id.cancelcreate);
        btn_add = (TextView) findViewById(R.id.btn_create_playlist);
        img_relative = (ImageView) findViewById(R.id.img_relative);
        mTagsEditText = (TagsEditText) findViewById(R.id.tag_group);

        mTagsEditText.setTagsBackground(R.drawable.square);
        mTagsEditText.setTagsListener(this);
        mTagsEditText.setTagsWithSpacesEnabled(false);
        mTagsEditText.setThreshold(1);
        gInstance = globalsMusic.getInstance(this);
        webAccessLibObj = new webAccessLib(this);
        // Tag suggestions come from gInstance.playlist_tags_array, and a threshold of 1 shows them
        // after one typed character.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_dropdown_item_1,gInstance.playlist_tags_array);

        mTagsEditText.setAdapter(adapter);
        mTagsEditText.setThreshold(1);
        // The launching intent must carry the extras bundle and the "Bitmap" byte array; without
        // them this line or decodeByteArray below throws.
        Bundle b =getIntent().getExtras();
        playlistname= b.getString("playlistname");
        playlistid= b.getString("playlistid");
        byte[] byteArray = getIntent().getByteArrayExtra("Bitmap");
        name_playlist.setText(playlistname);
        try {
            // Splits the stored tags on commas and appends each with a trailing space as
            // separator, e.g. "rock,chill" appends "rock " then "chill ". Any exception, such as a
            // null playlist_tags, is swallowed and the tag field starts empty.
            List<String> elephantList = Arrays.asList(gInstance.playlist_tags.split(","));
           for(int i=0;elephantList.size()>i;i++){
               mTagsEditText.append(elephantList.get(i) + " ");
           }

        }catch (Exception e){

        }
        Typeface externalFont = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");


        cancel.setTypeface(externalFont);
        btn_add.setTypeface(externalFont);
        btn_add.setText("Update");
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        img_relative.setImageBitmap(bitmap);
        img_relative.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameplay = name_playlist.getText().toString();
                // counttext counts only non-space characters, so a name of "   " gives 0 and is
                // rejected as empty.
                String removedspacetext = nameplay.replace(" ", "");
                int counttext = removedspacetext.length();

                if (nameplay != null) {
                    plylist_nme = nameplay;
                    try {
                        // UTF-8 form encoding turns "My Mix" into "My+Mix"; plylist_nme has
                        // already kept the raw text.
                        nameplay = URLEncoder.encode(nameplay, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (tags_lit != null) {
                    tag_list = "";
                    // Joins with commas and no trailing comma: ["rock","chill","pop"] gives
                    // "rock,chill,pop".
                    for(int i = 0 ; i<tags_lit.size();i++) {
                        if(tags_lit.size() != i+1){
                            val = tags_lit.get(i) + ",";
                        }else{
                            val = tags_lit.get(i);
                        }
                        tag_list = tag_list + val ;
                    }
                    // Needs at least two tags and a name with a non-space character that is not
                    // the word null in any of the three listed casings.
                    if(tags_lit.size() >= 2 && tags_lit != null) {
                        if(counttext != 0 && !nameplay.equals("NULL") && !nameplay.equals("null") && !nameplay.equals("Null")){
                            // A backspace character is appended to the joined tags. This same
                            // string is sent to the server and later stored in globalsMusic.
                            tag_list = tag_list  + "\b";
                            plylist_tag = tag_list;
                            new UpdatePlaylistJsonSuggest().execute();
                        }else{
                            Toast.makeText(Create_Playlist_Edit.this, "Name of playlist can not be empty", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(Create_Playlist_Edit.this, " Add Atleast two tags", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    // When tags_lit is null, an empty name gets the empty-name message and any
                    // other name gets the two-tags message.
                    if (nameplay.length() == 0 && nameplay.isEmpty()) {
                        Toast.makeText(Create_Playlist_Edit.this, "Name of playlist can not be empty", Toast.LENGTH_SHORT).show();

                    }else{
                        Toast.makeText(Create_Playlist_Edit.this, "Add atleast  two tags", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    @Override
    public void onTagsChanged(Collection<String> tags) {
        // The cast assumes the listener receives an ArrayList; any other Collection type would
        // throw ClassCastException.
        tags_lit = (ArrayList<String>) tags;
    }

    @Override
    public void onEditingFinished() {
    }

    public class UpdatePlaylistJsonSuggest extends AsyncTask<Void, Void, Void> {
        String url = "", JSONstr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            if (tag_list != null) {
                try {
                    // Encodes the tag string in place, so commas become %2C: "rock,chill" is sent
                    // as "rock%2Cchill".
                    tag_list = URLEncoder.encode(tag_list, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // The name and tags are already encoded here; the other parameters come straight from
            // globalsMusic.
            url = gInstance.URL + "web_userplaylistupdate.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=update&playlistname=" + nameplay + "&tag_list=" + tag_list +
                    "&playlistid="+playlistid;

            if (gInstance.user_country != null)
                url = url + "&country=" + gInstance.user_country;

            url = url + "&securitycode=" + gInstance.securitycode;
            try {
                // Turns any raw spaces that remain, for example in unencoded global values, into
                // %20.
                url = url.replaceAll(" ", "%20");
                JSONstr = webAccessLibObj.sendHTTPRequestUsingGet(url);
                Gson gson = new Gson();
                // A network or parse exception is caught, leaving obj_edit_profile unset so
                // onPostExecute shows the failure message.
                obj_edit_profile = gson.fromJson(JSONstr, Response_Edit_Profile.class);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (obj_edit_profile != null) {
                // Only errcode 100 counts as success; any other code shows no message and leaves
                // the screen open.
                if (obj_edit_profile.getErrcode() == 100) {
                    gInstance.playlist_name = plylist_nme;
                    gInstance.playlist_tags = plylist_tag;
                    Toast.makeText(Create_Playlist_Edit.this, obj_edit_profile.getErrstr(), Toast.LENGTH_SHORT).show();
                    // Updates the row at my_playlist_fragment.posi so the playlist list shows the
                    // new name and tags; skipped when the list is empty.
                    if(my_playlist_fragment.play_list_value.size()>0){
                        my_playlist_fragment.play_list_value.get(my_playlist_fragment.posi).put("Playlistname",gInstance.playlist_name);
                        my_playlist_fragment.play_list_value.get(my_playlist_fragment.posi).put("Tag_list",gInstance.playlist_tags);
                    }
                    finish();

                    }
            } else
            {
                Toast.makeText(Create_Playlist_Edit.this, "unfortunately failed!!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
