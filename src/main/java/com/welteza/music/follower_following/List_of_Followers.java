/*
 * Shows a paged list of users who follow someone. Each page is fetched as a JSON string through
 * the Retrofit client, parsed with Gson, and turned into rows of string maps that
 * Adapter_follower_detail displays. onCreate reads either a creator id or a display name from the
 * intent extras and loads the first page. After that, the scroll listener asks for the next page
 * once the user has dragged to the last row, passing the current row count as the start index.
 * Each response appends to one shared row list and rebuilds the adapter, while the hosted music
 * player fragment reacts to the sliding panel's offset.
 */
package com.welteza.music.follower_following;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.PlayerSugetion;
import com.welteza.music.home_page.model.Response_follower_detail;
import com.welteza.music.home_page.model.Response_people_u_may_know;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class List_of_Followers extends AppCompatActivity {

    public RecyclerView follow_listview;
    ProgressBar progress_bar;
    public SlidingUpPanelLayout mLayout;
    Typeface typeface;
    TextView header;
    Response_follower_detail resp_obj;
    globalsMusic gInstance;
    MusicPlayerActivity play;
    /**
     * Id of the signed-in user, read from the USER_DETAILS preferences and sent with every
     * request.
     */
    String userid;
    /**
     * Set to 1 once the tutorial screen has been started, so a slide only opens it once for this
     * activity instance.
     */
    int count = 0;
    int totalItemCount;
    int firstVisibleItem, visibleItemCount;
    /**
     * i holds the row count taken when a request starts and j the count after its response; the
     * adapter is rebuilt and the progress bar shown only when they differ.
     */
    int i, j;
    LinearLayoutManager llm;
    /**
     * Id of the user whose followers are listed; when it is null the name extra is used instead.
     */
    String created_by_id;
    String url;
    Response_people_u_may_know resp_ob;
    String name;
    /**
     * Start index of the current request as text; it is parsed back to an int to choose the scroll
     * position after a page loads.
     */
    String totalItemCounts;
    /**
     * Set only by a finger drag and cleared when a page is requested, so onScrolled calls caused
     * by layout or scrollToPosition cannot start a load.
     */
    boolean userScrolled=false;
    /**
     * True from the moment the next page is scheduled until its response or failure arrives, which
     * blocks duplicate page requests.
     */
    boolean loading=false;
    RecyclerView.OnScrollListener followScrollListener;

    /**
     * Rows handed to the adapter; after the first response this is the same list object as
     * follower_Arr.
     */
    public ArrayList<HashMap<String, String>> array_follower_list = new ArrayList<HashMap<String, String>>();
    /**
     * Accumulates rows across all pages; both converters append to it and return it.
     */
    ArrayList<HashMap<String,String>> follower_Arr = new ArrayList();



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.followers);

        header = (TextView) findViewById(R.id.header);
        header.setText("Followers");
        typeface = Typeface.createFromAsset(this.getAssets(), "proximanovasoft_regular.otf");
        header.setTypeface(typeface);

        follow_listview = (RecyclerView)findViewById(R.id.follow_listview);

        llm = new LinearLayoutManager(List_of_Followers.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        follow_listview.setLayoutManager(llm);
        follow_listview.setHasFixedSize(true);

        progress_bar = (ProgressBar)findViewById(R.id.progress_bar);

        gInstance = globalsMusic.getInstance(List_of_Followers.this);

        // ***********SLIDING PANEL INITIALIZED********
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        play = new MusicPlayerActivity();

        SharedPreferences userdetails = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        userid = userdetails.getString("USERID", null);

        Bundle args = getIntent().getExtras();
        created_by_id = args.getString("created_by_id");

        // With no creator id, the screen is titled with the name extra in smaller text, and the
        // non-null name later sends Followers_Json to the channel-followers endpoint.
        if (created_by_id == null) {

            name = args.getString("name");

            header.setText(name);
            header.setTextSize(14);
        }

            // The start index is still null here, and Followers_Json turns it into "0", so the
            // first page starts at row zero.
            Followers_Json(totalItemCounts);


        //********RETREVING THE FOOTER FRAGMENT*************//
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.footer, play)
                .commit();



        //******ACTION OF THE PANEL ACCORDING TO HEIGHT OF THE PANEL%**********//
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            // Runs on every slide step. With an empty global song list, the panel is locked
            // collapsed. At 0.90 or below, the player's main view is hidden and the tutorial may
            // open. At 0.10 or more, the full player layout shows instead of the mini player.
            // Below 0.10, the mini player returns and the player's bottom sheet collapses. Between
            // 0.10 and 0.90, the first two branches both apply.
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                if (gInstance.music_songs_arr_global.size() == 0){
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }else {
                    mLayout.setTouchEnabled(true);
                }

                if (slideOffset <= 0.90){

                    if (play.main !=null)
                        play.main.setVisibility(View.GONE);


                    //while autoopening the player for first time.
                    SharedPreferences Tutorial = getSharedPreferences("TUTORIAL",MODE_PRIVATE);
                    // A stored value of 0, the default when the key is absent, means the player
                    // tutorial has not been marked as seen.
                    int seen = Tutorial.getInt("suggested_player_tut",0);
                    if(seen==0){
                        if(count==0){

                            Intent intent = new Intent(getApplicationContext(),PlayerSugetion.class);
                            startActivity(intent);
                            count=1;
                        }
                    }
                }

                if (slideOffset >= 0.10) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }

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

    }


    // --*****MAKING THE SLIDING OF THE PANEL********//
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any touch that reaches the activity toggles the panel between collapsed and expanded;
        // other states such as anchored are left as they are.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        if (!isSlidingEnabled()) {
            return super.onTouchEvent(event);
        }

        return true;
    }
    /**
     * Always true, so onTouchEvent always consumes the event and never reaches the super call.
     */
    private boolean isSlidingEnabled() {
        return true;
    }


    // ***PLAYLIST FOLLOWERS DETAIL LISTVIEW*******//
    public void implementPlaylistScrollListener() {

        // The listener is replaced after every loaded page, so removing the old one keeps several
        // listeners from each requesting the same next page.
        if (followScrollListener != null) {
            follow_listview.removeOnScrollListener(followScrollListener);
        }
        follow_listview.addOnScrollListener(followScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = llm.getItemCount();
                    firstVisibleItem = llm.findFirstVisibleItemPosition();

                    // The end is reached when the first visible position plus the attached child
                    // count equals the adapter count. For example, 20 rows with first visible 14
                    // and 6 children gives 20, so updateListView("20") asks for rows from index
                    // 20.
                    if(userScrolled && !loading && (visibleItemCount + firstVisibleItem) == totalItemCount){
                        userScrolled = false;
                        loading = true;
                        updateListView(String.valueOf(totalItemCount));

                }

            }
        });
    }
    private void updateListView(final String count) {

        // Waits one second before requesting; loading is already true, so scrolls during the wait
        // queue nothing more.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Followers_Json(count);
            }
        }, 1000);
    }





    ////**********Follower - Details***********////

    private void Followers_Json(String totalItemCounts) {

        resp_obj = null;

        // Shows the bar only if the previous request added rows; on the first call both are 0, so
        // the bar stays as the layout set it.
        if (i != j) {

            progress_bar.setVisibility(View.VISIBLE);
        }
        // The row count taken before the request lets the response tell whether this page added
        // anything.
        if (array_follower_list != null) {
            i = array_follower_list.size();
        }

        this.totalItemCounts = totalItemCounts;
        if (this.totalItemCounts==null){
            this.totalItemCounts="0";
        }



        // Without a name, this calls the follower mode with 20 rows per page for the requested
        // user; with a name, it calls the followerusers mode with 40 rows per page and no
        // requested user id.
        if (name ==null){

            url = "json_Following.php?appversion="+ gInstance.appversion +"&deviceId="+ gInstance.device_id+"&interface=Android&mode=follower&recordsonpage=20&startidx="+this.totalItemCounts+"&requesteduserid="+created_by_id+"&userid="+userid+"&securitycode="+gInstance.securitycode+"";
        }else{

             url = "web_chaneelfollistmashup.php?appversion="+ gInstance.appversion +"&deviceId="+gInstance.device_id+"&interface=Android&mode=followerusers&recordsonpage=40&startidx="+this.totalItemCounts+"&userid="+userid+"&securitycode="+gInstance.securitycode+"";
        }

        // Enqueued asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread, so views and fields can be touched directly.
        Call<String> respData = RetrofitClientString.getInstance().getApi().getAll_token(url);

        respData.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Cleared before the success check, so any reply, including an error status, lets
                // scrolling request again.
                loading = false;
                if (response.isSuccessful()) {

                    try {

                        String resp = response.body();

                        Gson gson = new Gson();

                        if (name == null) {
                            resp_obj = gson.fromJson(resp, Response_follower_detail.class);

                            // The converter appends to follower_Arr, so array_follower_list
                            // becomes that accumulated list of every page so far.
                            array_follower_list = convertToHashMap(resp_obj.getUser());

                        }else {

                            resp_ob = gson.fromJson(resp,Response_people_u_may_know.class);

                            array_follower_list = converttoHashMap(resp_ob.getFollowerslist());
                        }

                        progress_bar.setVisibility(View.GONE);

                        if (array_follower_list != null) {

                            if (array_follower_list.size() > 0) {

                                j = array_follower_list.size();

                                // Only a page that added rows rebuilds the adapter with the whole
                                // list; an empty or duplicate-free unchanged size leaves the view
                                // as it was.
                                if (i != j) {

                                    Adapter_follower_detail adp_follower_detail = new Adapter_follower_detail(List_of_Followers.this,array_follower_list,follow_listview);
                                    follow_listview.setAdapter(adp_follower_detail);
                                    // With start index "20", this lands on row 19, the last row of
                                    // the previous page, so the rebuilt list keeps the user near
                                    // where they were.
                                    follow_listview.getLayoutManager().scrollToPosition(Integer.parseInt(List_of_Followers.this.totalItemCounts)-1);
                                    // Reattached after each new adapter, so the next page can be
                                    // requested from this list.
                                    implementPlaylistScrollListener();
                                }
                            }
                        }
                    } catch (Exception e) {

                        // Covers parse errors and missing lists in the reply; the list keeps the
                        // rows it already had.
                        e.printStackTrace();
                        progress_bar.setVisibility(View.GONE);
                    }
                }

            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // Clearing loading lets the next drag to the end retry the same start index.
                loading = false;
                progress_bar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks this screen in the shared singleton as the one hosting the player.
        gInstance.player_onscreen = "follower";
    }



    @Override
    public void onBackPressed() {


        // Back first collapses an open or partly open player panel; only a collapsed panel lets
        // the activity finish.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {

            finish();
        }
    }

    //----follower details list
    public ArrayList<HashMap<String,String>> convertToHashMap(List<Response_follower_detail.UserBean> response_Feed_popular_pindrops) {

        // Copies each user bean into a map under the fixed keys the adapter reads, storing the
        // avatar under both Thumb and Avatar. Rows are appended to follower_Arr, and that same
        // list is returned; an empty input returns it unchanged.
        for (int i=0; i < response_Feed_popular_pindrops.size(); i++){

            HashMap<String, String> hashmap = new HashMap<String, String>();
            String followingstatus = response_Feed_popular_pindrops.get(i).getFollowingstatus();
            String name = response_Feed_popular_pindrops.get(i).getName();
            String thumb = response_Feed_popular_pindrops.get(i).getAvatar();
            String userid = response_Feed_popular_pindrops.get(i).getUserid();
            String follower = response_Feed_popular_pindrops.get(i).getFollowers();
            String following = response_Feed_popular_pindrops.get(i).getFollowing();
            String avatar = response_Feed_popular_pindrops.get(i).getAvatar();


            hashmap.put("Followingstatus", followingstatus);
            hashmap.put("Name", name);
            hashmap.put("Thumb", thumb);
            hashmap.put("Userid", userid);
            hashmap.put("Follower", follower);
            hashmap.put("Following",following);
            hashmap.put("Avatar",avatar);
            follower_Arr.add(hashmap);
        }
        return follower_Arr;

    }

    //----follower details list
    public ArrayList<HashMap<String,String>> converttoHashMap(List<Response_people_u_may_know.FollowerslistBean> followerslistBeans) {


        // Same append-and-return pattern as convertToHashMap, used for the channel-followers
        // response.
        for (int i=0; i < followerslistBeans.size(); i++){

            HashMap<String, String> hashmap = new HashMap<String, String>();
            String name = followerslistBeans.get(i).getName();
            String thumb = followerslistBeans.get(i).getAvatar();
            String userid = followerslistBeans.get(i).getUserid();
            String follower = followerslistBeans.get(i).getFollowers();
            String avatar = followerslistBeans.get(i).getAvatar();


            // These beans give no following status or following count, so "No" and "0" fill those
            // keys to keep the map shape the adapter expects.
            hashmap.put("Followingstatus","No");
            hashmap.put("Name", name);
            hashmap.put("Thumb", thumb);
            hashmap.put("Userid", userid);
            hashmap.put("Follower", follower);
            hashmap.put("Following","0");
            hashmap.put("Avatar",avatar);
            follower_Arr.add(hashmap);
        }
        return follower_Arr;

    }


}
