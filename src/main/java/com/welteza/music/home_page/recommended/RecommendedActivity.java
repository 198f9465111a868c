/*
 * Shows one recommended song list, chosen by the "id" intent extra: "0" takes a serialized list
 * straight from the intent, while "1", "2" and "3" fetch a list over Retrofit and install the
 * matching adapter on the RecyclerView. Each source also writes a colored HTML song count under
 * the title. A MusicPlayerActivity fragment in the footer and a SlidingUpPanelLayout make up the
 * player, and panel offsets switch that fragment between its mini and full layouts. playlist_new
 * turns whichever list is loaded into HashMap song rows, replaces the shared globalsMusic queue
 * with them, and sends MusicService a PLAY intent.
 */
package com.welteza.music.home_page.recommended;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welteza.music.R;
import com.welteza.music.home_page.PlayerSugetion;
import com.welteza.music.home_page.model.Response_Playlist_Channel;
import com.welteza.music.home_page.model.Response_suggested_playlist_screen1;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.recommendedModel.ForYou;
import com.welteza.music.home_page.recommendedModel.OnlyForYou;
import com.welteza.music.home_page.recommendedModel.OtherUserListen;
import com.welteza.music.home_page.recommendedModel.OtherUserListens;
import com.welteza.music.home_page.service.MusicService;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClient;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendedActivity extends AppCompatActivity {
    Typeface typeface;
    String userid,id;
    globalsMusic gInstance;
    /**
     * Filled only when id is "0", from the "recent_play" extra; playlist_new reads it for that
     * source.
     */
    List<Response_Playlist_Channel.RecentPlayList>recent_play;
    Recommended_foryou_Adapter recommended_foryou_adapter;
    FlutinPlaylistAdapter flutinPlaylistAdapter;
    TextView SongName,TotalSong;
    RecyclerView playlist_listview;
    String name,headerUrl;
    ImageView header,back_arrow;
    LinearLayoutManager llm;
    /**
     * Set to 1 once the player tutorial screen has been launched, so it opens at most once per
     * activity instance.
     */
    int count=0;
    int visibleItemCount;
    /**
     * Rebuilt from scratch by each playlist_new call and then copied into the global music queue.
     */
    public ArrayList<HashMap<String, String>> array_artist_song = new ArrayList<>();
    int totalItemCount;
    public SlidingUpPanelLayout mLayout;
    /**
     * Player fragment placed in the footer; the panel listener reads its public views directly.
     */
    MusicPlayerActivity play;
    Bundle bundle;
    /**
     * Stays empty when globalsMusic has no user_country; it is sent as the country argument of
     * every request.
     */
    String contry = "";
    public ArrayList<HashMap<String, String>> f_play_list_value = new ArrayList<HashMap<String, String>>();
    /**
     * Never cleared, so each convertToHashMap call appends after rows left by earlier calls.
     */
    ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<HashMap<String, String>>();
    int firstVisibleItem;boolean userScrolled = false;
    /**
     * forYous and otherUser stay null until a request succeeds; playlist_new checks for null
     * before reading them.
     */
    public List<ForYou> forYous=null;
    public List<OtherUserListen> otherUser=null;
    CollapsingToolbarLayout collapsingToolbar;
    OtherUserAdapter otherUserAdapter;

    ProgressDialog progressDialog;
    /**
     * Gets the title of every row queued by playlist_new appended to it, across calls.
     */
    List<String> song_duplicheker = new ArrayList<>();
    RecommendedAdapter recommendedAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommended_activity);
        header=findViewById(R.id.header);
        SongName=findViewById(R.id.artist_name_play_song);
        TotalSong=findViewById(R.id.artist_listeners);
        back_arrow=findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressDialog = new ProgressDialog(this);
        playlist_listview =findViewById(R.id.design_bottom_sheet);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        collapsingToolbar.setCollapsedTitleTypeface(typeface);
        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        playlist_listview.setLayoutManager(llm);
        playlist_listview.setHasFixedSize(true);
        gInstance = globalsMusic.getInstance(this);
        SharedPreferences userprefs = getSharedPreferences( "USER_DETAILS", MODE_PRIVATE);
        // Null when no USERID is saved; it is passed unchanged to each request.
        userid = userprefs.getString("USERID", null);
        mLayout = findViewById(R.id.sliding_layout);
        play =new MusicPlayerActivity();
        // The panel listener below reads this fragment's views (main, down_layout, mini_player,
        // bottomSheetBehavior), and it null-checks some of them.
        getSupportFragmentManager().beginTransaction().replace(R.id.footer,play).commit();
        if(gInstance.user_country!=null)
            contry = gInstance.user_country;
        Intent intentResult = getIntent();
        // Extras supply the title ("name"), the source selector ("id") and the header image URL
        // ("header").
        if (intentResult.getExtras() != null) {
            bundle = intentResult.getExtras();
            name = bundle.getString("name");
            id=bundle.getString("id");
            headerUrl=bundle.getString("header");
        }

        try {
            // Any exception from loading the header image is swallowed, leaving the header empty.
            Picasso.with(RecommendedActivity.this).load(headerUrl).into(header);
        }catch (Exception e){}


        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");
        collapsingToolbar.setCollapsedTitleTypeface(typeface);
        SongName.setText(name);

        // The id picks the data source; any value other than "0" to "3" leaves the list without an
        // adapter. Source "0" needs no request because the list arrives already serialized in the
        // intent.
        if(id.equals("0")){
            recent_play= (List<Response_Playlist_Channel.RecentPlayList>) getIntent().getSerializableExtra("recent_play");
            recommendedAdapter=new RecommendedAdapter(RecommendedActivity.this,recent_play);
            playlist_listview.setAdapter(recommendedAdapter);
            implementPlaylistScrollListener();
            // For a list of 12 songs this renders a green "12 " followed by a grey "SONGS".
            String htmls="<font color=#00D597>"+recent_play.size()+" </font>"+" <font color=#A5A2A2>SONGS</font>";
            TotalSong.setText(Html.fromHtml(htmls));
        }
        else if(id.equals("1")){
            OnlyForYou();
        }
        else if(id.equals("2")){
            OtherUserListens();
        }
        else if(id.equals("3")){
            // Source "3" also needs the "id_titale" extra, which becomes the title argument of its
            // request.
            FlutinPlalists(bundle.getString("id_titale"));
        }
        SharedPreferences tutorialpref =  getSharedPreferences("TUTORIAL", MODE_PRIVATE);
        int suggested_details = tutorialpref.getInt("suggested_detail_tut", 0);

        // scrollRange is read once, on the first callback. The bar counts as fully collapsed when
        // verticalOffset equals minus that range: with a range of 300 and an offset of -300 the
        // sum is 0, so the name becomes the title and the back arrow hides. isShow makes the reset
        // branch run only once, on the first offset after leaving the collapsed state; it clears
        // the title and shows the arrow again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0 ) {
                    collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
                    collapsingToolbar.setTitle(name);
                    back_arrow.setVisibility(View.GONE);
                    isShow = true;
                }
                else if(isShow) {
                    collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
                    collapsingToolbar.setTitle("");
                    isShow = false;
                    back_arrow.setVisibility(View.VISIBLE);
                }
            }
        });

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // With an empty global queue the panel is locked collapsed, so the full player
                // can't be dragged open with nothing loaded.
                if(gInstance.music_songs_arr_global.size()==0)
                {
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }else
                {
                    mLayout.setTouchEnabled(true);
                }
                // Slides hand this listener many offsets, so count keeps the tutorial from
                // launching again during the same or later drags. It opens only while the
                // "suggested_player_tut" preference is still 0.
                if(slideOffset <= 0.9) {
                    if (play.main != null)
                        play.main.setVisibility(View.GONE);

                    SharedPreferences tutorialpref = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                    int player_details1 = tutorialpref.getInt("suggested_player_tut", 0);
                    if (player_details1 == 0 && count == 0) {
                        Intent intent = new Intent(RecommendedActivity.this, PlayerSugetion.class);
                        startActivity(intent);
                        count = 1;
                    }
                }

                // At 0.1 and above the full player layout is shown and the mini player hidden.
                // Offsets from 0.1 to 0.9 match both this branch and the one above.
                if(slideOffset >= 0.1) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }

                // Near the bottom the mini player comes back and the fragment's bottom sheet is
                // forced to collapsed.
                if(slideOffset < 0.1) {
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
    /**
     * Touches that no child view consumes toggle the panel between collapsed and expanded, and
     * other panel states are left as they are. Because isSlidingEnabled returns true, the event is
     * always reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(mLayout.getPanelState()== SlidingUpPanelLayout.PanelState.COLLAPSED){
            mLayout. setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        else if(mLayout.getPanelState()== SlidingUpPanelLayout.PanelState.EXPANDED){
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        if (!isSlidingEnabled()) return super.onTouchEvent(event);
        return true;
    }
    private boolean isSlidingEnabled() {
        return true;
    }

    /**
     * Attached only for source "0". userScrolled is set when the user starts a drag. It is cleared
     * once the last item is visible: for example, 8 visible children from first position 12 with
     * 20 items in total gives 8 + 12 == 20.
     */
    public void implementPlaylistScrollListener() {
        playlist_listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState== RecyclerView.SCROLL_STATE_DRAGGING)
                    userScrolled = true;
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = llm.getItemCount();
                firstVisibleItem = llm.findFirstVisibleItemPosition();
                if (userScrolled ){
                    if((visibleItemCount + firstVisibleItem) == totalItemCount){


                        userScrolled = false;

                    }
                }
            }
        });
    }

    /**
     * Copies each bean into a HashMap under fixed keys and appends it to palylist_Arr, which it
     * then returns. An empty list returns palylist_Arr unchanged. Avatar is stored with
     * gInstance.profileURL prefixed, and created_userid and created_by_id both hold the bean's
     * getUserid value.
     */
    public ArrayList<HashMap<String, String>> convertToHashMap(List<Response_suggested_playlist_screen1.PlaylistsBean> messages) {
        for (int i = 0; i < messages.size(); i++) {
            HashMap<String, String> hmap = new HashMap<String, String>();
            String Playlistname = messages.get(i).getPlaylistname();
            String getSongscount = messages.get(i).getSongscount();
            String plays_count = messages.get(i).getTotallisten();
            String subscriber_count = messages.get(i).getSubscribers();
            String name = messages.get(i).getName();
            String followers= messages.get(i).getFollowers();

            String Imagepram = messages.get(i).getImagepram();
            String thumb = messages.get(i).getThumb();
            String Avatar = messages.get(i).getAvatar();
            String Tag_list = messages.get(i).getTag_list();
            String getId = messages.get(i).getId();
            String created_userid =messages.get(i).getUserid();
            String following = messages.get(i).getFollowing();
            String created_by_id =messages.get(i).getUserid();
            String playid =messages.get(i).getPlaylistid();

            hmap.put("Playlistname", Playlistname);
            hmap.put("getSongscount", getSongscount);
            hmap.put("plays_count", plays_count);
            hmap.put("subscriber_count", subscriber_count);
            hmap.put("name", name);
            hmap.put("followers", followers);
            hmap.put("Imagepram", Imagepram);
            hmap.put("thumb", thumb);
            hmap.put("Tag_list", Tag_list);
            hmap.put("getId", getId);
            hmap.put("created_userid", created_userid);
            hmap.put("following", following);
            hmap.put("Avatar",gInstance.profileURL+ Avatar);
            hmap.put("created_by_id",created_by_id);
            hmap.put("playid",playid);
            palylist_Arr.add(hmap);
            // Ad marker after every sixth playlist; it is built but never added to the list
            if ((i + 1) % 6 == 0) {
                HashMap<String, String> m1 = new HashMap<String, String>();
                m1.put("Playlistname", "Ad");
            }
        }

        return palylist_Arr;
    }

    @Override
    public void onStart() {
        super.onStart();
        gInstance.player_onscreen="recomendead";
    }
    /**
     * Shows a non-cancelable progress dialog with a transparent background and custom layout, then
     * requests the list with userid, the key string, "Android" and the country. The dialog is
     * dismissed on every path: on success, on a non-matching errcode, on any exception inside
     * onResponse (for example a null body), and in onFailure.
     */
    private void OnlyForYou() {
        if (progressDialog != null && progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }
        RetrofitClient.getInstance().getApi().getOnlyForYou(userid,"YOUR_API_KEY","Android",contry)
                .enqueue(new Callback<OnlyForYou>() {
                    @Override
                    public void onResponse(Call<OnlyForYou> call, Response<OnlyForYou> response) {
                        try {
                            // Only errcode "100" fills forYous and installs the adapter; any other
                            // code leaves the list and count untouched.
                            if (response.body().getErrcode().equals("100")) {
                                forYous= response.body().getForYou();
                                recommended_foryou_adapter=new Recommended_foryou_Adapter( RecommendedActivity.this,forYous);
                                playlist_listview.setAdapter(recommended_foryou_adapter);
                                String htmls="<font color=#00D597>"+forYous.size()+" </font>"+" <font color=#A5A2A2>SONGS</font>";
                                TotalSong.setText(Html.fromHtml(htmls));
                            }
                            progressDialog.dismiss();
                        } catch (Exception ignored) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlyForYou> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Same dialog and callback flow as OnlyForYou, but the result is stored in otherUser and shown
     * with OtherUserAdapter.
     */
    private void OtherUserListens() {
        if (progressDialog != null && progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }
        RetrofitClient.getInstance().getApi().getOtherUserListens(userid,"YOUR_API_KEY","Android",contry)
                .enqueue(new Callback<OtherUserListens>() {
                    @Override
                    public void onResponse(Call<OtherUserListens> call, Response<OtherUserListens> response) {
                        try {


                            if (response.body().getErrcode().equals(100)) {
                                otherUser= response.body().getOtherUserListens();
                                otherUserAdapter=new OtherUserAdapter( RecommendedActivity.this,otherUser);
                                playlist_listview.setAdapter(otherUserAdapter);
                                String htmls="<font color=#00D597>"+otherUser.size()+" </font>"+" <font color=#A5A2A2>SONGS</font>";
                                TotalSong.setText(Html.fromHtml(htmls));
                            }
                            progressDialog.dismiss();
                        } catch (Exception ignored) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<OtherUserListens> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Calls getOtherListens with the extra title and the fixed "pl_songs" argument. It reuses the
     * OtherUserListens response type and the otherUser field, so playlist_new handles sources "2"
     * and "3" the same way.
     */
    private void FlutinPlalists(String id_title) {
        if (progressDialog != null && progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }
        RetrofitClient.getInstance().getApi().getOtherListens(userid,"YOUR_API_KEY","Android",contry,id_title,"pl_songs")
                .enqueue(new Callback<OtherUserListens>() {
                    @Override
                    public void onResponse(Call<OtherUserListens> call, Response<OtherUserListens> response) {
                        try {


                            if (response.body().getErrcode().equals(100)) {
                                otherUser= response.body().getOtherUserListens();
                                // Same list type as source "2", but shown with
                                // FlutinPlaylistAdapter.
                                flutinPlaylistAdapter=new FlutinPlaylistAdapter( RecommendedActivity.this,otherUser);
                                playlist_listview.setAdapter(flutinPlaylistAdapter);
                                String htmls="<font color=#00D597>"+otherUser.size()+" </font>"+" <font color=#A5A2A2>SONGS</font>";
                                TotalSong.setText(Html.fromHtml(htmls));
                            }
                            progressDialog.dismiss();
                        } catch (Exception ignored) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<OtherUserListens> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });

    }

    /**
     * Holds the service intent last started by playlist_new, so the next call with songs can stop
     * it first. It is null until the first such call.
     */
    Intent is;
    /**
     * Builds queue rows from the list of the current source and keeps only titles for which
     * gInstance.check_array_of_venus_song returns true. Every row gets the same fixed keys and
     * constant values, and only title, artwork, stream URL, artist, track id and song id vary.
     */
    public void playlist_new(View view){
        array_artist_song.clear();
        if(id.equals("0")){
            if(recent_play!=null)
            {

                for (int i=0;i<recent_play.size();i++)
                {
                    String split =  recent_play.get(i).getTitle();
                    if (gInstance.check_array_of_venus_song(split))
                    {
                        HashMap<String, String> hmap = new HashMap<String, String>();
                        String title = recent_play.get(i).getTitle();
                        String artwork_url =recent_play.get(i).getArtworkUrl();
                        String stream_url =recent_play.get(i).getStreamUrl();
                        String user_uname =recent_play.get(i).getArtistname();
                        String soundcloud_id =recent_play.get(i).getsoundcloud_id();
                        String song_id =recent_play.get(i).getId();

                        hmap.put("KCSsongIsFromSoundCloud", "1");
                        hmap.put("genre", "");
                        hmap.put("artwork_url", artwork_url );
                        // The stream URL gets a client_id query parameter appended: "s" with
                        // clientid "k" becomes "s?client_id=k".
                        hmap.put("stream_url", stream_url + "?client_id=" +gInstance.clientid);
                        hmap.put("title", title);
                        hmap.put("artistname", user_uname);
                        hmap.put("soundcloud_id", soundcloud_id);
                        hmap.put("tags", "");
                        hmap.put("Favsongid", "No");
                        hmap.put("type", "1");
                        hmap.put("song_id", song_id);
                        hmap.put("song_from", "pindrop_channel" );
                        hmap.put("permanent_link", "");
                        song_duplicheker.add(split);
                        array_artist_song.add(hmap);

                    }
                }
            }
        } else if(id.equals("1")){
            if(forYous!=null)
            {

                for (int i=0;i<forYous.size();i++) {
                    String split = forYous.get(i).getTitle();
                    if (gInstance.check_array_of_venus_song(split)) {
                        HashMap<String, String> hmap = new HashMap<String, String>();
                        String title = forYous.get(i).getTitle();
                        String artwork_url = forYous.get(i).getArtworkUrl();
                        String stream_url = forYous.get(i).getStreamUrl();
                        String user_uname = forYous.get(i).getArtistname();
                        String soundcloud_id = forYous.get(i).getSoundcloudId();
                        String song_id = forYous.get(i).getId();

                        hmap.put("KCSsongIsFromSoundCloud", "1");
                        hmap.put("genre", "");
                        hmap.put("artwork_url", artwork_url);
                        hmap.put("stream_url", stream_url + "?client_id=" +gInstance.clientid);
                        hmap.put("title", title);
                        hmap.put("artistname", user_uname);
                        hmap.put("soundcloud_id", soundcloud_id);
                        hmap.put("tags", "");
                        hmap.put("Favsongid", "No");

                        hmap.put("type", "1");
                        hmap.put("song_id", song_id);
                        hmap.put("song_from", "pindrop_channel");
                        hmap.put("permanent_link", "");
                        song_duplicheker.add(split);
                        array_artist_song.add(hmap);

                    }
                }
            }
        }
        else if(id.equals("2")||id.equals("3")){
            // Only source "3" logs the banner-tap event, to both Flurry and the Facebook app
            // events logger, with gInstance.parameters.
            if(id.equals("3")){
                FlurryAgent.logEvent("Top_Playlist_Banner_Tapped");
                AppEventsLogger.newLogger(this).logEvent("Top_Playlist_Banner_Tapped", gInstance.parameters);
            }
            if(otherUser!=null) {
                for (int i = 0; i < otherUser.size(); i++) {
                    String split = otherUser.get(i).getTitle();
                    if (gInstance.check_array_of_venus_song(split)) {
                        HashMap<String, String> hmap = new HashMap<String, String>();
                        String title = otherUser.get(i).getTitle();
                        String artwork_url = otherUser.get(i).getArtworkUrl();
                        String stream_url = otherUser.get(i).getStreamUrl();
                        String user_uname = otherUser.get(i).getArtistname();
                        String soundcloud_id = otherUser.get(i).getSoundcloudId();
                        String song_id = otherUser.get(i).getId();

                        hmap.put("KCSsongIsFromSoundCloud", "1");
                        hmap.put("genre", "");
                        hmap.put("artwork_url", artwork_url);
                        hmap.put("stream_url", stream_url + "?client_id=" +gInstance.clientid);
                        hmap.put("title", title);
                        hmap.put("artistname", user_uname);
                        hmap.put("soundcloud_id", soundcloud_id);
                        hmap.put("tags", "");
                        hmap.put("Favsongid", "No");
                        hmap.put("type", "1");
                        hmap.put("song_id", song_id);
                        hmap.put("song_from", "pindrop_channel");
                        hmap.put("permanent_link", "");
                        song_duplicheker.add(split);
                        array_artist_song.add(hmap);

                    }
                }
            }
        }
        // When no rows qualified it returns early, leaving the global queue, the index and any
        // running service as they were. The stop only happens once new rows exist.
        if(array_artist_song.size() > 0) {
            if(is!=null)
                stopService(is);
        } else {
            return;
        }
        // The global queue is replaced and the index reset to 0 before the PLAY intent is sent.
        gInstance.music_songs_arr_global.clear();
        gInstance.songindex = 0;
        gInstance.music_songs_arr_global.addAll(array_artist_song);
        is = new Intent(RecommendedActivity.this, MusicService.class);
        is.setAction("com.welteza.music.action.PLAY");
        startService(is);

    }
}
