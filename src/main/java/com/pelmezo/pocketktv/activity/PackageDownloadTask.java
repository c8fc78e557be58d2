/*
 * Fetches actor images in the background, over serial when serverMode is 3 or over HTTP when it is
 * 1, then saves the configuration through RoomOrderHelper.
 */
package com.pelmezo.pocketktv.activity;

import android.os.AsyncTask;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.actorimage.ActorImageLoader;

class PackageDownloadTask extends AsyncTask<Integer, Void, String> {
	
	final StartActivity activity;
	
	PackageDownloadTask(StartActivity activity) {
		this.activity = activity;
	}
	
	protected String runDownload(Integer... params) {
		
		if(AppState.serverMode == 3) {
			ActorImageLoader.downloadImageSerial();
    	} else if(AppState.serverMode == 1) {
    		ActorImageLoader.downloadImageHttp();
    	}
		
		RoomOrderHelper.saveConfig(activity);
		
		// Resetting delayMillis to 0 after the save releases the wait that StartupTask set to
		// Integer.MAX_VALUE; other modes skip the download but still save.
		activity.delayMillis = 0;
		return null;
	}
	
	@Override
    protected String doInBackground(Integer... params) {
        return runDownload(params);
    }
}
