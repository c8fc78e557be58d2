/*
 * Dismisses the taste popup when a touch is released on its background view.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;

class BackgroundTouchListener implements View.OnTouchListener {
	final DrinksTastePopup owner;
	BackgroundTouchListener(DrinksTastePopup owner){
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.drinks_tasteinfo_background:
				owner.unregister();
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
