/*
 * Caches one row's name TextView so a recycled row can be rebound without looking the view up
 * again.
 */
package com.pelmezo.pocketktv.activity;

import android.widget.TextView;

public class RecipeViewHolder {
	
	final Drinks_RecipeChannelInfoActivity activity;
	public RecipeViewHolder(Drinks_RecipeChannelInfoActivity activity) {
		this.activity = activity;
	}

	public TextView nameText; 

}
