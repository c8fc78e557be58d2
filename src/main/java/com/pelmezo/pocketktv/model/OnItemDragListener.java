package com.pelmezo.pocketktv.model;

public interface OnItemDragListener {
	
	public void onItemDrag(int from, int to);
	
}
