/*
 * Shows the users subscribed to one playlist, loading them 20 at a time from a JSON endpoint and
 * appending each page to a growing list of string maps. onCreate reads the stored user id and the
 * playlistid extra, mounts the player fragment in the sliding footer panel and starts the first
 * Subscriber_List_json task. That task fetches and converts a page off the main thread, then on
 * the main thread rebuilds the adapter and installs the scroll listener. When the last row becomes
 * visible, the scroll listener calls updateListView, which starts the next task after one second.
 * The loading, userScrolled, i and j fields keep this to one request per scroll to the end, and
 * the list is rebuilt only when rows were added.
 */
package com.welteza.music.home_page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.adapter.Adapter_list_of_subscriber;
import com.welteza.music.home_page.model.Response_list_of_Subscriber;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class List_of_subscriber extends AppCompatActivity {
    /**
     * Set to 1 once the player tutorial has been launched, so sliding the panel again in this
     * activity does not open it a second time.
     */
    int count=0;
    RecyclerView subscriber_listview;
    TextView header;
    Typeface typeface;
    /**
     * Accumulates the rows of every page fetched so far; convertToHashMap appends to it and
     * returns it, so after the first successful page play_list_value refers to this same list.
     */
    ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<HashMap<String, String>>();
    String created_by_id,userid,playlistid;
    SlidingUpPanelLayout mLayout;
    MusicPlayerActivity play;
    globalsMusic gInstance;
    ProgressBar pb;
    int firstVisibleItem;
    /**
     * Set only when the user starts a touch scroll and cleared when a page load is triggered, so
     * scrolling from scrollToPosition alone does not request another page.
     */
    boolean userScrolled = false;
    /**
     * True from the moment a page load is triggered until its onPostExecute runs, which blocks a
     * second request in the meantime.
     */
    boolean loading = false;
    private RecyclerView.OnScrollListener playlistScrollListener;
    int totalItemCount;
    int visibleItemCount;
    LinearLayoutManager mLayoutManager;
    Response_list_of_Subscriber resp_obj;
    public static List<Response_list_of_Subscriber.PlaylistarrayBean> list_playlist;
    /**
     * Static, so it outlives the activity; onCreate clears it before the first load so rows from
     * an earlier visit are not counted or shown.
     */
    public static ArrayList<HashMap<String, String>> play_list_value = new ArrayList<HashMap<String, String>>();
    /**
     * Start index of the latest request as a string; it is null until the first task turns it into
     * "0".
     */
    String totalItemCounts;
    String super_admin_id;
    /**
     * i holds the row count before a request and j the count after it; equal values mean the last
     * request added nothing.
     */
    int i=0;
    int j=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subscriber_list);

        header=(TextView) findViewById(R.id.header);
        header.setText("Subscribers");
        typeface = Typeface.createFromAsset(getAssets(),
                "proximanovasoft_regular.otf");
        header.setTypeface(typeface);
        subscriber_listview=(RecyclerView) findViewById(R.id.follow_listview);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subscriber_listview.setLayoutManager(mLayoutManager);
        subscriber_listview.setHasFixedSize(true);


        gInstance = globalsMusic.getInstance(List_of_subscriber.this);
        SharedPreferences prefs = getSharedPreferences("USER_DETAILS",
                MODE_PRIVATE);
        userid = prefs.getString("USERID", null);
        // getExtras() is dereferenced directly, so the activity has to be started with a
        // playlistid extra.
        playlistid= getIntent().getExtras().getString("playlistid");

        // footer panel
        SlidingUpPanelLayout mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        this.mLayout = mLayout;
        // The player fragment is kept in play so the panel listener below can switch its views.
        play = new MusicPlayerActivity();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.footer, play).commit();
          pb=(ProgressBar)findViewById(R.id.pb);


        if (List_of_subscriber.play_list_value != null) {
            List_of_subscriber.play_list_value.clear();
        }


        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {

                // With an empty global queue there is nothing to show, so the panel is locked
                // against touch and pushed back to collapsed.
                if (gInstance.music_songs_arr_global.size() == 0) {

                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                }
                else{
                    mLayout.setTouchEnabled(true);

                }
                // v is the slide offset from 0 (collapsed) to 1 (expanded); at or below 0.90 the
                // player's main view is hidden.
                if (v <= 0.90) {


                    if (play.main != null)
                        play.main.setVisibility(View.GONE);
                    SharedPreferences prefs = getSharedPreferences("TUTORIAL",
                            MODE_PRIVATE);


                    // The tutorial opens only while the TUTORIAL preference suggested_player_tut
                    // is 0 and it has not been opened during this activity; this method does not
                    // write that preference.
                    int does_exist = prefs.getInt("suggested_player_tut", 0);
                    if ((does_exist == 0) && (count == 0)) {
                        Intent is = new Intent(getApplicationContext(),
                                PlayerSugetion.class);

                        startActivity(is);
                        count = 1;

                    }

                }

                // Offsets from 0.10 up show the full player layout and hide the mini player;
                // between 0.10 and 0.90 both this and the block above apply.
                if (v >= 0.10) {

                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }



                // Below 0.10 the panel counts as closed: the mini player comes back and the
                // player's bottom sheet is collapsed.
                if (v < 0.10) {
                    if (play.down_layout != null) {
                        play.down_layout.setVisibility(View.GONE);
                    }
                    if (play.mini_player != null)
                        play.mini_player.setVisibility(View.VISIBLE);

                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState panelState, SlidingUpPanelLayout.PanelState panelState2) {
            }
        });



        // totalItemCounts is still null here, so the first task requests the page starting at
        // index 0.
        new Subscriber_List_json().execute(totalItemCounts);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity itself toggles the panel between collapsed and
        // expanded; any other panel state is left as it is.
        if(mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        else if(mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // isSlidingEnabled returns true, so the event is reported as consumed.
        if(!isSlidingEnabled())
            return super.onTouchEvent(event);
        else
            return true;
    }

    private boolean isSlidingEnabled() {
        return true;
    }
    public void implementPlaylistScrollListener() {
        // onPostExecute calls this after every page, so the previous listener is removed first;
        // otherwise listeners would stack up and one scroll could trigger several loads.
        if (playlistScrollListener != null) {
            subscriber_listview.removeOnScrollListener(playlistScrollListener);
        }
        subscriber_listview.addOnScrollListener(playlistScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView touch-scroll constant and RecyclerView.SCROLL_STATE_DRAGGING
                // share the value 1, so this detects the user dragging the list.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager
                        .findFirstVisibleItemPosition();
                // load the next page once the last item is visible
                if (userScrolled && !loading && ((visibleItemCount + firstVisibleItem) == totalItemCount)) {
                    userScrolled = false;
                    loading = true;
                    // Example: with 20 rows and rows 14 to 19 on screen, 6 + 14 = 20, so the next
                    // page is requested with start index "20".
                    updateListView(String.valueOf(totalItemCount));
              }
            }
        });
    }
    private void updateListView(final String count) {
        // The spinner is shown only when the previous request added rows (i differs from j); after
        // a page that added nothing it stays hidden.
        if(i!=j)
            pb.setVisibility(View.VISIBLE);
        // The request starts after a one-second delay, and the new task's onPreExecute then
        // records the current row count in i.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Subscriber_List_json().execute(count);
            }
        }, 1000);
    }
    class Subscriber_List_json extends AsyncTask<String, Void, Void> {


        protected void onPreExecute() {
            super.onPreExecute();
            if(play_list_value!=null)
                i=play_list_value.size();

        }



        @Override
        protected Void doInBackground(String... params) {

            // params[0] is the requested start index; null on the first call becomes "0", which
            // onPostExecute later parses as a number.
            totalItemCounts = (String) params[0];
            if (totalItemCounts == null)
                totalItemCounts = "0";
            // startidx is taken from the totalItemCount field set by the scroll listener, which is
            // 0 before any scroll, and recordsonpage fixes the page size at 20.
            String      list_of_playlist2 = gInstance.URL + "json_playliastsubscribe.php?appversion="
                    + gInstance.appversion
                    + "&deviceId="
                    + gInstance.device_id
                    + "&interface=Android&mode=subscribeusers&recordsonpage=20&userid=" + userid + "&playlistid=" + playlistid + "&startidx="
                    + totalItemCount + "&securitycode=" + gInstance.securitycode;
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(list_of_playlist2)
                        .build();
                String jsonData = "";
                // execute() blocks until the response arrives, which is acceptable because
                // doInBackground runs off the main thread.
                jsonData = client.newCall(request).execute().body().string();
                Gson gson = new Gson();
                resp_obj = gson.fromJson(jsonData, Response_list_of_Subscriber.class);

                if (resp_obj != null) {
                    // Only an errcode of "100" updates the lists; any other code, a parse failure
                    // or a network exception leaves them unchanged, and exceptions are only
                    // printed.
                    if (resp_obj.getErrcode().equals("100")) {
                        list_playlist = resp_obj.getPlaylistarray();
                        // convertToHashMap appends this page to palylist_Arr, so play_list_value
                        // holds every row fetched so far, not only this page.
                        play_list_value = convertToHashMap(list_playlist);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // loading is cleared whatever the outcome, so the scroll listener can ask again even
            // after a failed request.
            loading = false;

            if (pb != null)
                pb.setVisibility(View.INVISIBLE);

            // resp_obj keeps the last parsed response, and the same errcode check as in
            // doInBackground guards the UI update.
            if (resp_obj != null && resp_obj.getErrcode().equals("100")) {
                try {
                    if ((play_list_value != null)
                            && (play_list_value.size() > 0)) {

                        // Example: the first page gives i = 0 and j = 20, so the adapter is built;
                        // a second page bringing the list to 40 rebuilds it, while an empty page
                        // leaves j equal to i and nothing changes.
                        j=play_list_value.size();
                       if(i!=j) {

                           Adapter_list_of_subscriber subscriber_id_adapter = new Adapter_list_of_subscriber(List_of_subscriber.this, play_list_value, subscriber_listview);
                           // A fresh adapter is set on every page, which resets the list to the
                           // top, hence the scroll below.
                           subscriber_listview.setAdapter(subscriber_id_adapter);

                           // Scrolling to the start index minus one returns the user to the last
                           // row of the previous page, for example position 19 after loading from
                           // "20".
                           subscriber_listview.getLayoutManager().scrollToPosition(Integer.parseInt(totalItemCounts) - 1);

                           // The listener is installed only after rows exist, so scrolling cannot
                           // request a page before the first one is shown.
                           implementPlaylistScrollListener();

                           subscriber_id_adapter.notifyDataSetChanged();

                       }

                    }
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Turns each bean into a map under the keys the adapter reads, with thumb and Avatar both
     * holding the avatar value. A row whose getters throw is skipped by the inner catch, and a
     * null list throws to doInBackground, whose catch absorbs it.
     */
    public ArrayList<HashMap<String, String>> convertToHashMap( List<Response_list_of_Subscriber.PlaylistarrayBean> playlist_arr) {
        HashMap<String, String> map2;
        for (int i = 0; i < playlist_arr.size(); i++) {
            try {

                map2 = new HashMap<String, String>();

                String user_id = playlist_arr.get(i).getId();
                String create_by=playlist_arr.get(i).getCreated_by();
                String user_name = playlist_arr.get(i).getName();
                String location = playlist_arr.get(i).getLocation();
                String avtar = playlist_arr.get(i).getAvatar();
                String thumb = playlist_arr.get(i).getAvatar();
                String following=playlist_arr.get(i).getFollowing();
                String followers=playlist_arr.get(i).getFollowers();
                String following_status= playlist_arr.get(i).getFollowingstatus();

                map2.put("user_id", user_id);
                map2.put("created_by",create_by);
                map2.put("name", user_name);
                map2.put("location", location);
                map2.put("thumb", avtar);
                map2.put("Avatar", thumb);

                map2.put("following_count",following);
                map2.put("follower_count",followers);
                map2.put("following_status",following_status);


                // Rows go into the activity's accumulating list rather than a new one, which is
                // how pages add up.
                palylist_Arr.add(map2);

            } catch (Exception e) {

            }
        }
        return palylist_Arr;
    }

    /**
     * Back first collapses an open or partly open panel, and only a collapsed panel lets back
     * close the activity.
     */
    @Override
    public void onBackPressed() {
        //not collapsed

        if(mLayout.getPanelState()!=SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        //collapsed
        else {
            finish();
        }
    }
}
