/*
 * Shows a list of text options, each row with a radio button and a label, and lets the user pick
 * one. Tapping a row's radio button stores its index in selectedPosition and redraws the list so
 * only that row is checked. It then hands the chosen string back to color_activity under the extra
 * "selectedSize" with result code 2, and closes that activity.
 */
package com.welteza.music.home_page.reward_system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welteza.music.R;

import java.util.List;

public class Adapter_Product_Size extends BaseAdapter {
    private Context mContext;
    List<String> myList;
    RadioButton Radiobutton;
    /**
     * Index of the checked row; -1 means no row matches, so every radio button starts unchecked.
     */
    int selectedPosition = -1;
    Activity color_activity;

    public Adapter_Product_Size(Context context, List<String> myList, Activity color_activity) {
        mContext = context;
        this.myList = myList;
        this.color_activity = color_activity;
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int i) {
        return myList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row and ignores the passed-in view, so no state carries over
        // between rows.
        View v = inflater.inflate(R.layout.color_list_item, parent, false);
        Radiobutton=v.findViewById(R.id.radiobutton);
        TextView textView=v.findViewById(R.id.colortext);
        textView.setText((CharSequence) myList.get(i));
        Radiobutton.setChecked(i==selectedPosition);
        // The row index is stored on the button so the shared click logic can tell which row was
        // tapped.
        Radiobutton.setTag(i);
        Radiobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition=(Integer)v.getTag();
                // Redraws every row, so the one checked row always matches selectedPosition.
                notifyDataSetChanged();
                String color=(String) myList.get(selectedPosition);
                Intent resultIntent = new Intent(mContext, Product_Details_Activity.class);
                resultIntent.putExtra("selectedSize", color);
                // The caller reads the "selectedSize" extra only for result code 2, and finish()
                // returns control to it.
                color_activity.setResult(2, resultIntent);
                color_activity.finish();
            }
        });
        return v;
    }
}
