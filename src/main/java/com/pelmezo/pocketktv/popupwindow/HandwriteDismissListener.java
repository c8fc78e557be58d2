/*
 * Clears AppState.handwriteShowing whenever the handwriting popup it is attached to is dismissed.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.widget.PopupWindow;

import com.pelmezo.pocketktv.data.AppState;

class HandwriteDismissListener implements PopupWindow.OnDismissListener {
	final HandwritePopup owner;
	HandwriteDismissListener(HandwritePopup owner){
		this.owner = owner;
	}
	@Override
	public void onDismiss() {
		AppState.handwriteShowing = false;
	}
}
