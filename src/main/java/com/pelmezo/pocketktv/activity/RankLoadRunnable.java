/*
 * Starts a ScrollTask for the given RankActivity, passing 5 when the recorded screen width exceeds
 * 1024 and 10 otherwise.
 */
package com.pelmezo.pocketktv.activity;

import com.pelmezo.pocketktv.data.AppState;

class RankLoadRunnable
    implements Runnable
{
    final RankActivity activity;

    RankLoadRunnable(RankActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        ScrollTask scrollTask = new ScrollTask(activity);
        // A width of exactly 1024 still gets 10.
        if(AppState.screenWidth > 1024)
            scrollTask.execute(new Integer[] {
                Integer.valueOf(5)
            });
        else
            scrollTask.execute(new Integer[] {
                Integer.valueOf(10)
            });
    }
}
