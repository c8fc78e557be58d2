/*
 * Runs on a background thread as a timed splash delay. It counts the activity's retryCount up to
 * delayMillis in 10 ms sleeps and fires a one-time startup step partway through. It then loads
 * favorites into AppState, opens the actor image reader, launches the activity's mainIntent and
 * finishes the current screen.
 */
package com.pelmezo.pocketktv.activity;

import android.os.AsyncTask;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.db.FavoriteStore;
import com.pelmezo.pocketktv.actorimage.ActorImageReader;
import com.pelmezo.pocketktv.services.BroadCastServer;

class DelayedLaunchTask extends AsyncTask<Object, Void, Void>{
	
	final StartActivity activity;
	
	DelayedLaunchTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Object... arg0) {
		activity.retryCount = 0;
		
		/* 每10毫秒计数一次，直到达到 delayMillis */
		while(activity.retryCount <= activity.delayMillis) {
			// At count 350, about 3.5 s in at 10 ms per step, the mode-specific message and
			// StartupTask fire. Setting demonstrateMode first keeps them from firing again on
			// later counts.
			if((activity.retryCount == 350) && !activity.demonstrateMode) {
				activity.demonstrateMode = true;
				if(AppState.serverMode == 1) {
					BroadCastServer.handler.sendEmptyMessage(45);
				} else if(AppState.serverMode == 2) {
					BroadCastServer.handler.sendEmptyMessage(46);
				} else if(AppState.serverMode == 3) {
					
				}
				new StartupTask(activity).execute();
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.retryCount++;
		}
		
		AppState.favorites = new FavoriteStore(activity).getAllMedias();
		AppState.imageReader = new ActorImageReader();
		AppState.imageReader.open();
		
		activity.startActivity(activity.mainIntent);
		activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
		activity.finish();
		return null;
	}
}
