/*
 * Shows playlist search results in a vertical list, reading them from static lists on Main_Search
 * that must be filled before this view is created. The adapter is attached only when
 * Main_Search.list_playlist is non-null and non-empty; otherwise the list has no adapter and shows
 * nothing.
 */
package com.welteza.music.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;

public class search_playlist_fragment extends Fragment {


    /**
     * Static, so each new view of this fragment replaces the reference held by any earlier one.
     */
    static RecyclerView search_playlist_listview;

    String userid;

    public static LinearLayoutManager llm;

    View parentView;

    globalsMusic gInstance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.search_playlist_fragment, container, false);

        search_playlist_listview = (RecyclerView) parentView.findViewById(R.id.playlist_listview);

        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        search_playlist_listview.setLayoutManager(llm);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip a
        // full relayout.
        search_playlist_listview.setHasFixedSize(true);

        gInstance = globalsMusic.getInstance(getActivity());

        SharedPreferences pref = getActivity().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        // Null when no user id was ever saved; after logout in Settings it is an empty string
        // instead.
        userid = pref.getString("USERID", null);

        if (Main_Search.list_playlist != null) {

            if (Main_Search.list_playlist.size() != 0) {
                // The check looks at list_playlist, but the rows shown come from play_list_value.
                Adapter_search_playlist adapter_playlist = new Adapter_search_playlist(getActivity(), Main_Search.play_list_value, search_playlist_listview);
                search_playlist_listview.setAdapter(adapter_playlist);
            }
        }

        return parentView;


    }

}
