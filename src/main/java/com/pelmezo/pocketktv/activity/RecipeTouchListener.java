package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class RecipeTouchListener implements OnTouchListener {

	final Drinks_RecipeInfoActivity activity;

	RecipeTouchListener(Drinks_RecipeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.lastPosition = (int)(event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.lastOffset = (int)event.getY();
		}
		
		if(activity.lastOffset - activity.lastPosition > 0) {
			activity.selectedIndex = 1;
		} else {
			activity.selectedIndex = 0;
		}
		return false;
	}
}
