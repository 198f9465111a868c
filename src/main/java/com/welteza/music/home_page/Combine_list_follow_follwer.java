/*
 * Shows a list of users in pages of 20, loading more as the list is scrolled to its end, with a
 * music player fragment in a sliding panel at the bottom. The non_admin task builds the
 * json_Following.php request from the current item count, parses it with Gson and appends the
 * users to follower_Arr through convertToHashMap. Its onPostExecute rebuilds the adapter over the
 * whole accumulated list when the list's size changed. The scroll listener and the loadingPage
 * flag allow only one scroll-triggered page request at a time. Slide events on the panel swap the
 * player fragment between its mini and full layouts.
 */
package com.welteza.music.home_page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.adapter.Adapter_non_admin;
import com.welteza.music.home_page.model.Response_follower_detail;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Combine_list_follow_follwer extends AppCompatActivity {
    public RecyclerView non_admin_list;
    /**
     * totalItemCounts holds the startidx of the request in flight as a string, and onPostExecute
     * reads it back to choose the scroll position.
     */
    String totalItemCounts, userid, playlistname, playlistid;
    int count = 0;
    Response_follower_detail resp_obj;
    /**
     * Accumulates every page, because convertToHashMap appends to it and returns it; after the
     * first successful load array_follower_list refers to this same list.
     */
    ArrayList<HashMap<String, String>> follower_Arr = new ArrayList<>();
    ProgressBar progress_bar;
    public SlidingUpPanelLayout mLayout;
    MusicPlayerActivity play;
    globalsMusic gInstance;
    public ArrayList<HashMap<String, String>> array_follower_list = new ArrayList<>();
    /**
     * List sizes before and after the last load; comparing them decides whether the progress bar
     * is shown and whether the adapter is rebuilt.
     */
    int previousSize, newSize;
    LinearLayoutManager llm1;
    int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * userScrolled is set only by a drag, so the programmatic scrollToPosition after a load cannot
     * trigger another page by itself. loadingPage blocks a second scroll-triggered request until
     * the current one finishes.
     */
    boolean userScrolled = false;
    boolean loadingPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combine_list_follow_follower);
        non_admin_list = (RecyclerView) findViewById(R.id.combine_list);
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        // The player is hosted as the footer fragment below, and the panel listener reaches into
        // its main, down_layout, mini_player and bottomSheetBehavior fields.
        play = new MusicPlayerActivity();

        llm1 = new LinearLayoutManager(this);
        llm1.setOrientation(RecyclerView.VERTICAL);
        non_admin_list.setLayoutManager(llm1);
        non_admin_list.setHasFixedSize(true);

        Bundle bundle = getIntent().getExtras();
        playlistid = bundle.getString("playlistid");
        playlistname = bundle.getString("playlistname");
        gInstance = globalsMusic.getInstance(this);

        SharedPreferences login_user = Combine_list_follow_follwer.this.getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        // The same stored id is sent as both requesteduserid and userid in every request.
        userid = login_user.getString("USERID", null);

        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();
        // totalItemCounts is still null here, and doInBackground turns that into startidx 0.
        new non_admin().execute(totalItemCounts);

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // With no songs in the global list, the panel is locked and forced back to
                // collapsed, so it cannot be opened empty.
                if (gInstance.music_songs_arr_global.size() == 0) {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mLayout.setTouchEnabled(true);
                }
                // Offsets between 0.1 and 0.9 satisfy both this check and the next one.
                if (slideOffset <= 0.90) {
                    if (play.main != null)
                        play.main.setVisibility(View.GONE);
                    SharedPreferences pref = getSharedPreferences("TUTORIAL", MODE_PRIVATE);

                    // The tutorial activity opens only while the stored flag is 0, and count
                    // limits it to once per instance of this activity.
                    if (pref.getInt("suggested_player_tut", 0) == 0 && count == 0) {
                        Intent mainIntent = new Intent(getApplicationContext(), PlayerSugetion.class);
                        startActivity(mainIntent);
                        count = 1;
                    }
                }
                // At 0.1 or more the full player layout replaces the mini player. Below 0.1 the
                // mini player returns and the fragment's bottom sheet is collapsed.
                if (slideOffset >= 0.1) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }
                if (slideOffset < 0.1) {
                    play.down_layout.setVisibility(View.GONE);
                    play.mini_player.setVisibility(View.VISIBLE);
                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });

        non_admin_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                //If scroll state is touch scroll then set userScrolled
                //true
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    userScrolled = true;

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                //Here get the child count, item count and visibleitems
                //from recycler view and layout manager

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = llm1.getItemCount();
                firstVisibleItem = llm1.findFirstVisibleItemPosition();

                //Now check if userScrolled is true and also check if
                //the item is end then update recycler view and set
                //userScrolled to false
                if (userScrolled && !loadingPage && (visibleItemCount + firstVisibleItem == totalItemCount)) {

                    userScrolled = false;
                    loadingPage = true;

                    updateListView(String.valueOf(totalItemCount));

                }

            }
        });
    }

    /**
     * Touches that no child consumes toggle the panel between collapsed and expanded. Because
     * isSlidingEnabled returns true, the event is always reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        return (!isSlidingEnabled()) ? super.onTouchEvent(event) : true;
    }

    private boolean isSlidingEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // A back press first collapses an open or sliding panel, and it leaves the activity only
        // when the panel is already collapsed.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
        }
    }

    /**
     * Waits one second before starting the next page request. loadingPage is already true, so
     * scroll events during the wait start nothing else.
     */
    private void updateListView(final String totalItemCount) {
        // Update the list view
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                //update recycler view
                new non_admin().execute(totalItemCount);

            }

            //Set delay of 1 second
        }, 1 * 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records this screen in the shared globals as the one currently hosting the player.
        gInstance.player_onscreen = "combine_follow_follower";
    }

    /**
     * Fetches one page starting at the index passed as its single parameter, and refreshes the
     * list when that page added rows.
     */
    private class non_admin extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing resp_obj means a failed request leaves it null. onPostExecute then only
            // hides the progress bar and clears loadingPage, so the next scroll to the end
            // retries.
            resp_obj = null;
            // Example: the first load runs with both sizes at 0, so no bar is shown. After it
            // brings 20 rows, previousSize 0 and newSize 20 differ, so the next load shows the
            // bar. Once a load adds nothing, the sizes match and the bar stays hidden until a
            // later load changes the size.
            if (previousSize != newSize) {
                progress_bar.setVisibility(View.VISIBLE);
            }

            if (array_follower_list != null)
                previousSize = array_follower_list.size();
        }

        @Override
        protected Void doInBackground(String... params) {
            totalItemCounts = params[0];
            if (totalItemCounts == null) {
                totalItemCounts = "0";
            }

            String str = gInstance.URL + "json_Following.php?appversion="
                    + gInstance.appversion
                    + "&deviceId="
                    + gInstance.device_id
                    + "&interface=Android"
                    + "&"
                    + "mode=browse"
                    + "&recordsonpage=20"
                    + "&"
                    + "startidx="
                    + totalItemCounts + "&"
                    + "requesteduserid="
                    + userid
                    + "&" +
                    "userid="
                    + userid
                    + "&" +
                    "securitycode=" + gInstance.securitycode;
            try {
                //Connection to server
                String resStr = new OkHttpClient().newCall(new Request.Builder()
                        .url(str).build()).execute().body().string();
                Gson gson = new Gson();
                resp_obj = gson.fromJson(resStr, Response_follower_detail.class);
                // convertToHashMap returns the shared follower_Arr, so this assignment holds the
                // whole accumulated list, not just this page.
                array_follower_list = convertToHashMap(resp_obj.getUser());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progress_bar.setVisibility(View.GONE);
            loadingPage = false;
            if (resp_obj != null) {
                if (array_follower_list != null && array_follower_list.size() > 0) {

                    newSize = array_follower_list.size();
                    // An unchanged size means the page added nothing, so the existing adapter is
                    // kept.
                    if (previousSize != newSize) {
                        Adapter_non_admin sAdapter = new Adapter_non_admin(Combine_list_follow_follwer.this, array_follower_list, non_admin_list, playlistid);
                        non_admin_list.setAdapter(sAdapter);

                        // The new adapter over the whole list resets the position, so scrolling to
                        // startidx - 1 brings back the last row seen before the load, e.g.
                        // position 19 after a load from startidx 20.
                        non_admin_list.getLayoutManager().scrollToPosition(Integer.parseInt(totalItemCounts) - 1);
                    }

                }
            }

        }
    }

    /**
     * Copies each user bean into a map under fixed keys, storing the avatar under both Thumb and
     * Avatar, and appends it to follower_Arr. An empty page leaves the list unchanged.
     */
    public ArrayList<HashMap<String, String>> convertToHashMap(List<Response_follower_detail.UserBean> getuser_list) {
        for (int i = 0; i < getuser_list.size(); i++) {
            HashMap<String, String> hashmap = new HashMap<>();
            String followingstatus = getuser_list.get(i).getFollowingstatus();
            String name = getuser_list.get(i).getName();
            String avatar = getuser_list.get(i).getAvatar();
            String userid = getuser_list.get(i).getUserid();
            String followers = getuser_list.get(i).getFollowers();
            String following = getuser_list.get(i).getFollowing();
            String Avatar = getuser_list.get(i).getAvatar();

            hashmap.put("Followingstatus", followingstatus);
            hashmap.put("Name", name);
            hashmap.put("Thumb", avatar);
            hashmap.put("Userid", userid);
            hashmap.put("Follower", followers);
            hashmap.put("Following", following);
            hashmap.put("Avatar", Avatar);

            follower_Arr.add(hashmap);
        }
        return follower_Arr;
    }
}
