package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmezo.pocketktv.popupwindow.MessagePopup;

public class Drinks_MenuStaffActivity$Drinks_MenuBroadcastReceiver extends BottomActivity$MyBroadcastReceiver{
	
	public Drinks_MenuStaffActivity$Drinks_MenuBroadcastReceiver(final Drinks_MenuStaffActivity activity){
		super(activity);
		activity5 = activity;
	}
	
	final Drinks_MenuStaffActivity activity5;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Bundle extras = intent.getExtras();
		int msg = extras.getInt("DRINKS_MENUSTAFFINFO");
		switch(msg){
		case 57:
			MessagePopup msgPop = new MessagePopup(context, null, "提交成功！", 2);
			break;
		default:
			break;
		}
	}
}
