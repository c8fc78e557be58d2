/*
 * Runnable that passes each of the seven rank tabs' buttons, with that tab's X and Y animation
 * offsets, to the activity's moveButton. Tabs whose X offset is zero are skipped even when their Y
 * offset is not.
 */
package com.pelmezo.pocketktv.activity;

class RankRefreshRunnable
    implements Runnable
{
    final RankActivity activity;

    RankRefreshRunnable(RankActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Offsets are read from the activity on every run, so each run uses whatever values it holds
     * at that moment.
     */
    public void run()
    {
        if(activity.totalAnimX != 0)
            activity.moveButton(activity.totalButton, activity.totalAnimX, activity.totalAnimY);
        if(activity.monthAnimX != 0)
            activity.moveButton(activity.monthButton, activity.monthAnimX, activity.monthAnimY);
        if(activity.minAnimX != 0)
            activity.moveButton(activity.minButton, activity.minAnimX, activity.minAnimY);
        if(activity.weekAnimX != 0)
            activity.moveButton(activity.weekButton, activity.weekAnimX, activity.weekAnimY);
        if(activity.nationAnimX != 0)
            activity.moveButton(activity.nationButton, activity.nationAnimX, activity.nationAnimY);
        if(activity.yueAnimX != 0)
            activity.moveButton(activity.yueButton, activity.yueAnimX, activity.yueAnimY);
        if(activity.newsongAnimX != 0)
            activity.moveButton(activity.newsongButton, activity.newsongAnimX, activity.newsongAnimY);
    }
}
