/*
 * Makes a dialog button look pressed while held, then on release restores its look and dismisses
 * the dialog. Releasing dialog_button1 also calls AppState.onDialogConfirm.
 */
package com.pelmezo.pocketktv.activity;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;

class DialogButtonTouchListener implements View.OnTouchListener {

	final BottomActivity activity;
	
	AlertDialog dialog;
	
	DialogButtonTouchListener(BottomActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.dialog_button_down);
			switch (v.getId()) {
			default:
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.dialog_button);
			// The dialog is dismissed on every release, whichever button it was.
			dialog.dismiss();
			switch (v.getId()) {
			case R.id.dialog_button1:
				AppState.onDialogConfirm();
				break;
			default:
				break;
			}
		}
		// Returning false leaves the touch event unconsumed.
		return false;
	}

}
