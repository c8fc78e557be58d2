package com.pelmezo.pocketktv.model;

public interface OnItemSelectListener {
	
	public void onItemSelect(int position);
	
}
