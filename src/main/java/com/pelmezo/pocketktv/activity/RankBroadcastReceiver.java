/*
 * Receiver for the rank screen that keeps a typed RankActivity reference and leaves the handling
 * of each broadcast to BottomBroadcastReceiver.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

public class RankBroadcastReceiver extends BottomBroadcastReceiver {
	
	final RankActivity activity;
	
	public RankBroadcastReceiver(RankActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

}
