package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

public class MainViewActivity$MainViewBroadcastReceiver extends BottomActivity$MyBroadcastReceiver {
	
	final MainViewActivity activity;
	
	public MainViewActivity$MainViewBroadcastReceiver(MainViewActivity activity) {
		super(activity);
		this.activity = activity;
	}	

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
