/*
 * Shows one mood's channel. onCreate reads the mood, wires the views and the sliding footer that
 * hosts the player fragment, and then requests the channel's songs. The reply fills channel_songs,
 * and show_songs either binds those songs to the list or shows the empty text. A play tap copies
 * each song into a fresh queue map, replaces the shared queue in globalsMusic, resets the index to
 * 0 and starts MusicService. globalsMusic is the shared state this screen works through: it reads
 * the queue size to decide whether the panel can be dragged, and writes the mood, queue, index and
 * player_onscreen.
 */
package com.welteza.music.home_page.pindrop_channel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welteza.music.R;
import com.welteza.music.search.Main_Search;
import com.welteza.music.artist.Artist_detail_Adapt;
import com.welteza.music.home_page.PlayerSugetion;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The pindrop channel of one mood, opened (for a result) by a mood tap on the home screen with the
 * extra "tag" (the mood, already saved as MOOD). It lists the mood's
 * songs; "play channel" makes them the play queue, marked with song_from "pindrop_channel" so the
 * service counts them for the mood. The home screen redraws its moods when this screen returns.
 * The music player fragment sits in the sliding footer panel.
 */
public class PindropChannel_Fragment extends AppCompatActivity {

    /**
     * onBackPressed reads its state to choose between collapsing the panel and leaving the screen,
     * and the slide listener locks or unlocks dragging on it.
     */
    public SlidingUpPanelLayout mLayout;
    /**
     * Created in onCreate and placed in R.id.footer. The slide listener reads its fields main,
     * down_layout, mini_player and bottomSheetBehavior directly.
     */
    MusicPlayerActivity play;
    globalsMusic gInstance;
    RecyclerView song_list;
    LinearLayoutManager llm;
    ProgressBar progress_bar;
    ImageView back;
    TextView title, total_song, play_channel, empty_text;
    Typeface typeface;
    String tag, userid;
    /**
     * Set to 1 once the player tutorial has been started, so further slides on this screen do not
     * open it again. It is not saved anywhere, so a new instance of the screen starts again at 0.
     */
    int count = 0;
    /**
     * The last service intent started by play_channel_songs. It is null until the first play, and
     * on each later play it is stopped before a new one is started.
     */
    Intent is;
    /**
     * Filled only by the fetch callback. Each entry is the map that Main_Search.song_row returns
     * for one JSON song.
     */
    public ArrayList<HashMap<String, String>> channel_songs = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pindrop_channel);

        back = (ImageView) findViewById(R.id.id_channel_back);
        title = (TextView) findViewById(R.id.id_channel_title);
        total_song = (TextView) findViewById(R.id.id_channel_total_song);
        play_channel = (TextView) findViewById(R.id.id_channel_play);
        empty_text = (TextView) findViewById(R.id.id_channel_empty);
        progress_bar = (ProgressBar) findViewById(R.id.id_channel_progress);
        song_list = (RecyclerView) findViewById(R.id.id_channel_songs);

        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        song_list.setLayoutManager(llm);

        // The shared player state that this screen reads from and writes to.
        gInstance = globalsMusic.getInstance(this);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        title.setTypeface(typeface);
        total_song.setTypeface(typeface);
        play_channel.setTypeface(typeface);
        empty_text.setTypeface(typeface);

        SharedPreferences prefs = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        // Read once here. The value may be null when nothing is saved under USERID.
        userid = prefs.getString("USERID", null);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            tag = b.getString("tag");
        }
        // A missing Bundle and a missing "tag" extra both fall back to the mood "Relax".
        if (tag == null) {
            tag = "Relax";
        }
        // The service sends this mood with the play counts of channel songs.
        gInstance.mood = tag;
        title.setText(tag);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        play_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_channel_songs();
            }
        });

        // ***********SLIDING PANEL INITIALIZED********
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The transaction is committed asynchronously, so the fragment's views are not built yet
        // when onCreate returns.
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

                // Offsets from 0.10 to 0.90 meet both this test and the next one. In that mid-drag
                // range, main is hidden, down_layout is shown and mini_player is made invisible on
                // the same event.
                if (slideOffset <= 0.90) {
                    if (play.main != null)
                        play.main.setVisibility(View.GONE);

                    SharedPreferences Tutorial = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                    int seen = Tutorial.getInt("suggested_player_tut", 0);
                    // Both conditions must hold: the saved suggested_player_tut flag is still 0,
                    // and count is still 0 on this instance.
                    if (seen == 0 && count == 0) {
                        Intent intent = new Intent(getApplicationContext(), PlayerSugetion.class);
                        startActivity(intent);
                        count = 1;
                    }
                }

                // At 0.10 or more the full player layout shows. The mini player is made INVISIBLE,
                // so it keeps its space in the layout.
                if (slideOffset >= 0.10) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }

                // Below 0.10 the full layout is set to GONE, which also frees its space, and the
                // mini player shows again.
                if (slideOffset < 0.10) {
                    if (play.down_layout != null) {
                        play.down_layout.setVisibility(View.GONE);
                    }
                    if (play.mini_player != null) {
                        play.mini_player.setVisibility(View.VISIBLE);
                    }
                    // The bottom sheet is forced collapsed on every slide event below 0.10, not
                    // only on the first one.
                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });

        Channel_Songs_Json();
    }

    /**
     * Fetches the channel's songs for the mood (first 50).
     */
    private void Channel_Songs_Json() {
        progress_bar.setVisibility(View.VISIBLE);
        // The request is a relative path passed to the string Retrofit client. Only the mood and
        // the country are URL-encoded; the other values are appended as they are. For example, the
        // mood "Deep Focus" is sent as &mood=Deep%20Focus, followed by
        // &recordsonpage=50&startidx=0.
        String url = "web_pindropchannelMGM.php?appversion=" + gInstance.appversion
                + "&deviceId=" + gInstance.device_id
                + "&interface=Android&mode=channelsongs"
                + "&userid=" + userid
                + "&mood=" + Uri.encode(tag)
                + "&recordsonpage=50&startidx=0";
        // Country is sent only when known.
        if (gInstance.user_country != null) {
            url = url + "&country=" + Uri.encode(gInstance.user_country);
        }
        // securitycode always comes last, after the optional country.
        url = url + "&securitycode=" + gInstance.securitycode;

        Call<String> call = RetrofitClientString.getInstance().getApi().getAll_token(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The spinner is hidden and show_songs runs on every outcome: success, an error
                // status, bad JSON and network failure.
                progress_bar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        // errcode is read through optString, so it matches whether the reply sends
                        // 100 as a number or as a string. Any other code leaves the list
                        // unchanged.
                        if (obj.optString("errcode").equals("100")) {
                            JSONArray songs = obj.optJSONArray("songs");
                            // A missing songs array counts as empty. An exception on any element
                            // ends the loop, and the songs added before it are kept.
                            for (int i = 0; songs != null && i < songs.length(); i++) {
                                channel_songs.add(Main_Search.song_row(songs.getJSONObject(i)));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                show_songs();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                show_songs();
            }
        });
    }

    private void show_songs() {
        // Every fetch path ends here, so an empty reply or a failed fetch shows the empty text and
        // hides the play button.
        if (channel_songs.size() > 0) {
            empty_text.setVisibility(View.GONE);
            play_channel.setVisibility(View.VISIBLE);
            // The count in green followed by a grey "SONGS", for example "12  SONGS".
            String htmls = "<font color=#00D597>" + channel_songs.size() + " </font>" + " <font color=#A5A2A2>SONGS</font>";
            total_song.setText(Html.fromHtml(htmls));
            // The adapter receives channel_songs itself, not a copy, so the notifyDataSetChanged
            // in play_channel_songs redraws from this same list.
            Artist_detail_Adapt adapter = new Artist_detail_Adapt(PindropChannel_Fragment.this, channel_songs, song_list, false, "0");
            song_list.setAdapter(adapter);
        } else {
            empty_text.setVisibility(View.VISIBLE);
            play_channel.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the play queue with the whole channel, from its first song, and starts
     * MusicService with the PLAY action.
     */
    private void play_channel_songs() {
        // Each song is copied into a new map under the keys the queue uses. Fixed marks are added
        // (KCSsongIsFromSoundCloud "1", Favsongid "No", type "1"), and a key missing from the
        // source song is stored as a null value.
        ArrayList<HashMap<String, String>> queue = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < channel_songs.size(); i++) {
            HashMap<String, String> song = channel_songs.get(i);
            HashMap<String, String> hmap = new HashMap<String, String>();
            hmap.put("KCSsongIsFromSoundCloud", "1");
            hmap.put("genre", song.get("genre"));
            hmap.put("artwork_url", song.get("artwork_url"));
            hmap.put("stream_url", song.get("stream_url"));
            hmap.put("title", song.get("title"));
            hmap.put("artistname", song.get("artistname"));
            hmap.put("soundcloud_id", song.get("soundcloud_id"));
            hmap.put("tags", song.get("tags"));
            hmap.put("Favsongid", "No");
            hmap.put("type", "1");
            hmap.put("song_id", song.get("song_id"));
            hmap.put("song_from", "pindrop_channel");
            hmap.put("permanent_link", song.get("permanent_link"));
            hmap.put("artist_id", song.get("artist_id"));
            hmap.put("artist_img", song.get("artist_img"));
            hmap.put("fb_link", song.get("fb_link"));
            hmap.put("youtube_link", song.get("youtube_link"));
            queue.add(hmap);
        }
        // With no songs, nothing changes: the current queue and any running service are left as
        // they were.
        if (queue.size() == 0) {
            return;
        }
        // On a repeat play, the service started by the earlier play is stopped before the shared
        // queue is cleared and refilled.
        if (is != null) {
            stopService(is);
        }
        // The list is cleared and refilled in place rather than replaced, so everything holding
        // this list object sees the new queue. songindex 0 starts playback from the channel's
        // first song.
        gInstance.music_songs_arr_global.clear();
        gInstance.songindex = 0;
        gInstance.music_songs_arr_global.addAll(queue);
        is = new Intent(PindropChannel_Fragment.this, MusicService.class);
        is.setAction("com.welteza.music.action.PLAY");
        startService(is);
        // Redraws the rows after the queue change. The step is skipped when show_songs never bound
        // an adapter.
        if (song_list.getAdapter() != null) {
            song_list.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells the shared player which screen is currently showing.
        gInstance.player_onscreen = "pindrop_channel";
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an open panel. Otherwise the screen returns to home,
        // which redraws its mood row for the mood saved before this screen opened.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            // RESULT_OK is set on every exit through this method, including the on-screen back
            // arrow, because that arrow calls onBackPressed.
            setResult(RESULT_OK);
            finish();
        }
    }
}
