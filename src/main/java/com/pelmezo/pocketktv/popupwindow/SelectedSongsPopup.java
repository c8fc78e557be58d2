/*
 * Shows the queue of selected songs in a full-screen popup that slides in from the right.
 * AppState.selectedSongIds is the shared source: element 0 is the song now playing and the rest
 * are the queue. reloadSongs copies it under a lock into AppState.playlistCopy, turns each queued
 * id into a PlaylistEntry in songs (padded with id -1 to at least five rows), and fills
 * AppState.mediaCache for ids not yet marked in AppState.mediaLoaded. bindViews wires up the list,
 * the touch listeners and a broadcast receiver, so unregister must be called to remove the
 * receiver, dismiss the popup and clear AppState.popupShowing.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.DraggableListView;
import com.pelmezo.pocketktv.model.ListenerRegistration;
import com.pelmezo.pocketktv.model.OnItemDragListener;
import com.pelmezo.pocketktv.model.OnItemSelectListener;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.KtvSocketClient;

import java.util.ArrayList;
import java.util.List;

public class SelectedSongsPopup extends ListenerRegistration {

    public DraggableListView songList;
    PlaylistAdapter adapter = null;
    /**
     * This is the backing list shared with the adapter and the list view. It is emptied and
     * refilled in place, never replaced, so both keep seeing the same object.
     */
    ArrayList<PlaylistEntry> songs = new ArrayList<PlaylistEntry>();
    AbsoluteLayout selectLayout;
    public PopupWindow popupWindow;
    private View contentView;
    private FrameLayout selectedFrame;
    private ImageButton blankButton;
    private LinearLayout listLayout;
    private TextView playingText;
    private TextView playingSingerText;
    private TextView pageNumText;
    private ImageButton nextPageButton;
    private ImageButton prePageButton;
    private String pendingText = "";
    /**
     * True while the slide-out runs; slideOut ignores calls while it is set.
     */
    boolean animating = false;
    private SelectedBroadcastReceiver receiver;
    private LayoutInflater inflater;
    Context context;

    private OnItemDragListener dropListener = new PlaylistDropListener(this);
    private OnItemSelectListener removeListener = new PlaylistRemoveListener(this);

    private static int instanceCount = 0;

    private int pendingCount = 0;

    public SelectedSongsPopup(Context ctx, View activityView) {
        context = ctx;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_selected, null, false);

        // Full-screen and focusable, shown at the left edge at offset 0,0.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(contentView, Gravity.LEFT, 0, 0);

        // 动画处理
        selectLayout = (AbsoluteLayout) contentView
                .findViewById(R.id.select_layout);
        // When the bar offset applies, the frame's top margin is reduced by AppState.barOffset;
        // for example, a margin of 80 with an offset of 25 becomes 55.
        if (AppState.useBarOffset) {
            selectedFrame = (FrameLayout) contentView
                    .findViewById(R.id.selected_framelayout);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) selectedFrame.getLayoutParams();
            linearParams.topMargin = linearParams.topMargin
                    - AppState.barOffset;
            selectedFrame.setLayoutParams(linearParams);
        }
        bindViews(contentView);
        slideIn(selectLayout);
    }

    /**
     * Queries the server for one media record by id. A null or empty reply gives null; otherwise
     * the first record is returned and any others are ignored.
     */
    public static PacketHeader findMediaById(int mediaId) {
        String findMediaQuery = String.format(
                "Lookup_MediaByID Media_ID:%d\r\n\r\n", mediaId);
        List<PacketHeader> foundMedia = KtvSocketClient.getMediaList(findMediaQuery,
                new PacketHeader());

        if (foundMedia == null || foundMedia.size() == 0)
            return null;
        else {
            return foundMedia.get(0);
        }
    }

    /**
     * Moves the layout from 460 pixels right of its place back to its place over 350 ms, easing at
     * both ends.
     */
    private void slideIn(AbsoluteLayout absoluteLayout) {
        AnimationSet localAnimationSet = new AnimationSet(true);
        TranslateAnimation slide = new TranslateAnimation(
                460f, 0f, 0f, 0f);
        localAnimationSet.addAnimation(slide);
        localAnimationSet
                .setInterpolator(new AccelerateDecelerateInterpolator());
        localAnimationSet.setDuration(350L);
        absoluteLayout.startAnimation(localAnimationSet);
    }

    /**
     * Passing true for alreadyCopied means AppState.playlistCopy was just taken from
     * selectedSongIds, as reloadSongs does, so the copy step is skipped.
     */
    public static void refreshPlayCache(boolean alreadyCopied) {
        if (!alreadyCopied) {
            synchronized (AppState.selectedSongIds) {
                AppState.playlistCopy = new int[AppState.selectedSongIds.length];
                System.arraycopy(AppState.selectedSongIds, 0, AppState.playlistCopy, 0,
                        AppState.selectedSongIds.length);
            }
        }
        if (AppState.playlistCopy != null) {
            // Above 1000 cached entries, the per-id fetching is skipped and
            // RoomOrderHelper.loadStandbyMedia is called instead.
            if (AppState.mediaCache.size() > 1000) {
                RoomOrderHelper.loadStandbyMedia();
            } else {
                // Only queue positions 1 onward are fetched; position 0, the playing song, is
                // handled by refreshPlayingText. For {7, 12, 30}, count is 2, and ids 12 and 30
                // are fetched unless their mediaLoaded flag is 1.
                int count = AppState.playlistCopy.length - 1;
                if (count > 0) {
                    for (int i = 0; i < count
                            && i + 1 <= AppState.playlistCopy.length - 1; i++) {
                        // mediaLoaded is indexed by song id, so every id must be below its length.
                        // An id whose lookup returns null stays unflagged and is tried again on
                        // the next call.
                        if (AppState.mediaLoaded[AppState.playlistCopy[i + 1]] != 1) {
                            PacketHeader media = findMediaById(AppState.playlistCopy[i + 1]);
                            if (media != null) {
                                AppState.mediaCache.put(""
                                        + AppState.playlistCopy[i + 1], media);
                                AppState.mediaLoaded[AppState.playlistCopy[i + 1]] = 1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The animating flag is set before the animation starts, so a second call while the slide runs
     * does nothing. Fill-after keeps the layout at its end position once the slide is done.
     */
    final void slideOut(AbsoluteLayout absoluteLayout) {
        if (animating == false) {
            animating = true;
            AnimationSet localAnimationSet = new AnimationSet(true);
            TranslateAnimation localTranslateAnimation = new TranslateAnimation(
                    0f, 460f, 0f, 0f);
            localTranslateAnimation.setAnimationListener(new SlideAnimationListener(this));
            localAnimationSet.addAnimation(localTranslateAnimation);
            localAnimationSet
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            localAnimationSet.setDuration(350L);
            localAnimationSet.setFillAfter(true);

            absoluteLayout.startAnimation(localAnimationSet);
        }
    }

    final void reloadSongs() {
        // Clears the list in place so the adapter, which holds this same list, sees the change.
        while (songs.size() != 0) {
            songs.remove(0);
        }

        if (AppState.selectedSongIds != null) {
            // The lock on selectedSongIds keeps other code that locks the same array from changing
            // it during the copy.
            synchronized (AppState.selectedSongIds) {
                AppState.playlistCopy = new int[AppState.selectedSongIds.length];
                System.arraycopy(AppState.selectedSongIds, 0, AppState.playlistCopy, 0,
                        AppState.selectedSongIds.length);
            }
            // count is the number of queued songs, not counting the playing one at index 0; an
            // empty id array gives -1.
            int count = AppState.playlistCopy.length - 1;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    songs.add(i, new PlaylistEntry(this, AppState.playlistCopy[i + 1]));
                }
            }

            // pad the list with empty rows up to five entries
            if (count < 5) {
                // Pads the list to five rows. With {7, 12, 30}, count is 2, so two song rows are
                // added and then three -1 rows at positions 2 to 4; an empty array counts as 0 and
                // gets five blank rows.
                if (count == -1)
                    count = 0;
                for (int i = 0; i < 5 - count; i++) {
                    songs.add(count + i, new PlaylistEntry(this, -1));
                }
            }

        } else {
            // With no id array at all, the list also gets five blank rows.
            for (int i = 0; i < 5; i++) {
                songs.add(i, new PlaylistEntry(this, -1));
            }
        }

        // Passes true because playlistCopy was just refreshed above; when the id array is null,
        // the copy it already had is used.
        refreshPlayCache(true);
    }

    @Override
    public void unregister() {
        // The null check lets unregister run more than once without unregistering the receiver
        // twice, which Android rejects with an exception.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        popupWindow.dismiss();

        AppState.popupShowing = false;

        super.unregister();
    }

    public void bindViews(View view) {
        songList = (DraggableListView) view
                .findViewById(R.id.selected_ListViewInterceptor);
        blankButton = (ImageButton) view
                .findViewById(R.id.selected_blank);
        listLayout = (LinearLayout) view
                .findViewById(R.id.selected_lin);
        playingText = (TextView) view
                .findViewById(R.id.selected_playing);
        playingText.setTextColor(Color.BLACK);
        playingSingerText = (TextView) view
                .findViewById(R.id.selected_playingsinger);
        pageNumText = (TextView) view
                .findViewById(R.id.selected_pagenum);
        nextPageButton = (ImageButton) view
                .findViewById(R.id.selected_nextpage);
        prePageButton = (ImageButton) view
                .findViewById(R.id.selected_prepage);
        nextPageButton.setOnTouchListener(new PopupTouchListener(this));
        prePageButton.setOnTouchListener(new PopupTouchListener(this));
        blankButton.setOnTouchListener(new PopupTouchListener(this));
        listLayout.setOnTouchListener(new PopupTouchListener(this));

        // The adapter is created over songs before reloadSongs fills the list, and it is attached
        // to the list view only afterwards, so the first layout already has all rows.
        adapter = new PlaylistAdapter(this);
        reloadSongs();

        songList.attachListView(songList);
        songList.setAdapter(adapter);

        songList.setItems(this.songs);

        refreshPlayingText();

        songList.setDropListener(this.dropListener);
        songList.setRemoveListener(this.removeListener);

        songList.getAdapter();
        // The receiver stays registered on the context until unregister is called.
        IntentFilter intentFilter = new IntentFilter(
                "com.pelmezo.pocketktv.activity.popwindow.Selected");
        receiver = new SelectedBroadcastReceiver(this);
        context.registerReceiver(receiver, intentFilter);

        songList.setSelector(R.drawable.toplist_selector);

        songList
                .setOnItemLongClickListener(new PlaylistLongClickListener(this));

        songList.setOnItemClickListener(new PlaylistItemClickListener(this));

    }

    /**
     * Shows the song at index 0 of selectedSongIds after the fixed label prefix. When mediaLoaded
     * flags the id, the cached title is used; otherwise the record is fetched with findMediaById
     * on the calling thread and cached. A failed lookup leaves just the prefix, and a null or
     * empty id array shows the prefix followed by spaces.
     */
    public void refreshPlayingText() {
        if (AppState.selectedSongIds != null && AppState.selectedSongIds.length != 0) {
            int currentPlaying = AppState.selectedSongIds[0];
            if (AppState.mediaLoaded[currentPlaying] == 1)
            {
                PacketHeader media = AppState.mediaCache.get("" + currentPlaying);
                if (media != null)
                    playingText.setText("当前播放：" + media.getTitle());
                else
                    playingText.setText("当前播放：");
            } else {
                PacketHeader media = findMediaById(currentPlaying);
                if (media == null)
                    playingText.setText("当前播放：");
                else {
                    AppState.mediaCache.put("" + currentPlaying, media);
                    AppState.mediaLoaded[currentPlaying] = 1;
                    playingText.setText("当前播放：" + media.getTitle());
                }
            }
        } else
            playingText.setText("当前播放：      ");

    }

}
