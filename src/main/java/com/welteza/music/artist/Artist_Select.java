/*
 * Builds a two-column grid of artists for the user to pick from and sends the picked ones to the
 * app's server. When the phone holds five or fewer artist names it asks the artist service at
 * gInstance.Artist_URL once for the country's top artists. Otherwise it asks for artists similar
 * to a randomly chosen phone artist, and each result can start further similar-artist requests,
 * capped by the shared api_hit counter, when the list stays short or the user scrolls to its end.
 * Every response is appended to aryList_artist and a fresh adapter is set. Selection marks live in
 * gInstance.sel_artst, indexed by list position, which onActivityResult shifts when a searched
 * artist is inserted at the top. Done posts the selected rows as a JSON array; a success reply or
 * Skip stores ARTIST_FLAG and opens the home screen.
 */
package com.welteza.music.artist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.Home_Activity;
import com.welteza.music.home_page.adapter.Adapter_Artist_Select;
import com.welteza.music.home_page.model.Response_Top_country_artist;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.HttpClient;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Artist_Select extends AppCompatActivity {


    RecyclerView recycler_view;

    GridLayoutManager mLayoutManager;
    /**
     * Rows shown in the grid, each a map with keys artist_name, img_url and artist_id; position i
     * here pairs with gInstance.sel_artst[i].
     */
    public ArrayList<HashMap<String,String>> aryList_artist;
    public ArrayList<HashMap<String,String>> ary_selected_artist;
    HashMap<String,String> hashmap_artist;
    ProgressBar progress_bar;
    TextView skip,done,artist_select_info,select;
    globalsMusic gInstance;
    int status_code;
    /**
     * Snapshot of gInstance.phone_artist taken in onCreate; its length picks the loading path and
     * random_artist draws names from it.
     */
    Object aary[];
    Response_similar_artist res_obj;
    Response_Top_country_artist resp_obj;
    int visibleItemCount,totalItemCount,firstVisibleItem;
    /**
     * Set only by a touch scroll, so the end-of-list check fires after the user drags and not
     * after the scrollToPosition call made when a page loads.
     */
    boolean userScrolled = false;
    List<Response_similar_artist.SimilarartistsBean.ArtistBean> nested_list;
    List<Response_Top_country_artist.TopartistsBean.ArtistBean> top_artist;
    Typeface typeface;
    /**
     * Names already added by similar-artist loads, cut to 20 characters; top-country loads add
     * rows without consulting it.
     */
    List<String> dup_check_list = new ArrayList<>();
    /**
     * flag becomes 1 on the top-country path, which turns off paging in updateListView; load_count
     * grows by one per similar-artist pass that had a result list.
     */
    int load_count,flag=0;

    /**
     * Scratch copy for the shift in onActivityResult; the copy loop reads 150 entries of
     * gInstance.sel_artst, so that array must hold at least that many.
     */
    public int dup_sel_artst[] = new int[150];
    /**
     * Shared by all similar-artist runs and raised at the start of each background pass; the retry
     * and paging limits compare against it.
     */
    int api_hit;
    boolean top_artist_requested = false;

    int back_press_count = 0;

    /**
     * May be null when no USERID was stored; string concatenation then puts the text null into the
     * save URL.
     */
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artist_select);

        recycler_view = (RecyclerView) findViewById(R.id.id_recyler_view);
        progress_bar = (ProgressBar) findViewById(R.id.id_progress_bar);
        done = (TextView) findViewById(R.id.id_done);
        skip = (TextView) findViewById(R.id.id_skiip);
        artist_select_info = (TextView) findViewById(R.id.id_artist_select_info);
        select = (TextView) findViewById(R.id.id_select);

        mLayoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(mLayoutManager);
        aryList_artist = new ArrayList<>();
        gInstance = globalsMusic.getInstance(this);

        aary =  gInstance.phone_artist.toArray();

        typeface = Typeface.createFromAsset(getAssets(), "proximanovasoft_regular.otf");

        artist_select_info.setTypeface(typeface);
        done.setTypeface(typeface);
        select.setTypeface(typeface);

        SharedPreferences shared = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        userid = shared.getString("USERID",null);

        // Five phone names take the top-country path, six take the similar-artist path.
        if (aary.length<=5){
            new JSON_Top_Country_Artist().execute();
            progress_bar.setVisibility(View.VISIBLE);
            flag = 1;

        }else {
            new Similar_Artist_Json().execute();
        }

        progress_bar.setVisibility(View.VISIBLE);


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Walks every grid position and reads the selection mark at the same index; cnt
                // counts every marked row, including ones later left out for lacking an id.
                ary_selected_artist = new ArrayList<>();
                int cnt = 0;
                JSONArray jsonary = new JSONArray();

                for (int i = 0; i <aryList_artist.size() ; i++) {

                    if (gInstance.sel_artst[i] == 1){
                        cnt = cnt + 1;
                        String artist_name = aryList_artist.get(i).get("artist_name");
                        String img_url = aryList_artist.get(i).get("img_url");
                        String artist_id = aryList_artist.get(i).get("artist_id");
                        try {

                            JSONObject jobj = null;
                            // Rows with no artist id are not sent.
                            if (artist_id!=null){
                                 jobj = new JSONObject();
                                jobj.put("LastFmId",artist_id);
                                jobj.put("PC_Album_Art",img_url);
                                jobj.put("PC_Artist_Name",artist_name);
                                jobj.put("Active","Yes");
                                jobj.put("LastIndexUsed",0);

                                // Rows whose image URL contains this marker also carry type
                                // Pindrop.
                                if (img_url.contains("pdmsdn")){
                                    jobj.put("type","Pindrop");
                                }

                                jsonary.put(jobj);
                            }



                        }catch (JSONException e){}
                    }

                }

                if (cnt > 0){
                    new Json_Save_Artist_Server().execute(jsonary.toString());
                }

            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the same ARTIST_FLAG value as a successful save, so skipping is recorded
                // just like finishing.
                SharedPreferences shared = getSharedPreferences("ARTIST_SELECT", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("ARTIST_FLAG", "1");
                editor.apply();
                Intent _home = new Intent(Artist_Select.this, Home_Activity.class);
                startActivity(_home);
            }
        });

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView touch-scroll constant and RecyclerView's drag state both equal
                // 1, so this matches a drag by the user.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // Fires when the last child reaches the end, e.g. 6 children shown from position
                // 14 with 20 items gives 6 + 14 = 20 and loads another page.
                if (userScrolled && (visibleItemCount + firstVisibleItem == totalItemCount)) {
                    userScrolled = false;
                    updateListView();
                }

            }

        });

    }


    /**
     * Paging happens only on the similar-artist path (flag 0). With fewer than five phone names it
     * allows loads while api_hit is at most 3; otherwise while the list holds under 100 rows and
     * api_hit is at most 8, so a load asked for at api_hit 8 becomes the ninth hit.
     */
    private void updateListView() {

        if (flag == 0){
            if (aary.length<5 && api_hit <=3){
                new Similar_Artist_Json().execute();
                progress_bar.setVisibility(View.VISIBLE);
            }else {
                if (aryList_artist.size() < 100 && api_hit <=8){
                    new Similar_Artist_Json().execute();
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }
        }



    }

    /**
     * Opens the search screen; its answer is handled in onActivityResult, which checks the result
     * code 2 rather than this request code.
     */
    public void search_artist (View v){
        Intent search = new Intent(Artist_Select.this, Artist_search_collection.class);
        startActivityForResult(search,2);
    }



    /**
     * Returns null when fewer than two phone names exist; a name that looks like a web address is
     * thrown away and another is drawn by calling itself again. The cast assumes every
     * phone_artist entry is a String.
     */
    public String random_artist(){
        Random rand ;
        int rand_int1;
        String artistname = null;

        if (aary != null && aary.length>1){
            rand = new Random();
            // nextInt(length) yields 0..length-1; this still requires more than one phone artist.
            // With 6 artists the index is 0 to 5.
            rand_int1 = rand.nextInt(aary.length);
            artistname = (String) aary[rand_int1];



            if (artistname.contains(".com") || artistname.contains("www")||
                    artistname.contains("WWW") ){
                artistname = random_artist();
            }

        }

        return artistname;
    }
    /**
     * Loads one page of similar artists in the background, then in onPostExecute merges it into
     * the grid and decides whether to ask again or fall back to top-country artists.
     */
    private class Similar_Artist_Json extends AsyncTask<Void,Void,Void>{
        String artist_name,img_url,similar_artist_url,artist_name_random,artist_id;
        int size;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Taken before new rows are appended, so the later scrollToPosition(size-5) lands just
            // above the old end; with 40 rows it scrolls to position 35.
            size = aryList_artist.size();

            // The name is drawn on the UI thread before the background work reads it.
            artist_name_random = random_artist();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            api_hit++;

            if (aary.length>0 ){
                 similar_artist_url = gInstance.Artist_URL+"?api_key=YOUR_LASTFM_API_KEY&artist="+Uri.encode(artist_name_random)+"&autocorrect=1&format=json&limit=25&method=artist.getsimilar";
            }

            if (aary.length == 0) {
                similar_artist_url = gInstance.Artist_URL+"?method=geo.getTopArtists&api_key=YOUR_LASTFM_API_KEY&limit=100&format=json&country="+gInstance.user_country;

            }
            // No request is sent when no name was drawn, yet api_hit has already risen for this
            // pass.
            if (artist_name_random !=null && !artist_name_random.equals("null")) {
                try {
                    Request request = new Request.Builder()
                            .url(similar_artist_url)
                            .build();

                    OkHttpClient client = new OkHttpClient();
                    Response response = client.newCall(request).execute();

                    // Every # is stripped so JSON keys such as #text become plain names the model
                    // classes can bind, which getText reads below.
                    String json_data = response.body().string().replace("#","");

                    Gson gson = new Gson();

                    res_obj = gson.fromJson(json_data,Response_similar_artist.class);

                    // A body without a similarartists object marks status_code 10, and nested_list
                    // keeps what the previous pass left in it.
                    if (res_obj.getSimilarartists() == null){
                        status_code = 10;
                    }else {
                        nested_list = res_obj.getSimilarartists().getArtist();

                        Object[] aray = nested_list.toArray();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            progress_bar. setVisibility(View. GONE);
            // nested_list is shared across runs and is cleared at the end of this method, so a
            // later pass with no new response adds nothing.
            if (nested_list!=null) {
                for (int j = 0; j < nested_list.size(); j++) {

                    artist_name = nested_list.get(j).getName();
                    String full_artist_name = artist_name;
                    // Takes the third entry of the artist's image list as the grid picture.
                    img_url = nested_list.get(j).getImage().get(2).getText();
                    artist_id = nested_list.get(j).getMbid();

                    // Names are cut to 20 characters for the duplicate check. Two artists whose
                    // names share the first 20 characters collapse into one entry.
                    if (artist_name.length() >=20){
                        artist_name = artist_name.substring(0,20);
                    }

                    // A name joins the grid only when its shortened form is new and it has none of
                    // the listed markers: web-address text, &, comma or unknown.
                    if (!dup_check_list.contains(artist_name)){
                        if (!artist_name.contains(".com") && !artist_name.contains("www")&&
                                !artist_name.contains("WWW") && !artist_name.contains("&")&&!artist_name.contains(",") && !artist_name.contains("unknown")){
                            dup_check_list .add(artist_name);

                            hashmap_artist = new HashMap<String, String>();
                            hashmap_artist.put("artist_name", full_artist_name);
                            hashmap_artist.put("img_url", img_url);
                            hashmap_artist.put("artist_id", artist_id);

                            aryList_artist.add(hashmap_artist);
                        }
                    }

                }
                ArrayList<HashMap<String, String>> paperArrayList = aryList_artist;

                // A new adapter over the whole list replaces the old one after every page.
                Adapter_Artist_Select adapt = new Adapter_Artist_Select(Artist_Select.this,paperArrayList,gInstance.width,recycler_view,"1");
                recycler_view.setAdapter(adapt);
                load_count = load_count + 1;
                recycler_view.getLayoutManager().scrollToPosition(size-5);
            }

            // Retries while the grid holds five or fewer rows, up to the fourth hit.
            if (api_hit <= 3 && aryList_artist.size()<=5){
                new Similar_Artist_Json().execute();
                progress_bar.setVisibility(View.VISIBLE);
            }

            // With more than five phone names and still no rows, keeps retrying until api_hit
            // reaches 9.
            if (aryList_artist.size() == 0 && api_hit <9 && aary.length > 5){
                new Similar_Artist_Json().execute();
                progress_bar.setVisibility(View.VISIBLE);
            }

            // Once nine or more hits leave the list empty, fall back once to the country's top artists.
            if (aryList_artist.size() == 0 && api_hit >=9 && !top_artist_requested){
                top_artist_requested = true;
                new JSON_Top_Country_Artist().execute();
                progress_bar.setVisibility(View.VISIBLE);
            }


            if (nested_list != null) {
                // Emptied after merging so the same page is never added twice.
                nested_list.clear();
            }



        }

    }

    /**
     * Loads up to 100 top artists for gInstance.user_country and appends them all, with no
     * duplicate or name filter, then resets the adapter.
     */
    private class JSON_Top_Country_Artist extends AsyncTask<Void,Void,Void>{
        String artist_name,img_url,similar_artist_url,artist_id;
        int size;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            similar_artist_url = gInstance.Artist_URL+"?method=geo.getTopArtists&api_key=YOUR_LASTFM_API_KEY&limit=100&format=json&country="+gInstance.user_country;

                try {
                    Request request = new Request.Builder()
                            .url(similar_artist_url)
                            .build();

                    OkHttpClient client = new OkHttpClient();
                    Response response = client.newCall(request).execute();

                    String json_data = response.body().string().replace("#","");

                    Gson gson = new Gson();

                    resp_obj = gson.fromJson(json_data,Response_Top_country_artist.class);



                } catch (Exception e) {
                    e.printStackTrace();
                }

            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            progress_bar. setVisibility(View. GONE);

            // resp_obj stays null or lacks topartists when the request or parsing failed, and then
            // the grid is left as it was.
            if (resp_obj !=null && resp_obj.getTopartists()!=null) {
                top_artist = resp_obj.getTopartists().getArtist();
                for (int j = 0; j < top_artist.size(); j++) {

                   artist_name = top_artist.get(j).getName();
                   // Uses the third image entry, as the similar-artist path does.
                   img_url = top_artist.get(j).getImage().get(2).getText();
                    artist_id = top_artist.get(j).getMbid();

                    hashmap_artist = new HashMap<String, String>();
                    hashmap_artist.put("artist_name", artist_name);
                    hashmap_artist.put("img_url", img_url);
                    hashmap_artist.put("artist_id", artist_id);

                    aryList_artist.add(hashmap_artist);

                }
                ArrayList<HashMap<String, String>> paperArrayList = aryList_artist;

                Adapter_Artist_Select adapt = new Adapter_Artist_Select(Artist_Select.this,paperArrayList,gInstance.width,recycler_view,"1");
                recycler_view.setAdapter(adapt);

            }

        }

    }

    /**
     * A result code of 2 carries a searched artist, which is placed at the top of the grid and
     * marked selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 2){

            String img_url = data.getStringExtra("Imgurl");
            String artistname = data.getStringExtra("artistname");
            String artistId = data.getStringExtra("artist_id");

            HashMap<String,String> hashmap_artist = new HashMap<String, String>();
            hashmap_artist.put("artist_name", artistname);
            hashmap_artist.put("img_url", img_url);
            hashmap_artist.put("artist_id", artistId);

            aryList_artist.add(0,hashmap_artist);

            // The marks are copied first because the shift below overwrites the slots it reads
            // from.
            for (int i = 0; i <dup_sel_artst.length ; i++) {

                dup_sel_artst[i] = gInstance.sel_artst[i];

            }


            // shift selections down one slot to make room for the artist inserted at the top
            for (int i = 1; i <dup_sel_artst.length ; i++) {

                // Each existing mark moves one position down to follow its row, e.g. marks 1,0,1
                // become x,1,0,1 before slot 0 is set; the mark in slot 149 falls off.
                gInstance.sel_artst[i] = dup_sel_artst[i-1];

            }
            gInstance.sel_artst[0] = 1;

            Adapter_Artist_Select adapt = new Adapter_Artist_Select(Artist_Select.this,aryList_artist,gInstance.width,recycler_view,"1");
            recycler_view.setAdapter(adapt);

        }
    }

    /**
     * Posts the selected artists as a multipart form part to the app server and, on the reply,
     * either records completion and opens home or shows the server's message.
     */
    private class Json_Save_Artist_Server extends AsyncTask<String, Void, Void> {
        String url;
        String artist_json,data,response_code,response_string;

        JSONObject jsonObj;
        int size;

        @Override
        protected void onPreExecute () {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... voids) {

            artist_json = voids[0];

            url = gInstance.URL + "web_artitsregister.php?interface=Android" + "&" +
                    "deviceId=" +gInstance.device_id + "&" +
                    "appversion=" +gInstance.appversion + "&" +
                    "userid=" + userid + "&" +
                    "country="+gInstance.user_country+ "&" +
                    "state="+gInstance.city+ "&" +
                    "mode=add&" +
                    "securitycode=" + gInstance.securitycode;
            // Only spaces are escaped; other characters in the query values pass through as they
            // are.
            url = url.replace(" ","%20");
            try {
                HttpClient client = new HttpClient(url);

                // The order matters: the connection is opened for multipart, the keyarray part
                // added and the body finished before the response is read.
                client.connectForMultipart();
                client.addFormPart("keyarray",artist_json);


                client.finishMultipart();
                data = client.getResponse();

                // jsonObj stays null when any step above throws, which onPostExecute reports with
                // a generic message.
                jsonObj = new JSONObject(data);

            } catch (Exception e1) {

                e1.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (jsonObj!=null){
                try {
                    response_code = jsonObj.getString("errcode");
                    response_string = jsonObj.getString("errstr");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only errcode 100 stores ARTIST_FLAG and opens the home screen; any other code
                // just shows errstr.
                if ("100".equals(response_code)){
                    SharedPreferences shared = getSharedPreferences("ARTIST_SELECT", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("ARTIST_FLAG", "1");
                    editor.apply();

                    Toast.makeText(Artist_Select.this,response_string,Toast.LENGTH_SHORT).show();

                    Intent _home = new Intent(Artist_Select.this, Home_Activity.class);
                    startActivity(_home);
                }else {
                    Toast.makeText(Artist_Select.this,response_string,Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(Artist_Select.this,"Something went wrong!!!",Toast.LENGTH_SHORT).show();
            }

        }}

    /**
     * The first press shows a hint and arms a 3000 ms window; a second press inside it moves the
     * whole task to the background rather than closing the activity.
     */
    @Override
    public void onBackPressed() {

        if (back_press_count == 0){
            Toast.makeText(Artist_Select.this,"Press again to close the app",Toast.LENGTH_SHORT).show();
            back_press_count = 1;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            back_press_count = 0;
                        }
                    }, 3000);
                }
            });


        }else
        if (back_press_count == 1){
            moveTaskToBack(true);
        }

    }

    /**
     * Shows Skip when no grid row is marked and Done when at least one is, counting marks only
     * over current list positions.
     */
    public void update(){
        int cnt = 0 ;

        for (int i = 0; i <aryList_artist.size() ; i++) {

            if (gInstance.sel_artst[i] == 1){
               cnt = cnt + 1;
            }

        }
        if (cnt == 0 ){
            skip.setVisibility(View.VISIBLE);
            done.setVisibility(View.GONE);
        }else {
            skip.setVisibility(View.GONE);
            done.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Repeats the Skip/Done choice so the buttons match the selection marks when the screen comes
     * back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        int cnt = 0 ;

        for (int i = 0; i <aryList_artist.size() ; i++) {

            if (gInstance.sel_artst[i] == 1){
                cnt = cnt + 1;
            }

        }
        if (cnt == 0 ){
            skip.setVisibility(View.VISIBLE);
            done.setVisibility(View.GONE);
        }else {
            skip.setVisibility(View.GONE);
            done.setVisibility(View.VISIBLE);
        }
    }
}
