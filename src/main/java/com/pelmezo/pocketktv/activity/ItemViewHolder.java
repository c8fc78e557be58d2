/*
 * Holds the row widgets that PeisongTaocanAdapter looks up once per inflated row, so a recycled
 * row reuses them instead of searching its views again.
 */
package com.pelmezo.pocketktv.activity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class ItemViewHolder {
	public TextView nameView;
	public TextView unitView;
	public TextView availableCountView;
	public TextView selectedCountView;
	public Button flavorButton;
	public ImageButton editButton;
	final PeisongTaocanAdapter adapter;
 
	public ItemViewHolder(PeisongTaocanAdapter adapter) {
		this.adapter = adapter;
	}
	 
}
