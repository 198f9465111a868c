/*
 * Shows the user's points history as a paged list, with a music-player fragment in a sliding
 * footer panel. onCreate requests the first page at offset "0". Each successful response appends
 * rows to dataArraylist. It creates the adapter once, notifies it on later pages, and re-attaches
 * the scroll listener. When the user has dragged and the last row is on screen with no request in
 * flight, the listener sets isLoading and, after one second, asks for the next page using the
 * current item count as the offset. The panel slide listener switches the player fragment's mini
 * and expanded layouts by slide offset.
 */
package com.welteza.music.home_page.reward_system;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Points_History_Activity extends AppCompatActivity{

    public SlidingUpPanelLayout mLayout;
    RecyclerView rv_list;
    Adapter_Point_History adapter;
    /**
     * Rows shared with the adapter, each a map with keys "title", "time" and "points". The list
     * only grows, so each page is appended after the rows already shown.
     */
    ArrayList<HashMap<String, String>> dataArraylist = new ArrayList<>();
    TextView tv_point_history;
    globalsMusic gInstance;
    Typeface typeface;
    ProgressBar pb_progessbar;
    int product_visibleItemCount, product_totalItemCount, product_firstVisibleItem;
    LinearLayoutManager layoutManager;
    /**
     * Offset sent with the latest request, kept as a string; a null argument is stored as "0".
     */
    String totalItemCounts;
    /**
     * Set only when a drag starts and cleared when a page is requested, so scroll callbacks from
     * layout passes alone never start a load.
     */
    boolean userScrolled = false;
    /**
     * True from the moment a next-page request is scheduled until its response or failure arrives,
     * which blocks duplicate requests.
     */
    boolean isLoading = false;
    private RecyclerView.OnScrollListener pointScrollListener;
    Response_Point_History res;
    MusicPlayerActivity play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_history);

        rv_list=findViewById(R.id.id_point_recyclerview);
        tv_point_history=findViewById(R.id.id_point_history);
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        pb_progessbar=findViewById(R.id.id_progress_bar);

        gInstance= globalsMusic.getInstance(this);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        play = new MusicPlayerActivity();
        // The fragment instance is kept in play because the slide listener reads its views
        // directly.
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();

        layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setHasFixedSize(true);


        tv_point_history.setTypeface(typeface);
        Point_History_Json("0");

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // With no songs in the shared list the panel is locked and forced collapsed, so it
                // cannot be dragged open.
                if(gInstance.music_songs_arr_global.size()==0){
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                else{
                    mLayout.setTouchEnabled(true);
                }
                double a=(double)slideOffset;
                // Worked cases: at offset 0.5 main is hidden, down_layout shown and mini_player
                // made invisible; at 0.05 main is hidden, down_layout gone, mini_player visible
                // and the player's bottom sheet collapsed; above 0.9 main keeps its current
                // visibility.
                if(a<=0.9){
                    if(play.main!=null){
                        play.main.setVisibility(View.GONE);
                    }
                }
                if(a>=0.1){
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }
                if(a<0.1){
                    if(play.down_layout!=null){
                        play.down_layout.setVisibility(View.GONE);
                    }
                    if(play.mini_player!=null){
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
    @Override
    public void onStart() {
        super.onStart();
        // Records in the shared globals that the player is on this screen.
        gInstance.player_onscreen="point_history";

    }

    public void click_back(View view){
        finish();
    }


    private void Point_History_Json(String totalItemCounts) {
        pb_progessbar.setVisibility(View.VISIBLE);
        this.totalItemCounts = totalItemCounts;
        if (this.totalItemCounts == null) {
            this.totalItemCounts = "0";
        }


        // Asks for 8 records starting at this.totalItemCounts; for example, once 16 rows are
        // loaded the offset sent is "16".
        Call<String> call = RetrofitClientString.getInstance().getApi().getCredithistoryMGM(gInstance.appversion,gInstance.device_id,"Android","histry", gInstance.userid, "8", this.totalItemCounts, "DEVELOPER_KEY_PLACEHOLDER");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Cleared before the success check, so a non-2xx response still lets a later
                // scroll retry.
                isLoading = false;
                if(response.isSuccessful()){
                    try{
                        String mresponse = response.body();
                        Gson gson = new Gson();
                        res = gson.fromJson(mresponse, Response_Point_History.class);

                        if(res!=null){
                            // Rows are added only when errcode is 100; otherwise the list is
                            // unchanged, but the adapter is still notified and the listener
                            // re-attached.
                            if (res.getErrcode() == 100) {
                                for(int i=0;i<res.getUsercredithistory().size();i++){
                                    HashMap<String, String> hashmap = new HashMap<>();

                                    String title = res.getUsercredithistory().get(i).getTitle();
                                    String entrydate = res.getUsercredithistory().get(i).getEarn_entrydate();
                                    String points = res.getUsercredithistory().get(i).getPoints();

                                    hashmap.put("title", title);
                                    hashmap.put("time", entrydate);
                                    hashmap.put("points", points);

                                    dataArraylist.add(hashmap);
                                }
                            }
                        }

                        pb_progessbar.setVisibility(View.GONE);

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // The adapter is created only when the first non-empty page arrives;
                            // an empty first page leaves the list without an adapter.
                            if (dataArraylist != null && dataArraylist.size() > 0) {
                                adapter = new Adapter_Point_History(Points_History_Activity.this, dataArraylist);
                                rv_list.setAdapter(adapter);
                            }
                        }

                        // Runs after each parsed response, replacing the previous listener so only
                        // one is attached at a time.
                        implementPlaylistScrollListener();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                isLoading = false;
                pb_progessbar.setVisibility(View.GONE);
                Toast.makeText(Points_History_Activity.this, "Unable to load points history", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void implementPlaylistScrollListener() {
        if (pointScrollListener != null) {
            rv_list.removeOnScrollListener(pointScrollListener);
        }
        rv_list.addOnScrollListener(pointScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                product_visibleItemCount = recyclerView.getChildCount();
                product_totalItemCount = layoutManager.getItemCount();
                product_firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Visible children plus the first visible position equal to the total means the
                // last row is on screen. For example, 8 rows with row 3 first and 5 children gives
                // 3 + 5 = 8, so the next page is requested with offset "8".
                if (!isLoading && userScrolled && (product_visibleItemCount + product_firstVisibleItem) == product_totalItemCount) {
                    userScrolled = false;
                    isLoading = true;
                    updateListView(String.valueOf(product_totalItemCount));
                }
            }
        });
    }

    private void updateListView(final String count) {

        // The Handler is bound to the looper of the calling thread. The one-second delay spaces
        // requests out while isLoading already blocks further triggers.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Point_History_Json(count);
            }
        }, 1000);
    }


    @Override
    public void onBackPressed() {
        // Back collapses an open panel first; only a collapsed panel lets it close the screen.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reaching the activity toggles the panel between collapsed and expanded; other
        // panel states are left unchanged.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // isSlidingEnabled returns true, so the touch is reported as handled.
        if (!isSlidingEnabled()) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * @return true if the event should slide the view.
     */
    private boolean isSlidingEnabled() {
        return true;
    }
}
