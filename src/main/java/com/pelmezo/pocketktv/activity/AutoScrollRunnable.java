/*
 * Loads a new block of rows into a SingerActivity when scrolling crosses a 20-row boundary, moving
 * rowOffset back or forward by 20 and wrapping at either end. It reads and writes the activity's
 * fields directly and calls loadActorPage with the new offset.
 */
package com.pelmezo.pocketktv.activity;

//自动滚动Runnable
class AutoScrollRunnable implements Runnable {
	
	final SingerActivity activity;
	
	AutoScrollRunnable(SingerActivity activity){
		this.activity = activity;
	}

    int temp = 0;

    public void run() {
        // This only acts when lastPosition and currentPosition fall in different 20-row blocks,
        // e.g. 19 and 20.
        if ((activity.lastPosition / 20) != (activity.currentPosition / 20)) {
            // 刷新数据
            if (activity.scrollDirection == 0) {
                if (activity.rowOffset <= 0) {
                    // Moving back from 0 wraps to the start of the last block: pageCount 45 gives
                    // remainder 5, so offset 40; pageCount 40 gives remainder 0, so offset 20.
                    activity.rowOffset = activity.pageCount % 20;
                    activity.rowOffset = activity.rowOffset == 0 ? activity.pageCount
                            - 20
                            : activity.pageCount - activity.rowOffset;
                } else {
                    activity.rowOffset = activity.rowOffset - 20;
                }

                activity.loadActorPage(activity.rowOffset,
                        activity.listIndex + 2);

            } else if (activity.scrollDirection == 1) {

                // temp is the last block's start, computed the same way; reaching it wraps forward
                // to 0.
                temp = activity.pageCount % 20;
                temp = temp == 0 ? activity.pageCount - 20 : activity.pageCount
                        - temp;

                if (activity.rowOffset >= temp) {
                    activity.rowOffset = 0;
                } else {
                    activity.rowOffset = activity.rowOffset + 20;
                }
                activity.loadActorPage(activity.rowOffset,
                        activity.listIndex - 2);

            }
        }
    }
}
