/*
 * Receiver for the drinks menu. After the base BottomBroadcastReceiver handling, it reads the int
 * extra DRINKS_MENUINFO and, only for the value 57, opens a MessagePopup with a fixed success
 * text. A missing extra reads as 0 and falls to the default branch, which does nothing.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmezo.pocketktv.popupwindow.MessagePopup;

public class Drinks_MenuBroadcastReceiver extends BottomBroadcastReceiver{
	
	public Drinks_MenuBroadcastReceiver(final Drinks_MenuActivity activity){
		super(activity);
		this.activity = activity;
	}
	
	final Drinks_MenuActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Bundle extras = intent.getExtras();
		int msg = extras.getInt("DRINKS_MENUINFO");
		switch(msg){
		case 57:
			new MessagePopup(context, null, "提交成功！", 2);
			break;
		default:
			break;
		}
	}
}
