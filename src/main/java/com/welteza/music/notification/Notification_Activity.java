/*
 * Shows the signed-in user's notification activities as a list that grows by pages as the user
 * scrolls. onCreate reads the stored user id and requests the first page at offset "0". A scroll
 * listener asks for the next page, after a one-second delay, once the last item is on screen
 * following a user drag. Each response is parsed with Gson and its activities are turned into
 * string maps appended to notilist_Arr. The first successful page creates the adapter and later
 * pages call notifyDataSetChanged. The isLoading and userScrolled flags keep requests from
 * overlapping.
 */
package com.welteza.music.notification;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.model.Response_notification;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notification_Activity extends AppCompatActivity {
    globalsMusic gInstance;

    Gson gson;
    Response_notification res_notification_obj;
    RecyclerView rv_notification;
    LinearLayoutManager mLayoutManager;
    Adapter_notification itemAdapter;
    /**
     * After the first successful parse this holds the same list object as notilist_Arr, because
     * convertToHashMap returns that field rather than a new list.
     */
    public ArrayList<HashMap<String, String>> al_notification = new ArrayList<HashMap<String, String>>();
    /**
     * Accumulates every page's rows and is never cleared, so each new page lands after the rows
     * already shown.
     */
    public ArrayList<HashMap<String, String>> notilist_Arr = new ArrayList<HashMap<String, String>>();
    ProgressBar pb_progress_bar;
    String userid;

    /**
     * Refreshed on every scroll callback and used only for the end-of-list test below.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    boolean userScrolled = false;
    /**
     * True from the moment a page is scheduled until its response or failure arrives, blocking
     * further page requests meanwhile.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        rv_notification = findViewById(R.id.id_rv_notification);
        pb_progress_bar = findViewById(R.id.id_progress_bar);

        mLayoutManager = new LinearLayoutManager(Notification_Activity.this);
        rv_notification.setLayoutManager(mLayoutManager);

        gInstance = globalsMusic.getInstance(this);
        SharedPreferences sh_regid = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        // May be null when no user id was saved, and it is sent to the server as is.
        userid = sh_regid.getString("USERID", null);

        Notification_Json("0");

        rv_notification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a finger drag sets the flag, so scrolls caused by layout or by appending
                // items cannot trigger a load by themselves.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    userScrolled = true;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // For example, with 20 rows loaded, the first visible row at position 14 and 6
                // attached children, 14 + 6 == 20, so the next request uses offset "20".
                if(!isLoading && userScrolled && (visibleItemCount + firstVisibleItem == totalItemCount)){
                    // Clearing userScrolled means another drag is needed before the page after
                    // this one is requested.
                    userScrolled = false;
                    isLoading = true;
                    updateListView(String.valueOf(totalItemCount));
                }
            }
        });
    }

    private void updateListView(final String totalItemCounts) {
        // The Handler is bound to the thread running onScrolled, so the request is started from
        // that thread one second later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Notification_Json(totalItemCounts);
            }
        }, 1000);
    }

    /**
     * Holds the offset of the latest request, which the response callback reads to tell whether
     * the reply is for the first page.
     */
    String totalItemCounts;
    public void click_back(View view) {
        finish();
    }

    private void Notification_Json(String countnext) {
        pb_progress_bar.setVisibility(View.VISIBLE);
        totalItemCounts = countnext;
        if (totalItemCounts == null) {
            totalItemCounts = "0";
        }
        // Asks for 20 activities starting at the given offset, together with the app version and
        // device id kept in the globalsMusic singleton.
        Call<String> call = RetrofitClientString.getInstance().getApi().getActivityStreamNot(gInstance.appversion, gInstance.device_id, "Android", "browse", "20", totalItemCounts, userid, "YOUR_API_KEY");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Cleared before the success check so that both an error status and a parse
                // failure still let a later scroll retry.
                isLoading = false;
                pb_progress_bar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        String response_str = response.body();

                        gson = new Gson();
                        res_notification_obj = gson.fromJson(response_str, Response_notification.class);
                        if (res_notification_obj != null) {
                            // Rows are built only when the server reports code 100; with any other
                            // code, al_notification keeps its previous value.
                            if (res_notification_obj.getErrcode() == 100) {
                                al_notification = convertToHashMap(res_notification_obj.getActivitiesArr());
                            }
                        }
                        pb_progress_bar.setVisibility(View.GONE);
                        if (res_notification_obj != null) {
                            if (res_notification_obj.getActivitiesArr() != null) {
                                // Only a reply to offset "0" with at least one activity overwrites
                                // the stored id, so later pages never replace it.
                                if (res_notification_obj.getActivitiesArr().size() > 0 && "0".equals(totalItemCounts)) {
                                    SharedPreferences sh_flags = getSharedPreferences("Notification_id", MODE_PRIVATE);
                                    SharedPreferences.Editor sh_flag_editor = sh_flags.edit();
                                    // Stores the id of the newest activity (the first of the first
                                    // page), which the home screen compares to show its dot.
                                    sh_flag_editor.putString("notification_id", res_notification_obj.getActivitiesArr().get(0).getId());
                                    sh_flag_editor.apply();
                                }
                            }
                        }
                        if (al_notification != null) {
                            // The adapter is created the first time a non-empty list arrives, so
                            // an empty first page leaves the RecyclerView without an adapter.
                            if (itemAdapter == null) {
                                if (al_notification.size() > 0) {
                                    itemAdapter = new Adapter_notification(Notification_Activity.this, al_notification, rv_notification);
                                    rv_notification.setAdapter(itemAdapter);
                                }
                            } else {
                                // Later pages have already been appended to notilist_Arr by
                                // convertToHashMap, so a full refresh is enough to show them.
                                itemAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Resetting the flag on failure lets the next drag to the end try again.
                isLoading = false;
                pb_progress_bar.setVisibility(View.GONE);
            }
        });
    }

    //Appends each activity to notilist_Arr as a map and returns that list.
    public ArrayList<HashMap<String, String>> convertToHashMap(List<Response_notification.ActivitiesArrBean> music_arr_list) {
        // Each activity's fields are copied under fixed keys, with "created" stored as "time",
        // which is the key set the adapter receives.
        for (int i = 0; i < music_arr_list.size(); i++) {
            HashMap<String, String> hmap = new HashMap<String, String>();
            String title = music_arr_list.get(i).getTitle();
            String target = music_arr_list.get(i).getTarget();
            String cid = music_arr_list.get(i).getCid();
            String created = music_arr_list.get(i).getCreated();
            String read = music_arr_list.get(i).getRead();
            String type = music_arr_list.get(i).getType();
            String actorname = music_arr_list.get(i).getActorname();
            String avatar = music_arr_list.get(i).getAvatar();
            String actor = music_arr_list.get(i).getActor();

            hmap.put("title", title);
            hmap.put("target", target);
            hmap.put("cid", cid);
            hmap.put("time", created);
            hmap.put("read", read);
            hmap.put("type", type);
            hmap.put("actorname", actorname);
            hmap.put("avatar", avatar);
            hmap.put("actor", actor);
            notilist_Arr.add(hmap);
        }
        return notilist_Arr;
    }
}
