/*
 * The first touch switches the start screen into demonstrate mode, sets delayMillis to
 * Integer.MAX_VALUE and shows the version dialog. Any later touch does nothing.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;

class StartTouchListener implements View.OnTouchListener {

	final StartActivity activity;
	
	StartTouchListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!activity.demonstrateMode) {
			activity.demonstrateMode = true;
			activity.delayMillis = Integer.MAX_VALUE;// 延时设置为Max
			activity.showSelectVersionDialog();
		}
		return false;
	}

}
