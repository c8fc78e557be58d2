/*
 * Closes a TabletView stroke: ends the buffered stroke, clears the path, sends a packet, zeroes
 * the point count and requests a redraw.
 */
package com.pelmezo.pocketktv.model;

class TabletRedrawRunnable implements Runnable {

    final TabletView view;

    TabletRedrawRunnable(TabletView v) {
        this.view = v;
    }

    public void run() {
        view.inputBuffer.endStroke();
        view.path.reset();
        view.sendPacket(0, 3, view.seq, view.weight, view.mode);
        view.inputBuffer.pointCount = 0;
        view.postInvalidate();
    }
}
