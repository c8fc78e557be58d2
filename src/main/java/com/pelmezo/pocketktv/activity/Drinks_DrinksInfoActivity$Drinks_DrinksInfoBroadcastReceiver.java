package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Drinks_DrinksInfoActivity$Drinks_DrinksInfoBroadcastReceiver extends BottomActivity$MyBroadcastReceiver{
	
	public Drinks_DrinksInfoActivity$Drinks_DrinksInfoBroadcastReceiver(final Drinks_DrinksInfoActivity activity){
		super(activity);
		activity2 = activity;
	}
	
	final Drinks_DrinksInfoActivity activity2;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Bundle extras = intent.getExtras();
		int cmd = extras.getInt("DRINKS_DRINKSINFO");
		switch(cmd){

		}
	}
}
