/*
 * Runs a three-part search from a single query box and shows recent queries while the user types.
 * Submitting a query calls Search_Json. It raises search_no, sets pending to 3, empties the static
 * lists and sends the songs, artists and playlists requests with that number. Each callback drops
 * its answer if search_no has moved on. Otherwise it fills its list and calls search_done, which
 * counts pending down and refreshes the pager. The artist part counts only once, after its Last.fm
 * request that always follows the app's own artist request. A sliding panel holds the player
 * fragment, whose views are switched by how far the panel is open.
 */
package com.welteza.music.search;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.artist.artist_fragment;
import com.welteza.music.artist.respo_artist;
import com.welteza.music.home_page.PlayerSugetion;
import com.welteza.music.home_page.model.Response_pindrop_artist_detail;
import com.welteza.music.home_page.model.Response_suggested_playlist_screen1;
import com.welteza.music.home_page.music_fragment;
import com.welteza.music.home_page.musicplayer.MusicPlayerActivity;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.welteza.music.urls.RetrofitSearchString;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The search screen. A submitted query is saved as a recent suggestion and searched three ways:
 * songs (ary, read by music_fragment), artists of the app and of Last.fm (arry, read by
 * artist_fragment) and playlists (list_playlist and play_list_value, read by
 * search_playlist_fragment). The three tabs are rebuilt as each result arrives, since the
 * fragments read these static lists when their views are created. The music player fragment sits
 * in the sliding footer panel.
 */
public class Main_Search extends AppCompatActivity {

    /**
     * Song rows built by song_row, each with the extra "from" and "server" keys; replaced by a new
     * empty list at the start of every search.
     */
    public static ArrayList<HashMap<String, String>> ary;
    /**
     * Artist rows: first the app's own, then those from Last.fm; the "type" key ("pindrop" or
     * "lastfm") tells them apart, and only the app's own carry artist_id and links.
     */
    public static ArrayList<HashMap<String, String>> arry;
    /**
     * Stays null until a playlist reply arrives with errcode 100; it is set together with
     * play_list_value, so the two lists always describe the same playlists.
     */
    public static List<Response_suggested_playlist_screen1.PlaylistsBean> list_playlist;
    public static ArrayList<HashMap<String, String>> play_list_value;

    /**
     * The panel that onBackPressed collapses and that the slide listener locks while no songs are
     * loaded.
     */
    public SlidingUpPanelLayout mLayout;
    /**
     * The player fragment placed in R.id.footer; the slide listener reaches straight into its
     * views (main, down_layout, mini_player) and its bottomSheetBehavior.
     */
    MusicPlayerActivity play;
    /**
     * Shared singleton that supplies appversion, device_id, securitycode and profileURL for the
     * requests, plus the loaded song list the panel checks.
     */
    globalsMusic gInstance;
    SearchView searchView;
    /**
     * Holds the cursor of recent queries; it starts with none and gets a new cursor on each text
     * change.
     */
    SearchSuggestionAdapter mSuggestionAdapter;
    TabLayout tablayout;
    ViewPager viewpager;
    Search_Adapter_Tab pager_adapter;
    /**
     * Visible from the start of a search until pending reaches zero.
     */
    ProgressBar progress_bar;
    ImageView back;
    /**
     * search_txt is the trimmed query that was last submitted and is read by every request
     * builder; userid is read once from USER_DETAILS in onCreate.
     */
    String search_txt, userid;
    /**
     * Set to 1 after the player tutorial has been started, so that sliding does not start it again
     * in this activity instance.
     */
    int count = 0;
    /**
     * Number of the latest search; answers that belong to an older one are dropped. pending
     * counts the three result lists still on their way.
     */
    int search_no = 0, pending = 0;

    /**
     * Wires the views, resets the static result lists, sets up the three-tab pager, the search box
     * with its recent suggestions and the sliding player panel; nothing is searched until a query
     * is submitted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_search);

        back = (ImageView) findViewById(R.id.id_search_back);
        searchView = (SearchView) findViewById(R.id.id_main_searchview);
        tablayout = (TabLayout) findViewById(R.id.id_search_tabs);
        viewpager = (ViewPager) findViewById(R.id.id_search_viewpager);
        progress_bar = (ProgressBar) findViewById(R.id.id_search_progress);

        gInstance = globalsMusic.getInstance(this);
        SharedPreferences prefs = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        // Read once here; a user id changed later is not seen until the activity is created again.
        userid = prefs.getString("USERID", null);

        // Results of an earlier visit are not shown again.
        ary = new ArrayList<HashMap<String, String>>();
        arry = new ArrayList<HashMap<String, String>>();
        play_list_value = new ArrayList<HashMap<String, String>>();
        list_playlist = null;

        // The adapter is created before any result exists; the fragments first show the empty
        // lists set just above.
        pager_adapter = new Search_Adapter_Tab(getSupportFragmentManager());
        viewpager.setAdapter(pager_adapter);
        // With three pages, a limit of 2 keeps every page alive from any tab, so a single
        // notifyDataSetChanged refreshes all of them.
        viewpager.setOffscreenPageLimit(2);
        tablayout.setupWithViewPager(viewpager);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keeps the query field expanded instead of collapsing to a search icon.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search songs, artists, playlists");
        mSuggestionAdapter = new SearchSuggestionAdapter(this, null, 0);
        searchView.setSuggestionsAdapter(mSuggestionAdapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries that are empty or only whitespace are neither saved nor searched; the
                // saved text and search_txt are both the trimmed form.
                if (query.trim().length() >= 1) {
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(Main_Search.this,
                            SimpleSearchSuggestionsProvider.AUTHORITY, SimpleSearchSuggestionsProvider.MODE);
                    suggestions.saveRecentQuery(query.trim(), null);
                    search_txt = query.trim();
                    Search_Json();
                }
                // false lets SearchView hide the keyboard and the suggestions.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every keystroke and queries the recent-suggestions provider for the
                // current text.
                Cursor cursor = getRecentSuggestions(newText);
                // changeCursor also closes the previous cursor.
                mSuggestionAdapter.changeCursor(cursor);
                return false;
            }
        });

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning false leaves focus-moving selection to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Puts the suggestion in the box and submits it.
                searchView.setQuery(mSuggestionAdapter.getSuggestionText(position), true);
                // Returning true marks the click as handled; submitting is done by setQuery, which
                // also saves the query again and starts a new search.
                return true;
            }
        });

        // ***********SLIDING PANEL INITIALIZED********
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Created directly and shown with replace, so each onCreate puts a new player fragment
        // into the footer.
        play = new MusicPlayerActivity();
        getSupportFragmentManager().beginTransaction().replace(R.id.footer, play).commit();

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // With no songs loaded, the panel cannot be dragged and is held collapsed.
                if (gInstance.music_songs_arr_global.size() == 0) {
                    // While the shared song list is empty, any slide is undone at once by forcing
                    // the panel back to collapsed.
                    mLayout.setTouchEnabled(false);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mLayout.setTouchEnabled(true);
                }

                // The two offset tests overlap: at offset 0.5 main is hidden, down_layout is shown
                // and mini_player is hidden, while at 0.95 only the second test applies and main
                // keeps its last visibility.
                if (slideOffset <= 0.90) {
                    if (play.main != null)
                        play.main.setVisibility(View.GONE);

                    SharedPreferences Tutorial = getSharedPreferences("TUTORIAL", MODE_PRIVATE);
                    int seen = Tutorial.getInt("suggested_player_tut", 0);
                    // The tutorial starts only while the TUTORIAL preference still reads 0 and
                    // count has not been set; this method only reads the preference.
                    if (seen == 0 && count == 0) {
                        Intent intent = new Intent(getApplicationContext(), PlayerSugetion.class);
                        startActivity(intent);
                        count = 1;
                    }
                }

                if (slideOffset >= 0.10) {
                    play.down_layout.setVisibility(View.VISIBLE);
                    play.mini_player.setVisibility(View.INVISIBLE);
                }

                // Near the closed end, for example offset 0.05, the compact mini player is shown
                // again and the player's own bottom sheet is collapsed too.
                if (slideOffset < 0.10) {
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
    }

    /**
     * Reads recent queries from the suggestions provider, which uses selectionArgs[0] as the text
     * to match.
     */
    public Cursor getRecentSuggestions(String query) {
        Uri uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(SimpleSearchSuggestionsProvider.AUTHORITY)
                .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY)
                .build();
        String[] selArgs = {query};
        // Null projection and sort order leave the columns and their order to the provider; the
        // adapter owns the returned cursor.
        return getContentResolver().query(uri, null, " ?", selArgs, null);
    }

    /**
     * Starts a new search for search_txt: the lists are replaced and the three requests sent.
     */
    private void Search_Json() {
        // Every callback gets this number; answers that arrive after a newer submit fail the
        // equality check and are ignored.
        search_no++;
        // Three parts: songs, the artist chain (counted once, after its Last.fm request) and
        // playlists.
        pending = 3;
        // New lists instead of clearing the old ones, and the notify below, make the tabs go empty
        // while the new answers are loading.
        ary = new ArrayList<HashMap<String, String>>();
        arry = new ArrayList<HashMap<String, String>>();
        play_list_value = new ArrayList<HashMap<String, String>>();
        list_playlist = null;
        pager_adapter.notifyDataSetChanged();
        progress_bar.setVisibility(View.VISIBLE);

        Song_Search_Json(search_no);
        Artist_Search_Json(search_no);
        Playlist_Search_Json(search_no);
    }

    /**
     * One result list has arrived (or failed): the tabs are rebuilt so they read it.
     */
    private void search_done(int no) {
        // A stale answer neither changes pending nor refreshes the tabs, so the count belongs to
        // the current search only.
        if (no != search_no) {
            return;
        }
        pending--;
        // Hides the bar once all three parts have reported; it still uses <= 0 in case the count
        // drops below zero.
        if (pending <= 0) {
            progress_bar.setVisibility(View.GONE);
        }
        // Runs on every answer, not only the last one, so each tab shows its results as soon as
        // they arrive.
        pager_adapter.notifyDataSetChanged();
    }

    private String common_params() {
        // Only the keyword is URL-encoded, for example "a b" becomes keyword=a%20b; the other
        // values go in as they are. Every search asks for the first page of 25 records.
        return "appversion=" + gInstance.appversion
                + "&deviceId=" + gInstance.device_id
                + "&interface=Android"
                + "&userid=" + userid
                + "&keyword=" + Uri.encode(search_txt)
                + "&recordsonpage=25&startidx=0";
    }

    /**
     * One of the app's own songs from a reply's "songs" array, with the keys the song rows and the
     * player read (the channel screen reads the same reply shape).
     */
    public static HashMap<String, String> song_row(JSONObject song) {
        HashMap<String, String> map = new HashMap<String, String>();
        // optString returns an empty string for a missing key, so every key is present in the row
        // even when the reply leaves it out.
        map.put("song_id", song.optString("id"));
        map.put("title", song.optString("title"));
        map.put("genre", song.optString("genre"));
        map.put("artwork_url", song.optString("artwork_url"));
        map.put("stream_url", song.optString("stream_url"));
        map.put("artistname", song.optString("artistname"));
        map.put("soundcloud_id", song.optString("soundcloud_id"));
        // The reply's "tag_list" is stored under "tags", just as "id" is stored as "song_id"
        // above.
        map.put("tags", song.optString("tag_list"));
        map.put("artist_id", song.optString("artist_id"));
        map.put("artist_img", song.optString("artist_img"));
        map.put("fb_link", song.optString("fb_link"));
        map.put("youtube_link", song.optString("youtube_link"));
        map.put("permanent_link", song.optString("permanent_link"));
        return map;
    }

    /*Songs*/
    private void Song_Search_Json(final int no) {
        // Relative to the RetrofitClientString base URL; the securitycode goes after the common
        // parameters.
        String url = "web_searchsongMGM.php?" + common_params() + "&mode=search&securitycode=" + gInstance.securitycode;
        RetrofitClientString.getInstance().getApi().getAll_token(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (no != search_no) {
                    return;
                }
                // A reply that is not successful skips parsing but still reaches search_done, so
                // pending is counted down on every path.
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        // optString also turns a numeric errcode into "100"; any other code leaves
                        // the songs tab empty.
                        if (obj.optString("errcode").equals("100")) {
                            JSONArray songs = obj.optJSONArray("songs");
                            for (int i = 0; songs != null && i < songs.length(); i++) {
                                HashMap<String, String> map = song_row(songs.getJSONObject(i));
                                // Music_Adapt needs "from" on every row; these are the app's own
                                // songs.
                                map.put("from", "pindrop_server");
                                map.put("server", "pindrop");
                                ary.add(map);
                            }
                        }
                    } catch (Exception e) {
                        // Rows added before a parse error stay in ary and are shown.
                        e.printStackTrace();
                    }
                }
                search_done(no);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                search_done(no);
            }
        });
    }

    /*Pindrop Artist, then Last.fm artists appended after them*/
    private void Artist_Search_Json(final int no) {
        // Sent through RetrofitSearchString, so this path resolves against a different base URL
        // from the songs and playlists requests.
        String url = "api/artists?key=YOUR_API_KEY&keyword=" + Uri.encode(search_txt);
        RetrofitSearchString.getInstance().getApi().getAll_token(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (no != search_no) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        Response_pindrop_artist_detail respse = new Gson().fromJson(response.body(), Response_pindrop_artist_detail.class);
                        if (respse != null && respse.getData() != null) {
                            for (int i = 0; i < respse.getData().size(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                // The app's own artists have no listener count, so "0" fills the
                                // key that the Last.fm rows set.
                                map.put("listen", "0");
                                map.put("name", respse.getData().get(i).getName());
                                map.put("artwork_url", respse.getData().get(i).getImageUrl());
                                // String.valueOf keeps the id as text, in the same form as the
                                // other row values.
                                map.put("artist_id", String.valueOf(respse.getData().get(i).getId()));
                                map.put("fb_link", respse.getData().get(i).getFbLink());
                                // The Twitter link is stored under the "youtube_link" key.
                                map.put("youtube_link", respse.getData().get(i).getTwitterLink());
                                map.put("type", "pindrop");
                                arry.add(map);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both outcomes continue to Last.fm, so search_done for the artist part is called
                // only from that second request.
                Lastfm_Artist_Json(no);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Lastfm_Artist_Json(no);
            }
        });
    }

    private void Lastfm_Artist_Json(final int no) {
        // Checked before sending, so a search that has been replaced does not start its Last.fm
        // request.
        if (no != search_no) {
            return;
        }
        // Goes through the app's own server (lastfmapi.php) with artist.search, autocorrect on,
        // and the first page of at most 30 matches.
        String url = "lastfmapi.php?api_key=YOUR_LASTFM_API_KEY&artist=" + Uri.encode(search_txt) + "&autocorrect=1&format=json&limit=30&method=artist.search&page=1";
        RetrofitClientString.getInstance().getApi().getAll_token(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (no != search_no) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        // '#' is stripped so the "#text" keys map to plain field names.
                        respo_artist resobj = new Gson().fromJson(response.body().replace("#", ""), respo_artist.class);
                        // A reply without artistmatches throws inside the try, and the catch drops
                        // it with no rows added.
                        if (resobj != null && resobj.getResults() != null) {
                            List<respo_artist.ResultsBean.ArtistmatchesBean.ArtistBean> list = resobj.getResults().getArtistmatches().getArtist();
                            for (int i = 0; list != null && i < list.size(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("listen", list.get(i).getListeners());
                                map.put("name", list.get(i).getName());
                                String img = "";
                                // Uses the fourth image entry only when the list has more than
                                // three entries; otherwise artwork_url is an empty string.
                                if (list.get(i).getImage() != null && list.get(i).getImage().size() > 3) {
                                    img = list.get(i).getImage().get(3).getText();
                                }
                                map.put("artwork_url", img);
                                map.put("type", "lastfm");
                                arry.add(map);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                search_done(no);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                search_done(no);
            }
        });
    }

    /*Playlists*/
    private void Playlist_Search_Json(final int no) {
        // The same php as Api.getPlaylist, called by hand with mode=searchplaylist and the keyword
        // from common_params.
        String url = "web_suggestionplayliast.php?" + common_params() + "&mode=searchplaylist&securitycode=" + gInstance.securitycode;
        RetrofitClientString.getInstance().getApi().getAll_token(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (no != search_no) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        Response_suggested_playlist_screen1 responseobj = new Gson().fromJson(response.body(), Response_suggested_playlist_screen1.class);
                        // errcode is compared as a number here, unlike the string compare in the
                        // songs reply.
                        if (responseobj != null && responseobj.getErrcode() == 100 && responseobj.getPlaylists() != null) {
                            list_playlist = responseobj.getPlaylists();
                            play_list_value = convertToHashMap(list_playlist);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                search_done(no);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                search_done(no);
            }
        });
    }

    /**
     * The playlist beans as maps under the keys Adapter_search_playlist reads.
     */
    public ArrayList<HashMap<String, String>> convertToHashMap(List<Response_suggested_playlist_screen1.PlaylistsBean> list) {
        // Builds one map for each bean, in order, so index k of the result matches index k of
        // list_playlist.
        ArrayList<HashMap<String, String>> palylist_Arr = new ArrayList<HashMap<String, String>>();
        for (int k = 0; k < list.size(); k++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Playlistname", list.get(k).getPlaylistname());
            map.put("getSongscount", list.get(k).getSongscount());
            // The server's totallisten and subscribers go under the keys plays_count and
            // subscriber_count.
            map.put("plays_count", list.get(k).getTotallisten());
            map.put("subscriber_count", list.get(k).getSubscribers());
            map.put("name", list.get(k).getName());
            map.put("followers", list.get(k).getFollowers());
            map.put("following", list.get(k).getFollowing());
            map.put("Imagepram", list.get(k).getImagepram());
            map.put("thumb", list.get(k).getThumb());
            map.put("Tag_list", list.get(k).getTag_list());
            map.put("getId", list.get(k).getId());
            map.put("created_userid", list.get(k).getUserid());
            // The avatar is a path relative to profileURL.
            map.put("Avatar", gInstance.profileURL + list.get(k).getAvatar());
            palylist_Arr.add(map);
        }
        return palylist_Arr;
    }

    @Override
    protected void onStart() {
        // The player checks this marker, so it must be set again each time this screen returns to
        // the front.
        super.onStart();
        // Tells the shared player which screen is currently showing.
        gInstance.player_onscreen = "search";
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an open panel. Only with the panel collapsed does back
        // close the screen.
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
        }
    }

    /**
     * The three result tabs. Every page reports POSITION_NONE, so notifyDataSetChanged detaches
     * and attaches the fragments again and their views are rebuilt from the static lists.
     */
    static class Search_Adapter_Tab extends FragmentPagerAdapter {

        /**
         * getCount reads the length of this array, so adding a tab needs both a title here and a
         * case in getItem.
         */
        private String titles[] = {"Songs", "Artists", "Playlists"};

        Search_Adapter_Tab(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every index from 2 up falls to the playlist fragment; getCount keeps positions at 0
            // to 2.
            switch (position) {
                case 0:
                    return new music_fragment();
                case 1:
                    return new artist_fragment();
                default:
                    return new search_playlist_fragment();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Without this the pager would keep the fragments it already has, and new results
            // would not show.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
