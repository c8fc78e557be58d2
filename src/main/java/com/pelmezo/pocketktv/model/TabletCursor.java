/*
 * Holds a fixed TabletView reference that is supplied at construction.
 */
package com.pelmezo.pocketktv.model;

public class TabletCursor {

    final TabletView view;

    public TabletCursor(TabletView v) {
        this.view = v;
    }
}
