package com.pelmezo.pocketktv.model;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final MyGallery gallery;
	
	public GalleryGestureListener(MyGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return super.onDoubleTapEvent(e);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		System.out.println("onDown");
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		System.out.println("onFling");
		if (!(Math.abs(e1.getX() - e2.getX()) > 300))
		{
			for (int i = 0; i < 80; i++)
				gallery.linkedGallery.onScroll(e1, e2, velocityX > 0 ? -30 : 30, 0);
				
		}
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		System.out.println("onScroll");
		return gallery.linkedGallery.onScroll(e1, e2, distanceX, distanceY);
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		super.onShowPress(e);
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return super.onSingleTapConfirmed(e);
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
	    return gallery.linkedGallery.onSingleTapUp(e);
	}
	
}
