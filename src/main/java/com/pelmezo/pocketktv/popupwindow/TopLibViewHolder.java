/*
 * Caches one top-songs row's three text views so TopLibAdapter can skip repeated lookups.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.widget.TextView;

public class TopLibViewHolder {
	public TextView songNameView;
	public TextView numberView;
	public TextView singerView;
	final TopLibAdapter adapter;

	public TopLibViewHolder(TopLibAdapter adapter) {
		this.adapter = adapter;
	}
}
