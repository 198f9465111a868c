/*
 * Shows a paged list of suggested playlists fetched from the web service, with pull-to-refresh, a
 * retry button and an optional banner. onCreateView or setUserVisibleHint calls loadData. loadData
 * either rebinds the static cached rows or starts a Suggested_Playlist_Json task. That task
 * downloads one page of 18 records from a start index and turns it into row maps with
 * convertToHashMap. It then rebinds a new adapter and reattaches the scroll listener. Near the end
 * of the list, the listener requests the next page, using the current item count as the start
 * index.
 */
package com.welteza.music.home_page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.artist.Webview_Profile;
import com.welteza.music.home_page.adapter.Adapter_suggested_playlist_screen1;
import com.welteza.music.home_page.model.Response_suggested_playlist_screen1;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Playlist_fragment extends Fragment {
    /**
     * isFetching is set in onPreExecute and cleared in onPostExecute, so loadData does not start a
     * second request while one is in flight.
     */
    private boolean isLoaded = false;
    private boolean isFetching = false;
    /**
     * Cached from setUserVisibleHint, because the hint can arrive before the view exists;
     * onCreateView reads it to load at that point.
     */
    private boolean isVisibleToUser;
    View parentView;
    String url;
    RecyclerView playlist_listview;

    globalsMusic gInstance;
    Gson gson;
    Home_Activity hm;
    Response_suggested_playlist_screen1 responseobj;
    /**
     * Holds the last page parsed in the background task, kept in a static field shared by every
     * instance of the fragment.
     */
    public static List<Response_suggested_playlist_screen1.PlaylistsBean> list_playlist;
    Adapter_suggested_playlist_screen1 adapy;
    ArrayList<HashMap<String, String>> playary;
    HashMap<String, String> playmyHashMap;
    ImageView refresh;
    TextView refresh_text;
    String userid;
    String taglist;
    int k;
    /**
     * Static, so the rows outlive a recreated fragment; loadData rebinds from this list instead of
     * refetching when it is non-empty.
     */
    public static ArrayList<HashMap<String, String>> f_play_list_value = new ArrayList<>();
    Adapter_suggested_playlist_screen1 adapter;
    /**
     * Accumulates rows across pages, because convertToHashMap appends to it and returns it.
     */
    ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<HashMap<String, String>>();
    String moods;
    String activitys;
    LinearLayoutManager llm = null;
    int totalItemCount;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView.OnScrollListener playlistScrollListener;
    /**
     * Start index of the page to request, kept as a string; it stays null until the first task
     * runs, and doInBackground replaces null with "0".
     */
    String totalItemCounts;
    int visibleItemCount;
    /**
     * Set only by a touch drag, so reaching the end of the list through a programmatic scroll
     * after a rebind does not request another page.
     */
    boolean userScrolled = false;
    int firstVisibleItem;
    ImageView vote;
    String banner_arturl;
    String banner_url;
    String banner_title;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.playlist_fragment, container, false);

        playlist_listview = (RecyclerView) parentView.findViewById(R.id.playlist_listview);
        refresh = (ImageView) parentView.findViewById(R.id.refresh);
        vote = (ImageView) parentView.findViewById(R.id.id_vote);
        refresh_text = (TextView) parentView.findViewById(R.id.refresh_text);
        llm  = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        playlist_listview.setLayoutManager(llm);
        playlist_listview.setHasFixedSize(true);

        gInstance = gInstance.getInstance(getActivity());


        SharedPreferences shareuserid = getActivity()
                .getSharedPreferences(
                        "USER_DETAILS", getActivity().MODE_PRIVATE);
        userid = shareuserid.getString("USERID", null);

        SharedPreferences moodActivityname = getActivity()
                .getSharedPreferences(
                        "ACTIVITY_MODE", getActivity().MODE_PRIVATE);
        moods = moodActivityname.getString("MOOD", null);
        activitys = moodActivityname.getString("ACTIVITY", null);
        taglist = moods + "," + activitys;

        swipeContainer = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeContainer);



        // Loads here when the visibility hint came before the view was created; isLoaded is not
        // checked again in setUserVisibleHint.
        if (isVisibleToUser) {
            if (!isLoaded) {
                loadData();
                isLoaded = true;
            }

        }

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh.setVisibility(View.INVISIBLE);
                refresh_text.setVisibility(View.INVISIBLE);
                // Retries the request with the same start index as the last attempt.
                new Suggested_Playlist_Json().execute(totalItemCounts);

            }
        });
        vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the banner page with the title and URL captured in onPostExecute when the
                // response's vote flag is "1".
                Intent plsty = new Intent(globalsMusic.context, Webview_Profile.class);
                plsty.putExtra("name_val", "banner");
                plsty.putExtra("title", banner_title);
                plsty.putExtra("url", banner_url);
                globalsMusic.context.startActivity(plsty);


            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Detaches the adapter and empties the shared cache, then asks for the first page
                // from index 0.
                playlist_listview.setAdapter(null);


                if (f_play_list_value != null)
                    f_play_list_value.clear();

                new Suggested_Playlist_Json().execute("0");
            }
        });


        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return parentView;

    }

    /**
     * Called after each page is bound, so the previous listener is removed first; otherwise
     * listeners would stack and one scroll could fire several page requests.
     */
    public void implementPlaylistScrollListener() {
        if (playlistScrollListener != null) {
            playlist_listview.removeOnScrollListener(playlistScrollListener);
        }
        playlist_listview.addOnScrollListener(playlistScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Compares the RecyclerView state with the AbsListView touch-scroll constant,
                // which has the same value as RecyclerView's dragging state.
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


                // With 18 items, the first visible position at 12 and 6 children attached, 12 + 6
                // == 18, so the last row is on screen.
                if (userScrolled && (visibleItemCount + firstVisibleItem == totalItemCount)) {

                    userScrolled = false;

                    // The item count becomes the next start index; for example, 18 requests
                    // records from index 18.
                    updateListView(String.valueOf(totalItemCount));

                }
            }
        });

    }

    private void updateListView(String getmore_id) {

        new Suggested_Playlist_Json().execute(getmore_id);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // isAdded guards against the hint arriving before the fragment is attached, which would
        // leave getActivity and the views unavailable.
        if (isVisibleToUser && isAdded()) {
            loadData();
            isLoaded = true;
            SharedPreferences settings = getActivity()
                    .getSharedPreferences("TUTORIAL", getActivity().MODE_PRIVATE);
            // Shows the tutorial until Playlist_tut stores 1 under this key; a missing key reads
            // as 0.
            int value = settings.getInt("suggested_playlist_tut", 0);

            if (value == 0) {
                Intent plst = new Intent(getActivity(), Playlist_tut.class);
                startActivity(plst);

            }

        }
    }

    public void loadData() {
        // Fast path: reuses rows already fetched by an earlier instance and points palylist_Arr at
        // that same list.
        if (f_play_list_value != null && f_play_list_value.size() != 0) {
            palylist_Arr = f_play_list_value;
            adapy = new Adapter_suggested_playlist_screen1(getActivity(), f_play_list_value, playlist_listview);
            playlist_listview.setAdapter(adapy);
            implementPlaylistScrollListener();
        }

        // Fetches only when nothing is cached and no request is running; on first use
        // totalItemCounts is null, which becomes start index "0".
        if ((f_play_list_value == null || f_play_list_value.size() == 0) && !isFetching) {
            new Suggested_Playlist_Json().execute(totalItemCounts);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * JSON Handler
     */
    private class Suggested_Playlist_Json extends AsyncTask<String, Void, Void> {
        /**
         * Stays null unless the response parses with errcode 100, so a failed request leaves the
         * cached rows as they were.
         */
        List<Response_suggested_playlist_screen1.PlaylistsBean> newPage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isFetching = true;
            swipeContainer.setRefreshing(true);


        }

        @Override
        protected Void doInBackground(String... path) {

            // Stores the start index in the fragment field, because onPostExecute later uses it to
            // restore the scroll position.
            totalItemCounts = path[0];
            if (totalItemCounts==null)
            {
                totalItemCounts="0";
            }

            // Requests 18 records starting at the given index; the country parameter is added only
            // when one is known.
            url = gInstance.URL
                    + "web_suggestionplayliast.php?appversion="
                    + gInstance.appversion + "&deviceId="
                    + gInstance.device_id
                    + "&interface=Android&mode=suggesionplaylist&recordsonpage=18&userid="
                    + userid + "&startidx=" + totalItemCounts;

            if (gInstance.user_country != null) {
                url = url + "&country=" + gInstance.user_country;
            }

            url = url + "&securitycode=" + gInstance.securitycode;


            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .build();

                Response response;

                response = client.newCall(request).execute();

                String result = response.body().string();

                gson = new Gson();

                responseobj = gson.fromJson(result, Response_suggested_playlist_screen1.class);
                if (responseobj != null) {

                    // Only errcode 100 is treated as a usable page; any other code leaves newPage
                    // null.
                    if (responseobj.getErrcode() == 100) {

                        list_playlist = responseobj.getPlaylists();

                        newPage = list_playlist;

                    }
                }
            } catch (Exception e) {
                // Network and parse failures are only logged, and onPostExecute then shows the
                // retry button when nothing is cached.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            isFetching = false;
            if (newPage != null) {
                // Runs before the isAdded check, so the fetched page is kept in the static cache
                // even if the fragment has left the screen.
                f_play_list_value = convertToHashMap(newPage);
            }
            swipeContainer.setRefreshing(false);
            // Stops before touching views once the fragment is detached.
            if (!isAdded() || getActivity() == null) {
                return;
            }

            // A vote flag of "1" shows the banner and loads its artwork; any other non-null value
            // hides it.
            if (responseobj != null && responseobj.getVotepram() != null) {
                if (responseobj.getVotepram().equals("1")) {
                    vote.setVisibility(View.VISIBLE);
                    banner_arturl = responseobj.getArtwork();
                    banner_url = responseobj.getUrlsource();
                    banner_title = responseobj.getTitle();
                    new image_load().execute();
                } else {
                    vote.setVisibility(View.GONE);
                }
            }


            if (f_play_list_value != null) {
                if (f_play_list_value.size() > 0) {
                    adapter = new Adapter_suggested_playlist_screen1(getActivity(), f_play_list_value, playlist_listview);
                    playlist_listview.setAdapter(adapter);
                    // Keeps the user near where they were: after loading from index 18, it scrolls
                    // to position 17, the last row of the previous page.
                    playlist_listview.getLayoutManager().scrollToPosition(Integer.parseInt(totalItemCounts) - 1);
                    implementPlaylistScrollListener();
                    refresh.setVisibility(View.INVISIBLE);
                    refresh_text.setVisibility(View.INVISIBLE);
                } else {
                    // An empty cache shows the retry button and its label.
                    refresh.setVisibility(View.VISIBLE);
                    refresh_text.setVisibility(View.VISIBLE);
                }

            } else {
                refresh.setVisibility(View.VISIBLE);
                refresh_text.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Maps each playlist bean to a row keyed by strings and appends it to palylist_Arr, so the
     * returned list holds earlier pages plus this one.
     */
    public ArrayList<HashMap<String, String>> convertToHashMap(List<Response_suggested_playlist_screen1.PlaylistsBean> list) {
        for (int k = 0; k < list.size(); k++) {

            HashMap<String, String> map = new HashMap<String, String>();


            String Playlistname = list.get(k).getPlaylistname();
            String songcount = list.get(k).getSongscount();
            String plays_count = list.get(k).getTotallisten();
            String subscriber = list.get(k).getSubscribers();
            String created_by = list.get(k).getName();
            String follower = list.get(k).getFollowers();
            String Imagepram = list.get(k).getImagepram();
            String thumb = list.get(k).getThumb();
            String Avatar_url = list.get(k).getAvatar();
            String Tag_list = list.get(k).getTag_list();
            String id = list.get(k).getId();
            String created_userid = list.get(k).getUserid();
            String following = list.get(k).getFollowing();
            // Both created_userid and created_by_id come from the same getUserid value.
            String created_by_id = list.get(k).getUserid();
            String playid = list.get(k).getPlaylistid();


            map.put("Playlistname", Playlistname);
            map.put("getSongscount", songcount);
            map.put("plays_count", plays_count);
            map.put("subscriber_count", subscriber);
            map.put("name", created_by);
            map.put("followers", follower);
            map.put("Imagepram", Imagepram);
            map.put("thumb", thumb);
            map.put("Tag_list", Tag_list);
            map.put("getId", id);
            map.put("created_userid", created_userid);
            map.put("following", following);

            // The avatar path from the response is prefixed with profileURL to build a full
            // address.
            map.put("Avatar", gInstance.profileURL + Avatar_url);
            map.put("created_by_id", created_by_id);
            map.put("playid", playid);


            palylist_Arr.add(map);
            // an ad entry is built after every sixth playlist but never added to the list
            if ((k + 1) % 6 == 0) {
                HashMap<String, String> map1 = new HashMap<String, String>();

                map1.put("Playlistname", "Ad");
            }
        }
        // Returns the shared accumulator itself, which then becomes f_play_list_value.
        return palylist_Arr;
    }


    /**
     * Checks that the banner artwork can be downloaded and decoded; on success Picasso loads the
     * same URL into the vote image, otherwise a placeholder is shown.
     */
    private class image_load extends AsyncTask<String, Void, Void> {
        URL url = null;
        Bitmap image;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                // If the URL is malformed, url stays null and the next block fails inside its
                // catch, which leaves image null.
                url = new URL(banner_arturl);
            } catch (MalformedURLException e) {

                e.printStackTrace();
            }
            try {
                InputStream is = url.openConnection().getInputStream();
                try {
                    // decodeStream returns null for data it cannot decode, which also leads to the
                    // placeholder.
                    image = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }



            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isAdded() || getActivity() == null) {
                return;
            }
            if (image != null) {

                // Picasso fetches the artwork again by URL; the decoded bitmap only decides which
                // branch runs.
                Picasso.with(getActivity()).load(banner_arturl).into(vote);


            } else {
                vote.setImageResource(R.drawable.userplaceholder);
                vote.setImageResource(R.drawable.userplaceholder);
            }
        }
    }
}
