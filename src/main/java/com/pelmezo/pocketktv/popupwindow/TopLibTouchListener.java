/*
 * Closes the top-songs popup when its background or close button is released, unless the list is
 * still scrolling.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;

class TopLibTouchListener implements View.OnTouchListener {
	final PW_TopLib topLib;

	TopLibTouchListener(PW_TopLib lib) {
		super();
		this.topLib = lib;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.toplib_background:
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// at either end of the list a touch no longer counts as scrolling
			if (topLib.firstVisibleItem == 0) {
				topLib.isScrolling = false;
			} else if (topLib.firstVisibleItem + topLib.visibleItemCount >= topLib.totalItemCount) {
				topLib.isScrolling = false;
			}
			// A release during a scroll away from either end is left alone. Every path returns
			// false, so the touched view's own touch handling still runs.
			if (topLib.isScrolling) {
				return false;
			}
			switch (view.getId()) {
			case R.id.toplib_background:
			case R.id.toplib_close:
				topLib.unregister();
				break;
			}
		}
		return false;
	}
}
