/*
 * Shows each row of a search-suggestion cursor as an inflated item view, and reads each row's
 * label from the SUGGEST_COLUMN_TEXT_1 column. newView inflates the row and stores a ViewHolder in
 * the view's tag. bindView later takes that holder back to set the title and, for the cursor's
 * first row, to reset the root layout's params. getSuggestionText reads the same column from the
 * adapter's current cursor at a given position, and returns null when the position is out of range
 * or the read throws.
 */
package com.welteza.music.search;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.welteza.music.R;

public class SearchSuggestionAdapter extends CursorAdapter {
 
    int count = 0;

    Cursor cursor=null;
     
    public SearchSuggestionAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        this.cursor=cursor;
    }
 
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
         
        View view = inflater.inflate(R.layout.search_suggestion_item, parent, false);
         
        ViewHolder holder = new ViewHolder(view);
         
        // bindView casts this tag back to ViewHolder, so every view it receives has to come from
        // newView.
        view.setTag(holder);        
        return view;
    }
 
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            ViewHolder holder = (ViewHolder) view.getTag();

            // Any exception here, such as a missing column or a view without a holder, is
            // swallowed and leaves the row as it was.
            holder.mTitle.setText(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        
            // The first suggestion row fills its parent with no margins
            if(cursor.getPosition() ==0){

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0,0);
                holder.manlayout.setLayoutParams(params);
            }

        } catch (Exception ignored) {

        }

    }
     
    public String getSuggestionText(int position) {
        try {
            // With three rows, positions 0 to 2 are read and 3 returns null; a null cursor throws
            // on getCount, is caught, and also ends in null.
            if (position < 0 || position >= getCursor().getCount())
                return null;
            
            final Cursor cursor = getCursor();
            // This moves the adapter's shared cursor, which stays at this position for whoever
            // reads it next.
            cursor.moveToPosition(position);
             
            return cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
        } catch (Exception ignored) {

        }
        return null;
    }
     
    public static class ViewHolder {
        public ImageView mIcon;
         
        public TextView mTitle;

        LinearLayout manlayout;
         
         public ViewHolder(final View view) {
            mIcon = (ImageView) view.findViewById(R.id.iv_suggestion_item_icon);
            mTitle = (TextView) view.findViewById(R.id.tv_suggestion_item_title);
            manlayout=(LinearLayout)view.findViewById(R.id.manlayout) ;
        }
 
    }

}
