package com.pelmezo.pocketktv.model;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelmezo.pocketktv.activity.R;

class LongPressListener implements AdapterView.OnItemLongClickListener {
	
	final DraggableListView listView;
	
	LongPressListener(DraggableListView listView) {
		this.listView = listView;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
		
		listView.longPressed = true;
        System.out.println("LongPress");
        if (listView.touchPosition == -1
                || listView.items.get(position).getSongId() == -1
                || (listView.items.get(0).getSongId() != -1 && listView.items.get(1).getSongId() == -1)) {
            return true;
        }
		
		
		final ViewGroup relativeLayout = (ViewGroup) listView.getChildAt(listView.touchPosition - listView.getFirstVisiblePosition());
		
		listView.dragPoint = listView.touchY - relativeLayout.getTop();
        listView.dragOffset = listView.rawTouchY - listView.touchY;
        
        View img = (View) relativeLayout
                .findViewById(R.id.img);
        Rect r = listView.tempRect;
        r.left = img.getLeft();
        r.right = img.getRight();
        r.top = img.getTop();
        r.bottom = img.getBottom();

        // drag only starts when the touch lies on the drag handle
        if (r.left < listView.touchX && listView.touchX < r.left + listView.dragHandleWidth) {
            relativeLayout.setDrawingCacheEnabled(true);
            relativeLayout.destroyDrawingCache();
            relativeLayout.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(
                    relativeLayout.getDrawingCache());
            Bitmap cropped = Bitmap.createBitmap(bitmap, 0,
                    0, bitmap.getWidth(), bitmap.getHeight() - 2);
            listView.startDrag(cropped, bitmap,
                    r.left, listView.touchY);
            
            listView.dragSrcPosition = listView.touchPosition;
            listView.dragPosition = listView.dragSrcPosition;
            
            listView.viewHeight = listView.getHeight();
            int touchEventOffset = listView.touchSlop;
            listView.upperBound = Math.min(listView.touchY - touchEventOffset,
                     listView.viewHeight / 3);
            listView.lowerBound = Math.max(touchEventOffset + listView.touchY,
                    listView.viewHeight * 2 / 3);
        } else {
            listView.dragImageView = null;
        }

		return true;
	}
	
}
