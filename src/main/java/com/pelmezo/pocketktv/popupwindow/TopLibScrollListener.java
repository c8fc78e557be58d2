/*
 * Keeps a PW_TopLib popup's list and its drag button in step: each scroll copies the visible range
 * into the popup and moves the button by the first visible item over the scrollable count. When
 * scrolling goes idle, the list selection is reset from that stored first item.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.widget.AbsListView;

public class TopLibScrollListener implements AbsListView.OnScrollListener{

	final PW_TopLib topLib;

	public TopLibScrollListener(PW_TopLib pw_toplib){
		super();
		topLib = pw_toplib;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		/**
		 * 第一个显示出来的Item序号
		 * 可见列表项的数目
		 * 总列表数目
		 * **/
		topLib.firstVisibleItem = firstVisibleItem;
		topLib.visibleItemCount = visibleItemCount;
		topLib.totalItemCount = totalItemCount;

		/**
		 * 按第一个可见项在可滚动项数中的比例移动滚动按钮
		 * **/
		topLib.setButtonScrollY(topLib.scrollbar, firstVisibleItem, totalItemCount - visibleItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		/**
		 * 停止滚动时重新设置选中项
		 * **/
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			topLib.isScrolling = false;
			// At the top the first item is selected; otherwise the item one past the first visible
			// one is selected.
			if(topLib.firstVisibleItem == 0){
				topLib.list.setSelection(topLib.firstVisibleItem);
			}else{
				topLib.list.setSelection(topLib.firstVisibleItem + 1);
			}
		}else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
			topLib.isScrolling = true;
		}
	}
}
