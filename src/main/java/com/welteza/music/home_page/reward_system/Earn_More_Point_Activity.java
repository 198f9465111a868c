/*
 * Shows the user's credit history in a RecyclerView and hosts a MusicPlayerActivity fragment in a
 * sliding footer panel. onCreate wires the views and the footer fragment. It starts one
 * asynchronous request built from the globalsMusic singleton's app version, device id, security
 * code and user id. When the response arrives, Gson parses it and each history entry is turned
 * into a map in dataArraylist, which feeds Adapter_Earn_Point. The panel's slide listener switches
 * the fragment between its mini-player and full layouts by slide offset, and can open a player
 * tutorial once.
 */
package com.welteza.music.home_page.reward_system;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.PlayerSugetion;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.profile.Response_Earn_Point;
import com.welteza.music.urls.RetrofitClientString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Earn_More_Point_Activity extends AppCompatActivity {

    RecyclerView rv_point;
    Gson gson;
    Response_Earn_Point res;
    MusicPlayerActivity play;

    ImageView iv_back_arrow;
    TextView tv_earn_point;
    Typeface typeface;

    LinearLayoutManager layoutManager;
    public SlidingUpPanelLayout mLayout;
    /**
     * Shared singleton holding the request credentials, the current song list and which screen the
     * player is on.
     */
    globalsMusic gInstance;

    /**
     * Set to 1 after the tutorial screen opens, so this activity instance launches it at most
     * once.
     */
    int count = 0;

    /**
     * Filled only by the history response; each map holds the keys imgUrl, title, subTitle and
     * points.
     */
    ArrayList<HashMap<String, String>> dataArraylist = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_more_point);
        gInstance = globalsMusic.getInstance(this);
        rv_point = findViewById(R.id.id_point_recyclerview);
        mLayout = findViewById(R.id.sliding_layout);
        iv_back_arrow = findViewById(R.id.id_back_arrow);
        tv_earn_point = findViewById(R.id.id_earn_point);

        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        play = new MusicPlayerActivity();
        layoutManager = new LinearLayoutManager(Earn_More_Point_Activity.this);

        rv_point.setLayoutManager(layoutManager);
        rv_point.setHasFixedSize(true);

        tv_earn_point.setTypeface(typeface);

        EarnPoint_JSON();

        // Fields of play such as main, down_layout, mini_player and bottomSheetBehavior are read
        // by the slide listener below.
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // With no songs in the global list, dragging is disabled and the panel is forced
                // back to collapsed.
                if(gInstance.music_songs_arr_global.size()==0) {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                else{
                    mLayout.setTouchEnabled(true);
                }
                // The offset ranges overlap. At 0.5 both this branch and the >= 0.1 branch run, at
                // 0.05 this one and the < 0.1 branch run, and at 0.95 only the >= 0.1 branch runs.
                if (slideOffset <= 0.9) {
                    if (play.main != null) {
                        play.main.setVisibility(View.GONE);
                    }
                    SharedPreferences preferences = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                    int flg =preferences.getInt("suggested_player_tut", 0);
                    // The tutorial opens only when the stored "suggested_player_tut" flag is 0
                    // (its default when unset) and this instance has not yet launched it.
                    if (flg==0 && count==0) {
                        Intent i = new Intent(getApplicationContext(), PlayerSugetion.class);
                        startActivity(i);
                        count=1;
                    }
                }
                if(slideOffset>=0.1){
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }
                // Near the bottom, the mini player shows instead of the full layout, and the
                // fragment's bottom sheet collapses.
                if(slideOffset < 0.1){
                    if (play.down_layout != null)
                        play.down_layout.setVisibility(View.GONE);
                    if (play.mini_player != null)
                        play.mini_player.setVisibility(View.VISIBLE);
                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Each touch moves the panel one step: collapsed to expanded, or expanded to anchored. The
        // else-if keeps a single event from doing both.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }
        // isSlidingEnabled returns true, so this method returns true and the superclass handler is
        // not reached.
        if (!isSlidingEnabled()) {
            return super.onTouchEvent(motionEvent);
        }
        return true;
    }

    private boolean isSlidingEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open or anchored panel; only a second press on a collapsed panel
        // closes the screen.
        if(mLayout.getPanelState()!=SlidingUpPanelLayout.PanelState.COLLAPSED){
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        else
            finish();
    }

    public void click_back(View view) {
        finish();
    }

    private void EarnPoint_JSON(){
        // The relative path and query are resolved by RetrofitClientString against its base URL;
        // the mode=browse parameter requests the history listing.
        String url = "web_credithistoryMGM.php?appversion="+gInstance.appversion+
                "&deviceId="+gInstance.device_id+"&interface=Android&mode=browse&securitycode="+gInstance.securitycode+"&userid="+gInstance.userid;

        Call<String> call = RetrofitClientString.getInstance()
                .getApi()
                .getAll_token(url);

        // Retrofit on Android runs these callbacks on the main thread, so the views can be updated
        // directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // An unsuccessful HTTP status is ignored here, and the list simply stays empty.
                if (response.isSuccessful()) {


                    try {

                        String res1 = response.body();
                        gson=new Gson();
                        res = gson.fromJson(res1,Response_Earn_Point.class);


                        if(res!=null){
                            // Entries are read only when errcode is 100; any other code leaves
                            // dataArraylist unchanged.
                            if(res.getErrcode()==100){
                                for(int i=0;i<res.getCredithistory().size();i++){
                                    HashMap<String, String> map1 = new HashMap<String, String>();
                                    String avatar=res.getCredithistory().get(i).getAvatar();
                                    String title=res.getCredithistory().get(i).getTitle();
                                    String Subtitle=res.getCredithistory().get(i).getSubtitle();
                                    String point=res.getCredithistory().get(i).getPoints();
                                    map1.put("imgUrl",avatar);
                                    map1.put("title",title);
                                    map1.put("subTitle",Subtitle);
                                    map1.put("points",point);
                                    dataArraylist.add(map1);
                                }

                            }
                        }
                        if(dataArraylist!=null){
                            // The adapter is attached only when at least one entry was parsed;
                            // otherwise the RecyclerView shows nothing.
                            if(dataArraylist.size()>0){
                                Adapter_Earn_Point adapter_earn_point = new Adapter_Earn_Point(Earn_More_Point_Activity.this,dataArraylist);
                                rv_point.setAdapter(adapter_earn_point);

                            }
                        }


                    }
                    catch (Exception e){
                        // A malformed body is logged and the user is told the history could not load.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load credit history", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failures show the same message used for an unparsable
                // body.
                Toast.makeText(getApplicationContext(), "Unable to load credit history", Toast.LENGTH_SHORT).show();
            }
        });  }


    @Override
    public void onStart() {
        super.onStart();
        // Records in the shared singleton that the player is currently shown on this screen.
        gInstance.player_onscreen = "earn_point";
    }

}
