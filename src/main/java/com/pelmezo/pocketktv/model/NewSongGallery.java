/*
 * Turns taps, long presses and flings on a three-by-three grid of song cells into song orders,
 * selection popups and one-step gallery moves. Before any gesture, outside code must call
 * setContext with an Activity and setSurfaceView. Before each gesture it must call setMediaInfo
 * with the touched cell's view id and the paging sizes, and setPosition with the current gallery
 * position. The tap and long-press handlers map that view id to a cell number from 1 to 9, counted
 * down each grid column. They then look up the item in AppState's movie pages, favorites list or
 * song pages, depending on AppState.currentActivityId. A tap also sends the item through
 * RoomOrderHelper and crops that cell out of the window's drawing cache for the surface view.
 */
package com.pelmezo.pocketktv.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.popupwindow.SongSelectPopup;

public class NewSongGallery extends Gallery {

    private Context context;
    /**
     * Gallery position used by the paging arithmetic and by selectNext/selectPrevious; only
     * setPosition changes it.
     */
    private int position;
    /**
     * View id of the touched cell, as given to setMediaInfo; the gesture handlers switch on it,
     * and computeScroll, onFling and every path through the tap and long-press handlers reset it
     * to -1, so a later gesture does nothing until setMediaInfo sets it again.
     */
    private int selectedViewId;
    private Bitmap coverBitmap;
    /**
     * Length of one cycle of gallery positions; the position arithmetic takes remainders by it, so
     * it must be nonzero whenever itemCount is positive.
     */
    private int groupSize;
    /**
     * Total items in the cycle; zero or less makes getSongAt and getItemAt return null before any
     * division happens.
     */
    private int itemCount;
    /**
     * Divisor for the page number, so it must be nonzero whenever itemCount is positive.
     */
    private int pageCount;

    /**
     * Popup anchor and cell size; these defaults equal the 1024-wide, non-768-high geometry, and
     * onLongPress rewrites them for each known screen width before adding the cell offset.
     */
    private int originX = 165;
    private int originY = 70;
    private int cellWidth = 341;
    private int cellHeight = 125;
    private int lastX = 0;
    private int lastY = 0;
    private float startX = 0;
    private float startY = 0;
    private float velocityX = 0;
    private float velocityY = 0;
    float scrollX = 0;
    float scrollY = 0;
    private float dragX = 0;
    private float dragY = 0;
    float flingX = 0;
    float flingY = 0;
    private NewSongSurfaceView surfaceView;
    /**
     * Set by captureSongCover; while true, onSingleTapUp drops taps, and this class only sets it,
     * never clears it.
     */
    public boolean busy = false;

    private int column = 0;
    private int row = 0;

    Handler handler = new Handler();
    Runnable runnable = new GalleryLayoutUpdater(this);

    /**
     * When false, onScroll refuses drags; flings still step through onFling.
     */
    private boolean moveable = true;
    ImageView imageView;

    public NewSongGallery(Context context) {
        super(context);
        init();
    }

    public NewSongGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {

    }

    /**
     * Crops the tapped cell out of the decor view's drawing cache and passes the crop, its
     * top-left corner and the cell number to the surface view. Cell n becomes grid column (n-1)/3
     * and row (n-1)%3; for n=5 on an 800-wide screen with adjustLayout that is column 1, row 1,
     * giving x=18+268=286, y=72+93=165 and a 228x75 crop. Widths other than 800, 1024 and 1280 do
     * nothing.
     */
    private void captureSongCover(Bitmap bitmap, int column) {

        if (AppState.screenWidth == 800) {

            this.column = (column - 1) / 3;
            this.row = (column - 1) % 3;
            busy = true;

            // context must be an Activity set through setContext, or this cast throws.
            Window window = ((Activity) this.context).getWindow();
            View view = window.getDecorView();
            view.setDrawingCacheEnabled(true);
            // Destroying the cache before rebuilding it forces a fresh snapshot of the current
            // screen.
            view.destroyDrawingCache();
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
            if (AppState.adjustLayout) {
                bitmap = Bitmap.createBitmap(bitmap, 18 + this.column * 268, 72 + this.row * 93, 228, 75);
                surfaceView.showBitmap(bitmap, 18 + this.column * 268, 72 + this.row * 93, column);
            } else {
                bitmap = Bitmap.createBitmap(bitmap, 18 + this.column * 268, 85 + this.row * 100, 228, 75);
                surfaceView.showBitmap(bitmap, 18 + this.column * 268, 85 + this.row * 100, column);
            }

        } else if (AppState.screenWidth == 1024) {

            this.column = (column - 1) / 3;
            this.row = (column - 1) % 3;
            busy = true;
            Window window = ((Activity) this.context).getWindow();
            View view = window.getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap drawingCache = view.getDrawingCache();
            bitmap = null;
            if (AppState.screenHeight == 600) {
                bitmap = Bitmap.createBitmap(drawingCache, 29 + this.column * 342, 93 + this.row * 125, 284, 96);
            } else if (AppState.screenHeight == 768) {
                bitmap = Bitmap.createBitmap(drawingCache, 29 + this.column * 342, 183 + this.row * 125, 284, 96);
            }
            surfaceView.showBitmap(bitmap, 29 + this.column * 342, 93 + this.row * 125, column);

        } else if (AppState.screenWidth == 1280) {
            this.column = (column - 1) / 3;
            this.row = (column - 1) % 3;
            busy = true;
            Window window = ((Activity) this.context).getWindow();
            View view = window.getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
            bitmap = Bitmap.createBitmap(bitmap, 32 + this.column * 425, 125 + this.row * 155, 336, 113);
            surfaceView.showBitmap(bitmap, 32 + this.column * 425, 125 + this.row * 155, column);

        }

    }

    public void setMediaInfo(int column, int groupSize, int itemCount, int pageCount, Bitmap bitmap) {
        this.selectedViewId = column;
        this.groupSize = groupSize;
        this.itemCount = itemCount;
        this.pageCount = pageCount;
        this.coverBitmap = bitmap;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // Maps a gallery position (counted around 6000) and a cell to a page and an index in that page.
    public UserInfo getSongAt(int position, int column) {
        // Positions form an endless strip around 6000. Each cycle of groupSize positions is padded
        // to a multiple of ten, and each block of ten padded positions is one page. Each position
        // holds nine cells, so c = (offset%10)*9 + column indexes the page and total =
        // (offset/10)*90 + c indexes the whole cycle. Example with groupSize 12 and pageCount 2:
        // position 6013 gives offset 1, padded distance 13+8=21, page 21/10%2=0, c=9+column and
        // total=9+column.
        if (this.itemCount > 0) {
            int p;
            int c;
            int total;
            if (position >= 6000) {
                int offset = (position - 6000) % groupSize;
                p = ((position - 6000 + (position - 6000) / groupSize * ((10 - groupSize % 10) % 10)) / 10 % pageCount) % pageCount;
                c = offset % 10 * 9 + column;
                total = offset / 10 * 10 * 9 + c;
            } else {
                // Below 6000 the distance is counted backwards, the offset wraps to the end of the
                // cycle, and the page counts down from pageCount. Example with groupSize 12,
                // pageCount 2 and position 5999: offset 11, (1+8+9)/10=1 as a ceiling of the
                // padded distance 9 over ten, page (2-1)%2=1, c=9+column, total=99+column.
                int offset = (groupSize - (6000 - position) % groupSize) % groupSize;
                p = (pageCount - (6000 - position + ((6000 - position - 1) / groupSize + 1) * ((10 - groupSize % 10) % 10) + 10 - 1) / 10 % pageCount) % pageCount;
                c = offset % 10 * 9 + column;
                total = offset / 10 * 10 * 9 + c;
            }
            // Cells past itemCount in a partly filled cycle return null, and so does a song page
            // that is still null.
            if (total < this.itemCount) {
                return AppState.songPages[p] != null ? (UserInfo) AppState.songPages[p].get(c) : null;
            }
        }
        return null;
    }

    /**
     * Uses the same position arithmetic as getSongAt, but reads AppState.moviePages and returns
     * PacketHeader items.
     */
    public PacketHeader getItemAt(int position, int column) {
        if (this.itemCount > 0) {
            int p;
            int c;
            int total;
            if (position >= 6000) {
                int offset = (position - 6000) % groupSize;
                p = ((position - 6000 + (position - 6000) / groupSize * ((10 - groupSize % 10) % 10)) / 10 % pageCount) % pageCount;
                c = offset % 10 * 9 + column;
                total = offset / 10 * 10 * 9 + c;
            } else {
                int offset = (groupSize - (6000 - position) % groupSize) % groupSize;
                p = (pageCount - (6000 - position + ((6000 - position - 1) / groupSize + 1) * ((10 - groupSize % 10) % 10) + 10 - 1) / 10 % pageCount) % pageCount;
                c = offset % 10 * 9 + column;
                total = offset / 10 * 10 * 9 + c;
            }
            if (total < this.itemCount) {
                return (PacketHeader) AppState.moviePages[p].get(c);
            }
        }
        return null;
    }

    @Override
    public void computeScroll() {
        // Runs as the view is redrawn, including during scroll animation, so any motion drops the
        // cell chosen by setMediaInfo and a tap after movement orders nothing.
        this.selectedViewId = -1;
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Object getSelectedItem() {
        return super.getSelectedItem();
    }

    @Override
    public long getSelectedItemId() {
        return super.getSelectedItemId();
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return super.onDown(arg0);
    }

    private boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
        // Equal x positions count as not scrolling right.
        if (e2.getX() > e1.getX()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A rightward swipe becomes DPAD_LEFT, so each fling moves exactly one item the way the
        // finger went; super.onFling is never called, so no free coasting happens.
        int keyCode = isScrollingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;

        this.selectedViewId = -1;
        this.onKeyDown(keyCode, null);

        return true;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        // Resets anchor and cell size for each known screen, because the offsets added below
        // accumulate in these fields. For a 1280-wide screen and songInfo4 (offsetX 1, offsetY 1),
        // the anchor becomes 250+425=675 and 110+155=265.
        if (AppState.screenWidth == 800) {
            originX = 130;
            originY = 60;
            cellWidth = 268;
            cellHeight = 100;

        } else if (AppState.screenWidth == 1024) {
            if (AppState.screenHeight == 768)
            {
                originX = 165;
                originY = 145;
                cellWidth = 341;
                cellHeight = 125;

            } else {
                originX = 165;
                originY = 70;
                cellWidth = 341;
                cellHeight = 125;
            }
        } else if (AppState.screenWidth == 1280) {
            originX = 250;
            originY = 110;
            cellWidth = 425;
            cellHeight = 155;
        }

        int column = 0;
        int offsetX = -1; // display position
        int offsetY = -1; // display position

        new UserInfo();
        new PacketHeader();

        // offsetX and offsetY are the cell's grid column and row, and column is the 1-based cell
        // number counted down each grid column; any other id leaves column 0, so no popup opens.
        switch (this.selectedViewId) {
            case R.id.songInfo0:
                offsetX = 0;
                offsetY = 0;
                column = 1;
                break;
            case R.id.songInfo3:
                offsetX = 1;
                offsetY = 0;
                column = 4;
                break;
            case R.id.songInfo6:
                offsetX = 2;
                offsetY = 0;
                column = 7;
                break;
            case R.id.songInfo1:
                offsetX = 0;
                offsetY = 1;
                column = 2;
                break;
            case R.id.songInfo4:
                offsetX = 1;
                offsetY = 1;
                column = 5;
                break;
            case R.id.songInfo7:
                offsetX = 2;
                offsetY = 1;
                column = 8;
                break;
            case R.id.songInfo2:
                offsetX = 0;
                offsetY = 2;
                column = 3;
                break;
            case R.id.songInfo5:
                offsetX = 1;
                offsetY = 2;
                column = 6;
                break;
            case R.id.songInfo8:
                offsetX = 2;
                offsetY = 2;
                column = 9;
                break;
            default:
                column = 0;
        }

        if (column != 0) {
            // Activity id 2 reads movie pages, id 3 with versionFlag 1 reads favorites, and
            // anything else reads song pages; each branch opens a popup only when an item is
            // found.
            if (AppState.currentActivityId == 2) {
                PacketHeader pac = getItemAt(this.position, column - 1);
                if (pac != null) {
                    originX += offsetX * cellWidth;
                    originY += offsetY * cellHeight;
                    new SongSelectPopup(this.context, findViewById(this.selectedViewId), originX, originY, pac);
                }
            } else if (AppState.currentActivityId == 3 && AppState.versionFlag == 1) {
                PacketHeader pac = null;
                if (position >= 6000) {
                    // Favorites are not paged: the cycle offset times nine plus the cell gives a
                    // flat index. Position 6002, groupSize 5, cell 4 gives 4+9*2-1=21, used only
                    // if the list holds more than 21 entries.
                    int temp = column + 9 * ((position - 6000) % groupSize) - 1;
                    if (temp < AppState.favorites.size()) {
                        pac = (PacketHeader) AppState.favorites.get(temp);
                    }
                } else {
                    // Same flat index for positions below 6000, with the offset wrapped into
                    // 0..groupSize-1.
                    int temp = column + 9 * ((groupSize - (6000 - position) % groupSize) % groupSize) - 1;
                    if (temp < AppState.favorites.size()) {
                        pac = (PacketHeader) AppState.favorites.get(temp);
                    }
                }
                if (pac != null) {
                    originX += offsetX * cellWidth;
                    originY += offsetY * cellHeight;
                    new SongSelectPopup(this.context, findViewById(this.selectedViewId), originX, originY, pac);
                }
            } else {
                UserInfo pac = getSongAt(this.position, column - 1);
                if (pac != null) {
                    originX += offsetX * cellWidth;
                    originY += offsetY * cellHeight;
                    new SongSelectPopup(this.context, findViewById(this.selectedViewId), originX, originY, pac);
                }
            }
        }
        this.selectedViewId = -1;
        super.onLongPress(arg0);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A disabled gallery reports the drag as unhandled instead of scrolling.
        return this.moveable ? super.onScroll(e1, e2, distanceX, distanceY) : false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        int column = 0;

        new UserInfo();
        new PacketHeader();

        // Once a cover capture has set busy, every later tap ends here, with only selectedViewId
        // cleared.
        if (this.busy) {
            this.selectedViewId = -1;
            return super.onSingleTapUp(event);
        }

        switch (this.selectedViewId) {
            case R.id.songInfo0:
                column = 1;
                break;
            case R.id.songInfo3:
                column = 4;
                break;
            case R.id.songInfo6:
                column = 7;
                break;
            case R.id.songInfo1:
                column = 2;
                break;
            case R.id.songInfo4:
                column = 5;
                break;
            case R.id.songInfo7:
                column = 8;
                break;
            case R.id.songInfo2:
                column = 3;
                break;
            case R.id.songInfo5:
                column = 6;
                break;
            case R.id.songInfo8:
                column = 9;
                break;
            default:
                column = 0;
        }

        if (column != 0) {
            if (AppState.currentActivityId == 2) {
                PacketHeader pac = getItemAt(this.position, column - 1);
                if (pac != null) {
                    // The capture runs only after an item was found and sent, so busy is set only
                    // by a real order.
                    RoomOrderHelper.sendSongInsert(pac);
                    this.captureSongCover(null, column);
                }
            } else if (AppState.currentActivityId == 3 && AppState.versionFlag == 1) {
                PacketHeader pac = null;
                if (position >= 6000) {
                    int temp = column + 9 * ((position - 6000) % groupSize) - 1;
                    if (temp < AppState.favorites.size()) {
                        pac = (PacketHeader) AppState.favorites.get(temp);
                    }
                } else {
                    int temp = column + 9 * ((groupSize - (6000 - position) % groupSize) % groupSize) - 1;
                    if (temp < AppState.favorites.size()) {
                        pac = (PacketHeader) AppState.favorites.get(temp);
                    }
                }
                if (pac != null) {
                    RoomOrderHelper.sendSongInsert(pac);
                    this.captureSongCover(null, column);
                }
            } else {
                UserInfo pac = getSongAt(this.position, column - 1);
                if (pac != null) {
                    RoomOrderHelper.sendSongInsert(pac);
                    this.captureSongCover(null, column);
                }
            }
        }
        this.selectedViewId = -1;
        return super.onSingleTapUp(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void selectNext() {
        // Steps from the stored position, not Gallery's own selection, so setPosition must be up
        // to date.
        this.setSelection(position + 1);
    }

    public void selectPrevious() {
        this.setSelection(position - 1);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener);
    }

    public void setSurfaceView(NewSongSurfaceView surfaceView) {
        // Links both ways: the surface view learns of this gallery, and captureSongCover later
        // calls its showBitmap, so this must be set before any tap lands on a cell.
        this.surfaceView = surfaceView;
        this.surfaceView.setGalleryContext(this);
    }

    public void setMoveable(boolean b) {
        this.moveable = b;
    }

}
