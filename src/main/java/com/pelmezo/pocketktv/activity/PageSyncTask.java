/*
 * Background task that polls the activity's selected position and calls moveNext or movePrevious
 * whenever the position differs from the last reading. It sleeps 100 ms when nothing changed and
 * stops once the activity is finishing.
 */
package com.pelmezo.pocketktv.activity;

import android.os.AsyncTask;

class PageSyncTask extends AsyncTask
{
    final NewSongActivity activity;
    int current;
    int previous;

    PageSyncTask(NewSongActivity activity)
    {
        super();
        // previous starts at 6000, the gallery's first page, so a first reading of 6000 pages
        // nothing. A reading of 6001 calls moveNext once and then becomes previous.
        previous = 6000;
        current = 0;
        this.activity = activity;
    }

    protected Object doInBackground(Object aobj[])
    {
        // Follows the position reported by the activity and pages in the direction it moved
        do
        {
            if(activity.isFinishing())
                break;
            current = activity.selectedPosition;
            if(current > previous)
                activity.moveNext();
            else
            if(current < previous)
            {
                activity.movePrevious();
            } else
            {
                try
                {
                    Thread.sleep(100L);
                }
                catch(InterruptedException ex)
                {
                    ex.printStackTrace();
                }
            }
            previous = current;
        } while(true);
        return null;
    }
}
