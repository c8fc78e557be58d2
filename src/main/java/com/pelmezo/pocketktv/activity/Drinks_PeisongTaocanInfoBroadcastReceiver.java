/*
 * Receiver for the package detail screen: after the base receiver handles a broadcast, opcode 60
 * in the DRINKS_PEISONGTAOCANINFO extra makes the list adapter redraw.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Drinks_PeisongTaocanInfoBroadcastReceiver extends BottomBroadcastReceiver
{
    final Drinks_PeisongTaocanInfoActivity activity;

    public Drinks_PeisongTaocanInfoBroadcastReceiver(
            Drinks_PeisongTaocanInfoActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Bundle data = intent.getExtras();
        // A missing key reads as 0, which matches no case.
        int opcode = data.getInt("DRINKS_PEISONGTAOCANINFO");
        switch (opcode) {

        case 60:
            activity.adapter.notifyDataSetChanged();
            break;
        }
    }
}
