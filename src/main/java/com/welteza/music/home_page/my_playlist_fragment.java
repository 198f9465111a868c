/*
 * Shows a paged list of playlists in a RecyclerView by fetching each page as a string through
 * Retrofit, parsing it with Gson and turning each playlist into a string map for
 * Adapter_my_playlist_screen_1. Loading starts when the fragment becomes visible, through
 * setUserVisibleHint or onResume calling loadData. It continues when a user drag reaches the last
 * row, which raises limit by 25 and requests again from the current item count after a one-second
 * delay. Fetched rows accumulate in palylist_Arr and are published through the static
 * play_list_value, so a later instance binds them instead of fetching. A playlist owned by the
 * logged-in user also updates that user's stored follower counts.
 */
package com.welteza.music.home_page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.adapter.Adapter_my_playlist_screen_1;
import com.welteza.music.home_page.model.Response_my_playlist_screen_1;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class my_playlist_fragment extends Fragment {
    View parentView;
    int visibleItemCount;
    /**
     * Beans of the latest successful response only; being static, it is replaced on each fetch and
     * outlives this instance.
     */
    public static List<Response_my_playlist_screen_1.PlaylistsBean> list_playlist;
    ArrayList<HashMap<String, Object>> playlist_Arr_main = new ArrayList<>();
    RecyclerView parallaxListView;
    /**
     * Accumulated rows given to the adapter; being static, a non-empty value makes loadData bind
     * it without a request.
     */
    public static ArrayList<HashMap<String, String>> play_list_value = new ArrayList<>();
    Adapter_my_playlist_screen_1 adapter;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Set when a drag starts and cleared once a load is triggered, so scroll events with no
     * preceding drag never request another page.
     */
    boolean userScrolled = false;
    private boolean isVisibleToUser;
    globalsMusic gInstance;
    Bitmap imgbitmap;
    static String tags;
    ProgressDialog progressDialog;
    String totalItemCounts;
    private boolean isFragmentLoaded = false;
    Response_my_playlist_screen_1 response_obj;
    Gson gson;
    /**
     * i holds the row count before a request and j the count after it; the adapter is rebuilt only
     * when they differ.
     */
    int i = 0, j = 0;
    public static int posi;
    String userid;
    String url;
    static String tag_list,imgurl,playlistid,playlistname;
    String t300;
    LinearLayoutManager mLayoutManager;
    /**
     * List that convertToHashMap appends to and returns, so it holds every row fetched so far.
     */
    ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<HashMap<String, String>>();
    static int width;
    /**
     * Reset to 0 before each request so the user's follower counts are written at most once per
     * response.
     */
    int count = 0;
    /**
     * Page size sent to the API, raised by 25 on each scroll-triggered load.
     */
    int limit = 25;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.my_playlist_fragment, container, false);
        parallaxListView = (RecyclerView) parentView.findViewById(R.id.parallaxListView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        parallaxListView.setLayoutManager(mLayoutManager);
        gInstance = new globalsMusic(getActivity());
        // The default is null when no USERID is stored; onResume reads it again.
        userid = getActivity().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).getString("USERID", null);
        // setUserVisibleHint can run before the view exists; marking the fragment loaded here lets
        // onResume perform the first load.
        if (isVisibleToUser && !isFragmentLoaded) {
            isFragmentLoaded = true;
        }
        implementPlaylistScrollListener();
        return parentView;
    }

    //Scroll Listener: loads the next page when the end of the list is reached
    public void implementPlaylistScrollListener() {
        parallaxListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // With 25 rows, 5 attached children and first visible position 20, 5 + 20 == 25,
                // so limit becomes 50 and the request uses offset "25".
                if (userScrolled && (visibleItemCount + firstVisibleItem == totalItemCount)) {
                    userScrolled = false;
                    limit = limit + 25;
                    updateListView(String.valueOf(totalItemCount));
                }
            }
        });

    }

    private void updateListView(final String count) {
        // The handler uses the looper of the calling thread, here the scroll callback's. After the
        // one-second delay the fragment may be detached, so the request is only made while it is
        // still added.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null)
                    Playlist_screen1Json(count);
            }
        }, 1000);
    }

    //Playlist data API
    private void Playlist_screen1Json(String totalitem) {
        // The dialog is not cancelable and is dismissed in every outcome below: success, rejected
        // code, exception, unsuccessful response or failure.
        progressDialog = new ProgressDialog(getActivity());
        if (progressDialog!=null && progressDialog.getWindow()!=null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);
        }
        count = 0;
        // Records the row count before the request so the response handler can tell whether rows
        // were added.
        if (play_list_value != null)
            i = play_list_value.size();
        totalItemCounts=totalitem;
        // The first load passes null from loadData, which becomes offset "0".
        if (totalItemCounts==null)
            totalItemCounts="0";
        Call<String> call = RetrofitClientString.getInstance().getApi().getSuggestionplay(gInstance.appversion, gInstance.device_id, "Android", "playlistbrowse",limit, userid, totalItemCounts, "<API_PIN>");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String data =response.body();
                        gson = new Gson();
                        response_obj=gson.fromJson(data,Response_my_playlist_screen_1.class);
                        // Only error code 100 is accepted; any other code leaves the list
                        // unchanged but still dismisses the dialog.
                        if (response_obj!=null && response_obj.getErrcode()==100 ){
                            list_playlist=response_obj.getPlaylists();
                            // When a new instance starts with an empty backing list, it is seeded
                            // with the cached rows so the new page is appended after them rather
                            // than replacing them.
                            if (palylist_Arr.isEmpty() && play_list_value != null)
                                palylist_Arr.addAll(play_list_value);
                            // convertToHashMap returns palylist_Arr itself, so play_list_value
                            // becomes the whole accumulated list, not just this page.
                            play_list_value=convertToHashMap(list_playlist);
                            if (isAdded() && getActivity() != null) {
                                parallaxListView.setEnabled(true);
                                if (list_playlist != null && list_playlist.size() > 0) {
                                    for (int s = 0; s < list_playlist.size(); s++) {
                                        HashMap<String, Object> hash_map = new HashMap<String, Object>();
                                        list_playlist.get(s).getImagepram();
                                        String sub = list_playlist.get(s).getPlaylistname();
                                        String songs = list_playlist.get(s).getSongscount();
                                        tags = list_playlist.get(s).getTag_list();
                                        String id = list_playlist.get(s).getId();
                                        hash_map.put("tag_list", tags);
                                        hash_map.put("songcount", songs);
                                        hash_map.put("imgparams", imgbitmap);
                                        hash_map.put("playlistname", sub);
                                        hash_map.put("id", id);
                                        playlist_Arr_main.add(hash_map);
                                    }
                                }

                                if (play_list_value != null && play_list_value.size() > 0) {
                                    j = play_list_value.size();
                                    // For example, with offset "25", i = 25 and a page of 25
                                    // giving j = 50, a fresh adapter is bound and the list scrolls
                                    // to position 23, near where the user stopped. An empty page
                                    // leaves j equal to i and nothing is rebound.
                                    if (i != j) {
                                        adapter = new Adapter_my_playlist_screen_1(getActivity(), play_list_value, parallaxListView);
                                        parallaxListView.setAdapter(adapter);
                                        parallaxListView.getLayoutManager().scrollToPosition(Integer.parseInt(totalItemCounts)-2);
                                    }
                                }
                            }

                        }
                        if (progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        // Catches parse failures and a non-numeric offset from Integer.parseInt
                        // alike; the dialog is still closed.
                        e.printStackTrace();
                        if (progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } else if (progressDialog!=null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                 if (progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }
    /**
     * Maps each bean to a string map under the fixed keys the adapter receives, appends it to
     * palylist_Arr and returns that same list, which grows across calls. The loop's i shadows the
     * field i.
     */
    public ArrayList<HashMap<String, String>> convertToHashMap(List<Response_my_playlist_screen_1.PlaylistsBean> playlists) {
        for (int i = 0; i < playlists.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            String publicX = playlists.get(i).getPublicX();
            String playlistname = playlists.get(i).getPlaylistname();
            String imagepram = playlists.get(i).getImagepram();
            String tag_list = playlists.get(i).getTag_list();
            String songscount = playlists.get(i).getSongscount();
            String id = playlists.get(i).getId();
            String avatar = playlists.get(i).getAvatar();
            String name = playlists.get(i).getName();
            String subscribers = playlists.get(i).getSubscribers();
            String totallisten = playlists.get(i).getTotallisten();
            String userid = playlists.get(i).getUserid();
            String followers = playlists.get(i).getFollowers();
            hashMap.put("PublicX", publicX);
            hashMap.put("Playlistname", playlistname);
            hashMap.put("Imagepram", imagepram);
            hashMap.put("Tag_list", tag_list);
            hashMap.put("getSongscount", songscount);
            hashMap.put("getId", id);
            hashMap.put("thumb", avatar);
            hashMap.put("name", name);
            hashMap.put("subscriber_count", subscribers);
            hashMap.put("plays_count", totallisten);
            hashMap.put("super_admin_id", userid);
            hashMap.put("followers", followers);

                // Store the logged-in user's follower counts once per load
                if (this.userid.equals(playlists.get(i).getUserid())) {
                    if (count == 0) {
                        count++;
                        SharedPreferences.Editor editor = globalsMusic.context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).edit();
                        if (playlists.get(i).getFollowers() != null) {
                            editor.putString("followers", playlists.get(i).getFollowers());
                        }
                        if (playlists.get(i).getFollowing() != null) {
                            editor.putString("following", playlists.get(i).getFollowing());
                        }
                        // apply commits the edit to memory at once and writes it to disk in the
                        // background.
                        editor.apply();
                    }
                }
                palylist_Arr.add(hashMap);

        }
        return palylist_Arr;
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        // The flag is kept even when the fragment is not yet added, so onCreateView and onResume
        // can act on it later.
        this.isVisibleToUser = isVisibleToUser;

        // Load data once the fragment is visible and attached
        if (this.isVisibleToUser && isAdded()) {
            loadData();
            isFragmentLoaded = true;
        }
    }

    /*
     * Shows the cached playlists, or fetches them when none are cached
     */
    public void loadData() {
        // Cached rows are bound directly; a request is made only when nothing is cached, using the
        // offset from the last fetch or "0" when there is none.
        if (play_list_value!=null && play_list_value.size()!=0) {
            adapter = new Adapter_my_playlist_screen_1(getActivity(), play_list_value, parallaxListView);
            parallaxListView.setAdapter(adapter);
        }

        if (play_list_value==null || play_list_value.size()==0) {
            Playlist_screen1Json(totalItemCounts);
        }
    }





    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the existing adapter and rebinds or fetches when returning to a visible,
        // already loaded fragment.
        if (isVisibleToUser && isFragmentLoaded) {
            if (adapter!=null)
                adapter.notifyDataSetChanged();
            loadData();
            isFragmentLoaded = true;
        }
        // Read again after resuming so later requests and the owner comparison use the current
        // stored USERID.
        userid = getActivity().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).getString("USERID", null);
    }
}
