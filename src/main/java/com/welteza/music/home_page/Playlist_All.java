/*
 * Shows a paged list of playlists fetched from a server, with a music player fragment in a sliding
 * bottom panel. Suggested_Playlist_Json requests 18 records from a start index, turns the reply
 * into maps with convertToHashMap, appends them to palylist_Arr and rebuilds the adapter over the
 * whole accumulated list. The scroll listener asks for the next page when the last row comes into
 * view after a finger drag, while swipe-to-refresh restarts from index 0. Flags in the TUTORIAL
 * preferences decide whether the playlist and player tutorial screens are launched.
 */
package com.welteza.music.home_page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.adapter.Adapter_suggested_playlist_screen1;
import com.welteza.music.home_page.model.Response_suggested_playlist_screen1;
import com.welteza.music.home_page.model.Response_suggested_playlist_screen1.PlaylistsBean;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Playlist_All extends AppCompatActivity {

    RecyclerView playlist_listview;
    Home_Activity hm;
    globalsMusic gInstance;
    String userid, name;
    ImageView refresh;
    TextView activity_title, refresh_text;
    /**
     * totalItemCounts holds the start index of the latest request as a string; it stays null until
     * the first request sets it, and onPostExecute parses it.
     */
    String url, moods, activitys, taglist, totalItemCounts, from_playlist;
    LinearLayoutManager llm;
    Gson gson;
    private boolean isVisibleToUser;
    private boolean isLoaded = false;
    public ArrayList<HashMap<String, String>> f_play_list_value = new ArrayList<HashMap<String, String>>();
    Adapter_suggested_playlist_screen1 adapter;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    String banner_url;
    String banner_title;
    String banner_arturl;
    HashMap<String, String> playmyHashMap;
    /**
     * Holds only the beans of the most recent page and is replaced on each successful reply.
     */
    public static List<PlaylistsBean> list_playlist;
    Response_suggested_playlist_screen1 responseobj;
    /**
     * Grows by one map per playlist on every successful load, so it holds all pages fetched so
     * far.
     */
    ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<HashMap<String, String>>();
    MusicPlayerActivity play;
    /**
     * Set by a finger drag and reset in onScrolled, so one drag triggers at most one page request.
     */
    boolean userScrolled = false;
    Adapter_suggested_playlist_screen1 adapy;
    public SlidingUpPanelLayout mLayout;
    int k;
    /**
     * Keeps the player tutorial from launching more than once per activity instance, since
     * onPanelSlide fires many times during a single drag.
     */
    int count = 0;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView.OnScrollListener playlistScrollListener;

    ArrayList<HashMap<String, String>> playary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.playlist_all);
        super.onCreate(savedInstanceState);
        playlist_listview = (RecyclerView) findViewById(R.id.playlist_listview);
        refresh = (ImageView) findViewById(R.id.refresh);
        refresh_text = (TextView) findViewById(R.id.refresh_text);
        activity_title = (TextView) findViewById(R.id.id_activity_title);
        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        playlist_listview.setLayoutManager(llm);
        playlist_listview.setHasFixedSize(true);
        gInstance = globalsMusic.getInstance(this);
        SharedPreferences sharedPreferences = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        userid = sharedPreferences.getString("USERID", null);
        SharedPreferences sharedPreferencesMoodStatus = getSharedPreferences("ACTIVITY_MODE", MODE_PRIVATE);
        moods = sharedPreferencesMoodStatus.getString("MOOD", null);
        activitys = sharedPreferencesMoodStatus.getString("ACTIVITY", null);
        taglist = moods + "," + activitys;
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        // The player fragment goes into the footer container; its views main, down_layout and
        // mini_player and its bottomSheetBehavior are then driven from the panel listener below.
        play = new MusicPlayerActivity();
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();
        Intent Mood_act = getIntent();
        // Without extras both from_playlist and name stay null; from_playlist becomes the mode
        // parameter of the request and name becomes the title.
        if (Mood_act.getExtras() != null) {
            Bundle bundle = Mood_act.getExtras();
            from_playlist = bundle.getString("from_playlist");
            name = bundle.getString("name");

        }
        activity_title.setText(name);
        // totalItemCounts is still null here, so the first request starts at index 0.
        new Suggested_Playlist_Json().execute(totalItemCounts);

        SharedPreferences suggested_Playlist_tut = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
        int suggested_Playlist_value = suggested_Playlist_tut.getInt("suggested_playlist_tut",0);
        // A missing key reads as 0, so the playlist tutorial is shown until a non-zero value is
        // stored under suggested_playlist_tut.
        if(suggested_Playlist_value==0)
        {
            startActivity(new Intent(Playlist_All.this,Playlist_tut.class));
        }

        //Refresh click event.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refresh.setVisibility(View.INVISIBLE);
                refresh_text.setVisibility(View.INVISIBLE);
                // Retries with the last requested start index, so a failed next-page load is
                // repeated rather than restarting the list.
                new Suggested_Playlist_Json().execute(totalItemCounts);
            }

        });

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelStateChanged(View panel,SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // With no songs in the global queue the panel is locked and pushed back to
                // collapsed, so it cannot be dragged open empty.
                if (gInstance.music_songs_arr_global.size() == 0) {
                    mLayout.setTouchEnabled(false);

                    mLayout.setPanelState(PanelState.COLLAPSED);

                } else {
                    mLayout.setTouchEnabled(true);

                }

                // Offsets between 0.1 and 0.9 run both this block and the next one; for example
                // 0.5 hides play.main, shows down_layout and hides mini_player.
                if (slideOffset <= 0.9) {
                    if (play.main != null) {
                        play.main.setVisibility(View.GONE);
                    }
                    SharedPreferences suggested_player_tut = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                    int suggested_value = suggested_player_tut.getInt("suggested_player_tut",0);
                    // Once PlayerSugetion stores suggested_player_tut as 1 this check stops
                    // launching it; count covers the drag events that arrive before that flag is
                    // written.
                    if(suggested_value==0) {
                        if(count==0) {
                            Intent Add_songs_Player = new Intent(getApplicationContext(), PlayerSugetion.class);
                            startActivity(Add_songs_Player);
                            count = 1;
                        }
                    }
                }
                if (slideOffset >= 0.1) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }
                // Near the bottom the mini player replaces the full layout, and the fragment's own
                // bottom sheet is collapsed as well.
                if (slideOffset < 0.1) {

                    if (play.down_layout != null) {
                        play.down_layout.setVisibility(View.GONE);
                    }
                    if (play.mini_player != null) {
                        play.mini_player.setVisibility(View.VISIBLE);
                    }

                    play.bottomSheetBehavior
                            .setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }
        });

        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Detaching the adapter first means the view is not bound to a list that is
                // emptied without a change notification; the reload then starts from index 0.
                playlist_listview.setAdapter(null);
                if (f_play_list_value != null) {
                    // After a successful load this is the same list object as palylist_Arr, so
                    // clearing it also drops the accumulated rows and the reload does not append
                    // to stale ones; before any load it is a separate empty list.
                    f_play_list_value.clear();
                }
                new Suggested_Playlist_Json().execute("0");
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any touch that reaches the activity without being consumed by a child view toggles the
        // panel between collapsed and expanded; other panel states are left as they are.
        if (mLayout.getPanelState() == PanelState.COLLAPSED) {
            mLayout.setPanelState(PanelState.EXPANDED);
        } else if (mLayout.getPanelState() == PanelState.EXPANDED) {
            mLayout.setPanelState(PanelState.COLLAPSED);
        }


        // isSlidingEnabled returns true, so the event is always reported as consumed and the super
        // call is not reached.
        if (!isSlidingEnabled()) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }


    public void implementPlaylistScrollListener() {
        // This is called after every successful load; removing the previous listener keeps only
        // one attached, otherwise each page would add another and one scroll could fire several
        // requests.
        if (playlistScrollListener != null) {
            playlist_listview.removeOnScrollListener(playlistScrollListener);
        }
        playlist_listview.addOnScrollListener(playlistScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The AbsListView constant has the value 1, the same as
                // RecyclerView.SCROLL_STATE_DRAGGING, so this marks a finger drag; the
                // programmatic scrollToPosition after a load does not set the flag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = llm.getItemCount();
                firstVisibleItem = llm.findFirstVisibleItemPosition();

                // When the last row is visible the sum equals the item count: with 36 rows and 5
                // visible starting at position 31, 5 + 31 = 36, so the next request starts at
                // index 36.
                if (userScrolled
                        && (visibleItemCount + firstVisibleItem == totalItemCount)) {
                    userScrolled = false;
                    updateListView(String.valueOf(totalItemCount));

                }
            }
        });
    }

    private void updateListView(String totalitems) {

        new Suggested_Playlist_Json().execute(totalitems);
    }

    public void back(View v) {
        Playlist_All.this.finish();

    }

    // Converts the playlist beans into maps, appends them to palylist_Arr and returns it
    public ArrayList<HashMap<String, String>> convertToHashMap(List<PlaylistsBean> playlistobj) {
        // An empty list appends nothing and returns palylist_Arr unchanged, so the caller sees the
        // rows from earlier pages.
        for (int i = 0; i < playlistobj.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            String playlist_name = playlistobj.get(i).getPlaylistname();
            String songscount = playlistobj.get(i).getSongscount();
            String plays_count = playlistobj.get(i).getTotallisten();
            String subscribers = playlistobj.get(i).getSubscribers();
            String name = playlistobj.get(i).getName();
            String followers = playlistobj.get(i).getFollowers();
            String imagepram = playlistobj.get(i).getImagepram();
            String thumb = playlistobj.get(i).getThumb();
            String avatar = playlistobj.get(i).getAvatar();
            String tag_list = playlistobj.get(i).getTag_list();
            String created_userid = playlistobj.get(i).getId();
            String created_by_id = playlistobj.get(i).getUserid();
            String isfollowing = playlistobj.get(i).getFollowing();
            String userid = playlistobj.get(i).getUserid();
            String playid = playlistobj.get(i).getPlaylistid();
            map.put("Playlistname", playlist_name);
            map.put("getSongscount", songscount);
            map.put("plays_count", plays_count);
            map.put("subscriber_count", subscribers);
            map.put("name", name);
            map.put("followers", followers);
            map.put("Imagepram", imagepram);
            map.put("thumb", thumb);
            map.put("Tag_list", tag_list);
            map.put("getId", created_userid);
            map.put("created_userid", created_by_id);
            map.put("following", isfollowing);
            // Only the avatar is turned into a full address by prefixing gInstance.profileURL; the
            // other fields are copied as the server sent them.
            map.put("Avatar", gInstance.profileURL + avatar);
            map.put("created_by_id", userid);
            map.put("playid", playid);
            palylist_Arr.add(map);
            if (((i + 1) % 6) == 0) {
                new HashMap<String, String>().put("Playlistname", "Ad");
            }

        }
        return palylist_Arr;

    }


    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, including when the activity returns to the front from the tutorial
        // screens it launched.
        gInstance.player_onscreen = "playlist_all";
    }

    /**
     * Runs one page request off the main thread; its single parameter is the start index as a
     * string and may be null.
     */
    private class Suggested_Playlist_Json extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows for every load, including paging and the refresh button, and is
            // cleared in onPostExecute.
            swipeContainer.setRefreshing(true);


        }

        @Override
        protected Void doInBackground(String... params) {
            // Storing the index in the field lets onPostExecute scroll by it; a null argument,
            // from the first load or the refresh button before any load, becomes "0".
            totalItemCounts = params[0];
            if (totalItemCounts == null) {
                totalItemCounts = "0";
            }


            // Each page asks for 18 records starting at startidx; the taglist parameter takes
            // gInstance.mood, and country is added only when it is known.
            url = gInstance.URL
                    + "web_playlistchanneldetails.php?appversion=" + gInstance.appversion
                    + "&deviceId=" + gInstance.device_id
                    + "&interface=Android&mode=" + from_playlist
                    + "&recordsonpage=18&userid=" + userid
                    + "&startidx=" + totalItemCounts
                    + "&taglist=" + gInstance.mood;
            if (gInstance.user_country != null) {
                url = url + "&country=" + gInstance.user_country;
            }
            url = url + "&securitycode="+gInstance.securitycode;
            String response = gInstance.okhttp_request(url,Playlist_All.this);
            gson = new Gson();
            responseobj = gson.fromJson(response, Response_suggested_playlist_screen1.class);
            // Only errcode 100 updates the rows; after a null reply or another errcode
            // f_play_list_value keeps its earlier contents, so onPostExecute shows those again, or
            // the refresh button if the list is empty.
            if (responseobj != null && responseobj.getErrcode() == 100) {
                list_playlist = responseobj.getPlaylists();
                f_play_list_value = convertToHashMap(list_playlist);


            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            swipeContainer.setRefreshing(false);

            if (f_play_list_value != null) {
                if (f_play_list_value.size() > 0) {

                    // A new adapter over the whole accumulated list replaces the old one on each
                    // load, which resets the scroll position and makes the scroll below necessary.
                    adapter = new Adapter_suggested_playlist_screen1(Playlist_All.this, f_play_list_value, playlist_listview);
                    playlist_listview.setAdapter(adapter);
                    // Scrolls to the row just before the requested start: for startidx "18" that
                    // is position 17, the last row of the previous page, so paging keeps the
                    // user's place; the first load gives -1.
                    int pos= Integer.parseInt(totalItemCounts)-1;
                    playlist_listview.getLayoutManager().scrollToPosition(pos);
                    implementPlaylistScrollListener();
                    refresh.setVisibility(View.INVISIBLE);
                    refresh_text.setVisibility(View.INVISIBLE);


                } else {
                    // An empty list means nothing has loaded, so the refresh button and its text
                    // are offered for a retry.
                    refresh.setVisibility(View.VISIBLE);
                    refresh_text.setVisibility(View.VISIBLE);
                }
            } else {
                refresh.setVisibility(View.VISIBLE);
                refresh_text.setVisibility(View.VISIBLE);
            }

        }

    }
    private boolean isSlidingEnabled() {
        return true;
    }

}
