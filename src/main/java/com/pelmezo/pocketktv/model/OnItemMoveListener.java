package com.pelmezo.pocketktv.model;

public interface OnItemMoveListener {
	
	public void onItemMove(int from, int to);
	
}
