/*
 * Applies the tapped taste text to the drink record chosen by the popup's category, sends a
 * category-specific message code to BroadCastServer.handler and dismisses the popup.
 */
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
		// Null rows and empty-text rows, including the padding that loadTastes adds, are ignored
		// and the popup stays open.
		if (s == null) {
			return;
		}
		if (s.getText().equals("")) {
			return;
		}
		
		switch (owner.category) {
		case 0:
			AppState.tempDrinks.getAt(0).setNote(s.getText());
			BroadCastServer.handler
					.sendEmptyMessage(58);
			break;
		case 1:
			AppState.selectedDrinks.getAt(AppState.currentDrinkIndex).setNote(s.getText());
			// The index and current drink are reset only after the write that uses the index.
			AppState.currentDrinkIndex = 0;
			AppState.currentDrink = null;
			BroadCastServer.handler
					.sendEmptyMessage(59);
			break;
		case 2:
			AppState.mediaFiles.get(AppState.selectedDrinkIndex)
					.setPath(s.getText());
			AppState.selectedDrinkIndex = 0;
			AppState.selectedDrink = null;
			BroadCastServer.handler
					.sendEmptyMessage(60);
			break;
		}
		owner.unregister();
	}
}
