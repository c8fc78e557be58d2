package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

public class RankActivity$RankBroadcastReceiver extends BottomActivity$MyBroadcastReceiver {
	
	final RankActivity activity14;
	
	public RankActivity$RankBroadcastReceiver(RankActivity activity) {
		super(activity);
		this.activity14 = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

}
