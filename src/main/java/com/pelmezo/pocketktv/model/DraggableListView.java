package com.pelmezo.pocketktv.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelmezo.pocketktv.popupwindow.PlaylistEntry;

import java.util.List;

/**
 * 可拖动排序的列表: a long press on an item's handle picks it up, moving drags it,
 * releasing drops it at the new place; a fast fling to the right removes it.
 */
public class DraggableListView extends ListView {
	List<PlaylistEntry> items;
	boolean longPressed = false;
	// 按下的位置
	int touchX;
	int touchY;
	int rawTouchY;
	int touchPosition = -1;
	// 拖动的位置
	int dragSrcPosition;
	int dragPosition;
	int dragPoint;
	int dragOffset;
	int dragHandleWidth = 80;
	ImageView dragImageView;
	Rect tempRect = new Rect();
	int touchSlop;
	int viewHeight;
	int upperBound;
	int lowerBound;
	OnItemSelectListener itemSelectListener;
	private OnItemDragListener dropListener;
	private GestureDetector gestureDetector;

	public DraggableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void attachListView(DraggableListView listView) {
		gestureDetector = new GestureDetector(getContext(), new DraggableFlingListener(listView));
		super.setOnItemLongClickListener(new LongPressListener(listView));
	}

	/** 长按用于拖动, 不被其它监听替换 */
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		if (getOnItemLongClickListener() == null)
			super.setOnItemLongClickListener(listener);
	}

	public void setItems(List<PlaylistEntry> items) {
		this.items = items;
	}

	public void setDropListener(OnItemDragListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(OnItemSelectListener listener) {
		itemSelectListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			longPressed = false;
			touchX = (int) ev.getX();
			touchY = (int) ev.getY();
			rawTouchY = (int) ev.getRawY();
			touchPosition = pointToPosition(touchX, touchY);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragImageView == null)
			return super.onTouchEvent(ev);
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			onDrag((int) ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			finishDrag(false);
			break;
		}
		return true;
	}

	void startDrag(Bitmap cropped, Bitmap bitmap, int x, int y) {
		stopDrag();
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(cropped);
		dragImageView.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
		dragImageView.setY(y - dragPoint + dragOffset);
	}

	/** 拖动到 y: 移动拖动图, 到上下边界时滚动列表 */
	private void onDrag(int y) {
		if (dragImageView != null)
			dragImageView.setY(y - dragPoint + dragOffset);
		int position = pointToPosition(0, y);
		if (position != INVALID_POSITION && items != null && position < items.size()
				&& items.get(position).getSongId() != -1)
			dragPosition = position;
		if (y < upperBound)
			smoothScrollBy(-8, 0);
		else if (y > lowerBound)
			smoothScrollBy(8, 0);
	}

	void stopDrag() {
		if (dragImageView != null) {
			dragImageView.setImageDrawable(null);
			dragImageView = null;
		}
	}

	/** 放下: 位置变了就通知; removed 表示已被甩出删除 */
	void finishDrag(boolean removed) {
		if (!removed && dropListener != null && dragPosition != dragSrcPosition
				&& dragPosition >= 0 && dragPosition < getCount())
			dropListener.onItemDrag(dragSrcPosition, dragPosition);
		touchPosition = -1;
	}
}
