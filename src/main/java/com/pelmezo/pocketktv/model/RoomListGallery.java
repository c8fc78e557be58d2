/*
 * Shows the room list as a Gallery of pages with ten cells each, in five rows of two, and turns a
 * tap on a cell into a room switch. Each constructor inflates the item layout once, keeps the
 * bounds of the ten cells from their AbsoluteLayout parameters and caches the cell TextViews.
 * onSingleTapUp maps the tap point to a cell and the stored position to a page, then combines them
 * into an index in AppState.roomList. Flings become D-pad key presses, and setMoveable can turn
 * dragging off.
 */
package com.pelmezo.pocketktv.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.popupwindow.MessagePopup;
import com.pelmezo.pocketktv.popupwindow.RoomListAdapter;
import com.pelmezo.pocketktv.popupwindow.SimplePopup;

public class RoomListGallery extends Gallery {
	// item layout ids
	private int[] layoutIds = new int[] {
			R.id.roomlist_layout_00,R.id.roomlist_layout_01,
			R.id.roomlist_layout_10,R.id.roomlist_layout_11, 
			R.id.roomlist_layout_20,R.id.roomlist_layout_21,
			R.id.roomlist_layout_30,R.id.roomlist_layout_31, 
			R.id.roomlist_layout_40,R.id.roomlist_layout_41
	};

	// item text views
	private TextView[] itemTexts = new TextView[10];
	// item text ids
	private int[] itemIds = new int[]{
			R.id.roomlist_item_0,
			R.id.roomlist_item_1,
			R.id.roomlist_item_2,
			R.id.roomlist_item_3,
			R.id.roomlist_item_4,
			R.id.roomlist_item_5,
			R.id.roomlist_item_6,
			R.id.roomlist_item_7,
			R.id.roomlist_item_8,
			R.id.roomlist_item_9,
			};
	/**
	 * Hit areas of the ten cells, in the same order as layoutIds, taken from the layout params of
	 * the inflated item view. Tap coordinates are compared against them without any translation.
	 */
	private Rect[] itemRects;

	// context
	private Context context;
	private View itemView;
	// can be moved
	private boolean moveable;
	/**
	 * Gallery position of the current page, as passed to setPosition. onSingleTapUp, selectNext
	 * and selectPrevious read it, so it has to be kept in step with the visible page.
	 */
	private int position;
	private RoomListAdapter listAdapter;
	private SimplePopup roomListPopup;
	
	private Handler handler = new Handler();
	Runnable scrollTask = new RoomListNoOpRunnable(this);

	public RoomListGallery(Context context) {
		super(context);

		this.context = context;
		moveable = true;
		// get rooms list layout
		this.itemView = LayoutInflater.from(context).inflate(
						R.layout.popupwindow_roomlist_item, null);

		this.itemRects = new Rect[10];
		for (int i = 0; i < 10; i++) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.itemView
					.findViewById(this.layoutIds[i]).getLayoutParams();

			itemRects[i] = new Rect(layoutParams.x, layoutParams.y, layoutParams.x
					+ layoutParams.width, layoutParams.y + layoutParams.height);
		}
		this.bindItemViews(this.itemView);
	}

	public RoomListGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		moveable = true;
		this.itemView = LayoutInflater.from(context).inflate(
						R.layout.popupwindow_roomlist_item, null);

		itemRects = new Rect[10];
		for (int i = 0; i < 10; i++) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.itemView
					.findViewById(this.layoutIds[i]).getLayoutParams();

			itemRects[i] = new Rect(layoutParams.x, layoutParams.y, layoutParams.x
					+ layoutParams.width, layoutParams.y + layoutParams.height);
		}

		this.bindItemViews(this.itemView);
	}

	public RoomListGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		moveable = true;
		this.itemView = LayoutInflater.from(context).inflate(
						R.layout.popupwindow_roomlist_item, null);

		itemRects = new Rect[10];
		for (int i = 0; i < 10; i++) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.itemView
					.findViewById(this.layoutIds[i]).getLayoutParams();

			itemRects[i] = new Rect(layoutParams.x, layoutParams.y, layoutParams.x
					+ layoutParams.width, layoutParams.y + layoutParams.height);
		}

		this.bindItemViews(this.itemView);
	}

	private boolean isFlingForward(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	/**
	 * Returns the layout id of the first cell whose rectangle holds the point, or -1 when none
	 * does. onSingleTapUp treats -1 as a tap outside the cells.
	 */
	public int getLayoutIdAt(Point point) {
		for (int i = 0; i < this.itemRects.length; i++) {
			if (this.containsPoint(this.itemRects[i], point)) {
				return layoutIds[i];
			}
		}
		return -1;
	}

	/**
	 * Does nothing while AppState.roomList is empty. Otherwise it selects the item after the
	 * stored position, not after the gallery's own current selection.
	 */
	public void selectNext() {
		//set next page
		if (AppState.roomList.size() > 0) {
			setSelection(position + 1);
		}	
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void bindItemViews(View view) {
		for (int i = 0; i < 10; i++) {
			this.itemTexts[i] = (TextView) view.findViewById(this.itemIds[i]);
		}
	}

	/**
	 * Uses strict comparisons, so a point exactly on a cell edge counts as outside. For a cell
	 * from (0,0) to (100,50), the point (100,20) misses.
	 */
	public boolean containsPoint(Rect rect, Point point) {
		return point.x > rect.left && point.x < rect.right && point.y > rect.top
				&& point.y < rect.bottom;
	}
	
	public void selectPrevious() {
		//set previous page
		if (AppState.roomList.size() > 0) {
			setSelection(position - 1);
		}
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return super.getAdapter();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	/**
	 * A rightward swipe sends KEYCODE_DPAD_LEFT and a leftward one sends KEYCODE_DPAD_RIGHT.
	 * Returning true keeps Gallery's own fling handling from running as well.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// turn the page in the fling direction
		onKeyDown(this.isFlingForward(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);

		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (moveable) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int count = AppState.roomList.size();
		// Ceiling division: 23 rooms give (23 + 9) / 10 = 3 pages.
		int numPages = (count + 9) / 10;
		
		Point point = new Point((int) e.getX(), (int) e.getY());
		if (count > 0) {
			int offset = 0;
			// Position 6000 maps to page 0, and pages repeat every numPages items in both
			// directions. With 3 pages, position 6004 gives (4 % 3) * 10 = 10, and position 5998
			// gives ((3 - 2 % 3) % 3) * 10 = 10. Position 5997 gives ((3 - 0) % 3) * 10 = 0,
			// because the outer modulo turns 3 back into 0.
			if (position >= 6000) {
				offset = ((position - 6000) % numPages) * 10;
			} else {
				offset = ((numPages - (6000 - position) % numPages) % numPages) * 10;
			}

			switch (this.getLayoutIdAt(point)) {
			case R.id.roomlist_layout_00:
				offset += 0;
				itemTexts[0].setTextColor(Color.BLACK);
				break;
			case R.id.roomlist_layout_01:
				offset += 1;
				break;
			case R.id.roomlist_layout_10:
				offset += 2;
				break;
			case R.id.roomlist_layout_11:
				offset += 3;
				break;
			case R.id.roomlist_layout_20:
				offset += 4;
				break;
			case R.id.roomlist_layout_21:
				offset += 5;
				break;
			case R.id.roomlist_layout_30:
				offset += 6;
				break;
			case R.id.roomlist_layout_31:
				offset += 7;
				break;
			case R.id.roomlist_layout_40:
				offset += 8;
				break;
			case R.id.roomlist_layout_41:
				offset += 9;
				break;
			default:
				return super.onSingleTapUp(e);
			}

			// Cells past the last room on a partly filled page fail this test. With 23 rooms, cell
			// 5 on the third page gives 20 + 5 = 25, so the tap only logs.
			if (offset < count) {
				AppState.roomIp = AppState.roomList.get(offset).getCode();

				Log.d("AndroidKTV","roomIP.:" + AppState.roomIp);
				if (AppState.roomMode == 3) {
				}

				// Mode 1 loads standby media for the newly chosen room. Mode 3 also records the
				// room as selected and current and clears roomSwitchDone. Other modes only change
				// roomIp.
				switch (AppState.roomMode) {
				case 1:
					RoomOrderHelper.loadStandbyMedia();
					break;
					
				case 3:
					AppState.selectedRoomIp = AppState.roomIp;
					AppState.selectedRoomDescription = AppState.roomList.get(offset).getDescription();
					AppState.currentRoomIp = AppState.roomIp;
					AppState.roomSwitchDone = false;
					break;
				}

				// The context is cast to Activity here, and listAdapter must already have been set
				// through setContext, or this step throws.
				new MessagePopup((Activity)context, this.itemView,"房台更换中，请稍后...",1);	
				listAdapter.notifyDataSetChanged();

			}else{
				Log.d("AndroidKTV","roomIP.:" + "null" + "\n");
			}
		}
		
		return super.onSingleTapUp(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setContext(Context context, RoomListAdapter listAdapter) {
		this.context = context;
		this.listAdapter = listAdapter;
	}

	public void setMoveAbleFalse() {
		moveable = false;
	}

	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		super.setOnTouchListener(onTouchListener);
	}

	public void setPw_RoomList(SimplePopup popupWindow) {
		roomListPopup = popupWindow;
	}
}
