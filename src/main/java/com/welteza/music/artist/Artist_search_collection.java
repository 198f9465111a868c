/*
 * Searches artists as the user types into a SearchView, merges results from two web requests and
 * returns the picked artist to the caller. A submitted query starts a one-second Timer; on expiry,
 * Upload_ArtistJson runs on the UI thread and fills a fresh arry from the first endpoint. If that
 * response is successful it chains ArtistJson, which appends matches from a second endpoint and
 * sets an Artist_Adapt on the list. Every text change cancels the timer and both in-flight calls,
 * clears the rows and reloads recent-query suggestions from the content provider. Tapping a row
 * returns its image, name and id with result code 2 and finishes.
 */
package com.welteza.music.artist;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.model.Response_pindrop_artist_detail;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.search.SearchSuggestionAdapter;
import com.welteza.music.urls.RetrofitClientString;
import com.welteza.music.urls.RetrofitSearchString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Artist_search_collection extends AppCompatActivity {
    EditText search_edittext;
    ImageView canceltxt;
    /**
     * Replaced on each submit because a cancelled java.util.Timer cannot schedule further tasks.
     */
    private Timer timer = new Timer();
    /**
     * Shared by both requests of a search: the first creates it and the second appends to it.
     */
    public ArrayList<HashMap<String, String>> arry;
    HashMap<String, String> mHashMap;
    HashMap<String, String> mHashMaps;
    Response_pindrop_artist_detail respse;
    public ListView artistlist;
    Artist_Adapt artist_adapter;
    globalsMusic gInstance;
    respo_artist resobj;
    /**
     * search_txt is written on the timer thread and read by both request builders on the UI
     * thread.
     */
    String search_txt, url = "";
    ProgressDialog progressDialog;
    public List<respo_artist.ResultsBean.ArtistmatchesBean.ArtistBean> nested_list;

    SearchView searchView;
    int fallbackCount;
    public SearchSuggestionAdapter mSuggestionAdapter;
    /**
     * Kept so a keystroke can cancel whichever request is still running.
     */
    Call<String> artistCall, lastfmCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artist_search);

        search_edittext = (EditText) findViewById(R.id.id_search_edittext);
        canceltxt = (ImageView) findViewById(R.id.canceltxt);
        artistlist = (ListView) findViewById(R.id.id_parallaxListView);
        gInstance = globalsMusic.getInstance(this);

        canceltxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        artistlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bound check guards against rows cleared by typing while the list was still
                // shown.
                if (arry != null && position < arry.size()) {
                    try {
                        String imageurl = arry.get(position).get("artwork_url");
                        // Rows from the second endpoint have no artist_id, so for them this extra
                        // is null.
                        String artist_id = arry.get(position).get("artist_id");
                        String artistname = arry.get(position).get("name");

                        Intent i = new Intent(Artist_search_collection.this, Artist_detail.class);
                        i.putExtra("Imgurl", imageurl);
                        i.putExtra("artistname", artistname);
                        i.putExtra("artist_id", artist_id);
                        // The intent only carries the result data back to the caller;
                        // Artist_detail is not started here.
                        setResult(2, i);
                        finish();
                    } catch (Exception e) {}
                }
            }
        });

        searchView = (SearchView) findViewById(R.id.search_artis);

        // Saves the launching query to recent suggestions when the activity was started with
        // ACTION_SEARCH.
        handleIntent(getIntent());

        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.hint));
        searchEditText.setTextSize(12);
        searchEditText.setBackgroundColor(getResources().getColor(R.color.transparent));

        handleIntent(getIntent());

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Uses this activity's own searchable configuration, so submitted queries come back here
        // as ACTION_SEARCH.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        if (autoComplete != null) {
            autoComplete.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_new));
            autoComplete.setDropDownHeight(1200);

        }

        // Starts with no cursor; each text change supplies one.
        mSuggestionAdapter = new SearchSuggestionAdapter(this, null, 0);
        searchView.setSuggestionsAdapter(mSuggestionAdapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // An empty query does not schedule a search.
                if (query.length() >= 1) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The search starts 1000 ms after submit; the task runs on the timer's thread,
                    // so the network calls are moved to the UI thread.
                    timer.schedule(new TimerTask() {
                        public void run() {
                            search_txt = query.toString();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Upload_ArtistJson();

                                }
                            });
                        }
                    }, 1000);
                }

                // Returning false keeps the SearchView's default submit, sending the ACTION_SEARCH
                // intent that handleIntent records as a recent query.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                //show suggestions
                Cursor cursor = getRecentSuggestions(newText);
                // changeCursor also closes the previous suggestion cursor.
                mSuggestionAdapter.changeCursor(cursor);

                // Each keystroke cancels a pending or running search and empties the current list.
                if (timer != null) {
                    timer.cancel();
                }
                if (artistCall != null) {
                    artistCall.cancel();
                }
                if (lastfmCall != null) {
                    lastfmCall.cancel();
                }

                if (arry != null) {
                    arry.clear();
                    // Setting the adapter again redraws the list from the now empty rows.
                    artistlist.setAdapter(artist_adapter);

                }

                // Registered again on each keystroke, and each registration replaces the previous
                // one.
                searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                    @Override
                    public boolean onSuggestionSelect(int position) {
                        return false;
                    }

                    @Override
                    public boolean onSuggestionClick(int position) {
                        //choose the suggestion and submit it
                        searchView.setQuery(mSuggestionAdapter.getSuggestionText(position), true);

                        return false;

                    }
                });

                return false;
            }
        });

    }

    /**
     * Builds a content URI for the suggestion provider's query path and passes the typed text as
     * the only selection argument.
     */
    public Cursor getRecentSuggestions(String query) {
        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.welteza.music.search.SimpleSearchSuggestionsProvider");

        // add query to URI
        uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);

        String selection = " ?";
        String[] selArgs = {query};

        Uri uri = uriBuilder.build();

        Cursor cursor = getContentResolver().query(uri, null, selection, selArgs, null);

        return cursor;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("fh", "onNewIntent()");
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.e("handleIntent", "" + query);
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "com.welteza.music.search.SimpleSearchSuggestionsProvider", 1);
            suggestions.saveRecentQuery(query, null);
        }
    }

    /*Pindrop Artist*/
    private void Upload_ArtistJson() {
        // A new list per search, so the adapter from the previous search keeps its old list
        // object.
        arry = new ArrayList<HashMap<String, String>>();
        // The keyword is URI-encoded, so "a b" is sent as "a%20b".
        url = "api/artists?key=YOUR_API_KEY&keyword=" + Uri.encode(search_txt);
        Call<String> userLogin = RetrofitSearchString.getInstance().getApi().getAll_token(url);
        artistCall = userLogin;
        userLogin.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body();
                        Gson gson = new Gson();
                        respse = gson.fromJson(resp, Response_pindrop_artist_detail.class);
                        if (respse != null) {
                            // A response without data throws here; the catch keeps any rows added
                            // so far.
                            for (int i = 0; i < respse.getData().size(); i++) {
                                mHashMap = new HashMap<String, String>();
                                String name = respse.getData().get(i).getName();
                                String img = respse.getData().get(i).getImageUrl();
                                int id = respse.getData().get(i).getId();
                                String fblink = respse.getData().get(i).getFbLink();
                                String twitterlink = respse.getData().get(i).getTwitterLink();

                                mHashMap.put("listen", "0");
                                mHashMap.put("name", name);
                                mHashMap.put("artwork_url", img);
                                mHashMap.put("artist_id", String.valueOf(id));
                                mHashMap.put("fb_link", fblink);
                                // The twitter link is stored under the youtube_link key.
                                mHashMap.put("youtube_link", twitterlink);
                                arry.add(mHashMap);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The second request runs only after a successful first response, even if
                    // parsing failed; an unsuccessful response or failure ends the search with the
                    // list left empty.
                    ArtistJson();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });

    }

    /*Artist*/
    private void ArtistJson() {
        // The progress dialog covers only the second request.
        progressDialog = new ProgressDialog(Artist_search_collection.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        progressDialog.setCancelable(false);
        // The custom layout is applied after show(), once the dialog's window exists.
        progressDialog.setContentView(R.layout.progressdialog);

        // Asks for the first page of at most 30 matches with autocorrect on, in JSON.
        String urlf = "lastfmapi.php?api_key=YOUR_LASTFM_API_KEY&artist="+Uri.encode(search_txt)+"&autocorrect=1&format=json&limit=30&method=artist.search&page=1";

        Call<String> userLogin = RetrofitClientString.getInstance().getApi().getAll_token(urlf);
        lastfmCall = userLogin;
        userLogin.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    try {
                        String resp = response.body();
                        // Removes every '#' from the body, including any inside values, before
                        // Gson maps it.
                        resp = resp.replace("#", "");
                        Gson gson = new Gson();
                        resobj = gson.fromJson(resp, respo_artist.class);

                        // With no results object the second source adds nothing, and only the
                        // first endpoint's rows are shown.
                        if (resobj.getResults() == null) {
                            fallbackCount = 10;
                            nested_list = null;

                        } else {

                            nested_list = resobj.getResults().getArtistmatches().getArtist();
                        }

                        if (nested_list != null) {

                            for (int i = 0; i < nested_list.size(); i++) {
                                mHashMaps = new HashMap<String, String>();
                                String listen = nested_list.get(i).getListeners();
                                String name = nested_list.get(i).getName();
                                // Takes the fourth image size. An artist with fewer than four
                                // images gets no artwork.
                                String img = nested_list.get(i).getImage().size() > 3 ? nested_list.get(i).getImage().get(3).getText() : null;
                                // Second-endpoint rows carry the listener count instead of the
                                // first endpoint's "0".
                                mHashMaps.put("listen", listen);
                                mHashMaps.put("name", name);
                                mHashMaps.put("artwork_url", img);
                                arry.add(mHashMaps);

                            }
                        }
                        FlurryAgent.logEvent("Artist_IS_Searched");

                        // generic events logging
                        AppEventsLogger logger = AppEventsLogger.newLogger(Artist_search_collection.this);
                        logger.logEvent("Artist_IS_Searched", gInstance.parameters);

                        // The adapter is replaced only when at least one row exists; otherwise the
                        // list stays as the last keystroke cleared it.
                        if (arry != null && arry.size() > 0) {
                            artistlist.setBackgroundColor(Color.parseColor("#000000"));

                            artist_adapter = new Artist_Adapt(Artist_search_collection.this, arry);
                            artistlist.setAdapter(artist_adapter);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed second request only hides the dialog, and rows from the first request
                // are not shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides a still-visible dialog when the activity leaves the foreground.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending delayed search from running after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
