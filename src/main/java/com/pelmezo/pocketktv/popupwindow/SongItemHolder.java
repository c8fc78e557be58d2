/*
 * Caches one playlist row's title and singer labels and its delete and top buttons, along with the
 * adapter the row belongs to.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.widget.ImageButton;
import android.widget.TextView;

public class SongItemHolder {
    public TextView titleText;
    public TextView singerText;
    public ImageButton deleteButton;
    public ImageButton topButton;
    final PlaylistAdapter adapter;

    public SongItemHolder(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }
}
