/*
 * Refreshes the selected-songs popup when a broadcast carries SELECTEDINFO 41. It rebuilds the
 * song list and the now-playing label, then either notifies the adapter of the change (five or
 * more rows) or sets the adapter on the list again; any other code is ignored.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SelectedBroadcastReceiver extends BroadcastReceiver {
    final SelectedSongsPopup owner;

    SelectedBroadcastReceiver(SelectedSongsPopup owner) {
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        switch (intent.getExtras().getInt("SELECTEDINFO")) {
            case 41:
                owner.reloadSongs();
                owner.refreshPlayingText();
                if (owner.songs.size() >= 5)
                    owner.adapter.notifyDataSetChanged();
                else
                    owner.songList.setAdapter(owner.adapter);
                break;
            default:
                break;
        }

    }
}
