package com.pelmezo.pocketktv.model;

public interface OnPositionChangeListener {
	
	public void onPositionChange(int from, int to);
	
}
