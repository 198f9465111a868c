/*
 * Builds the settings rows from parallel label and icon arrays, one row per label. Rows with a
 * non-empty label get the text, the matching icon and a dark background; empty labels produce
 * blank separator rows.
 */
package com.welteza.music.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteza.music.R;

public class settingAdapter extends BaseAdapter {
    Context context;
    String[] result;
    int imageId[];
    private LayoutInflater inflater = null;

    public settingAdapter(Context context2, String[] settings_value, int[] img_value) {
        result = settings_value;
        context = context2;

        imageId = img_value;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The label array sets the row count, so the icon array must be at least as long as the
        // index of every non-empty label.
        return result.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tv;
        ImageView img;
        LinearLayout layout;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        // A new row is inflated on every call without reusing convertView; with a null parent, the
        // root's layout_ attributes from XML are not applied.
        rowView = inflater.inflate(R.layout.setting_adapter, null);
        holder.tv = (TextView) rowView.findViewById(R.id.txt_adapter);
        holder.layout = (LinearLayout) rowView.findViewById(R.id.linear_setting);

        holder.img = (ImageView) rowView.findViewById(R.id.img_adapter);

        // Empty entries act as section separators and keep the default look
        if (result[position].length() != 0) {

            holder.tv.setText(result[position]);
            holder.img.setImageResource(imageId[position]);
            

            // Separator rows keep the layout's default background.
            holder.layout.setBackgroundColor(Color.parseColor("#232331"));

        }

        return rowView;
    }

}
