/*
 * Swaps the overscroll edge and glow drawables of this list for the app's own images by reaching
 * into the private top and bottom edge effect fields of AbsListView through reflection. Every
 * constructor runs initEdgeGlow after super, once the framework has created those edge effect
 * objects. initEdgeGlow does nothing below SDK level 9 and otherwise calls applyEdgeDrawables once
 * for the bottom field and once for the top field. Any reflection failure leaves that edge's
 * default drawables in place.
 */
package com.pelmezo.pocketktv.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;

import java.lang.reflect.Field;

public class ListViewWithoutEdgeGlow extends ListView
{

    public ListViewWithoutEdgeGlow(Context context)
    {
        super(context);
        initEdgeGlow();
    }

    public ListViewWithoutEdgeGlow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initEdgeGlow();
    }

    public ListViewWithoutEdgeGlow(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initEdgeGlow();
    }

    /**
     * Replaces the edge and glow drawables of the named AbsListView edge effect field.
     *
     * @param listView
     * @param fieldName
     */
    private void applyEdgeDrawables(ListView listView, String fieldName)
    {
        try
        {

            // The field is looked up on AbsListView because getDeclaredField only finds fields
            // declared in that exact class, not in ListView.
            Field top = AbsListView.class.getDeclaredField(fieldName);
            top.setAccessible(true);

            Drawable edgeDrawable = this.getContext().getResources().getDrawable(R.drawable.overscroll_edge);
            Drawable glowDrawable = this.getContext().getResources().getDrawable(R.drawable.overscroll_glow);

            Object edge = top.get(listView);
            // getType gives the declared class of the edge effect field, so mEdge and mGlow are
            // looked up on that class.
            Field edgeField = top.getType().getDeclaredField("mEdge");
            edgeField.setAccessible(true);
            Field glowField = top.getType().getDeclaredField("mGlow");
            glowField.setAccessible(true);

            // A null edge object makes Field.set throw, and the catch below absorbs it.
            edgeField.set(edge, edgeDrawable);
            glowField.set(edge, glowDrawable);

        } catch (Exception e)
        {
        }

    }

    public void initEdgeGlow()
    {
        if (AppState.sdkVersion < 9)
            return;
        applyEdgeDrawables(this, "mEdgeGlowBottom");
        // Each call has its own try block, so a failure on the bottom edge still lets the top edge
        // be replaced.
        applyEdgeDrawables(this, "mEdgeGlowTop");
    }

}
