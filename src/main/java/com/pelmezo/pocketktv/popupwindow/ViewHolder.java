/*
 * Holds one taste row's name TextView so getView can skip findViewById.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.widget.TextView;

public class ViewHolder {
	public TextView nameView;
	
	final DrinksTastePopup owner;
	public ViewHolder(DrinksTastePopup owner){
		this.owner = owner;
	}
}
