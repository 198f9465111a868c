/*
 * Fills a list of playlists for a popup, one row per Response_my_playlist_screen_1.PlaylistsBean.
 * Each row shows the playlist name, its tag list, a song count with a singular or plural label,
 * and the first of its comma-separated images.
 */
package com.welteza.music.home_page.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteza.music.R;
import com.welteza.music.home_page.model.Response_my_playlist_screen_1;
import com.squareup.picasso.Picasso;

import java.util.List;

public class adapter_popup_playlist_play extends BaseAdapter {

    private Context mContext;
    private List<Response_my_playlist_screen_1.PlaylistsBean> mTracks;
    /**
     * The view fields hold only the most recently built row's views. Each getView call overwrites
     * them.
     */
    TextView song_counts;
    ImageView trackImageView;
    TextView titleTextView, usernameTextView;
    Typeface typeface;

    public adapter_popup_playlist_play(Context mContext, List<Response_my_playlist_screen_1.PlaylistsBean> tracks) {
        this.mContext = mContext;
        this.mTracks = tracks;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        typeface = Typeface.createFromAsset(mContext.getAssets(), "proximanovasoft_regular.otf");
    }

    @Override
    public int getCount() {
        if (mTracks != null) {
            return mTracks.size();
        } else {
            return 0;
        }
    }

    @Override
    public String getItem(int position) {
        // Always null, so callers must use the position to find a playlist.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row and looks up its views again, instead of reusing the view
        // argument.
        View row = layoutInflater.inflate(R.layout.adapter_popup_playlist_play, parent, false);
        trackImageView = (ImageView) row.findViewById(R.id.track_image);
        titleTextView = (TextView) row.findViewById(R.id.track_title);
        usernameTextView = (TextView) row.findViewById(R.id.username);
        song_counts = (TextView) row.findViewById(R.id.song_count);

        titleTextView.setTypeface(typeface);
        usernameTextView.setTypeface(typeface);
        song_counts.setTypeface(typeface);

        final String title = mTracks.get(position).getPlaylistname();
        String artwork_url = mTracks.get(position).getImagepram();
        if(artwork_url!=null) {
            // only the first of the comma-separated images is shown
            String[] temp = artwork_url.split(",");
            // A string made only of commas, e.g. ",", splits to an empty array, so the original
            // string is kept.
            if(temp.length!=0){
               artwork_url = temp[0];
            }
        }

        final String artistname = mTracks.get(position).getTag_list();
        final String song_count1 = mTracks.get(position).getSongscount();
        if (title != null) {
            int mlen = title.length();
        }
        usernameTextView.setText(artistname);
        // Only the exact text "1" gets "Song", e.g. "1 Song". Any other value gets "Songs", e.g.
        // "0 Songs" or "12 Songs".
        if(song_count1.equals("1")){
        song_counts.setText(song_count1+" Song");} else{
        song_counts.setText(song_count1+" Songs");}

        titleTextView.setText(title);
        // A null artwork, "" or the text "null" shows the placeholder. Anything else is loaded by
        // Picasso as the full URL.
        if(artwork_url!=null) {
            if (artwork_url.equals("null") || artwork_url.length() == 0) {
                trackImageView.setImageResource(R.drawable.placeholder);
            } else {
                Picasso.with(mContext).load(artwork_url).into(trackImageView);
            }
        }else{
            trackImageView.setImageResource(R.drawable.placeholder);

        }
        return row;
    }
}
