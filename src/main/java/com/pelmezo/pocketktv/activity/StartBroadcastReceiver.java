/*
 * Updates StartActivity's views and flags according to the int extra of each broadcast it
 * receives, working on the activity it was built with.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

import com.pelmezo.pocketktv.data.AppState;

public class StartBroadcastReceiver extends BottomBroadcastReceiver {
	final StartActivity activity;
	
	public StartBroadcastReceiver(StartActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Values 45, 46 and 48 swap the status image, and 48 also sets demonstrateMode. Value 52
		// redraws progress from AppState.downloadProgress, and any other value is ignored.
		switch (intent.getExtras().getInt("STARTACTIVITYINFO")) {
		case 45:
			activity.statusImage.setBackgroundResource(R.drawable.start_connect);
			break;
		case 46:
			activity.statusImage.setBackgroundResource(R.drawable.start_insert);
			break;
		case 48:
			activity.demonstrateMode = true;
			activity.statusImage.setBackgroundResource(R.drawable.start_insert);
			break;
		case 52:
			activity.showProgress(AppState.downloadProgress);
			break;
		default:
			break;
		}
	}
}
