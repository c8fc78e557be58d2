package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.pelmezo.pocketktv.data.AppState;

/**
 * 列表移动监听类
 * **/
class SelectedScrollListener implements OnScrollListener {
    final Drinks_SelectedInfoActivity activity; // activity

    int scrollOffset = 0;
    int lastScrollY = 0;

    SelectedScrollListener(final Drinks_SelectedInfoActivity context) {
        activity = context;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            activity.pendingCount = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            if (null != v) {
                v.getLocationOnScreen(activity.oneWH);
                if (AppState.screenWidth == 1024) {
                    if (activity.tempIndex == 0) {
                        activity.pageIndex = activity.oneWH[1] % 50 - 50;
                    } else {
                        activity.pageIndex = activity.oneWH[1] % 50;
                    }
                } else if (AppState.screenWidth == 800) {
                    if (activity.tempIndex == 0) {
                        activity.pageIndex = activity.oneWH[1]
                                - activity.top_Flag;
                    } else {
                        if (activity.top_Flag == activity.oneWH[1]) {
                            activity.pageIndex = 0;
                        } else {
                            activity.pageIndex = 37 - activity.top_Flag
                                    + activity.oneWH[1];
                        }
                    }
                }
            }
        }
    }
}
