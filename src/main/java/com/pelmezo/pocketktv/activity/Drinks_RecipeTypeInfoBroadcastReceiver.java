/*
 * Receives broadcasts addressed to the recipe-type screen and passes each one to the base
 * receiver's handling before reading the DRINKS_RECIEPTYPEINFO id from its extras.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Drinks_RecipeTypeInfoBroadcastReceiver
    extends BottomBroadcastReceiver {

    final Drinks_RecipeTypeInfoActivity activity;

    public Drinks_RecipeTypeInfoBroadcastReceiver(Drinks_RecipeTypeInfoActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent){
            super.onReceive(context,intent);
            Bundle bundle=intent.getExtras();
            int pID=bundle.getInt("DRINKS_RECIEPTYPEINFO");

    }
}
