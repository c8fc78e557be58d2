/*
 * A Gallery subclass that pages through grids of singers. Callers supply the launching activity
 * and target class through setTarget, and the tapped slot's view id and grid sizes through
 * setSingerInfo. A single tap then resolves that slot on the current page to a SongInfo2 from
 * AppState.mediaLists and starts the target activity with the singer's name and id. Flings become
 * left or right D-pad key presses, and setMoveable can turn off drag scrolling.
 */
package com.pelmezo.pocketktv.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

public class MyGallery extends Gallery
{

    /**
     * View id of the tapped slot, reset to -1 after every tap so a later tap without a fresh
     * setSingerInfo matches no slot.
     */
    private int selectedSlot;
    /**
     * Read by getSingerAt and the page methods, but only setPageIndex changes it, so the caller
     * must keep it in step with the shown position.
     */
    private int pageIndex;
    private int columnCount;
    private int totalCount;
    private int pageCount;

    private Context hostContext;
    private Class targetActivity;

    private Handler handler = new Handler();
    MyGallery linkedGallery;
    private float downX = 0;
    private GestureDetector gestureDetector = new GestureDetector(
            new GalleryGestureListener(this));

    private boolean moveable = true;

    public MyGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    /**
     * Equal x positions count as not moving right.
     */
    private boolean isMovingRight(MotionEvent e1, MotionEvent e2)
    {
        if (e2.getX() > e1.getX())
            return true;
        else
            return false;
    }

    // Maps a wrapping gallery position (centred on 6000) and a slot on that page to a singer
    public SongInfo2 getSingerAt(int index, int subIndex)
    {
        SongInfo2 singer = null;
        int page = 0;
        int item = 0;
        int row = 0;
        int remained = 0;

        // With no items, the method returns null without touching columnCount or pageCount, so
        // zero values there cause no division.
        if (totalCount > 0)
        {
            // Offsets at or above 6000 count forward from page 0. Each block of columnCount
            // positions is padded up to a multiple of 20 before dividing by 20. For example, with
            // columnCount 5, pageCount 2, index 6007 and subIndex 3: remained is 2, page is (7 +
            // 1*15)/20 = 1, item is 27 and row is 27.
            if (index >= 6000)
            {
                remained = (index - 6000) % columnCount;
                page = ((index - 6000 + (index - 6000) / columnCount
                        * ((20 - columnCount % 20) % 20)) / 20 % pageCount + 0) % pageCount;
                // A column holds 12 slots, so item indexes that page's list.
                item = remained % 20 * 12 + subIndex;
                row = remained / 20 * 20 * 12 + item;
            }
            else
            {
                // Offsets below 6000 count backward, wrapping to the last page. For example, with
                // columnCount 5 and pageCount 2, index 5999 gives remained 4 and page (2 - 35/20 %
                // 2) % 2 = 1.
                remained = (columnCount - (6000 - index) % columnCount) % columnCount;
                page = (pageCount
                        + 0
                        - (6000 - index + ((6000 - index - 1) / columnCount + 1) * ((20 - columnCount % 20) % 20) + 20 - 1)
                        / 20 % pageCount) % pageCount;
                item = remained % 20 * 12 + subIndex;
                row = remained / 20 * 20 * 12 + item;
            }
            // A row past totalCount, a missing page list, or an item past the list's size all
            // yield null.
            if (row < totalCount && AppState.mediaLists[page] != null && item < AppState.mediaLists[page].size())
                singer = (SongInfo2) AppState.mediaLists[page].get(item);
        }
        return singer;
    }

    public void nextPage()
    {
        setSelection(this.pageIndex + 1, true);
    }

    public void setPageIndex(int index)
    {
        pageIndex = index;
    }

    public void setTarget(Context fromActivity, Class to)
    {
        hostContext = fromActivity;
        targetActivity = to;
    }

    public void previousPage()
    {
        setSelection(pageIndex - 1, true);
    }

    @Override
    public SpinnerAdapter getAdapter()
    {
        return super.getAdapter();
    }

    @Override
    public Object getSelectedItem()
    {
        return super.getSelectedItem();
    }

    @Override
    public long getSelectedItemId()
    {
        return super.getSelectedItemId();
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        downX = e.getX();
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY)
    {
        // A swipe to the right maps to the left key, which steps the selection back. The fling is
        // always reported as consumed.
        onKeyDown(isMovingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
                : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY)
    {
        // When moveable is false, drags are ignored and the selection stays put.
        if (moveable)
            return super.onScroll(e1, e2, distanceX, distanceY);
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        int position = 0;

        // The image and the name of each slot both map to the same 1-based position. Any other id
        // leaves position at 0, and nothing opens.
        switch (selectedSlot)
        {
            case R.id.singerview_singerimage0:
            case R.id.singerview_singername0:
                position = 1;
                break;

            case R.id.singerview_singerimage1:
            case R.id.singerview_singername1:
                position = 2;
                break;
            case R.id.singerview_singerimage2:
            case R.id.singerview_singername2:
                position = 3;
                break;
            case R.id.singerview_singerimage3:
            case R.id.singerview_singername3:
                position = 4;
                break;
            case R.id.singerview_singerimage4:
            case R.id.singerview_singername4:
                position = 5;
                break;
            case R.id.singerview_singerimage5:
            case R.id.singerview_singername5:
                position = 6;
                break;
            case R.id.singerview_singerimage6:
            case R.id.singerview_singername6:
                position = 7;
                break;
            case R.id.singerview_singerimage7:
            case R.id.singerview_singername7:
                position = 8;
                break;
            case R.id.singerview_singerimage8:
            case R.id.singerview_singername8:
                position = 9;
                break;
            case R.id.singerview_singerimage9:
            case R.id.singerview_singername9:
                position = 10;
                break;
            case R.id.singerview_singerimage10:
            case R.id.singerview_singername10:
                position = 11;
                break;
            case R.id.singerview_singerimage11:
            case R.id.singerview_singername11:
                position = 12;
                break;
            default:
                break;
        }
        if (position != 0)
        {
            // The 1-based position is shifted back to the 0-based subIndex expected by
            // getSingerAt.
            SongInfo2 singer = getSingerAt(pageIndex, position - 1);
            if (singer != null)
            {
                Intent intent = new Intent();
                // hostContext must be an Activity set through setTarget before any tap, because of
                // the casts below.
                intent.setClass(hostContext, targetActivity);

                Bundle bundle = new Bundle();
                bundle.putString("SingerName", singer.getTitle());
                bundle.putInt("SingerID", singer.getSongId());
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) hostContext).startActivityForResult(intent, 1);
                ((Activity) hostContext).overridePendingTransition(R.anim.nullanimation,
                        R.anim.nullanimation);

                // Filters are backed up before they are reset, so the saved copy holds the
                // pre-singer filters.
                AppState.singerMode = true;
                RoomOrderHelper.backupFilters();
                RoomOrderHelper.resetFilters();

            }
        }
        selectedSlot = -1;
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    public void setGallery(MyGallery gallery)
    {
        linkedGallery = gallery;
    }

    public void setMoveable(boolean moveable)
    {
        this.moveable = moveable;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener)
    {
        super.setOnItemSelectedListener(listener);
    }

    /**
     * Must be called before the tap is handled, since onSingleTapUp reads these fields and clears
     * selectedSlot afterwards.
     */
    public void setSingerInfo(int selectedSingerViewId, int columnCount,
                              int totalCount, int pageCount)
    {
        this.selectedSlot = selectedSingerViewId;
        this.columnCount = columnCount;
        this.totalCount = totalCount;
        this.pageCount = pageCount;
    }

}
