/*
 * Binds the song list shared with SelectedSongsPopup to rows of the selected_items layout, reusing
 * rows through a SongItemHolder kept as the view tag. Each row shows the title and singer from
 * AppState.mediaCache and gets top and delete buttons wired to SongButtonTouchListener with the
 * row's position; entries with id -1, or with no cached media, show as blank rows with hidden
 * buttons.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.PacketHeader;

class PlaylistAdapter extends ArrayAdapter {
    final SelectedSongsPopup owner;
    /**
     * These hold the last row bound by getView. Both are overwritten on every call, so they only
     * ever refer to the most recent row.
     */
    View convertView;
    SongItemHolder holder;

    PlaylistAdapter(SelectedSongsPopup owner) {
        // The adapter is built on owner.songs itself, so changes the popup makes to that list show
        // up after notifyDataSetChanged.
        super(owner.context, R.layout.selected_items, owner.songs);
        this.owner = owner;
    }

    public PlaylistEntry getEntry(int i) {
        return (PlaylistEntry) super.getItem(i);
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        convertView = view;

        // A fresh row is inflated and its child views are looked up once; a reused row takes its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.context).inflate(
                    R.layout.selected_items, viewGroup, false);

            holder = new SongItemHolder(this);
            holder.singerText = (TextView) convertView
                    .findViewById(R.id.selected_singer);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.selected_songname);
            holder.deleteButton = (ImageButton) convertView
                    .findViewById(R.id.selected_del);
            holder.topButton = (ImageButton) convertView
                    .findViewById(R.id.selected_top);
            convertView.setTag(holder);
        } else
            holder = (SongItemHolder) convertView.getTag();

        PlaylistEntry entry = owner.songs.get(position);
        if (entry != null) {
            int songId = entry.getSongId();
            // -1 marks a padding row that reloadSongs adds to reach five rows.
            if (songId == -1) {
                holder.topButton.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.titleText.setText("");
                holder.singerText.setText("");
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                // The first queued song is already at the top, so its top button is hidden.
                if(position == 0)
                    holder.topButton.setVisibility(View.INVISIBLE);
                else
                    holder.topButton.setVisibility(View.VISIBLE);
                // Cache keys are the song id as a string; for example, id 12 is looked up as "12".
                PacketHeader media = AppState.mediaCache.get("" + songId);
                if (media != null) {
                    holder.titleText.setText(media.getTitle());
                    holder.singerText.setText(media.getExtra(0));
                    // The buttons are made non-focusable so that a ListView row holding them still
                    // receives item clicks.
                    holder.topButton.setFocusable(false);
                    holder.deleteButton.setFocusable(false);
                    // New listeners are set on each bind, so a reused row acts on its current
                    // position and not on the one it was first built for.
                    holder.topButton
                            .setOnTouchListener(new SongButtonTouchListener(
                                    this, position, holder));
                    holder.deleteButton
                            .setOnTouchListener(new SongButtonTouchListener(
                                    this, position, holder));
                } else {
                    holder.topButton.setVisibility(View.INVISIBLE);
                    holder.deleteButton.setVisibility(View.INVISIBLE);
                    holder.titleText.setText("");
                    holder.singerText.setText("");
                }
            }
        }

        return convertView;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
