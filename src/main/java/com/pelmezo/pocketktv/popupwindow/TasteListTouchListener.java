/*
 * Records the touch start and end heights on the taste list and sets scrollDirection from them.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

class TasteListTouchListener implements View.OnTouchListener {
	final DrinksTastePopup owner;
	TasteListTouchListener(DrinksTastePopup owner){
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.touchDownY = (int)event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.touchUpY = (int)event.getY();
		}
		// This runs on every event, so the direction matches the current gesture only after
		// ACTION_UP; returning false leaves scrolling to the list.
		if (owner.touchUpY - owner.touchDownY > 0)
			owner.scrollDirection = 1;
		else
			owner.scrollDirection = 0;
		return false;
	}
}
