/*
 * On a press of any song slot, snapshots the first slot's layout as a bitmap. It hands that bitmap
 * to the gallery's setMediaInfo, together with the touched view's id and the activity's page,
 * media and group counts.
 */
package com.pelmezo.pocketktv.activity;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SongItemTouchListener
    implements android.view.View.OnTouchListener
{
    final SongGridAdapter adapter;

    public SongItemTouchListener(SongGridAdapter adapter)
    {
        this.adapter = adapter;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            adapter.activity.touchedItemId = v.getId();
            adapter.activity.songLayouts[0] = ((LinearLayout)adapter.activity.findViewById(adapter.activity.songInfoIds[0]));
            adapter.activity.songLayouts[0].setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(adapter.activity.songLayouts[0].getDrawingCache());
            adapter.activity.gallery.setMediaInfo(adapter.activity.touchedItemId, adapter.activity.pageCount, adapter.activity.mediaCount, adapter.activity.groupCount, bitmap);
            // touchedItemId holds the id only for the setMediaInfo call and is reset to -1 right
            // after it.
            adapter.activity.touchedItemId = -1;
        }
        return false;
    }
}
