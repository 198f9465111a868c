/*
 * Runs the reward-points screen: it fetches the user's award data, shows credits, level and a
 * badge strip, and turns a credit balance into a cash amount that enables or disables the
 * cash-redeem button. Reward_detail fills badge_list, level, img, user_credit, credit_constant and
 * amount from one server response, and the badge adapter, the redeem handlers and onActivityResult
 * all read those fields later. A paged product list (Produts_Json,
 * implementPlaylistScrollListener, updateListView) appends pages to final_product_list as the user
 * scrolls. A sliding panel hosts a player fragment whose mini and full layouts are swapped by
 * slide offset.
 */
package com.welteza.music.home_page.reward_system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.PlayerSugetion;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.welteza.music.urls.RetrofitSearchString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Reward_Point_Activity extends AppCompatActivity {

    CollapsingToolbarLayout collapsingToolbar;
    TextView tv_user_credit, tv_level, tv_note;
    ImageView iv_badge, iv_paytm_button;
    String reward_url;
    ProgressBar progressbar_loading;
    String img;
    LinearLayout l_layout;
    globalsMusic gInstance;

    RecyclerView horizontal_recycler_view, vertical_recycler_view;
    LinearLayoutManager horizontal_LayoutManager, vertical_LayoutManager;
    Adapter_Badges adapter_badge;

    /**
     * user_id comes from the USER_DETAILS preferences in onCreate and may be null if none was
     * stored; totalItemCounts holds the offset of the last product page requested.
     */
    String user_id, totalItemCounts, s3url;
    SharedPreferences userid_shared;

    /**
     * One thumbnail URL per award, in award order: the unlocked thumb for reached awards, the
     * locked thumb otherwise; the badge adapter relies on its index matching the awards array
     * index.
     */
    ArrayList<String> badge_list = new ArrayList<String>();

    /**
     * level starts at -1, which is the value the label code checks for: while it stays -1 the
     * label reads "Level 0". Otherwise it holds the index of the last badge the user reached.
     */
    int level = -1, credit, total_user_point, credit_constant;
    int product_visibleItemCount, product_totalItemCount, product_firstVisibleItem;
    /**
     * user_credit holds the spendable credits; amount is user_credit divided by credit_constant
     * and gates the cash redeem at 20.
     */
    float user_credit = 0.0f, amount;
    /**
     * Set only when the user starts a touch scroll and cleared when a page load is triggered, so
     * one drag past the end asks for at most one new page.
     */
    boolean userScrolled = false;
    RecyclerView.OnScrollListener productScrollListener;

    Response_product_detail response_obj;
    Adapter_Product_Detail adapter;
    List<Response_product_detail.DataBean> product_list = new ArrayList<>();
    /**
     * Accumulates every product page received, while product_list holds only the latest page; the
     * product adapter is built on this list.
     */
    List<Response_product_detail.DataBean> final_product_list = new ArrayList<>();
    Typeface typeface;
    public SlidingUpPanelLayout mLayout;
    Map<String, String> flurry_userid_deviceid = new HashMap<>();
    /**
     * count makes the player tutorial open at most once per instance of this screen; i is the loop
     * index used while reading the awards array.
     */
    int count = 0, i = 0;
    MusicPlayerActivity play;
    Response_Reward_Detail reward_obj;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_point_activity);
        gInstance = globalsMusic.getInstance(this);

        typeface = Typeface.createFromAsset(getAssets(),"proximanovasoft_regular.otf");

        // Allows disk and network work on the main thread without StrictMode penalties for the
        // rest of the process.
        StrictMode.ThreadPolicy policy = new  StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        l_layout = (LinearLayout) findViewById(R.id.l_layout);
        tv_user_credit = (TextView) findViewById(R.id.id_user_credit);
        tv_level = (TextView) findViewById(R.id.id_level);
        iv_badge = (ImageView) findViewById(R.id.id_badge);
        tv_note = (TextView) findViewById(R.id.id_note);
        progressbar_loading = (ProgressBar) findViewById(R.id.id_progressbar_loading);
        iv_paytm_button = (ImageView) findViewById(R.id.id_paytm_button);


        collapsingToolbar =  (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        typeface= Typeface.createFromAsset(getAssets(),"proximanovasoft_regular.otf");
        collapsingToolbar.setCollapsedTitleTypeface(typeface);
        AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appbar);

        // The player is a fragment placed in the footer; the panel slide listener below reaches
        // into its views and bottom sheet directly.
        play = new MusicPlayerActivity();
        getSupportFragmentManager().beginTransaction().replace(R.id.footer,play).commit();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow));
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.id_badge_recylerview);
        horizontal_LayoutManager = new LinearLayoutManager(Reward_Point_Activity.this);
        // A one-row horizontal staggered grid, so the badges scroll sideways.
        horizontal_recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        vertical_recycler_view = (RecyclerView) findViewById(R.id.id_vertical_recyler_view);
        vertical_LayoutManager = new LinearLayoutManager(Reward_Point_Activity.this);
        vertical_recycler_view.setLayoutManager(vertical_LayoutManager);

        userid_shared = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        user_id = userid_shared.getString("USERID", null);

        // These two keys go with each Flurry event logged from this screen.
        flurry_userid_deviceid.put("kUserId", user_id);
        flurry_userid_deviceid.put("deviceId", gInstance.device_id);

        // The request is asynchronous, so any credit taken from the intent below shows first and
        // is replaced once a successful response arrives.
        Reward_detail();

        Intent intent = getIntent();
        if(intent.getExtras()!=null)
        {
            Bundle bundle = intent.getExtras();
            // The credit extra is read only when a "data" string extra is also present; otherwise
            // the credit view keeps its layout text until the server answers.
            if(bundle.getString("data")!=null)
            {
                user_credit = bundle.getInt("user_credit",0);
                tv_user_credit.setText(String.valueOf(user_credit));
            }
        }


        // Offsets run from 0 when collapsed to 1 when expanded; between 0.1 and 0.9 both the first
        // and second branches run.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                if (slideOffset <= 0.9) {
                    if(play.main!=null) {
                        play.main.setVisibility(View.GONE);
                    }
                    // The tutorial opens only while the stored "suggested_player_tut" flag is 0,
                    // and count stops it reopening on later slide events.
                    SharedPreferences tutorial_shared = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                    int suggest_tutorial = tutorial_shared.getInt("suggested_player_tut", 0);
                    if (suggest_tutorial == 0) {
                        if (count == 0) {
                            Intent intent = new Intent(getApplicationContext(), PlayerSugetion.class);
                            startActivity(intent);
                            count = 1;
                        }
                    }
                }

                // From offset 0.1 up the full player layout is shown and the mini player hidden;
                // below 0.1 the reverse applies.
                if(slideOffset >=0.1)
                {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }

                if(slideOffset <0.1)
                {
                    if(play.down_layout!=null) {
                        play.down_layout.setVisibility(View.GONE);
                    }

                    if(play.mini_player!=null) {
                        play.mini_player.setVisibility(View.VISIBLE);
                    }

                    // Keeps the player's own bottom sheet collapsed whenever the panel is nearly
                    // closed.
                    play.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

       // Back first collapses an open panel; only a second back press, with the panel collapsed,
       // closes the screen.
       if(mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED){
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that reach the activity toggle the panel between collapsed and expanded; in any
        // other panel state nothing changes.
        if(mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED){
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        else if(mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // isSlidingEnabled always returns true, so every touch reaching here is consumed and never
        // passed to the superclass.
        return isSlidingEnabled() ? true : super.onTouchEvent(event);
    }

    private boolean isSlidingEnabled() {

        return true;
    }

    /**
     * Binds each badge position to its award: points and name come from reward_obj, the image URL
     * from badge_list at the same index.
     */
    public class Adapter_Badges extends RecyclerView.Adapter<Adapter_Badges.ViewHolder> {
        private Context mContext;
        RecyclerView mRecyclerView;
        LayoutInflater inflater;
        Typeface typeface;

        public Adapter_Badges(Context context) {
            this.mContext = context;

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            typeface = Typeface.createFromAsset(context.getAssets(), "proximanovasoft_regular.otf");
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.badge_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

                // reward_obj must be set before this adapter is attached; Reward_detail creates
                // the adapter only after parsing it.
                holder.badge_points.setText(reward_obj.getAwardsarray().get(position).getCredits()+" pts");
                Picasso.with(mContext).load(badge_list.get(position)).into(holder.badge_img);
                holder.badge_no.setText(reward_obj.getAwardsarray().get(position).getBudgesname());

        }

        @Override
        public int getItemCount() {

            // The count follows badge_list, so clearing that list and notifying empties the strip
            // until awards are reloaded.
            if (badge_list != null) {
                return badge_list.size();
            }
            return 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView badge_img;
            TextView badge_no, badge_points;

            public ViewHolder(View itemView) {
                super(itemView);

                badge_img = (ImageView)itemView.findViewById(R.id.id_badge_img);
                badge_no = (TextView)itemView.findViewById(R.id.id_badge_no);
                badge_points = (TextView)itemView.findViewById(R.id.id_badge_points);

            }

            @Override
            public void onClick(View v) {

            }
        }
    }

    /**
     * Logs the tap to Flurry and the Facebook event logger before opening the earn-more screen.
     */
    public void click_earn_more_point(View v)
    {
        FlurryAgent.logEvent("Earn_more_point_Tapped",flurry_userid_deviceid);
        AppEventsLogger.newLogger(this).logEvent("Earn_more_point_Tapped",gInstance.parameters);
        startActivity(new Intent(Reward_Point_Activity.this,Earn_More_Point_Activity.class));
    }

    public void point_history(View v)
    {
        startActivity(new Intent(Reward_Point_Activity.this,Points_History_Activity.class));
    }

    public void redeem_paytm(View v)
    {
        // The popup opens only when amount is at least 20; below that the tap does nothing. With
        // 1000 credits and a credit value of 50, amount is 20.0 and the popup opens.
        if(amount>=20.0f) {
            Intent i = new Intent(Reward_Point_Activity.this, Paytm_popup.class);
            i.putExtra("usercredit",user_credit);
            i.putExtra("credit_constant",credit_constant);
            // Request code 1 is the one onActivityResult checks before reloading the rewards.
            startActivityForResult(i,1);
        }
    }

    public void redeem_product(View v)
    {
        Intent i = new Intent(Reward_Point_Activity.this,Product_Redeem_Activity.class);
        i.putExtra("user_credit",user_credit);
        startActivity(i);
    }

    /**
     * Fetches the award data and, on error code 100, rebuilds the badges, level label, badge
     * image, credit text and redeem state; failures and other codes leave the screen unchanged.
     */
    private void Reward_detail() {

        Call<String> call = RetrofitClientString.getInstance().getApi().getAwardsMGM(gInstance.appversion, gInstance.device_id, "Android", "browse", user_id, "API_SECRET_PLACEHOLDER");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    try {
                        String res = response.body();

                        Gson gson = new Gson();
                        reward_obj = gson.fromJson(res,Response_Reward_Detail.class);

                        if(reward_obj!=null)
                        {
                            // Only error code 100 updates the screen; any parse or number-format
                            // exception inside the block is caught and printed.
                            if(reward_obj.getErrcode()==100) {

                                if (reward_obj.getAwardsarray() != null) {
                                    // Each award is unlocked when the lifetime total reaches its
                                    // credit cost. For a total of 350 and awards costing 100, 300
                                    // and 500, the first two are unlocked, level ends at 1 ("Level
                                    // 2") and img is the second award's thumb.
                                    for(i=0;i<reward_obj.getAwardsarray().size();i++) {
                                        // Credits are parsed again on every pass; a non-numeric
                                        // value throws and stops the rest of the update.
                                        user_credit = Integer.parseInt(reward_obj.getCredits());
                                        total_user_point = Integer.parseInt(reward_obj.getTotalcredits());
                                        tv_user_credit.setText(reward_obj.getCredits());

                                        credit = Integer.parseInt(reward_obj.getAwardsarray().get(i).getCredits());
                                        if (total_user_point >= credit) {
                                            // Adding at index i keeps positions aligned with the
                                            // awards array; this holds because badge_list is
                                            // cleared before any reload.
                                            badge_list.add(i,reward_obj.getAwardsarray().get(i).getThumb());
                                            level = i;
                                            img = reward_obj.getAwardsarray().get(i).getThumb();
                                        } else {
                                            badge_list.add(i, reward_obj.getAwardsarray().get(i).getLockedthumb());
                                        }
                                    }
                                }
                                // A new adapter is built on each successful load, so it always
                                // reads the latest reward_obj and badge_list.
                                adapter_badge = new Adapter_Badges(Reward_Point_Activity.this);
                                horizontal_recycler_view.setAdapter(adapter_badge);

                                // img stays null when no award is reached, in which case Picasso
                                // is asked to load a null path.
                                Picasso.with(Reward_Point_Activity.this).load(img).into(iv_badge);

                                if(level==-1)
                                {
                                    tv_level.setText("Level "+0);
                                }
                                else
                                {
                                    tv_level.setText("Level "+(level+1));
                                }

                                tv_user_credit.setText(reward_obj.getCredits());
                                // user_credit is a float, so the division below is a float
                                // division: 730 credits with a credit value of 50 give an amount
                                // of 14.6, below the 20 needed to redeem.
                                user_credit = Integer.parseInt(reward_obj.getCredits());
                                credit_constant = Integer.parseInt(reward_obj.getCreditvalue());

                                amount = user_credit / credit_constant;

                                // The cash-redeem button image and the note text both switch on
                                // the same threshold that redeem_paytm checks.
                                if(amount>=20.0f)
                                {
                                    iv_paytm_button.setImageResource(R.drawable.paytmbtn);
                                    tv_note.setText("You can redeem your "+user_credit+" points with products (Rs. "+amount+")");
                                }

                                else
                                {
                                    iv_paytm_button.setImageResource(R.drawable.paytm_btn_inactive);

                                    tv_note.setText("You need atleast 500 points to redeem");
                                }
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

    /**
     * Loads one page of 25 products at the given offset, sorted with low price first, and appends
     * it to final_product_list.
     */
    private void Produts_Json(String totalItemCount) {

        progressbar_loading.setVisibility(View.VISIBLE);
        totalItemCounts = totalItemCount;
        // A null offset means the first page, so it becomes "0".
        if (totalItemCounts == null) {
            totalItemCounts = "0";
        }
        String reward_url = "api/products?pageSize=25&offset=" + totalItemCounts + "&isPriceLow=true";
        Call<String> call = RetrofitSearchString.getInstance().getApi().getAll_token(reward_url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {

                if (response.isSuccessful()) {
                    try {
                        String res = response.body();
                        final Gson gson = new Gson();
                        response_obj = gson.fromJson(res, Response_product_detail.class);

                        if (response_obj != null) {

                            product_list = response_obj.getData();
                            // Pages are appended, never replaced, so the adapter shows every page
                            // loaded so far.
                            final_product_list.addAll(product_list);
                            s3url = response_obj.getS3Url();
                        }

                        progressbar_loading.setVisibility(View.GONE);

                        if (response_obj != null) {

                                // The adapter is created on the first page with the credit value
                                // and S3 URL of that response; later pages only notify it.
                                if (adapter == null) {

                                    adapter = new Adapter_Product_Detail(Reward_Point_Activity.this, final_product_list, vertical_recycler_view, user_credit, response_obj.getS3Url());
                                    vertical_recycler_view.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            // The listener is reattached after each page so scrolling past the new
                            // end can request the next page.
                            implementPlaylistScrollListener();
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
     * Removes any previous scroll listener before adding the new one, so only one listener is
     * attached at a time.
     */
    public void implementPlaylistScrollListener() {
        if (productScrollListener != null) {
            vertical_recycler_view.removeOnScrollListener(productScrollListener);
        }
        vertical_recycler_view.addOnScrollListener(productScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a touch-started scroll arms the page load; flings or programmatic scrolls
                // alone do not.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                product_visibleItemCount = recyclerView.getChildCount();
                product_totalItemCount = vertical_LayoutManager.getItemCount();
                product_firstVisibleItem = vertical_LayoutManager.findFirstVisibleItemPosition();

                // The end is reached when the first visible position plus the visible count equals
                // the item count, such as 15 + 10 == 25 after the first page.
                if (userScrolled && (product_visibleItemCount + product_firstVisibleItem == product_totalItemCount)) {

                    // Clearing the flag first stops further onScrolled calls from queuing
                    // duplicate page loads.
                    userScrolled = false;
                    updateListView(String.valueOf(product_totalItemCount));
                }
            }
        });
    }

    private void updateListView(final String totalItemCount) {

        // The next page is requested one second later, using the current item count as the offset.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Produts_Json(totalItemCount);
            }
        }, 1000);

    }

    @Override
    public void onResume() {
        super.onResume();

        // A global purchase flag set to 1 closes this screen whenever it returns to the
        // foreground.
        if(gInstance.buy_product==1)
        {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records in the shared singleton that the player is currently shown on the reward screen.
        gInstance.player_onscreen="reward";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the redeem popup (request code 1) resets the credit
        // display and reloads the rewards from the server.
        if (requestCode == 1) {
        if(resultCode == Activity.RESULT_OK){
            amount = 0.0f;
            tv_user_credit.setText("0");
            // Clearing before reload is needed because Reward_detail inserts by index and would
            // otherwise mix new badges in with the old ones.
            badge_list.clear();
            adapter_badge.notifyDataSetChanged();
            Reward_detail();
        }
        }
    }
}
