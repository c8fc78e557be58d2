/*
 * Lays out children like a LinearLayout, but draws them with anti-aliasing and bitmap filtering
 * turned on. It also keeps a static move flag that setMoveState changes.
 */
package com.pelmezo.pocketktv.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout
{

    /**
     * Static, so one value is shared by every instance and setMoveState affects all of them.
     */
    private static boolean moveEnabled = true;

    public MyLinearLayout(Context context)
    {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public static void setMoveState(boolean state)
    {
        moveEnabled = state;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The filter clears no paint flags and adds both flags to each paint used while the
        // children draw. A new filter object is created on every draw pass.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.dispatchDraw(canvas);
    }
}
