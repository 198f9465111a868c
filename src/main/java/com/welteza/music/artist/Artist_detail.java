/*
 * Builds the artist screen in one pass of onCreate: it reads the intent extras and the saved
 * USERID, fills the header and link icons, puts a player fragment into the sliding footer, and
 * then calls Artist_Songs_Json. That request's callback fills artist_songs and attaches
 * Artist_detail_Adapt, or shows the empty line. The globalsMusic singleton is the shared state: it
 * supplies appversion, device id and security code for the query, holds the global song list that
 * decides whether the panel may be dragged, and is told in onStart that this screen is on top.
 */
package com.welteza.music.artist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welteza.music.R;
import com.welteza.music.home_page.PlayerSugetion;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One artist's page: picture, name, listeners (or the app logo line for the app's own artists,
 * whose "listeners" extra is "0"), the Facebook and YouTube links when given, and the artist's
 * tracks through Artist_detail_Adapt. Extras: Imgurl, listeners, artistname, artist_id, fb_link,
 * youtube_link. The music player fragment sits in the sliding footer panel.
 */
public class Artist_detail extends AppCompatActivity {

    /**
     * Panel whose footer holds the player fragment; both the slide listener and onBackPressed read
     * and set its state.
     */
    public SlidingUpPanelLayout mLayout;
    /**
     * Created fresh in onCreate; the slide listener shows and hides its main, down_layout and
     * mini_player views and collapses its bottom sheet.
     */
    MusicPlayerActivity play;
    globalsMusic gInstance;
    RecyclerView song_list;
    LinearLayoutManager llm;
    ProgressBar progress_bar;
    ImageView artist_image, back, fb_icon, youtube_icon;
    TextView artist_name, artist_listeners, empty_text;
    Typeface typeface;
    /**
     * All of these stay null when the intent has no extras or lacks a key. userid is null when
     * USER_DETAILS holds no USERID, and string concatenation then puts the text null into the
     * query.
     */
    String imgurl, listeners, artistname, artist_id, fb_link, youtube_link, userid;
    /**
     * Goes from 0 to 1 the first time the tutorial screen is opened, so the many onPanelSlide
     * calls of one drag open it at most once while this screen lives.
     */
    int count = 0;
    /**
     * One map per track, filled only by the songs callback and handed to the adapter; the keys are
     * the ones written there, including the copied fb_link, artist_img and youtube_link.
     */
    public ArrayList<HashMap<String, String>> artist_songs = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artist_detail);

        artist_image = (ImageView) findViewById(R.id.id_artist_image);
        back = (ImageView) findViewById(R.id.id_artist_back);
        fb_icon = (ImageView) findViewById(R.id.id_artist_fb);
        youtube_icon = (ImageView) findViewById(R.id.id_artist_youtube);
        artist_name = (TextView) findViewById(R.id.id_artist_name);
        artist_listeners = (TextView) findViewById(R.id.id_artist_listeners);
        empty_text = (TextView) findViewById(R.id.id_artist_empty);
        progress_bar = (ProgressBar) findViewById(R.id.id_artist_progress);
        song_list = (RecyclerView) findViewById(R.id.id_artist_songs);

        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        song_list.setLayoutManager(llm);

        gInstance = globalsMusic.getInstance(this);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        artist_name.setTypeface(typeface);
        artist_listeners.setTypeface(typeface);
        empty_text.setTypeface(typeface);

        // Read here so the songs query can send the user id.
        SharedPreferences prefs = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        userid = prefs.getString("USERID", null);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            imgurl = b.getString("Imgurl");
            listeners = b.getString("listeners");
            artistname = b.getString("artistname");
            artist_id = b.getString("artist_id");
            fb_link = b.getString("fb_link");
            youtube_link = b.getString("youtube_link");
        }

        // TextView shows an empty text when artistname is null.
        artist_name.setText(artistname);
        // "0" marks the app's own artists; other values are Last.fm listener counts.
        if (listeners == null || listeners.equals("0")) {
            artist_listeners.setText("Pindrop Artist");
        } else {
            artist_listeners.setText(listeners + " Listeners");
        }

        // Picasso rejects an empty path, so a null or empty URL sets the placeholder directly
        // instead of loading.
        if (imgurl != null && imgurl.length() > 0) {
            Picasso.with(this).load(imgurl).placeholder(R.drawable.artistplaceholder).into(artist_image);
        } else {
            artist_image.setImageResource(R.drawable.artistplaceholder);
        }

        // The link icons show only when the artist has that link.
        if (fb_link != null && fb_link.length() > 0 && !fb_link.equals("null")) {
            fb_icon.setVisibility(View.VISIBLE);
        }
        if (youtube_link != null && youtube_link.length() > 0 && !youtube_link.equals("null")) {
            youtube_icon.setVisibility(View.VISIBLE);
        }

        // The two icons send different extras to Webview_Profile: Facebook passes name_val
        // "facebook", the artist name and the link under "link", while YouTube passes name_val
        // "webview" and the link under "url".
        fb_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Artist_detail.this, Webview_Profile.class);
                intent.putExtra("name_val", "facebook");
                intent.putExtra("link_name", artistname);
                intent.putExtra("link", fb_link);
                startActivity(intent);
            }
        });

        youtube_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Artist_detail.this, Webview_Profile.class);
                intent.putExtra("name_val", "webview");
                intent.putExtra("url", youtube_link);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ***********SLIDING PANEL INITIALIZED********
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The fragment is swapped into the footer container; commit() runs later, not before this
        // method returns.
        play = new MusicPlayerActivity();
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // With no songs loaded, the panel cannot be dragged and is held collapsed.
                if (gInstance.music_songs_arr_global.size() == 0) {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mLayout.setTouchEnabled(true);
                }

                // slideOffset runs from 0 when collapsed to 1 when fully open. At 0.90 or lower
                // the fragment's main view is hidden, and the tutorial opens only while the
                // TUTORIAL preference is still 0 and this screen has not opened it yet; for
                // example, a drag that reports 0.20, 0.40 and 0.60 opens it on the 0.20 call only.
                if (slideOffset <= 0.90) {
                    if (play.main != null)
                        play.main.setVisibility(View.GONE);

                    SharedPreferences Tutorial = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                    int seen = Tutorial.getInt("suggested_player_tut", 0);
                    if (seen == 0 && count == 0) {
                        Intent intent = new Intent(getApplicationContext(), PlayerSugetion.class);
                        startActivity(intent);
                        count = 1;
                    }
                }

                // From 0.10 upward the full player layout shows and the mini player is hidden;
                // between 0.10 and 0.90 this block and the one above both run.
                if (slideOffset >= 0.10) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }

                // Below 0.10, for example at 0.05, the panel counts as nearly closed: the mini
                // player comes back and the fragment's bottom sheet is collapsed.
                if (slideOffset < 0.10) {
                    if (play.down_layout != null) {
                        play.down_layout.setVisibility(View.GONE);
                    }
                    if (play.mini_player != null) {
                        play.mini_player.setVisibility(View.VISIBLE);
                    }
                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });

        // Called last, so the list, progress bar and empty text are already bound when the reply
        // arrives.
        Artist_Songs_Json();
    }

    /**
     * Fetches the artist's tracks (first 50) and shows them. An empty or failed answer shows the
     * "no songs" line.
     */
    private void Artist_Songs_Json() {
        // Hidden again by both callbacks, so it disappears on success, on a server error and on a
        // network failure.
        progress_bar.setVisibility(View.VISIBLE);
        // Only the artist id and name are URL-encoded, and a null one becomes empty. The other
        // values go in as they are. recordsonpage=50 with startidx=0 asks for the first page only,
        // and no later page is ever requested.
        String url = "web_artistsongsMGM.php?appversion=" + gInstance.appversion
                + "&deviceId=" + gInstance.device_id
                + "&interface=Android"
                + "&userid=" + userid
                + "&artist_id=" + (artist_id == null ? "" : Uri.encode(artist_id))
                + "&artistname=" + (artistname == null ? "" : Uri.encode(artistname))
                + "&recordsonpage=50&startidx=0"
                + "&securitycode=" + gInstance.securitycode;

        // enqueue sends the request off the main thread and Retrofit delivers both callbacks on
        // the main thread, where the views can be changed.
        Call<String> call = RetrofitClientString.getInstance().getApi().getAll_token(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progress_bar.setVisibility(View.GONE);
                // A non-2xx answer skips parsing and falls through to the size check, which shows
                // the empty line.
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        // Any errcode other than "100", or a missing one, leaves the list empty.
                        if (obj.optString("errcode").equals("100")) {
                            JSONArray songs = obj.optJSONArray("songs");
                            // A missing songs array stops the loop before its first pass instead
                            // of throwing.
                            for (int i = 0; songs != null && i < songs.length(); i++) {
                                JSONObject song = songs.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("title", song.optString("title"));
                                map.put("genre", song.optString("genre"));
                                map.put("artwork_url", song.optString("artwork_url"));
                                map.put("stream_url", song.optString("stream_url"));
                                map.put("artistname", song.optString("artistname"));
                                map.put("soundcloud_id", song.optString("soundcloud_id"));
                                // The reply's tag_list is stored under the key "tags".
                                map.put("tags", song.optString("tag_list"));
                                // A track without its own artist_id takes this screen's artist_id.
                                map.put("artist_id", song.optString("artist_id", artist_id));
                                map.put("permanent_link", song.optString("permanent_link"));
                                // The artist's own links and picture go with every track, for the
                                // player's artist label.
                                map.put("fb_link", fb_link);
                                map.put("artist_img", imgurl);
                                map.put("youtube_link", youtube_link);
                                artist_songs.add(map);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (artist_songs.size() > 0) {
                    empty_text.setVisibility(View.GONE);
                    // Built once per reply with the track list, the RecyclerView itself, true and
                    // the listeners extra.
                    Artist_detail_Adapt adapter = new Artist_detail_Adapt(Artist_detail.this, artist_songs, song_list, true, listeners);
                    song_list.setAdapter(adapter);
                } else {
                    empty_text.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                empty_text.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells the shared player which screen is currently showing.
        gInstance.player_onscreen = "artist_detail";
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an open panel. Only with the panel collapsed does back
        // close the screen.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
        }
    }
}
