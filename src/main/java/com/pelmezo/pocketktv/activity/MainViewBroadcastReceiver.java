/*
 * Receives broadcasts for the main view screen and hands each one unchanged to
 * BottomBroadcastReceiver's handling, keeping a typed MainViewActivity reference.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

public class MainViewBroadcastReceiver extends BottomBroadcastReceiver {
	
	final MainViewActivity activity;
	
	public MainViewBroadcastReceiver(MainViewActivity activity) {
		super(activity);
		this.activity = activity;
	}	

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
