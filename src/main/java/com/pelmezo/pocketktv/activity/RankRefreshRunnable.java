package com.pelmezo.pocketktv.activity;

class RankRefreshRunnable
    implements Runnable
{
    final RankActivity activity;

    RankRefreshRunnable(RankActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if(activity.spareG != 0)
            activity.moveButton(activity.totalButton, activity.spareG, activity.spareH);
        if(activity.spareI != 0)
            activity.moveButton(activity.monthButton, activity.spareI, activity.spareJ);
        if(activity.spareK != 0)
            activity.moveButton(activity.minButton, activity.spareK, activity.spareL);
        if(activity.spareM != 0)
            activity.moveButton(activity.weekButton, activity.spareM, activity.spareN);
        if(activity.spareQ != 0)
            activity.moveButton(activity.nationButton, activity.spareQ, activity.spareR);
        if(activity.spareO != 0)
            activity.moveButton(activity.yueButton, activity.spareO, activity.spareP);
        if(activity.spareS != 0)
            activity.moveButton(activity.newsongButton, activity.spareS, activity.spareT);
    }
}
