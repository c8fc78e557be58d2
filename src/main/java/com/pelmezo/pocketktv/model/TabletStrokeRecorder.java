/*
 * Records pen input as a flat array of short x,y pairs, capped at 5120 pairs, where (-1, 0) marks
 * a stroke start or gap and (-1, -1) marks a stroke end. Callers put addPoint calls between
 * beginStroke and endStroke, and strokeOpen is the open flag.
 */
package com.pelmezo.pocketktv.model;

import logging.AppLog;

public class TabletStrokeRecorder {

    final TabletView view;
    public int pointCount;
    public int strokeOpen;
    /**
     * Pair i sits at points[2*i] and points[2*i+1]; pointCount counts pairs, not shorts.
     */
    public short[] points;
    public TabletCursor[] cursors;
    public String label;

    TabletStrokeRecorder(TabletView v) {
        this.view = v;
        pointCount = 0;
        strokeOpen = 0;
        points = new short[5120 * 2];
        cursors = new TabletCursor[5];
        for (int i = 0; i < cursors.length; i++) {
            cursors[i] = new TabletCursor(view);
        }
        label = "";
    }

    /**
     * 开始保存一个笔画
     */
    public void beginStroke() {
        // If a stroke is already open, a second begin writes no extra marker.
        if (strokeOpen == 1 || pointCount >= 5120) return;
        strokeOpen = 1;
        points[pointCount * 2] = (short) -1;  //笔画标记
        points[pointCount * 2 + 1] = (short) 0;
        pointCount++;
    }

    public void addPoint(short x, short y) {
        AppLog.debug("Tablet", "newPoint  " + x + "  " + y);
        if (pointCount >= 5120) return;
        points[pointCount * 2] = x;
        points[pointCount * 2 + 1] = y;
        pointCount++;
    }

    public void endStroke() {
        // The flag is cleared even when a full buffer leaves no room for the end marker.
        strokeOpen = 0;
        if (pointCount >= 5120) return;
        points[pointCount * 2] = (short) -1;
        points[pointCount * 2 + 1] = (short) -1;
        pointCount++;
    }

    public void addGap() {
        points[pointCount * 2] = (short) -1;
        points[pointCount * 2 + 1] = (short) 0;
        pointCount++;
    }
}
