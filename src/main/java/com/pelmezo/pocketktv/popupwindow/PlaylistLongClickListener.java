/*
 * Prints a marker line to standard output when a playlist row is long-pressed.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.View;
import android.widget.AdapterView;

class PlaylistLongClickListener implements AdapterView.OnItemLongClickListener {
    final SelectedSongsPopup owner;

    PlaylistLongClickListener(SelectedSongsPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        System.out.println("onItemLong");
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
