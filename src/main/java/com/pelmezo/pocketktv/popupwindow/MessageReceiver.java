/*
 * Receives the popup's message broadcast and reads the int extra "MESSAGEINFO". Code 49 sets
 * AppState.roomConfigReceived, which ends CountdownTask's retry loop; every other code, including
 * the 0 that a missing key gives, is ignored.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelmezo.pocketktv.data.AppState;

class MessageReceiver extends BroadcastReceiver{
	final MessagePopup popup;
	MessageReceiver(MessagePopup popup){
		this.popup = popup;
	}
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Bundle data = intent.getExtras();
		Log.d("AndroidKTV","MyBroadcastReceiver_message"+"\n");
        
		switch(data.getInt("MESSAGEINFO")){
		case 49:
			if(!AppState.roomConfigReceived)
				AppState.roomConfigReceived = true;
			break;
		default:
			break;
		
		}
	}
	
}
