/*
 * Fills the handwriting popup's slots with a result, one character per slot, then calls
 * resetPages(0) on its NewSongActivity context.
 */
package com.pelmezo.pocketktv.popupwindow;

import com.pelmezo.pocketktv.activity.NewSongActivity;
import com.pelmezo.pocketktv.model.ResultListener;

class HandwriteUpdateListener implements ResultListener {
	final HandwritePopup owner;
	HandwriteUpdateListener(HandwritePopup owner){
		this.owner = owner;
	}
	@Override
	public void onResult(String result) {
		owner.refreshTopText();
		// Slots past the result are blanked; for example, "ab" over four slots gives "a", "b", "",
		// "".
		for (int i = 0; i < owner.slotCount; i ++) {
			if (i < result.length()) {
				owner.textViews[i].setText(result.substring(i, i+1));
			} else {
				owner.textViews[i].setText("");
			}
		}
		((NewSongActivity)owner.context).resetPages(0);
	}
}
