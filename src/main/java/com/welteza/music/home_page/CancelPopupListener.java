/*
 * On any click, finishes the PopUpGuestUser passed in at construction, closing the popup and
 * leaving the clicked view unused.
 */
package com.welteza.music.home_page;

import android.view.View;

/**
 * "Cancel" on the guest popup: closes it.
 */
public class CancelPopupListener implements View.OnClickListener {

    PopUpGuestUser activity;

    public CancelPopupListener(PopUpGuestUser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
