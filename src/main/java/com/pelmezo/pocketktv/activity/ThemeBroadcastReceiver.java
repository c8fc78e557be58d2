/*
 * Receives broadcasts for the theme screen and passes each one unchanged to
 * BottomBroadcastReceiver's handling, holding a typed ThemeActivity reference.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

public class ThemeBroadcastReceiver extends
		BottomBroadcastReceiver {

	final ThemeActivity activity;

	public ThemeBroadcastReceiver(ThemeActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

}
