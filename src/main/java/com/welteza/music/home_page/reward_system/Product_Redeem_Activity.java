/*
 * Shows a scrolling list of products fetched from a server 25 at a time, loading each further page
 * when the user drags to the end of the list. onCreate reads the user's credit from the launching
 * intent and starts the first fetch at offset 0. Produts_Json fetches and parses one page off the
 * main thread, then appends it to final_product_list on the main thread. The scroll listener,
 * guarded by the shared isLoading and userScrolled flags, waits one second and then starts the
 * next fetch, using the current item count as the offset.
 */
package com.welteza.music.home_page.reward_system;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import java.util.ArrayList;
import java.util.List;

public class Product_Redeem_Activity extends AppCompatActivity {
    globalsMusic gInstance;
    SharedPreferences userid_shared;
    Typeface typeface;
    ProgressBar progressbar_loading;
    RecyclerView vertical_recycler_view;
    LinearLayoutManager vertical_LayoutManager;
    Adapter_Product_Detail adapter;
    /**
     * Holds only the most recent page; each fetch replaces it rather than adding to it.
     */
    List<Response_product_detail.DataBean> product_list = new ArrayList<>();
    boolean userScrolled = false;
    boolean isLoading = false;
    int product_visibleItemCount, product_totalItemCount, product_firstVisibleItem;
    String totalItemCounts;
    /**
     * Cumulative list of every loaded page; the adapter receives this same list object, so
     * appending to it and calling notifyDataSetChanged shows the new rows.
     */
    List<Response_product_detail.DataBean> final_product_list = new ArrayList<>();
    String user_id;
    /**
     * Stays 0 when the intent has no extras or no "user_credit" entry.
     */
    float user_credit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_redeem_activity);

        gInstance = globalsMusic.getInstance(this);
        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");

        progressbar_loading = (ProgressBar) findViewById(R.id.id_progressbar_loading);

        // permitAll builds a policy with no detections enabled, so StrictMode checks nothing on
        // this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        vertical_recycler_view = (RecyclerView) findViewById(R.id.id_vertical_recyler_view);
        vertical_LayoutManager = new LinearLayoutManager(Product_Redeem_Activity.this);
        vertical_recycler_view.setLayoutManager(vertical_LayoutManager);

        userid_shared = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        // Null when no "USERID" has been stored.
        user_id = userid_shared.getString("USERID", null);


        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            user_credit = intent.getExtras().getFloat("user_credit", 0);
        }

        // Offset "0" requests the first page.
        new Produts_Json().execute(String.valueOf("0"));
    }

    private class Produts_Json extends AsyncTask<String, Void, Void> {
        String url = "";
        Bitmap imgbitmap;
        Response_product_detail response_obj;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar_loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            totalItemCounts = params[0];

            if (totalItemCounts == null) {
                totalItemCounts = "0";
            }
            // For example, offset "25" gives
            // ...api/products?pageSize=25&offset=25&isPriceLow=true, which is the second page of
            // 25.
            url = gInstance.URLproduct + "api/products?pageSize=25&offset=" + totalItemCounts + "&isPriceLow=true";
            try {
                String response = gInstance.okhttp_request(url, Product_Redeem_Activity.this);
                response_obj = new Gson().fromJson(response, Response_product_detail.class);

                if (response_obj != null) {
                    product_list = response_obj.getData();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void jsonRes) {
            super.onPostExecute(jsonRes);
            progressbar_loading.setVisibility(View.GONE);
            // Clearing this lets the scroll listener ask for the next page.
            isLoading = false;

            if (response_obj != null) {
                if (product_list != null) {
                    final_product_list.addAll(product_list);
                }
                // The adapter is built once, so it keeps the S3 URL from the first successful
                // response; later pages only trigger a refresh.
                if (adapter == null) {
                    adapter = new Adapter_Product_Detail(Product_Redeem_Activity.this, final_product_list, vertical_recycler_view, user_credit, response_obj.getS3Url());
                    vertical_recycler_view.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                implementPlaylistScrollListener();
            }
        }
    }

    public void implementPlaylistScrollListener() {
        vertical_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This AbsListView constant has the same value, 1, as
                // RecyclerView.SCROLL_STATE_DRAGGING, so only a finger drag arms paging.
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

                // Load the next page once the user has scrolled to the end of the list
                if (!isLoading && userScrolled && (product_visibleItemCount + product_firstVisibleItem) == product_totalItemCount) {
                    // Resetting userScrolled and setting isLoading stops further scroll events
                    // from queuing duplicate requests before this one finishes.
                    userScrolled = false;
                    isLoading = true;
                    updateListView(String.valueOf(product_totalItemCount));

                }

            }
        });
    }

    private void updateListView(final String count) {
        // Created on the main thread, so the delayed Runnable also runs there, as
        // AsyncTask.execute needs.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new task is needed each time because an AsyncTask instance can be executed
                // only once.
                new Produts_Json().execute(count);
            }
        }, 1000);
    }
}
