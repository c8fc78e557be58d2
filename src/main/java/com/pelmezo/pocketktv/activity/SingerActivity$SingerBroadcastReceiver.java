package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 歌手列表界面接受广播
 *
 */
public class SingerActivity$SingerBroadcastReceiver extends BottomActivity$MyBroadcastReceiver {

    final SingerActivity activity15;
    public SingerActivity$SingerBroadcastReceiver(SingerActivity activity) {
        super(activity);

        activity15 = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        super.onReceive(context, intent);
        int whichActivity = intent.getExtras().getInt("SINGERINFO");
        switch (whichActivity) {
            case 43: // 刷新歌手列表

                activity15.findViews();
                activity15.initialIndex = 6000;
                activity15.gallery.setAdapter(activity15.galleryAdapter);
                activity15.gallery.setSelection(6000);
                break;
        }
    }

}
