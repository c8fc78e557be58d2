/*
 * Turns a tap on a room row into a room selection for the rest of the app, then closes the room
 * screen. Which AppState fields are written and which message is sent depends on
 * AppState.currentActivityId. A value of 27 fills the otherRoom fields and sends 63; any other
 * value fills the room fields and sends 62.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.StreamRecord;
import com.pelmezo.pocketktv.services.BroadCastServer;

/**
 * 列表事件监听类
 * **/
class RoomItemClickListener implements OnItemClickListener {
    final Drinks_RoomInfoActivity activity; //activity

    RoomItemClickListener(final Drinks_RoomInfoActivity context){
        activity = context;
    }

    /**
     *
     * @param view 适配器视图
     * @param position 单击条目位置
     * @param id 对应列表id
     */
    @Override
    public void onItemClick(AdapterView<?> view, View parent, int position, long id) {
        switch (AppState.currentActivityId){
            case 27:
                // A position at or past the list size is ignored rather than passed to get.
                if (position < AppState.bookingRoomList.size()){
                    StreamRecord sRecord = AppState.bookingRoomList.get(position);
                    if (sRecord != null){
                        if (!sRecord.getName().equals("")){
                            // The AppState fields are written before the message is queued, so
                            // whatever handles message 63 finds this room's note and name.
                            AppState.otherRoomSelected = 1;
                            AppState.otherRoomNote = sRecord.getNote();
                            AppState.otherRoomName = sRecord.getName();
                            BroadCastServer.handler.sendEmptyMessage(63);
                            activity.finish();
                        }
                    }
                }
                break;
            default:
                if (position < AppState.bookingRoomList.size()){
                    StreamRecord sRecord = AppState.bookingRoomList.get(position);
                    if (sRecord != null && !sRecord.getName().equals("")){
                        // Same order as above: the selection flag, note and name are stored before
                        // message 62 is queued and the screen finishes.
                        AppState.roomSelected = 1;
                        AppState.roomNote = sRecord.getNote();
                        AppState.roomName = sRecord.getName();
                        BroadCastServer.handler.sendEmptyMessage(62);
                        activity.finish();
                    }
                }
                break;
        }

    }
}
