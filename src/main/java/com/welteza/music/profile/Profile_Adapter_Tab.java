/*
 * Supplies the three profile tabs to a view pager. getItem builds a new favourites, own-playlists
 * or followed-playlists fragment for positions 0 to 2, and getCount takes the tab count from the
 * name array.
 */
package com.welteza.music.profile;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welteza.music.home_page.followed_playlist_fragment;
import com.welteza.music.home_page.my_playlist_fragment;

public class Profile_Adapter_Tab extends FragmentPagerAdapter {

    /**
     * Only the length of this array is read. Adding a tab means adding an entry here and a
     * matching case in getItem, or getItem returns null for the new position.
     */
    private String fragments[] = {"Favourite_fragment", "MyPlaylist_Fragment", "Followedplaylist_fragment"};

    public Profile_Adapter_Tab(FragmentManager fm, Context context) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        Log.d("position", String.valueOf(position));
        switch (position) {
            case 0:
                return new favorite_fragment();
            case 1:
                return new my_playlist_fragment();
            case 2:
                return new followed_playlist_fragment();

        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
