/*
 * Acts on the integer command in the broadcast's "ROOMLISTANDVERIFY" extra. Command 55 slides the
 * popup up, command 51 refreshes the room list, and other values are ignored.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class RoomListReceiver extends BroadcastReceiver {

	final RoomListPopup popup;

	RoomListReceiver(RoomListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		int command = extras.getInt("ROOMLISTANDVERIFY");
		switch (command) {
		case 55:
			popup.slideUp(popup.animatedLayout);
			break;
		case 51:
			// The adapter may not exist yet when the broadcast arrives.
			if (popup.adapter != null)
				popup.adapter.notifyDataSetChanged();
			break;
		}
	}
}
