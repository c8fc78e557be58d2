/*
 * Holds an icon view and a label view for one list item; both start null.
 */
package com.pelmezo.pocketktv.model;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public ImageView icon = null;
    public TextView label = null;

}
