package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmezo.pocketktv.popupwindow.MessagePopup;

public class Drinks_MenuActivity$Drinks_MenuBroadcastReceiver extends BottomActivity$MyBroadcastReceiver{
	
	public Drinks_MenuActivity$Drinks_MenuBroadcastReceiver(final Drinks_MenuActivity activity){
		super(activity);
		activity4 = activity;
	}
	
	final Drinks_MenuActivity activity4;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Bundle extras = intent.getExtras();
		int msg = extras.getInt("DRINKS_MENUINFO");
		switch(msg){
		case 57:
			MessagePopup msgPop = new MessagePopup(context, null, "提交成功！", 2);
			break;
		default:
			break;
		}
	}
}
