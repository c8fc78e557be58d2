/*
 * Completes closing the room list when its slide-up animation ends. It dismisses the popup and
 * clears its animating flag. If AppState.roomIp now differs from the room at opening and is not
 * empty, it also resets the shared room state, unregisters every listener registration and
 * finishes the stacked activities.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

import com.pelmezo.pocketktv.activity.R;

class RoomListAnimationListener implements Animation.AnimationListener {
	final RoomListPopup popup;

	RoomListAnimationListener(RoomListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		popup.unregister();
		popup.animating = false;

		// a different room was chosen: reset state and close the open screens
		if (!com.pelmezo.pocketktv.data.AppState.roomIp.equals(popup.initialRoomIp) && !com.pelmezo.pocketktv.data.AppState.roomIp.equals("")) {
			synchronized (com.pelmezo.pocketktv.data.AppState.roomState) {
				com.pelmezo.pocketktv.data.AppState.roomState.reset();
			}
			synchronized (com.pelmezo.pocketktv.data.AppState.registrations) {
				// The loop walks from the end and rechecks the size, so an index that no longer
				// exists after the list shrinks during the loop is skipped instead of read out of
				// range.
				for (int i = com.pelmezo.pocketktv.data.AppState.registrations.size() - 1; i >= 0; i--) {
					if (i >= com.pelmezo.pocketktv.data.AppState.registrations.size())
						continue;
					if (com.pelmezo.pocketktv.data.AppState.registrations.get(i) != null) {
						com.pelmezo.pocketktv.data.AppState.registrations.get(i).unregister();
					}
				}
			}
			synchronized (com.pelmezo.pocketktv.data.AppState.activityStack) {
				// Unless the current activity id is 10, every activity above index 0 is finished
				// with no transition animation, and the bottom activity is kept.
				if (com.pelmezo.pocketktv.data.AppState.currentActivityId != 10) {
					for (int i = com.pelmezo.pocketktv.data.AppState.activityStack.size() - 1; i >= 1; i--) {
						if (i >= com.pelmezo.pocketktv.data.AppState.activityStack.size())
							continue;
						if (com.pelmezo.pocketktv.data.AppState.activityStack.get(i) != null) {
							com.pelmezo.pocketktv.data.AppState.activityStack.get(i).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
							com.pelmezo.pocketktv.data.AppState.activityStack.get(i).finish();
						}
					}
				}
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
};
