/*
 * Lists point-history rows, each built from a map with "title", "time" and "points" keys, and
 * turns each "time" into relative text such as "2 hours ago". Every bind calls calc_time and
 * stores its result in the shared cal_time field before putting it in the row. The constructor
 * takes Points_History_Activity, but uses it here only for its assets. Row clicks are registered,
 * but the handler is empty.
 */
package com.welteza.music.home_page.reward_system;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteza.music.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public
class Adapter_Point_History extends RecyclerView.Adapter<Adapter_Point_History.ViewHolder> {

    Points_History_Activity mContext;
    private ArrayList<HashMap<String, String>> mItems;

    Typeface typeface;
    /**
     * Shared across binds. If parsing fails, the row shows an empty time.
     */
    String cal_time;

    public Adapter_Point_History(Points_History_Activity context, ArrayList<HashMap<String, String>> items) {
        mContext = context;
        mItems = items;
        // The font is loaded once here and applied to each holder's three text views as the holder
        // is built.
        typeface=Typeface.createFromAsset(mContext.getAssets(),"proximanovasoft_regular.otf");

    }

    @Override
    public Adapter_Point_History.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new Adapter_Point_History.ViewHolder(inflater.inflate(R.layout.point_history_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Adapter_Point_History.ViewHolder holder, int position) {
        String time=mItems.get(position).get("time");
        try {
            // calc_time parses the item string with a fixed pattern, so a value in any other
            // format throws ParseException and lands in the catch.
            cal_time=calc_time(time);
        } catch (ParseException e) {
            e.printStackTrace();
            cal_time="";
        }
        holder.tv_title.setText(mItems.get(position).get("title"));
        holder.tv_time.setText(cal_time);
        // The points go above the "PTS" label on a second line. A missing key shows "null".
        holder.tv_point.setText(mItems.get(position).get("points")+"\nPTS");
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }
    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into relative text. A difference of 90000 s gives "1
     * day ago", 7200 s gives "2 hours ago", and 45 s gives "0 minutes ago". A time later than
     * now gives negative minutes.
     */
    public
    String calc_time(String times) throws ParseException {

        // current time formatted in UTC before comparing with the item time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Formatting in UTC gives the current UTC wall-clock time as text, in the same form as the
        // item times.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Item times are UTC wall-clock times.
        long currentTime=new Date().getTime();
        String currentDateandTime = sdf.format(currentTime);

        // Both strings are parsed with this same pattern in UTC, so the
        // formatted current time parses back to the same value.
        SimpleDateFormat date2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date2.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date_time_earlier=date2.parse(times);
        Date date_time_later=date2.parse(currentDateandTime);

        // The division truncates toward zero: a gap of 7 200 999 ms gives 7200 s.
        long seconds = (date_time_later.getTime() - date_time_earlier.getTime())/1000;

        // 86400 s is one day, and whole days are truncated: 200000 s gives 2 and "2 days ago",
        // while 100000 s gives "1 day ago".
        if (seconds >= 24*60*60)
        {
            int days=(int)(seconds/(24*60*60));
            if (days > 1)
                times=days+" days ago";
            else
                times=days+" day ago";
        }
        else if (seconds < 24*60*60 && seconds >= 60*60)
        {
            // This range is 3600 s up to 86399 s. 5400 s gives 1 and "1 hour ago"; 10000 s gives
            // "2 hours ago".
            int hours=(int)(seconds/(60*60));
            if (hours > 1)
                times=hours+" hours ago";
            else
                times=hours+" hour ago";
        }
        else
        {
            // Below 3600 s the value is whole minutes: 3599 s gives 59, and 90 s gives "1 minutes
            // ago" because this branch has no singular form.
            int minutes=(int)(seconds/60);
            times=minutes+" minutes ago";
        }

        return times;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_point,tv_title,tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_point=(TextView)itemView.findViewById(R.id.id_points);
            tv_title=(TextView)itemView.findViewById(R.id.id_title);
            tv_time=(TextView)itemView.findViewById(R.id.id_time);
            tv_point.setTypeface(typeface);
            tv_title.setTypeface(typeface);
            tv_time.setTypeface(typeface);

        }

        @Override
        public void onClick(View view) {

        }
    }

}
