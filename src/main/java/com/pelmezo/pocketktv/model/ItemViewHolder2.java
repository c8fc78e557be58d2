/*
 * Holds two public TextView references, named for a label and a value.
 */
package com.pelmezo.pocketktv.model;

import android.widget.TextView;

public class ItemViewHolder2 {
    public TextView labelView;
    public TextView valueView;
}
