package com.pelmezo.pocketktv.model;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DraggableFlingListener extends GestureDetector.SimpleOnGestureListener {
	
	final DraggableListView listView;
	
	DraggableFlingListener(DraggableListView listView) {
		this.listView = listView;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (listView.dragImageView == null) {			
			return false;
		}
		
		// a fast fling ending in the right third of the drag image
		if (velocityX > 1000) {
			Rect rect = listView.tempRect;
			listView.dragImageView.getDrawingRect(rect);
			if (e2.getX() > rect.right * 2 / 3) {
				listView.stopDrag();				
				listView.itemSelectListener.onItemSelect(listView.dragPosition);
				listView.finishDrag(true);
			}
		}
		
		return true;
	}

}
