/*
 * Lists color choices with one radio button per string in myList. Clicking a button records its
 * index and redraws the list. It then ends the hosting activity with result code 1 and an intent
 * carrying the chosen string as "selectedColor". Because the activity finishes at once, only one
 * choice is ever returned.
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

public
class Adapter_Product_Color extends BaseAdapter {
    int selectedPosition = -1;// no selection by default

    /**
     * Holds only the button of the most recently built row. The click handler reads its index from
     * the clicked view's tag, not from this field.
     */
    RadioButton Radiobutton;

    private Context mContext;
    List<String> myList ;
    Activity myActivity ;

    public Adapter_Product_Color(Context context,List<String> mylist, Activity activity) {
        mContext = context;
        myList = mylist;
        myActivity = activity;
    }

    @Override
    public int getCount() {
        return myList.size(); // total number of elements in the list
    }

    @Override
    public Object getItem(int i) {
        return myList.get(i); // single item in the list
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the view passed in for reuse is not used.
        view=inflater.inflate(R.layout.color_list_item,viewGroup, false);
        Radiobutton = view.findViewById(R.id.radiobutton);
        TextView text_color = view.findViewById(R.id.colortext);

        Radiobutton.setChecked(index == selectedPosition);
        // The tag carries the row index into the click handler, which uses it to pick the string
        // from myList.
        Radiobutton.setTag(index);
        text_color.setText(myList.get(index));
        Radiobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = (Integer)view.getTag();
                notifyDataSetChanged();

                String Selected_Color = myList.get(selectedPosition);
                // This intent only carries the result: setResult hands it back to the activity
                // that started myActivity, and nothing is started here.
                Intent intent = new Intent(mContext,Product_Details_Activity.class);
                intent.putExtra("selectedColor",Selected_Color);
                myActivity.setResult(1, intent);
                myActivity.finish();
            }
        });
        return view;
    }
}
