package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Drinks_MemberInfoActivity$Drinks_MemberInfoBroadcastReceiver extends BottomActivity$MyBroadcastReceiver{
	
	public Drinks_MemberInfoActivity$Drinks_MemberInfoBroadcastReceiver(final Drinks_MemberInfoActivity activity){
		super(activity);
		activity3 = activity;
	}
	
	final Drinks_MemberInfoActivity activity3;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Bundle extras = intent.getExtras();
		int cmd = extras.getInt("DRINKS_DRINKSINFO");
		switch(cmd){
		}
	}
}
