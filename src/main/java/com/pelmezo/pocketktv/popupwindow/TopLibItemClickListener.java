/*
 * Handles taps in the top-songs list by sending the tapped AppState.topList entry to
 * RoomOrderHelper.sendSongInsert.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.View;
import android.widget.AdapterView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class TopLibItemClickListener implements AdapterView.OnItemClickListener {
	final PW_TopLib topLib;

	TopLibItemClickListener(PW_TopLib lib) {
		super();
		this.topLib = lib;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Rows with user id -1 are the blank rows drawn by TopLibAdapter, so taps on them do
		// nothing.
		if (AppState.topList
				.get(position).getUserId() != -1) {
			RoomOrderHelper
					.sendSongInsert(AppState.topList
							.get(position));
		}
	}
}
