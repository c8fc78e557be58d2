/*
 * Refreshes the owning top-list popup's adapter when a broadcast carries TOPLIBINFO 41; any other
 * value is ignored.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TopLibBroadcastReceiver extends BroadcastReceiver {

	final PW_TopLib topLib;

	public TopLibBroadcastReceiver(PW_TopLib pw_toplib){
		super();
		topLib = pw_toplib;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int action = intent.getExtras().getInt("TOPLIBINFO");
		switch (action) {
        case 41:
           topLib.adapter.notifyDataSetChanged();
			break;
		}
	}

}
