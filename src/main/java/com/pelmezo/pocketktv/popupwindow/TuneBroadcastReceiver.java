/*
 * Updates the Tune popup's text views from AppState.playerState when a broadcast carries VIDEOINFO
 * 13 (volume), 15 (tones) or 19 (mic); any other value is ignored.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmezo.pocketktv.data.AppState;

public class TuneBroadcastReceiver extends BroadcastReceiver {

	final Tune owner;

	public TuneBroadcastReceiver(Tune tune) {
		super();
		owner = tune;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int action = intent.getExtras().getInt("VIDEOINFO");
		switch (action) {
		case 13:
			owner.volumeText.setText(AppState.playerState.getVolume() + "");
			break;
		case 15:
			owner.tonesText.setText(AppState.playerState.getTones() + "");
			break;
		case 19:
			/**
			 * 根据大于就降，小于就升提示语
			 * **/
			if(AppState.lastMic > AppState.playerState.getMic()){
				owner.micText.setText("-");
			}else if(AppState.lastMic < AppState.playerState.getMic()){
				owner.micText.setText("+");
			}
			// The stored level becomes the base for the next mic broadcast.
			AppState.lastMic = AppState.playerState.getMic();
			break;
		}
	}

}
