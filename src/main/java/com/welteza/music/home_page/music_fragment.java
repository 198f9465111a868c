/*
 * Shows the rows stored in Main_Search.ary as a vertical list with a Music_Adapt adapter. The list
 * and its layout manager are static, so other code can reach the view of the latest created
 * instance.
 */
package com.welteza.music.home_page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.R;
import com.welteza.music.home_page.model.Response;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.search.Main_Search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class music_fragment extends Fragment {
    View parentView;
    public List<Response> similar_list_array;
    Response[] responseobj;
    ArrayList<HashMap<String, String>> ary;
    HashMap<String, String> myHashMap;
    Intent is;
    globalsMusic gInstance;
    webAccessLib webAccessLibObj;
    Main_Search search_obj;
    String genre, username, tags;
    public static RecyclerView list_music;
    public static LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.music_frgment, container, false);
        list_music = parentView.findViewById(R.id.list_music);
        mLayoutManager = new LinearLayoutManager(getActivity());
        list_music.setLayoutManager(mLayoutManager);
        gInstance = globalsMusic.getInstance(getActivity());
        webAccessLibObj = new webAccessLib(getActivity());
        // The adapter is attached only when Main_Search.ary has rows. Otherwise the list is left
        // with no adapter and shows nothing.
        if (Main_Search.ary != null) {
            if (Main_Search.ary.size() != 0) {
                Music_Adapt music_adapt = new Music_Adapt(getActivity(), Main_Search.ary, list_music);
                list_music.setAdapter(music_adapt);
            }
        }
        return parentView;
    }
}
