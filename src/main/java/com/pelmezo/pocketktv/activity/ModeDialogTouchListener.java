/*
 * Handles touches on the mode dialog's two buttons. Pressing shows the pressed background.
 * Releasing restores the background and dismisses the dialog, then either exits the app (button1)
 * or sets serverMode to 2 and runs StartupTask (button2).
 */
package com.pelmezo.pocketktv.activity;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;

class ModeDialogTouchListener implements View.OnTouchListener {
	
	final StartActivity activity;
	AlertDialog dialog;
	
	ModeDialogTouchListener(StartActivity activity, AlertDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			arg0.setBackgroundResource(R.drawable.dialog_button_down);
			switch (arg0.getId()) {
			case R.id.dialog_button1:
				
				break;
			case R.id.dialog_button2:
				
				break;
			default:
				break;
			}
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			arg0.setBackgroundResource(R.drawable.dialog_button);
			dialog.dismiss();
			switch (arg0.getId()) {
			case R.id.dialog_button1:
				dialog.dismiss();
				AppState.exitApp();
				break;
			case R.id.dialog_button2:
				dialog.dismiss();
				AppState.serverMode = 2;
				new StartupTask(activity).execute();
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after this listener.
		return false;
	}
}
