/*
 * Item-click listener for a Drinks_SelectedInfoActivity list; it keeps the activity, but its
 * handler body is empty, so item taps trigger nothing here.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SelectedItemClickListener implements OnItemClickListener {
    final Drinks_SelectedInfoActivity activity; // activity

    SelectedItemClickListener(final Drinks_SelectedInfoActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View parent, int position,
            long id) {
    }
}
