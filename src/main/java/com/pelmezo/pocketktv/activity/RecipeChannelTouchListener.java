/*
 * Records the finger's Y on press and on release, then sets scrollDirection to 1 when the release
 * point is below the press point and 0 otherwise. The comparison runs on every event, so during a
 * new gesture it uses the previous gesture's release Y. Returning false lets the list still
 * scroll.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class RecipeChannelTouchListener implements OnTouchListener {
	final Drinks_RecipeChannelInfoActivity activity;
	
	RecipeChannelTouchListener(Drinks_RecipeChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchDownY = (int) event.getY();
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			activity.touchUpY = (int) event.getY();
		}
		if(activity.touchUpY  - activity.touchDownY > 0) {
			activity.scrollDirection = 1;
		} else {
			activity.scrollDirection = 0;
		}
		
		return false;
	}
}
