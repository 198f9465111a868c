/*
 * Shows the user's subscribed playlists in pages of 20. setUserVisibleHint and onResume call
 * loadData, which either reuses the static f_play_list_value or calls Followed_playlist_Json. That
 * method requests a page by start index, parses it with Gson and appends it through
 * convertToHashMap. When the list grew, it rebuilds the adapter and installs a scroll listener,
 * which fetches the next page after a drag reaches the last item. The fields i and j hold the list
 * size before and after a fetch, and paging stops once a fetch adds nothing. onStart must run
 * before any fetch, because it sets gInstance and userid.
 */
package com.welteza.music.home_page;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.follower_following.Response_followed_playlist;
import com.welteza.music.home_page.adapter.Adapter_followed_playlist;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class followed_playlist_fragment extends Fragment {
    View parentView;
    RecyclerView followed_playlist_listview;
    public static Adapter_followed_playlist adapter;
    ProgressDialog progressDialog;
    /**
     * Static, so this list, the adapter and f_play_list_value outlive the fragment instance and
     * are shared with every instance.
     */
    public static List<Response_followed_playlist.PlaylistarrayBean> list_playlist;
    Response_followed_playlist followed_resp;
    Gson gson;
    String url;
    globalsMusic gInstance;
    int visibleItemCount, totalItemCount, firstVisibleItem;
    LinearLayoutManager llm;
    boolean userScrolled = false;
    int i = 0, j = 0;
    String t300, userid, totalItemCounts;

    private boolean isVisibleToUser;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView.OnScrollListener playlistScrollListener;
    public static ArrayList<HashMap<String, String>> f_play_list_value = new ArrayList<>();
    ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<>();


    private boolean isFragmentLoaded = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.followed_playlist_fragment, container, false);
        followed_playlist_listview = (RecyclerView) parentView.findViewById(R.id.follow_playlist_listview);
        swipeContainer = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeContainer);


        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        followed_playlist_listview.setLayoutManager(llm);
        followed_playlist_listview.setHasFixedSize(true);


        progressDialog = new ProgressDialog(getActivity());


        // When the fragment is already visible at view creation, it is only marked loaded here;
        // the fetch happens from setUserVisibleHint or onResume.
        if (isVisibleToUser) {

            if (!isFragmentLoaded) {

                isFragmentLoaded = true;
            }
        }


        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
// to disable listview item if page is refreshing
                followed_playlist_listview.setEnabled(false);
                // After any fetch, f_play_list_value is the same object as palylist_Arr, so
                // clearing it also empties the accumulator and page "0" starts from nothing.
                if (f_play_list_value != null) {
                    f_play_list_value.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                Followed_playlist_Json("0");

            }
        });
// Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return parentView;


    }


    // Scroll Listner
    public void implementPlaylistScrollListener() {


        // The listener from an earlier call is removed first, so only one stays registered.
        if (playlistScrollListener != null) {
            followed_playlist_listview.removeOnScrollListener(playlistScrollListener);
        }
        followed_playlist_listview.addOnScrollListener(playlistScrollListener = new RecyclerView.OnScrollListener() {

            @Override

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                // Only a user drag arms the loader, so the programmatic scrollToPosition after a
                // page load does not trigger another fetch.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = llm.getItemCount();
                firstVisibleItem = llm.findFirstVisibleItemPosition();
                // With 5 children shown, first visible position 15 and 20 items in total, 5 + 15
                // == 20 fires once; userScrolled is reset so each drag asks for at most one page,
                // starting at index "20".
                if (userScrolled && (visibleItemCount + firstVisibleItem == totalItemCount)) {
                    userScrolled = false;
                    updateListView(String.valueOf(totalItemCount));
                }
            }
        });

    }


    private void updateListView(final String count) {
        // i and j start at 0 and become equal when a fetch returns no new rows, so in that case no
        // further request is made.
        if (i != j) {
            // The handler binds to the calling thread's looper (the UI thread in onScrolled), so
            // the request starts 1000 ms later on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Followed_playlist_Json(count);
                }
            }, 1000);
        }
    }


    private void Followed_playlist_Json(String startidx) {
        swipeContainer.setRefreshing(true);
        if (f_play_list_value != null) {
            // i records the size before the request, so the response handler can compare it with
            // the size afterwards (j).
            i = f_play_list_value.size();
        }
        totalItemCounts = startidx;
        // totalItemCounts is still null when loadData triggers the first fetch, so it falls back
        // to start index "0".
        if (totalItemCounts == null) {

            totalItemCounts = "0";

        }
        url = "json_playliastsubscribe.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android" + "&mode=browse&recordsonpage=20" + "&userid=" + userid + "&startidx=" + totalItemCounts + "&securitycode=" + gInstance.securitycode;
        Call<String> call = RetrofitClientString.getInstance().getApi().getAll_token(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Refresh and the list's enabled state are reset before the success check, so they
                // are also restored on a non-2xx response.
                swipeContainer.setRefreshing(false);
                followed_playlist_listview.setEnabled(true);
                if (response.isSuccessful()) {
                    try {

                        String value = response.body();
                        gson = new Gson();
                        followed_resp = gson.fromJson(value, Response_followed_playlist.class);
                        if (followed_resp != null) {
                            // Errcodes "100" and "-1" (nothing subscribed, or no more pages) are
                            // handled; any other code leaves the list and adapter unchanged.
                            if (followed_resp.getErrcode().equals("100") || followed_resp.getErrcode().equals("-1")) {
                                list_playlist = followed_resp.getPlaylistarray();
                                // convertToHashMap appends to palylist_Arr and returns it, so
                                // f_play_list_value becomes the accumulated list across pages
                                // rather than only this page.
                                f_play_list_value = convertToHashMap(list_playlist);


                                swipeContainer.setRefreshing(false);
                                // A response can arrive after the fragment was detached; it stops
                                // here before touching the activity or showing a toast.
                                if (!isAdded() || getActivity() == null) {

                                    return;
                                } else {

                                    followed_playlist_listview.setEnabled(true);

                                    if (followed_resp != null) {
                                        if (followed_resp.getErrcode().equals("-1")) {


                                            // The toast appears only when "-1" comes back and
                                            // nothing has been accumulated at all.
                                            if (f_play_list_value != null && f_play_list_value.size() == 0) {
                                                Toast.makeText(getActivity(), "Oops!! You didn't subscribed any playlist", Toast.LENGTH_SHORT).show();


                                            }
                                        }

                                    }

                                    if (f_play_list_value != null && f_play_list_value.size() > 0) {


                                        j = f_play_list_value.size();

                                        // A fresh adapter is built only when this page added rows;
                                        // otherwise the current adapter and listener stay.
                                        if (i != j) {
                                            adapter = new Adapter_followed_playlist(getActivity(), f_play_list_value, followed_playlist_listview);
                                            followed_playlist_listview.setAdapter(adapter);
                                            RecyclerView.LayoutManager mLayoutManager = followed_playlist_listview.getLayoutManager();
                                            // Scrolling to the start index minus one keeps the
                                            // last row of the previous page in view: start "20"
                                            // gives position 19. A non-numeric index throws here
                                            // and is handled by the catch block.
                                            mLayoutManager.scrollToPosition(Integer.parseInt(totalItemCounts) - 1);

                                            // The adapter is replaced, so the listener is
                                            // reinstalled; it removes the previous listener first.
                                            implementPlaylistScrollListener();

                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors and a null errcode end up here; they are printed and shown.
                        e.printStackTrace();
                        if (isAdded() && getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load playlists", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures restore the same UI state as a response does, then show a toast
                // only while the fragment is attached.
                swipeContainer.setRefreshing(false);
                followed_playlist_listview.setEnabled(true);
                if (isAdded() && getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load playlists", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /**
     * Each bean becomes a map whose keys the adapter reads. A null list throws at size(), which
     * the caller's catch block handles.
     */
    public ArrayList<HashMap<String, String>> convertToHashMap(List<Response_followed_playlist.PlaylistarrayBean> list) {
        int list_size;

        list_size = list.size();
        for (int i = 0; i < list_size; i++) {
            HashMap<String, String> palylist_Hash = new HashMap<String, String>();
            String Playlistname = list.get(i).getPlaylistname();
            String getSongscount = list.get(i).getSongscount();
            String plays_count = list.get(i).getTotallisten();
            String subscriber_count = list.get(i).getSubscribers();
            String name = list.get(i).getName();
            String followers = list.get(i).getFollowers();
            String scribeid = list.get(i).getScribeid();
            String Imagepram = list.get(i).getImagepram();
            String thumb = list.get(i).getAvatar();
            String Tag_list = list.get(i).getTag_list();
            String getId = list.get(i).getId();
            String created_userid = list.get(i).getUserid();
            String following = list.get(i).getFollowing();
            String Avatar = list.get(i).getCreated_by();
            String created_by_id = list.get(i).getPlaylistid();
            String Artist_picture = list.get(i).getAvatar();

            palylist_Hash.put("Playlistname", Playlistname);
            palylist_Hash.put("getSongscount", getSongscount);
            palylist_Hash.put("plays_count", plays_count);
            palylist_Hash.put("subscriber_count", subscriber_count);
            palylist_Hash.put("name", name);
            palylist_Hash.put("followers", followers);
            palylist_Hash.put("scribeid", scribeid);


            palylist_Hash.put("Imagepram", Imagepram);
            palylist_Hash.put("thumb", thumb);
            palylist_Hash.put("Tag_list", Tag_list);
            palylist_Hash.put("getId", getId);
            palylist_Hash.put("created_userid", created_userid);
            palylist_Hash.put("following", following);
            // The keys follow the getters, not the local names: "Avatar" holds getAvatar,
            // "created_by_id" holds getCreated_by, and "playid" holds getPlaylistid; "thumb" also
            // holds getAvatar.
            palylist_Hash.put("Avatar", Artist_picture);
            palylist_Hash.put("created_by_id", Avatar);
            palylist_Hash.put("playid", created_by_id);


            // Rows go into the field palylist_Arr, not a new list, so repeated calls keep
            // extending the same list.
            palylist_Arr.add(palylist_Hash);
        }


        return palylist_Arr;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed on pause so it does not stay on screen after the fragment leaves
        // the foreground.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // The URL built in Followed_playlist_Json reads gInstance and userid, so these must be set
        // before the first fetch.
        gInstance = globalsMusic.getInstance(getActivity());
        SharedPreferences myPrefs = getActivity().getSharedPreferences("USER_DETAILS", getActivity().MODE_PRIVATE);
        userid = myPrefs.getString("USERID", null);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            // setUserVisibleHint can be called before the fragment is attached and its views
            // exist; loading waits until isAdded is true.
            if (isAdded() == true) {
                loadData();
                isFragmentLoaded = true;
            }


        }
    }

    public void loadData() {
        if (f_play_list_value != null) {
            if (f_play_list_value.size() != 0) {
                // A list that is already filled is shown again without a network call. Aliasing
                // palylist_Arr to it makes later pages append to this same list, and setting j
                // lets paging continue.
                adapter = new Adapter_followed_playlist(getActivity(), f_play_list_value, followed_playlist_listview);
                followed_playlist_listview.setAdapter(adapter);
                palylist_Arr = f_play_list_value;
                j = f_play_list_value.size();
                implementPlaylistScrollListener();
            }
        }


        if (f_play_list_value == null || f_play_list_value.size() == 0) {

            // totalItemCounts may be null on the first load; Followed_playlist_Json turns that
            // into "0".
            Followed_playlist_Json(totalItemCounts);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
        if (isVisibleToUser) {
            // Only a fragment that has already loaded reloads on resume; with a filled static list
            // this just rebuilds the adapter.
            if (isFragmentLoaded) {
                loadData();
                isFragmentLoaded = true;
            }
        }
    }
}
