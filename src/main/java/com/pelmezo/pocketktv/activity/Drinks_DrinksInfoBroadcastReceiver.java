/*
 * Receiver for the drink details screen. After the base BottomBroadcastReceiver handling, it reads
 * the int extra DRINKS_DRINKSINFO, which is 0 when absent. The switch has no cases, so no value
 * leads to anything more.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Drinks_DrinksInfoBroadcastReceiver extends BottomBroadcastReceiver{
	
	public Drinks_DrinksInfoBroadcastReceiver(final Drinks_DrinksInfoActivity activity){
		super(activity);
		this.activity = activity;
	}
	
	final Drinks_DrinksInfoActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Bundle extras = intent.getExtras();
		int cmd = extras.getInt("DRINKS_DRINKSINFO");
		switch(cmd){

		}
	}
}
