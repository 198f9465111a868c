// Stand-in for Google+'s +1 button (com.google.android.gms.plus.PlusOneButton; play-services-plus is
// not served and the service is gone): it only shows the inactive +1 icon.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PlusOneButton extends ImageView {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The URL and activity request code are kept by the real button for the +1 flow; unused here. */
    public void initialize(String url, int activityRequestCode) {
        setImageResource(R.drawable.ic_plusone_standard_off_client);
    }
}
