/*
 * Shows a small pop-up with no title bar for one of the user's playlists, with the playlist's
 * title, its cover image and two actions. The launching intent supplies the title, the playlist's
 * index and id, and a comma-separated image list, while the stored user id and name come from the
 * USER_DETAILS preferences. Sharing reads the entry at that index from
 * my_playlist_fragment.play_list_value and hands it to the global share routine. Deleting sends a
 * deleteplaylist request through Retrofit and, on success, removes the same index from that shared
 * list before closing. The index must therefore still match that list when either action runs.
 */
package com.welteza.music.home_page;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.model.NavDrawerItem;
import com.welteza.music.home_page.model.Response_song_add_to_playlist;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopupPlaylist extends Activity {
    /**
     * Index of this playlist in my_playlist_fragment.play_list_value; both the share and the
     * delete path use it, so it must stay aligned with that list.
     */
    int pos;
    ListView list;
    TextView title;
    ImageView titleimg;
    String titletxt,user_name;
    ArrayList<NavDrawerItem> listval;
    ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<HashMap<String, String>>();
    PopupAdapter adapter;
    String t300,tags,Img;
    globalsMusic gInstance;
    String userid,playlistid;
    /**
     * Parsed reply of the delete request; its errcode decides which message is shown and whether
     * the list entry is removed.
     */
    Response_song_add_to_playlist delete_playlist_obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features that are
        // requested after the content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pop_up_option);

        gInstance = globalsMusic.getInstance(this);

        titleimg = (ImageView)findViewById(R.id.titleimg);
        title=(TextView)findViewById(R.id.titleoption);
        list=(ListView)findViewById(R.id.listoption);
        // USERID and NAME fall back to null when the user details were never stored.
        SharedPreferences prefs = this.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        userid = prefs.getString("USERID", null);
        user_name = prefs.getString("NAME", null);

        Bundle b = getIntent().getExtras();
        titletxt = b.getString("title");
        pos=b.getInt("position");
        playlistid=b.getString("id");
        Img = b.getString("Img");

        // Uses the first non-empty entry of the comma-separated image list, with every "large" in
        // it turned into "t300x300" for bigger artwork; for example "a/x-large.jpg,b.jpg" loads
        // "a/x-t300x300.jpg". A null or empty value shows the artist placeholder, while a list
        // made only of empty parts, such as ",", loads nothing and leaves the layout's own image.
        if(Img!=null) {
            if (Img.length() > 0) {
                List<String> myList = new ArrayList<String>(Arrays.asList(Img.split(",")));
                for (int j = 0; j<myList.size(); j++) {
                    if (myList.get(j).length() > 0) {
                        t300 = myList.get(j).replace("large", "t300x300");
                        Picasso.with(this).load(t300).into(titleimg);
                        break;
                    }
                }
            } else {
                        titleimg.setImageResource(R.drawable.artistplaceholder);
             }
        }else{
            titleimg.setImageResource(R.drawable.artistplaceholder);
        }
        if(titletxt!=null) {
            title.setText(titletxt);
        }
        title.setText(titletxt);
        // Row order fixes the click handling below: position 0 is share and position 1 is delete.
        listval = new ArrayList<NavDrawerItem>();
        listval.add(new NavDrawerItem("Share Playlist", R.drawable.share));
        listval.add(new NavDrawerItem("Delete Playlist", R.drawable.deletepin));
        adapter = new PopupAdapter(getApplicationContext(),listval);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {

                if(i==0){

                    // The share payload is a single map with fixed keys. It is filled from the
                    // playlist entry at pos, the stored user id and name, and the profile URL
                    // prefix joined to the entry's thumb value. Its image is cut down to the first
                    // non-empty part in the same way as the header image.
                    ArrayList<HashMap<String, String>> share_arr=new  ArrayList<HashMap<String, String>>();
                    HashMap<String, String> track=new HashMap<String, String>();
                    String t300="";
                    String img=my_playlist_fragment.play_list_value.get(pos).get("Imagepram");
                    if(img!=null && img.length()>0) {
                        List<String> myList = new ArrayList<String>(Arrays.asList(img.split(",")));
                        for (int j = 0; j<myList.size(); j++) {
                            if (myList.get(j).length() > 0) {
                                 t300 = myList.get(j).replace("large", "t300x300");
                                 img=t300;
                                break;
                            }
                        }
                    }

                    track.put("id",my_playlist_fragment.play_list_value.get(pos).get("getId"));
                    track.put("followers",my_playlist_fragment.play_list_value.get(pos).get("followers"));
                    track.put("imagepram",img);
                    track.put("name",user_name);
                    track.put("playlistname",my_playlist_fragment.play_list_value.get(pos).get("Playlistname"));
                    track.put("songscount",my_playlist_fragment.play_list_value.get(pos).get("getSongscount"));
                    track.put("subscribers",my_playlist_fragment.play_list_value.get(pos).get("subscriber_count"));
                    track.put("tag_list",my_playlist_fragment.play_list_value.get(pos).get("Tag_list"));
                    track.put("totallisten",my_playlist_fragment.play_list_value.get(pos).get("plays_count"));
                    track.put("type","playlist");
                    track.put("userid",userid);
                    track.put("userimage",gInstance.profileURL+my_playlist_fragment.play_list_value.get(pos).get("thumb"));
                    share_arr.add(track);

                    gInstance.share_playlist(share_arr,PopupPlaylist.this);
                }
                if(i == 1){
                    DeleteUserPlayList();
                }
            }
        });
    }

    /**
     * Asks the server to delete playlistid for userid; the reply arrives asynchronously and is
     * handled in the callback.
     */
    private void DeleteUserPlayList() {
        Call<String> call = RetrofitClientString.getInstance().getApi().getSongsMGM(gInstance.appversion,gInstance.device_id,"Android",
                "deleteplaylist",playlistid,userid,"YOUR_API_KEY");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-successful HTTP status or a null parse result shows nothing and keeps the
                // pop-up open; an exception while parsing or handling the reply is only printed.
                if (response.isSuccessful()) {
                    try {
                        String res = response.body();
                        Gson g = new Gson();
                        delete_playlist_obj = g.fromJson(res, Response_song_add_to_playlist.class);
                        if (delete_playlist_obj != null) {
                            // Errcode 100 means the playlist was deleted: the entry at pos is
                            // removed from the shared list so the playlist screen no longer shows
                            // it, and then the server's message is shown. Errcode -1 shows the
                            // server's message without touching the list, and any other code shows
                            // a generic retry message. All three branches close the pop-up.
                            if (delete_playlist_obj.getErrcode() == 100) {
                                if(my_playlist_fragment.play_list_value != null){
                                    my_playlist_fragment.play_list_value.remove(pos);
                                }
                                CharSequence text = delete_playlist_obj.getErrstr();
                                int duration = Toast.LENGTH_SHORT;
                                Toast toast = Toast.makeText(PopupPlaylist.this, text, duration);
                                toast.show();
                                PopupPlaylist.this.finish();
                            } else if (delete_playlist_obj.getErrcode() == -1) {
                                CharSequence text = delete_playlist_obj.getErrstr();
                                int duration = Toast.LENGTH_SHORT;
                                Toast toast = Toast.makeText(PopupPlaylist.this, text, duration);
                                toast.show();
                                PopupPlaylist.this.finish();
                            } else {
                                CharSequence text = "try again!!";
                                int duration = Toast.LENGTH_SHORT;
                                Toast toast = Toast.makeText(PopupPlaylist.this, text, duration);
                                toast.show();
                                PopupPlaylist.this.finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
