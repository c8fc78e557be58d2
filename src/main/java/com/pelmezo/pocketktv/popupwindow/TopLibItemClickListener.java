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
		if (AppState.topLibSongs
				.get(position).getUserID() != -1) {
			RoomOrderHelper
					.sendSongInsert(AppState.topLibSongs
							.get(position));
		}
	}
}
