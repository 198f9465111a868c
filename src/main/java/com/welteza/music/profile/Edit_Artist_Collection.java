/*
 * Lets the user review their saved artist collection and pick new artists to save. Saved artists
 * are loaded from the server into a horizontal list. Their names seed similar-artist lookups that
 * fill a two-column grid of candidates, and dragging to the end of the grid asks for more. Picks
 * are kept as flags in gInstance.sel_artst, indexed like aryList_artist, so both must shift
 * together, as onActivityResult does when a searched artist is put in front. done() posts the
 * picked artists from a background task and closes on a success code, while onClickCalled deletes
 * a saved artist through the server.
 */
package com.welteza.music.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.artist.Artist_Collection;
import com.welteza.music.artist.Artist_search_collection;
import com.welteza.music.artist.Response_Saved_Artist;
import com.welteza.music.artist.Response_similar_artist;
import com.welteza.music.home_page.adapter.Adapter_Artist_Select;
import com.welteza.music.home_page.adapter.Adapter_Listof_User_Artist;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.HttpClient;
import com.welteza.music.urls.RetrofitClientString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Edit_Artist_Collection extends AppCompatActivity {

    /**
     * Candidate rows for the grid, each a map with the keys artist_name, img_url and artist_id.
     * Index i pairs with gInstance.sel_artst[i].
     */
    public ArrayList<HashMap<String,String>> aryList_artist;
    public  ArrayList<HashMap<String,String>> ary_selected_artist;
    HashMap<String,String> hashmap_artist;
    JSONObject jsonObj;
    Response_Saved_Artist resp_obj;
    String response_string,response_code,userid,img_url,artist_name,artist_id,artist_name_random;
    Response_similar_artist res_obj;
    List<Response_Saved_Artist.ArtitslistBean> list_saved_artist;
    /**
     * api_hit counts similar-artist lookups started, including ones skipped for lack of a seed
     * name, and limits further paging.
     */
    int position,status,firstVisibleItem,visibleItemCount,j,totalItemCount,api_hit,flag;
    globalsMusic gInstance;
    RecyclerView vertical_recycler_view,horizontal_recycler_view;
    List<Response_similar_artist.SimilarartistsBean.ArtistBean> nested_list;
    Adapter_Listof_User_Artist obj_adapt_horizontal;
    GridLayoutManager vertical_LayoutManager;
    LinearLayoutManager horizontal_LayoutManager;
    boolean userScrolled = false;
    int size;
    ProgressBar progressbar,progressbars;
    /**
     * Names already seen, used to skip repeat candidates: saved names as they are, and candidate
     * names cut to 20 characters.
     */
    List<String> dup_check_list = new ArrayList<>();
    /**
     * Seed names for random_artist. Entries that look like web addresses are removed when drawn.
     */
    List<String> list_artist = new ArrayList<>();
    /**
     * Scratch copy of the selection flags, used when shifting them by one place. Both copies in
     * onActivityResult assume gInstance.sel_artst holds at least 150 entries.
     */
    public  int[] dup_sel_artst = new int[150];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_artist_collection);

        progressbar = findViewById(R.id.id_progress_bar);
        progressbars = findViewById(R.id.id_progress_bars);
        vertical_recycler_view = findViewById(R.id.id_vertical_recyler_view);
        vertical_LayoutManager = new GridLayoutManager(Edit_Artist_Collection.this, 2);
        vertical_recycler_view.setLayoutManager(vertical_LayoutManager);

        horizontal_recycler_view =  findViewById(R.id.id_horizontal_recylerview);
        horizontal_LayoutManager = new LinearLayoutManager(Edit_Artist_Collection.this);
        horizontal_recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        gInstance = globalsMusic.getInstance(Edit_Artist_Collection.this);
        SharedPreferences pref = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        userid = pref.getString("USERID", null);

        // The flags are indexed by grid position, so a pick left over from an earlier screen would
        // mark the wrong row here.
        for(int i=0;i<gInstance.sel_artst.length;i++)
        {
            gInstance.sel_artst[i] = 0;
        }

        aryList_artist = new ArrayList<>();
        Json_Get_Saved_Artist();

        vertical_recycler_view. addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a drag by the user arms loading, so the scrollToPosition call after each
                // load does not itself start another lookup.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = vertical_LayoutManager.getItemCount();
                firstVisibleItem = vertical_LayoutManager.findFirstVisibleItemPosition();
                // The end is reached when the first visible index plus the attached children
                // equals the item count, for example 10 + 6 == 16. Resetting the flag lets one
                // drag load only one batch.
                if (userScrolled && (visibleItemCount + firstVisibleItem == totalItemCount)) {
                    userScrolled = false;
                    updateListView();
                }
            }
        });
    }

    private void updateListView() {

        // Paging from scrolling stops once the grid holds 100 candidates or api_hit has passed 8.
        if(aryList_artist.size() < 100 && api_hit <= 8)
        {
            Similar_Artist_Json();
        }
    }

    /**
     * Returns a random seed name, or null when none remain. Each rejected draw removes one entry,
     * so the recursion ends after at most as many calls as there are names.
     */
    public String random_artist()
    {
        String random_artist;

        // Needs at least one name. Any position in the list can be drawn.
        if(list_artist!=null && list_artist.size()>0) {
            Random r = new Random();
            int ar_position = r.nextInt(list_artist.size());
            random_artist = list_artist.get(ar_position);

            // Names that look like web addresses are dropped from the seeds and another is drawn.
            if (random_artist.contains(".com") || random_artist.contains("www") || random_artist.contains("WWW")) {
                list_artist.remove(ar_position);
                random_artist = random_artist();
                return random_artist;
            }

        }
        else
        {
           random_artist = null;

        }
        return random_artist;
    }


    public void cross(View view)
    {
        finish();
    }

    /**
     * Replaces the stored tag list and gInstance.TAGS with nothing, then builds a JSON array from
     * every flagged row.
     */
    public void done(View view)
    {
        SharedPreferences pref = getSharedPreferences("USER_ARTIST_TAG_LIST", MODE_PRIVATE);

        if(pref.getAll().size() > 0) {

            SharedPreferences.Editor pref_editor = pref.edit();
            pref_editor.clear();
            pref_editor.apply();
        }
        gInstance.TAGS.clear();

        ary_selected_artist = new ArrayList<>();
        JSONArray artist = new JSONArray();

        for(int i=0; i<aryList_artist.size();i++)
        {
            if(gInstance.sel_artst[i]==1) {
                String artistname = aryList_artist.get(i).get("artist_name");
                String url = aryList_artist.get(i).get("img_url");
                String id = aryList_artist.get(i).get("artist_id");

                try {
                    JSONObject artistes = new JSONObject();
                    // Rows with a null artist_id are left out, so they also don't count toward the
                    // 20-artist limit below.
                    if(id!=null) {
                        artistes.put("LastFmId", id);
                        artistes.put("PC_Album_Art", url);
                        artistes.put("PC_Artist_Name", artistname);
                        artistes.put("Active", "Yes");
                        artistes.put("LastIndexUsed", 0);
                        if(url.contains("pdmsdn"))
                        {
                            artistes.put("type","Pindrop");
                        }
                        artist.put(artistes);
                    }
                } catch (Exception e) {

                }
            }
        }

        // With no picks the screen closes without saving. From 1 to 20 picks are posted. More than
        // 20 only shows a message, leaving the screen open so the user can deselect.
        if(artist.length()==0)
        {finish();}
        else
        if(artist.length()<=20) {
            new Json_Save_Artist_Server().execute(artist.toString()); }
        else
        { Toast.makeText(Edit_Artist_Collection.this,"You can select maximum 20 artists",Toast.LENGTH_SHORT).show();}
    }

    public void search_artist(View view)
    {
        // The result is read in onActivityResult, which checks the result code 2 rather than this
        // request code.
        startActivityForResult(new Intent(Edit_Artist_Collection.this,Artist_search_collection.class),2);
    }
    /**
     * On success, fills the horizontal list and copies each saved name into the seed list and the
     * duplicate list. Candidates whose name matches a saved name of up to 20 characters are then
     * skipped.
     */
    private void Json_Get_Saved_Artist()
    {
        progressbar.setVisibility(View.VISIBLE);
        Call<String> call = RetrofitClientString
                .getInstance()
                .getApi().getSavedArtist("Android", gInstance.device_id,userid,"browse",gInstance.securitycode);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String json = response.body();
                        final Gson gson = new Gson();
                        resp_obj = gson.fromJson(json, Response_Saved_Artist.class);

                        if(resp_obj!=null) {
                            list_saved_artist = resp_obj.getArtitslist();

                            obj_adapt_horizontal = new Adapter_Listof_User_Artist(Edit_Artist_Collection.this,list_saved_artist,horizontal_recycler_view);
                            horizontal_recycler_view.setAdapter(obj_adapt_horizontal);

                            for(int i=0;i<list_saved_artist.size();i++)
                            {
                                list_artist.add(list_saved_artist.get(i).getPC_Artist_Name());
                                dup_check_list.add(list_saved_artist.get(i).getPC_Artist_Name());
                            }

                            // With nothing saved, Artist_Collection is started instead of running
                            // a lookup; this screen stays beneath it.
                            if(list_saved_artist.size()>0)
                            {Similar_Artist_Json();}
                            else
                            {
                                Intent intent = new Intent(Edit_Artist_Collection.this, Artist_Collection.class);
                                startActivity(intent);
                            }
                        }
                        progressbar.setVisibility(View.GONE);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    progressbar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(Edit_Artist_Collection.this,"Something went wrong!!!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void Similar_Artist_Json()
    {
        // The count before this batch is kept so the grid can scroll back to where the new rows
        // begin.
        size = aryList_artist.size();

        artist_name_random = random_artist();

        // The counter rises even when no seed is left and no request goes out, so the retry limits
        // below still end.
        api_hit = api_hit+1;
        int limit = 25;

        // The seed name is URI-encoded, and each request asks for up to 25 similar artists.
        String url ="lastfmapi.php?api_key=YOUR_LASTFM_API_KEY&artist=" + Uri.encode(artist_name_random) + "&autocorrect=1&format=json&limit="+limit+"&method=artist.getsimilar";

        // A null seed, or the literal text "null", means no request is made and the progress bar
        // is left as it is.
        if(artist_name_random!=null && !artist_name_random.equals("null")) {
            Call<String> call = RetrofitClientString
                    .getInstance()
                    .getApi().getAll_token(url);

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            String json = response.body();
                            // Every '#' is removed before parsing, so keys that contain it can
                            // match the field names of the response classes.
                            json = json.replace("#", "");
                            final Gson gson = new Gson();
                            res_obj = gson.fromJson(json, Response_similar_artist.class);

                            // When there are no similar artists, nested_list keeps the list
                            // emptied at the end of the last callback (or null at first), so the
                            // loop below adds nothing.
                            if (res_obj.getSimilarartists() == null) {
                                status = 10;}
                            else
                            {
                                nested_list = res_obj.getSimilarartists().getArtist();
                                nested_list.toArray();
                            }

                            progressbar.setVisibility(View.GONE);

                            if(nested_list!=null) {
                                for (int i = 0; i < nested_list.size(); i++) {

                                    artist_name = nested_list.get(i).getName();
                                    String full_artist_name = artist_name;
                                    // Index 2 of the image list is used as the picture URL. A
                                    // shorter list throws, and the outer catch ends this response
                                    // before the grid is updated.
                                    img_url = nested_list.get(i).getImage().get(2).getText();
                                    artist_id = nested_list.get(i).getMbid();

                                    // Names of 20 or more characters are cut to 20 for the
                                    // duplicate check, which compares cut names, so two long names
                                    // sharing their first 20 characters count as one.
                                    if(artist_name.length()>=20)
                                    {artist_name = artist_name.substring(0,20);}

                                    // The full name is stored, but the cut name is what goes into
                                    // the duplicate list. Names with web-like text, '&', ',' or
                                    // "unknown" are skipped.
                                    if(!dup_check_list.contains(artist_name) && !artist_name.contains(".com") && !artist_name.contains("www") && !artist_name.contains("WWW") && !artist_name.contains("&") && !artist_name.contains(",") && !artist_name.contains("unknown")) {

                                        dup_check_list.add(artist_name);

                                        hashmap_artist = new HashMap<>();
                                        hashmap_artist.put("artist_name", full_artist_name);
                                        hashmap_artist.put("img_url", img_url);
                                        hashmap_artist.put("artist_id", artist_id);

                                        aryList_artist.add(hashmap_artist);
                                    }
                                }


                                // The adapter is rebuilt over the whole list after each batch
                                // rather than told about the new rows.
                                Adapter_Artist_Select objA = new Adapter_Artist_Select(Edit_Artist_Collection.this,aryList_artist, gInstance.width,horizontal_recycler_view,"2");
                                vertical_recycler_view.setAdapter(objA);

                                j = j + 1;

                                // Scrolls to five rows before the first new one, for example
                                // position 25 when 30 rows existed before the batch.
                                int layoutPosition = size-5;
                                vertical_recycler_view.getLayoutManager().scrollToPosition(layoutPosition);
                            }
                            // An early fill chains another lookup while the grid has at most 6
                            // rows within the first three lookups. An empty grid is retried until
                            // nine lookups have been made. When both conditions hold, two lookups
                            // start.
                            if(api_hit <= 3 && aryList_artist.size()<=6)
                            {
                                Similar_Artist_Json();
                                progressbar.setVisibility(View.VISIBLE);
                            }

                            if(aryList_artist.size()==0 && api_hit < 9)
                            {
                                Similar_Artist_Json();
                                progressbar.setVisibility(View.VISIBLE);
                            }

                            // Emptying the list stops a later empty response from adding these
                            // names again.
                            if(nested_list!=null)
                            {nested_list.clear();}
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressbar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Sends a delete for the saved artist's artistid and drops that row from the horizontal list
     * only when the server answers "100".
     */
    private void Json_Remove_Artist(int positions)
    {
        progressbars.setVisibility(View.VISIBLE);

        // The row is captured here so the success callback removes the same row that was sent.
        position = positions;
        final Response_Saved_Artist.ArtitslistBean removed_artist = list_saved_artist.get(position);

        artist_id = list_saved_artist.get(position).getArtistid();

        Call<String> call = RetrofitClientString
                .getInstance()
                .getApi().RemoveArtist("Android",gInstance.device_id,gInstance.appversion,userid,artist_id,"delete",gInstance.securitycode);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String json = response.body();
                        jsonObj = new JSONObject(json);
                        progressbars.setVisibility(View.GONE);
                        if(jsonObj!=null) {
                            try {
                                response_code = jsonObj.getString("errcode");
                                response_string = jsonObj.getString("errstr");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Any code other than "100" leaves the list unchanged and shows the
                            // server's errstr.
                            if (response_code.equals("100")) {

                                Toast.makeText(Edit_Artist_Collection.this,response_string,Toast.LENGTH_SHORT).show();

                                // The row is removed by object, so it stays correct if indexes
                                // moved while the request was running.
                                list_saved_artist.remove(removed_artist);

                                obj_adapt_horizontal.notifyDataSetChanged();

                            }
                            else
                            {
                                Toast.makeText(Edit_Artist_Collection.this,response_string,Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(Edit_Artist_Collection.this,"Something went wrong!!!",Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressbars.setVisibility(View.GONE);
            }
        });
    }

    public void onClickCalled(int position)
    {
        // Deleting is allowed only while six or more artists are saved, so at least five remain
        // afterward.
        if(list_saved_artist.size()>=6)
        {Json_Remove_Artist(position);}
        else
        {
            Toast.makeText(Edit_Artist_Collection.this,"Unable to delete. Minimum 5 artist required!!! ",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A searched artist is placed first and selected. Every existing flag moves right by one
        // to stay with its row; for example [1,0,1] becomes [1,1,0,1], and the flag at index 149
        // is dropped.
        flag = 0;
        if(resultCode==2) {
            String url = data.getStringExtra("Imgurl");
            String name = data.getStringExtra("artistname");
            String id = data.getStringExtra("artist_id");

            HashMap<String, String> hash = new HashMap<>();
            hash.put("artist_name",name);
            hash.put("img_url",url);
            hash.put("artist_id",id);

            aryList_artist.add(0,hash);
            System.arraycopy(gInstance.sel_artst,0,dup_sel_artst,0,dup_sel_artst.length);
            System.arraycopy(dup_sel_artst,0,gInstance.sel_artst,1,dup_sel_artst.length-1);
            gInstance.sel_artst[0]=1;

            Adapter_Artist_Select objA = new Adapter_Artist_Select(Edit_Artist_Collection.this,aryList_artist, gInstance.width,horizontal_recycler_view,"2");
            vertical_recycler_view.setAdapter(objA);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Posts the JSON array of picked artists as the multipart form field "keyarray", then reports
     * the server's answer on the UI thread.
     */
    private class Json_Save_Artist_Server extends AsyncTask<String, Void, Void> {

        String url, data, artist_json,response_string,response_code;
        int size;
        JSONObject jsonObj;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            artist_json = arg0[0];

            url = gInstance.URL + "web_artitsregister.php?interface=Android&deviceId=" + gInstance.device_id+"&appversion="+gInstance.appversion+"&userid=" + userid + "&country=" + gInstance.user_country + "&state=" + gInstance.city+ "&mode=add&securitycode="+gInstance.securitycode;
            // Spaces are the only characters escaped. The user fields are placed in the query
            // without other encoding.
            url = url.replace(" ", "%20");

            try {
                HttpClient namAndNumHttpClient = new HttpClient(url);
                namAndNumHttpClient.connectForMultipart();
                namAndNumHttpClient.addFormPart("keyarray", artist_json);
                namAndNumHttpClient.finishMultipart();
                data = namAndNumHttpClient.getResponse();
                // Any failure leaves jsonObj null, and onPostExecute then shows the generic error
                // message.
                jsonObj = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(jsonObj!=null) {
                try {
                    response_code = jsonObj.getString("errcode");
                    response_string = jsonObj.getString("errstr");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The code "100" counts as saved and closes the screen. Any other code shows
                // errstr and keeps the picks on screen.
                if (response_code.equals("100")) {
                    Toast.makeText(Edit_Artist_Collection.this,response_string,Toast.LENGTH_SHORT).show();
                    finish();
                }
                else
                { Toast.makeText(Edit_Artist_Collection.this,response_string,Toast.LENGTH_SHORT).show();}
            }
            else
            {
                Toast.makeText(Edit_Artist_Collection.this,"Something went wrong!!!",Toast.LENGTH_SHORT).show();
            }

        }
    }
}
