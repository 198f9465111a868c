/*
 * Shows a popup list of song actions whose entries depend on the "MyVal" extra, then carries out
 * the chosen action for the song described by the other extras. onCreate reads and cleans the song
 * fields, builds the menu for that kind, and installs a click listener whose position checks must
 * follow the same order as that menu. An action either starts another screen with the song fields
 * as extras, changes the shared queue in globalsMusic (music_songs_arr_global and songindex), or
 * sends a Retrofit request whose callback shows a toast and may update shared playlist lists.
 * Similar-song lookups query a SoundCloud tracks search and append the results to the queue.
 * Sharing builds a Branch link shown in a share sheet, and the playlist-delete and sharing paths
 * finish the popup only from their callbacks.
 */
package com.welteza.music.home_page;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.dedicate_song.Dedicate_screen1;
import com.welteza.music.home_page.model.BlurBuilder;
import com.welteza.music.home_page.model.NavDrawerItem;
import com.welteza.music.home_page.model.Response;
import com.welteza.music.home_page.model.Response_delete_song_from_my_playlist;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.global_methods;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.home_page.song_report.Report_Song;
import com.welteza.music.urls.RetrofitClientString;
import com.welteza.music.urls.RetrofitSoundCloudString;
import com.squareup.picasso.Picasso;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * One instance serves one popup. Every song field is copied into a field in onCreate and read
 * later by the click handlers and helper methods, so those fields must be set before any handler
 * runs.
 */
public class PopUpOptionActivity extends Activity {

    PopupAdapter adapters;
    String title_val;
    String img, imgurl, userid;
    ImageView titleimg;
    ListView list;
    TextView title, cancel;
    ArrayList<NavDrawerItem> listval;
    /**
     * Menu kind from the "MyVal" extra. Each of share, music, remove, Fav, search, playlistdetail,
     * profile and playlist selects a set of entries, and any other value leaves the list without
     * an adapter, so it shows nothing.
     */
    String val;
    /**
     * Service intent kept so that a later restart in the remove handler can stop the service this
     * same popup started before it sends a new PLAY intent.
     */
    Intent in;
    String stream_url, soundcloud_id, Favsongid, type;
    Typeface typeface;
    String artist_id;
    String listeners, playlistid;
    String genre, tags, username, tags_list, titletxt, song_count;
    ArrayList<HashMap<String, String>> similer_palylist_Arr = new ArrayList<HashMap<String, String>>();
    /**
     * Collects every map that convertToHashMap builds. Nothing clears it, so repeated calls return
     * a list that keeps growing.
     */
    ArrayList<HashMap<String, String>> similer_palylist_Arr1 = new ArrayList<HashMap<String, String>>();
    /**
     * Parsed search results from the last similar-song request, before they are filtered.
     */
    public List<Response> similar_list_array;
    /**
     * Filtered results of the last similar-song request, already in the queue's map format.
     */
    ArrayList<HashMap<String, String>> ary;
    HashMap<String, String> myHashMap;
    Response[] responseobj;
    /**
     * Shared app state: the play queue music_songs_arr_global, the playing index songindex, the
     * client id appended to SoundCloud requests, and, through its activity field, a song list view
     * with its adapter.
     */
    globalsMusic gInstance;
    global_methods gintsmethod;
    Window window;
    int pos;
    /**
     * Index of the song in the playlist detail list, from the "position" extra.
     * DeleteSongUserPlayList removes that entry when the server reports success.
     */
    int position;
    BlurBuilder blur_obj;
    /**
     * Blurred capture of the popup's root view, sent as PNG bytes to AddSongToPlaylist.
     */
    Bitmap image_screen;
    ShareDialog shareDialog;
    Response_delete_song_from_my_playlist song_delete_response_obj;
    /**
     * Queue length read once in onCreate. Add to Queue inserts at this index, so the song lands at
     * the end only while the queue is unchanged since the popup opened.
     */
    int songCount;
    /**
     * Source flag carried as a string. The search queue action compares it with "1" and "0", and
     * the other menus pass it through unchanged.
     */
    String KCSsongIsFromSoundCloud;
    String FromMusicPlayer;
    /**
     * Builds the whole popup in one pass. It reads the extras, sanitises the text fields, sets the
     * title and image, then chooses the menu entries and the matching click listener from val.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before content is added, so this call must come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pop_up_option);
        blur_obj = new BlurBuilder();
        shareDialog = new ShareDialog(this);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        gInstance = globalsMusic.getInstance(this);
        gintsmethod = global_methods.getInstance(this);
        titleimg = (ImageView) findViewById(R.id.titleimg);
        title = (TextView) findViewById(R.id.titleoption);
        list = (ListView) findViewById(R.id.listoption);
        cancel = (TextView) findViewById(R.id.cancel);
        // Cancel closes the popup without running any action.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If no user id is stored, userid is null. It is still sent with every server request and
        // compared against the ids that unlock the search delete entry.
        SharedPreferences prefs = getSharedPreferences("USER_DETAILS",
                MODE_PRIVATE);
        userid = prefs.getString("USERID", null);
        title.setTypeface(typeface);
        Intent intent = getIntent();
        // getExtras returns null when the caller passed no extras, and the first getString would
        // then throw. Every caller must send at least "MyVal", because val is dereferenced below
        // without a null check.
        Bundle bundle = intent.getExtras();
        img = bundle.getString("Img");
        listeners = bundle.getString("listeners");
        playlistid = bundle.getString("id");
        val = bundle.getString("MyVal");
        stream_url = bundle.getString("stream_url");
        soundcloud_id = bundle.getString("soundcloud_id");
        Favsongid = bundle.getString("Favsongid");
        type = bundle.getString("type");
        KCSsongIsFromSoundCloud = bundle.getString("KCSsongIsFromSoundCloud");
        FromMusicPlayer = bundle.getString("FromMusicPlayer");
        artist_id = bundle.getString("artist_id");
        // Read from the intent rather than from the bundle, and set to 0 when the caller omits it.
        position = intent.getIntExtra("position", 0);

        // strip characters outside the allowed set from the displayed/shared texts
        genre = bundle.getString("genre");
        if (genre != null) {
            // Each character outside the class is deleted, not replaced, so "Café #1" becomes "Caf
            // 1". The same pattern is applied to the username, the tags and the title.
            genre = genre.replaceAll("[^A-Za-z0-9\\s.?@&'*+,;=()-\\[\\]]", "");
        }
        username = bundle.getString("username");
        if (username != null) {
            username = username.replaceAll("[^A-Za-z0-9\\s.?@&'*+,;=()-\\[\\]]", "");
        }
        tags_list = bundle.getString("tags");
        if (tags_list != null) {
            tags_list = tags_list.replaceAll("[^A-Za-z0-9\\s.?@&'*+,;=()-\\[\\]]", "");
        }
        titletxt = bundle.getString("title");
        if (titletxt != null) {
            titletxt = titletxt.replaceAll("[^A-Za-z0-9\\s.?@&'*+,;=()-\\[\\]]", "");
        }

        songCount = gInstance.music_songs_arr_global.size();
        ArrayList<HashMap<String, String>> dostawa = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("mylist");

        if (titletxt != null) {
            // Only the label is shortened. A 45-character title shows its first 30 characters plus
            // "...", while titletxt keeps the full text that other screens and the share link
            // receive.
            if (titletxt.length() >= 30) {
                String text = titletxt.substring(0, 30) + "...";
                title.setText(text);
            } else {
                title.setText(titletxt);
                titletxt = titletxt;
            }
        }

        // A null image leaves the view as the layout defines it. The literal text "null" or an
        // empty string shows the placeholder, and any other value is loaded asynchronously by
        // Picasso.
        if (img != null) {
            if (!img.equals("null") && img.length() != 0) {
                Picasso.with(this).load(img).into(titleimg); // retriving image from url

            } else {
                titleimg.setImageResource(R.drawable.placeholder);
            }
        }

        // Each branch fills listval in a fixed order. The click listener for the same val further
        // down tests positions in exactly that order, so adding or moving an entry means changing
        // both places.
        if (val.equals("share")) {
            listval = new ArrayList<NavDrawerItem>();
            listval.add(new NavDrawerItem("Dedicate this song", R.drawable.addtoplaylist));
            listval.add(new NavDrawerItem("Share", R.drawable.shareee));
            adapters = new PopupAdapter(getApplicationContext(), listval);
            list.setAdapter(adapters);
        }
        // Music menu positions: 0 Add to Playlist, 1 Share, 2 Play similar, 3 Report, 4 Dedicate.
        if (val.equals("music")) {
            listval = new ArrayList<NavDrawerItem>();
            listval.add(new NavDrawerItem("Add to Playlist", R.drawable.addtoplaylist));
            listval.add(new NavDrawerItem("Share", R.drawable.shareee));
            listval.add(new NavDrawerItem("Play similar Songs", R.drawable.simileroption));
            listval.add(new NavDrawerItem("Report this song", R.drawable.report2x));
            listval.add(new NavDrawerItem("Dedicate this song", R.drawable.dedecate_icon));
            adapters = new PopupAdapter(getApplicationContext(), listval);
            list.setAdapter(adapters);

        }
        // The remove menu repeats the music entries and adds Remove this song at position 5, which
        // the removal loop in its listener handles.
        if (val.equals("remove")) {
            listval = new ArrayList<NavDrawerItem>();
            listval.add(new NavDrawerItem("Add to Playlist", R.drawable.addtoplaylist));
            listval.add(new NavDrawerItem("Share", R.drawable.shareee));
            listval.add(new NavDrawerItem("Play similar Songs", R.drawable.simileroption));
            listval.add(new NavDrawerItem("Report this song", R.drawable.report2x));
            listval.add(new NavDrawerItem("Dedicate this song", R.drawable.dedecate_icon));
            listval.add(new NavDrawerItem("Remove this song", R.drawable.ic_action_remove));
            adapters = new PopupAdapter(getApplicationContext(), listval);
            list.setAdapter(adapters);

        }
        if (val.equals("Fav")) {
            listval = new ArrayList<NavDrawerItem>();
            listval.add(new NavDrawerItem("Add to Playlist", R.drawable.addtoplaylist));
            listval.add(new NavDrawerItem("Play similar Songs", R.drawable.simileroption));
            adapters = new PopupAdapter(getApplicationContext(), listval);
            list.setAdapter(adapters);

        }
        // Search menu positions: 0 Add to Playlist, 1 Add to Queue, 2 Share, 3 Play similar, 4
        // Report, 5 Dedicate, and 6 Delete Song when that entry is shown.
        if (val.equals("search")) {
            listval = new ArrayList<NavDrawerItem>();

            listval.add(new NavDrawerItem("Add to Playlist", R.drawable.addtoplaylist));
            listval.add(new NavDrawerItem("Add to Queue", R.drawable.addtoqueue));
            listval.add(new NavDrawerItem("Share", R.drawable.shareee));
            listval.add(new NavDrawerItem("Play similar Songs", R.drawable.simileroption));
            listval.add(new NavDrawerItem("Report this song", R.drawable.report2x));
            listval.add(new NavDrawerItem("Dedicate this song", R.drawable.dedecate_icon));
            // the delete option is only offered to these user ids
            if ("27".equals(userid) || "12378".equals(userid) || "26".equals(userid) || "11982".equals(userid)) {

                // When this entry is added it sits at position 6, which the search listener maps
                // to Delete_song_from_pindrop.
                listval.add(new NavDrawerItem("Delete Song", R.drawable.deletepin));
            }
            adapters = new PopupAdapter(getApplicationContext(), listval);
            list.setAdapter(adapters);

        }
        // Playlist detail positions: 0 Add to Playlist, 1 Add to Queue, 2 Share, 3 Play similar, 4
        // Delete from playlist, 5 Report, 6 Dedicate.
        if (val.equals("playlistdetail")) {

            listval = new ArrayList<NavDrawerItem>();
            listval.add(new NavDrawerItem("Add to Playlist", R.drawable.addtoplaylist));
            listval.add(new NavDrawerItem("Add to Queue", R.drawable.addtoqueue));
            listval.add(new NavDrawerItem("Share", R.drawable.shareee));
            listval.add(new NavDrawerItem("Play similar Songs", R.drawable.simileroption));
            listval.add(new NavDrawerItem("Delete song from playlist", R.drawable.deletepin));
            listval.add(new NavDrawerItem("Report this song", R.drawable.report2x));
            listval.add(new NavDrawerItem("Dedicate this song", R.drawable.dedecate_icon));

            adapters = new PopupAdapter(getApplicationContext(), listval);
            list.setAdapter(adapters);

        }
        // Profile positions: 0 Pindrop, 1 Add to Playlist, 2 Add to Queue, 3 Play similar, 4
        // Delete pindrop.
        if (val.equals("profile")) {
            listval = new ArrayList<NavDrawerItem>();
            listval.add(new NavDrawerItem("Pindrop on Location", R.drawable.pinoption));
            listval.add(new NavDrawerItem("Add to Playlist", R.drawable.addtoplaylist));
            listval.add(new NavDrawerItem("Add to Queue", R.drawable.addtoqueue));
            listval.add(new NavDrawerItem("Play similar Songs", R.drawable.simileroption));
            listval.add(new NavDrawerItem("Delete pindrop", R.drawable.deletepin));
            adapters = new PopupAdapter(getApplicationContext(), listval);
            list.setAdapter(adapters);
        }
        if (val.equals("playlist")) {
            listval = new ArrayList<NavDrawerItem>();
            listval.add(new NavDrawerItem("Delete Playlist", R.drawable.deletepin));
            adapters = new PopupAdapter(getApplicationContext(), listval);
            list.setAdapter(adapters);
        }

        // Position 0 repeats dedicate_song inline and then finishes. Position 1 opens the share
        // sheet, which finishes the popup only once the user picks a channel.
        if (val.equals("share")) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int posi, long id) {

                    if (posi == 0) {
                        Intent in = new Intent(PopUpOptionActivity.this, Dedicate_screen1.class);
                        in.putExtra("title", titletxt);
                        in.putExtra("stream_url", stream_url);
                        in.putExtra("artwork_url", img);
                        in.putExtra("soundcloud_id", soundcloud_id);
                        in.putExtra("username", username);
                        startActivity(in);
                        finish();
                    }
                    if (posi == 1) {
                        share_on_fb();
                    }


                }
            });
        }
        if (val.equals("music")) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int posi, long id) {

                    // Add to Playlist captures the blurred screen and forwards it, together with
                    // the song fields, to AddSongToPlaylist.
                    if (posi == 0) {
                        final View content = findViewById(android.R.id.content).getRootView();
                        blur_obj = new BlurBuilder();
                        // A width of zero means the view has not been laid out yet. The blur is
                        // then deferred to a global layout callback, and until that callback runs,
                        // image_screen keeps its previous value.
                        if (content.getWidth() > 0) {
                            image_screen = blur_obj.screen_blur(content);
                        } else {
                            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    image_screen = blur_obj.screen_blur(content);

                                }
                            });
                        }
                        // PNG is lossless, so the quality of 100 has no effect. Any exception
                        // here, including one from a missing capture, is swallowed and the popup
                        // stays open.
                        try {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            image_screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            Intent i1 = new Intent(PopUpOptionActivity.this, AddSongToPlaylist.class);
                            i1.putExtra("Bitmap", byteArray);
                            i1.putExtra("IMG", img);
                            i1.putExtra("title", titletxt);
                            i1.putExtra("artistname", username);
                            i1.putExtra("genre", genre);
                            i1.putExtra("stream_url", stream_url);
                            i1.putExtra("soundcloud_id", soundcloud_id);
                            i1.putExtra("tags", tags_list);
                            i1.putExtra("KCSsongIsFromSoundCloud", KCSsongIsFromSoundCloud);
                            i1.putExtra("FromMusicPlayer", FromMusicPlayer);
                            i1.putExtra("artist_id", artist_id);
                            startActivity(i1);
                            finish();
                        } catch (Exception e) {

                        }

                    }
                    // Share does not finish the popup here, because share_on_fb finishes it when a
                    // channel is chosen.
                    if (posi == 1) {
                        share_on_fb();
                    }
                    if (posi == 2) {
                        // The request is asynchronous. Its response, the toast and the queue
                        // update, are handled after finish() has already been called.
                        SimilersongPlayList();
                        finish();
                    }
                    // report_song finishes the popup itself.
                    if (posi == 3) {
                        report_song();

                    }
                    // dedicate_song only starts the screen, so the caller finishes the popup.
                    if (posi == 4) {
                        dedicate_song();
                        finish();
                    }
                }
            });
        }
        if (val.equals("remove")) {

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int posi, long id) {
                    // Positions 0 to 4 behave exactly as in the music menu.
                    if (posi == 0) {
                        final View content = findViewById(android.R.id.content).getRootView();
                        blur_obj = new BlurBuilder();
                        if (content.getWidth() > 0) {
                            image_screen = blur_obj.screen_blur(content);
                        } else {
                            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    image_screen = blur_obj.screen_blur(content);

                                }
                            });
                        }
                        try {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            image_screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            Intent i1 = new Intent(PopUpOptionActivity.this, AddSongToPlaylist.class);
                            i1.putExtra("Bitmap", byteArray);
                            i1.putExtra("IMG", img);
                            i1.putExtra("title", titletxt);
                            i1.putExtra("artistname", username);
                            i1.putExtra("genre", genre);
                            i1.putExtra("stream_url", stream_url);
                            i1.putExtra("soundcloud_id", soundcloud_id);
                            i1.putExtra("tags", tags_list);
                            i1.putExtra("KCSsongIsFromSoundCloud", KCSsongIsFromSoundCloud);
                            i1.putExtra("FromMusicPlayer", FromMusicPlayer);
                            i1.putExtra("artist_id", artist_id);
                            startActivity(i1);
                            finish();
                        } catch (Exception e) {

                        }

                    }
                    if (posi == 1) {
                        share_on_fb();
                    }
                    if (posi == 2) {
                        SimilersongPlayList();
                        finish();
                    }
                    if (posi == 3) {
                        report_song();

                    }
                    if (posi == 4) {
                        dedicate_song();
                        finish();
                    }
                    if (posi == 5) {
                        // Removes every queue entry whose soundcloud_id matches, and soundcloud_id
                        // must be non-null. Example: with songindex 4, removing index 2 moves the
                        // playing song to index 3, so songindex becomes 3 and playback carries on
                        // with the same song.
                        for (int j = 0; j < gInstance.music_songs_arr_global.size(); j++) {
                            if (soundcloud_id.equals(gInstance.music_songs_arr_global.get(j).get("soundcloud_id"))) {
                                gInstance.music_songs_arr_global.remove(j);
                                // A new RecyclerAdapter over the same shared list replaces the
                                // existing adapter after each removal, so the list view shows the
                                // change.
                                gInstance.activity.adapter = new RecyclerAdapter(PopUpOptionActivity.this, gInstance.music_songs_arr_global,gInstance.activity.songlist);
                                gInstance.activity.songlist.setAdapter(gInstance.activity.adapter);
                                gInstance.activity.adapter.notifyDataSetChanged();
                                // the removed song was the one playing: restart playback from the first song
                                if (gInstance.songindex == j) {
                                    gInstance.songindex = 0;
                                    // The service intent from this popup, if there is one, is
                                    // stopped before a fresh PLAY intent is sent.
                                    if (in != null)
                                        stopService(in);
                                    in = new Intent(PopUpOptionActivity.this, MusicService.class);
                                    in.setAction("com.welteza.music.action.PLAY");
                                    startService(in);
                                } else if (j < gInstance.songindex) {
                                    gInstance.songindex--;
                                }
                                // the next entry has moved into slot j: look at it again
                                j--;
                            }
                        }
                        // The popup closes after the loop, whether or not any entry matched.
                        finish();


                    }
                }
            });
        }
        if (val.equals("profile")) {


            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int posi, long id) {

                    if (posi == 0) {

                        final View content = findViewById(android.R.id.content).getRootView();

                    }
                    // In the profile menu, Add to Playlist sends fewer extras than the other
                    // menus: no tags, no source flag and no artist id.
                    if (posi == 1) {
                        final View content = findViewById(android.R.id.content).getRootView();
                        if (content.getWidth() > 0) {
                            image_screen = blur_obj.screen_blur(content);
                        } else {
                            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    image_screen = blur_obj.screen_blur(content);

                                }
                            });
                        }
                        try {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            image_screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            Intent i1 = new Intent(PopUpOptionActivity.this, AddSongToPlaylist.class);
                            i1.putExtra("Bitmap", byteArray);
                            i1.putExtra("IMG", img);
                            i1.putExtra("title", titletxt);
                            i1.putExtra("artistname", username);
                            i1.putExtra("genre", genre);
                            i1.putExtra("stream_url", stream_url);
                            i1.putExtra("soundcloud_id", soundcloud_id);
                            startActivity(i1);
                            finish();
                        } catch (Exception e) {

                        }

                    }
                    // Add to Queue here inserts at index 0, the front of the queue, while the
                    // search and playlist detail menus insert at songCount. The source flag is
                    // always "1".
                    if (posi == 2) {
                        HashMap<String, String> lTempFilteredHashmap;
                        lTempFilteredHashmap = new HashMap<>();
                        lTempFilteredHashmap.put("KCSsongIsFromSoundCloud", "1");
                        lTempFilteredHashmap.put("genre", genre);
                        lTempFilteredHashmap.put("artwork_url", img);
                        lTempFilteredHashmap.put("stream_url", stream_url);
                        lTempFilteredHashmap.put("title", titletxt);
                        lTempFilteredHashmap.put("artistname", username);
                        lTempFilteredHashmap.put("KCSsongSoundCloudTags", tags_list);
                        lTempFilteredHashmap.put("soundcloud_id", soundcloud_id);
                        gInstance.music_songs_arr_global.add(0,lTempFilteredHashmap);
                        finish();
                    }
                    if (posi == 3) {
                        // This reads the entry at gInstance.songindex, the current song, not the
                        // one the popup was opened for. Its tags must be non-null, because
                        // their length is read.
                        String  songId = gInstance.music_songs_arr_global.get(gInstance.songindex).get("KCSsongSoundCloudTags");
                        genre = gInstance.music_songs_arr_global.get(gInstance.songindex).get("genre");
                        String songName = gInstance.music_songs_arr_global.get(gInstance.songindex).get("title");
                        // SimilersongPlayList replaces tags with username plus genre whenever
                        // genre is non-null. Here genre comes from the current song and username
                        // from this popup, so the current song's tags reach the query only when
                        // its genre is null.
                        tags = songId;
                        genre = gInstance.music_songs_arr_global.get(gInstance.songindex).get("genre");
                        String oArtImg = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artwork_url");
                        String stream_url1 = gInstance.music_songs_arr_global.get(gInstance.songindex).get("stream_url");
                        String artistname = gInstance.music_songs_arr_global.get(gInstance.songindex).get("artistname");
                        String soundcloid =gInstance.music_songs_arr_global.get(gInstance.songindex).get("soundcloud_id");

                        int songTags =  tags.length();
                        HashMap<String, String> lTempFilteredHashmap;
                        lTempFilteredHashmap = new HashMap<>();
                        lTempFilteredHashmap.put("KCSsongIsFromSoundCloud", "1");
                        lTempFilteredHashmap.put("genre", genre);
                        lTempFilteredHashmap.put("artwork_url", oArtImg);
                        lTempFilteredHashmap.put("stream_url", stream_url1);
                        lTempFilteredHashmap.put("title", songName);
                        lTempFilteredHashmap.put("artistname", artistname);
                        lTempFilteredHashmap.put("KCSsongSoundCloudTags", tags);
                        lTempFilteredHashmap.put("soundcloud_id", soundcloid);
                        // Similar songs are fetched and appended to the end of the queue.
                        SimilersongPlayList();
                        finish();


                    }
                }
            });

        }
        if (val.equals("search")) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int posi, long id) {

                    // Add to Playlist from search also passes Favsongid and type, which the other
                    // menus do not send.
                    if (posi == 0) {
                        final View content = findViewById(android.R.id.content).getRootView();
                        if (content.getWidth() > 0) {
                            image_screen = blur_obj.screen_blur(content);
                        } else {
                            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    image_screen = blur_obj.screen_blur(content);

                                }
                            });
                        }
                        try {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            image_screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            Intent i1 = new Intent(PopUpOptionActivity.this, AddSongToPlaylist.class);

                            i1.putExtra("Bitmap", byteArray);
                            i1.putExtra("IMG", img);
                            i1.putExtra("title", titletxt);
                            i1.putExtra("artistname", username);
                            i1.putExtra("genre", genre);
                            i1.putExtra("stream_url", stream_url);
                            i1.putExtra("soundcloud_id", soundcloud_id);
                            i1.putExtra("Favsongid", Favsongid);
                            i1.putExtra("type", type);
                            i1.putExtra("KCSsongIsFromSoundCloud", KCSsongIsFromSoundCloud);
                            i1.putExtra("tags", tags_list);
                            i1.putExtra("artist_id", artist_id);
                            startActivity(i1);
                            finish();
                        } catch (Exception e) {

                        }

                    }
                    // Add to Queue builds a queue map from the popup fields, and
                    // KCSsongIsFromSoundCloud must be non-null. "1" appends ?client_id= and
                    // gInstance.clientid to the stream url, "0" keeps the url unchanged, and any
                    // other value leaves the map without a stream_url key.
                    if (posi == 1) {
                        HashMap<String, String> mVAL = new HashMap<>();
                        mVAL.put("KCSsongIsFromSoundCloud", KCSsongIsFromSoundCloud);
                        mVAL.put("genre", genre);
                        mVAL.put("artwork_url", img);
                        if (KCSsongIsFromSoundCloud.equals("1")) {
                            mVAL.put("stream_url", stream_url + "?client_id=" + gInstance.clientid);
                        }
                        if (KCSsongIsFromSoundCloud.equals("0")) {
                            mVAL.put("stream_url", stream_url);
                        }
                        mVAL.put("title", titletxt);
                        mVAL.put("artistname", username);
                        mVAL.put("KCSsongSoundCloudTags", tags_list);
                        mVAL.put("soundcloud_id", soundcloud_id);
                        mVAL.put("type", type);
                        mVAL.put("Favsongid", Favsongid);
                        // The song is inserted at the queue length seen in onCreate. With 12 songs
                        // it becomes index 12, the 13th entry. The queue must still hold at least
                        // songCount entries, or List.add throws.
                        gInstance.music_songs_arr_global.add(songCount,mVAL);
                        Toast.makeText(PopUpOptionActivity.this,"song added to your queue!",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    if (posi == 2) {
                        share_on_fb();
                    }
                    if (posi == 3) {
                        // The query uses this popup's username and genre as read in onCreate.
                        SimilersongPlayList();
                        finish();
                    }
                    if (posi == 4) {
                        report_song();

                    }
                    if (posi == 5) {
                        dedicate_song();
                        finish();

                    }
                    if (posi == 6) {
                        // Delete_song_from_pindrop only sends the request, so its toast appears
                        // after this finish() call.
                        Delete_song_from_pindrop();
                        finish();
                    }
                }
            });
        }

        if (val.equals("playlist")) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int posi, long id) {
                }
            });
        }
        if (val.equals("playlistdetail")) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int posi, long id) {

                    if (posi == 0) {
                        final View content = findViewById(android.R.id.content).getRootView();
                        if (content.getWidth() > 0) {
                            image_screen = blur_obj.screen_blur(content);
                        } else {
                            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    image_screen = blur_obj.screen_blur(content);

                                }
                            });
                        }
                        try {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            image_screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            Intent i1 = new Intent(PopUpOptionActivity.this, AddSongToPlaylist.class);
                            i1.putExtra("Bitmap", byteArray);
                            i1.putExtra("IMG", img);
                            i1.putExtra("title", titletxt);
                            i1.putExtra("artistname", username);
                            i1.putExtra("genre", genre);
                            i1.putExtra("stream_url", stream_url);
                            i1.putExtra("soundcloud_id", soundcloud_id);
                            i1.putExtra("tags", tags_list);
                            // This menu always passes "0" as the source flag and ignores the
                            // KCSsongIsFromSoundCloud extra.
                            i1.putExtra("KCSsongIsFromSoundCloud", "0");
                            startActivity(i1);
                            finish();
                        } catch (Exception e) {

                        }
                    }
                    // Add to Queue here always flags the song "1" and keeps the stream url
                    // unchanged. Like the search menu, it inserts at songCount.
                    if (posi == 1) {
                        HashMap<String, String> lTempFilteredHashmap = new HashMap<>();
                        lTempFilteredHashmap.put("KCSsongIsFromSoundCloud", "1");
                        lTempFilteredHashmap.put("genre", genre);
                        lTempFilteredHashmap.put("artwork_url", img);
                        lTempFilteredHashmap.put("stream_url", stream_url);
                        lTempFilteredHashmap.put("title", titletxt);
                        lTempFilteredHashmap.put("artistname", username);
                        lTempFilteredHashmap.put("KCSsongSoundCloudTags", tags_list);
                        lTempFilteredHashmap.put("soundcloud_id", soundcloud_id);
                        gInstance.music_songs_arr_global.add(songCount,lTempFilteredHashmap);
                        Toast.makeText(PopUpOptionActivity.this,"song added to your queue!",Toast.LENGTH_SHORT).show();
                        finish();
                    }


                    if (posi == 2) {
                        share_on_fb();
                    }
                    if (posi == 3) {
                        SimilersongPlayList();
                        finish();
                    }
                    if (posi == 4) {
                        // There is no finish here. DeleteSongUserPlayList finishes the popup from
                        // its callback once the server answers, and when playlistid is null the
                        // popup stays open.
                        DeleteSongUserPlayList();

                    }
                    if (posi == 5) {
                        report_song();

                    }
                    if (posi == 6) {
                        dedicate_song();
                         finish();

                    }
                }
            });
        }
    }

    /**
     * Opens the report screen with the title, the artist name and soundcloud_id as song_id. It
     * finishes the popup itself, so its callers do not.
     */
    public void report_song() {
        Intent i = new Intent(PopUpOptionActivity.this, Report_Song.class);
        i.putExtra("title", titletxt);
        i.putExtra("artistname", username);
        i.putExtra("song_id", soundcloud_id);
        startActivity(i);
        finish();


    }


    /**
     * Asks the server to delete the song for this user by soundcloud_id and reports the outcome in
     * a toast. Only an errcode of "100" counts as success, and getString turns a numeric code into
     * that text too. A body without errcode, or one that is not a JSON object, throws into the
     * catch and shows nothing. Network failures and unsuccessful HTTP responses are ignored.
     */
    private void Delete_song_from_pindrop() {
        String tags_name;
        if (genre != null) {
            tags_name = username + "," + genre;
            tags = tags_name;
        }
        RetrofitClientString.getInstance().getApi().getSongdelete(gInstance.appversion, gInstance.device_id, "Android", "delete", userid, soundcloud_id, "API_SECRET_PLACEHOLDER").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseBodyCopy = response.body();

                        JSONObject jsonobj = new JSONObject(responseBodyCopy);
                        String val = jsonobj.getString("errcode");
                        if (val != null) {
                            if (val.equals("100")) {
                                Toast.makeText(PopUpOptionActivity.this, "Song deleted successfully.. slide down to refresh", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PopUpOptionActivity.this, "try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PopUpOptionActivity.this, "try again", Toast.LENGTH_SHORT).show();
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


    /**
     * Logs the tap to Flurry and to the Facebook app events logger, then searches SoundCloud
     * tracks by tags and appends the matches to the end of the shared queue. When genre is
     * non-null, tags becomes username and genre joined by a comma; otherwise the current tags
     * field is used.
     */
    private void SimilersongPlayList() {
        FlurryAgent.logEvent("Simmilar_songs_tapped_Total");
        AppEventsLogger logger = (AppEventsLogger) AppEventsLogger.newLogger(PopUpOptionActivity.this);
        logger.logEvent("Simmilar_songs_tapped_Total");
        String tags_name;
        // For username "Artist" and genre "Rock" the tags are "Artist,Rock", which Uri.encode
        // turns into "Artist%2CRock" in the query.
        if (genre != null) {
            tags_name = username + "," + genre;
            tags = tags_name;
        }

        // The tags value is URL encoded. Only the first page is requested
        // (offset 0, limit 50).
        String url = "tracks.json?client_id=" + gInstance.clientid + "&filter=public&limit=50&offset=0&streamable=true&tags=" + Uri.encode(tags) + "&track_type=original";


        RetrofitSoundCloudString.getInstance().getApi().
                getAll_token(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.isSuccessful()) {
                    try {

                        String responseBodyCopy = response.body();
                        Gson gson = new Gson();
                        // The body must be a JSON array of tracks. Anything else makes Gson throw,
                        // and the catch only prints the stack trace.
                        responseobj = gson.fromJson(responseBodyCopy, Response[].class);
                        similar_list_array = new ArrayList<Response>(Arrays.asList(responseobj));
                        ary = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < similar_list_array.size(); i++) {
                            // Each kept track becomes a queue map with source flag "1" and the
                            // client id appended to its stream url. No tags key is set, so these
                            // entries have no KCSsongSoundCloudTags.
                            boolean res = gInstance.check_array_of_venus_song(similar_list_array.get(i).getTitle());
                            if (res) {
                                myHashMap = new HashMap<>();
                                String title = similar_list_array.get(i).getTitle();
                                String genre = similar_list_array.get(i).getGenre();
                                String artwork_url = similar_list_array.get(i).getArtwork_url();
                                String stream_url1 = similar_list_array.get(i).getStream_url();
                                String artistname = similar_list_array.get(i).getUser().getUsername();
                                String soundcloid = similar_list_array.get(i).getId();
                                myHashMap.put("KCSsongIsFromSoundCloud", "1");
                                myHashMap.put("genre", genre);
                                myHashMap.put("artwork_url", artwork_url);
                                myHashMap.put("stream_url", stream_url1 + "?client_id=" + gInstance.clientid);
                                myHashMap.put("title", title);
                                myHashMap.put("artistname", artistname);
                                myHashMap.put("soundcloud_id", soundcloid);
                                ary.add(myHashMap);

                            }
                        }

                        if (ary != null) {
                            // The results go after all existing entries, so songindex and the
                            // playing song are unaffected. The toast also appears when no result
                            // was kept.
                            gInstance.music_songs_arr_global.addAll(ary);
                            Toast.makeText(PopUpOptionActivity.this,"Similar songs added to your queue!",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PopUpOptionActivity.this, "Unfortunately failed!", Toast.LENGTH_SHORT).show();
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

    /**
     * Removes the song from the user's playlist on the server. On errcode 100 it mirrors the
     * change in the shared lists: the entry at position leaves the detail list and the stored song
     * count drops by one. It does nothing when playlistid is null.
     */
    private void DeleteSongUserPlayList() {
        if (playlistid != null) {
            RetrofitClientString.getInstance().getApi().getSongsMGMdelete(gInstance.appversion, gInstance.device_id, "Android", "deletesongs", playlistid, userid, soundcloud_id, "API_SECRET_PLACEHOLDER").enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            String responseBodyCopy = response.body();
                            Gson gson = new Gson();
                            // Gson maps the body onto the response model. An empty body gives
                            // null, and the check below then skips every branch, leaving the popup
                            // open.
                            song_delete_response_obj = gson.fromJson(responseBodyCopy, Response_delete_song_from_my_playlist.class);
                            if (song_delete_response_obj != null) {
                                // Errcode 100 means success, -1 shows the server's message, and
                                // any other code shows a generic retry toast. Each of these three
                                // finishes the popup.
                                if (song_delete_response_obj.getErrcode() == 100) {
                                    Toast.makeText(PopUpOptionActivity.this, song_delete_response_obj.getErrstr(), Toast.LENGTH_SHORT).show();
                                    my_playlist_screen_2.detail_play_list_value.remove(position);
                                    // playlist_song_count is stored as text, so "8" becomes "7". A
                                    // non-numeric value makes parseInt throw after the detail
                                    // entry has already been removed, and the popup is then not
                                    // finished.
                                    int count = Integer.parseInt(gInstance.playlist_song_count) - 1;
                                    gInstance.playlist_song_count = String.valueOf(count);
                                    // The matching summary row at my_playlist_fragment.posi gets
                                    // the new count, but only when that list is non-empty.
                                    if (my_playlist_fragment.play_list_value.size() > 0) {
                                        my_playlist_fragment.play_list_value.get(my_playlist_fragment.posi).put("getSongscount", gInstance.playlist_song_count);
                                    }
                                    finish();
                                } else if (song_delete_response_obj.getErrcode() == -1) {
                                    Toast.makeText(PopUpOptionActivity.this, song_delete_response_obj.getErrstr(), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(PopUpOptionActivity.this, "try again!!", Toast.LENGTH_SHORT).show();
                                    finish();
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


    /**
     * Parses a JSON array of tracks into queue maps, storing tag_list as KCSsongSoundCloudTags and
     * id as soundcloud_id with source flag "1". The maps are appended to similer_palylist_Arr1,
     * and that same list is returned, so results accumulate across calls. A missing key makes
     * getString throw and ends the parse at that item, while earlier maps stay. Invalid JSON
     * returns the list unchanged.
     */
    public ArrayList<HashMap<String, String>> convertToHashMap(String str) {
        try {
            JSONArray jsonarray = new JSONArray(str);
            for (int i = 0; i < jsonarray.length(); i++) {
                HashMap<String, String> maplist = new HashMap<>();
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                String genre = jsonobject.getString("genre");
                String artwork_url = jsonobject.getString("artwork_url");
                String stream_url = jsonobject.getString("stream_url");
                String title = jsonobject.getString("title");
                String artistname = jsonobject.getJSONObject("user").getString("username");
                String tag_list = jsonobject.getString("tag_list");
                String tags = jsonobject.getString("id");

                maplist.put("genre", genre);
                maplist.put("artwork_url", artwork_url);
                maplist.put("stream_url", stream_url);
                maplist.put("title", title);
                maplist.put("artistname", artistname);
                maplist.put("KCSsongSoundCloudTags", tag_list);
                maplist.put("soundcloud_id", tags);
                maplist.put("KCSsongIsFromSoundCloud", "1");
                similer_palylist_Arr1.add(maplist);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return similer_palylist_Arr1;
    }

    /**
     * Starts the dedication screen with the title, stream url, artwork, soundcloud_id and
     * username. Unlike report_song, it does not finish the popup and leaves that to the caller.
     */
    public void dedicate_song() {
        Intent in = new Intent(PopUpOptionActivity.this, Dedicate_screen1.class);
        in.putExtra("title", titletxt);
        in.putExtra("stream_url", stream_url);
        in.putExtra("artwork_url", img);
        in.putExtra("soundcloud_id", soundcloud_id);
        in.putExtra("username", username);
        startActivity(in);

    }

    /**
     * Builds a Branch share link for the song and shows a share sheet, and stream_url must be
     * non-null. The start event is logged with the shared parameters before the link is built, and
     * the popup finishes only when the user picks a channel.
     */
    public void share_on_fb() {
        AppEventsLogger.newLogger(getApplicationContext()).logEvent("Share_Song_start", gInstance.parameters);
        String id = stream_url;
        // SoundCloud stream urls carry the track id right after the tracks/ path
        if (!id.contains("pdmsdn")) {
            // For a stream url ending in tracks/123/stream, removing the prefix leaves
            // "123/stream", and the text before the first slash, "123", becomes the id. The
            // remainder must contain a slash, or indexOf returns -1 and substring throws.
            String s = id.replace("https://api.soundcloud.com/tracks/", "");
            int e = s.indexOf("/");
            id = s.substring(0, e);
        }
        // userid is appended as is, and string concatenation writes a null userid as the text
        // "null".
        String targeturlstring = gInstance.profileURL + "?id=" + id + "&artistname=" + Uri.encode(username) + "&songtitle=" + Uri.encode(titletxt) + "&artwork_url=" + Uri.encode(img) + "&userid=" + userid;
        // The artist, title and image values are encoded above. Any remaining spaces are encoded,
        // e.g. "My Song" becomes "My%20Song".
        targeturlstring = targeturlstring.replaceAll(" ", "%20");
        // The universal object carries the song fields as link metadata. Its title is fixed, and
        // its description is the full, untruncated song title.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("Song/share")
                .setTitle("Flutin")
                .setContentDescription(titletxt)
                .setContentImageUrl(img)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("title", titletxt)
                .addContentMetadata("stream_url", stream_url)
                .addContentMetadata("artistname", username)
                .addContentMetadata("artwork_url", img)
                .addContentMetadata("userid", userid)
                .addContentMetadata("soundcloud_id", soundcloud_id);
        // The same landing url is set for desktop, iOS and Android, so every platform is sent to
        // targeturlstring.
        LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("$desktop_url", targeturlstring)
                .addControlParameter("$ios_url", targeturlstring)
                .addControlParameter("$android_url", targeturlstring);
        // The three preferred channels appear first in the sheet, and the Copy and Show more rows
        // use stock Android icons.
        ShareSheetStyle ss = new ShareSheetStyle(this, "Check this out!", "Listening to super amazing song!")
                .setCopyUrlStyle(getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP)
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");

        // The sheet is shown asynchronously, so this method returns before the user makes a
        // choice.
        buo.showShareSheet((PopUpOptionActivity.this), lp,
                ss,
                new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                    }

                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {

                    }

                    // Choosing a channel is the only share-sheet path that finishes the popup,
                    // because dismissing the sheet leaves the popup open. The completion event is
                    // logged just before finishing.
                    @Override
                    public void onChannelSelected(String channelName) {
                        try {
                            AppEventsLogger.newLogger(PopUpOptionActivity.this).logEvent("Share_Song_complete", gInstance.parameters);
                            finish();
                        } catch (Exception e) {

                        }

                    }
                });

    }


}
