/*
 * Reacts to broadcasts for the singer screen: after the base receiver's handling, code 43 in the
 * SINGERINFO extra reloads the list and returns the gallery to position 6000.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 歌手列表界面接受广播
 *
 */
public class SingerBroadcastReceiver extends BottomBroadcastReceiver {

    final SingerActivity activity;
    public SingerBroadcastReceiver(SingerActivity activity) {
        super(activity);

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        super.onReceive(context, intent);
        int whichActivity = intent.getExtras().getInt("SINGERINFO");
        switch (whichActivity) {
            case 43: // 刷新歌手列表

                activity.refreshSingerList();
                activity.centerPosition = 6000;
                // Setting the adapter again makes the gallery rebuild its views from the reloaded
                // data.
                activity.gallery.setAdapter(activity.galleryAdapter);
                activity.gallery.setSelection(6000);
                break;
        }
    }

}
