/*
 * Drives one row's top and delete buttons. A press shows each button's pressed image, and a
 * release restores it and asks the room to move that song to the top or delete it.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class SongButtonTouchListener implements View.OnTouchListener {
    private int position;
    private SongItemHolder holder;
    final PlaylistAdapter adapter;

    SongButtonTouchListener(PlaylistAdapter adapter, int position,
                            SongItemHolder holder) {
        this.adapter = adapter;
        // Kept from construction, so the request uses this position rather than one looked up at
        // touch time.
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.selected_top:
                    holder.topButton.setImageResource(R.drawable.selected_top_down);
                    break;
                case R.id.selected_del:
                    holder.deleteButton.setImageResource(R.drawable.selected_del_down);
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.selected_top:
                    holder.topButton.setImageResource(R.drawable.selected_top);
                    // Positions sent are 1-based, so row 2 becomes a move from 3 to 1.
                    RoomOrderHelper.sendSongMove(position + 1, 1, true);
                    break;
                case R.id.selected_del:
                    holder.deleteButton.setImageResource(R.drawable.selected_del);
                    // Row 0 is deleted as song 1.
                    RoomOrderHelper.sendSongDelete(position + 1, true);
                    break;
            }
        } else {
            // Any other action, such as a cancel or a move, resets both buttons' images.
            holder.topButton.setImageResource(R.drawable.selected_top);
            holder.deleteButton.setImageResource(R.drawable.selected_del);
        }
        // Returning false lets the button handle the event as well.
        return false;
    }

}
