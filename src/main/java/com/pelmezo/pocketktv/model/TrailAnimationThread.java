/*
 * Moves a bitmap on the NewSongSurfaceView along a Bezier curve from its current spot, through the
 * cell offset for the current position, to the center point, redrawing after each step and then
 * clearing the surface. drawIndex, bitmapX and bitmapY on the view are written from this thread.
 * gallery.busy is set to false whether the animation finishes or throws.
 */
package com.pelmezo.pocketktv.model;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;

// ===========================================
// NewSongSurfaceView
// ===========================================
class TrailAnimationThread extends Thread {

    final NewSongSurfaceView view;

    TrailAnimationThread(NewSongSurfaceView v) {
        this.view = v;
    }

    public void run() {
        Canvas canvas = null;
        try {
            // view.position is used 1-based here, so it must be at least 1 to index cellOffsets.
            BezierCurve curve = new BezierCurve(
                    new Point((int) view.bitmapX, (int) view.bitmapY),
                    view.cellOffsets[view.position - 1],
                    view.centerPoint);
            for (view.drawIndex = 0; view.drawIndex <= view.gridStep; view.drawIndex++) {
                // t grows by 0.03 per step, so a gridStep of 33 ends at t = 0.99.
                Point bp = curve.pointAt(0.03 * view.drawIndex);
                view.bitmapX = bp.x;
                view.bitmapY = bp.y;
                view.onDraw(null);
            }
            if (canvas == null) {
                canvas = view.holder.lockCanvas();
                if (canvas != null) {
                    // CLEAR with color 0 wipes the surface to transparent and removes the last
                    // frame; lockCanvas returns null when the surface is unavailable, so nothing
                    // is posted then.
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    view.holder.unlockCanvasAndPost(canvas);
                }
            }
            view.gallery.busy = false;
        } catch (Exception e) {
            if (canvas == null) {
                canvas = view.holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    view.holder.unlockCanvasAndPost(canvas);
                }
            }
            view.gallery.busy = false;
            e.printStackTrace();
        }
    }
}
