/*
 * Handles touches on the two buttons of a start dialog. Pressing swaps in the pressed background.
 * Releasing restores the background and dismisses the dialog, then either starts
 * PackageDownloadTask and shows the percent and digit images, or sends message 48 to
 * BroadCastServer's handler and sets delayMillis to 0.
 */
package com.pelmezo.pocketktv.activity;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.services.BroadCastServer;

class StartDialogTouchListener implements View.OnTouchListener {
	
	final StartActivity activity;
	AlertDialog dialog;
	
	StartDialogTouchListener(StartActivity activity, AlertDialog dialog) {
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
				// The percent and digit images are made visible on the UI thread as soon as the
				// task is queued, while its download runs in the background.
				new PackageDownloadTask(activity).execute();
				
				activity.percentImage.setVisibility(View.VISIBLE);
				activity.hundredsImage.setVisibility(View.VISIBLE);
				activity.tensImage.setVisibility(View.VISIBLE);
				activity.unitsImage.setVisibility(View.VISIBLE);
				break;
			case R.id.dialog_button2:
				BroadCastServer.handler.sendEmptyMessage(48);
				activity.delayMillis = 0;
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
