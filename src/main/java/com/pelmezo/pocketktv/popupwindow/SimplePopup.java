/*
 * Popup registration whose unregister dismisses its window when one exists and clears the global
 * popup-showing flag before the base unregister.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.widget.PopupWindow;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;

public class SimplePopup extends ListenerRegistration {

	private PopupWindow popupWindow;
	
	@Override
	public void unregister(){
		if (popupWindow != null)
			popupWindow.dismiss();
		AppState.popupShowing=false;
		super.unregister();
	}
	
}
