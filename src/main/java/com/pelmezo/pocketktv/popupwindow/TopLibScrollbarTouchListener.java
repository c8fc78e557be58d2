/*
 * Lets the user drag the PW_TopLib scroll button and scrolls the list to match. A press records
 * the raw finger Y and the button's layout params, each move offsets the button from that start,
 * and release restores the up image. Moves read the recorded start, so a press must come first.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.pelmezo.pocketktv.activity.R;

public class TopLibScrollbarTouchListener implements View.OnTouchListener{

	final PW_TopLib topLib;

	/**
	 * 拖动滚动按钮时的监听
	 * **/
	public TopLibScrollbarTouchListener(PW_TopLib pw_toplib){
		super();
		topLib = pw_toplib;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/**
		 * 手指抬起后，恢复抬起的背景图片
		 * **/
		if(event.getAction() == MotionEvent.ACTION_UP){
			topLib.scrollbar.setBackgroundResource(R.drawable.toplib_scrollbar_up);
			/**
			 * 手指按下的时候,记录手指的坐标和按钮的布局参数
			 * 显示按下的背景图片
			 * **/
		}else if(event.getAction() == MotionEvent.ACTION_DOWN){
			topLib.dragStartY = (int)event.getRawY();
			topLib.dragStartParams = (AbsoluteLayout.LayoutParams)topLib.scrollbar.getLayoutParams();
			topLib.scrollbar.setBackgroundResource(R.drawable.toplib_scrollbar_down);
			/**
			 * 手指滑动时，上下滑动的距离时小于或等于按钮最大可滑动的距离
			 * **/
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			int newY = topLib.scrollbarParams.y;
			int currentY = (int) event.getRawY();
			int difference = currentY - topLib.dragStartY;
			// Downward drags stop at maxScrollbarY; upward drags stop at scrollbarParams.y.
			if(difference > 0 ){
				if(topLib.dragStartParams.y + difference > topLib.maxScrollbarY){
					newY = topLib.maxScrollbarY;
				}else{
					newY = topLib.dragStartParams.y + difference;
				}
			}else{
				if(topLib.dragStartParams.y + difference > topLib.scrollbarParams.y){
					newY = topLib.dragStartParams.y + difference;
				}else{
					newY = topLib.scrollbarParams.y;
				}
			}
			/**
			 * 根据拖动的距离，设置新的y坐标
			 * 将列表设置到对应的位置
			 * **/
			topLib.setButtonY(topLib.scrollbar, newY);
			// The button's offset over scrollRange gives a fraction of the list: offset 50 of
			// range 200 with 40 items selects index 10.
			int index = (int)(((double)(newY - topLib.scrollbarParams.y) / topLib.scrollRange) * topLib.list.getCount()) ;
			topLib.list.setSelection(index);
		}
		// Returning true consumes the press, so later move and up events reach this listener.
		return true;
	}
}
