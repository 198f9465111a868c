/*
 * Shows the signed-in user's profile screen. Name, location and photo come from the "USER_DETAILS"
 * preferences, while follower and following counts, location and reward credits come from two
 * Retrofit calls made on every onStart. Three tabs backed by Profile_Adapter_Tab sit in a
 * ViewPager, and each tab's icon is a frame holding a selected and an unselected view whose
 * visibility is swapped on selection. A MusicPlayerActivity fragment fills the footer of a sliding
 * panel, and the panel's slide offset decides which of its layouts are visible. The photo is
 * downloaded by the inner image_load task, which passes its bitmap back through the imagee field.
 */
package com.welteza.music.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.follower_following.List_of_Followers;
import com.welteza.music.follower_following.List_of_Following;
import com.welteza.music.home_page.PopUpGuestUser;
import com.welteza.music.home_page.model.Response_User_Profile;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.reward_system.Response_Reward_Detail;
import com.welteza.music.home_page.reward_system.Reward_Point_Activity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.setting.Settings;
import com.welteza.music.urls.Api;
import com.welteza.music.urls.RetrofitClientString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields shared by the listeners, both Retrofit callbacks and image_load;
 * only image_load.doInBackground runs off the main thread.
 */
public class New_Profile_Fragment extends AppCompatActivity {

    /**
     * Bitmap decoded by image_load on its worker thread and read back in onPostExecute; it holds
     * the last downloaded photo.
     */
    Bitmap imagee;
    /**
     * Set by image_load before each download; if the next URL is malformed it keeps its old value.
     */
    URL url = null;

    TextView Name, Address;
    SharedPreferences userid_shared;
    String adrs, following, followers, user_id, namee, name;
    TextView follower_count, following_count;
    TabLayout tablayout;
    ViewPager viewpager;
    globalsMusic gInstance;
    Typeface typeface;
    MusicPlayerActivity play;
    LinearLayout l_layout, Follower, Following;
    String thumb, image, contry, address, userid, img;
    String urlimg;

    String follow_url;
    ProgressDialog progressDialog;

    public ImageView setting;
    LinearLayout profile_layout;

    public SlidingUpPanelLayout mLayout;
    CollapsingToolbarLayout collapsingToolbar;

    RelativeLayout rel_lay_reward_banner;
    View favourite_selected, favourite_unselected, playlist_selected, playlist_unselected, followed_selected, followed_unselected;
    public ImageView login, thumbimg, badge, settings;


    Response_User_Profile user_profile_obj;
    Response_Reward_Detail reward_obj;
    TextView points;
    /**
     * user_credit is the parsed credit total from the last reward response, and the banner click
     * compares it with each award's threshold; level is the index of the last award that total
     * reaches.
     */
    int level, credit, user_credit;
    ArrayList<String> badge_list = new ArrayList<String>();
    /**
     * Loop counter shared with the reward loop in Reward_detail; after that loop it equals the
     * number of awards.
     */
    int i = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.new_profile_fragment);

        gInstance = globalsMusic.getInstance(this);
        // Replaces the thread policy with one that flags nothing, so network or disk work on the
        // main thread is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");

        thumbimg = (ImageView) findViewById(R.id.user_image);
        badge = (ImageView) findViewById(R.id.id_badge);
        setting = (ImageView) findViewById(R.id.setting);
        rel_lay_reward_banner = findViewById(R.id.id_rel_lay_reward_banner);
        l_layout = (LinearLayout) findViewById(R.id.l_layout);
        Follower = findViewById(R.id.follower);
        Following = findViewById(R.id.following);
        follower_count = findViewById(R.id.follower_count);
        following_count = findViewById(R.id.following_count);
        points = findViewById(R.id.id_point);

        profile_layout = findViewById(R.id.profile_layout);

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        collapsingToolbar.setCollapsedTitleTypeface(typeface);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        play = new MusicPlayerActivity();
        // The player fragment is attached here because the panel listener below reads its views
        // (main, down_layout, mini_player) and its bottom sheet behavior.
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();


        Address = (TextView) findViewById(R.id.adress);
        Name = (TextView) findViewById(R.id.Name);
        Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tablayout = (TabLayout) findViewById(R.id.tabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewPager);

        viewpager.setAdapter(new Profile_Adapter_Tab(getSupportFragmentManager(), getApplicationContext()));
        tablayout.setupWithViewPager(viewpager);
        // Keeps one page on each side of the current one alive, so with three tabs the
        // neighbouring tab's fragment is kept while swiping.
        viewpager.setOffscreenPageLimit(1);

        // Two inflated copies of customtab per tab differ only in icon background; one of each
        // pair is shown at a time instead of swapping a single drawable.
        favourite_unselected = getLayoutInflater().inflate(R.layout.customtab, null);
        favourite_unselected.findViewById(R.id.icon).setBackgroundResource(R.drawable.fav_unselected2x);
        favourite_selected = getLayoutInflater().inflate(R.layout.customtab, null);
        favourite_selected.findViewById(R.id.icon).setBackgroundResource(R.drawable.fav_selected2x);

        playlist_unselected = getLayoutInflater().inflate(R.layout.customtab, null);
        playlist_unselected.findViewById(R.id.icon).setBackgroundResource(R.drawable.my_playlist_unselected2x);
        playlist_selected = getLayoutInflater().inflate(R.layout.customtab, null);
        playlist_selected.findViewById(R.id.icon).setBackgroundResource(R.drawable.my_playlist_selected2x);

        followed_unselected = getLayoutInflater().inflate(R.layout.customtab, null);
        followed_unselected.findViewById(R.id.icon).setBackgroundResource(R.drawable.subscribed_unselected2x);
        followed_selected = getLayoutInflater().inflate(R.layout.customtab, null);
        followed_selected.findViewById(R.id.icon).setBackgroundResource(R.drawable.subscribed_selected2x);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow));


        Name.setTypeface(typeface);
        Address.setTypeface(typeface);

        follower_count.setTypeface(typeface);
        following_count.setTypeface(typeface);

        //getting user details from SharedPreference
        userid_shared = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        // USERID is sent to both network calls and to the follower lists; the settings click
        // treats the value "0" as a guest.
        user_id = userid_shared.getString("USERID", null);
        thumb = userid_shared.getString("IMAGE", null);
        namee = userid_shared.getString("NAME", null);
        adrs = userid_shared.getString("LOCATION", null);


        // A tab holds one custom view, so each tab gets both of its icon views in one frame.
        tablayout.getTabAt(0).setCustomView(pair(favourite_selected, favourite_unselected));
        tablayout.getTabAt(1).setCustomView(pair(playlist_selected, playlist_unselected));
        tablayout.getTabAt(2).setCustomView(pair(followed_selected, followed_unselected));
        // This starting visibility matches tab 0 being selected and mirrors the position-0 branch
        // of the tab listener below.
        favourite_selected.setVisibility(View.VISIBLE);
        favourite_unselected.setVisibility(View.GONE);
        playlist_selected.setVisibility(View.GONE);
        playlist_unselected.setVisibility(View.VISIBLE);
        followed_selected.setVisibility(View.GONE);
        followed_unselected.setVisibility(View.VISIBLE);


        // Makes the collapsing title invisible in both states; the offset listener then shows the
        // user's name in white only when the bar is fully collapsed.
        if (collapsingToolbar.isTitleEnabled()) {
            collapsingToolbar.setTitle("");
            collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
            collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(android.R.color.transparent));
        }


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // scrollRange starts at -1, so getTotalScrollRange is read once on the first
                // callback and then cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is zero when expanded and negative while collapsing; with a range
                // of 300, an offset of -300 sums to 0, meaning fully collapsed, so the name
                // appears. isShow makes the title clear only once as the bar leaves that state.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
                    collapsingToolbar.setTitle(namee);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
                    collapsingToolbar.setTitle("");
                    isShow = false;
                }
            }
        });


        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // With no songs in the global queue the panel cannot be dragged and snaps back to
                // collapsed; touch comes back as soon as the queue has songs.
                if (gInstance.music_songs_arr_global.size() == 0) {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mLayout.setTouchEnabled(true);
                }


                // The thresholds overlap: at an offset of 0.5 the full player's main view is
                // hidden, the down layout is shown and the mini player is invisible. Below 0.1 the
                // mini player returns and the player's bottom sheet collapses.
                if (slideOffset <= 0.9) {
                    if (play.main != null) {
                        play.main.setVisibility(View.GONE);
                    }
                }

                if (slideOffset >= 0.1) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }

                if (slideOffset < 0.1) {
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

        // Set before namee is checked for null; the offset listener later overwrites it with namee
        // or empty text.
        collapsingToolbar.setTitle(namee);

        if (adrs != null) {
            Address.setText(adrs);
        }
        if (namee != null) {
            Name.setText(namee);
        }

        // The photo URL is the global profile base joined with the stored IMAGE name; onResume
        // rebuilds it, so a changed photo shows after returning.
        urlimg = gInstance.profileURL + thumb;
        new image_load().execute();

        // Swiping the pager selects the matching tab, which runs onTabSelected and swaps the icon
        // frames, so the icons follow both taps and swipes.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
                Log.d("pos", String.valueOf(tab.getPosition()));

                // Each branch shows the selected view only for the chosen tab and the unselected
                // view for the other two; a fourth tab would need its own branch.
                if (tab.getPosition() == 0) {
                    favourite_selected.setVisibility(View.VISIBLE);
                    favourite_unselected.setVisibility(View.GONE);
                    playlist_selected.setVisibility(View.GONE);
                    playlist_unselected.setVisibility(View.VISIBLE);
                    followed_selected.setVisibility(View.GONE);
                    followed_unselected.setVisibility(View.VISIBLE);

                }
                if (tab.getPosition() == 1) {
                    favourite_selected.setVisibility(View.GONE);
                    favourite_unselected.setVisibility(View.VISIBLE);
                    playlist_selected.setVisibility(View.VISIBLE);
                    playlist_unselected.setVisibility(View.GONE);
                    followed_selected.setVisibility(View.GONE);
                    followed_unselected.setVisibility(View.VISIBLE);

                }
                if (tab.getPosition() == 2) {
                    favourite_selected.setVisibility(View.GONE);
                    favourite_unselected.setVisibility(View.VISIBLE);
                    playlist_selected.setVisibility(View.GONE);
                    playlist_unselected.setVisibility(View.VISIBLE);
                    followed_selected.setVisibility(View.VISIBLE);
                    followed_unselected.setVisibility(View.GONE);

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting moves the pager to the same page again; icon visibility is already
                // correct, so it is left alone.
                viewpager.setCurrentItem(tab.getPosition());

            }
        });


        Follower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(New_Profile_Fragment.this, List_of_Followers.class);
                // Both list screens receive the stored user id under "created_by_id", so they list
                // this user's followers or followed accounts.
                intent.putExtra("created_by_id", user_id);
                startActivity(intent);
            }
        });


        Following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(New_Profile_Fragment.this, List_of_Following.class);
                intent.putExtra("created_by_id", user_id);
                startActivity(intent);
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A user id of "0" opens the guest pop-up instead of settings.
                if (user_id.equals("0")) {
                    Intent intent = new Intent(New_Profile_Fragment.this, PopUpGuestUser.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(New_Profile_Fragment.this, Settings.class);
                    startActivity(intent);
                }
            }

        });

        rel_lay_reward_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // badge_list is cleared and refilled on each tap, using add(i, ...) so entry i
                // lines up with award i. Each entry is the unlocked thumb when user_credit meets
                // that award's credits, otherwise the locked thumb.
                if (badge_list != null) {
                    badge_list.clear();
                }

                Intent intent = new Intent(New_Profile_Fragment.this, Reward_Point_Activity.class);
                // The extras "data" = "yes" and user_credit are added only after a reward response
                // with errcode 100 has arrived; before that, or after a failed call, the reward
                // screen opens with no extras.
                if ((reward_obj != null) && (reward_obj.getErrcode() == 100)) {

                    if (reward_obj.getAwardsarray() != null) {
                        for (int i = 0; i < reward_obj.getAwardsarray().size(); i++) {

                            if (user_credit >= Integer.parseInt(reward_obj.getAwardsarray().get(i).getCredits())) {
                                badge_list.add(i, reward_obj.getAwardsarray().get(i).getThumb());
                            } else {
                                badge_list.add(i, reward_obj.getAwardsarray().get(i).getLockedthumb());
                            }
                        }
                    }

                    intent.putExtra("data", "yes");
                    intent.putExtra("user_credit", user_credit);
                }
                startActivity(intent);

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Any touch the views leave unhandled flips the panel between collapsed and expanded, and
     * other states such as dragging are left alone. Because isSlidingEnabled returns true, the
     * event is always reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        if (!isSlidingEnabled()) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Profile and reward data are fetched again each time the screen becomes visible, so counts
     * and credits refresh after returning from other screens; player_onscreen records which screen
     * hosts the player.
     */
    @Override
    public void onStart() {
        super.onStart();
        User_profile_detail();
        Reward_detail();
        gInstance.player_onscreen = "profile";
    }

    /**
     * Rereads only IMAGE and NAME, which other screens may change; location is refreshed by the
     * profile call started in onStart instead. buy_product is reset to 0 on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        gInstance.buy_product = 0;
        //getting user details from SharedPreference
        userid_shared = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);

        thumb = userid_shared.getString("IMAGE", null);
        namee = userid_shared.getString("NAME", null);
        if (namee != null) {
            Name.setText(namee);
        }
        urlimg = gInstance.profileURL + thumb;
        new image_load().execute();
    }

    /**
     * Back first collapses an open player panel; only a press made while the panel is already
     * collapsed closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
        }
    }

    /**
     * A public void method taking a View fits the android:onClick attribute; both variants open
     * Edit_Artist_Collection with no extras.
     */
    public void artist_follow_click(View view) {
        Intent intent = new Intent(New_Profile_Fragment.this, Edit_Artist_Collection.class);
        startActivity(intent);
    }

    public void artist_follow_click1(View view) {
        Intent intent = new Intent(New_Profile_Fragment.this, Edit_Artist_Collection.class);

        startActivity(intent);

    }


    /**
     * Puts the two icon views in one FrameLayout so they overlap in the same spot; a view can have
     * only one parent, so each pair is built once.
     */
    private View pair(View selected, View unselected) {
        FrameLayout frame = new FrameLayout(this);
        frame.addView(selected);
        frame.addView(unselected);
        return frame;
    }

    private boolean isSlidingEnabled() {
        return true;
    }


    private void User_profile_detail() {
        Api retrofit_interface = RetrofitClientString.getInstance().getApi();
        String session = "profileview";

        // user_id is passed in two parameter positions, and session "profileview" names the
        // request type.
        retrofit_interface.getProfile(gInstance.appversion, gInstance.device_id, "Android", session, user_id, user_id, "APP_KEY_PLACEHOLDER").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only an HTTP success carrying errcode 100 updates the counts and location; a
                // failure, a different errcode or a parse exception leaves the current texts as
                // they are.
                if (response.isSuccessful()) {
                    try {
                        String json = response.body();

                        Gson gson = new Gson();
                        user_profile_obj = gson.fromJson(json, Response_User_Profile.class);
                        if ((user_profile_obj != null) && (user_profile_obj.getErrcode() == 100)) {
                            // This new bean is replaced at once by the parsed user array.
                            Response_User_Profile.UserarrayBean user_detail = new Response_User_Profile.UserarrayBean();
                            user_detail = user_profile_obj.getUserarray();


                            follower_count.setText(user_detail.getFollowers());
                            following_count.setText(user_detail.getFollowing());
                            Address.setText(user_detail.getLocation());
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

    private void Reward_detail() {
        Api retrofit_interface = RetrofitClientString.getInstance().getApi();
        String session = "browse";

        // Session "browse" with the user id requests the award list along with the user's credit
        // total.
        retrofit_interface.getAwardsMGM(gInstance.appversion, gInstance.device_id, "Android", session, user_id, "APP_KEY_PLACEHOLDER").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {

                        String json = response.body();
                        Gson gson = new Gson();
                        reward_obj = gson.fromJson(json, Response_Reward_Detail.class);
                        if ((reward_obj != null) && (reward_obj.getErrcode() == 100)) {

                            if ((reward_obj != null) && (reward_obj.getAwardsarray() != null)) {
                                // Walks the awards in list order. img starts as award 0's locked
                                // thumb and is overwritten by the unlocked thumb of each award the
                                // total reaches: with credits "150" and thresholds 0, 100 and 200,
                                // award 1's thumb ends in img and level becomes 1.
                                for (i = 0; i < reward_obj.getAwardsarray().size(); i++) {
                                    // The total comes from the response, not from the award, so
                                    // each pass sets the same value; a non-numeric value throws,
                                    // and the catch below leaves the badge unchanged.
                                    user_credit = Integer.parseInt(reward_obj.getCredits());
                                    points.setText(reward_obj.getCredits());

                                    if (i == 0) {
                                        img = reward_obj.getAwardsarray().get(i).getLockedthumb();
                                    }

                                    credit = Integer.parseInt(reward_obj.getAwardsarray().get(i).getCredits());
                                    if (user_credit >= credit) {
                                        img = reward_obj.getAwardsarray().get(i).getThumb();
                                        level = i;
                                    }
                                }
                            }

                            // With an empty award list the loop never runs, so img keeps whatever
                            // an earlier response set.
                            Picasso.with(New_Profile_Fragment.this).load(img).into(badge);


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
     * Downloads the profile photo over a plain URL connection off the main thread, then scales and
     * shows it on the UI thread; onCreate and onResume each start a new task.
     */
    private class image_load extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... args) {
            Bitmap loaded = null;
            try {
                // If urlimg is malformed, url keeps its previous value; when it was never set, the
                // openConnection call below throws and is caught, leaving loaded null.
                url = new URL(urlimg);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                InputStream in = url.openConnection().getInputStream();
                try {
                    loaded = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Written on the worker thread and read in onPostExecute, which runs after
            // doInBackground returns.
            imagee = loaded;
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            if (imagee != null) {

                // A Picasso load into the view starts here and is cancelled below once the scaled
                // bitmap is ready, so the locally scaled image is the one that stays shown.
                Picasso.with(New_Profile_Fragment.this).load(urlimg)
                        .into(thumbimg);
                int width = imagee.getWidth();
                int height = imagee.getHeight();
                // Height is fixed and width keeps the aspect ratio: 1000×800 becomes 875×700,
                // while 600×300, being no wider than 750, becomes 800×400.
                if (width > 750) {
                    int newwidth = (width * 700) / height;
                    imagee = Bitmap.createScaledBitmap(imagee, newwidth, 700, true);
                } else {
                    int newwidth = (width * 400) / height;
                    imagee = Bitmap.createScaledBitmap(imagee, newwidth, 400, true);

                }
                Picasso.with(New_Profile_Fragment.this).cancelRequest(thumbimg);
                thumbimg.setImageBitmap(imagee);

            } else {
                // A failed download or decode shows the placeholder drawable.
                thumbimg.setImageResource(R.drawable.userplaceholder);
            }


        }
    }
}
