/*
 * Touch handler for the rank screen's tab buttons. A press shifts the touched tab's button by 2
 * through shiftButtonY, and a release shifts it by -2. On release it also opens a PW_TopLib popup
 * with a per-tab integer, unless AppState.popupShowing is already true. Releasing the back view
 * finishes the activity instead. The shared popupShowing flag is set in this class but never
 * cleared here.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.popupwindow.PW_TopLib;

class RankTabTouchListener
    implements android.view.View.OnTouchListener
{
    final RankActivity activity;

    RankTabTouchListener(RankActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns false in every case, so the touch is never consumed and the view's own handling of
     * the event still runs.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // A press only shifts the button; nothing opens until the matching release. The back
            // view has no press case.
            switch(v.getId())
            {
            default:
                break;

            case R.id.rankview_total:
                activity.shiftButtonY(activity.totalButton, 2);
                break;

            case R.id.rankview_month:
                activity.shiftButtonY(activity.monthButton, 2);
                break;

            case R.id.rankview_min:
                activity.shiftButtonY(activity.minButton, 2);
                break;

            case R.id.rankview_week:
                activity.shiftButtonY(activity.weekButton, 2);
                break;

            case R.id.rankview_newsong:
                activity.shiftButtonY(activity.newsongButton, 2);
                break;

            case R.id.rankview_yue:
                activity.shiftButtonY(activity.yueButton, 2);
                break;

            case R.id.rankview_guo:
                activity.shiftButtonY(activity.nationButton, 2);
                break;
            }
        } else
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            // Each tab's release undoes its press shift with -2 and gives PW_TopLib a distinct
            // integer: total 0, nation 1, yue 2, min 3, newsong 4, week 5, month 6. Every popup
            // receives the rankview_total view, whichever tab was touched.
            switch(v.getId())
            {
            default:
                break;

            case R.id.rankview_total:
                activity.shiftButtonY(activity.totalButton, -2);
                if(!AppState.popupShowing)
                {
                    // The flag is set before the popup is built and is not cleared in this
                    // listener. While it stays true, later releases only undo the shift.
                    AppState.popupShowing = true;
                    new PW_TopLib(activity, activity.findViewById(R.id.rankview_total), 0);
                }
                break;

            case R.id.rankview_month:
                activity.shiftButtonY(activity.monthButton, -2);
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new PW_TopLib(activity, activity.findViewById(R.id.rankview_total), 6);
                }
                break;

            case R.id.rankview_back:
                // Back applies no shift, matching its absence from the press switch.
                // overridePendingTransition follows finish so the null animation applies to this
                // exit.
                activity.finish();
                activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                break;

            case R.id.rankview_min:
                activity.shiftButtonY(activity.minButton, -2);
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new PW_TopLib(activity, activity.findViewById(R.id.rankview_total), 3);
                }
                break;

            case R.id.rankview_week:
                activity.shiftButtonY(activity.weekButton, -2);
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new PW_TopLib(activity, activity.findViewById(R.id.rankview_total), 5);
                }
                break;

            case R.id.rankview_newsong:
                activity.shiftButtonY(activity.newsongButton, -2);
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new PW_TopLib(activity, activity.findViewById(R.id.rankview_total), 4);
                }
                break;

            case R.id.rankview_yue:
                activity.shiftButtonY(activity.yueButton, -2);
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new PW_TopLib(activity, activity.findViewById(R.id.rankview_total), 2);
                }
                break;

            case R.id.rankview_guo:
                activity.shiftButtonY(activity.nationButton, -2);
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new PW_TopLib(activity, activity.findViewById(R.id.rankview_total), 1);
                }
                break;
            }
        }
        return false;
    }
}
