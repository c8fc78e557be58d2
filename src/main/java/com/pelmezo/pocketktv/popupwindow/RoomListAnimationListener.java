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
		if (!com.pelmezo.pocketktv.data.AppState.currentRoomCode.equals(popup.savedRoomId) && !com.pelmezo.pocketktv.data.AppState.currentRoomCode.equals("")) {
			synchronized (com.pelmezo.pocketktv.data.AppState.roomSession) {
				com.pelmezo.pocketktv.data.AppState.roomSession.reset();
			}
			synchronized (com.pelmezo.pocketktv.data.AppState.popups) {
				for (int i = com.pelmezo.pocketktv.data.AppState.popups.size() - 1; i >= 0; i--) {
					if (i >= com.pelmezo.pocketktv.data.AppState.popups.size())
						continue;
					if (com.pelmezo.pocketktv.data.AppState.popups.get(i) != null) {
						com.pelmezo.pocketktv.data.AppState.popups.get(i).unregister();
					}
				}
			}
			synchronized (com.pelmezo.pocketktv.data.AppState.activities) {
				if (com.pelmezo.pocketktv.data.AppState.menuTag != 10) {
					for (int i = com.pelmezo.pocketktv.data.AppState.activities.size() - 1; i >= 1; i--) {
						if (i >= com.pelmezo.pocketktv.data.AppState.activities.size())
							continue;
						if (com.pelmezo.pocketktv.data.AppState.activities.get(i) != null) {
							com.pelmezo.pocketktv.data.AppState.activities.get(i).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
							com.pelmezo.pocketktv.data.AppState.activities.get(i).finish();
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
