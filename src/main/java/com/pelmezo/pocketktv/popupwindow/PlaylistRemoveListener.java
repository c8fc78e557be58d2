/*
 * Removes the playlist entry at the selected index from the owner's adapter. No room request is
 * sent here.
 */
package com.pelmezo.pocketktv.popupwindow;

import com.pelmezo.pocketktv.model.OnItemSelectListener;

class PlaylistRemoveListener implements OnItemSelectListener {
    final SelectedSongsPopup owner;

    PlaylistRemoveListener(SelectedSongsPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelect(int i) {
        owner.adapter.remove(owner.adapter.getEntry(i));
    }

}
