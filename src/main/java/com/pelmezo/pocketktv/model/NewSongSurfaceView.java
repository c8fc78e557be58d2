/*
 * Draws a single bitmap on a transparent surface layered above the window, and the bitmap shrinks
 * a little on each draw. A gallery passes a bitmap, coordinates and position to showBitmap, which
 * starts a TrailAnimationThread given this view. A null bitmap instead clears the gallery's busy
 * flag. Drawing happens only when onDraw receives a null canvas; the view then locks its own
 * surface. setGalleryContext should run first, since it stores the gallery and fills the
 * per-resolution scale, center point and cell offsets.
 */
package com.pelmezo.pocketktv.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelmezo.pocketktv.data.AppState;

public class NewSongSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Factor applied to the bitmap on every draw; it stays 0 if the screen width matches none of
     * the handled layouts.
     */
    private float scale;
    SurfaceHolder holder;
    Bitmap bitmap;
    Matrix matrix = new Matrix();
    float bitmapX = 0;
    float bitmapY = 0;
    NewSongGallery gallery;
    Point centerPoint;
    int gridStep = 0;
    /**
     * Nine offsets whose y values derive from gridStep; with gridStep 33, gridStep - 123 is -90,
     * gridStep - 33 is 0 and gridStep + 67 is 100.
     */
    Point[] cellOffsets = new Point[9];
    int position;
    int drawIndex;

    /**
     * Every constructor registers this view as its holder's callback and keeps the surface above
     * the window. The translucent format lets cleared pixels show what lies underneath.
     */
    public NewSongSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public NewSongSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder=getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public NewSongSurfaceView(Context context) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Only the exact widths 800, 1024 and 1280 are handled. Any other width leaves scale, center
     * point and offsets at their earlier values, which are zero or null on a first call.
     */
    public void applyResolutionLayout() {
        if (AppState.screenWidth == 800) {
            gridStep = 33;
            scale = 0.93f;
            centerPoint = new Point(735, 450);
            cellOffsets[0] = new Point(250, gridStep - 123);
            cellOffsets[1] = new Point(350, gridStep - 33);
            cellOffsets[2] = new Point(450, gridStep + 67);
            cellOffsets[3] = new Point(600, gridStep - 123);
            cellOffsets[4] = new Point(600, gridStep - 33);
            cellOffsets[5] = new Point(500, gridStep + 67);
            cellOffsets[6] = new Point(670, gridStep - 123);
            cellOffsets[7] = new Point(670, gridStep - 33);
            cellOffsets[8] = new Point(670, gridStep + 67);
        } else if (AppState.screenWidth == 1024) {
            gridStep = 33;
            scale = 0.92f;
            // At width 1024, a height of 768 puts the center lower, at y 690, than any other
            // height, which gets y 535.
            if(AppState.screenHeight == 768)
            {
                centerPoint = new Point(938, 690);
            }else {
                centerPoint = new Point(938, 535);
            }
            cellOffsets[0] = new Point(400, gridStep - 123);
            cellOffsets[1] = new Point(500, gridStep - 33);
            cellOffsets[2] = new Point(500, gridStep + 37);
            cellOffsets[3] = new Point(800, gridStep - 123);
            cellOffsets[4] = new Point(850, gridStep - 33);
            cellOffsets[5] = new Point(700, gridStep + 167);
            cellOffsets[6] = new Point(870, gridStep - 123);
            cellOffsets[7] = new Point(870, gridStep - 33);
            cellOffsets[8] = new Point(870, gridStep + 167);
        }
        else if (AppState.screenWidth == 1280) {
            gridStep = 33;
            scale = 0.93f;
            centerPoint = new Point(1190, 685);
            cellOffsets[0] = new Point(400, gridStep - 123);
            cellOffsets[1] = new Point(500, gridStep - 33);
            cellOffsets[2] = new Point(500, gridStep + 37);
            cellOffsets[3] = new Point(800, gridStep - 123);
            cellOffsets[4] = new Point(850, gridStep - 33);
            cellOffsets[5] = new Point(700, gridStep + 167);
            cellOffsets[6] = new Point(1050, gridStep - 123);
            cellOffsets[7] = new Point(1050, gridStep - 33);
            cellOffsets[8] = new Point(1050, gridStep + 167);
        }
    }

    /**
     * A null bitmap releases the gallery's busy flag, so the gallery must already be set. Each
     * non-null call starts a new animation thread.
     */
    public void showBitmap(Bitmap bitmap, float x, float y, int position) {
        if (bitmap == null) {
            gallery.busy = false;
        }
        else {
            this.bitmap = bitmap;
            bitmapX = x;
            bitmapY = y;
            this.position = position;
            TrailAnimationThread trailAnimationThread = new TrailAnimationThread(this);
            trailAnimationThread.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	// Drawing runs only for a null canvas; a canvas supplied by the system is ignored, and the
    	// view draws on its own locked surface instead.
    	if(canvas == null) {
            Canvas c = holder.lockCanvas();
            if (c != null) {
                // Clearing to transparent keeps the previous frame from showing through.
                c.drawColor(0x00, PorterDuff.Mode.CLEAR);
                Paint p = new Paint();
                p.setAntiAlias(true);
                matrix.setScale(scale, scale);
                // The stored bitmap is replaced by its scaled copy, so shrinking compounds: at
                // 0.93, a width of 200 becomes 186, then about 173.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                c.drawBitmap(bitmap, bitmapX, bitmapY, p);
                // Posting releases the lock taken by lockCanvas and shows the frame.
                holder.unlockCanvasAndPost(c);
            }
    	}
    }

    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {


	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

    /**
     * The layout depends on the screen size, and this is where it is applied.
     */
    public void setGalleryContext(NewSongGallery gallery) {
        this.gallery = gallery;
        this.applyResolutionLayout();
    }

    /**
     * Stores the bitmap without starting an animation or drawing it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
