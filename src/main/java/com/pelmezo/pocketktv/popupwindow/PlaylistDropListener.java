/*
 * Moves a dragged entry within the owner's adapter, refreshes the list, then reports the move to
 * the room.
 */
package com.pelmezo.pocketktv.popupwindow;

import com.pelmezo.pocketktv.model.OnItemDragListener;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class PlaylistDropListener implements OnItemDragListener {
    final SelectedSongsPopup owner;

    PlaylistDropListener(SelectedSongsPopup owner) {
        this.owner = owner;
    }

    public void onItemDrag(int from, int to) {
        PlaylistEntry entry = owner.adapter.getEntry(from);
        owner.adapter.remove(entry);
        owner.adapter.insert(entry, to);
        owner.adapter.notifyDataSetChanged();
        // Positions are shifted to 1-based, so a drag from index 0 to 2 sends 1 and 3.
        RoomOrderHelper.sendSongMove(from + 1, to + 1, true);
    }
}
