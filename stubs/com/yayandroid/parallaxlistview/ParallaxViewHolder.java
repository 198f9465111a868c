// Stand-in for ParallaxListView's view holder (com.yayandroid.parallaxlistview.ParallaxViewHolder,
// not served): a plain holder of the row view.
package com.yayandroid.parallaxlistview;

import android.view.View;

public class ParallaxViewHolder {
    public View itemView;

    public ParallaxViewHolder() {
    }
}
