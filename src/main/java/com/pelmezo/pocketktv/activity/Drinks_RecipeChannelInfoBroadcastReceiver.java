/*
 * Receiver for the recipe channel screen, registered under that screen's type-id action; every
 * broadcast goes first to the base receiver built with the same activity.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Drinks_RecipeChannelInfoBroadcastReceiver extends BottomBroadcastReceiver
{
    /**
     * Kept alongside the reference passed to the base class.
     */
    final Drinks_RecipeChannelInfoActivity activity;

    public Drinks_RecipeChannelInfoBroadcastReceiver(
            Drinks_RecipeChannelInfoActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Bundle data = intent.getExtras();
        data.getInt("DRINKS_RECIEPCHANNELINFO");
    }

}
