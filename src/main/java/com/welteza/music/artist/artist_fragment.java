/*
 * Shows artist search results held in the static Main_Search.arry and opens Artist_detail for the
 * row the user taps. onCreateView inflates the layout and attaches an Artist_Adapt only when that
 * list has entries. The click listener reads the tapped row's map straight from the same static
 * list and forwards its fields as intent extras.
 */
package com.welteza.music.artist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welteza.music.R;
import com.welteza.music.search.Main_Search;

public class artist_fragment extends Fragment {
    View parentView;
    /**
     * This field is static so other classes can reach the list, and it is replaced each time a
     * view is created.
     */
    public static ListView artistlist;
    Main_Search main;

    public artist_fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.artist_fragment, container, false);

        artistlist = (ListView) parentView.findViewById(R.id.parallaxListView);
        main = new Main_Search();
        // A null or empty result list leaves the ListView without an adapter, so no rows appear.
        if (Main_Search.arry != null) {
            if (Main_Search.arry.size() != 0) {
                Artist_Adapt adapt = new Artist_Adapt(getActivity(), Main_Search.arry);
                artistlist.setAdapter(adapt);
            }

        }
        artistlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Hides the soft keyboard left open from searching. Any exception is swallowed so
                // the tap still opens the detail screen.
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {

                }
                if (Main_Search.arry != null) {
                    if (Main_Search.arry.size() > 0) {

                        // Position i indexes Main_Search.arry directly, so the adapter must show
                        // that list in the same order. A key missing from the row's map gives a
                        // null extra.
                        String imgurl = Main_Search.arry.get(i).get("artwork_url");
                        String listener = Main_Search.arry.get(i).get("listen");
                        String name = Main_Search.arry.get(i).get("name");
                        String artist_id = Main_Search.arry.get(i).get("artist_id");
                        String fb_link = Main_Search.arry.get(i).get("fb_link");
                        String youtube_link = Main_Search.arry.get(i).get("youtube_link");
                        String type = Main_Search.arry.get(i).get("type");

                        // Seven string extras carry the tapped artist's data to Artist_detail
                        // under these keys.
                        Intent artist = new Intent(getActivity(), Artist_detail.class);
                        artist.putExtra("Imgurl", imgurl);
                        artist.putExtra("listeners", listener);
                        artist.putExtra("artistname", name);
                        artist.putExtra("artist_id", artist_id);
                        artist.putExtra("fb_link", fb_link);
                        artist.putExtra("youtube_link", youtube_link);
                        artist.putExtra("type", type);
                        startActivity(artist);

                    }


                }


            }
        });
        return parentView;
    }
}
