package com.welteza.music.home_page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteza.music.R;
import com.welteza.music.home_page.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * List adapter for a popup menu: each row shows the icon and title of one NavDrawerItem, and
 * inflated rows are recycled.
 */
public class PopupAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;
    int columnsize,height;

    public PopupAdapter(Context context, ArrayList<NavDrawerItem> data) {
        this.context = context;
        // Keeps the caller's list itself, so the count and rows follow that list's contents.
        this.navDrawerItems = data;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return navDrawerItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position doubles as the item id, so ids are not stable if the list is reordered.
        return arg0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup arg2) {

        // Inflates only when there is no recycled row; a reused row already has the popoption
        // layout, so only its icon and title are overwritten below.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.popoption, null);
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        LinearLayout holder_view = (LinearLayout) convertView.findViewById(R.id.layout_menu);

        // getIcon supplies a drawable resource id, which is set directly on the image view.
        icon.setImageResource(navDrawerItems.get(pos).getIcon());
        title.setText(navDrawerItems.get(pos).getTitle());

        return convertView;
    }

}
