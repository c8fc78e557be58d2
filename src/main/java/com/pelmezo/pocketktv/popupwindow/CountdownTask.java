/*
 * Runs on a background thread and keeps restarting the UDP service until
 * AppState.roomConfigReceived turns true or popup.countdown runs out, posting queueRequestTask to
 * the popup's handler each round. It then posts hideTask after loading standby media, or stops the
 * service and posts failTask.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.os.AsyncTask;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.UdpServiceManager;

class CountdownTask extends AsyncTask<Integer, Void, String> {  
	final MessagePopup popup;
	CountdownTask(MessagePopup popup){
		this.popup = popup;
	}

	@Override  
	protected String doInBackground(Integer... delayMs) {  
		// Clears any earlier flag so the loop does at least one round; MessageReceiver sets it
		// again.
		AppState.roomConfigReceived = false;
		// restart the service until the room config arrives or the attempts run out
		while(!AppState.roomConfigReceived && popup.countdown > 0){
			popup.countdown--;
			UdpServiceManager.stopService();
			UdpServiceManager.startService();
			try {
				Thread.sleep(delayMs[0]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			popup.handler.post(popup.queueRequestTask);
			try {
				Thread.sleep(delayMs[0]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The flag check also counts a config that arrived during the last round, after countdown
		// hit 0.
		if(popup.countdown > 0 || AppState.roomConfigReceived){
			RoomOrderHelper.loadStandbyMedia();
			popup.handler.post(popup.hideTask);
		}else{
			UdpServiceManager.stopService();
			popup.handler.post(popup.failTask);
		}
		return "执行完毕";  
	}
}
