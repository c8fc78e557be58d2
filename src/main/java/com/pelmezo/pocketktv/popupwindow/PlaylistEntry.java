/*
 * Holds one song id in the selected-songs playlist, tied to the popup that owns it.
 */
package com.pelmezo.pocketktv.popupwindow;

public class PlaylistEntry {
    public int songId;
    final SelectedSongsPopup owner;

    public PlaylistEntry(SelectedSongsPopup owner,
                         int songId) {
        this.owner = owner;
        this.songId = songId;
    }

    public int getSongId() {
        return this.songId;
    }
}
