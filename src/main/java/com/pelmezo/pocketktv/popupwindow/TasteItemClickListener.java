package com.pelmezo.pocketktv.popupwindow;

import android.view.View;
import android.widget.AdapterView;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.TextRecord;
import com.pelmezo.pocketktv.services.BroadCastServer;

class TasteItemClickListener implements AdapterView.OnItemClickListener {
	final DrinksTastePopup owner;
	TasteItemClickListener(DrinksTastePopup owner){
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextRecord s = AppState.tastes.get(position);
		if (s == null) {
			return;
		}
		if (s.getText().equals("")) {
			return;
		}
		
		switch (owner.category) {
		case 0:
			AppState.primaryTasteGroups.getGroup(0).setTaste(s.getText());
			BroadCastServer.handler
					.sendEmptyMessage(58);
			break;
		case 1:
			AppState.tasteGroupLists.getGroup(AppState.selectedTasteGroupIndex).setTaste(s.getText());
			AppState.selectedTasteGroupIndex = 0;
			AppState.selectedTasteGroup = null;
			BroadCastServer.handler
					.sendEmptyMessage(59);
			break;
		case 2:
			AppState.mediaFiles.get(AppState.selectedMediaIndex)
					.setPath(s.getText());
			AppState.selectedMediaIndex = 0;
			AppState.selectedMedia = null;
			BroadCastServer.handler
					.sendEmptyMessage(60);
			break;
		}
		owner.unregister();
	}
}
