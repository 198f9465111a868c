/*
 * Shows the user's favorite songs, fetched from the server in pages of 25 through Retrofit and
 * parsed with Gson into the maps fav_Adapter reads. loadData starts loading from
 * setUserVisibleHint or onResume: it reuses the static Fav_value list if it has rows and otherwise
 * fetches. Pull-to-refresh clears the list and fetches from index 0. When the user drags to the
 * last row, the scroll listener asks for the next page starting at the current item count, but
 * only while the previous fetch changed the list size. Every fetch that changes the size appends
 * rows and puts a new adapter over the whole list; gInstance.fav_status is 1 while resumed and 0
 * while paused.
 */
package com.welteza.music.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.model.Response_fav;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class favorite_fragment extends Fragment {
    private boolean isVisibleToUser;
    /**
     * Static, so it outlives this fragment; loadData reuses its rows instead of fetching again.
     */
    public static ArrayList<HashMap<String, String>> Fav_value = new ArrayList<>();
    public RecyclerView favorite_listview;
    ProgressDialog progressDialog;
    String userid;
    globalsMusic gInstance;
    public fav_Adapter fav_adapter;
    Intent is;
    Gson gson;
    public List<Response_fav.FavsongsARRBean> list_fav;
    View parentView;
    private SwipeRefreshLayout swipeContainer;
    ProgressBar pb;
    Response_fav res_fav_obj;
    LinearLayoutManager llm;
    /**
     * Collects every parsed page, and convertToHashMap returns this same list, so Fav_value and
     * the adapter share it.
     */
    ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<>();


    /**
     * The startidx sent with the last request, kept as a string; null until the first fetch.
     */
    String totalItemCounts;
    boolean userScrolled = false;
    private RecyclerView.OnScrollListener favoriteScrollListener;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Favorite_Json sets previousSize to the list size before a fetch and currentSize after it;
     * paging stops once a fetch adds nothing.
     */
    int previousSize = 0, currentSize = 0;

    public favorite_fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.favorite_fragment, container, false);
        favorite_listview = (RecyclerView) parentView.findViewById(R.id.favorite_listview);
        pb = (ProgressBar) parentView.findViewById(R.id.pb);

        SharedPreferences sp = getActivity().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        gInstance = globalsMusic.getInstance(getActivity());
        userid = sp.getString("USERID", null);
        swipeContainer = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeContainer);


        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        favorite_listview.setLayoutManager(llm);
        favorite_listview.setHasFixedSize(true);
        progressDialog = new ProgressDialog(getActivity());

        // Marks the favorites screen as active; onPause resets it to 0 and onResume sets it back
        // to 1.
        gInstance.fav_status = 1;


        // Only true when the visible hint arrived before the view was created.
        if (isVisibleToUser && !isFragmentLoaded) {
            isFragmentLoaded = true;
        }


        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is disabled during a refresh; every response path of Favorite_Json
                // enables it again.
                favorite_listview.setEnabled(false);
                if (Fav_value != null)
                    Fav_value.clear();
                if (fav_adapter != null)
                    fav_adapter.notifyDataSetChanged();
                // "0" restarts paging from the first record.
                Favorite_Json("0");
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        return parentView;
    }

    public void implementPlaylistScrollListener() {

        // Removing the old listener first keeps a single listener, since this runs after every
        // adapter replacement.
        if (favoriteScrollListener != null) {
            favorite_listview.removeOnScrollListener(favoriteScrollListener);
        }
        favorite_listview.addOnScrollListener(favoriteScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a drag by the user arms paging, so the scrolling done by scrollToPosition
                // does not load pages by itself.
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

                // The last row is visible when first plus visible equals total, e.g. first 20 with
                // 5 visible out of 25.
                if (userScrolled && (visibleItemCount + firstVisibleItem == totalItemCount)) {
                    userScrolled = false;
                    // Disarmed until the next drag, so one scroll to the bottom asks for one page;
                    // the total item count becomes the next startidx.
                    updateListView(String.valueOf(totalItemCount));
                }
            }
        });
    }

    private void updateListView(final String count) {
        // Example: the first fetch goes from 0 to 25 rows, so a page from 25 is allowed; if that
        // fetch adds 10, sizes are 25 and 35; a fetch from 35 that adds nothing leaves 35 and 35,
        // so paging stops.
        if (previousSize != currentSize) {
            // Posts to the looper of the thread that creates the Handler and runs one second
            // later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Favorite_Json(count);
                }
            }, 1000);
        }
    }

    private boolean isFragmentLoaded = false; // Track whether data has been loaded

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // isAdded is checked because the pager can call this before the view exists, and loadData
        // uses favorite_listview.
        if (isVisibleToUser && isAdded()) {
            // The fragment is visible to the user, and it's added to the activity
            loadData();
            isFragmentLoaded = true; // Mark data as loaded
        }
    }


    private void Favorite_Json(String count) {
        // The spinner shows for pages too; each response path turns it off.
        swipeContainer.setRefreshing(true);
        if (Fav_value != null)
            previousSize = Fav_value.size();

        totalItemCounts = count;
        if (totalItemCounts == null) {
            // loadData passes null on the first fetch, which starts at record 0.
            totalItemCounts = "0";
        }
        // Requests 25 records from startidx for this user; the same count drives the 25-row
        // example above.
        String get_Url = "json_songs_favs.php?" +
                "appversion=" + gInstance.appversion +
                "&deviceId=" + gInstance.device_id +
                "&interface=Android" +
                "&mode=browse" +
                "&recordsonpage=25" +
                "&userid=" + userid +
                "&startidx=" + totalItemCounts +
                "&securitycode=" + gInstance.securitycode;

        Call<String> call =  RetrofitClientString.getInstance().getApi().getAll_token(get_Url);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String apiResponse;

                    apiResponse = response.body();
                    try {

                        res_fav_obj = null;
                        gson = new Gson();
                        res_fav_obj = gson.fromJson(apiResponse, Response_fav.class);
                        if (res_fav_obj != null) {
                            list_fav = res_fav_obj.getFavsongsARR();
                            // Appends the new page to palylist_Arr and points Fav_value at that
                            // same list.
                            Fav_value = convertToHashMap(list_fav);

                            swipeContainer.setRefreshing(false);
                            // The callback can arrive after the fragment is detached, so the UI is
                            // touched only while it is attached.
                            if (isAdded() && getActivity() != null) {
                                favorite_listview.setEnabled(true);
                                // Shows the server's error text only when errcode is -1 and there
                                // are no rows at all.
                                if (res_fav_obj != null && res_fav_obj.getErrcode() == -1 && Fav_value != null && Fav_value.size() == 0)
                                    Toast.makeText(getActivity(), res_fav_obj.getErrstr(), Toast.LENGTH_SHORT).show();
                                if (Fav_value != null) {
                                    currentSize = Fav_value.size();
                                    // A new adapter is built only when there are rows and the
                                    // fetch changed the count, which also keeps paging armed.
                                    if (Fav_value.size() > 0 && previousSize != currentSize) {
                                        fav_adapter = new fav_Adapter(getActivity(), Fav_value, favorite_listview);
                                        favorite_listview.setAdapter(fav_adapter);
                                        // Keeps the user near where they were, e.g. startidx 25
                                        // scrolls to row 24, since a new adapter would start at
                                        // the top.
                                        favorite_listview.getLayoutManager().scrollToPosition(Integer.parseInt(totalItemCounts) - 1);
                                        implementPlaylistScrollListener();
                                    }
                                }
                            }

                        }

                    } catch (Exception e) {
                        // Parse errors are logged, and the server's error text is shown if present.
                        e.printStackTrace();
                        swipeContainer.setRefreshing(false);
                        if (isAdded() && getActivity() != null) {
                            favorite_listview.setEnabled(true);
                            if (res_fav_obj != null && res_fav_obj.getErrstr() != null)
                                Toast.makeText(getActivity(), res_fav_obj.getErrstr(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On network failure the spinner stops, the list is enabled again and the error
                // message is shown if there is one.
                swipeContainer.setRefreshing(false);
                if (isAdded() && getActivity() != null) {
                    favorite_listview.setEnabled(true);
                    if (t.getLocalizedMessage() != null)
                        Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loadData() {
        // Cached rows are shown at once without a request.
        if (Fav_value != null && Fav_value.size() != 0) {
            fav_adapter = new fav_Adapter(getActivity(), Fav_value, favorite_listview);
            favorite_listview.setAdapter(fav_adapter);
        }
        // Fetches only when there are no cached rows.
        if (Fav_value == null || Fav_value.size() == 0)
            Favorite_Json(totalItemCounts);
    }

    /**
     * Builds one map per song and adds it to palylist_Arr, so repeated calls add to the list
     * instead of replacing it.
     */
    public ArrayList<HashMap<String, String>> convertToHashMap(List<Response_fav.FavsongsARRBean> objectList) {
        for (int i = 0; i < objectList.size(); i++) {
            HashMap<String, String> favoriteMap = new HashMap<>();

            String strGenre = objectList.get(i).getGenre();
            String strImgUrl = objectList.get(i).getArtwork_url();
            String strSStreamUrl = objectList.get(i).getStream_url();
            String strTitle = objectList.get(i).getTitle();
            String strArtistName = objectList.get(i).getArtistname();
            String strSoundCloudTags = objectList.get(i).getTag_list();
            String strsoundCloudId = objectList.get(i).getSoundcloud_id();
            String strfavId = objectList.get(i).getFavsongid();
            String strtype = objectList.get(i).getType();
            String strSongId = objectList.get(i).getId();


            favoriteMap.put("genre", strGenre);
            favoriteMap.put("artwork_url", strImgUrl);
            favoriteMap.put("stream_url", strSStreamUrl);
            favoriteMap.put("title", strTitle);
            favoriteMap.put("artistname", strArtistName);
            favoriteMap.put("KCSsongSoundCloudTags", strSoundCloudTags);
            favoriteMap.put("soundcloud_id", strsoundCloudId);
            // Every favorite is marked "0" here, as the adapter also sends.
            favoriteMap.put("KCSsongIsFromSoundCloud","0");
            favoriteMap.put("Favsongid", strfavId);
            favoriteMap.put("type", strtype);

            // Some values are stored under two keys each (id and song_id, both tag keys, both
            // soundcloud id keys) so code that reads either name finds them.
            favoriteMap.put("id", strSongId);
            favoriteMap.put("song_id",strSongId);
            favoriteMap.put("tags",strSoundCloudTags);
            favoriteMap.put("sound_id",strsoundCloudId);

            palylist_Arr.add(favoriteMap);
        }

        return palylist_Arr;
    }


    @Override
    public void onPause() {

        super.onPause();
        // The dialog is dismissed and dropped here; it is only created again in onCreateView.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
        gInstance.fav_status = 0;


    }

    public void onResume() {
        super.onResume();
        // Reloads only when the fragment is visible and a load has already run, so a hidden page
        // does not fetch on resume.
        if (isVisibleToUser && isFragmentLoaded) {
            if (fav_adapter != null)
                fav_adapter.notifyDataSetChanged();
            loadData();
            isFragmentLoaded = true;
        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
        gInstance.fav_status = 1;


    }


}
