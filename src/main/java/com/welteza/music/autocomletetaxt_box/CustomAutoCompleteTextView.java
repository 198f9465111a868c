package com.welteza.music.autocomletetaxt_box;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

/**
 * Selected items must be HashMaps; the field gets the "description" value, and any other item type
 * throws ClassCastException.
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {
    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Returns the text that will be shown in the AutoCompleteTextView
    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Get the corresponding HashMap at this index
        @SuppressWarnings("rawtypes")
		HashMap hm = (HashMap)selectedItem;
        // Get the description at this Hashmap and return it
        return (CharSequence)hm.get("description");
    }

}
