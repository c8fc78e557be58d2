/*
 * Handles touches on StartActivity's net and demonstrate buttons. Pressing a button shows its down
 * image. Releasing it shows the up image, sends message 45 or 46 to BroadCastServer.handler, sets
 * AppState.serverMode to 1 or 2 and saves the config. Any release then starts a StartupTask and
 * dismisses the activity's dialog.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.services.BroadCastServer;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class SelectVersionTouchListener implements View.OnTouchListener{

    final StartActivity activity;

    SelectVersionTouchListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
            case R.id.selectversion_net:
                activity.netButton.setBackgroundResource(R.drawable.selectversion_network_down);
                break;
            case R.id.selectversion_demonstrate:
                activity.demonstrateButton.setBackgroundResource(R.drawable.selectversion_demon_down);
                break;
            default:
                break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
            case R.id.selectversion_net:// 网络版
                activity.netButton.setBackgroundResource(R.drawable.selectversion_network_up);
                BroadCastServer.handler.sendEmptyMessage(45);
                // The mode is set before saveConfig runs, and before the StartupTask below starts.
                AppState.serverMode = 1;
                RoomOrderHelper.saveConfig(activity);
                break;
            case R.id.selectversion_demonstrate:// 演示版
                activity.demonstrateButton.setBackgroundResource(R.drawable.selectversion_demon_up);
                BroadCastServer.handler.sendEmptyMessage(46);
                AppState.serverMode = 2;
                RoomOrderHelper.saveConfig(activity);
                break;
            default:
                break;
            }
            // This runs on any release, even for a view matching neither case.
            new StartupTask(activity).execute(new Integer[0]);
            activity.dialog.dismiss();
        }

        // Returning false leaves the touch event unconsumed, on both press and release.
        return false;
    }
}
