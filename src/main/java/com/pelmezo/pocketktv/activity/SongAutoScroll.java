/*
 * Runnable that, when lastIndex and curIndex lie in different blocks of ten, steps the activity's
 * pageCursor by ten backward (pageDirection 0) or forward (1), wrapping at either end, then
 * reloads a movie or song page with groupIndex shifted by two.
 */
package com.pelmezo.pocketktv.activity;

import com.pelmezo.pocketktv.data.AppState;

class SongAutoScroll implements Runnable
{
    final NewSongActivity activity;
    int step;

    SongAutoScroll(NewSongActivity activity)
    {
        this.activity = activity;
        step = 0;
    }

    public void run()
    {
        // Integer division compares blocks: indices 17 and 23 give 1 and 2, so paging runs.
        if(activity.lastIndex / 10 != activity.curIndex / 10)
        {
            if(activity.pageDirection == 0)
            {
                if(activity.pageCursor <= 0)
                {
                    // Wraps to the last page start: pageCount 25 gives 20, and pageCount 30 also
                    // gives 20.
                    activity.pageCursor = activity.pageCount % 10;
                    activity.pageCursor = activity.pageCursor != 0 ? activity.pageCount - activity.pageCursor : activity.pageCount - 10;
                } else
                {
                    activity.pageCursor = activity.pageCursor - 10;
                }
                // A currentActivityId of 2 picks the movie loader.
                if(AppState.currentActivityId == 2)
                {
                    activity.loadMoviePage(activity.pageCursor, activity.groupIndex + 2);
                } else
                {
                    activity.loadSongPage(activity.pageCursor, activity.groupIndex + 2);
                }
            } else
            if(activity.pageDirection == 1)
            {
                // step holds that same last-page start, and moving forward from it wraps to 0.
                step = activity.pageCount % 10;
                step = step != 0 ? activity.pageCount - step : activity.pageCount - 10;
                if(activity.pageCursor >= step)
                {
                    activity.pageCursor = 0;
                } else
                {
                    activity.pageCursor = activity.pageCursor + 10;
                }
                if(AppState.currentActivityId == 2)
                {
                    activity.loadMoviePage(activity.pageCursor, activity.groupIndex - 2);
                } else
                {
                    activity.loadSongPage(activity.pageCursor, activity.groupIndex - 2);
                }
            }
        }
    }
}
