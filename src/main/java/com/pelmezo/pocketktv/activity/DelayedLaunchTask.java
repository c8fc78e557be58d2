package com.pelmezo.pocketktv.activity;

import android.os.AsyncTask;

import com.pelmezo.pocketktv.R;
import com.pelmezo.pocketktv.common.AppState;
import com.pelmezo.pocketktv.database.FavoriteStore;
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
			if((activity.retryCount == 350) && !activity.demonstrateMode) {
				activity.demonstrateMode = true;
				if(AppState.runMode == 1) {
					BroadCastServer.handler.sendEmptyMessage(45);
				} else if(AppState.runMode == 2) {
					BroadCastServer.handler.sendEmptyMessage(46);
				} else if(AppState.runMode == 3) {
					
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
		
		AppState.favorites = new FavoriteStore(activity).loadAll();
		AppState.imageReader = new ActorImageReader();
		AppState.imageReader.initialize();
		
		activity.startActivity(activity.mainIntent);
		activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
		activity.finish();
		return null;
	}
}
