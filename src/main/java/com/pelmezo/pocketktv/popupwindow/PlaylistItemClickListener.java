/*
 * Listens for taps on playlist rows and only prints a marker line to standard output. The position
 * and id are ignored.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final SelectedSongsPopup owner;

    PlaylistItemClickListener(SelectedSongsPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        System.out.println("onItemClick");
    }
}
