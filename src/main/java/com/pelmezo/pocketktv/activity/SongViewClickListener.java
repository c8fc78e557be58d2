/*
 * Touch handler for the song list screen's buttons. On release it pages the gallery, opens a
 * filter popup, or resets the list. A reset replaces AppState.searchFilter, re-sets the adapter at
 * position 6000, clears the order helper's filters, and reloads the list and page label. Back
 * performs that reset while a filter is active and there are results, and leaves the screen
 * otherwise, so with an active filter the first press only resets the list.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.StatusInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.popupwindow.HandwritePopup;
import com.pelmezo.pocketktv.popupwindow.LanguagePopup;
import com.pelmezo.pocketktv.popupwindow.SpellPopup;
import com.pelmezo.pocketktv.popupwindow.StarLevelPopup;
import com.pelmezo.pocketktv.popupwindow.StrokePopup;
import com.pelmezo.pocketktv.popupwindow.WordSelectPopup;

class SongViewClickListener
    implements android.view.View.OnTouchListener
{
    final NewSongActivity activity;

    SongViewClickListener(NewSongActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only ACTION_UP reaches the switch. Returning false leaves the event unconsumed for the
     * view's own handling.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() == MotionEvent.ACTION_UP)
        {
            switch(v.getId())
            {
            default:
                break;

            case R.id.songview_back:
                activity.backButton.setBackgroundResource(R.drawable.back);
                // Leaving records returnCode 1 and returnFlag 0 in AppState, then finishes with
                // the null animation for both directions.
                if(!RoomOrderHelper.hasActiveFilter() || activity.mediaCount == 0)
                {
                    AppState.returnCode = 1;
                    AppState.returnFlag = 0;
                    activity.finish();
                    activity.overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
                } else
                {
                    if(AppState.searchFilter != null)
                        AppState.searchFilter = null;
                    AppState.searchFilter = new StatusInfo();
                    // centerPosition and the selection are both set to 6000, the adapter's first
                    // page. The adapter is set again before setSelection, so the selection applies
                    // to the reset gallery. For screen id 1, firstLoad is also raised before
                    // loadList runs.
                    activity.centerPosition = 6000;
                    activity.gallery.setAdapter(activity.adapter);
                    activity.gallery.setSelection(6000);
                    if(AppState.currentActivityId == 1)
                    {
                        RoomOrderHelper.resetFilters();
                        activity.firstLoad = true;
                    } else
                    {
                        RoomOrderHelper.resetFilters();
                    }
                    activity.loadList();
                    activity.updatePageText();
                }
                break;

            case R.id.songview_nextpage:
                // Paging goes through the gallery's own selection methods rather than changing the
                // page directly.
                activity.gallery.selectNext();
                break;

            case R.id.songview_prevpage:
                activity.gallery.selectPrevious();
                break;

            case R.id.songview_starlevel:
                // Each popup button opens its popup only when AppState.popupShowing is false, and
                // sets the flag first, so none of these popups starts while it stays set. Each
                // popup receives its own button view.
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new StarLevelPopup(activity, activity.findViewById(R.id.songview_starlevel));
                }
                break;

            case R.id.songview_zishu:
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new WordSelectPopup(activity, activity.findViewById(R.id.songview_zishu));
                }
                break;

            case R.id.songview_language:
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new LanguagePopup(activity, activity.findViewById(R.id.songview_language));
                }
                break;

            case R.id.songview_bihua:
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new StrokePopup(activity, activity.findViewById(R.id.songview_bihua));
                }
                break;

            case R.id.songview_pinyin:
                if(!AppState.popupShowing)
                {
                    AppState.popupShowing = true;
                    new SpellPopup(activity, activity.findViewById(R.id.songview_pinyin));
                }
                break;

            case R.id.songview_allsongs:
                // All songs performs the same reset that back does with a filter active, but
                // unconditionally.
                if(AppState.searchFilter != null)
                    AppState.searchFilter = null;
                AppState.searchFilter = new StatusInfo();
                activity.centerPosition = 6000;
                activity.gallery.setAdapter(activity.adapter);
                activity.gallery.setSelection(6000);
                if(AppState.currentActivityId == 1)
                {
                    RoomOrderHelper.resetFilters();
                    activity.firstLoad = true;
                } else
                {
                    RoomOrderHelper.resetFilters();
                }
                activity.loadList();
                activity.updatePageText();
                break;

            case R.id.song_handwrite:
                // The handwriting popup skips the popupShowing check and sets handwriteOpen
                // instead. It receives the activity's singer id, isAll and media type id.
                AppState.handwriteOpen = true;
                new HandwritePopup(activity, activity.singerID, activity.isAll, activity.mediaTypeID);
                break;
            }
        }
        return false;
    }
}
