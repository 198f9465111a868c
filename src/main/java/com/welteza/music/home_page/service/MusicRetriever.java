package com.welteza.music.home_page.service;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Holds the songs to play. Before being used, you must call {@link #prepare()},
 * which builds the items from the song list given to the constructor. After that,
 * it's ready to retrieve a random song upon request.
 */
public class MusicRetriever {
    final String TAG = "MusicRetriever";

    List<Item> mItems = new ArrayList<Item>();


    ArrayList<HashMap<String,String>> mContentResolver;

    Random mRandom = new Random();

    /**
     * The list is stored, not copied, and prepare() later reads it on a background thread.
     */
    public MusicRetriever(ArrayList<HashMap<String, String>> arrayList) {

        this.mContentResolver=arrayList;

    }




    /** Loads music data. Songs without a valid numeric soundcloud_id are skipped. */
    public void prepare() {


        Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;


        // An entry is kept only if soundcloud_id is present and parses as a long; missing or
        // non-numeric ids are skipped. The artwork_url value is stored in the item's album slot.
        for(int i=0;i<mContentResolver.size();i++) {

            if (mContentResolver.get(i).get("soundcloud_id") != null) {

                try {

                    // prepare() only appends, so calling it twice duplicates every item.
                    mItems.add(new Item(Long.parseLong(mContentResolver.get(i).get("soundcloud_id")),
                            mContentResolver.get(i).get("artistname"), mContentResolver.get(i).get("title"), mContentResolver.get(i).get("artwork_url")));

                } catch (Exception e) {

                }
            }
        }
    }

    /** Returns a random Item. If there are no items available, returns null. */
    public Item getRandomItem() {
        // An empty list yields null instead of an exception from nextInt(0).
        if (mItems.size() <= 0) return null;
        return mItems.get(mRandom.nextInt(mItems.size()));
    }

    public static class Item {
        long id;
        String artist;
        String title;
        String album;
        long duration;
        String empty="";

        public Item(long id, String artist, String title, String album) {
            this.id = id;
            this.artist = artist;
            this.title = title;
            this.album = album;
            this.duration = duration;
        }

        public long getId() {
            return id;
        }

        public String getArtist() {
            if(artist!=null)
                return artist;
            else
                return empty;
        }

        public String getTitle() {
            if(title!=null)
                return title;
            else
                return empty;
        }

        public String getAlbum() {
            if(album!=null)
                return album;
            else
                return empty;
        }


        public long getDuration() {
            if (album != null) {
                return duration;
            } else {
                return 0;
            }
        }


        public Uri getURI() {
            return ContentUris.withAppendedId(
                    android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        }
    }
}
