/*
 * Receives broadcasts for the booking-room screen and hands each one to the base receiver's
 * onReceive, with no handling of its own.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

public class Drinks_RoomInfoBroadcastReceiver
    extends BottomBroadcastReceiver {

    final Drinks_RoomInfoActivity activity;

    public Drinks_RoomInfoBroadcastReceiver(Drinks_RoomInfoActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent){
            super.onReceive(context,intent);
    }
}
