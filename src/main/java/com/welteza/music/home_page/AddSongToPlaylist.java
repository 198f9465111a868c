/*
 * Shows the signed-in user's playlists in a paged list and adds one song, described by Intent
 * extras, to whichever playlist is tapped. onCreate reads user data from two SharedPreferences
 * files, starts the first playlist load, URL-encodes the song's title, tags, artist and genre, and
 * captures a screenshot to pass to CreatePlaylistActivity. Scrolling to the end raises limit by 25
 * and reloads the whole list. A tap on a playlist with fewer than 40 songs calls
 * AddSongToPlaylistJsonSuggest, which sends a GET request built by hand as a URL string and, on
 * code 100, opens my_playlist_screen_2. list_playlist and adapter are replaced on every load, and
 * the click and add callbacks index into list_playlist by position, so the two must stay in step.
 */
package com.welteza.music.home_page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.adapter.adapter_popup_playlist_play;
import com.welteza.music.home_page.model.BlurBuilder;
import com.welteza.music.home_page.model.Response_my_playlist_screen_1;
import com.welteza.music.home_page.model.Response_song_add_to_playlist;
import com.welteza.music.home_page.single_methods.Event_log_to_server;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddSongToPlaylist extends AppCompatActivity {

    TextView add_text, addnew;
    /**
     * Replaced by each successful load; the positions handed to click handlers and
     * AddSongToPlaylistJsonSuggest index into this list.
     */
    public List<Response_my_playlist_screen_1.PlaylistsBean> list_playlist;
    ListView list_play;
    String thumb;

    Response_my_playlist_screen_1 response_obj;
    Response_song_add_to_playlist song_add_obj;

    adapter_popup_playlist_play adapter;
    webAccessLib webAccessLibObj;
    ImageView cancel;
    ProgressDialog progressDialog;
    BlurBuilder blur_obj;
    Bitmap image_screen;
    /**
     * After onCreate, title, artistname, genre and tag_list hold URL-encoded text, so they are
     * appended to request URLs as they are and passed on already encoded.
     */
    String genre, soundcloud_id, stream_url, KCSsongIsFromSoundCloud, FromMusicPlayer, title, artistname, tag_list = "",artist_id;
    String weather;
    String temp;
    String mood;

    String playlistid;
    String userid, imgurl, activity;
    String login_username;
    /**
     * Number of playlists requested. It grows by 25 per page and each request asks for all rows
     * from the start, so successive loads fetch 25, then 50, then 75 rows.
     */
    int limit = 25;
/**
 * Shared singleton supplying profileURL, appversion, device_id, city, date and securitycode for
 * the requests below.
 */
globalsMusic gInstance;
    /**
     * Adapter size just before the latest page request; used to scroll back near the old end after
     * the list is rebuilt.
     */
    int count = 0;
    ProgressBar progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_song_to_playlist);

gInstance=globalsMusic.getInstance(this);
        blur_obj = new BlurBuilder();
        webAccessLibObj = new webAccessLib(this);
        //geting logged user id
        SharedPreferences preferences = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        userid = preferences.getString("USERID", null);
        login_username = preferences.getString("NAME", null);
        String temp_url = preferences.getString("IMAGE", null);

        // thumb is the full profile image address, used only when logging the add event.
        thumb = gInstance.profileURL+temp_url;

        preferences = getSharedPreferences("ACTIVITY_MODE", MODE_PRIVATE);
        mood = preferences.getString("MOOD", null);
        temp = preferences.getString("Temp", "");
        weather = preferences.getString("Weather", "");


        addnew = (TextView) findViewById(R.id.add_new_playlist);
        add_text = (TextView) findViewById(R.id.add_text);
        list_play = (ListView) findViewById(R.id.list_playlist);
        cancel = (ImageView) findViewById(R.id.cancelplay);


        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        imgurl = getIntent().getStringExtra("IMG");
        // The load is asynchronous. Its callback and any row click can only run after onCreate
        // returns, so the song extras read below are already in place when they are used.
        Playlist_screen1Json();

        Typeface font = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        add_text.setTypeface(font);
        addnew.setTypeface(font);

        //capturing song details

        String title1 = getIntent().getStringExtra("title");
        // Each of tags, title, artist and genre is URL-encoded once with UTF-8, which turns spaces
        // into plus signs; for example "Lo Fi" becomes "Lo+Fi", so the later space replacement
        // leaves them untouched.
        tag_list = getIntent().getStringExtra("tags");
        artist_id = getIntent().getStringExtra("artist_id");

        // A null extra stays null. If encoding throws, the raw text is kept.
        if (tag_list != null) {
            try {
                tag_list = URLEncoder.encode(tag_list, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (title1 != null) {
            try {
                // title is set only from a non-null title1, so without the extra it stays null.
                title = URLEncoder.encode(title1, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        artistname = getIntent().getStringExtra("artistname");
        if (artistname != null) {
            try {
                artistname = URLEncoder.encode(artistname, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        genre = getIntent().getStringExtra("genre");

        if (genre != null) {
            try {
                genre = URLEncoder.encode(genre, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // These are stored raw; stream_url is escaped with Uri.encode only when the request URL is
        // built.
        stream_url = getIntent().getStringExtra("stream_url");
        soundcloud_id = getIntent().getStringExtra("soundcloud_id");
        // KCSsongIsFromSoundCloud picks the URL branch in AddSongToPlaylistJsonSuggest, which
        // calls equals on it, so the caller must always supply this extra.
        KCSsongIsFromSoundCloud = getIntent().getStringExtra("KCSsongIsFromSoundCloud");
        FromMusicPlayer = getIntent().getStringExtra("FromMusicPlayer");


        // capture the screen for the blurred background, waiting for layout if needed
        final View content = findViewById(android.R.id.content).getRootView();
        // A width of 0 means layout has not run yet, so the capture moves into a global layout
        // listener; that listener stays registered and captures again on every later layout pass.
        if (content.getWidth() > 0) {
            image_screen = blur_obj.screen_blur(content);
        } else {
            ViewTreeObserver vto = content.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    image_screen = blur_obj.screen_blur(content);

                }
            });
        }

        // Closes the screen without adding anything.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list_play.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is loaded only after scrolling stops with the last data row
                // visible.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // With no header or footer rows and 25 rows loaded, this passes once the last
                    // visible position is 24 or more.
                    if (adapter != null && list_play.getLastVisiblePosition() - list_play.getHeaderViewsCount() -
                            list_play.getFooterViewsCount() >= adapter.getCount() - 1) {
                        // limit goes from 25 to 50, and count keeps the old size of 25 so the
                        // rebuilt list can be scrolled back near it.
                        limit = limit + 25;
                        count = adapter.getCount();

                        Playlist_screen1Json();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        list_play.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in a field because AddSongToPlaylistJsonSuggest reads playlistid when it
                // builds the URL.
                playlistid = list_playlist.get(position).getId();


                // songscount must be numeric text, since parseInt is not guarded here. A count of
                // 39 sends the request; 40 or more is refused locally with a toast and no request
                // is made.
                if (Integer.parseInt(list_playlist.get(position).getSongscount()) < 40) {


                    AddSongToPlaylistJsonSuggest(position);

                } else {
                    Toast.makeText(AddSongToPlaylist.this, "This playlist reached its max limit. Please add the song to another playlist.", Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Opens playlist creation, passing the screenshot as PNG bytes together with the song
        // details, and closes this screen.
        addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception is swallowed and the screen stays open, for example when
                // image_screen is still null because no layout pass has captured it.
                try {


                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    image_screen.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    byte[] byte_arr = bs.toByteArray();

                    Intent intent = new Intent(AddSongToPlaylist.this, CreatePlaylistActivity.class);
                    intent.putExtra("Bitmap", byte_arr);
                    intent.putExtra("IMG", imgurl);
                    // title, artistname, genre and tags are passed on in their URL-encoded form,
                    // so the receiving screen gets encoded text.
                    intent.putExtra("title", title);
                    intent.putExtra("artistname", artistname);
                    intent.putExtra("genre", genre);
                    intent.putExtra("stream_url", stream_url);
                    intent.putExtra("soundcloud_id", soundcloud_id);
                    intent.putExtra("KCSsongIsFromSoundCloud", KCSsongIsFromSoundCloud);
                    intent.putExtra("FromMusicPlayer", FromMusicPlayer);
                    intent.putExtra("tags", tag_list);

                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * Builds the addsong request from the fields, sends it, and acts on the reply. position
     * indexes list_playlist for the data forwarded to the playlist screen.
     */
    private void AddSongToPlaylistJsonSuggest(final int position) {

        progress_bar.setVisibility(View.VISIBLE);
        String url3 = "", url2 = "";
        // Uri.encode escapes reserved characters so that a value's own ? or & cannot split the
        // query; for example "a b&c" becomes "a%20b%26c".
        String stream_url_enc = Uri.encode(stream_url), imgurl_enc = Uri.encode(imgurl);
        String username_enc = Uri.encode(login_username);
        String city_enc = Uri.encode(gInstance.city), date_enc = Uri.encode(gInstance.date);
        // The three branches build the same URL. "1" and "0" exclude each other; the
        // fromsoundcloud check runs afterwards and overwrites url3 whenever it matches. If none of
        // the three apply, url3 stays empty.
        if (KCSsongIsFromSoundCloud.equals("1")) {
            url3 = "web_songsMGM.php?appversion="+gInstance.appversion+"&"+"deviceId="+gInstance.device_id+"&interface=Android&mode=addsong&playlistid=" + playlistid + "&userid=" + userid +
                    "&artistname=" + artistname + "&stream_url=" + stream_url_enc + "&soundcloud_id=" + soundcloud_id + "&title=" + title;

            // Each optional parameter is appended only when it is non-null and is not the literal
            // text "null", which is treated like a missing value.
            if (tag_list != null && !tag_list.equals("null")) {
                url3 = url3 + "&tag_list" +
                        "=" + tag_list;
            }


            if (gInstance.city != null && !gInstance.city.equals("null")) {
                url3 = url3 + "&address=" +  city_enc;
            }
            if (imgurl != null && !imgurl.equals("null")) {
                url3 = url3 + "&artwork_url=" + imgurl_enc;
            }
            if (gInstance.date != null && !gInstance.date.equals("null")) {
                url3 = url3 + "&date=" + date_enc;
            }
            if (genre != null && !genre.equals("null")) {
                url3 = url3 + "&genre" + "=" + genre;
            }

            // name and securitycode are always the last two parameters in every branch.
            url3 = url3 + "&name=" + username_enc+"&securitycode="+ gInstance.securitycode;
        }

        if (KCSsongIsFromSoundCloud.equals("0")) {
            url3 = "web_songsMGM.php?appversion="+gInstance.appversion+"&"+"deviceId="+gInstance.device_id+"&interface=Android&mode=addsong&playlistid=" + playlistid + "&userid=" + userid +
                    "&artistname=" + artistname + "&stream_url=" + stream_url_enc + "&soundcloud_id=" + soundcloud_id + "&title=" + title;
            if (tag_list != null && !tag_list.equals("null")) {
                url3 = url3 + "&tag_list" +
                        "=" + tag_list;
            }

            if (gInstance.city != null && !gInstance.city.equals("null")) {
                url3 = url3 + "&address=" + city_enc;
            }
            if (imgurl != null && !imgurl.equals("null")) {
                url3 = url3 + "&artwork_url=" +  imgurl_enc;
            }
            if (gInstance.date != null && !gInstance.date.equals("null")) {
                url3 = url3 + "&date=" + date_enc;
            }
            if (genre != null && !genre.equals("null")) {
                url3 = url3 + "&genre" + "=" + genre;
            }

            url3 = url3 + "&name=" + username_enc+"&securitycode="+ gInstance.securitycode;
        }
        // Matches even after one of the branches above has run, and replaces the URL that branch
        // built.
        if (FromMusicPlayer != null && FromMusicPlayer.equals("fromsoundcloud")) {
            url3 = "web_songsMGM.php?appversion="+gInstance.appversion+"&"+"deviceId="+gInstance.device_id+"&interface=Android&mode=addsong&playlistid=" + playlistid + "&userid=" + userid +
                    "&artistname=" + artistname + "&stream_url=" + stream_url_enc + "&soundcloud_id=" + soundcloud_id + "&title=" + title;

            if (tag_list != null && !tag_list.equals("null")) {
                url3 = url3 + "&tag_list" +
                        "=" + tag_list;
            }
            if (gInstance.city != null && !gInstance.city.equals("null")) {
                url3 = url3 + "&address=" + city_enc;
            }
            if (imgurl != null && !imgurl.equals("null")) {
                url3 = url3 + "&artwork_url=" + imgurl_enc;
            }
            if (gInstance.date != null && !gInstance.date.equals("null")) {
                url3 = url3 + "&date=" + date_enc;
            }
            if (genre != null && !genre.equals("null")) {
                url3 = url3 + "&genre" + "=" + genre;
            }

            url3 = url3 + "&name=" + username_enc+"&securitycode="+ gInstance.securitycode;
        }


        // Only spaces are escaped here. stream_url, imgurl, city, date and the user name were
        // encoded at the start of this method.
        url2 = url3.replaceAll(" ", "%20");


        // getAll_token takes the whole relative URL with its query string, so every parameter
        // travels inside url2. The callback runs later on the main thread.
        Call<String> call_retro = RetrofitClientString.getInstance().getApi().getAll_token(url2);
        call_retro.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    try {
                        String response_login = response.body();


                        Gson gson = new Gson();

                        // Malformed JSON throws into the catch below, which only prints the stack
                        // trace, so in that case finish is skipped and the screen stays open.
                        song_add_obj = gson.fromJson(response_login, Response_song_add_to_playlist.class);

                        progress_bar.setVisibility(View.GONE);
                        if (song_add_obj != null) {
                            if (song_add_obj.getErrstr() != null) {


                                // 100 counts as success; 102 shows the server's own message; any
                                // other code shows a generic retry toast.
                                if (song_add_obj.getErrcode() == 100) {


// The add event is logged only when the caller supplied an artist_id extra.
if(artist_id!=null){

    Event_log_to_server event_log_to_server = new Event_log_to_server();
    event_log_to_server.send_to_server(AddSongToPlaylist.this, "playlist", String.valueOf(soundcloud_id), artist_id, userid, thumb, login_username);
}
                                    String imageURL = "", value = "No";


                                    String image_check_url = list_playlist.get(position).getImagepram();

                                    // imagepram is a comma-separated list. For
                                    // ",a-large.jpg,b-large.jpg" the result is "a-t300x300.jpg".
                                    // value stays "No" when imagepram is null or empty, and
                                    // becomes "" when every entry is empty.
                                    if (image_check_url != null && image_check_url.length() > 0) {
                                        List<String> save_url = Arrays.asList(image_check_url.split(","));

                                        // first non-empty image, in the larger thumbnail size
                                        for (int i = 0; i < save_url.size(); i++) {
                                            if (save_url.get(i).length() > 0) {
                                                imageURL = save_url.get(i).replace("large", "t300x300");
                                                break;
                                            }
                                        }
                                        value = imageURL;
                                    }


                                    //opening the playlist the song was added to
                                    Intent intent = new Intent(AddSongToPlaylist.this, my_playlist_screen_2.class);
                                    intent.putExtra("Imgurl", value);
                                    intent.putExtra("playlistname", list_playlist.get(position).getPlaylistname());
                                    intent.putExtra("tag_list", list_playlist.get(position).getTag_list());
                                    intent.putExtra("playlistid", list_playlist.get(position).getId());
                                    // Passes the old count plus one so the next screen reflects
                                    // the added song without a refetch; 12 becomes "13".
                                    intent.putExtra("song_count", String.valueOf(Integer.parseInt(list_playlist.get(position).getSongscount()) + 1));
                                    intent.putExtra("public_status", list_playlist.get(position).getPublicX());
                                    intent.putExtra("user_profile_image", gInstance.profileURL +list_playlist.get(position).getAvatar());
                                    intent.putExtra("name", list_playlist.get(position).getName());
                                    intent.putExtra("subscriber_count", list_playlist.get(position).getSubscribers());

                                    intent.putExtra("plays_count", list_playlist.get(position).getTotallisten());
                                    intent.putExtra("super_admin_id", list_playlist.get(position).getUserid());
                                    intent.putExtra("flag", "1");
                                    intent.putExtra("new_playlist_reward", "1");
                                    startActivity(intent);


                                    Toast.makeText(AddSongToPlaylist.this, song_add_obj.getErrstr(), Toast.LENGTH_SHORT).show();


                                    // play_list_value is a static list on my_playlist_fragment, so
                                    // clearing it here empties it for that fragment as well.
                                    if(my_playlist_fragment.play_list_value!=null) {
                                        my_playlist_fragment.play_list_value.clear();
                                    }


                                } else if (song_add_obj.getErrcode() == 102) {
                                    Toast.makeText(AddSongToPlaylist.this, song_add_obj.getErrstr(), Toast.LENGTH_SHORT).show();
                                } else {


                                    Toast.makeText(AddSongToPlaylist.this, "try again!!", Toast.LENGTH_SHORT).show();


                                }
                            } else {

                                Toast.makeText(AddSongToPlaylist.this, "try again!!", Toast.LENGTH_SHORT).show();

                            }
                        } else {

                            Toast.makeText(AddSongToPlaylist.this, "try again!!", Toast.LENGTH_SHORT).show();

                        }
                        // Reached after every parsed outcome, so the screen closes whether or not
                        // the song was added; only an exception skips it.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the screen stays open, so the user can tap a playlist
                // again.
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(AddSongToPlaylist.this, "try again!!", Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Fetches the first limit playlists and rebuilds the list from scratch. A new ProgressDialog
     * is created on every call, including page loads.
     */
    private void Playlist_screen1Json() {

        progressDialog = new ProgressDialog(this);
        if (progressDialog != null && progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            // The custom layout is set after show(), because showing the dialog runs its own
            // content setup, which would replace a layout set earlier.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);

        }

        // Asks for limit rows starting at the beginning, so each page load fetches the earlier
        // rows again along with the new ones.
        Call<String> call_retro = RetrofitClientString.getInstance().getApi().getsuggestionplayliast(gInstance.appversion, gInstance.device_id,"Android","playlistbrowse",limit,userid,"0","YOUR_SECURITY_CODE");
        call_retro.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    try {
                        String response_login = response.body();


                        Gson gson = new Gson();

                        response_obj = gson.fromJson(response_login, Response_my_playlist_screen_1.class);
                        if (response_obj != null) {
                            // Only code 100 replaces the list; any other code leaves the previous
                            // list and adapter in place.
                            if (response_obj.getErrcode() == 100) {
                                list_playlist = response_obj.getPlaylists();

                                progress_bar.setVisibility(View.GONE);
                                    // A new adapter resets the scroll position to the top, so
                                    // after a page load the list jumps to count - 3; with count 25
                                    // that is row 22, a few rows before the old end.
                                    adapter = new adapter_popup_playlist_play(AddSongToPlaylist.this, list_playlist);

                                    list_play.setAdapter(adapter);
                                    if (count != 0)
                                        list_play.setSelection(count - 3);
                                }
                            }

                            // The dialog is dismissed on both the parsed path and the exception
                            // path, since it was made non-cancelable and would otherwise stay over
                            // the screen.
                            if (progressDialog != null && progressDialog.isShowing())


                                progressDialog.dismiss();
                        } catch(Exception e){
                            e.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing())


                                progressDialog.dismiss();
                        }

                    }
                }

                // Implements Callback.onFailure even without @Override, and dismisses the
                // non-cancelable dialog so it does not stay on screen after a network error.
                public void onFailure (Call < String > call, Throwable t){
                    if (progressDialog != null && progressDialog.isShowing())


                        progressDialog.dismiss();
                }
            }

            );

    }


}
