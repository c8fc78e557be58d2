/*
 * Handles touches on the room list popup's controls, acting on finger lift. The left and right
 * arrows step the gallery, and the close button, linear area and background slide the popup up.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;

class RoomListTouchListener implements View.OnTouchListener {
	final RoomListPopup popup;

	RoomListTouchListener(RoomListPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press itself does nothing; the action happens on release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			default:
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.roomlist_left:
				popup.gallery.selectPrevious();
				break;
			case R.id.roomlist_right:
				popup.gallery.selectNext();
				Log.d("AndroidKTV", "right....\n");
				break;
			case R.id.roomlist_close:
			case R.id.roomlist_linear:
			case R.id.fangtai_roomlistbackground:
				popup.slideUp(popup.animatedLayout);
				break;
			default:
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
};
